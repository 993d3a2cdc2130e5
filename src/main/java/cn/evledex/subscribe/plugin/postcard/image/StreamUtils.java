/*
 * Copies one stream into another in 1024-byte chunks until end of input.
 */
package cn.evledex.subscribe.plugin.postcard.image;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static void copy(InputStream in, OutputStream out) {
        byte[] buffer = new byte[1024];
        int bytesRead;
        try {
            // Read or write exceptions end the copy, whatever has been written is kept, and
            // nothing reaches the caller; neither stream is closed here.
            while ((bytesRead = in.read(buffer, 0, 1024)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (Exception ex) {
            // copy errors are ignored
        }
    }
}
