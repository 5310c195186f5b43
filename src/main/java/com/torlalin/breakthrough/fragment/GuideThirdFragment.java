/*
 * Shows the last guide page: an image plus a button whose click opens MainActivity and finishes
 * the host activity.
 */
package com.torlalin.breakthrough.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torlalin.breakthrough.MainActivity;
import com.torlalin.breakthrough.R;

import org.apache.cordova.Config;

/**
 * A {@link Fragment} subclass.
 * 第三页，结尾页
 *
 */
public class GuideThirdFragment extends BaseSimpleFragment {
	
	private String launchUrl;
	
	private ImageView imageView = null;
	
	private Button gomainbtn = null;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Uses activity_guideend_fragment instead of the layout the first two pages share, because
		// only this one holds the gomain button.
		View fragmentView = inflater.inflate(R.layout.activity_guideend_fragment, container, false);
		
		imageView = (ImageView)fragmentView.findViewById(R.id.guideEndFragment);
		
		Config.init(getActivity());
		
		imageView.setImageResource(R.drawable.splash3_720_1280);
		
		gomainbtn = (Button)fragmentView.findViewById(R.id.gomain);
		
		// finish() runs right after MainActivity is started, so the guide activity is gone and
		// Back from the main screen does not lead back here.
		gomainbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				getActivity().startActivity(intent);
				getActivity().finish();
			}
			
		});
		
		return fragmentView;
	}

}
