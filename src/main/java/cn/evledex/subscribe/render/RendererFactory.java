/*
 * Maps a renderer type to an implementation: 1 gives ArticleHtmlRenderer, 2 gives
 * SimpleHtmlRenderer, and any other value gives null; each call builds a new renderer.
 */
package cn.evledex.subscribe.render;

import android.content.Context;

import cn.evledex.subscribe.render.api.ArticleRenderer;

public class RendererFactory {
	private Context context;

	public RendererFactory(Context context) {
		this.context = context;
	}

	public ArticleRenderer createRenderer(int type) {
		ArticleRenderer renderer = null;
		switch (type) {
		case 1:
			renderer = new ArticleHtmlRenderer(context);
			break;
		case 2:
			renderer = new SimpleHtmlRenderer(context);
			break;
		default:
			break;
		}
		return renderer;
	}
}
