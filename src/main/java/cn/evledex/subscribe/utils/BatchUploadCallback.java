/*
 * Settles a merged batch upload for every log file in it at once. ReturnCode 0 deletes each file
 * from logDir and marks it 1 in uploadStatus. Any other outcome marks each file 2, so a later
 * uploadAllPending scan takes them again.
 */
package cn.evledex.subscribe.utils;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.request.LogRecorderEntity;

class BatchUploadCallback implements UploadCallback {
    
    BatchUploadCallback(ActionLogRecorder owner, Set logFiles) {
        this.owner = owner;
        keys = logFiles;
    }

    @Override
    public void onFinish(UploadEntity resp) {
        LogRecorderEntity logReq = (LogRecorderEntity)resp;
        
        // Integer.MIN_VALUE is kept when there is no result or ReturnCode cannot be read, so those
        // cases count as failure.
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
        
        if(ecode == 0) {
            for(Iterator it = keys.iterator(); it.hasNext();) {
                String logFileName = (String)it.next();
                (new File((new StringBuilder()).append(owner.logDir).append(logFileName).toString())).delete();
                ActionLogRecorder.uploadStatus.put(logFileName, Integer.valueOf(1));
            }
        } else {
            for(Iterator it = keys.iterator(); it.hasNext();) {
                String logFileName = (String)it.next();
                ActionLogRecorder.uploadStatus.put(logFileName, Integer.valueOf(2));
            }
        }
    }
    
    final ActionLogRecorder owner;
    /**
     * File names from one user group of uploadAllPending, all decided by this single reply.
     */
    final Set keys;
}
