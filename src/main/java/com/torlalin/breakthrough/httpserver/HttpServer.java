package com.torlalin.breakthrough.httpserver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.torlalin.breakthrough.okhttp.OkHttpClientManager;
import com.torlalin.breakthrough.okhttp.request.OkHttpRequest;
import com.torlalin.breakthrough.tools.MD5Utils;
import com.torlalin.breakthrough.tools.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import org.apache.http.ConnectionClosedException;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpServerConnection;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ImmutableHttpProcessor;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

public class HttpServer {
    /**
     * Log tag shared by every log call in this class and in its nested threads and handlers.
     */
    public static String TAG = HttpServer.class.getSimpleName();
    /**
     * Overwritten with the host address of each accepted client socket, so it holds only the most
     * recently connected client.
     */
    private static String ipAddress = "";

    /**
     * The RequestListenerThread constructor binds the server socket before any thread starts, so a
     * port that is already taken throws IOException straight to the caller. The listener is
     * non-daemon, so it keeps the process alive while it waits in accept.
     */
    public void execute(int port) throws Exception {
        Thread t = new RequestListenerThread(port);
        t.setDaemon(false);
        t.start();
    }

    // 获取静态资源缓存
    private static byte[] getResourceCache(String uri) {
        // Returns the cached body for uri, or null when there is no entry or the extension has no
        // cache branch (gif, for example). The key is the MD5 of the full URI, query included, so
        // "/a.png?v=1" and "/a.png?v=2" are separate entries. The branches mirror
        // updateResourceCache: images are read back as Bitmaps, while text and font types are read
        // back as raw bytes.
        Log.d(TAG, uri + " 开始读取资源缓存...");
        long starttime = System.currentTimeMillis();// 开始时间
        String cachekey = MD5Utils.string2MD5(uri);
        byte[] cacheContentBytes = null;
        // Each test is a substring match anywhere in the URI. "/images/a.png?x=1" matches, and so
        // does "/a.pngx". A URI that only ends in ".gif" falls through every branch and returns
        // null.
        if (uri.matches(".*\\.png.*") || uri.matches(".*\\.jpg.*")|| uri.matches(".*\\.jpeg.*")) {
            // Images are stored as decoded Bitmaps, so a hit is re-encoded at quality 100. The
            // returned bytes are a fresh PNG or JPEG encoding, not the file the remote server
            // sent.
            Bitmap bitmap = Utils.mCache.getAsBitmap(cachekey);
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The inner test repeats the outer one, and PNG is checked first. A URI containing
                // both ".png" and ".jpg" is therefore encoded as PNG.
                if (uri.matches(".*\\.png.*")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                } else if (uri.matches(".*\\.jpg.*") || uri.matches(".*\\.jpeg.*")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                }
                // The encoded bytes are taken before the stream is closed and the bitmap is
                // recycled; the bitmap must not be touched after recycle.
                cacheContentBytes = baos.toByteArray();
                try {
                    if (baos != null) {
                        baos.close();
                    }
                    // Recycling releases the decoded pixels as soon as the encoded copy exists,
                    // which keeps memory low when many images are served at once.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage() + " ByteArrayOutputStream and Bitmap 回收失败");
                }
            }
        } else if (uri.matches(".*\\.css.*") || uri.matches(".*\\.js.*") || uri.matches(".*\\.html.*")) {// 文本类型资源直接取出原内容
            // Text types come back byte for byte as stored. decorateResponseHeaders labels html,
            // js and css as gzip, so these bytes are the body the remote returned to a request
            // that asked for gzip.
            cacheContentBytes = Utils.mCache.getAsBinary(cachekey);
        } else if (uri.matches(".*\\.eot.*") || uri.matches(".*\\.svg.*") || uri.matches(".*\\.ttf.*") || uri.matches(".*\\.woff.*")) {// 字体类型资源直接取出原内容
            // Font types are stored and returned as raw bytes, matching the font branch of
            // updateResourceCache.
            cacheContentBytes = Utils.mCache.getAsBinary(cachekey);
        }
        // Timing is logged in seconds: 250 ms elapsed prints 0.25.
        if(cacheContentBytes!=null){
        	Log.d(TAG, uri + " 完成读取资源缓存并发现缓存...，耗时 = "+(System.currentTimeMillis()-starttime)/1000f+" 秒");
        }else{
        	Log.d(TAG, uri + " 完成读取资源缓存未发现缓存...，耗时 = "+(System.currentTimeMillis()-starttime)/1000f+" 秒");
        }
        return cacheContentBytes;
    }

    // 修饰响应头部信息
    private static HashMap<String, String> decorateResponseHeaders(String uri, String method) {
        // Builds a new header map for each response from the URI extension alone. The else-if
        // chain stops at the first match, so "/page.html?f=app.js" gets text/html. Any URI
        // matching ".js" also matches ".json" or ".jsp", so "/api/list.json" is labelled
        // application/javascript with gzip. A URI with no known extension gets only Accept-Ranges
        // and Vary. Content-Length is not set here; the ResponseContent interceptor derives it
        // from the entity.
        Log.d(TAG, uri + " 开始修饰响应头信息...");
        long starttime = System.currentTimeMillis();// 开始时间
        HashMap<String, String> responseHeadersMap = new HashMap<String, String>();
        responseHeadersMap.put("Accept-Ranges", "bytes");
        responseHeadersMap.put("Vary", "Accept-Encoding");
        // Html, js and css are declared gzip-encoded because their bodies are passed through as
        // fetched after the request asked for gzip, or as cached from such a fetch.
        if (uri.matches(".*\\.html.*")) {
            responseHeadersMap.put("Content-Type", "text/html;charset=utf-8");
            responseHeadersMap.put("Content-Encoding", "gzip");
        } else if (uri.matches(".*\\.js.*")) {
            responseHeadersMap.put("Content-Type", "application/javascript");
            responseHeadersMap.put("Content-Encoding", "gzip");
        } else if (uri.matches(".*\\.css.*")) {
            responseHeadersMap.put("Content-Type", "text/css");
            responseHeadersMap.put("Content-Encoding", "gzip");
        } else if (uri.matches(".*\\.png.*")) {
            responseHeadersMap.put("Content-Type", "image/png");
            // 315360000 seconds is 3650 days (315360000 / 86400), so browsers may keep PNGs for
            // about ten years.
            responseHeadersMap.put("Cache-Control", "max-age=315360000");
        } else if (uri.matches(".*\\.gif.*")) {
            responseHeadersMap.put("Content-Type", "image/gif");
            // GIFs are never cached by updateResourceCache, and their header only marks them
            // private rather than giving a long max-age.
            responseHeadersMap.put("Cache-Control", "Private");
        } else if (uri.matches(".*\\.jpg.*") || uri.matches(".*\\.jpeg.*") || uri.matches(".*\\.jpe.*")) {
            responseHeadersMap.put("Content-Type", "image/jpeg");
            responseHeadersMap.put("Cache-Control", "max-age=315360000");
        } else if (uri.matches(".*\\.eot.*") || uri.matches(".*\\.svg.*") || uri.matches(".*\\.ttf.*") || uri.matches(".*\\.woff.*")) {
            // Font files are sent as generic binary, with the same ten-year max-age as images.
            responseHeadersMap.put("Content-Type", "application/octet-stream");
            responseHeadersMap.put("Cache-Control", "max-age=315360000");
        }
        Log.d(TAG, uri + " 完成修饰响应头信息...，耗时 = "+(System.currentTimeMillis()-starttime)/1000f+" 秒");
        return responseHeadersMap;
    }

    // 更新静态资源缓存(必须跟获取缓存的部分匹配)
    public static boolean updateResourceCache(String uri, byte[] responseBodyBytes) {
        // Stores a fetched body under the MD5 of uri, using the same extension groups that
        // getResourceCache reads back. Html, css and js bytes and font bytes are stored as is;
        // images are decoded and stored as Bitmaps; anything else (gif, or a URI with no listed
        // extension) is not stored. responseBodyBytes must be non-null, since its length is logged
        // first. It returns true in every path, including when nothing was stored or decoding ran
        // out of memory.
        Log.d(TAG, uri + " 开始更新资源缓存...");
        long starttime = System.currentTimeMillis();// 开始时间
        String cachekey = MD5Utils.string2MD5(uri);
        Log.d(TAG, uri + " " + cachekey + " 准备加入缓存，responseBodyBytes.length = " + responseBodyBytes.length);
        // Text types are checked first, so "/x.js?img=a.png" is stored as raw bytes.
        // getResourceCache tests images first and would look for a Bitmap under the same key.
        if (uri.matches(".*\\.html.*") || uri.matches(".*\\.css.*") || uri.matches(".*\\.js.*")) {// 文本类型资源直接存
            Utils.mCache.put(cachekey, responseBodyBytes);
        } else if ((uri.matches(".*\\.png.*") || uri.matches(".*\\.jpeg.*") || uri.matches(".*\\.jpg.*")) && responseBodyBytes.length < 1000000) {// 小于1000k的图片
            // Only images under 1000000 bytes are decoded. A 1.2 MB JPEG is served but never
            // cached, so every request for it goes to the network. decodeByteArray returns null
            // for bytes it cannot decode, and then nothing is stored.
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(responseBodyBytes, 0, responseBodyBytes.length);
                if (bitmap != null) {
                    // The bitmap is recycled once put returns, since this method has no further
                    // use for the pixels.
                    Utils.mCache.put(cachekey, bitmap);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            } catch (OutOfMemoryError e) {
                Log.e(TAG, uri + " 更新Bitmap类型资源缓存失败，内存溢出");
            }
        } else if (uri.matches(".*\\.eot.*") || uri.matches(".*\\.svg.*") || uri.matches(".*\\.ttf.*") || uri.matches(".*\\.woff.*")) {
        	Utils.mCache.put(cachekey, responseBodyBytes);
        }
        Log.d(TAG, uri + " 完成更新资源缓存...，耗时 = "+(System.currentTimeMillis()-starttime)/1000f+" 秒");
        return true;
    }

    /**
     * Owns the loopback server socket and the single HttpService shared by all connections. It
     * runs the accept loop and starts one WorkerThread per accepted socket.
     */
    static class RequestListenerThread extends Thread {
        private final ServerSocket serversocket;
        private final HttpParams params;
        private final HttpService httpService;

        public RequestListenerThread(int port) throws IOException {
            this.serversocket = new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));
            // The processor runs these interceptors on every outgoing response. ResponseContent
            // fills Content-Length from the entity and rejects a response that already has one, so
            // handlers must leave that header to it.
            HttpProcessor httpproc = new ImmutableHttpProcessor(new HttpResponseInterceptor[] {// 响应拦截器
                    new ResponseDate(),// 添加响应头部，当前日期
                    new ResponseServer(),// 添加响应头部，服务名
                    new ResponseContent(),// 添加响应头部，内容类型、内容编码以及内容长度
                    new ResponseConnControl() });
            this.params = new BasicHttpParams();
            // SO_TIMEOUT of 5000 ms makes a read on an idle keep-alive connection fail after 5 s,
            // which ends that WorkerThread through its IOException catch. 8 * 1024 is an 8192-byte
            // socket buffer. ORIGIN_SERVER is the value ResponseServer writes into the Server
            // header.
            this.params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000)//
                    .setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024)//
                    .setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)//
                    .setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)//
                    .setParameter(CoreProtocolPNames.ORIGIN_SERVER, "HttpComponents/1.1");
            // 设置请求处理注册容器
            HttpRequestHandlerRegistry reqistry = new HttpRequestHandlerRegistry();
            // Each handler is created once and shared by every worker thread. The handlers hold no
            // fields, so concurrent requests share only static state such as Utils.mCache and the
            // OkHttp client.
            WebServiceImageHandler webServiceImageHandler = new WebServiceImageHandler();
            WebServiceCssHandler webServiceCssHandler = new WebServiceCssHandler();
            WebServiceJsHandler webServiceJsHandler = new WebServiceJsHandler();
            WebServiceCaptchaHandler webServiceCaptchaHandler = new WebServiceCaptchaHandler();
            WebServiceFontHandler webServiceFontHandler = new WebServiceFontHandler();
            WebServicePlugHandler webServicePlugHandler = new WebServicePlugHandler();
            WebServiceHandler webServiceHandler = new WebServiceHandler();
            // 注册请求执行器
            reqistry.register("/fonts/*", webServiceFontHandler);
            reqistry.register("/font_awesome/font/*", webServiceFontHandler);
            reqistry.register("/plug/*", webServicePlugHandler);
            reqistry.register("/js/*", webServiceJsHandler);
            reqistry.register("/css/*", webServiceCssHandler);
            reqistry.register("/images/*", webServiceImageHandler);
            reqistry.register("/upimages/*", webServiceImageHandler);
            reqistry.register("/at/captcha/*", webServiceCaptchaHandler);
            reqistry.register("*", webServiceHandler);// 网站其余内容，无网络时如存在缓存则直接返回缓存中对应的资源
            // DefaultConnectionReuseStrategy decides after each response whether the connection
            // stays open, which lets the WorkerThread loop serve several requests on one socket.
            this.httpService = new HttpService(httpproc, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());
            this.httpService.setParams(this.params);
            this.httpService.setHandlerResolver(reqistry);
        };

        @Override
        public void run() {
            // Accepts connections until an accept or bind fails or the thread is interrupted; each
            // socket is configured with params and passed to a new WorkerThread.
            Log.i(TAG, "Listening on port " + this.serversocket.getLocalPort());
            // Thread.interrupted() both reports and clears the interrupt flag, so an interrupt
            // pending when this line runs is consumed here and is not seen by the loop condition.
            Log.i(TAG, "Thread.interrupted = " + Thread.interrupted());
            while (!Thread.interrupted()) {
                try {
                	Log.d(TAG, "RequestListenerThread.run() Thread.name = " + Thread.currentThread().getName());
                    // accept blocks until a client connects; the interrupt check runs only between
                    // connections.
                    Socket socket = this.serversocket.accept();// 创建连接服务器与客户端的套接字
                    DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
                    ipAddress = socket.getInetAddress().getHostAddress();
                    Log.i(TAG, "Incoming connection from " + socket.getInetAddress());
                    // bind applies params to the socket, including the 5 s timeout, the buffer
                    // size and TCP_NODELAY.
                    conn.bind(socket, this.params);// 套接字与http服务器连接绑定
                    // Start worker thread
                    Thread t = new WorkerThread(this.httpService, conn);// 处理客户端连接
                    // Workers are daemon threads, so open connections do not keep the process
                    // alive once the non-daemon listener has ended.
                    t.setDaemon(true);
                    t.start();
                } catch (InterruptedIOException ex) {
                    Log.e(TAG, "异常:InterruptedIOException");
                    break;
                } catch (IOException e) {
                    Log.e(TAG, "I/O error initialising connection thread: " + e.getMessage());
                    break;
                }
            }
        };
    };

    /**
     * Serves every request on one bound connection until it closes, fails or the thread is
     * interrupted, then shuts the connection down.
     */
    static class WorkerThread extends Thread {
        private final HttpService httpservice;
        private final HttpServerConnection conn;

        public WorkerThread(final HttpService httpservice, final HttpServerConnection conn) {
            super();
            this.httpservice = httpservice;
            this.conn = conn;
        };

        @Override
        public void run() {
            System.out.println("New connection thread");
            // One context per connection, reused across all the requests this connection carries.
            HttpContext context = new BasicHttpContext(null);
            try {
                // handleRequest reads one request, runs the matching handler and writes the
                // response. When the reuse strategy rejects keep-alive, the connection is closed,
                // isOpen turns false and the loop ends.
                while (!Thread.interrupted() && this.conn.isOpen()) {
                	Log.d(TAG, "WorkerThread.run() Thread.name = " + Thread.currentThread().getName());
                	this.httpservice.handleRequest(this.conn, context);
                }
            } catch (ConnectionClosedException ex) {
                System.err.println("Client closed connection");
            } catch (IOException ex) {
                System.err.println("I/O error: " + ex.getMessage());
            } catch (HttpException ex) {
                System.err.println("Unrecoverable HTTP protocol violation: " + ex.getMessage());
            } finally {
                try {
                    // The finally block runs on every exit path, so the socket is always released.
                    // shutdown closes it without flushing pending output.
                    this.conn.shutdown();
                } catch (IOException ignore) {}
            }
        };
    };
    
    /**
     * Serves font files cache-first. GET checks getResourceCache; on a miss it fetches from the
     * remote host and caches the body; on a hit it returns the cached bytes. The outcomes are 503
     * when the network check fails, the remote status with no body when it is not 200, 502 for any
     * other exception, and 501 through HttpService for a method other than GET.
     */
    static class WebServiceFontHandler implements HttpRequestHandler {
        public WebServiceFontHandler() {};

        public void handle(final HttpRequest request, final HttpResponse response, final HttpContext context) throws HttpException, IOException {
        	long starttime = System.currentTimeMillis();// 开始时间
            // Upper-casing with Locale.ENGLISH makes "get" compare equal to "GET" whatever the
            // device locale; a locale such as Turkish would change how "i" is cased.
            String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
            // This is the request target, path plus query. It becomes both the cache key and the
            // suffix of the remote URL.
            String uri = request.getRequestLine().getUri();
            Log.i(TAG, uri + "(" + this.getClass().getName() + ") 请求处理器，处理请求开始...");
            byte[] resourceCacheBytes = null;
            // Only GET consults the cache, so any other method always takes the network path
            // below.
            if ("GET".equals(method)) {
                resourceCacheBytes = getResourceCache(uri);
            }
            if (resourceCacheBytes == null) {// 资源缓存不存在或发出POST请求，向远程服务器发出请求
                Log.d(TAG, uri + " 未命中缓存，向远程服务器发出请求...");
                try {
                    // When the network check fails, the response is 503 with no body and nothing
                    // is fetched.
                    if (Utils.checkNetWorkState()) {
                        String url = "http://shop.example" + uri;
                        HashMap<String, String> requestHeadersMap = new HashMap<String, String>();
                        // Only User-Agent is forwarded. getHeaders returns an empty array when the
                        // header is absent, so the loop then adds nothing.
                        Header[] headers = request.getHeaders("User-Agent");
                        for (Header header : headers) {
                            requestHeadersMap.put(header.getName(), header.getValue());
                        }
                        // Gzip is requested only for the types that decorateResponseHeaders labels
                        // gzip, so the encoding the client is told matches the bytes passed
                        // through.
                        if (uri.matches(".*\\.html.*") || uri.matches(".*\\.css.*") || uri.matches(".*\\.js.*")) {
                        	requestHeadersMap.put("Accept-Encoding", "gzip, deflate, sdch");
                        }
                        // The client comes from a shared manager, and the timeouts are set on it
                        // each time: 30 s connect, 30 s write, 50 s read. Every handler writes the
                        // same values.
                        OkHttpClient client = OkHttpClientManager.getInstance(Utils.mContext).getOkHttpClient();// 获取默认的OkHttpClient
                        client.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
                    	client.setWriteTimeout(30000, TimeUnit.MILLISECONDS);
                    	client.setReadTimeout(50000, TimeUnit.MILLISECONDS);
                        Response oKHttpResponse = null;
                        if ("GET".equals(method)) {
                        	oKHttpResponse = new OkHttpRequest.Builder().url(url).params(null).headers(requestHeadersMap).tag(null).get();
                        } else{
                        	// Thrown inside the try but rethrown by the first catch, so
                        	// HttpService turns it into a 501 response instead of the generic 502.
                        	throw new MethodNotSupportedException(method + " method not supported");
                        }
                        // Only exactly 200 is relayed with a body. A 304 or 404 from the remote is
                        // copied as the status alone, and its body is closed.
                        if (oKHttpResponse.code() == HttpStatus.SC_OK) {
                            response.setStatusCode(HttpStatus.SC_OK);
                            HashMap<String, String> responseHeadersMap = decorateResponseHeaders(uri, method);
                            for (Iterator<Entry<String, String>> iter = responseHeadersMap.entrySet().iterator(); iter.hasNext();) {
                                Map.Entry<String, String> entry = iter.next();
                                response.setHeader(entry.getKey(), entry.getValue());
                            }
                            ResponseBody responseBody = oKHttpResponse.body();
                            // bytes() reads the whole remote body into memory and closes it; the
                            // same array feeds both the response entity and the cache.
                            byte[] responseBodyBytes = responseBody.bytes();
                            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(responseBodyBytes);
                            response.setEntity(byteArrayEntity);
                            // The cache is written after the entity is set, so the client gets the
                            // body even when this call stores nothing.
                            updateResourceCache(uri, responseBodyBytes);
                        } else {
                            Log.e(TAG, "oKHttpResponse.code() error statuscode=" + oKHttpResponse.code());
                            response.setStatusCode(oKHttpResponse.code());
                            // Closing the unread body releases the OkHttp connection that would
                            // otherwise stay held.
                            oKHttpResponse.body().close();
                        }
                    } else {
                    	response.setStatusCode(HttpStatus.SC_SERVICE_UNAVAILABLE);
                    }
                } catch (MethodNotSupportedException e) {
                	throw e;
                } catch (Exception e) {
                	// Any other failure, such as a timeout or an I/O error from the remote fetch,
                	// becomes 502 with no body.
                	response.setStatusCode(HttpStatus.SC_BAD_GATEWAY);
                	Log.e(TAG, uri + " 异常："+e.getMessage()+"，请求处理器，处理请求失败");
                }
            }else{ 
            	Log.d(TAG, uri + " 命中缓存，将缓存作为响应消息实体返回...");
                // The cache is read only for GET, so a hit always arrives here with method GET.
                if (method.equals("GET")) {
                    response.setStatusCode(HttpStatus.SC_OK);
                    HashMap<String, String> responseHeadersMap = decorateResponseHeaders(uri, method);
                    for (Iterator<Entry<String, String>> iter = responseHeadersMap.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry<String, String> entry = iter.next();
                        response.setHeader(entry.getKey(), entry.getValue());
                    }
                    // Headers come from the URI extension, not from the cache entry, so a cached
                    // image is labelled from its URI.
                    ByteArrayEntity byteArrayEntity = new ByteArrayEntity(resourceCacheBytes);
                    response.setEntity(byteArrayEntity);
                } else {
                    throw new MethodNotSupportedException(method + " method not supported");
                }
            }
            Log.d(TAG, uri + " 请求处理器，处理请求完成...，耗时 = "+(System.currentTimeMillis()-starttime)/1000f+" 秒");
        };
    }

    /**
     * Catch-all handler for every path the other patterns miss. It reads the cache only when the
     * network check fails. With the network up it forwards GET, and POST with its body and a few
     * headers, to the remote host and caches 200 GET bodies. Any other method gives 501. A failed
     * fetch is answered with 200 and a retry-button page instead of an error status.
     */
    static class WebServiceHandler implements HttpRequestHandler {
        public WebServiceHandler() {};

        public void handle(final HttpRequest request, final HttpResponse response, final HttpContext context) throws HttpException, IOException {
        	long starttime = System.currentTimeMillis();// 开始时间
            String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
            String uri = request.getRequestLine().getUri();
            Log.i(TAG, uri + "(" + this.getClass().getName() + ") 请求处理器，处理请求开始...");
            byte[] resourceCacheBytes = null;
            // With the network up, GET always goes to the remote host and the cache is ignored.
            // Offline, a cache miss falls through to the check below and returns 503.
            if (!Utils.checkNetWorkState() && "GET".equals(method)) {
                resourceCacheBytes = getResourceCache(uri);
            }
            if (resourceCacheBytes == null) {// 资源缓存不存在或发出POST请求，向远程服务器发出请求
                Log.d(TAG, uri + " 未命中缓存，向远程服务器发出请求...");
                try {
                    if (Utils.checkNetWorkState()) {
                        String url = "http://shop.example" + uri;
                        HashMap<String, String> requestHeadersMap = new HashMap<String, String>();
                        Header[] headers = request.getHeaders("User-Agent");
                        for (Header header : headers) {
                            requestHeadersMap.put(header.getName(), header.getValue());
                        }
                        if (uri.matches(".*\\.html.*") || uri.matches(".*\\.css.*") || uri.matches(".*\\.js.*")) {
                        	requestHeadersMap.put("Accept-Encoding", "gzip, deflate, sdch");
                        }
                        Response oKHttpResponse = null;
                        OkHttpClient client = OkHttpClientManager.getInstance(Utils.mContext).getOkHttpClient();// 获取默认的OkHttpClient
                        if ("GET".equals(method)) {
                            client.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
                        	client.setWriteTimeout(30000, TimeUnit.MILLISECONDS);
                        	client.setReadTimeout(50000, TimeUnit.MILLISECONDS);
                        	oKHttpResponse = new OkHttpRequest.Builder().url(url).params(null).headers(requestHeadersMap).tag(null).get();
                        } else if("POST".equals(method)){
                        	Log.d(TAG, url+" POST Request");
                        	client.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
                        	client.setWriteTimeout(30000, TimeUnit.MILLISECONDS);
                        	client.setReadTimeout(50000, TimeUnit.MILLISECONDS);
                        	MediaType mediaType = null;
                        	// getHeaders matches names case-insensitively, but the equals test
                        	// keeps only the exact spelling "Content-Type". A lowercase
                        	// "content-type" is found and then skipped, leaving mediaType null.
                        	// When a name repeats, the last value wins in the map.
                        	Header[] contenttypeheaders = request.getHeaders("Content-Type");
                            for (Header header : contenttypeheaders) {
                            	if("Content-Type".equals(header.getName())){
                            		mediaType = MediaType.parse(header.getValue());
                            		requestHeadersMap.put(header.getName(), header.getValue());
                            	}
                            }
                            // Accept and Accept-Language are copied the same way, only under their
                            // exact spellings; any other request header besides User-Agent is not
                            // forwarded.
                            Header[] acceptheaders = request.getHeaders("Accept");
                            for (Header header : acceptheaders) {
                            	if("Accept".equals(header.getName())){
                            		requestHeadersMap.put(header.getName(), header.getValue());
                            	}
                            }
                            Header[] acceptLanguageheaders = request.getHeaders("Accept-Language");
                            for (Header header : acceptLanguageheaders) {
                            	if("Accept-Language".equals(header.getName())){
                            		requestHeadersMap.put(header.getName(), header.getValue());
                            	}
                            }
                            // For POST, HttpCore's default request factory creates an
                            // entity-enclosing request, so the cast holds on this branch.
                            HttpEntity postEntity = ((BasicHttpEntityEnclosingRequest) request).getEntity();
                            InputStream inputStream = postEntity.getContent();
                            // Copies the whole body into memory in 512-byte reads. read returns -1
                            // only at end of stream, and a read of 0 just loops again.
                            ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
                            byte[] buffer = new byte[512];
                            int len = 0;
                            while ((len = inputStream.read(buffer)) > -1) {
                                baos.write(buffer, 0, len);
                            }
                            baos.flush();
                            byte[] postEntityBytes = baos.toByteArray();
                            long closestarttime = System.currentTimeMillis();// 开始时间
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (baos != null) {
                            	baos.close();
                            }
                            Log.d(TAG, uri + " 请求处理器，释放in、baos完成...，耗时 = "+(System.currentTimeMillis()-closestarttime)/1000f+" 秒");
                            // The buffered bytes and the parsed media type become the body of the
                            // outgoing POST.
                            oKHttpResponse = new OkHttpRequest.Builder().url(url).params(null).headers(requestHeadersMap).mediaType(mediaType).bytes(postEntityBytes).post();
                        	Log.d(TAG, url+" POST Request oKHttpResponse.code()="+oKHttpResponse.code());
                        }else{
                        	throw new MethodNotSupportedException(method + " method not supported");
                        }
                        if (oKHttpResponse.code() == HttpStatus.SC_OK) {
                            response.setStatusCode(HttpStatus.SC_OK);
                            HashMap<String, String> responseHeadersMap = decorateResponseHeaders(uri, method);
                            for (Iterator<Entry<String, String>> iter = responseHeadersMap.entrySet().iterator(); iter.hasNext();) {
                                Map.Entry<String, String> entry = iter.next();
                                response.setHeader(entry.getKey(), entry.getValue());
                            }
                            ResponseBody responseBody = oKHttpResponse.body();
                            byte[] responseBodyBytes = responseBody.bytes();
                            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(responseBodyBytes);
                            response.setEntity(byteArrayEntity);
                            // Only GET bodies are cached. POST responses are relayed but never
                            // stored.
                            if ("GET".equals(method)) {
                            	updateResourceCache(uri, responseBodyBytes);
                            }
                        } else {
                        	if("GET".equals(method)){
                        		Log.e(TAG, "oKHttpResponse.code() error statuscode=" + oKHttpResponse.code());
                        	}else if("POST".equals(method)){
                        		Log.e(TAG, "POST Request oKHttpResponse.code() error statuscode=" + oKHttpResponse.code());
                        	}
                        	// A non-200 status is relayed to the client with no body, for GET and
                        	// POST alike.
                        	response.setStatusCode(oKHttpResponse.code());
                        	oKHttpResponse.body().close();
                        }
                    } else {
                    	response.setStatusCode(HttpStatus.SC_SERVICE_UNAVAILABLE);
                    }
                } catch (MethodNotSupportedException e) {
                	throw e;
                } catch (Exception e) {
                	// Unlike the other handlers, any failure here answers 200 with a page. Headers
                	// still come from the URI extension, so "/index.html" gets
                	// text/html;charset=utf-8, and a URI with no known extension gets no
                	// Content-Type.
                	response.setStatusCode(HttpStatus.SC_OK);
                	HashMap<String, String> responseHeadersMap = decorateResponseHeaders(uri, method);
                    for (Iterator<Entry<String, String>> iter = responseHeadersMap.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry<String, String> entry = iter.next();
                        response.setHeader(entry.getKey(), entry.getValue());
                    }
                    // Without this line an html, js or css URI would claim gzip for a plain-text
                    // body.
                    response.removeHeaders("Content-Encoding");// 重试页是未压缩的文本
                    // The retry target is the remote URL, so clicking the button leaves this local
                    // server.
                    String url = "http://shop.example"+uri;
                    // 转义后再放入 onclick 属性内的 JS 字符串
                    String safeUrl = url.replace("\\", "\\\\").replace("&", "&amp;").replace("'", "&#39;").replace("\"", "\\&quot;");
                    // The onclick attribute is single-quoted, and the URL sits in a double-quoted
                    // JavaScript string inside it.
                    String responseStr = "<input style='margin:0 auto;' type='button' value='网络连接失败，请重试' onclick='javascript:location.href=\"" + safeUrl +"\"' " + "/>";
                	// getBytes uses the platform default charset, which is UTF-8 on Android,
                	// matching the charset the html header declares.
                	byte[] responseBodyBytes = responseStr.getBytes();
                	ByteArrayEntity byteArrayEntity = new ByteArrayEntity(responseBodyBytes);
                    response.setEntity(byteArrayEntity);
                	Log.e(TAG, uri + " 异常："+e.getMessage()+"，请求处理器，处理请求失败");
                }
            }else{
            	// The cache is read only for offline GET, so this branch runs only when the
            	// network check has failed.
            	Log.d(TAG, uri + " 命中缓存，将缓存作为响应消息实体返回...");
                if (method.equals("GET")) {
                    response.setStatusCode(HttpStatus.SC_OK);
                    HashMap<String, String> responseHeadersMap = decorateResponseHeaders(uri, method);
                    for (Iterator<Entry<String, String>> iter = responseHeadersMap.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry<String, String> entry = iter.next();
                        response.setHeader(entry.getKey(), entry.getValue());
                    }
                    ByteArrayEntity byteArrayEntity = new ByteArrayEntity(resourceCacheBytes);
                    response.setEntity(byteArrayEntity);
                } else if(method.equals("POST")){
                	Log.d(TAG, "POST Request TODO");
                }else {
                    throw new MethodNotSupportedException(method + " method not supported");
                }
            }
            Log.d(TAG, uri + " 请求处理器，处理请求完成...，耗时 = "+(System.currentTimeMillis()-starttime)/1000f+" 秒");
        };
    }

    static class WebServicePlugHandler implements HttpRequestHandler {
        public WebServicePlugHandler() {};

        public void handle(final HttpRequest request, final HttpResponse response, final HttpContext context) throws HttpException, IOException {
        	long starttime = System.currentTimeMillis();// 开始时间
            String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
            String uri = request.getRequestLine().getUri();
            Log.i(TAG, uri + "(" + this.getClass().getName() + ") 请求处理器，处理请求开始...");
            byte[] resourceCacheBytes = null;
            // As in the font handler, only GET reads the cache, and the key covers the full URI
            // with its query.
            if ("GET".equals(method)) {
                resourceCacheBytes = getResourceCache(uri);
            }
            if (resourceCacheBytes == null) {// 资源缓存不存在或发出POST请求，向远程服务器发出请求
                Log.d(TAG, uri + " 未命中缓存，向远程服务器发出请求...");
                try {
                    if (Utils.checkNetWorkState()) {
                        if ("GET".equals(method)) {
                            // The remote URL is built only for GET, after the network check has
                            // passed.
                            String url = "http://shop.example" + uri;
                            HashMap<String, String> requestHeadersMap = new HashMap<String, String>();
                            Header[] headers = request.getHeaders("User-Agent");
                            for (Header header : headers) {
                                requestHeadersMap.put(header.getName(), header.getValue());
                            }
                            // Plug files are often .js or .css, and then gzip is requested to
                            // match the Content-Encoding header added below.
                            if (uri.matches(".*\\.html.*") || uri.matches(".*\\.css.*") || uri.matches(".*\\.js.*")) {
                            	requestHeadersMap.put("Accept-Encoding", "gzip, deflate, sdch");
							}
                            OkHttpClient client = OkHttpClientManager.getInstance(Utils.mContext).getOkHttpClient();// 获取默认的OkHttpClient
                            client.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
                        	client.setWriteTimeout(30000, TimeUnit.MILLISECONDS);
                        	client.setReadTimeout(50000, TimeUnit.MILLISECONDS);
                            // The response is used at once, so this call returns the finished
                            // remote response rather than a callback.
                            Response oKHttpResponse = new OkHttpRequest.Builder().url(url).params(null).headers(requestHeadersMap).tag(null).get();
                            if (oKHttpResponse.code() == HttpStatus.SC_OK) {
                                response.setStatusCode(HttpStatus.SC_OK);
                                HashMap<String, String> responseHeadersMap = decorateResponseHeaders(uri, method);
                                for (Iterator<Entry<String, String>> iter = responseHeadersMap.entrySet().iterator(); iter.hasNext();) {
                                    Map.Entry<String, String> entry = iter.next();
                                    response.setHeader(entry.getKey(), entry.getValue());
                                }
                                ResponseBody responseBody = oKHttpResponse.body();
                                byte[] responseBodyBytes = responseBody.bytes();
                                ByteArrayEntity byteArrayEntity = new ByteArrayEntity(responseBodyBytes);
                                response.setEntity(byteArrayEntity);
                                // The body is stored under the extension rules of
                                // updateResourceCache; a plug file with no listed extension is
                                // served but not cached.
                                updateResourceCache(uri, responseBodyBytes);
                            } else {
                                Log.e(TAG, "oKHttpResponse.code() error statuscode=" + oKHttpResponse.code());
                                response.setStatusCode(oKHttpResponse.code());
                                oKHttpResponse.body().close();
                            }
                        } else if("POST".equals(method)){
                        	Log.d(TAG, "POST Request TODO");
                        }else{
                        	throw new MethodNotSupportedException(method + " method not supported");
                        }
                    } else {
                    	response.setStatusCode(HttpStatus.SC_SERVICE_UNAVAILABLE);
                    }
                } catch (MethodNotSupportedException e) {
                	throw e;
                } catch (Exception e) {
                	// Timeouts, I/O errors and other exceptions from the fetch all become 502 with
                	// no body.
                	response.setStatusCode(HttpStatus.SC_BAD_GATEWAY);
                	Log.e(TAG, uri + " 异常："+e.getMessage()+"，请求处理器，处理请求失败");
                }
            }else {
            	Log.d(TAG, uri + " 命中缓存，将缓存作为响应消息实体返回...");
                if (method.equals("GET")) {
                    response.setStatusCode(HttpStatus.SC_OK);
                    HashMap<String, String> responseHeadersMap = decorateResponseHeaders(uri, method);
                    for (Iterator<Entry<String, String>> iter = responseHeadersMap.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry<String, String> entry = iter.next();
                        response.setHeader(entry.getKey(), entry.getValue());
                    }
                    // A cache hit sends the stored bytes with the same headers a fresh fetch would
                    // get.
                    ByteArrayEntity byteArrayEntity = new ByteArrayEntity(resourceCacheBytes);
                    response.setEntity(byteArrayEntity);
                } else if(method.equals("POST")){
                	Log.d(TAG, "POST Request TODO");
                }else {
                    throw new MethodNotSupportedException(method + " method not supported");
                }
            }
            Log.d(TAG, uri + " 请求处理器，处理请求完成...，耗时 = "+(System.currentTimeMillis()-starttime)/1000f+" 秒");
        };
    }

    static class WebServiceJsHandler implements HttpRequestHandler {
        public WebServiceJsHandler() {};

        public void handle(final HttpRequest request, final HttpResponse response, final HttpContext context) throws HttpException, IOException {
        	long starttime = System.currentTimeMillis();// 开始时间
            String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
            String uri = request.getRequestLine().getUri();
            Log.i(TAG, uri + "(" + this.getClass().getName() + ") 请求处理器，处理请求开始...");
            byte[] resourceCacheBytes = null;
            // The cache lookup comes before the network check, so a cached script is served even
            // when the device is offline.
            if ("GET".equals(method)) {
                resourceCacheBytes = getResourceCache(uri);
            }
            if (resourceCacheBytes == null) {// 资源缓存不存在或发出POST请求，向远程服务器发出请求
                Log.d(TAG, uri + " 未命中缓存，向远程服务器发出请求...");
                try {
                    if (Utils.checkNetWorkState()) {
                        if ("GET".equals(method)) {
                            String url = "http://shop.example" + uri;
                            HashMap<String, String> requestHeadersMap = new HashMap<String, String>();
                            Header[] headers = request.getHeaders("User-Agent");
                            for (Header header : headers) {
                                requestHeadersMap.put(header.getName(), header.getValue());
                            }
                            // A "/js/app.js" request matches here, so gzip is requested, and
                            // decorateResponseHeaders later labels the relayed bytes gzip.
                            if (uri.matches(".*\\.html.*") || uri.matches(".*\\.css.*") || uri.matches(".*\\.js.*")) {// js
                            	requestHeadersMap.put("Accept-Encoding", "gzip, deflate, sdch");
                            }
                            OkHttpClient client = OkHttpClientManager.getInstance(Utils.mContext).getOkHttpClient();// 获取默认的OkHttpClient
                            client.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
                        	client.setWriteTimeout(30000, TimeUnit.MILLISECONDS);
                        	client.setReadTimeout(50000, TimeUnit.MILLISECONDS);
                            // The header map holds only User-Agent and, for matching URIs,
                            // Accept-Encoding.
                            Response oKHttpResponse = new OkHttpRequest.Builder().url(url).params(null).headers(requestHeadersMap).tag(null).get();
                            if (oKHttpResponse.code() == HttpStatus.SC_OK) {
                                response.setStatusCode(HttpStatus.SC_OK);
                                HashMap<String, String> responseHeadersMap = decorateResponseHeaders(uri, method);
                                for (Iterator<Entry<String, String>> iter = responseHeadersMap.entrySet().iterator(); iter.hasNext();) {
                                    Map.Entry<String, String> entry = iter.next();
                                    response.setHeader(entry.getKey(), entry.getValue());
                                }
                                ResponseBody responseBody = oKHttpResponse.body();
                                byte[] responseBodyBytes = responseBody.bytes();
                                ByteArrayEntity byteArrayEntity = new ByteArrayEntity(responseBodyBytes);
                                response.setEntity(byteArrayEntity);
                                // The raw bytes are stored as is, so a later hit returns the same
                                // compressed body under the same gzip header.
                                updateResourceCache(uri, responseBodyBytes);
                            } else {
                                Log.e(TAG, "oKHttpResponse.code() error statuscode=" + oKHttpResponse.code());
                                response.setStatusCode(oKHttpResponse.code());
                                oKHttpResponse.body().close();
                            }
                        } else if("POST".equals(method)){
                        	Log.d(TAG, "POST Request TODO");
                        } else{
                        	throw new MethodNotSupportedException(method + " method not supported");
                        }
                    } else {
                    	response.setStatusCode(HttpStatus.SC_SERVICE_UNAVAILABLE);
                    }
                } catch (MethodNotSupportedException e) {
                	throw e;
                } catch (Exception e) {
                	// A failed fetch leaves a script request with 502 and no body, unlike the
                	// retry page of the catch-all handler.
                	response.setStatusCode(HttpStatus.SC_BAD_GATEWAY);
                	Log.e(TAG, uri + " 异常："+e.getMessage()+"，请求处理器，处理请求失败");
                }
            }else{
            	Log.d(TAG, uri + " 命中缓存，将缓存作为响应消息实体返回...");
                if (method.equals("GET")) {
                    response.setStatusCode(HttpStatus.SC_OK);
                    HashMap<String, String> responseHeadersMap = decorateResponseHeaders(uri, method);
                    for (Iterator<Entry<String, String>> iter = responseHeadersMap.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry<String, String> entry = iter.next();
                        response.setHeader(entry.getKey(), entry.getValue());
                    }
                    // The cached bytes go back unchanged; for js they are the same body that was
                    // sent for the original fetch.
                    ByteArrayEntity byteArrayEntity = new ByteArrayEntity(resourceCacheBytes);
                    response.setEntity(byteArrayEntity);
                } else if(method.equals("POST")){
                    Log.d(TAG, "POST Request TODO");
                }else {
                    throw new MethodNotSupportedException(method + " method not supported");
                }
            }
            Log.d(TAG, uri + " 请求处理器，处理请求完成...，耗时 = "+(System.currentTimeMillis()-starttime)/1000f+" 秒");
        };
    }

    static class WebServiceCssHandler implements HttpRequestHandler {
        public WebServiceCssHandler() {};

        public void handle(final HttpRequest request, final HttpResponse response, final HttpContext context) throws HttpException, IOException {
        	long starttime = System.currentTimeMillis();// 开始时间
            String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
            String uri = request.getRequestLine().getUri();
            Log.i(TAG, uri + "(" + this.getClass().getName() + ") 请求处理器，处理请求开始...");
            byte[] resourceCacheBytes = null;
            // A cached stylesheet is served before any network check, so it stays available
            // offline.
            if ("GET".equals(method)) {
                resourceCacheBytes = getResourceCache(uri);
            }
            if (resourceCacheBytes == null) {// 资源缓存不存在或发出POST请求，向远程服务器发出请求
                Log.d(TAG, uri + " 未命中缓存，向远程服务器发出请求...");
                try {
                    if (Utils.checkNetWorkState()) {
                        if ("GET".equals(method)) {
                            String url = "http://shop.example" + uri;
                            HashMap<String, String> requestHeadersMap = new HashMap<String, String>();
                            Header[] headers = request.getHeaders("User-Agent");
                            for (Header header : headers) {
                                requestHeadersMap.put(header.getName(), header.getValue());
                            }
                            // CSS URIs match here, so gzip is requested, in step with the gzip
                            // Content-Encoding set for .css.
                            if (uri.matches(".*\\.html.*") || uri.matches(".*\\.css.*") || uri.matches(".*\\.js.*")) {
                            	requestHeadersMap.put("Accept-Encoding", "gzip, deflate, sdch");
                            }
                            OkHttpClient client = OkHttpClientManager.getInstance(Utils.mContext).getOkHttpClient();// 获取默认的OkHttpClient
                            client.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
                        	client.setWriteTimeout(30000, TimeUnit.MILLISECONDS);
                        	client.setReadTimeout(50000, TimeUnit.MILLISECONDS);
                            // The request carries only the forwarded User-Agent and the gzip
                            // request header.
                            Response oKHttpResponse = new OkHttpRequest.Builder().url(url).params(null).headers(requestHeadersMap).tag(null).get();
                            if (oKHttpResponse.code() == HttpStatus.SC_OK) {
                                response.setStatusCode(HttpStatus.SC_OK);
                                HashMap<String, String> responseHeadersMap = decorateResponseHeaders(uri, method);
                                for (Iterator<Entry<String, String>> iter = responseHeadersMap.entrySet().iterator(); iter.hasNext();) {
                                    Map.Entry<String, String> entry = iter.next();
                                    response.setHeader(entry.getKey(), entry.getValue());
                                }
                                ResponseBody responseBody = oKHttpResponse.body();
                                byte[] responseBodyBytes = responseBody.bytes();
                                ByteArrayEntity byteArrayEntity = new ByteArrayEntity(responseBodyBytes);
                                response.setEntity(byteArrayEntity);
                                // CSS is stored as raw bytes under the MD5 of the URI.
                                updateResourceCache(uri, responseBodyBytes);
                            } else {
                                Log.e(TAG, "oKHttpResponse.code() error statuscode=" + oKHttpResponse.code());
                                response.setStatusCode(oKHttpResponse.code());
                                oKHttpResponse.body().close();
                            }
                        } else if("POST".equals(method)){
                        	Log.d(TAG, "POST Request TODO");
                        }else{
                        	throw new MethodNotSupportedException(method + " method not supported");
                        }
                    } else {
                    	response.setStatusCode(HttpStatus.SC_SERVICE_UNAVAILABLE);
                    }
                } catch (MethodNotSupportedException e) {
                	throw e;
                } catch (Exception e) {
                	// Any exception during the fetch gives 502 with no body.
                	response.setStatusCode(HttpStatus.SC_BAD_GATEWAY);
                	Log.e(TAG, uri + " 异常："+e.getMessage()+"，请求处理器，处理请求失败");
                }
            }else{
            	Log.d(TAG, uri + " 命中缓存，将缓存作为响应消息实体返回...");
                if (method.equals("GET")) {
                    response.setStatusCode(HttpStatus.SC_OK);
                    HashMap<String, String> responseHeadersMap = decorateResponseHeaders(uri, method);
                    for (Iterator<Entry<String, String>> iter = responseHeadersMap.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry<String, String> entry = iter.next();
                        response.setHeader(entry.getKey(), entry.getValue());
                    }
                    // The cached bytes go back as the entity; Content-Length is added later by the
                    // ResponseContent interceptor.
                    ByteArrayEntity byteArrayEntity = new ByteArrayEntity(resourceCacheBytes);
                    response.setEntity(byteArrayEntity);
                } else if(method.equals("POST")){
                	Log.d(TAG, "POST Request TODO");
                }else {
                    throw new MethodNotSupportedException(method + " method not supported");
                }
            }
            Log.d(TAG, uri + " 请求处理器，处理请求完成...，耗时 = "+(System.currentTimeMillis()-starttime)/1000f+" 秒");
        };
    }

    static class WebServiceImageHandler implements HttpRequestHandler {
        public WebServiceImageHandler() {};

        public void handle(final HttpRequest request, final HttpResponse response, final HttpContext context) throws HttpException, IOException {
        	long starttime = System.currentTimeMillis();// 开始时间
            String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
            String uri = request.getRequestLine().getUri();
            Log.i(TAG, uri + "(" + this.getClass().getName() + ") 请求处理器，处理请求开始...");
            byte[] resourceCacheBytes = null;
            if ("GET".equals(method)) {
                // For PNG and JPEG a hit returns a fresh encoding at quality 100, which can differ
                // in size from the original file. A GIF always misses and is refetched.
                resourceCacheBytes = getResourceCache(uri);
            }
            if (resourceCacheBytes == null) {// 资源缓存不存在或发出POST请求，向远程服务器发出请求
                Log.d(TAG, uri + " 未命中缓存，向远程服务器发出请求...");
                try {
                    if (Utils.checkNetWorkState()) {
                        if ("GET".equals(method)) {// GET
                            String url = "http://shop.example" + uri;
                            HashMap<String, String> requestHeadersMap = new HashMap<String, String>();
                            Header[] headers = request.getHeaders("User-Agent");
                            for (Header header : headers) {
                                requestHeadersMap.put(header.getName(), header.getValue());
                            }
                            // Image URIs normally fail this test, so no gzip is requested and the
                            // image bytes are relayed as the remote sent them.
                            if (uri.matches(".*\\.html.*") || uri.matches(".*\\.css.*") || uri.matches(".*\\.js.*")) {
                            	requestHeadersMap.put("Accept-Encoding", "gzip, deflate, sdch");
                            }
                            OkHttpClient client = OkHttpClientManager.getInstance(Utils.mContext).getOkHttpClient();// 获取默认的OkHttpClient
                            client.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
                        	client.setWriteTimeout(30000, TimeUnit.MILLISECONDS);
                        	client.setReadTimeout(50000, TimeUnit.MILLISECONDS);
                            // The shared client has just been given the same 30/30/50 s timeouts
                            // as in every other handler.
                            Response oKHttpResponse = new OkHttpRequest.Builder().url(url).params(null).headers(requestHeadersMap).tag(null).get();
                            if (oKHttpResponse.code() == HttpStatus.SC_OK) {
                                response.setStatusCode(HttpStatus.SC_OK);
                                HashMap<String, String> responseHeadersMap = decorateResponseHeaders(uri, method);
                                for (Iterator<Entry<String, String>> iter = responseHeadersMap.entrySet().iterator(); iter.hasNext();) {
                                    Map.Entry<String, String> entry = iter.next();
                                    response.setHeader(entry.getKey(), entry.getValue());
                                }
                                ResponseBody responseBody = oKHttpResponse.body();
                                // The full image is buffered in memory before it is sent.
                                byte[] responseBodyBytes = responseBody.bytes();
                                ByteArrayEntity byteArrayEntity = new ByteArrayEntity(responseBodyBytes);
                                response.setEntity(byteArrayEntity);
                                // A 1.2 MB image is relayed but skipped by the size limit in
                                // updateResourceCache, so it is fetched again on every request.
                                updateResourceCache(uri, responseBodyBytes);
                            } else {
                                Log.e(TAG, "oKHttpResponse.code() error statuscode=" + oKHttpResponse.code());
                                response.setStatusCode(oKHttpResponse.code());
                                oKHttpResponse.body().close();
                            }
                        } else if("POST".equals(method)){
                        	Log.d(TAG, "POST Request TODO");
                        }else{
                        	throw new MethodNotSupportedException(method + " method not supported");
                        }
                    } else {
                    	response.setStatusCode(HttpStatus.SC_SERVICE_UNAVAILABLE);
                    }
                } catch (MethodNotSupportedException e) {
                	throw e;
                } catch (Exception e) {
                	// Failures give 502 with no body, so the page shows a broken image rather than
                	// a retry page.
                	response.setStatusCode(HttpStatus.SC_BAD_GATEWAY);
                	Log.e(TAG, uri + " 异常："+e.getMessage()+"，请求处理器，处理请求失败");
                }
            }else{
            	Log.d(TAG, uri + " 命中缓存，将缓存作为响应消息实体返回...");
                if (method.equals("GET")) {
                    response.setStatusCode(HttpStatus.SC_OK);
                    HashMap<String, String> responseHeadersMap = decorateResponseHeaders(uri, method);
                    for (Iterator<Entry<String, String>> iter = responseHeadersMap.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry<String, String> entry = iter.next();
                        response.setHeader(entry.getKey(), entry.getValue());
                    }
                    // Headers come from the URI, so a cached PNG gets image/png and the ten-year
                    // max-age.
                    ByteArrayEntity byteArrayEntity = new ByteArrayEntity(resourceCacheBytes);
                    response.setEntity(byteArrayEntity);
                } else if(method.equals("POST")){
                    Log.d(TAG, "POST Request TODO");
                } else {
                    throw new MethodNotSupportedException(method + " method not supported");
                }
            }
            Log.d(TAG, uri + " 请求处理器，处理请求完成...，耗时 = "+(System.currentTimeMillis()-starttime)/1000f+" 秒");
        };
    }

    static class WebServiceCaptchaHandler implements HttpRequestHandler {
        public WebServiceCaptchaHandler() {};

        public void handle(final HttpRequest request, final HttpResponse response, final HttpContext context) throws HttpException, IOException {
        	long starttime = System.currentTimeMillis();// 开始时间
            String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
            String uri = request.getRequestLine().getUri();
            Log.i(TAG, uri + "(" + this.getClass().getName() + ") 请求处理器，处理请求开始...");
            try {
                // The network check comes before the method check, so when it fails any method,
                // even an unsupported one, gets 503.
                if (Utils.checkNetWorkState()) {
                    if ("GET".equals(method)) {// GET
                        String url = "http://shop.example" + uri;
                        HashMap<String, String> requestHeadersMap = new HashMap<String, String>();
                        Header[] headers = request.getHeaders("User-Agent");
                        for (Header header : headers) {
                            requestHeadersMap.put(header.getName(), header.getValue());
                        }
                        // This handler passes the application context to the manager, while the
                        // other handlers pass Utils.mContext directly.
                        OkHttpClient client = OkHttpClientManager.getInstance(Utils.mContext.getApplicationContext()).getOkHttpClient();// 获取默认的OkHttpClient
                        client.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
                    	client.setWriteTimeout(30000, TimeUnit.MILLISECONDS);
                    	client.setReadTimeout(50000, TimeUnit.MILLISECONDS);
                        // Only User-Agent is forwarded, and no gzip is requested, since the body
                        // is relayed as an image.
                        Response oKHttpResponse = new OkHttpRequest.Builder().url(url).params(null).headers(requestHeadersMap).tag(null).get();
                        if (oKHttpResponse.code() == HttpStatus.SC_OK) {
                            response.setStatusCode(HttpStatus.SC_OK);
                            // Content-Type is always image/png, whatever the URI says, and
                            // no-cache with must-revalidate makes the browser fetch again every
                            // time.
                            HashMap<String, String> responseHeadersMap = new HashMap<String, String>();
                            responseHeadersMap.put("Content-Type", "image/png");
                            responseHeadersMap.put("Cache-Control", "no-cache, must-revalidate"); // 必须更新源文件,而不应该从desk或memory读取
                            for (Iterator<Entry<String, String>> iter = responseHeadersMap.entrySet().iterator(); iter.hasNext();) {
                                Map.Entry<String, String> entry = iter.next();
                                response.setHeader(entry.getKey(), entry.getValue());
                            }
                            ResponseBody responseBody = oKHttpResponse.body();
                            byte[] responseBodyBytes = responseBody.bytes();
                            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(responseBodyBytes);
                            // The body is relayed but not passed to updateResourceCache, so no
                            // captcha is ever served from the cache.
                            response.setEntity(byteArrayEntity);
                        } else {
                            Log.e(TAG, "oKHttpResponse.code() error statuscode=" + oKHttpResponse.code());
                            response.setStatusCode(oKHttpResponse.code());
                            // A non-200 status is relayed, and the unread body is closed to
                            // release the connection.
                            oKHttpResponse.body().close();
                        }
                    } else {
                        // Any method other than GET is rethrown below, and HttpService answers it
                        // with 501.
                        throw new MethodNotSupportedException(method + " method not supported");
                    }
                } else {
                	response.setStatusCode(HttpStatus.SC_SERVICE_UNAVAILABLE);
                }
            } catch (MethodNotSupportedException e) {
            	throw e;
            } catch (Exception e) {
            	// Exceptions during the fetch give 502 with no body, as in the other static
            	// handlers.
            	response.setStatusCode(HttpStatus.SC_BAD_GATEWAY);
            	Log.e(TAG, uri + " 异常："+e.getMessage()+"，请求处理器，处理请求失败");
            }
            Log.d(TAG, uri + " 请求处理器，处理请求完成...，耗时 = "+(System.currentTimeMillis()-starttime)/1000f+" 秒");
        };
    }
}
