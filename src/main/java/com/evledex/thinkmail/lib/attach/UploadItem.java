/*
 * Mutable holder for one attachment entry of an upload request, with fields that mirror the keys
 * of the server's attachment JSON. buildUploadResult fills it either from a local attachment or by
 * copying a server "var" entry.
 */
package com.evledex.thinkmail.lib.attach;

public class UploadItem {
    private String fileId;
    private String type;
    private String fileName;
    private int fileSize;
    private int fileOffSet;
    private int fileRealSize;
    /**
     * Set to 1 for locally built items; otherwise it holds the server's "encoding" value.
     */
    private int encoding;

    public String getFileId() {
        return fileId;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }


    public String getType() {
        return type;
    }

    public void setFileOffSet(int fileOffSet) {
        this.fileOffSet = fileOffSet;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileRealSize(int fileRealSize) {
        this.fileRealSize = fileRealSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setEncoding(int encoding) {
        this.encoding = encoding;
    }

    public int getFileOffSet() {
        return fileOffSet;
    }

    public int getFileRealSize() {
        return fileRealSize;
    }

    public int getEncoding() {
        return encoding;
    }
}
