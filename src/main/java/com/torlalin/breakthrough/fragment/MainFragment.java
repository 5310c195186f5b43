/*
 * Hosts a Cordova web view inside a fragment and points it at a page on the local port chosen by
 * BTService. onCreateView inflates the layout through a wrapping context so the views get a
 * CordovaInterface, builds the Cordova web view from the parsed config, loads the launch domain
 * plus the homeuri preference, and then sets up the progress bar. reloadUrl and
 * setProgressBarState work on fields set there, so they must only be called after onCreateView has
 * run.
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

/**
 * The fragment is passed as the CordovaInterface to CordovaContext, so BaseFragment must implement
 * that interface, and every Cordova call forwarded by the wrapper lands here.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
	public static String TAG = "MainFragment";
	private ProgressBar progressBar;
	private String launchDomain;		//启动home的地址(域名:端口)
	private String launchUri;			//启动home的路径
	private RelativeLayout progressBarBgLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "MainFragment.onCreateView()");
		// The cloned inflater gives every view inflated below, the SystemWebView included,
		// cordovaContext as its Context. That context is both the activity and a CordovaInterface
		// that forwards to this fragment.
		CordovaContext cordovaContext = new CordovaContext(getActivity(), this);
		inflater = inflater.cloneInContext(cordovaContext);
		View view = inflater.inflate(R.layout.activity_main_fragment ,container, false);
		SystemWebView sysWebView = (SystemWebView)view.findViewById(R.id.mainWebView);
		
		ConfigXmlParser parser = new ConfigXmlParser();
		// The plugin entries, preferences and launch URL used below all come from this parse, so
		// it must run before appView is built.
		parser.parse(getActivity());
        appView = new CordovaWebViewImpl( new SystemWebViewEngine(sysWebView));
        appView.init(cordovaContext.cordova, parser.getPluginEntries(), parser.getPreferences());
        // BTService.bTServicePort is read only once, here. A port the service picks later does not
        // reach this fragment. With launch URL L and port 23021, the domain is L:23021.
        launchDomain = parser.getLaunchUrl() + ":" + BTService.bTServicePort;
        // If the homeuri preference is absent, the null default is joined as the text null on the
        // next line.
        launchUri = parser.getPreferences().getString("homeuri", null);				//相对URL
        appView.loadUrl(launchDomain + launchUri);
        
		// Registering the listener also makes the root view clickable; onClick only logs.
		view.setOnClickListener(this);
		//设置进度条
		this.initProgressBar(view);		//初始化进度条相关变量
		return view;
	}
	
	 /**
	  * An empty string reloads the home path. Any other value is taken as a path relative to
	  * launchDomain, so reloadUrl("/a") loads launchDomain + "/a".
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
		// setProgressBarState uses both fields, so this must run before it is first called.
		this.progressBar = (ProgressBar)view.findViewById(R.id.mainProgressBar);
		this.progressBar.setIndeterminate(false);
		this.progressBarBgLayout = (RelativeLayout)view.findViewById(R.id.mainProgressBarBgLayout);
	}
	
	/**
	 * 设置ProgressBar状态
	 * @param status  show:进度条显示  其他:进度条隐藏
	 */
	public void setProgressBarState(String status) {
		Log.d(TAG, "MainFragment.setProgressBarState()");
		// The match is exact and case-sensitive. "show" shows both views, while "Show", null or
		// any other text hides them with GONE, which also frees their layout space.
		if("show".equals(status)) {
			Log.d(TAG, "MainFragment.setProgressBarState() set status=" + status);
			this.progressBar.setVisibility(ProgressBar.VISIBLE);
			this.progressBarBgLayout.setVisibility(RelativeLayout.VISIBLE);
		} else {
			Log.d(TAG, "MainFragment.setProgressBarState() set status=" + status);
			this.progressBar.setVisibility(ProgressBar.GONE);
			this.progressBarBgLayout.setVisibility(RelativeLayout.GONE);
		}
	}

	//将Cordova接口的调用转交给当前Fragment
    private class CordovaContext extends ContextWrapper implements CordovaInterface {
        /**
         * The wrapper lends the activity's context for resources and system services, while each
         * CordovaInterface method goes to the fragment held here. onCreateView also reads this
         * field directly as the interface for appView.init.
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

        //监听onMessage方法发出的消息
        @Override
        public Object onMessage(String id, Object data) {
        	// Logs the message id and data, then returns whatever the fragment's onMessage
        	// returns.
        	Log.d(TAG, "MainFragment.CordovaContext.onMessage()");
        	Log.d(TAG, "MainFragment.CordovaContext.onMessage() id="+id);
        	Log.d(TAG, "MainFragment.CordovaContext.onMessage() data="+data.toString());
        	return cordova.onMessage(id, data);
        }

        @Override
        public ExecutorService getThreadPool() {
            return cordova.getThreadPool();
        }
    }

	@Override
	public void onClick(View v) {
		Log.d(TAG, "MainFragment.onClick()");
	}
}
