/*
 * Builder collects a URL, parameters, headers, a tag and a body. get() or post() then turns them
 * into an OkHttp Request and runs it synchronously on the shared client from OkHttpClientManager,
 * returning the raw Response. Both paths go through request(), which applies the tag and headers,
 * and execute(), which blocks the calling thread until the response arrives.
 */
package com.torlalin.breakthrough.okhttp.request;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.torlalin.breakthrough.okhttp.OkHttpClientManager;
import com.torlalin.breakthrough.tools.Utils;

import java.io.IOException;
import java.util.Map;

/**
 * 在OkHttpClientManager的客户端上立即执行的请求
 */
public class OkHttpRequest {

	public static class Builder {
		private String url;
		private Map<String, String> params;
		private Map<String, String> headers;
		private Object tag;
		private MediaType mediaType;
		private byte[] bytes;

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder params(Map<String, String> params) {
			this.params = params;
			return this;
		}

		public Builder headers(Map<String, String> headers) {
			this.headers = headers;
			return this;
		}

		public Builder tag(Object tag) {
			this.tag = tag;
			return this;
		}

		public Builder mediaType(MediaType mediaType) {
			this.mediaType = mediaType;
			return this;
		}

		public Builder bytes(byte[] bytes) {
			this.bytes = bytes;
			return this;
		}

		/** GET，params作为查询参数 */
		public Response get() throws IOException {
			// HttpUrl.parse returns null for a URL it cannot parse, so a malformed url throws
			// NullPointerException here.
			HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// addQueryParameter percent-encodes both key and value, so raw text is passed;
					// for example q = "a b" becomes ?q=a%20b.
					urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
				}
			}
			return execute(request().url(urlBuilder.build()).get());
		}

		/** POST，发送bytes(mediaType类型) */
		public Response post() throws IOException {
			// params are not used on POST. Only bytes are sent, with mediaType as the
			// Content-Type; a null mediaType sends none.
			return execute(request().url(url).post(RequestBody.create(mediaType, bytes)));
		}

		private Request.Builder request() {
			Request.Builder builder = new Request.Builder().tag(tag);
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					// header() replaces any earlier value under the same name, so each map key
					// yields exactly one header.
					builder.header(entry.getKey(), entry.getValue());
				}
			}
			return builder;
		}

		private Response execute(Request.Builder builder) throws IOException {
			// The shared client is created on first use.
			return OkHttpClientManager.getInstance(Utils.mContext).getOkHttpClient().newCall(builder.build()).execute();
		}
	}
}
