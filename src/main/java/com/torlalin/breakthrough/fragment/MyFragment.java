/*
 * Sets up the same Cordova web view as MainFragment, with the same layout and view ids, but loads
 * the path from the myuri preference. onCreateView wraps the activity in a CordovaContext, builds
 * the web view from the parsed config, loads the launch domain plus that path, prepares the
 * progress bar and finally sets startupflag. reloadUrl and setProgressBarState use fields set
 * there, so they depend on onCreateView having run first.
 */
package com.torlalin.breakthrough.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torlalin.breakthrough.R;
import com.torlalin.breakthrough.httpserver.BTService;

import java.util.concurrent.ExecutorService;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class MyFragment extends BaseFragment {
	private ProgressBar progressBar;
	private String launchDomain;		//启动页的地址(域名:端口)
	private String launchUri;			//启动页的路径
	private RelativeLayout progressBarBgLayout;
	/**
	 * Starts false and becomes true only at the end of onCreateView, once the web view and
	 * progress bar exist.
	 */
	private boolean startupflag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CordovaContext cordovaContext = new CordovaContext(getActivity(), this);
		// Inflating through the clone gives the SystemWebView a context that is also a
		// CordovaInterface forwarding to this fragment.
		inflater = inflater.cloneInContext(cordovaContext);
		View view = inflater.inflate(R.layout.activity_main_fragment ,container, false);
		SystemWebView sysWebView = (SystemWebView)view.findViewById(R.id.mainWebView);
		
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(getActivity());
        appView = new CordovaWebViewImpl( new SystemWebViewEngine(sysWebView));
        appView.init(cordovaContext.cordova, parser.getPluginEntries(), parser.getPreferences());
        // The service port is read once at view creation. With launch URL L and port 10034, the
        // domain is L:10034.
        launchDomain = parser.getLaunchUrl() + ":" + BTService.bTServicePort;
        // A missing myuri preference yields the null default, which concatenation turns into the
        // text null.
        launchUri = parser.getPreferences().getString("myuri", null);				//相对URL
        appView.loadUrl(launchDomain + launchUri);
		//设置进度条
		this.initProgressBar(view);		//初始化进度条相关变量
		this.startupflag = true;
		return view;
	}
    
	/**
	 * An empty string returns to the myuri path. Otherwise the argument is appended to
	 * launchDomain, so reloadUrl("/b") loads launchDomain + "/b".
	 */
	public void reloadUrl(String urlStr) {
		if("".equals(urlStr)) {
			urlStr = this.launchUri;
		}
		urlStr = this.launchDomain + urlStr;
		appView.loadUrl(urlStr);
	}
	
	//设置ProgressBar相关属性的初始化
	public void initProgressBar(View view) {
		// Both ids must exist in activity_main_fragment. setProgressBarState relies on these
		// fields being set here first.
		this.progressBar = (ProgressBar)view.findViewById(R.id.mainProgressBar);
		this.progressBar.setIndeterminate(false);
		this.progressBarBgLayout = (RelativeLayout)view.findViewById(R.id.mainProgressBarBgLayout);
	}
	
	/**
	 * 设置ProgressBar状态
	 * @param status  show:显示  其他:隐藏
	 */
	public void setProgressBarState(String status) {
		Log.d(TAG, "FindFragment.setProgressBarState()");
		// Only the exact lowercase "show" displays the bar and its background. Null or any other
		// text hides both with GONE.
		if("show".equals(status)) {
			Log.d(TAG, "FindFragment.setProgressBarState() set status=" + status);
			this.progressBar.setVisibility(ProgressBar.VISIBLE);
			this.progressBarBgLayout.setVisibility(RelativeLayout.VISIBLE);
		} else {
			Log.d(TAG, "FindFragment.setProgressBarState() set status=" + status);
			this.progressBar.setVisibility(ProgressBar.GONE);
			this.progressBarBgLayout.setVisibility(RelativeLayout.GONE);
		}
	}


	//将Cordova接口的调用转交给当前Fragment
    private class CordovaContext extends ContextWrapper implements CordovaInterface {
        /**
         * Hands every CordovaInterface call to the fragment stored here, while the ContextWrapper
         * base supplies the activity's context. onCreateView passes this field to appView.init.
         */
        CordovaInterface cordova;
        public CordovaContext(Context base, CordovaInterface cordova) {
            super(base);
            this.cordova = cordova;
        }

        @Override
        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
            cordova.startActivityForResult(command, intent, requestCode);
        }

        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {
            cordova.setActivityResultCallback(plugin);
        }

        @Override
        public Activity getActivity() {
            return cordova.getActivity();
        }

        @Override
        public Object onMessage(String id, Object data) {
            // Returns the fragment's reply to the plugin message unchanged.
            return cordova.onMessage(id, data);
        }

        @Override
        public ExecutorService getThreadPool() {
            return cordova.getThreadPool();
        }
    }
}
