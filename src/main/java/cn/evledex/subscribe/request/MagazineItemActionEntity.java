/*
 * Reports an action on one magazine item: the constructor sets the item action URL, and getBody
 * formats the session user name, the magazine id and the item id into JSON.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.utils.SessionUserPrefs;

public class MagazineItemActionEntity extends BaseRequest {

	private int magazineId;
	private int magazineItemId;

	public MagazineItemActionEntity(Context context, int magazineId,
                                    int magazineItemId, UploadCallback callback) {
		super(context, callback);

		this.magazineId = magazineId;
		this.magazineItemId = magazineItemId;

		this.url = ApiUrls.MAGAZINE_ITEM_ACTION_URL;
	}
	
	@Override
	protected void init() {
		
	}
	
	@Override
	public String getBody() {
		String sendData = "";
		// %s writes both ints as decimal text, but only MagazineItemId is quoted; for example, ids
		// 5 and 42 give "MagazineId":5,"MagazineItemId":"42".
		sendData = String.format(
		"{\"UserName\":\"%s\",\"MagazineId\":%s,\"MagazineItemId\":\"%s\"}"
		, SessionUserPrefs.getSessionUserName(context)
		, magazineId, magazineItemId);

		Log.i(MagazineItemActionEntity.class.getName(), "SendData::"+sendData);
		return sendData;
	}
}
