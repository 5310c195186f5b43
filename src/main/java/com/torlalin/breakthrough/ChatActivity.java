/*
 * Hosts a Cordova web view that loads a chat page. The page is served on a local port taken from
 * BTService, and the path comes from the chaturi preference. MainActivity starts this screen for a
 * result and passes a "parent" extra holding its current page index. Tapping the layout or
 * pressing back sends RESULT_OK with a message that includes that index, then finishes. onCreate
 * must set the layout before super.init(), because makeWebView looks up the web view inside that
 * layout.
 */
package com.torlalin.breakthrough;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torlalin.breakthrough.httpserver.BTService;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class ChatActivity extends CordovaActivity implements OnClickListener {
	public static String TAG = ChatActivity.class.getSimpleName();
	private RelativeLayout progressBarBgLayout;
	private ProgressBar progressBar;
	/**
	 * Page index sent by the launching activity as a string, for example "2"; it is echoed back in
	 * the result message.
	 */
	private String parent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, TAG + ".onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		super.init(); // Instantiate the new Cordova WebView
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws.
		parent = extras.getString("parent");
		Log.d(TAG, TAG + ".onCreate() parent=" + parent);
		initProgressBar();
		findViewById(R.id.chatRelativeLayout).setOnClickListener(this);
		loadUrl(launchUrl + ":" + BTService.bTServicePort
				+ preferences.getString("chaturi", ""));
	}

	@Override
	protected CordovaWebView makeWebView() {
		// Reuses the SystemWebView declared in activity_chat instead of creating one, so it only
		// works after setContentView in onCreate.
		SystemWebView webView = (SystemWebView) findViewById(R.id.chatWebView);
		return new CordovaWebViewImpl(new SystemWebViewEngine(webView));

	}

	@Override
	protected void createViews() {
		if (preferences.contains("BackgroundColor")) {
			int backgroundColor = preferences.getInteger(
					"BackgroundColor", Color.WHITE);
			// Background of activity:
			appView.getView().setBackgroundColor(backgroundColor);
		}

		appView.getView().requestFocusFromTouch();
	}

	public void initProgressBar() {
		this.progressBar = (ProgressBar) this
				.findViewById(R.id.chatProgressBar);
		// Keeps the bar in determinate mode; the visibility of the bar and its background is
		// switched later by setProgressBarState.
		this.progressBar.setIndeterminate(false);
		this.progressBarBgLayout = (RelativeLayout) this
				.findViewById(R.id.chatProgressBarBgLayout);
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, TAG + ".onClick()");
		Bundle bundle = new Bundle();
		bundle.putString("message", "message from chat parent is" + parent);
		// Adds the message to the launching intent and returns that same intent, so the result
		// also still carries "parent".
		this.getIntent().putExtras(bundle);
		this.setResult(Activity.RESULT_OK, this.getIntent());
		this.finish();
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.e(TAG, this.getLocalClassName() + ".onActivityResult()");
		Log.e(TAG, this.getLocalClassName() + ".onActivityResult() requestCode="
				+ requestCode);
		Log.e(TAG, this.getLocalClassName() + ".onActivityResult() resultCode="
				+ resultCode);
        super.onActivityResult(requestCode, resultCode, intent);
    }
	@Override
	public void onReceivedError(int errorCode, String description, String failingUrl) {
		Log.e(TAG, this.getLocalClassName() + ".onActivityResult()");
		Log.e(TAG, this.getLocalClassName() + ".onActivityResult() errorCode="
				+ errorCode);
		Log.e(TAG, this.getLocalClassName() + ".onActivityResult() description="
				+ description);
		Log.e(TAG, this.getLocalClassName() + ".onActivityResult() failingUrl="
				+ failingUrl);
        super.onReceivedError(errorCode, description, failingUrl);
	}
	public void setProgressBarState(String status) {
		Log.d(TAG, this.getLocalClassName() + ".setProgressBarState()");
		// Any status other than "show", including null, takes the else branch.
		if ("show".equals(status)) {
			Log.d(TAG, this.getLocalClassName()
					+ ".setProgressBarState() set status=" + status);
			this.progressBar.setVisibility(View.VISIBLE);
			this.progressBarBgLayout.setVisibility(View.VISIBLE);
		} else {
			Log.d(TAG, this.getLocalClassName()
					+ ".setProgressBarState() set status=" + status);
			this.progressBar.setVisibility(View.VISIBLE);
			this.progressBarBgLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns the same result as onClick and finishes, then still hands the key to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bundle = new Bundle();
			bundle.putString("message", "message from chat parent is" + parent);
			this.getIntent().putExtras(bundle);
			this.setResult(Activity.RESULT_OK, this.getIntent());
			this.finish();

		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
    public void onDestroy() {
		// Strips children one at a time down to a single child, and then removes the last one.
		while (this.progressBarBgLayout.getChildCount() > 1) {
			this.progressBarBgLayout.removeViewAt(0);
        }
		this.progressBarBgLayout.removeAllViews();
		// Assumes the web view's direct parent in the layout is a RelativeLayout; the views are
		// detached before the base class tears down Cordova.
		RelativeLayout chatRelativeLayout=(RelativeLayout)this.appView.getView().getParent();
		while (chatRelativeLayout.getChildCount() > 1) {
			chatRelativeLayout.removeViewAt(0);
        }
		chatRelativeLayout.removeAllViews();
		super.onDestroy();
	}
}
