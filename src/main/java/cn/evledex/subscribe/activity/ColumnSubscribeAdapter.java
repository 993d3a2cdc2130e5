/*
 * Builds the rows of the subscription list: section header rows, and content rows whose layout,
 * price text, cover image and subscribe badge depend on the item and on a display mode. The list,
 * the display mode and the maps of per-row spinners and buttons are static fields of
 * ColumnSubscribeActivity, shared with SubscribeClickListener and its dialog listeners. getView
 * sets ColumnSubscribeActivity.categoryType from each item's position and every later branch reads
 * it, so an item whose position is null takes whatever mode the last rendered row set. Each
 * content row's badge gets a SubscribeClickListener that starts subscribing or unsubscribing.
 */
package cn.evledex.subscribe.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;
import cn.evledex.subscribe.ui.common.image.ImageLoader;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.model.ColumnInfo2;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.CacheUtils;

public class ColumnSubscribeAdapter extends BaseAdapter {
    /**
     * Leaves hidePrice false, so every content row shows its price or free label.
     */
    public ColumnSubscribeAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context);
    }

    /**
     * With hidePrice true, getView hides the date view, which is where the price text goes.
     */
    public ColumnSubscribeAdapter(Context context, boolean hidePrice) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context);
        this.hidePrice = hidePrice;
    }

    /**
     * Caches the row's child views in the holder and stores the holder as the view's tag, so
     * getView can reuse them when the ListView passes the view back. The cover and icon are not
     * looked up here, because getView picks them per display mode.
     */
    private void bindViewHolder(ContentItemViewHolder contentitemviewholder, View contenttmeView) {
        contentitemviewholder.title = (TextView) contenttmeView.findViewById(R.id.content_item_title_textview);
        contentitemviewholder.badge = (ImageView) contenttmeView.findViewById(R.id.badge_imageview);
        contentitemviewholder.subtitle = (TextView) contenttmeView
                .findViewById(R.id.content_item_subtitle_textview);
        contentitemviewholder.date = (TextView) contenttmeView.findViewById(R.id.content_item_date_textview);
        contentitemviewholder.progress = (ProgressBar) contenttmeView.findViewById(R.id.loading_spinner);
        contenttmeView.setTag(contentitemviewholder);
    }

    /**
     * The map is keyed by list position and filled by SubscribeClickListener.onClick; a null map
     * or a missing entry makes this a no-op.
     */
    public void hideLoading(int ii) {
        // 隐藏该项的加载进度条
        if ((ColumnSubscribeActivity.disSubscribeButtons != null) && (ColumnSubscribeActivity.disSubscribeButtons.get(ii) != null)) {

            ColumnSubscribeActivity.disSubscribeButtons.get(ii).setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Replaces the static list shared with ColumnSubscribeActivity and the click listeners. It
     * does not call notifyDataSetChanged, so callers must do that to redraw.
     */
    public void setItems(List<SubscribeInfo> list) {
        ColumnSubscribeActivity.columnList = list;
    }

    /**
     * Uses the button map that SubscribeClickListener.onClick fills by position; a null map or a
     * missing entry makes this a no-op.
     */
    public void showLoading(int i) {
        // 重新显示该项的订阅按钮
        if ((ColumnSubscribeActivity.subscribeButtons != null) && (ColumnSubscribeActivity.subscribeButtons.get(i) != null)) {

            ColumnSubscribeActivity.subscribeButtons.get(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows until setItems supplies one.
        if (ColumnSubscribeActivity.columnList == null) {
            return 0;
        } else {
            return ColumnSubscribeActivity.columnList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return ColumnSubscribeActivity.columnList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; BaseAdapter's default hasStableIds is false, so a constant id is
        // accepted.
        return 0L;
    }

    @Override
    public View getView(int position, View contentItemView, ViewGroup viewgroup) {
        Integer CategoryPosition ;
        // position is an Integer: -1 marks a section header, and 0, 1 and 2 select the left, big
        // and small image layouts. null keeps the previous mode, e.g. a header set to 1 followed
        // by items with null renders those items with the big image.
        CategoryPosition = ColumnSubscribeActivity.columnList.get(position).position;
        if(CategoryPosition != null){
            ColumnSubscribeActivity.categoryType = CategoryPosition;
        }
        ContentItemViewHolder holder;

        // A fresh view: a header is inflated, filled and returned at once with no holder or tag,
        // while a content row gets a bound holder.
        if (contentItemView == null) {
            holder = new ContentItemViewHolder();

            if (ColumnSubscribeActivity.categoryType == -1) {
                contentItemView = inflater.inflate(R.layout.category_name_item, null);
                TextView cName = (TextView) contentItemView.findViewById(R.id.text_name);
                cName.setText(ColumnSubscribeActivity.columnList.get(position).getName());
                return contentItemView;
            } else {
                contentItemView = inflater.inflate(R.layout.content_item, null);
                bindViewHolder(holder, contentItemView);
            }
        } else {
            // A recycled view: the tag is its holder, or null for a header view, since headers are
            // never tagged here.
            holder = (ContentItemViewHolder) contentItemView.getTag();

        }

        // Headers always get a newly inflated view, even when a recycled one was passed in.
        if (ColumnSubscribeActivity.categoryType == -1) {
            contentItemView = inflater.inflate(R.layout.category_name_item, null);
            TextView cName = (TextView) contentItemView.findViewById(R.id.text_name);
            cName.setText(ColumnSubscribeActivity.columnList.get(position).getName());
        } else {
            // A recycled header view that reaches a content row has no holder, so a new content
            // view replaces it.
            if (holder == null) {
                holder = new ContentItemViewHolder();
                contentItemView = inflater.inflate(R.layout.content_item, null);
                bindViewHolder(holder, contentItemView);
            }

            LinearLayout ll;
            ImageView big;
            ImageView left;
            ImageView smallImageView;
            boolean islocal = false;

            // Big image mode shows the wide cover and the divider above, spans the text block
            // across the width with padding, and shows the subtitle. A summary of "1" selects
            // FIT_CENTER scaling below; any other summary, or a null item, keeps CENTER_CROP.
            if (ColumnSubscribeActivity.categoryType == 1) {// 大图的情况

                ll = (LinearLayout) contentItemView.findViewById(R.id.ll_text);
                big = (ImageView) contentItemView.findViewById(R.id.big_imageview);
                big.setVisibility(View.VISIBLE);
                left = (ImageView) contentItemView.findViewById(R.id.left_align_imageview);
                left.setVisibility(View.GONE);
                left = (ImageView) contentItemView.findViewById(R.id.divide_line_before);
                left.setVisibility(View.VISIBLE);
                left = (ImageView) contentItemView.findViewById(R.id.divide_line_after);
                left.setVisibility(View.GONE);
                ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                ll.setPadding((int) context.getResources().getDimension(R.dimen.subscribe_padding),
                        (int) context.getResources().getDimension(R.dimen.sub_column_pad_bottom),
                        (int) context.getResources().getDimension(R.dimen.subscribe_padding),
                        (int) context.getResources().getDimension(R.dimen.sub_column_pad_bottom));
                holder.cover = big;
                holder.subtitle.setVisibility(View.VISIBLE);
                if ((ColumnSubscribeActivity.columnList.get(position) == null) || (ColumnSubscribeActivity.columnList.get(position).getSummary() == null)) {
                    islocal = false;
                } else if (ColumnSubscribeActivity.columnList.get(position).getSummary().equals("1")) {
                    islocal = true;
                }
                contentItemView.setBackgroundResource(2130838084);
            } else if (ColumnSubscribeActivity.categoryType == 0) {// 左图的情况
                smallImageView = (ImageView) contentItemView.findViewById(R.id.left_align_imageview);
                smallImageView.setVisibility(View.VISIBLE);
                big = (ImageView) contentItemView.findViewById(R.id.big_imageview);
                big.setVisibility(View.GONE);
                left = (ImageView) contentItemView.findViewById(R.id.divide_line_after);
                left.setVisibility(View.VISIBLE);
                left = (ImageView) contentItemView.findViewById(R.id.divide_line_before);
                left.setVisibility(View.GONE);
                holder.cover = smallImageView;
                holder.subtitle.setVisibility(View.GONE);
                islocal = false;
                contentItemView.setBackgroundResource(2130838084);

            } else if (ColumnSubscribeActivity.categoryType == 2) {// 小图
                smallImageView = (ImageView) contentItemView.findViewById(R.id.left_align_imageview);
                smallImageView.setVisibility(View.VISIBLE);
                big = (ImageView) contentItemView.findViewById(R.id.big_imageview);
                big.setVisibility(View.GONE);
                left = (ImageView) contentItemView.findViewById(R.id.divide_line_after);
                left.setVisibility(View.VISIBLE);
                left = (ImageView) contentItemView.findViewById(R.id.divide_line_before);
                left.setVisibility(View.GONE);
                holder.cover = smallImageView;
                holder.subtitle.setVisibility(View.GONE);
                islocal = false;
                contentItemView.setBackgroundResource(2130838084);
            }
            // A recycled view keeps its last scale type, so the scale type is set on every bind.
            if (islocal) {
                holder.cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            final SubscribeInfo item = ColumnSubscribeActivity.columnList.get(position);
            holder.icon = (ImageView) contentItemView.findViewById(R.id.content_item_icon_imageview);
            // The icon shows only outside small image mode, and only when CacheUtils.isWithinMonth
            // accepts the item's categoryId.
            if (ColumnSubscribeActivity.categoryType == 2) {
                holder.icon.setVisibility(View.GONE);
            } else {
                if (CacheUtils.isWithinMonth(item.categoryId)) {
                    holder.icon.setVisibility(View.VISIBLE);
                    Log.d("ColumnSubscribe", "--------------VISIBLE-----------------");
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
            }

            // The cover's tag is the row position as a string, e.g. "3" for the fourth row.
            holder.cover.setTag("" + position);
            String key;
            holder.title.setText(item.name);
            // Free means rank <= 0 and a feeType other than 91. Rank 0 with feeType 5 shows "免费"
            // (free). Rank 0 with feeType 91, or any rank above 0, shows the tariff prefix
            // followed by modifyDate.
            if ((item.rank <= 0) && (item.feeType != 91)) {
                holder.subtitle.setText(item.category);
                holder.date.setText("免费");
            } else {
                holder.subtitle.setText(item.category);

                holder.date.setVisibility(View.VISIBLE);
                holder.date.setText("资费：" + item.modifyDate);
            }
            if (hidePrice) {
                holder.date.setVisibility(View.GONE);
            }
            final ProgressBar columnProgressBar = holder.progress;
            // The image cache key is the item type as text, e.g. type 42 gives "42".
            key = "" + item.type;

            // islocal is reused here: once scaling is chosen it becomes the loader flag, false in
            // big image mode and true in the other modes.
            if (ColumnSubscribeActivity.categoryType == 1) {
                islocal = false;
            } else {
                islocal = true;
            }
            imageLoader.loadImage(key, item.link, holder.cover,
                    imageCallback, islocal);
            // The database helper is created lazily and kept in the shared static, so it exists
            // before any badge click; the click listeners read it directly.
            if (ColumnSubscribeActivity.syncHelper == null) {
                ColumnSubscribeActivity.syncHelper = new SubscribeDbAdapter(context);

            }
            final ColumnInfo2 column = ColumnSubscribeActivity.syncHelper.getSubscribeById(item.type);
            // A stored record with sync 0 means subscribed and gets the subscribed background. A
            // missing record or any other sync value gets the subscribe background. Both branches
            // show the badge and hide the spinner, which resets a recycled row that was left
            // mid-request.
            if ((column != null) && (column.sync == 0)) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.INVISIBLE);
                holder.badge.setBackgroundResource(R.drawable.subed_btn_bg_selector);
            } else {
                holder.badge.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.INVISIBLE);
                holder.badge.setBackgroundResource(R.drawable.sub_btn_bg_selector);
            }
            // The new listener captures this row's item, position and spinner, replacing the one
            // bound for the view's previous item.
            holder.badge.setTag(item);
            holder.badge.setOnClickListener(new SubscribeClickListener(this, item, position,
                    columnProgressBar));
        }
        return contentItemView;
    }

    Context context;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    private boolean hidePrice;
    private ImageLoadListener imageCallback = new ColumnImageLoadCallback(this);

}
