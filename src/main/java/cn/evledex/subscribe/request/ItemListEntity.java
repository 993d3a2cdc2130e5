/*
 * Builds and parses an item list request for either a magazine or a column, chosen by columnType.
 * A value of 1 selects the magazine URL and a body keyed by the session user name, MagazineId,
 * ArticleId and Increment. Any other value selects the column URL and a ColumnID, SerialID and
 * ItemCount body with ColumnType 0. The same three numbers fill either shape. After a response,
 * onResponse parses it into an ItemListResult for getItemInfos, which returns null before that.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.model.ItemListResult;
import cn.evledex.subscribe.utils.SessionUserPrefs;

public class ItemListEntity extends BaseRequest{
	private int columnId;
	private int serialId;
	private int itemCount;
	private ItemListResult itemInfos;
	
	private int columnType = -1;
	
	/**
	 * 拼装请求数据
	 */
	@Override
	public String getBody(){
		String sendData = "";
		// Neither shape passes cached ids in ItemOldIdList, unlike ColumnItemListEntity.
		if(columnType == 1){//杂志
			sendData = "{\"UserNumber\":\"" + SessionUserPrefs.getSessionUserName(context) + "\"," 
					+ "\"MagazineId\":" + columnId
					+ ",\"ArticleId\":" + serialId
                	+ ",\"Increment\":" + itemCount
                	+ ",\"ItemOldIdList\":\"\"}";  //已经获取的文章id列表
		}else{
			sendData = "{\"ColumnID\":" + columnId
					+ ",\"SerialID\":" + serialId
                	+ ",\"ItemCount\":" + itemCount
                	+ ",\"ColumnType\":0"
                	+ ",\"ItemOldIdList\":\"\"}"; //已经缓存过的文章ID列表
		}
		Log.i("ItemListEntity", "ItemListEntity sendData=" + sendData+"");
		Log.i("ItemListEntity", "URL="+url);
		
		return sendData;
	}
	
	/**
	 * The URL is picked from ColumnType here, and columnType has no setter, so the URL and the
	 * body shape always match.
	 */
	public ItemListEntity(Context ctx, int columnId, int serialId, int count, UploadCallback callback,int ColumnType) {
		super(ctx, callback);
		
		this.columnId = columnId;
		this.serialId = serialId;
		this.itemCount = count;
		this.columnType = ColumnType;
		if(this.columnType == 1){
			this.url = ApiUrls.MAGAZINE_ITEM_LIST_URL;//杂志的接口
		}else{
			this.url = ApiUrls.COLUMN_ITEM_LIST_URL;
		}
	}
	
	@Override
	public void onResponse(){
		super.onResponse();
		
		// Parsing runs after the base handling and reads the inherited responseBody.
		this.itemInfos = SubscribeParser.parseItemInfos(this.responseBody);
	}

	@Override
	protected void init() {
	}
		
	public ItemListResult getItemInfos(){
		return this.itemInfos;
	}
	
	@Override
	public String toString() {
		return "ItemListEntity [_columnId=" + columnId + ", _serialId="
				+ serialId + ", _count=" + itemCount + ", _iteminfos="
				+ itemInfos + ", columnType=" + columnType + "]";
	}
	
}
