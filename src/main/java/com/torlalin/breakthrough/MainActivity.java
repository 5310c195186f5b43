/*
 * Builds a bottom-tab screen: five TextView tabs select pages of a ViewPager or open the chat
 * screen. HOME, FIND, CAR and MY are used as SparseArray keys, as pager positions and as tab
 * indexes, so the tab with index i shows page i. onCreate must set up the tabs before the
 * fragments, because initWithFragments calls setTextViewState, which reads textViews. The CHAT tab
 * launches ChatActivity for a result, and onActivityResult logs the message that comes back.
 */
package com.torlalin.breakthrough;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.torlalin.breakthrough.fragment.CarFragment;
import com.torlalin.breakthrough.fragment.FindFragment;
import com.torlalin.breakthrough.fragment.MainFragment;
import com.torlalin.breakthrough.fragment.MyFragment;
import com.torlalin.breakthrough.widget.NoScrollViewPager;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity implements OnClickListener {
	public static String TAG = MainActivity.class.getSimpleName();

	/**
	 * The indexes run from 0 to 4 with no gaps, so the loops that call textViews.get(i) for i
	 * below size() reach every entry.
	 */
	protected static final byte HOME = 0;
	protected static final byte FIND = 1;
	protected static final byte CAR = 2;
	protected static final byte MY = 3;
	protected static final byte CHAT = 4;
	public ViewPager mViewPager;
	/**
	 * Tab views keyed by the index constants; it holds five entries, one of them CHAT.
	 */
	private SparseArray<TextView> textViews;
	/**
	 * One pre-built fragment per page, four in total; CHAT has no page.
	 */
	private SparseArray<Fragment> fragments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initAndSetControllerstClick();
		initWithFragments();
	}

	private void initAndSetControllerstClick() {
		Log.d(TAG, this.getLocalClassName() + ".initAndSetControllerstClick()");
		textViews = new SparseArray<TextView>();
		TextView home = (TextView) this.findViewById(R.id.home);
		TextView find = (TextView) this.findViewById(R.id.find);
		TextView car = (TextView) this.findViewById(R.id.car);
		TextView my = (TextView) this.findViewById(R.id.my);
		TextView chat = (TextView) this.findViewById(R.id.chat);
		textViews.put(HOME, home);
		textViews.put(FIND, find);
		textViews.put(CAR, car);
		textViews.put(MY, my);
		textViews.put(CHAT, chat);
		// Marks the HOME tab as selected before any listener is attached.
		setTextViewState(HOME);
		for (int i = 0; i < textViews.size(); i++) {
			textViews.get(i).setOnClickListener(this);
		}
	}

	@SuppressLint("CommitTransaction")
	private void initWithFragments() {
		Log.d(TAG, this.getLocalClassName() + ".initWithFragments()");
		fragments = new SparseArray<Fragment>();
		fragments.put(HOME, new MainFragment());
		fragments.put(FIND, new FindFragment());
		fragments.put(CAR, new CarFragment());
		fragments.put(MY, new MyFragment());
		mViewPager = (NoScrollViewPager) this.findViewById(R.id.viewPager);
		PagerAdapter mAdapter = new PagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// A limit of 4 keeps every page alive, so switching tabs never rebuilds a fragment.
		mViewPager.setOffscreenPageLimit(fragments.size());
		mViewPager.setCurrentItem(HOME);
		setTextViewState(HOME);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			setTextViewState(HOME);
			this.mViewPager.setCurrentItem(HOME, true);
			break;
		case R.id.find:
			setTextViewState(FIND);
			this.mViewPager.setCurrentItem(FIND, true);
			break;
		case R.id.car:
			setTextViewState(CAR);
			this.mViewPager.setCurrentItem(CAR, true);
			break;
		case R.id.my:
			setTextViewState(MY);
			this.mViewPager.setCurrentItem(MY, true);
			break;
		case R.id.chat:
			Intent intent = new Intent(MainActivity.this, ChatActivity.class);
			Bundle bundle = new Bundle();
			// Sends the current page index as text; for example, being on the CAR page sends "2".
			bundle.putString("parent", this.mViewPager.getCurrentItem() + "");
			intent.putExtras(bundle);
			// onActivityResult only logs the request code.
			this.startActivityForResult(intent, CHAT);

			break;

		}

	}

	/**
	 * The argument is ignored. It reloads the HOME, FIND and CAR fragments but not MY, and the
	 * casts require the fragments built in initWithFragments.
	 */
	public void refresh(String currentFragmentName) {
		((MainFragment) fragments.get(HOME)).reloadUrl("");
		((FindFragment) fragments.get(FIND)).reloadUrl("");
		((CarFragment) fragments.get(CAR)).reloadUrl("");
	}

	/**
	 * Exactly one tab ends up selected when the index is between 0 and 4; any other value clears
	 * all of them.
	 */
	protected void setTextViewState(int currentPageIndex) {
		for (int i = 0; i < textViews.size(); i++) {
			if (i == currentPageIndex) {
				textViews.get(i).setSelected(true);
			} else {
				textViews.get(i).setSelected(false);
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d(TAG, this.getLocalClassName() + ".onActivityResult()");
		Log.d(TAG, this.getLocalClassName() + ".onActivityResult() requestCode="
				+ requestCode);
		Log.d(TAG, this.getLocalClassName() + ".onActivityResult() resultCode="
				+ resultCode);
		// OK and CANCELED results get the same null-safe logging of "message"; other result codes
		// go straight to the base class.
		switch (resultCode) {
		case Activity.RESULT_OK:

			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String message = bundle.getString("message");
					Log.d(TAG, this.getLocalClassName()
							+ ".onActivityResult() message=" + message);
				}
			}
			break;
		case Activity.RESULT_CANCELED:

			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String message = bundle.getString("message");
					Log.d(TAG, this.getLocalClassName()
							+ ".onActivityResult() message=" + message);
				}
			}
			break;

		}

		super.onActivityResult(requestCode, resultCode, intent);

	}

	/**
	 * Serves the shared fragments array by position, so the page count always matches the number
	 * of fragments stored there.
	 */
	class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	/**
	 * Exposes the pager so that other code can read or change the current page.
	 */
	public ViewPager getViewPager() {
		return mViewPager;
	}

}
