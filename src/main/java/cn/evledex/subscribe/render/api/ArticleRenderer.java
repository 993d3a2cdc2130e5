/*
 * Two-step contract: prepare builds HTML from a ContentHolder, and getHtml returns it.
 */
package cn.evledex.subscribe.render.api;

import cn.evledex.subscribe.model.ContentHolder;

public interface ArticleRenderer {
	String getHtml();
	void prepare(ContentHolder content);
}
