/*
 * Appends timestamped log lines to a per-day text file on external storage. Each line has the form
 * "[time] level tag : message", and the file is opened for append and closed again on every call.
 */
package cn.evledex.subscribe.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import cn.evledex.framework.util.DateFormatUtils;

public class FileLogger {

	/**
	 * Indexed by level 0 to 4; error passes 4, which gives "E". Any other index would throw.
	 */
	private static final String[] levelNames = { "V", "D", "I", "W", "E" };

	private static void writeLog(int level, String tag, String message) {
		
		Date now = new Date();
		String time = DateFormatUtils.formatDate(DateFormatUtils.dateTimeFormat, now, "");
		String line = String.format("[%s] %s %s : %s \n", time, levelNames[level], tag, message);
		
		FileOutputStream os = null;
		
		try {
			// One file per day, named by the formatted date, under a relative sdcard path. On
			// first use the file is created along with its parent folders, and later calls append
			// to it.
			File logFile = new File("sdcard/mail139.mpost/logs/" + DateFormatUtils.formatDate(DateFormatUtils.dateFormat, now, ""));
			if(!logFile.exists()) {
				logFile.getParentFile().mkdirs();
				logFile.createNewFile();
			}
			
			// The line is encoded as UTF-8, so tags and messages in any script are written
			// unchanged.
			byte[] logLine = line.getBytes("utf-8");
			
			os = new FileOutputStream(logFile, true);
			os.write(logLine, 0, logLine.length);
			os.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void error(String tag, String message) {
		writeLog(4, tag, message);
	}
}
