package cn.evledex.subscribe.database;

import java.util.List;

/**
 * Subclass that binds TypeToken to List<String>; it only keeps the DAO.
 */
class ReadNameListType extends com.google.gson.reflect.TypeToken<List<String>> {
	final SubscribeDao store;

	ReadNameListType(SubscribeDao store) {
		this.store = store;
	}
}
