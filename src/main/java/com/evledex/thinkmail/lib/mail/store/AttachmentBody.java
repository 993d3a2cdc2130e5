package com.evledex.thinkmail.lib.mail.store;

import android.content.Context;
import android.net.Uri;

import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.TransportStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The content of an attachment: either a file the user picked (read through its content uri) or
 * the decoded bytes of a part of a received message, with its file name.
 */
public class AttachmentBody implements TransportStream {
    private Uri uri;
    private final Context context;
    private byte[] data;
    private String fileName;

    public AttachmentBody(Uri uri, Context context) {
        this.uri = uri;
        this.context = context;
    }

    AttachmentBody(InputStream in, String fileName) throws IOException {
        this.uri = null;
        this.context = null;
        this.data = readAll(in);
        this.fileName = fileName;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * The uri to read the attachment from. For a part of a received message it is a file of its
     * bytes under its file name in the app's cache folder, written at the first call.
     */
    public synchronized Uri getContentUri() {
        if (uri == null) {
            File dir = new File(AppConfig.AppContextHolder.getContext().getCacheDir(),
                    "attachments/" + Integer.toHexString(Arrays.hashCode(data)));
            File file = new File(dir, fileName == null ? "noname" : new File(fileName).getName());
            dir.mkdirs();
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                return null;
            }
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * The attachment's bytes; a picked file is read once and kept.
     */
    public synchronized byte[] getData() throws MessagingException2 {
        if (data == null) {
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);
                try {
                    data = readAll(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new MessagingException2("Can't read attachment " + uri, e);
            }
        }
        return data;
    }

    @Override
    public InputStream openStream() throws MessagingException2 {
        return new ByteArrayInputStream(getData());
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            out.write(getData());
        } catch (Exception e) {
            throw new IllegalStateException("Can't write attachment", e);
        }
    }
}
