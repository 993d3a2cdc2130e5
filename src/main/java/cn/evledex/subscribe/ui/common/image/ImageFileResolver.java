package cn.evledex.subscribe.ui.common.image;

import java.io.File;
import java.security.MessageDigest;

import android.content.Context;

import cn.evledex.subscribe.utils.CacheUtils;

/**
 * 图片地址对应的本地缓存文件路径
 */
public class ImageFileResolver {

	public ImageFileResolver(Context context) {
	}

	/**
	 * 本地路径原样返回；网络地址对应图片缓存目录下以地址MD5命名的文件
	 */
	public String resolvePath(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		if (url.startsWith("/") || url.startsWith("file:")) {
			return url.startsWith("file:") ? url.substring("file:".length()) : url;
		}
		String name = md5(url);
		int slash = url.lastIndexOf('/');
		int dot = url.lastIndexOf('.');
		if (dot > slash && url.indexOf('?', dot) < 0 && url.length() - dot <= 5) {
			name += url.substring(dot);
		}
		return CacheUtils.getImageCacheDir() + File.separator + name;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02x", b & 0xFF));
			}
			return builder.toString();
		} catch (Exception e) {
			return String.valueOf(text.hashCode());
		}
	}
}
