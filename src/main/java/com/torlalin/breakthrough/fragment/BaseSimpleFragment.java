package com.torlalin.breakthrough.fragment;

import android.support.v4.app.Fragment;

/**
 * 引导页的基类：普通的Fragment，不带Cordova
 */
public class BaseSimpleFragment extends Fragment {
}
