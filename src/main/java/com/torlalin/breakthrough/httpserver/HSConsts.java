/*
 * Remote server URLs and the local ports BTService tries in order, with its default port.
 */
package com.torlalin.breakthrough.httpserver;

public class HSConsts {
	//http服务器地址
	public static final String baseUrl = "http://server.example";
	public static final String httpserverUrl = baseUrl + "/ac/httpserver.html";
	public static int[] portAry = {23021,10034,48990};
	public static int defaultPort = 23021;
}
