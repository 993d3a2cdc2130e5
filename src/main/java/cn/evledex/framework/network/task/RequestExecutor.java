package cn.evledex.framework.network.task;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import cn.evledex.framework.e.UploadEntity;
import cn.evledex.framework.e.a.HttpPostTask;
import cn.evledex.framework.proxy.ProxyInfo;
import cn.evledex.framework.proxy.ProxyManager;
import cn.evledex.framework.util.StreamUtils;
import cn.evledex.framework.util.StringUtils;

/**
 * Queries with GET (for entities that have no body, such as ContactsQueryRequest); timeouts,
 * proxy, gzip, deflate and error statuses as HttpPostTask.
 */
public class RequestExecutor extends HttpPostTask {

	private static int timeout = 30 * 1000;

	public RequestExecutor(UploadEntity entity) {
		super(entity);
	}

	@Override
	protected void transfer() throws IOException {
		InputStream inputstream = null;
		HttpURLConnection httpconn = null;
		try {
			URL url = new URL(entity.url);
			ProxyInfo proxyInfo = ProxyManager.getInstance().getProxy();
			if (proxyInfo != null && !StringUtils.isEmpty(proxyInfo.host)) {
				httpconn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(proxyInfo.host, proxyInfo.port)));
			} else {
				httpconn = (HttpURLConnection) url.openConnection();
			}
			Map<String, String> headers = entity.headers;
			if (headers != null) {
				for (String k : headers.keySet()) {
					httpconn.addRequestProperty(k, headers.get(k));
				}
			}
			httpconn.addRequestProperty("Accept-Encoding", "gzip,deflate");
			httpconn.setConnectTimeout(timeout);
			httpconn.setReadTimeout(timeout);
			httpconn.setRequestMethod("GET");
			int respcode = httpconn.getResponseCode();
			entity.responseCode = respcode;
			if (respcode == HttpURLConnection.HTTP_OK) {
				entity.responseHeaders = httpconn.getHeaderFields();
				inputstream = httpconn.getInputStream();
				byte[] responseBuffer;
				if ("gzip".equalsIgnoreCase(httpconn.getContentEncoding())) {
					responseBuffer = StreamUtils.readGzipBytes(inputstream);
				} else if ("deflate".equalsIgnoreCase(httpconn.getContentEncoding())) {
					inputstream = new InflaterInputStream(inputstream);
					responseBuffer = StreamUtils.readAllBytes(inputstream);
				} else {
					responseBuffer = StreamUtils.readAllBytes(inputstream);
				}
				entity.responseBody = new String(responseBuffer == null ? new byte[0] : responseBuffer, "UTF-8");
				entity.onResponse();
				entity.status = "SUCCESS";
			} else {
				entity.status = "ERROR_SERVER";
			}
		} finally {
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpconn != null) {
				httpconn.disconnect();
			}
		}
	}
}
