/*
 * Sorts PeriodicalInfo items by updateTime, newest first, by returning the second item's time
 * minus the first's, cast to int.
 */
package cn.evledex.subscribe.activity;

import java.util.Comparator;

import cn.evledex.subscribe.model.PeriodicalInfo;

class ItemScoreComparator implements Comparator {

	public int compare(Object obj1, Object obj2) {
		PeriodicalInfo info1 = (PeriodicalInfo) obj1;
		PeriodicalInfo info2 = (PeriodicalInfo) obj2;
		int result = (int) (info2.updateTime - info1.updateTime);		
		return result;
	}
}
