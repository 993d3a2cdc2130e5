package cn.evledex.subscribe.database;

import cn.evledex.subscribe.contact.hecontact.HeContactDetailInfo.HePosition;

import java.util.List;

/**
 * Subclass that binds a_2 to List<HePosition>; it only keeps the DAO.
 */
class HePositionListType extends com.c.a.c.a_2<List<HePosition>> {
	final SubscribeDao store;

	HePositionListType(SubscribeDao store) {
		this.store = store;
	}
}
