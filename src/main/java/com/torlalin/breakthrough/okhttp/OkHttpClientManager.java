/*
 * Lazily creates one process-wide OkHttpClient with a CookieManager that accepts all cookies, so
 * cookies one response sets are sent again on later requests through this client.
 */
package com.torlalin.breakthrough.okhttp;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * 全局唯一的OkHttpClient，在请求之间保持网站的Cookie(本地代理不转发Cookie头)
 */
public class OkHttpClientManager {
	private static OkHttpClientManager mInstance;
	private final OkHttpClient mOkHttpClient;

	private OkHttpClientManager(Context context) {
		mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}

	/**
	 * Synchronized so that two first callers cannot each build a client; the context is never
	 * used.
	 */
	public static synchronized OkHttpClientManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new OkHttpClientManager(context);
		}
		return mInstance;
	}

	public OkHttpClient getOkHttpClient() {
		return mOkHttpClient;
	}
}
