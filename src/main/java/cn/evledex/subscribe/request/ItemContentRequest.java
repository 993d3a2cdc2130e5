/*
 * Requests one item's content by id. When autoLoad is left true, it parses the response into an
 * ArticleInfo after the base class has handled it. The body comes from SubscribeParser: either a
 * magazine request that also carries categoryId when useCategoryFilter is set, or a serial request
 * with just the id.
 */
package cn.evledex.subscribe.request;

import android.content.Context;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.model.ArticleInfo;

public class ItemContentRequest extends BaseRequest{


	private ArticleInfo item;
	private int id;
    private boolean withCache;
	private int categoryId;
	/**
	 * Set to false to skip parsing, which leaves item null.
	 */
	private boolean autoLoad = true;//自动解析
	private boolean useCategoryFilter = false;
	
    /**
     * withCache defaults to false in the constructor that omits it, and categoryId defaults to 0
     * in both constructors that omit it.
     */
    public ItemContentRequest(Context _context, int id, UploadCallback uploadCallback, boolean isUseCache) {
        super(_context, uploadCallback);
        this.id = id;
        this.withCache = isUseCache;
    }

    public ItemContentRequest(Context _context, int id, UploadCallback uploadCallback) {
        super(_context, uploadCallback);
        this.id = id;
    }

    public ItemContentRequest(Context _context, int id,int categoryId, UploadCallback uploadCallback, boolean isUseCache) {
        super(_context, uploadCallback);
        this.id = id;
        this.withCache = isUseCache;
        this.categoryId = categoryId;
    }
	public void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}
	
	public void setUseCategoryFilter(boolean use) {
		useCategoryFilter = use;
	}
	@Override
	protected void init() {
		url = ApiUrls.itemContentUrl;
	}

	@Override
	public String getBody() {
        String sendData;
        // Only the constructor that takes a category sets categoryId, so turning the filter on
        // after another constructor sends category 0.
        if (useCategoryFilter) {
        	sendData = SubscribeParser.buildMagazineRequest(id,categoryId);
        	Log.i("ItemContentEntity","ItemContentEntity sendData="+sendData);
        } else {
        	Log.i("ItemContentEntity","ItemContentEntity sendData="+SubscribeParser.buildSerialRequest(id));
        	sendData = SubscribeParser.buildSerialRequest(id);
        }
		return sendData;
	}

	@Override
	public void onResponse() {
		super.onResponse();
        if(autoLoad){
        	// withCache is passed to the parser unchanged.
        	item = SubscribeParser.parseContent(responseBody, withCache);
        }
	}
}
