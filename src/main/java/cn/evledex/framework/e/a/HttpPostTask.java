/*
 * Sends an entity's body by HTTP POST, through the proxy from ProxyManager when one is set, and
 * stores the response code, headers and decoded body back on the entity. UploadTask.execute drives
 * it: transfer sets status to SUCCESS or ERROR_SERVER, and any IOException goes to onError, which
 * maps its message to TIMEOUT, ERROR_SERVER or ERROR_NET. Progress is logged at each step through
 * UploadLogger.
 */
package cn.evledex.framework.e.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import cn.evledex.framework.util.StreamUtils;
import cn.evledex.framework.util.StringUtils;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.framework.e.UploadLogger;
import cn.evledex.framework.e.UploadTask;
import cn.evledex.framework.proxy.ProxyInfo;
import cn.evledex.framework.proxy.ProxyManager;

public class HttpPostTask extends UploadTask{

	/**
	 * Both timeouts are in milliseconds, so 30 * 1000 gives 30 seconds.
	 */
	private static int connectTimeout = 30 * 1000;
	private static int readTimeout = 30 * 1000;

	public HttpPostTask(UploadEntity entity) {
		super(entity);
	}

	@Override
	protected void onError(IOException e) {
		e.printStackTrace();
		String errmsg = e.getMessage();
		// Matches substrings of the exception message; a null message or any other text falls
		// through to ERROR_NET.
		if (errmsg != null && errmsg.indexOf("Connection timed out") > -1)
			entity.status = "TIMEOUT";
		else if (errmsg != null && errmsg.indexOf("Connection refused") > -1)
			entity.status = "ERROR_SERVER";
		else
			entity.status = "ERROR_NET";
	}

	/**以POST方式发送body，并读取响应（支持gzip）*/
	@Override
	protected void transfer() throws IOException {
        InputStream inputstream = null;
        OutputStream wr = null;
        HttpURLConnection httpconn = null;
        try {
            System.out.println("URL====="+entity.url);
			URL url = new URL(entity.url);
			ProxyInfo proxyInfo = ProxyManager.getInstance().getProxy();
			byte[] responseBuffer = null;
			UploadLogger.logStep(entity, "PostCommunication302", "",
					"Start->openConn");
			// A proxy is used only when ProxyManager returns one whose host is not empty.
			if (proxyInfo != null && !StringUtils.isEmpty(proxyInfo.host)) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						proxyInfo.host, proxyInfo.port));
				httpconn = (HttpURLConnection) url.openConnection(proxy);
                System.out.println("Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(");

			} else {
				httpconn = (HttpURLConnection) url.openConnection();
                System.out.println("httpconn = (HttpURLConnection) url.openConnection();");
			}
			UploadLogger.logStep(entity, "PostCommunication302", "",
					"openConn->Send");
			Map<String, String> headers = entity.headers;
			if (headers != null) {
				UploadLogger.logStep(entity, "PostCommunication302", "",
						"openConn->Send:set header");
				for (String k : headers.keySet()) {
					// addRequestProperty adds values instead of replacing them, so the entity
					// headers go first and Accept-Encoding is added after them.
					httpconn.addRequestProperty(k, headers.get(k));
				}
			}
			httpconn.addRequestProperty("Accept-Encoding", "gzip,deflate");
			httpconn.setConnectTimeout(connectTimeout);
			httpconn.setReadTimeout(readTimeout);
			httpconn.setRequestMethod("POST");
			// doOutput must be true before getOutputStream is called, because that stream carries
			// the request body.
			httpconn.setDoOutput(true);
            wr = httpconn.getOutputStream();
            String strBody = entity.getBody();
            // The body is sent as UTF-8 bytes, and the response is decoded as UTF-8 too.
            byte data[] = strBody.getBytes("UTF-8");
            wr.write(data, 0, data.length);
            wr.flush();
			UploadLogger.logStep(entity, "PostCommunication302", "",
					"Send->Get");
			int respcode = httpconn.getResponseCode();
			entity.responseCode = respcode;
			// Only 200 and 302 are read; any other code still stores responseCode but leaves
			// responseBody unset and sets ERROR_SERVER.
			if (respcode == HttpURLConnection.HTTP_MOVED_TEMP || respcode == HttpURLConnection.HTTP_OK) {
				entity.responseHeaders = httpconn.getHeaderFields();
				inputstream = httpconn.getInputStream();
				boolean isGzip = false;
				// The encoding is found in the map's text form: the header Content-Encoding: gzip
				// prints as Content-Encoding=[gzip], which upper-cases to CONTENT-ENCODING=[GZIP].
				String headerStr = entity.responseHeaders.toString();
				if(headerStr != null && headerStr.toUpperCase().indexOf("CONTENT-ENCODING=[GZIP]") != -1){
					isGzip = true;
				}
				if (isGzip) {
					responseBuffer = StreamUtils.readGzipBytes(inputstream);
				} else if (headerStr != null && headerStr.toUpperCase().indexOf("CONTENT-ENCODING=[DEFLATE]") != -1) {
					inputstream = new InflaterInputStream(inputstream);
					responseBuffer = StreamUtils.readAllBytes(inputstream);
				} else {
					responseBuffer = StreamUtils.readAllBytes(inputstream);
				}
				if (responseBuffer == null) {
					// An empty array keeps the String constructor below from being given null.
					responseBuffer = new byte[0];
				}
				entity.responseBody = new String(responseBuffer,
						"UTF-8");
				// onResponse sees responseBody already set, and it runs before status becomes
				// SUCCESS.
				entity.onResponse();
				entity.status = "SUCCESS";
			} else {
				entity.status = "ERROR_SERVER";
			}
			UploadLogger.logStep(entity, "PostCommunication302", "respcode:"
					+ respcode, "Get->Finish");
		} finally {
			// Each close has its own guard and a failure is only printed, so it neither skips the
			// other cleanup nor replaces an exception from the try block.
			try {
				if (inputstream != null) {
					inputstream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (wr != null) {
					wr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// disconnect runs last, after both streams are closed.
			if (httpconn != null) {
				httpconn.disconnect();
			}
		}
	}

}
