package cn.evledex.subscribe.plugin.biz.image;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
	public static void copyStream(InputStream inputStream, OutputStream outputStream) {
		try {
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1024-byte chunks until end of stream. Any exception ends the copy
			// and is rethrown unchecked, so a partial output is not mistaken for a complete one.
			// Neither stream is closed here.
			while ((length = inputStream.read(buffer, 0, 1024)) != -1) {
				outputStream.write(buffer, 0, length);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
