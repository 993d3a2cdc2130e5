/*
 * Settles a single-envelope upload started by uploadJson. With no file name, a failed upload is
 * written to a new file and a success needs nothing more. With a file name, success deletes that
 * file from logDir and marks it 1 in uploadStatus, and failure marks it 2 for a later retry.
 */
package cn.evledex.subscribe.utils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.request.LogRecorderEntity;

class LogUploadCallback implements UploadCallback {

    LogUploadCallback(ActionLogRecorder owner, String logFileName, JSONObject json) {
        this.owner = owner;
        this.logFileName = logFileName;
        logJson = json;
    }

    @Override
    public void onFinish(UploadEntity resp) {
        LogRecorderEntity logReq = (LogRecorderEntity)resp;
        
        // Integer.MIN_VALUE is kept when there is no result or ReturnCode cannot be read, so those
        // cases take the failure path.
        int ecode = 0x80000000;
        JSONObject result = null;
        try {
            result = logReq.getResult();
            if(result != null) {
                System.out.println(result.toString());
                ecode = result.getInt("ReturnCode");
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
        
        // no file yet: keep the failed log on disk for a later retry
        if(logFileName == null) {
            if(ecode != 0) {
                try {
                    owner.saveToFile(logJson);
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        } else if(ecode == 0) {
            File file = new File((new StringBuilder()).append(owner.logDir).append(logFileName).toString());
            file.delete();
            ActionLogRecorder.uploadStatus.put(logFileName, Integer.valueOf(1));
        } else {
            ActionLogRecorder.uploadStatus.put(logFileName, Integer.valueOf(2));
        }
    }

    final ActionLogRecorder owner;
    final String logFileName;
    /**
     * Kept so the unsent envelope can be written to disk if the reply reports failure.
     */
    final JSONObject logJson;
}
