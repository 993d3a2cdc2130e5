/*
 * Stores the local file path of a finished image load, so the picture can be found again. Magazine
 * images update the magazine record through SubscribeDbManager. Other images set the
 * image_filepath column of the subscribe item whose id is parsed as an integer. The path comes
 * from the owning adapter's imageLoader, which is read at callback time.
 */
package cn.evledex.subscribe.contact;

import android.content.ContentValues;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;

// 图片加载完成后保存图片路径
class AdapterImageListener implements ImageLoadListener {
	final ContactSectionAdapter adapter;

	AdapterImageListener(ContactSectionAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 图片加载成功后被调用
	 * 
	 * @param id
	 *            图片所属条目的id。
	 * @param url
	 *            图片的地址。
	 * @param isMagazine
	 *            是否为杂志
	 * @param skipped
	 *            图像是否被跳过加载
	 */
	@Override
	public void onLoadSuccess(String id, String url, boolean isMagazine,
			boolean skipped) {
		// 如果还没跳过
		if (!skipped) {
			if (isMagazine) {
				try {
					SubscribeDbManager dbManager = new SubscribeDbManager(
							ReadmaApplication.appContext);
					// 保存图片路径
					dbManager.updateMagazine(adapter.imageLoader.getFilePath(url), id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					SubscribeItemDao subscribeItemDao = new SubscribeItemDao(
							ReadmaApplication.appContext);
					ContentValues values = new ContentValues();
					values.put("image_filepath", adapter.imageLoader.getFilePath(url));
					// Integer.parseInt throws NumberFormatException for a non-numeric id; it is
					// printed and no row is updated. Only that exception is caught here, while the
					// magazine branch catches any exception.
					subscribeItemDao.update(values, Integer.parseInt(id));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
