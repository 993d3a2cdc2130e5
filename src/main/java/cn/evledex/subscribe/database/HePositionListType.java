package cn.evledex.subscribe.database;

import cn.evledex.subscribe.contact.hecontact.HeContactDetailInfo.HePosition;

import java.util.List;

/**
 * Subclass that binds TypeToken to List<HePosition>; it only keeps the DAO.
 */
class HePositionListType extends com.google.gson.reflect.TypeToken<List<HePosition>> {
	final SubscribeDao store;

	HePositionListType(SubscribeDao store) {
		this.store = store;
	}
}
