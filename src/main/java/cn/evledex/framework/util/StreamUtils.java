/*
 * Reads a stream to its end into a byte array, either raw or after gzip decompression, copying
 * 1024 bytes at a time.
 */
package cn.evledex.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class StreamUtils {
	public static byte[] readAllBytes(InputStream istream) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		try {
			byte[] tempBuffer = new byte[1024];
			int readTotal;
			// The loop stops only at end of stream; istream is left open for the caller to close.
			while ((readTotal = istream.read(tempBuffer, 0, tempBuffer.length)) != -1) {
				bytestream.write(tempBuffer, 0, readTotal);
			}
			bytestream.close();
			return bytestream.toByteArray();
		} finally {
			if (bytestream != null) {
				try {
					bytestream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static byte[] readGzipBytes(InputStream is) throws IOException{
		byte[] bytes;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The GZIP header is read here, outside the try, so a bad header throws IOException
		// instead of returning null.
		GZIPInputStream gis = new GZIPInputStream(is);
		byte[] buf = new byte[1024];
		try {
			int count = -1; 
			while ((count = gis.read(buf)) != -1) {
				baos.write(buf, 0, count);
			}
			baos.close();
			bytes = baos.toByteArray();
			
		} catch (Exception e) {
			// Any error while inflating returns null; closing gis in finally also closes is.
			e.printStackTrace();
			return null;
		} finally{
			if (is != null){
				gis.close();
			}
		}
		
		return bytes;
	}

}
