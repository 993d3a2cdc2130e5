/*
 * Backs a list with one row per ColumnArticles message. A message holding a single article uses
 * one layout, and any other message uses a second layout to which a sub-row is appended for each
 * article after the first. Images are requested from ImageLoader only while busy is false. Each
 * clickable area gets a ContentItemClickListener carrying the message list, the row position and
 * the article index. getFirstTime and getLastTime read paging markers from the two ends of the
 * list.
 */
package cn.evledex.subscribe.plugin.biz.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.subscribe.plugin.biz.action.ContentItemClickListener;
import cn.evledex.subscribe.plugin.biz.cache.model.Article;
import cn.evledex.subscribe.plugin.biz.cache.model.ColumnArticles;
import cn.evledex.subscribe.plugin.biz.image.ImageLoader;
import cn.evledex.subscribe.utils.DateFormatHelper;

import java.util.Date;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Held by reference and returned by getMessages, so entries the caller adds appear after
	 * notifyDataSetChanged.
	 */
	private List<ColumnArticles> messages = null;
	private LayoutInflater inflater = null;
	public int selectedPosition = 0;
	public ImageLoader imageLoader;
	/**
	 * Written into the columnName of every article this adapter displays.
	 */
	public String chatId;
	// 列表滚动中不加载图片，停下后刷新列表再加载
	private boolean busy = false;
	
	public ChatMessageAdapter(Context context,List<ColumnArticles> messages,String chatId){
		this.context = context;
		this.messages = messages;
		this.inflater = LayoutInflater.from(this.context);
		imageLoader = new ImageLoader(context.getApplicationContext());
		this.chatId=chatId;
	}
	
	public List<ColumnArticles> getMessages(){
		return messages;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	/**
	 * @return periodical id of the first article of the last message (the paging position), or 0
	 *         when empty
	 */
	public double getLastTime(){
		// Every message must hold at least one article, otherwise get(0) throws
		// IndexOutOfBoundsException.
		return (messages.size()==0)?0:messages.get(messages.size()-1).articles.get(0).periodicalId;
	}

	/**
	 * @return periodical id of the first article of the first message, or 0 when empty
	 */
	public double getFirstTime(){
		return (messages.size()==0)?0:messages.get(0).articles.get(0).periodicalId;
	}
	
	@Override
	public int getCount() {
		return this.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types make the ListView hand back only rows built from the same layout, which
		// the tag cast and the topSlotLayout reuse below depend on.
		return 2;
	}

	// 1: message with a single article, 0: message with several articles
	@Override
	public int getItemViewType(int position) {
			 return messages.get(position).articles.size()==1?1:0 ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int type = getItemViewType(position);
		ChatMessageViewHolder chatHolder;
		
		// A new row inflates the layout for its type. Both layouts expose the same view ids, so
		// the holder is filled the same way in both branches.
		if (convertView == null) { 	
			chatHolder = new ChatMessageViewHolder(this);
			if (type == 1) {
				convertView = inflater.inflate(2130903056, null);
				chatHolder.topSlotLayout = (LinearLayout) convertView.findViewById(2131230792);
				chatHolder.avatar = (ImageView) convertView.findViewById(2131230795);
				chatHolder.timeText = (TextView) convertView.findViewById(2131230793);
				chatHolder.contentText = (TextView) convertView.findViewById(2131230773);
				chatHolder.clickArea = (RelativeLayout)convertView.findViewById(2131230794);
				convertView.setTag(chatHolder);
			} else {
				convertView = inflater.inflate(2130903053, null);
				chatHolder.topSlotLayout = (LinearLayout) convertView.findViewById(2131230792);
				chatHolder.avatar = (ImageView) convertView.findViewById(2131230795);
				chatHolder.timeText = (TextView) convertView.findViewById(2131230793);
				chatHolder.contentText = (TextView) convertView.findViewById(2131230773);
				chatHolder.clickArea = (RelativeLayout)convertView.findViewById(2131230794);
				convertView.setTag(chatHolder);
			}
		}
		else{
			// A recycled row of the same type, whose holder was stored in its tag when it was
			// first inflated.
			chatHolder = (ChatMessageViewHolder) convertView.getTag();
		}
		
		if (type == 1) {
			final int itemPosition=position;
			ColumnArticles colArticles=messages.get(itemPosition);
			final Article article = colArticles.articles.get(0);
											
			// updateTime is passed to Date as milliseconds since the epoch, then shown relative to
			// now.
			chatHolder.timeText.setText(DateFormatHelper.formatRelativeDate(new Date(colArticles.updateTime)));
			chatHolder.contentText.setText(article.title);
			if (!busy) {
				imageLoader.displayImage(article.imageUrl, chatHolder.avatar);
			}
			// Written onto the shared Article so the reader opened by the click listener below
			// shows the column name as its title.
			article.columnName=chatId;
			
			// In the single-article layout the whole top slot is clickable, with article index 0.
			chatHolder.topSlotLayout.setOnClickListener(new ContentItemClickListener(context, article, messages, itemPosition,0));						
		} else {
			
			final int itemPosition=position;
			ColumnArticles colArticles=messages.get(itemPosition);
			final Article article = colArticles.articles.get(0);
											
			chatHolder.timeText.setText(DateFormatHelper.formatRelativeDate(new Date(colArticles.updateTime)));

			chatHolder.contentText.setText(article.title);
			if (!busy) {
				imageLoader.displayImage(article.imageUrl, chatHolder.avatar);
			}
			article.columnName=chatId;
			// In the multi-article layout only the header area opens the first article; each
			// sub-row added below gets its own listener.
			chatHolder.clickArea.setOnClickListener(new ContentItemClickListener(context, article, messages, itemPosition,0));

			// drop sub-article rows left over from a recycled view
			if (chatHolder.topSlotLayout.getChildCount() > 2) {
				if (chatHolder.topSlotLayout != null) {
					Log.d("BizPlugin", "chatHolder.topSlot_ll.getChildCount()=="+chatHolder.topSlotLayout.getChildCount());
					chatHolder.topSlotLayout.removeViews(2, chatHolder.topSlotLayout.getChildCount() - 2);
				}
			}
			// Articles from index 1 onward each get a freshly inflated sub-row. With 3 articles
			// the loop adds rows for i = 1 and i = 2.
			if(colArticles.articles.size()>1){		
				for (int i = 1; i < colArticles.articles.size(); i++) {
					Article contentItem = colArticles.articles.get(i);
					
					LinearLayout contentArticle_ll = (LinearLayout) inflater.inflate(2130903054, null);
					
					ImageView avatar_iv=(ImageView)contentArticle_ll.findViewById(2131230798);
					TextView title_tv=(TextView)contentArticle_ll.findViewById(2131230773);
					LinearLayout divider_ll = (LinearLayout) contentArticle_ll.findViewById(2131230799);
					// Only the last sub-row loses its divider. Sub-rows are inflated new on every
					// bind, so there is no visibility to reset.
					if(i == colArticles.articles.size()-1) divider_ll.setVisibility(View.GONE);
					title_tv.setText(contentItem.title);
					if (!busy) {
						imageLoader.displayImage(contentItem.imageUrl, avatar_iv);
					}
					contentItem.columnName=chatId;
					
					// Passing i lets the listener open this article rather than the first one of
					// the message.
					contentArticle_ll.setOnClickListener(new ContentItemClickListener(context, contentItem, messages, itemPosition,i));
					chatHolder.topSlotLayout.addView(contentArticle_ll);
				}	
			}
		}
		
		return convertView;
	}
}
