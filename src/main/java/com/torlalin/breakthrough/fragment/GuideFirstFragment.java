/*
 * Shows the first guide image by inflating the shared guide layout, initialising Cordova's static
 * Config from the activity and putting splash1 into the layout's ImageView.
 */
package com.torlalin.breakthrough.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlalin.breakthrough.R;

import org.apache.cordova.Config;

/**
 * A {@link Fragment} subclass.
 * 启动首屏.
 *
 */
public class GuideFirstFragment extends BaseSimpleFragment {
	
	private String launchUrl;
	
	private ImageView imageView = null;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// GuideSecondFragment inflates this same layout and image id, so the two pages differ only
		// in the drawable they show.
		View fragmentView = inflater.inflate(R.layout.activity_guide_fragment, container, false);
		
		imageView = (ImageView)fragmentView.findViewById(R.id.guideFragment);
		
		Config.init(getActivity());
		
		imageView.setImageResource(R.drawable.splash1_720_1280);
		
		return fragmentView;
	}

}
