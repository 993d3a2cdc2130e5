/*
 * Builds a plainer article page. prepare takes the title from the ArticleSyncer entry's summary,
 * and buildHtml emits text parts as paragraphs and image parts as img tags with local file or
 * original URLs, then closes with an end marker. Unlike ArticleHtmlRenderer, it shows no time or
 * source line, and its images carry no id or click handler.
 */
package cn.evledex.subscribe.render;

import android.content.Context;

import cn.evledex.subscribe.manager.ArticleSyncer;
import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.ArticleInfo;
import cn.evledex.subscribe.model.ContentHolder;
import cn.evledex.subscribe.render.api.ArticleRenderer;
import cn.evledex.subscribe.utils.CacheUtils;

import java.util.List;
import java.util.Map;

/**
 * 将网页中的图片路径换成本地图片路径 
 */
public class SimpleHtmlRenderer implements ArticleRenderer {
	private ArticleInfo article;
	/**
	 * Null until prepare runs.
	 */
	private String html;
	private Map<String, String> imageMap;
	private String copyright;
	private Context context;
	private int fontSize = 17;
	
	public SimpleHtmlRenderer(Context context) {
		this.context = context;
	}
	
	private String buildHtml(ArticleInfo articleInfo, String title) {
		StringBuilder builder = new StringBuilder();
		// 头部
		String head = "<html><head>"
				+ "<meta http-equiv=Content-Type content=\"text/html;charset=utf-8\"> "
				+ "<meta name=\"viewport\" content=\"width=device-width,user-scalable=no\"> "
				+ "<link href=\"file:///android_asset/content_style.css\"  rel=\"stylesheet\">"
				+ "<script type=\"text/javascript\">"
				+ "function myfunction2(element){"
				+ "openIntent.open(element.id, element.src);"
				+ "}"
				+ "function changefont(fontSize){"
				+ " var elements = document.getElementsByTagName('p'); for(var i=0; i < elements.length; ++i){elements[i].style.fontSize=fontSize+'px';} "
				+ "}</script>" 
				+ "</head><body>";
		// The head script defines myfunction2 and a changefont that resizes only p elements, so
		// changefont(20) gives 20px paragraphs.
		builder.append(head);

		builder.append("<div class=\"main-wrap content-wrap\"> <div class=\"headline\"><div class=\"img-place-holder\"></div> </div>")
				.append("<div class=\"content-inner\"> <div class=\"question\"> <h2 class=\"question-title\">")
				.append(title)
				.append("</h2><div class=\"answer\"> <div class=\"content\">");

		// 内容
		if (imageMap != null) {
			appendLocalContent(builder);
		} else {
			appendRemoteContent(builder);
		}

		// 尾部设计
		List<Map<String, String>> contents = articleInfo.parts;
		// The end marker follows the last part: after a text part, "(完)" is appended straight
		// after its closing p, and otherwise it gets its own paragraph; no parts means no marker.
		int index = contents.size();
		if(index > 0){
			String contentLife = contents.get(contents.size() -1).get("content_type");
			if(contentLife.equals("txt")){
				builder.append("(完)<p></p><p></p><p></p>");
			}else{
				builder.append("<p>(完)</p><p></p><p></p><p></p>");
			}
		}
		builder.append("</div> </div></div></div></div></body></html>");

		return builder.toString();
	}

	private void appendLocalContent(StringBuilder builder) {

		List<Map<String, String>> maps = article.parts;

		for (Map<String, String> part : maps) {
			if (part.get("content_type").equals("txt")) {
				// Each "<br />" in the text becomes "<p/>" before the text is wrapped in a
				// paragraph.
				String content = part.get("item_content").replaceAll("<br />", "<p/>");
				builder.append("<p>").append(content).append("</p>");
			} else if (part.get("content_type").equals("img")) {
				String url = part.get("item_content");
				String local_url = imageMap.get(url);
				builder.append("<img").append(" src=\"file://").append(local_url).append("\" >").append("</img>");
			}
		}
	}

	private void appendRemoteContent(StringBuilder builder) {
		List<Map<String, String>> parts = article.parts;
		for(Map<String,String> part : parts){
			if (part.get("content_type").equals("txt")) {
				String content = part.get("item_content").replaceAll("<br />", "<p/>");
				builder.append("<p>").append(content).append("</p>");
			} else if (part.get("content_type").equals("img")) {
				String url = part.get("item_content");
				// Without a map the original URL is used unchanged.
				builder.append("<img").append(" src=\"").append(url).append("\">").append("</img>");
			}
		}
	}

	@Override
	public String getHtml() {
		return html;
	}

	@Override
	public void prepare(ContentHolder contentHolder) {
		article = contentHolder.content;
		imageMap = contentHolder.params;
		
		ArticleSyncer articleSyncher = new ArticleSyncer(context);
		ArticleEntry entry = articleSyncher.getItem(article.id);
		String title = "";
		// The title is the entry's summary stripped of HTML; a missing entry leaves it empty.
		if(entry != null){
			title = CacheUtils.stripHtml(entry.summary);
			copyright = entry.source;
		}else{
			copyright = "";
		}
		
		// getHtml returns this page until the next prepare.
		html = buildHtml(article, title);
	}

}
