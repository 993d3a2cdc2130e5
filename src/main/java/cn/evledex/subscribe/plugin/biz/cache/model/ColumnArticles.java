/*
 * Result model holding an updateTime value and a list of Article objects.
 */
package cn.evledex.subscribe.plugin.biz.cache.model;

import cn.evledex.subscribe.model.BaseEntity2;

import java.util.List;

public class ColumnArticles extends BaseEntity2{
	
	public long updateTime;
	
	public List<Article> articles;

}
