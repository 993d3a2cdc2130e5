package cn.evledex.subscribe.plugin.mail.format;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Attachment helpers: the icon and MIME type that go with a file name, and opening an attachment
 * in another app.
 */
public class AttachIconUtils {
	private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

	private AttachIconUtils() {
	}

	/**
	 * The MIME type for the file name's extension, or application/octet-stream when it is unknown.
	 */
	public static String getMimeType(String fileName) {
		if (fileName != null) {
			int dot = fileName.lastIndexOf('.');
			if (dot != -1 && dot < fileName.length() - 1) {
				String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						fileName.substring(dot + 1).toLowerCase());
				if (type != null) {
					return type;
				}
			}
		}
		return DEFAULT_MIME_TYPE;
	}

	/**
	 * Picture, audio and video files get their own icon; every other file gets the generic one.
	 */
	public static int getIconResource(String fileName) {
		String type = getMimeType(fileName);
		if (type.startsWith("image/")) {
			return android.R.drawable.ic_menu_gallery;
		}
		if (type.startsWith("audio/") || type.startsWith("video/")) {
			return android.R.drawable.ic_media_play;
		}
		return android.R.drawable.ic_menu_save;
	}

	/**
	 * Shows the attachment at uri with an app that handles contentType.
	 */
	public static void openAttachment(Uri uri, String contentType, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, contentType);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可以打开该附件的应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes the attachment's bytes under the app's cache folder (on external storage, so that
	 * the viewing app can read it) and opens that file.
	 */
	public static void openFile(byte[] data, String fileName, Activity activity) {
		if (data == null || fileName == null) {
			return;
		}
		File cache = activity.getExternalCacheDir();
		File dir = new File(cache != null ? cache : activity.getCacheDir(), "attachments");
		dir.mkdirs();
		File file = new File(dir, new File(fileName).getName());
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			Log.e("AttachIconUtils", "writing " + file + " failed", e);
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		openAttachment(Uri.fromFile(file), getMimeType(fileName), activity);
	}
}
