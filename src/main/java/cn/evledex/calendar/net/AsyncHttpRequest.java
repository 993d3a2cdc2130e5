/*
 * Executes one HTTP request on a worker thread and writes the outcome into the shared
 * RequestEntity as a status string plus a decoded body. run hands off to the inherited sendEntity,
 * and the overridden send drives makeRequestWithRetries. That method calls makeRequest in a loop
 * and, once it stops retrying, wraps the last failure in a ConnectException; catchException maps
 * an IOException's message to a status. On a successful login response, makeRequest copies the
 * RMKEY cookie into a static field that BaseEntity.initHttpHeader later reads. Interruption checks
 * around execution let a cancelled future end without touching the entity.
 */
package cn.evledex.calendar.net;

import cn.evledex.calendar.app.CalendarHttpApiV1;
import cn.evledex.calendar.comm.callback.ContactIndexListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.net.model.response.LoginResponse;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 异步网络请求执行
 */
class AsyncHttpRequest extends ContactIndexListener implements Runnable {

    private final AbstractHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    /**
     * Incremented before each call to the retry handler, so the first failure is reported as
     * execution 1, the second as 2, and so on.
     */
    private int executionCount;

    public AsyncHttpRequest(AbstractHttpClient client, HttpContext context,
                            HttpUriRequest request, RequestEntity entity) {
        super(entity);
        this.client = client;
        this.context = context;
        this.request = request;
    }

    /**
     * If the thread is already interrupted, no request is made. If the interrupt arrives after
     * execute returns, the response is discarded without updating the entity.
     */
    private void makeRequest() throws IOException {
        if (!Thread.currentThread().isInterrupted()) {
            try {
                HttpResponse response = client.execute(request, context);
                if (!Thread.currentThread().isInterrupted()) {
                    if (entity != null) {
                        StatusLine statusLine = response.getStatusLine();
                        HttpEntity httpEntity = response.getEntity();
                        String responseData = null;
                        if (httpEntity != null) {
                            // Buffers the body so it can be read fully as a string. responseData
                            // stays null when the response has no entity, and
                            // BaseEntity.decodeReceiveData treats null as bad format.
                            httpEntity = new BufferedHttpEntity(httpEntity);
                            responseData = EntityUtils.toString(httpEntity,
                                    "UTF-8");
                        }
                        // Only 200 counts as success and gets its body decoded. 401 and every
                        // other code just set an error status.
                        if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                            // 登录请求在这里特殊处理，
                            // 需要将返回的RMKEY cookie保存给后面发送请求使用
                            if (CalendarHttpApiV1.isLoginRequest(request
                                    .getURI().getPath())) {
                                Header[] headers = response
                                        .getHeaders("Set-Cookie");
                                for (Header header : headers) {
                                    if (header.getValue().contains("RMKEY")) {
                                        String source = header.getValue();
                                        // Example: "RMKEY=abc123; Path=/" yields "abc123", taken
                                        // from after the first '=' up to the first ';'. Without a
                                        // ';' the value runs to the end of the header.
                                        int end = source.indexOf(";");
                                        String value = source.substring(
                                                source.indexOf("=") + 1,
                                                end < 0 ? source.length() : end);
                                        LoginResponse.rmKey = value;
                                        // Only the first Set-Cookie header containing RMKEY is
                                        // used.
                                        break;
                                    }
                                }
                            }
                            // 请求成功后的处理
                            entity.receiveData = responseData;
                            entity.decodeReceiveData(responseData);
                            entity.sentStatus = "SUCCESS";
                        } else if (statusLine.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                            // 401未授权
                            entity.sentStatus = "ERROR_AUTHORIZATION";
                        } else {
                            // 服务器错误
                            entity.sentStatus = "ERROR_SERVER";
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // While interrupted, the IOException is swallowed, so a cancelled request ends
                // quietly instead of going through retries and error mapping.
                if (!Thread.currentThread().isInterrupted()) {
                    throw e;
                }
            }
        }
    }

    @Override
    protected void catchException(IOException e) {
        String errorMessage = e.getMessage();
        // Matching is on message text. "Connection timed out" gives TIMEOUT, "Connection refused"
        // gives ERROR_SERVER, and anything else, including a null message, gives ERROR_NET.
        if (errorMessage != null && errorMessage.indexOf("Connection timed out") > -1) {
            entity.sentStatus = "TIMEOUT";
        } else if (errorMessage != null && errorMessage.indexOf("Connection refused") > -1) {
            entity.sentStatus = "ERROR_SERVER";
        } else {
            entity.sentStatus = "ERROR_NET";
        }
    }

    @Override
    public void run() {
        sendEntity();
    }

    @Override
    protected void send() throws ConnectException {
        makeRequestWithRetries();
    }

    /**
     * Unknown-host, socket and socket-timeout failures stop at once. Other IOExceptions, and
     * NullPointerExceptions thrown by the client, go to the client's retry handler, which decides
     * whether to loop again. Success returns directly; leaving the loop always throws.
     */
    private void makeRequestWithRetries() throws ConnectException {
        boolean retry = true;
        IOException cause = null;
        HttpRequestRetryHandler retryHandler = client
                .getHttpRequestRetryHandler();
        while (retry) {
            try {
                makeRequest();
                return;
            } catch (UnknownHostException e) {
                cause = e;
                retry = false;
            } catch (SocketException e) {
                cause = e;
                retry = false;
            } catch (SocketTimeoutException e) {
                cause = e;
                retry = false;
            } catch (IOException e) {
                cause = e;
                retry = retryHandler.retryRequest(cause, ++executionCount,
                        context);
            } catch (NullPointerException e) {
                // Wraps the NPE so the retry handler and the final ConnectException cause both see
                // an IOException. The message is appended with no separator.
                cause = new IOException("NPE in HttpClient" + e.getMessage());
                retry = retryHandler.retryRequest(cause, ++executionCount,
                        context);
            }
        }
        // The last failure becomes the cause, so callers can still inspect the original exception.
        ConnectException ex = new ConnectException();
        ex.initCause(cause);
        throw ex;
    }
}
