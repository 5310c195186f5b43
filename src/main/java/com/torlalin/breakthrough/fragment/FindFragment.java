/*
 * Builds a Cordova web view inside a fragment and loads the page named by the "finduri" preference
 * on the BTService port. onCreateView wraps the activity in a CordovaContext that forwards every
 * call to this fragment and inflates the layout through it. It then initialises Cordova from the
 * parsed config, loads launchDomain plus launchUri and finds the progress views. reloadUrl and
 * setProgressBarState read fields set there, so they must wait until onCreateView has run.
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

public class FindFragment extends BaseFragment {
	
	private ProgressBar progressBar = null;
    private RelativeLayout progressBarBgLayout = null;
	
	private boolean startupflag = false;
	
	private String launchDomain;
	
	private String launchUri;
	
	@Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		
		final CordovaContext cordovaContex;
		cordovaContex = new CordovaContext(getActivity(), this);
		
		// Views inflated through the cloned inflater receive the wrapper as their Context, so the
		// web view sees a CordovaInterface that forwards to this fragment.
		View fragmentView = inflater.cloneInContext(cordovaContex).inflate(R.layout.activity_main_fragment, container, false);
		
		SystemWebView webView = (SystemWebView)fragmentView.findViewById(R.id.mainWebView);
		
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(getActivity());
		
		this.appView = new CordovaWebViewImpl(new SystemWebViewEngine(webView));
		
		// This fragment is passed as the Cordova interface, so BaseFragment handles plugin
		// activity results and supplies the thread pool.
		this.appView.init(cordovaContex.cordova, parser.getPluginEntries(), parser.getPreferences());
		
		 // The prefix joins the config launch URL, a colon and the port, for example launch URL +
		 // ":8080"; every load here appends a path to it.
		 this.launchDomain = parser.getLaunchUrl()+":"+BTService.bTServicePort;

		 // A missing finduri preference leaves this null, which the first load turns into the text
		 // "null".
		 this.launchUri = parser.getPreferences().getString("finduri", null);
		
		this.appView.loadUrl(this.launchDomain+this.launchUri);
		
		//initial ProgressBar
		initProgressBar(fragmentView);
		
		startupflag = true;
		
		return fragmentView;
	}
	
	public void reloadUrl(String uri) {
		// "" falls back to the finduri start page; any other value, null included, is appended
		// unchanged, so reloadUrl("/b") loads launchDomain + "/b".
		if ("".equals(uri)) {
			uri = this.launchUri;
		}
		
		this.appView.loadUrl(this.launchDomain+uri);
	}
	
	//Initial ProgressBar 
	public void initProgressBar(View fragmentView) {
		this.progressBar = (ProgressBar)fragmentView.findViewById(R.id.mainProgressBar);
	    this.progressBar.setIndeterminate(false);
	    
	    this.progressBarBgLayout = (RelativeLayout)fragmentView.findViewById(R.id.mainProgressBarBgLayout);
	}
	
	//Setting  ProgressBar Layout 
	public void setProgressBarState(String status) {
		Log.d(TAG, "FindFragment.setProgressBarState()");
		// The exact string "show" makes the bar and its background visible; anything else sets
		// both to GONE.
		if ("show".equals(status)) {
			Log.d(TAG, "FindFragment.setProgressBarState() set status="+status);
			progressBar.setVisibility(View.VISIBLE);
			progressBarBgLayout.setVisibility(View.VISIBLE);
		} else {
			Log.d(TAG, "FindFragment.setProgressBarState() set status="+status);
			progressBar.setVisibility(View.GONE);
			progressBarBgLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Keeps the activity as the base Context and routes every CordovaInterface method to the
	 * supplied interface, which is the owning fragment.
	 */
	private class CordovaContext extends ContextWrapper implements CordovaInterface {
		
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
			return cordova.onMessage(id, data);
		}

		@Override
		public ExecutorService getThreadPool() {
			return  cordova.getThreadPool();
		}
	}

}
