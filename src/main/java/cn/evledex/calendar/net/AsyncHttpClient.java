/*
 * Runs HTTP requests on a background thread pool instead of the caller's thread, and files each
 * request's Future under the Android Context that started it. A screen can then cancel all of its
 * in-flight requests at once. sendRequest, which overrides the parent's hook, adds the
 * Content-Type header, submits an AsyncHttpRequest to the pool and records the returned Future.
 * cancelRequests looks up that context's list, cancels every future still reachable and drops the
 * entry. Requests sent with a null context still run, but this class cannot cancel them.
 */
package cn.evledex.calendar.net;

import android.content.Context;

import cn.evledex.calendar.comm.callback.RequestEntity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 异步网络请求类
 */
public class AsyncHttpClient extends SyncHttpClient {

    /**
     * Cached pool: creates threads as needed and reuses idle ones. Replacing it through
     * setThreadPool affects only requests submitted afterwards.
     */
    private ThreadPoolExecutor threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    /**
     * Weak keys let a discarded Context's entry disappear. Weak values let a finished Future be
     * collected, which is why cancelRequests tolerates a null get().
     */
    private final Map<Context, List<WeakReference<Future<?>>>> requestMap = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();

    /**
     * 取消请求
     *
     * @param context          上下文
     * @param mayInterruptTask 是否需要打断
     */
    public void cancelRequests(Context context, boolean mayInterruptTask) {
        List<WeakReference<Future<?>>> requestList = requestMap.get(context);
        if (requestList != null) {
            for (WeakReference<Future<?>> requestRef : requestList) {
                Future<?> request = requestRef.get();
                if (request != null) {
                    request.cancel(mayInterruptTask);
                }
            }
        }
        // Runs even when no list existed, so a second call for the same context does nothing.
        requestMap.remove(context);
    }

    @Override
    protected void sendRequest(DefaultHttpClient defaultHttpClient,
                               HttpContext httpContext, HttpUriRequest request,
                               String contentType, RequestEntity entity, Context context) {
        if (contentType != null) {
            request.addHeader("Content-Type", contentType);
        }

        Future<?> requestHandle = threadPool
                .submit(new AsyncHttpRequest(defaultHttpClient, httpContext,
                        request, entity));

        if (context != null) {
            List<WeakReference<Future<?>>> requestList = requestMap
                    .get(context);
            if (requestList == null) {
                requestList = new LinkedList<WeakReference<Future<?>>>();
                requestMap.put(context, requestList);
            }
            requestList.add(new WeakReference<Future<?>>(requestHandle));
        }
    }

    public void setThreadPool(ThreadPoolExecutor threadPool) {
        this.threadPool = threadPool;
    }
}
