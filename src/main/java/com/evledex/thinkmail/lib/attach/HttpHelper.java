/*
 * Sends HTTP POST requests that carry a cookie and a body encoded in a charset the caller picks,
 * and returns the reply as UTF-8 text. postAndCheckSession posts in text mode with Content-Type
 * application/xml. It then reads the reply as JSON, and when the code reports an invalid or
 * timed-out session it stores an empty login setting for the account. httpPost either buffers the
 * reply in memory or streams it to a temporary file, and returns null whenever an exception
 * occurs.
 */
package com.evledex.thinkmail.lib.attach;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpHelper {
	public static String postAndCheckSession(Context context, String account, String url, String data, String cookie, String encoding) {
		// A failed request gives null here, which makes the JSONObject constructor throw. The
		// empty catch then returns that null unchanged, as it also does for replies that are not
		// JSON or have no code field.
		String result = httpPost(url, data, cookie, encoding, false, "application/xml");
		try {
			JSONObject jsonObject = new JSONObject(result);
			String errorCode = jsonObject.getString("code");
			if (errorCode.equalsIgnoreCase("FA_INVALID_SESSION") || errorCode.equalsIgnoreCase("SESSION_TIMEOUT")) {
				com.evledex.thinkmail.lib.commonutil.MailUtils.saveLoginSetting(context, account, "");
			}
		} catch (Exception e) {
			
		}
		return result;
	}
	
	public static String httpPost(String _url, String data, String cookie, String encoding, boolean isFile, String contentType) {
		URL url;
		HttpURLConnection connection = null;
		OutputStream outputStream;
		InputStream inputStream = null;
		OutputStream backStream = null;
		String result = null;
		int len;
		byte[] bytes = new byte[256];
		// In file mode the reply is written under this name in the java.io.tmpdir directory,
		// replacing an earlier download, and the method returns null.
		String fileName = "ah2.zip";
		try {
			url = new URL(_url);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(50000);
			connection.setReadTimeout(50000);
			// 在这里配置 你要发送的 http头数据
			connection.setRequestProperty("Content-Type", contentType);
			connection.setRequestProperty("Accept", "text/javascript");
			connection.setRequestProperty("Cookie", cookie);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);

			outputStream = connection.getOutputStream();
			// The charset must be one the platform supports, otherwise getBytes throws and null is
			// returned before any response is read.
			outputStream.write(data.getBytes(encoding));
			outputStream.flush();
			outputStream.close();

			inputStream = connection.getInputStream();
			if (isFile) {
				backStream = new BufferedOutputStream(new FileOutputStream(new java.io.File(System.getProperty("java.io.tmpdir"), fileName)));
			} else {
				backStream = new java.io.ByteArrayOutputStream(4096);
			}

			while ((len = inputStream.read(bytes)) > 0) {
				backStream.write(bytes, 0, len);
			}

			if (!isFile) {
				java.io.ByteArrayOutputStream result1 = (java.io.ByteArrayOutputStream) backStream;
				result = new String(result1.toByteArray(), "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (backStream != null) {
				try {
					backStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
