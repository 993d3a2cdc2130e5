package cn.evledex.calendar.net;

import android.content.Context;

import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.framework.proxy.ProxyInfo;
import cn.evledex.framework.proxy.ProxyManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 同步网络请求类: 请求在调用线程执行, 结束后通知请求实体
 */
@SuppressWarnings("deprecation")
public class SyncHttpClient {

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int SOCKET_TIMEOUT = 30 * 1000;

    private final DefaultHttpClient httpClient;
    private final HttpContext httpContext;

    public SyncHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
        httpContext = new BasicHttpContext();
    }

    /**
     * 拼接查询参数; url已带查询串时用&连接
     */
    public static String getUrlWithQueryString(String url, RequestParams params) {
        if (params == null) {
            return url;
        }
        String paramString = params.getParamString();
        if (paramString.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + paramString;
    }

    public void setCookieStore(CookieStore cookieStore) {
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }

    /**
     * POST到entity.url
     */
    public void post(Context context, Header[] headers, HttpEntity entity, String contentType, RequestEntity requestEntity) {
        HttpPost request = new HttpPost(requestEntity.url);
        if (headers != null) {
            request.setHeaders(headers);
        }
        if (entity != null) {
            request.setEntity(entity);
        }
        ProxyInfo proxy = ProxyManager.getInstance().getProxy();
        if (proxy != null) {
            request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxy.host, proxy.port));
        }
        sendRequest(httpClient, httpContext, request, contentType, requestEntity, context);
    }

    protected void sendRequest(DefaultHttpClient defaultHttpClient, HttpContext httpContext, HttpUriRequest request,
                               String contentType, RequestEntity entity, Context context) {
        if (contentType != null) {
            request.addHeader("Content-Type", contentType);
        }
        new AsyncHttpRequest(defaultHttpClient, httpContext, request, entity).run();
    }
}
