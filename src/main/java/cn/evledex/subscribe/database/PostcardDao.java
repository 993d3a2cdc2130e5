/*
 * Wraps three SubscribeDao postcard operations. Each opens the database with openDatabase, hands
 * the type or the whole list to the helper, and closes with close2 in a finally block. Exceptions,
 * including one thrown while opening, are printed and swallowed, so callers get no sign that an
 * operation failed.
 */
package cn.evledex.subscribe.database;

import android.content.Context;

import cn.evledex.subscribe.plugin.postcard.model.TemplateCategory;

import java.util.List;

public class PostcardDao {

	SubscribeDao helper;

	public PostcardDao(Context context) {
		helper = new SubscribeDao(context);
	}

	/**
	 * 根据type处理栏目记录
	 * @param type
	 */
	public void markCategoryViewed(int type) {
		try {
			helper.openDatabase();
			helper.markPostcardsOld(type);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close2();
		}
	}

	/**
	 * 增加栏目记录
	 * @param postCardCates
	 */
	public void saveCategories(List<TemplateCategory> postCardCates) {
		try {
			helper.openDatabase();
			helper.savePostcardCategories(postCardCates);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close2();
		}
	}

	/**
	 * 更新栏目记录
	 * @param newCates
	 */
	public void updatePostcards(List<TemplateCategory> newCates) {
		try {
			helper.openDatabase();
			helper.updatePostcardNewFlags(newCates);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close2();
		}
	}
}
