/*
 * Runs in the background to pick a local listening port, start an HttpServer on it, report the
 * device's network details to the remote server, and keep CSS and JS resources in Utils.mCache in
 * step with rules fetched from that server. onCreate chooses the port, starts the server, sends
 * one registration report, starts a thread that syncs cache rules every three minutes, and
 * registers a connectivity receiver that repeats the report on each network change. Each sync
 * compares the remote rule text with the copy saved by the last sync, queues new or changed
 * entries in prefetchMap and prebuiltMap, and starts a thread that downloads the queued prefetch
 * URIs. onDestroy unregisters the receiver and interrupts the sync thread.
 */
package com.torlalin.breakthrough.httpserver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.torlalin.breakthrough.okhttp.OkHttpClientManager;
import com.torlalin.breakthrough.okhttp.request.OkHttpRequest;
import com.torlalin.breakthrough.tools.MD5Utils;
import com.torlalin.breakthrough.tools.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;

public class BTService extends Service {

	public static String TAG = "BTService";
	/**
	 * Static so the fragments can build their URLs from it. It holds defaultPort until onCreate
	 * finds a passing entry in portAry, and keeps its old value if none passes.
	 */
	public static int bTServicePort = HSConsts.defaultPort;
	/**
	 * The sync thread adds URIs here and the updateCache thread removes them. A concurrent map is
	 * needed because both threads can run at once.
	 */
	private ConcurrentHashMap<String,String> prefetchMap = new ConcurrentHashMap<String,String>();
	private HashMap<String,String> prebuiltMap = new HashMap<String,String>();
	/**
	 * Kept so onDestroy can interrupt the sync loop.
	 */
	private Thread synThread;
	
	//手机网络发生变化时，将当前网络状态告知服务端
	private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// The report runs on a new thread because onReceive runs on the main thread, where a
			// blocking HTTP call would stall the app.
			if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")){
				Log.d(BTService.TAG, "网络状态切换...onReceive()");
				new Thread() {
					@Override
					public void run() {
						networkChangeNotice();
					}
				}.start();
			}
		}
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
        super.onCreate();
        // Requests a GC, then logs heap in use (total minus free) before and after Utils.init,
        // only to show the memory the init costs.
        System.gc();
        long before = Runtime.getRuntime().totalMemory();
        long freeSize = Runtime.getRuntime().freeMemory();
        Log.d(BTService.TAG, "onCreate() Utils.init(this) before:" + (before - freeSize));
        Utils.init(this);
        before = Runtime.getRuntime().totalMemory();
        freeSize = Runtime.getRuntime().freeMemory();
        Log.d(BTService.TAG, "onCreate() Utils.init(this) after:" + (before - freeSize));
		HttpServer hs = new HttpServer();
		try {
			Log.i(BTService.TAG, "监听开启...");
			// Takes the first port in portAry for which Utils.checkPort returns true. If 23021
			// fails and 10034 passes, the server listens on 10034.
			for(int i=0; i<HSConsts.portAry.length; i++) {
				if(Utils.checkPort(HSConsts.portAry[i])){
					bTServicePort = HSConsts.portAry[i];
					Log.i(BTService.TAG, "监听端口( " + HSConsts.portAry[i] + " )成功...");
					break;
				} else {
					Log.i(BTService.TAG, "监听端口( " + HSConsts.portAry[i] + " )失败，可能已存在...");
				}
			}
			// An exception from here on skips registration and the sync timer, but the
			// connectivity receiver below is still registered.
			hs.execute(bTServicePort);
			//终端注册
			register();
			//启动定时器
			syntimer();
		} catch(Exception e) {
			Log.e(BTService.TAG, "异常:" + e.getMessage());
		}
		//启动侦听网络状态的广播接收器
		IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver, filter);
    }
	
    @Override
	public void onDestroy() {
		super.onDestroy();
		// receiver is set to null after a successful unregister, so a repeated onDestroy does not
		// unregister it again.
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
				receiver = null;
			} catch (Exception e) {
				Log.e(BTService.TAG, "Error unregistering connectivity_action receiver: " + e.getMessage(), e);
			}
		}
		if (synThread != null) {
			// The interrupt ends the sync loop: the sleep throws InterruptedException and the loop
			// breaks.
			synThread.interrupt();
		}
	}
	
    /**
     * 手机网络状态切换通知HS服务端
     * @return true or false
     */
	public boolean networkChangeNotice() {
		// Sends the IMEI, local IP with the chosen port, router MAC, SSID and current time in
		// milliseconds as a GET query, but only when Utils.checkNetWorkState passes. Returns true
		// only on HTTP 200. No network, any other status or any exception gives false. Both
		// callers here run it on a new thread, since it blocks on the network.
		Log.d(BTService.TAG, "networkChangeNotice()");
		StringBuilder sbex = new StringBuilder();
		sbex.append("?wndname=").append("hs");
		sbex.append("&hs[action]=").append("registerservlets");
		sbex.append("&hs[imei]=").append(Utils.getImeiInfo());
		sbex.append("&hs[hs_ip]=").append(Utils.getLocalHostIp() + ":" + BTService.bTServicePort);
		sbex.append("&hs[route_mac]=").append(Utils.getRouteMac());
		// Only the SSID is URI-encoded; the other values are appended as returned.
		sbex.append("&hs[route_ssid]=").append(Uri.encode(Utils.getRouteSSID()));
		sbex.append("&hs[timetag]=").append("" + System.currentTimeMillis());
		
		boolean flag = false;
		if(Utils.checkNetWorkState()) {
			try {
				String url = HSConsts.httpserverUrl + sbex.toString();
				OkHttpClient okHttpClient = OkHttpClientManager.getInstance(Utils.mContext).getOkHttpClient();
				// Sets 30-second connect and write timeouts and a 50-second read timeout on the
				// manager's client before each request.
				okHttpClient.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
				okHttpClient.setWriteTimeout(30000, TimeUnit.MILLISECONDS);
				okHttpClient.setReadTimeout(50000, TimeUnit.MILLISECONDS);
                Response oKHttpResponse = new OkHttpRequest.Builder().url(url).get();
				// The body is closed at once because only the status code is used.
				oKHttpResponse.body().close();
				if (oKHttpResponse.code() == HttpStatus.SC_OK) {
					Log.d(BTService.TAG, "networkChangeNotice() success");
					flag = true;
				} else {
					Log.d(BTService.TAG, "networkChangeNotice() fail");
				}
			} catch (Exception e) {
				Log.e(BTService.TAG, e.getMessage() + "networkChangeNotice() exception");
			}
		}
		return flag;
	}
	
	/**
	 * 终端Server注册
	 */
	private void register() {
		Log.d(BTService.TAG, "终端注册register()");
		// Sends the same report a network change triggers, on its own thread so onCreate is not
		// blocked.
		new Thread(new Runnable() {
			@Override
			public void run() {
				networkChangeNotice();
			}
		}).start();
	}
	
	/**
	 * 启动定时器同步缓存规则
	 */
	private void syntimer() {
		Log.d(BTService.TAG, "启动同步定时器");
		synThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Syncs once at once, then after each 180000 ms sleep. A failed sync is only
				// logged and is tried again on the next pass.
				while(true) {
					cacherulesyn();
					try {
						Thread.sleep(180000L);	//每3分钟执行一次
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;	//服务销毁时停止同步
					}
				}
			}
		});
		synThread.start();
	}
	
	/**
	 * 缓存规则查询方法
	 */
	private boolean cacherulesyn(){
		// Fetches the rule text and parses it, along with the last saved copy, into prefetch and
		// prebuilt maps. Only remote rules that are new, or whose second field changed, are
		// queued. It then starts the download thread and saves the remote text as the new
		// baseline. Returns true only when all of this completes after a 200 response.
		Log.d(BTService.TAG, "执行缓存规则同步操作...");
		boolean flag = false;
		if(Utils.checkNetWorkState()) {
			try {											//缓存规则查询 URL
				String updateCacheRuleUrl = HSConsts.httpserverUrl + "?wndname=hs&hs[action]=getcacherule&ajax=ajax";
				OkHttpClient okHttpClient = OkHttpClientManager.getInstance(Utils.mContext).getOkHttpClient();
				okHttpClient.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
				okHttpClient.setWriteTimeout(30000, TimeUnit.MILLISECONDS);
				okHttpClient.setReadTimeout(50000, TimeUnit.MILLISECONDS);

                Response oKHttpResponse = new OkHttpRequest.Builder().url(updateCacheRuleUrl).get();
                if (oKHttpResponse.code() == HttpStatus.SC_OK) {
					ResponseBody responseBody = oKHttpResponse.body();
					String responseStr = responseBody.string();
					Log.d(BTService.TAG, "获取缓存规则成功");
					HashMap<String,String> remotePrefetchMap = new HashMap<String,String>();
					HashMap<String,String> remotePrebuiltMap = new HashMap<String,String>();
					if(responseStr != null && !"".equals(responseStr)) {
						// Lines may end in \n, \r\n or \r. Each rule line is split on runs of
						// spaces and needs at least three fields, so "prefetch /a.css v1" maps
						// /a.css to v1. A shorter rule line throws; the last catch logs it, and
						// the sync ends without saving.
						String[] remoteCacheruleStrArr = responseStr.split("\n|\r\n|\r");
						for(String oneRemoteCacheruleStr : remoteCacheruleStrArr) {
							if(oneRemoteCacheruleStr.startsWith("prefetch")) {
								String[] oneRemotePrefetchStrArr = oneRemoteCacheruleStr.split(" +");
								// A repeated key keeps the value from its last line.
								remotePrefetchMap.put(oneRemotePrefetchStrArr[1],oneRemotePrefetchStrArr[2]);
							} else if(oneRemoteCacheruleStr.startsWith("prebuilt")) {
								String[] oneRemotePrebuiltStrArr = oneRemoteCacheruleStr.split(" +");
								remotePrebuiltMap.put(oneRemotePrebuiltStrArr[1],oneRemotePrebuiltStrArr[2]);
							} 
						}
					}
					HashMap<String,String> cachePrefetchMap = new HashMap<String,String>();
					HashMap<String,String> cachePrebuiltMap = new HashMap<String,String>();
					// This is the text saved by the previous successful sync. On the first run it
					// is null, so both cached maps stay empty and every remote rule counts as new.
					String cacheruleStr = Utils.mCache.getAsString("torlalin_bt_cacherule");
					if(cacheruleStr != null) {
						String[] cacheruleStrArr = cacheruleStr.split("\n|\r\n|\r");
						for(String oneCacheruleStr : cacheruleStrArr) {
							if(oneCacheruleStr.startsWith("prefetch")) {
								String[] onePrefetchStrArr = oneCacheruleStr.split(" +");
								cachePrefetchMap.put(onePrefetchStrArr[1],onePrefetchStrArr[2]);
							} else if(oneCacheruleStr.startsWith("prebuilt")) {
								String[] onePrebuiltStrArr = oneCacheruleStr.split(" +");
								cachePrebuiltMap.put(onePrebuiltStrArr[1],onePrebuiltStrArr[2]);
							}
						}
					}
					Iterator<Map.Entry<String,String>> iterRemotePrefetch = remotePrefetchMap.entrySet().iterator();
					while(iterRemotePrefetch.hasNext()) {
						Map.Entry<String,String> entry = iterRemotePrefetch.next(); 
						// Example: cached /a.css v1 and remote /a.css v2 queue /a.css with v2,
						// while an identical remote line is skipped. Rules dropped from the remote
						// text stay in prefetchMap.
						if(cachePrefetchMap.containsKey(entry.getKey())) {
							if(!entry.getValue().equals(cachePrefetchMap.get(entry.getKey()))) {
								prefetchMap.put(entry.getKey(), entry.getValue());
							}
						} else {
							prefetchMap.put(entry.getKey(), entry.getValue());
						}
					}
					Iterator<Map.Entry<String,String>> iterRemotePrebuilt = remotePrebuiltMap.entrySet().iterator();
					while(iterRemotePrebuilt.hasNext()) {
						Map.Entry<String,String> entry = iterRemotePrebuilt.next(); 
						if(cachePrebuiltMap.containsKey(entry.getKey())) {
							if(!entry.getValue().equals(cachePrebuiltMap.get(entry.getKey()))) {
								prebuiltMap.put(entry.getKey(), entry.getValue());
							}
						} else {
							prebuiltMap.put(entry.getKey(), entry.getValue());
						}
					}
					// The downloads start on their own thread before the rule text is saved. The
					// saved text becomes the baseline for the next comparison even if some
					// downloads later fail.
					updateCache();
					Utils.mCache.put("torlalin_bt_cacherule", responseStr);
					flag = true;
				} else {
					Log.e(BTService.TAG, "获取缓存规则失败");
					// On a non-200 status the body is closed here, since it is never read.
					oKHttpResponse.body().close();
				}
			} catch(ClientProtocolException e) {
				Log.e(BTService.TAG, "异常:"+e.getMessage()+",获取缓存失败");
			} catch(IOException e) {
				Log.e(BTService.TAG, "异常:"+e.getMessage()+",获取缓存失败");
			}catch(Exception e) {
				Log.e(BTService.TAG, "异常:"+e.getMessage()+",获取缓存失败");
			}
		}
		return flag;
	}
	
	/**
	 * 更新HTTP缓存数据方法
	 */
	private boolean updateCache(){
		// Drains prefetchMap on a new thread and returns true at once, before any download
		// finishes.
		Log.d(BTService.TAG, "updateCache()");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i(BTService.TAG, "开始更新缓存...");
				// The ConcurrentHashMap iterator tolerates the removes in this loop and puts from
				// the sync thread, though it may or may not see entries added after it started.
				Iterator<Map.Entry<String,String>> iterPrefetch = prefetchMap.entrySet().iterator();
				while(iterPrefetch.hasNext()) {
					Map.Entry<String,String> entry = iterPrefetch.next(); 
					// updateCacheResource runs first for every entry. The entry is then removed if
					// its body was stored, or if its URI contains neither .css nor .js. So
					// /img.png is removed after one request, while /a.js with a failed request
					// stays.
					if(updateCacheResource(entry.getKey()) || !(entry.getKey().matches(".*\\.css.*") || entry.getKey().matches(".*\\.js.*"))) {
						// The two-argument remove drops the entry only if its value is still the
						// one read here. A newer value queued meanwhile by the sync thread
						// survives.
						prefetchMap.remove(entry.getKey(), entry.getValue());	//下载失败的资源留待下次同步重试
					}
				}
				Log.i(BTService.TAG, "缓存更新完成...");
			}
		}).start();
		return true;
	}
	
	/**
	 * 更新缓存资源
	 * @param requestUri : 待缓存URI
	 * @return true or false
	 */
	public boolean updateCacheResource(String requestUri) {
		// Requests baseUrl plus the URI. On a 200 response it stores the body bytes in
		// Utils.mCache, but only when the URI contains .css or .js. Returns true only when a body
		// was stored. No network, another status, a non-CSS/JS URI or any exception gives false.
		Log.d(BTService.TAG, "updateCacheResource()");
		boolean flag = false;
		if(Utils.checkNetWorkState()) {
			try {
				OkHttpClient okHttpClient = OkHttpClientManager.getInstance(Utils.mContext).getOkHttpClient();
				okHttpClient.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
				okHttpClient.setWriteTimeout(30000, TimeUnit.MILLISECONDS);
				okHttpClient.setReadTimeout(50000, TimeUnit.MILLISECONDS);

				HashMap<String,String> headerMap = new HashMap<String,String>();
				headerMap.put("Accept-Encoding", "gzip, deflate, sdch");

				Response oKHttpResponse = new OkHttpRequest.Builder()
						.url(HSConsts.baseUrl + requestUri)
						.headers(headerMap)
						.get();
				if (oKHttpResponse.code() == HttpStatus.SC_OK) {
					ResponseBody responseBody = oKHttpResponse.body();
					byte[] responseBytes = responseBody.bytes();
					// The key is derived from requestUri alone, not from baseUrl.
					String cachekey = MD5Utils.string2MD5(requestUri);									//缓存Map的key
					// Each pattern matches anywhere in the URI, so /a.js?v=2 and /a.json both
					// qualify.
					if(requestUri.matches(".*\\.css.*") || requestUri.matches(".*\\.js.*") ){
						Utils.mCache.put(cachekey, responseBytes);									//执行缓存操作
						Log.d(BTService.TAG, "更新缓存成功 requestUri="+requestUri+cachekey);
						flag = true;
					} else {
						Log.d(BTService.TAG, "不在缓存资源范围内，不做更新 requestUri="+requestUri);
					}
				} else {
					Log.e(BTService.TAG, "更新缓存失败");
					oKHttpResponse.body().close();
				}
			} catch(ClientProtocolException e) {
				Log.e(BTService.TAG, "异常:"+e.getMessage()+",更新失败");
			} catch(IOException e) {
				Log.e(BTService.TAG, "异常:"+e.getMessage()+",更新失败");
			}catch(Exception e) {
				Log.e(BTService.TAG, "异常:"+e.getMessage()+",更新失败");
			}
		}
		return flag;
	}
}
