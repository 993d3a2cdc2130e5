/*
 * Loads a column's content list by building a ColumnItemListEntity, whose response goes to a
 * ContentListCallback wrapping the caller's MagazineCallback, and running it through
 * HttpPostTask.execute.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.framework.e.a.HttpPostTask;
import cn.evledex.subscribe.request.ColumnItemListEntity;

public class CategoryLoader {

	public static void startRequest(int resId,int catalogid,int cont_push_status,String pushColumnInfo,Context context,MagazineCallback callback){
		
		ColumnItemListEntity entity = new ColumnItemListEntity(resId,catalogid,cont_push_status,pushColumnInfo,context,new ContentListCallback(context,resId,callback));
		HttpPostTask task = new HttpPostTask(entity);
		task.execute();
	}

}
