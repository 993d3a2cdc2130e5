package cn.evledex.fmk.appupdate;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import cn.evledex.framework.proxy.ProxyInfo;
import cn.evledex.framework.proxy.ProxyManager;

/**
 * Downloads one update package into saveDir (the update folder when null), showing its progress
 * in a notification and telling the listener; when install is set, the package installer is
 * opened on the finished file. The file is written under a temporary name and renamed when
 * complete, so a broken download never leaves a package behind.
 */
public class DownloadTask implements Runnable {
	private static final int TIMEOUT = 30 * 1000;

	private final Context context;
	private final String saveDir;
	private final String packageName;
	private final String title;
	private final int icon;
	private final String ticker;
	private final String url;
	private final boolean install;
	private final String tag;
	private final DownloadListener listener;

	public DownloadTask(Context context, String saveDir, String packageName, String title, int icon,
			String ticker, String url, boolean install, String tag, DownloadListener listener) {
		this.context = context;
		this.saveDir = saveDir;
		this.packageName = packageName;
		this.title = title;
		this.icon = icon;
		this.ticker = ticker;
		this.url = url;
		this.install = install;
		this.tag = tag;
		this.listener = listener;
	}

	public File getFile() {
		if (saveDir == null) {
			return new File(UpdateUrlUtils.toApkPath(url));
		}
		return new File(saveDir, UpdateFileUtils.getFileName(url));
	}

	@Override
	public void run() {
		File file = getFile();
		File part = new File(file.getPath() + ".part");
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(icon).setContentTitle(title).setTicker(ticker).setOngoing(true);
		HttpURLConnection conn = null;
		try {
			file.getParentFile().mkdirs();
			ProxyInfo proxyInfo = ProxyManager.getInstance().getProxy();
			if (proxyInfo != null && proxyInfo.host != null && proxyInfo.host.length() > 0) {
				conn = (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(proxyInfo.host, proxyInfo.port)));
			} else {
				conn = (HttpURLConnection) new URL(url).openConnection();
			}
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			long total = conn.getContentLength();
			long done = 0;
			int percent = -1;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					int now = total > 0 ? (int) (done * 100 / total) : 0;
					if (now != percent && now < 100) {
						percent = now;
						nm.notify(tag, 0, builder.setProgress(100, percent, total <= 0).build());
						listener.onProgress(DownloadListener.DOWNLOADING, percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (total > 0 && done != total) {
				throw new IOException("got " + done + " of " + total + " bytes from " + url);
			}
			if (file.exists() && !file.delete() || !part.renameTo(file)) {
				throw new IOException("cannot move the download to " + file);
			}
		} catch (IOException e) {
			e.printStackTrace();
			part.delete();
			nm.notify(tag, 0, builder.setOngoing(false).setProgress(0, 0, false).setContentText(e.getMessage()).build());
			listener.onProgress(DownloadListener.FAILED, 0);
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		nm.notify(tag, 0, builder.setOngoing(false).setProgress(0, 0, false).setContentText(file.getName()).build());
		if (install) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		listener.onProgress(DownloadListener.DONE, 100);
	}
}
