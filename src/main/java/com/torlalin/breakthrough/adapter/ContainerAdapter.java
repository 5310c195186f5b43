/*
 * Feeds a ViewPager from a SparseArray of fragments keyed by page position, and the constructor
 * installs the adapter as both the pager's adapter and its page-change listener. On each selection
 * the adapter calls onPause on the previously current fragment and onResume on the new one when it
 * is attached. Every pager callback is then passed on to an optional IPageChangeListener.
 */
package com.torlalin.breakthrough.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

public class ContainerAdapter  extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Keys must run from 0 to size-1 with no gaps, since getCount uses size() and getItem looks up
     * by position; a missing key yields null.
     */
    private SparseArray<Fragment> sFragments;
    /**
     * Starts at 0, so the first selection pauses the fragment under key 0.
     */
    private int currentPageIndex = 0;
    private IPageChangeListener onExtraPageChangeListener;
    private ViewPager viewPager;

    public ContainerAdapter(FragmentManager fm, ViewPager viewPager, SparseArray<Fragment> fragments) {
        super(fm);
        this.sFragments = fragments;
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public Fragment getItem(int position) {
        return sFragments.get(position);
    }

    @Override
    public int getCount() {
        return sFragments.size();
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public IPageChangeListener getOnExtraPageChangeListener() {
        return onExtraPageChangeListener;
    }

    /**
     * Sets only the extra listener, while the pager keeps this adapter as its own listener;
     * passing null stops the forwarding.
     */
    public void setOnPageChangeListener(IPageChangeListener listener) {
        this.onExtraPageChangeListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
    	// Going from page 0 to page 2 calls onPause on fragment 0, then onResume on fragment 2 if
    	// it is added, then records 2; reselecting the current page pauses and resumes that same
    	// fragment.
    	sFragments.get(currentPageIndex).onPause();
    	
    	if (sFragments.get(position).isAdded()) {
    		sFragments.get(position).onResume();
    	}
    	
    	currentPageIndex = position;
    	
    	// The extra listener is told only after currentPageIndex already holds the new page.
    	if (onExtraPageChangeListener != null) {
    		onExtraPageChangeListener.onPageSelected(position);
    	}
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public interface IPageChangeListener {
        // This corresponds to ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        // This corresponds to ViewPager.OnPageChangeListener#onPageSelected(int)
        void onPageSelected(int position);

        // This corresponds to ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
        void onPageScrollStateChanged(int state);
    }
}
