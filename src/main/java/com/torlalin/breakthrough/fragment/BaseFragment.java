/*
 * Lets a support Fragment stand in for the Cordova host by supplying the thread pool and routing
 * plugin activity requests through the fragment. startActivityForResult stores the requesting
 * plugin and the current keepRunning flag. onActivityResult clears the stored plugin, restores the
 * flag and then calls that plugin. onDestroy passes destruction on to the web view that subclasses
 * create.
 */
package com.torlalin.breakthrough.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

public class BaseFragment extends Fragment implements CordovaInterface {

	public static String TAG = "BaseFragment";
	
	//The webview for our app
    protected CordovaWebView appView = null;
    protected CordovaPlugin activityResultCallback = null;
    protected boolean activityResultKeepRunning;
    protected boolean keepRunning = true;
	
	/**
	 * Use this factory method to create a new instance of
	 * this fragment.
	 *
	 * @return A new instance of fragment BaseFragment.
	 */
	public static BaseFragment newInstance() {
		return new BaseFragment();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (appView != null) {
			appView.handleDestroy();
		}
	}

	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}
	
	@Override
	public ExecutorService getThreadPool() {
		// One cached pool per fragment, created at construction and shared by every plugin that
		// uses this interface.
		return this.threadPool;		
	}
	
	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		this.activityResultCallback = plugin;

	}

	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	
	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        this.activityResultCallback = command;
        // keepRunning is saved so onActivityResult can restore it; only a non-null plugin switches
        // it off.
        this.activityResultKeepRunning = this.keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }
	

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        // The callback is cleared before it is invoked, so a plugin that starts another activity
        // from its handler keeps the new callback it registers.
        CordovaPlugin callback = activityResultCallback;
        activityResultCallback = null;
        keepRunning = activityResultKeepRunning;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

}
