/*
 * Downloads images over HTTP into local files. When an image belongs to an entity, it records the
 * local path in the database and posts a message through MessageDispatcher. openStream opens a GET
 * connection with a 5 s connect timeout and a 10 s read timeout and returns null for any status
 * other than 200. downloadFile throws on failure, while downloadImage logs and swallows errors and
 * notifies only after the stream was fully copied.
 */
package cn.evledex.subscribe.request;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.database.SubscribeManager;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.BaseEntity2;
import cn.evledex.subscribe.model.ColumnInfo;
import cn.evledex.subscribe.model.SubscribeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {

	/**
	 * Returns null instead of throwing when the status is not 200, so callers must check for null;
	 * connection errors and timeouts still throw IOException.
	 */
	public static InputStream openStream(String u) throws IOException {

		URL url = new URL(u);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		InputStream inStream = null;
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			inStream = conn.getInputStream();
		}

		return inStream;
	}

	/**
	 * ColumnInfo and SubscribeInfo get different message codes and database updates. For any other
	 * entity the message carries only imageUrl and localPath, with what left at the value from
	 * Message.obtain.
	 */
	private void notifyImageDownloaded(BaseEntity2 response,
			String localPath, String imageUrl, boolean isMagazine) {
		Message msg = Message.obtain();
		Bundle b = new Bundle();
		if (response instanceof ColumnInfo) {
			ColumnInfo menuData = (ColumnInfo) response;
			// The column's status is sent as the position, and the local path is stored on the
			// entity through setTime before the entry keyed by its title is updated.
			msg.what = 2097157;
			b.putString("position", "" + menuData.status);
			menuData.setTime(localPath);// 存本地路径到response
			SubscribeManager subscribeManager = new SubscribeManager(
					ReadmaApplication.appContext);
			subscribeManager.updateEntry(localPath, menuData.title);
        } else if (response instanceof SubscribeInfo) {
            SubscribeInfo contentInfo = (SubscribeInfo) response;
            // The isMagazine flag, which comes from DownloadTask's update flag, picks between the
            // two message codes.
            if(isMagazine){
                msg.what = 2097155;
            }else{
                msg.what = 67108867;
            }
            b.putString("position", "" + contentInfo.updateTime);
            b.putString("categoryid", contentInfo.url);
            b.putString("modifydate", contentInfo.summary);
            // setIcon is called before the ContentValues are filled, and image_filepath is then
            // read from contentInfo.icon.
            contentInfo.setIcon(localPath);
            SubscribeDbManager subscribeDbManager = new SubscribeDbManager(contentInfo.context);
            subscribeDbManager.updateMagazine(localPath, contentInfo.type + "");
			SubscribeItemDao dao = new SubscribeItemDao(contentInfo.context);
			ContentValues cv = new ContentValues();
			cv.put("image_filepath", contentInfo.icon);
			dao.updateItem(cv, contentInfo.type);
		}

		b.putString("imageUrl", imageUrl);
		b.putString("localPath", localPath);
		msg.setData(b);
		Log.i("get_image_from_net", "MessageManager send to");
		MessageDispatcher.getInstance().send(msg);
	}
	public void downloadFile(String downloadUrl, String downloadPath) throws Exception {
		File f = new File(downloadPath);
		// Parent directories and the file are created before the connection is opened.
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			f.createNewFile();
		}

		InputStream is = openStream(downloadUrl);
		// A non-200 reply is turned into an exception, so the caller sees a failure.
		if(is == null)
			throw new Exception("get image error");

		// Copies in 4 KB chunks until read returns -1.
		byte[] data = new byte[4096];
		int count = -1;
		OutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			while ((count = is.read(data)) != -1) {
				fos.write(data, 0, count);
			}
		} finally {
			if(is!=null){

				try {
					is.close();
					if (fos != null)
						fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * Unlike downloadFile, every failure here is logged rather than thrown, and a non-200 reply
	 * simply ends the method with no notification.
	 */
	public void downloadImage(String url, String path, BaseEntity2 response, boolean isMagazine) {
		File f = new File(path);
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			try {
				f.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		try {
			InputStream is = openStream(url);

			if (is != null) {
				// Copies in 2 KB chunks until read returns -1.
				byte[] data = new byte[2 * 1024];
				int count = -1;
				OutputStream fos = null;
				try {
					fos = new FileOutputStream(f);
					while ((count = is.read(data)) != -1) {
						fos.write(data, 0, count);
					}
				} finally {
					if (is != null)
						try {
							is.close();
							if (fos != null)
								fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
				// Notification happens only after both streams are closed and only when an entity
				// was given, so a download without an entity sends no message.
				if (response != null) {
					notifyImageDownloaded(response, path, url, isMagazine);
				}
			}
		} catch (Exception e) {
			Log.e("get_image_from_net", e.toString());
		}
	}
}
