/*
 * Hosts a Cordova web view in a second screen. onCreate reads the "gouri" extra from the launching
 * Intent and loads it on the BTService port, once the layout is set and Cordova is initialised.
 * The layout supplies the web view, a progress overlay and a clickable root. Tapping the root or
 * pressing Back writes a "message" extra into the launching Intent, returns it as RESULT_OK and
 * finishes. onDestroy empties the overlay and the web view's container before Cordova's own
 * teardown.
 */
package com.torlalin.breakthrough;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torlalin.breakthrough.httpserver.BTService;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class SecondActivity extends CordovaActivity implements View.OnClickListener
{
	public static String TAG = "SecondActivity";
	
    private String gouri;
    private ProgressBar progressBar = null;
    private RelativeLayout progressBarBgLayout = null;
    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d(TAG, "SecondActivity.onCreate()");
		
		super.onCreate(savedInstanceState);
		// The layout must be set before super.init(), because Cordova's init gets its web view
		// from makeWebView, which looks up secondWebView in this layout.
		setContentView(R.layout.activity_second);
		super.init();
		
		//取得Bundle对象中的数据，Bundle对象由Intent传递过来
		Intent intent = getIntent();
		// Callers must put extras on the Intent, because a null from getExtras() throws here; a
		// missing gouri key becomes the text "null" in the URL.
		gouri = intent.getExtras().getString("gouri");
		Log.d(TAG, "SecondActivity.onCreate() gouri=" + gouri);
		
	    initProgressBar();
	    // Any click on the root layout ends this screen through onClick.
	    findViewById(R.id.secondRelativeLayout).setOnClickListener(this);
		
		// The URL is launchUrl + ":" + port + gouri, so port 8080 and gouri "/car" load launchUrl
		// followed by ":8080/car".
		this.loadUrl(this.launchUrl+":"+BTService.bTServicePort+gouri);
	}
	
	@Override
	protected CordovaWebView makeWebView() {
		// Wraps the SystemWebView declared in activity_second rather than creating a new one, so
		// the web view stays inside the layout next to the progress overlay.
		SystemWebView webView = (SystemWebView)findViewById(R.id.secondWebView);
		return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
	}
	
	@Override
	protected void createViews() {
        // createViews is overridden without calling super, so the layout from onCreate stays the
        // content view; only the optional BackgroundColor preference and touch focus are applied.
        if (preferences.contains("BackgroundColor")) {
            int backgroundColor = preferences.getInteger("BackgroundColor", Color.WHITE);
            // Background of activity:
            appView.getView().setBackgroundColor(backgroundColor);
        }

        appView.getView().requestFocusFromTouch();
	}
	
    /**
     * Must run after setContentView, since both views are looked up in the current layout and
     * setProgressBarState dereferences them.
     */
    public void initProgressBar() {
        this.progressBar = (ProgressBar)findViewById(R.id.secondProgressBar);
        this.progressBar.setIndeterminate(false);
    	
        this.progressBarBgLayout = (RelativeLayout)findViewById(R.id.secondProgressBarBgLayout);
    }
	
    @Override
	public void onClick(View v) {
		Log.d(TAG, "SecondActivity.onClick()");
		
		Bundle bundle = new Bundle();
		bundle.putString("message", "message from second gouri is" + gouri);
		// The message goes into the Intent that started this activity, and that same Intent is
		// returned, so the caller also gets back its own extras such as gouri.
		getIntent().putExtras(bundle);
		setResult(RESULT_OK, getIntent());
		finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e(TAG, this.getLocalClassName() + ".onActivityResult()");
        Log.e(TAG, this.getLocalClassName() + ".onActivityResult() requestCode=" + requestCode);
        Log.e(TAG, this.getLocalClassName() + ".onActivityResult() resultCode=" + resultCode);

        // Passing the result to super lets Cordova hand it to the plugin that asked for it.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) 
    {
        Log.e(TAG, this.getLocalClassName() + ".onReceivedError()");
        Log.e(TAG, this.getLocalClassName() + ".onReceivedError() errorCode=" + errorCode);
        Log.e(TAG, this.getLocalClassName() + ".onReceivedError() description=" + description);
        Log.e(TAG, this.getLocalClassName() + ".onReceivedError() failingUrl=" + failingUrl);
        super.onReceivedError(errorCode, description, failingUrl);
    }
    
    public void setProgressBarState(String status) {
    	Log.d(TAG, this.getLocalClassName() + ".setProgressBarState()");
    	// Only the exact string "show" makes the background layer visible; any other value, null
    	// included, sets it to GONE.
    	if ("show".equals(status)) {
    		Log.d(TAG, this.getLocalClassName() + ".setProgressBarState() set status="+status);
    		progressBar.setVisibility(View.VISIBLE);
    		progressBarBgLayout.setVisibility(View.VISIBLE);
    	} else {
    		Log.d(TAG, this.getLocalClassName() + ".setProgressBarState() set status="+status);
    		progressBar.setVisibility(View.VISIBLE);
    		progressBarBgLayout.setVisibility(View.GONE);
    	}
    }  
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets a result and finishes like onClick, but with a fixed message; the key event is
		// still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bundle = new Bundle();
			bundle.putString("message", "message from SecondActivity");
			getIntent().putExtras(bundle);
			setResult(RESULT_OK, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
    public void onDestroy()
    {
    	// For the overlay layout and then for the web view's parent, children are removed from
    	// index 0 until one remains, then the rest; super.onDestroy runs last, after the web view
    	// has left its container.
    	while (progressBarBgLayout.getChildCount() > 1) {
    		progressBarBgLayout.removeViewAt(0);
        }
    	progressBarBgLayout.removeAllViews();
    	
    	RelativeLayout secondRelativeLayout = (RelativeLayout)appView.getView().getParent();
    	while (secondRelativeLayout.getChildCount() > 1) {
    		secondRelativeLayout.removeViewAt(0);
        }
    	secondRelativeLayout.removeAllViews();

    	super.onDestroy();
    }
}
