/*
 * Uploads files as a multipart/form-data POST, sending only a byte window of each file chosen by
 * offset and limit, and returns the server reply as UTF-8 text. Callers build the client with a
 * URL, cookie and window, register files through addFile, then call post. post opens the
 * connection, writes the form-field parts, the file parts and the closing boundary in that order,
 * then reads the whole reply. If the reply is JSON whose code is FA_INVALID_SESSION, the stored
 * login setting for the account is set to an empty string.
 */
package com.evledex.thinkmail.lib.attach;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MultipartHttpClient {
	private String cookie;
	/**
	 * Bytes skipped at the start of each file before reading; zero or less means reading starts at
	 * the beginning.
	 */
	private long offset;
	private int limit;

	URL url;
	/**
	 * Written before every part and after the last one, and also declared in the Content-Type
	 * header, so both use this one field.
	 */
	String boundary;
	Map<String, String> formFields;
	Map<String, File> fileParams;
	HttpURLConnection connection;
	DataOutputStream outputStream;

	public MultipartHttpClient(String url, String cookie, long offset, int limit) throws MalformedURLException {
		this.boundary = "--------httppost123";
		this.formFields = new HashMap<String, String>();
		this.fileParams = new HashMap<String, File>();
		this.cookie = cookie;
		this.offset = offset;
		this.limit = limit;
		this.url = new URL(url);
	}

	private String getMimeType(File file) {
		return "application/octet-stream";
	}

	private void setUpConnection() throws IOException {
		connection = (HttpURLConnection) url.openConnection();
		connection.setRequestProperty("Cookie", cookie);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setConnectTimeout(10000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary="+this.boundary);
	}

	/**
	 * Every file part gets the caller's name, URL-encoded, as its filename, whatever its map key.
	 * Each window is read whole into memory, so an Error such as running out of memory is logged
	 * and rethrown as IOException.
	 */
	private void writeFiles(String name) throws IOException {
		try{
			for (String key : fileParams.keySet()) {
				File f = fileParams.get(key);
				outputStream.writeBytes("--" + boundary + "\r\n");
				outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + urlEncode(name) + "\"\r\n");
				outputStream.writeBytes("Content-Type: " + getMimeType(f) + "\r\n");
				outputStream.writeBytes("\r\n");
				outputStream.write(readFileBytes(f));
				outputStream.writeBytes("\r\n");
			}
		}catch(Error e){
			com.evledex.thinkmail.lib.commonutil.TmLog.error("OOM");
			throw new IOException("OOM", e);
		}
	}

	private String urlEncode(String data) throws UnsupportedEncodingException {
		return URLEncoder.encode(data, "UTF-8");
	}

	private void writeFormFields() throws IOException {
		for (String key: formFields.keySet()) {
			String data = formFields.get(key);
			outputStream.writeBytes("--" + boundary + "\r\n");
			outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
			outputStream.writeBytes("\r\n");
			outputStream.writeBytes(urlEncode(data) + "\r\n");
		}
	}

	private byte[] readFileBytes(File file) throws IOException {
		FileInputStream fin = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
		int count=0;
		int total = 0;
		//skip by offset
		if (offset > 0)
			fin.skip(offset);
		// With a positive limit of 2500, the reads are 1024, 1024 and then 452 bytes, because the
		// buffer shrinks once fewer than 1024 remain, and the loop stops at total 2500. A limit
		// under 1024 is read with one buffer of that size. Reaching end of file ends the loop
		// early.
		int bufsize = limit > 0 && limit < 1024 ? limit : 1024;
		byte[] buf = new byte[bufsize];
		while ((count = fin.read(buf, 0, bufsize)) > 0) {
			out.write(buf, 0, count);
			total = total + count;
			if (total == limit)
				break;

			if (limit - total < bufsize)
				bufsize = limit - total;
		}
		} finally {
			fin.close();
		}
		return out.toByteArray();
	}

	private void writeEndBoundary() throws IOException {
		outputStream.writeBytes("--" + boundary + "--\r\n");
		outputStream.writeBytes("\r\n");
	}
	
	public String post(Context context, String account, String name) throws IOException {
		setUpConnection();
		try{
			connection.connect();
		}catch(SocketTimeoutException e){
			// A connect timeout reaches the caller as an unchecked RuntimeException with no
			// message, not as the declared IOException.
			throw new RuntimeException();
		}
		outputStream = new DataOutputStream(connection.getOutputStream());
		writeFormFields();
		writeFiles(name);
		writeEndBoundary();

		// download response data
		ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
		try {
			InputStream is = connection.getInputStream();
			try {
				int data;
				while ((data = is.read()) != -1) {
					dataStream.write(data);
				}
			} finally {
				is.close();
			}
		} finally {
			connection.disconnect();
		}

		String response = new String(dataStream.toByteArray(), "utf8");
		//如果session过期，则清除session,不然一直没法重新登录
		try {
			JSONObject jsonObject = new JSONObject(response);
			String errorCode = jsonObject.getString("code");
			if(errorCode.equalsIgnoreCase("FA_INVALID_SESSION")){
				com.evledex.thinkmail.lib.commonutil.MailUtils.saveLoginSetting(context,account,"");
			}
		} catch (Exception e) {

		}

		return response;
	}

	public void addFile(String key, File file) {
		fileParams.put(key, file);
	}
}
