/*
 * Request for a column's item list. The constructor stores the ids, the count and an optional list
 * of already cached item ids; init points the request at the column item list URL; and getBody
 * joins them into a JSON body by string concatenation. A null id list keeps the field's default,
 * so the body never carries the text null.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.e.UploadCallback;

public class ColumnItemListEntity extends BaseRequest {
	private int columnId;
	private int serialId;
	private int itemCount;
	private String oldIdList = "";
	
	/**
	 * @param oldIdList 已经缓存好的文章列表
	 */
	public ColumnItemListEntity(int columnID, int serialID, int count, String oldIdList, Context ctx, UploadCallback callback){
		super(ctx, callback);
		this.columnId = columnID;
		this.serialId = serialID;
		this.itemCount = count;
		if(oldIdList != null)
			this.oldIdList = oldIdList;
	}
	
	@Override
	protected void init() {
		url = ApiUrls.COLUMN_ITEM_LIST_URL;
	}
	
	@Override
	public String getBody() {
		// ColumnType is fixed at 0; the cached id list goes out as a JSON string.
		String sendData = "{\"ColumnID\":" + columnId
				+ ",\"SerialID\":" + serialId
            	+ ",\"ItemCount\":" + itemCount
            	+ ",\"ColumnType\":0"
            	+ ",\"ItemOldIdList\":\"" + oldIdList + "\"}";
		return sendData;
    }
}
