/*
 * Starts a magazine content-page request on a new thread. MagazineDetailCallback handles the
 * response, saving the items and reporting to the given MagazineCallback. Exceptions from the task
 * are not caught on that thread, unlike requests run through SafeRequestRunnable.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.framework.e.UploadTask;
import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.request.MagazineItemEntity;

public class MagazineLoader {
	/**
	 * 加载杂志内容页数据
	 * @param token
	 * @param issueId
	 * @param columnId
	 * @param listener
	 */
	public static void loadMagazine(final Context context, final String token,
			final int issueId, final int columnId, final String openType,
			final MagazineCallback listener) {
		final MagazineItemEntity requestEntity = new MagazineItemEntity(
				context, token, issueId, columnId, openType, new MagazineDetailCallback(context, listener));
		final UploadTask task = new RequestTask(requestEntity);
		new Thread(new MagazineRequestRunnable(task)).start();
	}
}
