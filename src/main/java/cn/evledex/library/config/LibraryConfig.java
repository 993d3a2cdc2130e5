/*
 * Static library settings fixed at class load: both storage paths come from the external storage
 * directory, and developing comes from PackageUtil.
 */
package cn.evledex.library.config;

import android.os.Environment;

import cn.evledex.library.util.PackageUtil;

public class LibraryConfig {

	/**
	 * 开发模式
	 */
	public static boolean developing = false;
	
	/**
	 * 存储卡根目录
	 */
	public static final String rootPath = Environment.getExternalStorageDirectory().getPath();
	
	/**
	 * 日历目录
	 */
	public static final String calendarPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Calendar";
	
	public static String name = "";
	
	/**
	 * 编码格式
	 */
	public static String encoding = "UTF-8";
	
	static
	{
		// Replaces the false initializer with the is_developing meta flag.
		developing = PackageUtil.getMetaBoolean("is_developing");
	}
}
