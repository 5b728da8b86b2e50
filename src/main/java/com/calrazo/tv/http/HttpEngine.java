/*
 * Abstract base that runs one HTTP request described by a RequestCommand and returns an HttpResult
 * holding a status code and, on success, the body bytes. Subclasses supply the log tag, the
 * request object and its body through three hooks. executeRequest calls createRequest, adds the
 * gzip and custom headers, then calls prepareBody, so subclass body code can rely on request
 * already existing. execute checks the command's preset code first, then runs executeRequest once
 * or twice, stopping at the first STATUS_OK. A 200 response is read into a pooled buffer until end
 * of stream or cancellation; any other status becomes an error code.
 */
package com.calrazo.tv.http;

import com.calrazo.tv.command.RequestCommand;
import com.calrazo.tv.model.HttpResult;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.system.BufferPool;
import com.calrazo.tv.system.ByteArrayBufferPool;
import com.calrazo.tv.utils.Logger;
import com.calrazo.tv.utils.NetworkProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

/**
 * http Engine :  协议引擎抽象类
 */
public abstract class HttpEngine {

    /**
     * http result code
     *
     */
    public enum HttpCode {
        /**
         * Codes below STATUS_OK describe why a request did not complete normally; execute retries
         * on any code other than STATUS_OK.
         */
        STATUS_OK(1),           // 正常状态码
        ERROR_NO_CONNECT(2),    // 未连接网络
        ERROR_NO_REGISTER(3),   // 应用未注册
        ERROR_NET_ACCESS(4),    // 网络异常
        ERROR_NET_TIMEOUT(5),   // 网络超时
        USER_CANCELLED(6),      // 调用者主动放弃
        SYSTEM_CANCELLED(7),    // 系统主动放弃
        ERROR_SERVICE_ACCESS(8); // 服务端异常

        /**
         * Integer form of the code, from 1 for STATUS_OK up to 8 for ERROR_SERVICE_ACCESS; it is
         * set here and not read in this class.
         */
        final int nativeInt;

        HttpCode(int value) {
            nativeInt = value;
        }
    }

    /**
     * Recreated by createRequest at the start of every executeRequest call, so each retry sends a
     * fresh request object.
     */
    protected HttpRequestBase request;
    /**
     * Default tag only; the constructor replaces it at once through initTag.
     */
    protected String logTag =  HttpEngine.class.getSimpleName();
    protected RequestCommand command;

    /**
     * initTag runs inside this constructor, before any subclass field initializers, so an override
     * must not rely on fields declared in the subclass.
     */
    public HttpEngine(RequestCommand command) {
        this.command = command;
        initTag();
    }

    /**
     * 子类设置logTag
     */
    protected abstract void initTag();

    /**
     * 创建Request
     */
    protected abstract void createRequest();

    /**
     * 拼装请求本体
     */
    protected abstract void prepareBody() throws UnsupportedEncodingException;

    /***
     * 执行网络请求
     *
     * @return  执行结果
     */
    protected HttpResult executeRequest() {

        // Every exit path returns this object; each branch sets its code, and its body is set only
        // after a complete, uncancelled read.
        HttpResult result = new HttpResult();
        InputStream is = null;
        ByteArrayBuffer content = null;
        byte[] recvBuff = null;
        HttpClient hc = null;

        try {

            // Setup HTTP parameters
            createRequest();

            // add compression
            if (command.isGzip()) {
                // This only asks for compression; whether the response is decompressed is decided
                // later from its Content-Encoding header.
                request.setHeader("Accept-Encoding", "gzip,deflate");
            }

            // add user define headers
            if (command.getHeaders() != null) {
                // Custom headers go in with addHeader, so they sit beside any header of the same
                // name set above instead of replacing it.
                Set<String> set = command.getHeaders().keySet();
                for (String key : set) {
                    String value = command.getHeaders().get(key);
                    request.addHeader(key, value);
                }
            }
            // Runs after createRequest so subclasses can cast and fill request; an
            // UnsupportedEncodingException thrown here lands in the generic catch as
            // ERROR_NET_ACCESS.
            prepareBody();

            // create default http client
            hc = createClient();

            HttpResponse response = null;
            StatusLine statusLine = null;
            HttpEntity entity = null;
            int responseCode;

            response = HttpClientFactory.getHttpClient().execute(request);
            statusLine = response.getStatusLine();
            responseCode = statusLine.getStatusCode();
            // Any status other than 200, including 204 and redirects, is reported as
            // ERROR_NET_ACCESS; the body is only consumed.
            if (responseCode != HttpStatus.SC_OK) {
                // The unread body is consumed so the pooled connection goes back to the pool.
                EntityUtils.consume(response.getEntity());
                result.setCode(HttpCode.ERROR_NET_ACCESS);
                return result;
            }

            result.setCode(HttpCode.STATUS_OK);

            // 看是否是 gzip 编码过的内容。
            Header[] headers = response.getAllHeaders();
            // This overwrites the command's gzip flag with what this response declared. On a
            // retry, the Accept-Encoding header above follows that flag.
            command.setGzip(false);
            // Only a Content-Encoding header whose value is exactly gzip, compared
            // case-sensitively, turns decompression on; a deflate response is read as raw bytes.
            for (int j = 0; j < headers.length; j++) {
                Header header = headers[j];
                if (header.getName().equals("Content-Encoding") &&
                        header.getValue().equals("gzip")) {
                    command.setGzip(true);
                }
            }

            // 得到接收网络数据的流句柄。
            entity = response.getEntity();
            is = entity.getContent();
            if (command.isGzip()) {
                is = new GZIPInputStream(is);
            }

            // 创建大缓冲，保已接收回来的数据
            int contentLength = -1;
            // This is only an initial capacity: a missing length (-1) becomes 4096, and the buffer
            // still grows on append if more data arrives.
            contentLength = (int)entity.getContentLength();
            if (contentLength < 0) {
                contentLength = 4096;
            }

            // 如果是 gzip 流，我们就假设解压能膨胀10倍。
            if (command.isGzip()) {
                // Example: a gzip response declaring 2000 bytes gets a 20000-byte buffer, and one
                // with no declared length gets 40960.
                contentLength = contentLength * 10;
            }

            // On success this buffer becomes the result body; the finally block hands only
            // recvBuff back to its pool.
            content = ByteArrayBufferPool.getInstance().acquire(contentLength);

            // 创建接收网络数据的缓冲区。
            recvBuff = BufferPool.acquire();
            int len = 0;
            // Cancellation is checked only between reads, so a read that is blocked waiting for
            // data is not interrupted by cancelling.
            while (!command.isCancelled()) {
                // 读回数据，并且放到缓冲区。
                len = is.read(recvBuff);
                if (len == -1) {
                    break;
                }
                content.append(recvBuff, 0, len);
            }

            // A cancelled transfer reports USER_CANCELLED and drops the partial data instead of
            // returning it.
            if (command.isCancelled()) {
                result.setCode(HttpCode.USER_CANCELLED);
                return result;
            }

            result.setBody(content);

        } catch (SocketTimeoutException e) {
            // Only a SocketTimeoutException gets the timeout code; other I/O failures fall through
            // to the generic catch as ERROR_NET_ACCESS.
            result.setCode(HttpCode.ERROR_NET_TIMEOUT);
            Logger.error(logTag, e.toString()+request.getURI(), e);

        } catch (OutOfMemoryError e) {
            // Catching the error keeps a failed allocation, such as an oversized buffer, inside
            // this method; it is reported as a network access failure.
            result.setCode(HttpCode.ERROR_NET_ACCESS);
            Logger.error(logTag, e.toString()+request.getURI(), e);

        }  catch (Exception e) {
            result.setCode(HttpCode.ERROR_NET_ACCESS);
            // request is still null when createRequest itself failed.
            Logger.error(logTag, e.toString()+command.getUrl(), e);

        } finally {
            // recvBuff goes back to BufferPool on every path, including the early returns inside
            // the try.
            if (recvBuff != null) {
                BufferPool.release(recvBuff);
                recvBuff = null;
            }
            if (is != null) {
                try {
                    // A failing close overwrites the result code, even after a read that had
                    // already succeeded.
                    is.close();
                } catch (IOException e) {
                    result.setCode(HttpCode.ERROR_NET_ACCESS);
                    Logger.error(logTag, e.toString(), e);
                }
            }
            if (hc != null) {
                ClientConnectionManager ccm = hc.getConnectionManager();
                if (ccm != null) {
                    // Only expired connections are closed here; the connection manager itself is
                    // not shut down.
                    ccm.closeExpiredConnections();
                }
            }
        }

        return result;
    }

    /**
     * 执行
     *
     * @return http result
     */
    public HttpResult execute() {

        int attempts;
        // With retry on, a failed first attempt is followed by exactly one more, and the code
        // returned is that of the last attempt made.
        if (command.needRetry()) {
            attempts = 2;
        } else {
            attempts = 1;
        }

        HttpResult res = new HttpResult();

        HttpCode code = command.getHttpCode();
        // A command that already carries a non-OK code, for example ERROR_NO_CONNECT, gets that
        // code back without any network call.
        if (code != HttpCode.STATUS_OK) {
            res.setCode(code);
            return res;
        }

        // Only STATUS_OK ends the loop early, so even USER_CANCELLED or ERROR_NET_TIMEOUT on the
        // first attempt triggers the second call when retry is on.
        for (int i = attempts; i > 0; i--) {
            res = executeRequest();
            if (res != null) {
                if (res.getCode() == HttpCode.STATUS_OK) {
                    break;
                }
            }
        }

        return res;
    }

    /**
     * Builds a new client on each call, with plain http on port 80 as the only scheme and the same
     * 20-second value for connect, socket read and connection-manager wait timeouts.
     */
    protected HttpClient createClient() {
        final int timeout = 20 * 1000;

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        ConnManagerParams.setTimeout(params, timeout);

        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        HttpClient hc = new DefaultHttpClient(cm, params);

        // 创建Http代理
        HttpHost proxy = NetworkProxy.getProxyHost(Application.getInstance().getApplicationContext());
        // If NetworkProxy returns null, the client's default route is used without a proxy.
        hc.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

        return hc;
    }

}
