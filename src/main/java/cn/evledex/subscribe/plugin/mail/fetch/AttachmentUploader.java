/*
 * Uploads one local file as a multipart POST to an upload URL tied to a compose id, then reports
 * the outcome through MessageDispatcher. startUploadThread hands the work to UploadRunnable, which
 * calls upload on a new thread with the path held in attachment.folderId. upload builds a fresh
 * HttpClient, writes the whole multipart body into memory, adds device and session headers,
 * executes the request and reads the JSON reply. The attachment object is shared state: upload
 * sets its flag and, on success, stores the server's FileId in mailId before the attachment goes
 * into the result message.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.util.Log;

import cn.evledex.framework.proxy.ProxyInfo;
import cn.evledex.framework.proxy.ProxyManager;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.global.MessageFactory;
import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;
import cn.evledex.subscribe.utils.DeviceInfo;
import cn.evledex.subscribe.utils.SessionUserPrefs;

import com.sina.weibo.net.Token;
import com.sina.weibo.net.WeiboException;
import com.sina.weibo.net.WeiboParameters;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public class AttachmentUploader{
	
		/**
		 * Replaced by a new client on every upload call and shut down in that call's finally
		 * block, so it holds no connection between uploads.
		 */
		public HttpClient httpClient;
		/**
		 * The compose id is appended as it is, without URL encoding, e.g. composeId abc gives a
		 * query ending in ComposeId=abc.
		 */
		public String uploadUrl = 
				"http://mpost.mail.10086.cn/WebService/mail/attachUpload.do?ComposeId=";
		/**
		 * Supplies the file path in folderId and receives the upload result in flag and mailId.
		 */
		public SubscribeMail attachment;
		public Context context;
		public String composeId;
		public AttachmentUploader(SubscribeMail attachment,Context context,String composeId){
			this.attachment = attachment;
			this.context = context;
			this.composeId = composeId;
		}
		/**
		 * Reads the response body as a string, unzipping it when it is gzip-encoded.
		 * 
		 * @param httpResponse
		 * @return
		 */
		private static String readResponseBody(HttpResponse httpResponse) throws WeiboException {
			HttpEntity entity = null;
			try {

				entity = httpResponse.getEntity();
				InputStream inputStream = entity.getContent();
				ByteArrayOutputStream content = new ByteArrayOutputStream();

				Header header = httpResponse.getFirstHeader("Content-Encoding");
				// Matches any Content-Encoding value that contains gzip in any letter case, e.g.
				// GZIP or x-gzip; without the wrapper a compressed body would be decoded as raw
				// bytes.
				if (header != null && header.getValue().toLowerCase().indexOf("gzip") > -1) {
					inputStream = new GZIPInputStream(inputStream);
				}

				// Return result from buffered stream
				int readBytes = -1;
				// The loop copies 512-byte chunks until read returns -1, e.g. a 1300-byte body
				// takes reads of 512, 512 and 276 bytes.
				byte[] sBuffer = new byte[512];

				while ((readBytes = inputStream.read(sBuffer)) != -1) {
					content.write(sBuffer, 0, readBytes);
				}

				// Decodes with the platform default charset, not a charset named in the response.
				return new String(content.toByteArray());
			} catch (IllegalStateException e) {
				// Both failure kinds are wrapped in WeiboException so callers handle a single
				// checked type.
				throw new WeiboException(e);
			} catch (IOException e) {
				throw new WeiboException(e);
			}
		}
		/**
		 * Builds a client for plain http on port 80 with a thread-safe connection manager, then
		 * picks a proxy: the app-wide proxy first, then, when wifi is off and the preferred APN
		 * names a proxy, that APN proxy, which replaces the first.
		 */
		private static HttpClient createHttpClient(Context context) {

			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
					params, schemeRegistry);

			// These calls overwrite the 10000 ms values set above in the same params object, which
			// the client also receives, so requests get a 50 s connect timeout and a 200 s read
			// timeout.
			HttpConnectionParams.setConnectionTimeout(params, 50000);
			HttpConnectionParams.setSoTimeout(params, 200000);
			HttpClient httpclient = new DefaultHttpClient(manager, params);
			// the app's proxy setting, as its other requests take it
			ProxyInfo appProxy = ProxyManager.getInstance().getProxy();
			if (appProxy != null) {
				httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(appProxy.host, appProxy.port));
			}

			// The test is whether the wifi radio is enabled, not whether wifi is connected.
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			// Without wifi, route through the proxy of the preferred APN
			if (!wifiManager.isWifiEnabled()) {
				final Uri PREFERRED_APN_URI = Uri
						.parse("content://telephony/carriers/preferapn");
				// The query may return null; a returned cursor is closed in finally whatever its
				// row holds.
				Cursor mCursor = context.getContentResolver().query(
						PREFERRED_APN_URI, null, null, null, null);
				if (mCursor != null) {
					try {
						if (mCursor.moveToFirst()) {
							String proxyStr = mCursor.getString(mCursor
									.getColumnIndex("proxy"));
							if (proxyStr != null && proxyStr.trim().length() > 0) {
								// The APN row gives only a host, so port 80 is assumed; a blank or
								// null proxy value leaves the earlier proxy setting in place.
								HttpHost proxy = new HttpHost(proxyStr, 80);
								httpclient.getParams().setParameter(
										ConnRoutePNames.DEFAULT_PROXY, proxy);
							}
						}
					} finally {
						mCursor.close();
					}
				}
			}
			return httpclient;
		}
		/**
		 * Writes a single multipart part: the boundary line, a form-data header for field pic with
		 * the file's name, a Content-Type line and blank line, the raw file bytes, then CRLF and
		 * the closing boundary. The boundary text must match the one in the Content-Type header
		 * that upload sets.
		 */
		private static void writeMultipartFile(final OutputStream os, final File file)
				throws WeiboException {
			InputStream bis = null;
			BufferedInputStream buffered = null;
			try {
				StringBuilder temp = new StringBuilder();
				temp.append("--").append("7cd4a6d158c").append("\r\n");
				temp.append("Content-Disposition: form-data; name=\"").append("pic").append("\"")
						.append("; filename=\"").append(file.getName()).append("\"")
						.append("\r\n");

				// The part's Content-Type is the same fixed value whatever kind of file is sent.
				temp.append("Content-Type: ").append("txt/html").append("\r\n\r\n");
				byte[] res = temp.toString().getBytes();
				try {
					os.write(res);
					// A missing file throws FileNotFoundException, an IOException, which reaches
					// the caller as WeiboException; the file is copied in 1024-byte chunks.
					bis = new FileInputStream(file);
					byte[] buffer = new byte[1024];
					int count = -1;
					while ((count = bis.read(buffer)) != -1) {
						System.out.println("在上传=======");
						os.write(buffer, 0, count);
					}
					System.out.println("上传完毕=======");
					os.write("\r\n".getBytes());
					os.write(("--" + "7cd4a6d158c" + "--").getBytes());

				} catch (IOException e) {
					throw new WeiboException(e);
				}
			} finally {
				// A failure to close the input file is printed rather than thrown, so it does not
				// replace an exception already in flight.
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (buffered != null) {
					try {
						buffered.close();
					} catch (IOException e) {
						throw new WeiboException(e);
					}
				}
			}
		}
		/**
		 * Sets every header from buildHeaders on the request, then replaces User-Agent with the
		 * system http.agent property followed by " jpdy".
		 */
		public static void addHeaders(final String httpMethod, final HttpUriRequest request, final WeiboParameters params, final String url,
				final Token token, Context context) {
			HashMap<String, String> headerMap = buildHeaders(context);
			Iterator<Entry<String, String>> iterator = headerMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				request.setHeader(entry.getKey(), entry.getValue());
			}
			request.setHeader(
					"User-Agent",
					System.getProperties().getProperty("http.agent") + " jpdy");
		}
		/**
		 * Values are read from DeviceInfo and SessionUserPrefs at call time, so each request
		 * carries the current session; the User-Agent entry here is later replaced by addHeaders.
		 */
		private static HashMap<String,String> buildHeaders(Context context){
			HashMap<String,String> headerMap = new HashMap<String,String>();
			headerMap.put("Protocol", "1.0");
			headerMap.put("User-Agent", DeviceInfo.deviceInfo);
			headerMap.put("PID", "android");
			headerMap.put("DeviceID",DeviceInfo.getDeviceId2(context));
			headerMap.put("SdkVersion", DeviceInfo.sdkVersion);
			headerMap.put("ScreenResolution",DeviceInfo.getDeviceResolution(context));
			headerMap.put("ScreenDensity",DeviceInfo.getDeviceDensity(context));
			headerMap.put("AppVersionCode",DeviceInfo.getAppVersionCode(context));
			headerMap.put("SID",SessionUserPrefs.getSessionUserSid(context));
			headerMap.put("RMKEY",SessionUserPrefs.getSessionUserRmkey(context));
			headerMap.put("PartID",SessionUserPrefs.getSessionUserPartid(context));
			headerMap.put("UserNum",SessionUserPrefs.getSessionUserName(context));
			return headerMap;
		}	
		
		/**
		 * Returns at once; callers learn the result only from the message that upload sends.
		 */
		public void startUploadThread(){
			new Thread(new UploadRunnable(this)).start();
		}
		
		public void upload(File file) {
			try {
				// A new client per call picks up the current proxy and network state.
				httpClient = createHttpClient(context);
				// 实例化一个HttpPost，传如URL地址
				final HttpPost post = new org.apache.http.client.methods.HttpPost(
						uploadUrl + composeId);
				// The whole body is buffered in memory before sending, so upload size is bounded
				// by the available heap.
				ByteArrayOutputStream out = new ByteArrayOutputStream();

				// The boundary here must equal the one written by writeMultipartFile, or the
				// server cannot split the part.
				post.setHeader("Content-Type",
						"multipart/form-data; boundary=7cd4a6d158c");
				writeMultipartFile(out, file);

				byte[] source = out.toByteArray();
				out.close();
				post.setEntity(new ByteArrayEntity(source));
				addHeaders("POST", post, null, null, null,
						context);

				HttpResponse resp = httpClient.execute(post);
				Message msg;
				// A non-200 status sends the failure message without changing attachment.flag.
				if(resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
					msg = MessageFactory.create(20512771, attachment, 1, 0);
				} else {
					String result = readResponseBody(resp);
					Log.d("AttachmentUpload", "result:::"+result);
					// A body that is not JSON throws JSONException, which the catch below treats
					// like any other failure.
					JSONObject jsonObject = new JSONObject(result);
					// Success needs RetuenCode present and equal to 0, plus a FileId:
					// {"RetuenCode":0,"FileId":"f1"} sets mailId to f1 and flag to 1, while a 0
					// code without FileId sets flag to 3.
					if(!jsonObject.isNull("RetuenCode") && jsonObject.getInt("RetuenCode") == 0){
						Log.d("AttachmentUpload", "!jsonObject.isNull(RetuenCode)");
						if(!jsonObject.isNull("FileId")){
							Log.d("AttachmentUpload", "!jsonObject.isNull(FileId)");
							attachment.mailId = jsonObject.getString("FileId");
							attachment.flag = 1;
							msg = MessageFactory.create(20512771, attachment, 0, 0);
						} else {
							attachment.flag = 3;
							msg = MessageFactory.create(20512771, attachment, 1, 0);
						}
	                } else {
	                	attachment.flag = 3;
	                	msg = MessageFactory.create(20512771, attachment, 1, 0);
                    }
				}
				Log.d("AttachmentUpload", "\tMessageManager.getInstance().sendNotifyMessage(msg)");
				// If any step before this throws, the catch below sends its own message instead.
				MessageDispatcher.getInstance().send(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Message msg;
				// An IllegalStateException is marked with 2 as the third argument to
				// MessageFactory.create; every other exception uses 1, the same value as a
				// server-side failure.
				if (e instanceof IllegalStateException) {
					System.out.println("e instanceof IllegalStateException");
					attachment.flag = 3;
					msg = MessageFactory.create(20512771, attachment, 2, 0);
					Log.d("AttachmentUpload", "e.printStackTrace()");
				} else {
					attachment.flag = 3;
					msg = MessageFactory.create(20512771, attachment, 1, 0);
					Log.d("AttachmentUpload", "e.printStackTrace()");
				}
				MessageDispatcher.getInstance().send(msg);
			} finally {
				if (httpClient != null) {
					// Shutting down the manager releases the connections of the client made for
					// this call.
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
	}
