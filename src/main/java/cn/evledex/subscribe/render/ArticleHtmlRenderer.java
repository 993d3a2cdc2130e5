/*
 * Builds a full HTML page for one article. prepare loads the item's title, author, time and column
 * name from SubscribeRepository and formats a time-and-source line, and buildHtml wraps the
 * article's parts in a fixed page shell. Text parts become paragraphs and image parts become
 * clickable img tags. Those tags point at locally cached files when an image map is supplied and
 * at the original URLs otherwise. getHtml only returns what the last prepare built.
 */
package cn.evledex.subscribe.render;

import android.content.Context;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.manager.SubscribeRepository;
import cn.evledex.subscribe.model.ArticleInfo;
import cn.evledex.subscribe.model.ContentHolder;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.render.api.ArticleRenderer;
import cn.evledex.subscribe.utils.CacheUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ArticleHtmlRenderer implements ArticleRenderer{
	public Context context;
	/**
	 * Null until prepare runs; getHtml returns it as is.
	 */
	public String html;
	public Map<String,String> imageMap;
	protected int fontSize = 17;
	private String copyright;
	public ArticleInfo article;
	
	public ArticleHtmlRenderer(Context context) {
		this.context = context;
	}

	/**
	 * The head script defines myfunction2, which passes a tapped image's id and src to a page-side
	 * openIntent object, and changefont, which sets every p to the given pixel size, so
	 * changefont(20) gives 20px text.
	 */
	private String buildHtml(ArticleInfo articleInfo , String timeFormat, String subject, String source) {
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
				+ "\tvar elements = document.getElementsByTagName('p'); for(var i=0; i < elements.length; ++i){elements[i].style.fontSize=fontSize+'px'; }"
				+ "var sourceEle = document.getElementById('sourcelinkbtn');"
				+ "sourceEle.style.fontSize=fontSize+3+'px';"
				+ "} "
				+ "</script>" 
				+ "</head><body>";
		builder.append(head);

		builder.append("<div class=\"main-wrap content-wrap\"> <div class=\"headline\"><div class=\"img-place-holder\"></div> </div>")
				.append("<div class=\"content-inner\"> <div class=\"question\"> <h2 class=\"question-title\">")
				.append(subject)
				.append("</h2><div class=\"answer\"> <div class=\"content\">");

		// A null source line leaves out the grey div entirely.
		if (source != null) {
			// 时间
			 String timeHtml = "<div style=\"color:#c1c1c1\">" + source + "</div>";
			 builder.append(timeHtml);
		}
		// 内容
		if (imageMap != null) {
			// 已经缓存到本地
			// 缓存到本地读本地
			appendLocalContent(builder);
		} else {
			// 未缓存到本地 直接读网络中得图片链接
			appendRemoteContent(builder);
		}

		builder.append("</div> </div></div></div></div></body></html>");

		return builder.toString();
	}

	private void appendRemoteContent(StringBuilder builder) {
		List<Map<String,String>> parts = article.parts;
		int imgIndex = 0;
		// imgIndex advances only on img parts, so parts [txt, img, txt, img] give image ids 0 and
		// 1; parts of any other type are skipped.
		for(Map<String,String> part : parts){
			if (part.get("content_type").equals("txt")) {
				String content = part.get("item_content");
				builder.append("<p>").append(content).append("</p>");
			} else if (part.get("content_type").equals("img")) {
				String url = part.get("item_content");
				String formatIndex = DateFormatUtils.formatInt(imgIndex,"0");
				builder.append("<img id=\"").append(formatIndex).append("\"").append(" onclick=\"myfunction2(this)\"").append(" src=\"").append(url).append("\"").append("</img>");
				imgIndex++;
			}
		}
	}

	private void appendLocalContent(StringBuilder builder) {

		List<Map<String, String>> maps = article.parts;
		int imgIndex = 0;
		for (int i = 0; i < maps.size(); i++) {
			Map<String, String> part = maps.get(i);
			if (part.get("content_type").equals("txt")) {
				String content = part.get("item_content");
				builder.append("<p>").append(content).append("</p>");
			} else if (part.get("content_type").equals("img")) {
				String url = part.get("item_content");
				String local_url = imageMap.get(url);
				builder.append("<img id=\"").append(Integer.toString(imgIndex)).append("\"").append(" onclick=\"myfunction2(this)\"").append(" src=\"file://").append(local_url).append("\"")
				.append("</img>");
				imgIndex++;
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
		
		SubscribeRepository repository = new SubscribeRepository(context);
		// The item is cast to PeriodicalInfo, so the repository must return that type for this id.
		PeriodicalInfo columnItem = (PeriodicalInfo)repository.getItemById(article.id);
		String author = columnItem.author;
		String title = CacheUtils.stripHtml(columnItem.title);
		String columnName = repository.getSubscribeName(columnItem.periodicalId);
		
		// 时间 来源
		String timeText = columnItem.time;
		copyright = columnItem.copyright;
		Date sendDate = DateFormatUtils.parseDate(DateFormatUtils.PARSE_FORMAT, timeText, new Date());
		String formatTime = DateFormatUtils.formatDate(DateFormatUtils.DISPLAY_FORMAT, sendDate, timeText);

		String source = "来源：" + columnName;
		// Example: a formatted time T and column C give "T&nbsp;&nbsp;&nbsp;来源：C", shown in the
		// grey line.
		String timeAndSourceText = formatTime + "&nbsp;&nbsp;&nbsp;" + source;
		
		// The title becomes the h2 heading, and the author goes in as buildHtml's timeFormat
		// argument.
		html = buildHtml(article, author, title, timeAndSourceText);
	}
}
