/*
 * Requests the issue list under a magazine: init sets the magazine item list URL, and getBody
 * sends the session user name, MagazineId, ArticleId, Increment and the caller's list of ids
 * already held. It uses the same URL and keys as ItemListEntity's magazine mode, but passes its
 * own id list.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.utils.SessionUserPrefs;

/**
 * 获取杂志下面的期列表
 */
public class MagazineItemEntity extends BaseRequest {

	/**
	 * A String that goes into the body unquoted, so its text becomes a raw JSON value.
	 */
	private String magazineId;
	private int articleId;
	private int increment;
	private String oldIdList;


    /**
     * 获取期列表
     */
	public MagazineItemEntity(Context context, String magazineId, int articleId, int increment,
                              String  oldIdList, UploadCallback callback) {
		super(context, callback);

		this.magazineId = magazineId;
		this.articleId = articleId;
		this.increment = increment;
		// A null list is written as the text null inside the quotes by string concatenation.
		this.oldIdList = oldIdList;
	}

    @Override
	protected void init() {
		url = ApiUrls.MAGAZINE_ITEM_LIST_URL;
	}

	@Override
	public String getBody() {
		String sendData = "";
		sendData = "{\"UserNumber\":\"" + SessionUserPrefs.getSessionUserName(context)

		+ "\",\"MagazineId\":" + magazineId
				+ ",\"ArticleId\":" + articleId
				+ ",\"Increment\":" + increment
				+ ",\"ItemOldIdList\":\"" + oldIdList + "\"}";

        Log.d("MagazineItemEntity", "sendData:" + sendData);
		return sendData;
	}
}
