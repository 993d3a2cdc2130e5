package cn.evledex.subscribe.render.api;

import cn.evledex.subscribe.model.ArticleInfo;

public interface RendererCallback {
	void onArticleReady(ArticleInfo article);
}
