/*
 * Static shortcuts that each build one request from their arguments, hand it the given
 * UploadCallback and call start on a new RequestTask wrapping it.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.a.RequestTask;

import java.util.List;

public class RequestLauncher {
	public static void  launchItemContent(Context context, int id, UploadCallback callback, boolean isUseCache){
		ItemContentRequest request = new ItemContentRequest(context, id , callback, isUseCache);
		(new RequestTask(request)).start();
    }
    
	
	public static void launchColumnBatch(Context context, String categoryId, List<String> columnIds,String logo, String name, UploadCallback callback) {
	 	ColumnQueryRequest request = new ColumnQueryRequest(context, categoryId, columnIds, logo, name, callback);
		(new RequestTask(request)).start();
    }
}
