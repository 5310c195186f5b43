/*
 * Starts BTService as soon as the guide screen is created, then puts the three guide fragments
 * into a SparseArray under keys 0, 1 and 2. That array goes to a ContainerAdapter together with
 * the support fragment manager and the layout's ViewPager.
 */
package com.torlalin.breakthrough;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.torlalin.breakthrough.adapter.ContainerAdapter;
import com.torlalin.breakthrough.fragment.GuideFirstFragment;
import com.torlalin.breakthrough.fragment.GuideSecondFragment;
import com.torlalin.breakthrough.fragment.GuideThirdFragment;
import com.torlalin.breakthrough.httpserver.BTService;

/**
 * 启动页：启动本地代理服务，显示三个引导页
 */
public class GuideActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// This runs on every onCreate, including recreation after rotation. Android hands a
		// repeated start to the running service instead of creating a second one.
		startService(new Intent(this, BTService.class));
		SparseArray<Fragment> fragments = new SparseArray<Fragment>();
		fragments.put(0, new GuideFirstFragment());
		fragments.put(1, new GuideSecondFragment());
		fragments.put(2, new GuideThirdFragment());
		// The adapter is not kept in a field; everything it needs is passed in here.
		new ContainerAdapter(getSupportFragmentManager(), (ViewPager) findViewById(R.id.viewPager), fragments);
	}
}
