/*
 * Pairs the list of UploadItems with an upload token. buildUploadResult sets both, and always sets
 * the token to "".
 */
package com.evledex.thinkmail.lib.attach;

import java.util.ArrayList;

public class UploadResult {

    private String uploadToken;
    private ArrayList<UploadItem> uploadItems;

    public ArrayList<UploadItem> getUploadItems() {
        return uploadItems;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public void setUploadItems(ArrayList<UploadItem> uploadItems) {
        this.uploadItems = uploadItems;
    }
}
