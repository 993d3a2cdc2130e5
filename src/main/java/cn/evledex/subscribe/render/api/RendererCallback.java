package cn.evledex.subscribe.render.api;

import cn.evledex.subscribe.model.ArticleInfo;
import cn.evledex.subscribe.model.ExtendedInfo;

public interface RendererCallback {
	void onArticleReady(ArticleInfo article);

	/** A fetched article with its column (order) to take its pictures from. */
	void onExtendedInfo(ExtendedInfo info);
}
