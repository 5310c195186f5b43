/*
 * Holds the application context and an ACache in static fields set by init, and offers device and
 * network lookups built on that context. init must run before checkNetWorkState, the Wi-Fi getters
 * and getImeiInfo, because they all read mContext. checkPort and getLocalHostIp do not need it.
 */
package com.torlalin.breakthrough.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.Collections;

public class Utils {
	public static String TAG = "Utils";
	public static Context mContext;
	public static ACache mCache;

	public static void init(Context context) {
		mContext = context;
		mCache = ACache.get(context);
	}

	/**
	 * 端口能否在本机(127.0.0.1)监听
	 */
	public static boolean checkPort(int port) {
		try {
			// The socket is bound and closed at once. A port already bound elsewhere throws and
			// gives false, while port 0 always binds to some free port and so gives true.
			new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1")).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean checkNetWorkState() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no network, and a network that is still
		// connecting counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 手机的第一个非回环IPv4地址
	 */
	public static String getLocalHostIp() {
		try {
			// Interfaces and addresses are checked in the order the system lists them, and the
			// first non-loopback IPv4 address wins. With both Wi-Fi and mobile up, that order
			// decides the result. Null comes back when there is no such address or on
			// SocketException.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			return null;
		}
		return null;
	}

	private static WifiInfo getWifiInfo() {
		WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo();
	}

	public static String getRouteMac() {
		// Both getters read the current Wi-Fi connection. getSSID usually returns the network name
		// wrapped in double quotes.
		return getWifiInfo().getBSSID();
	}

	public static String getRouteSSID() {
		return getWifiInfo().getSSID();
	}

	/**
	 * 设备IMEI；系统拒绝时(Android 10起)用ANDROID_ID
	 */
	public static String getImeiInfo() {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can also return null, for example on a device without telephony, and
			// that case falls back to ANDROID_ID as well.
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			Log.d(TAG, "getImeiInfo() 系统拒绝读取IMEI，改用ANDROID_ID");
		}
		return imei != null ? imei : Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
