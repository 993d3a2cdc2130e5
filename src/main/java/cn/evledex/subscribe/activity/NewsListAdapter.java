/*
 * List adapter for LocalNewsActivity's local news rows, backed by the static
 * LocalNewsActivity.newsList that setItems replaces, so every adapter instance sees the same data.
 * getView reads each item's position marker into the static categoryType. A marker of -1 draws a
 * plain category header, while 0, 1 and 2 draw subscribe rows with a cover image, title, source,
 * price and an add or delete button. Covers load through one ImageLoader whose single
 * ImageLoadCallback2 saves the image path. The button state comes from the lazily created static
 * cacheHelper.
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
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.model.ColumnInfo2;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;
import cn.evledex.subscribe.ui.common.image.ImageLoader;
import cn.evledex.subscribe.utils.CacheUtils;

public class NewsListAdapter extends BaseAdapter {
    Context context;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    /**
     * One listener instance serves every row; it reaches imageLoader through this adapter to
     * resolve stored image paths.
     */
    private ImageLoadListener imageLoadListener = new ImageLoadCallback2(this);

    public NewsListAdapter(Context ctx) {
        this.context = ctx;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = new ImageLoader(this.context);
    }

    /**
     * Binds the views shared by all subscribe styles and stores the holder as the row's tag, which
     * is how a recycled convertView hands it back. coverView and statusIcon are left for getView,
     * because the cover view used depends on the style.
     */
    private void initViewHolder(ListItemHolder viewHolder, View rowView) {
        viewHolder.titleView = (TextView) rowView.findViewById(R.id.news_title);
        viewHolder.iconView = (ImageView) rowView.findViewById(R.id.upload_btn);
        viewHolder.subtitleView = (TextView) rowView.findViewById(R.id.news_from);
        viewHolder.priceView = (TextView) rowView.findViewById(R.id.news_price);
        viewHolder.loadingBar = (ProgressBar) rowView.findViewById(R.id.news_load_image_progress);
        rowView.setTag(viewHolder);
    }

    /**
     * Replaces the static list rather than an instance field, so getCount and getView of every
     * adapter see the change.
     */
    public void setItems(List<SubscribeInfo> items) {
        LocalNewsActivity.newsList = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows appear before setItems.
        return LocalNewsActivity.newsList == null ? 0 : LocalNewsActivity.newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return LocalNewsActivity.newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so items must be identified by position through getItem, as the
        // click listeners in this package do.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder viewHolder;
        View rowView = null;
        boolean useFitCenterStyle = false;
        // The item's position field is a style marker, not a list index. A null marker leaves
        // categoryType as the previous row set it, so this row takes that row's style.
        Integer type = LocalNewsActivity.newsList.get(position).position;
        if (type != null) {
            LocalNewsActivity.categoryType = type.intValue();
        }
        // A newly inflated header is returned before any holder is attached.
        if (convertView == null) {
            viewHolder = new ListItemHolder();
            if (LocalNewsActivity.categoryType == -1) {
                rowView = this.inflater.inflate(R.layout.loclal_news_cate_list_item, null);
                ((TextView) rowView.findViewById(R.id.local_news_list_item_parent_title)).setText(LocalNewsActivity.newsList.get(position).getName());
                return rowView;
            }
            rowView = this.inflater.inflate(R.layout.local_news_list_item, null);
            initViewHolder(viewHolder, rowView);
        } else {
            viewHolder = (ListItemHolder) convertView.getTag();
            rowView = convertView;
        }
        // Headers are never reused: even with a recycled convertView, a new header layout is
        // inflated for a -1 marker.
        if (LocalNewsActivity.categoryType == -1) {
            rowView = this.inflater.inflate(R.layout.loclal_news_cate_list_item, null);
            ((TextView) rowView.findViewById(R.id.local_news_list_item_parent_title)).setText(LocalNewsActivity.newsList.get(position).getName());
        } else {
            // a recycled category row carries no holder
            if (viewHolder == null) {
                viewHolder = new ListItemHolder();
                rowView = this.inflater.inflate(R.layout.local_news_list_item, null);
                initViewHolder(viewHolder, rowView);
            }
            ImageView imageView;
            // Style 1 shows the no-fill cover with the upper divider, a visible source line, a
            // full-width wrap-content layout and larger vertical padding.
            if (LocalNewsActivity.categoryType == 1) {
                LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.news_unit);
                imageView = (ImageView) rowView.findViewById(R.id.news_picon_empty);
                imageView.setVisibility(View.VISIBLE);
                ((ImageView) rowView.findViewById(R.id.news_picon_fit)).setVisibility(View.GONE);
                ((ImageView) rowView.findViewById(R.id.upper_line)).setVisibility(View.VISIBLE);
                ((ImageView) rowView.findViewById(R.id.bottom_line)).setVisibility(View.GONE);
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder.subtitleView.setVisibility(View.VISIBLE);
                // Left and right padding use the normal dimension and top and bottom use the big
                // one, each truncated from a float dimension to whole pixels.
                layout.setPadding((int) this.context.getResources().getDimension(R.dimen.local_news_padding_normal), (int) this.context.getResources().getDimension(R.dimen.local_news_padding_big), (int) this.context.getResources().getDimension(R.dimen.local_news_padding_normal), (int) this.context.getResources().getDimension(R.dimen.local_news_padding_big));
                viewHolder.coverView = imageView;
                // Fit-center scaling applies only when the item exists and its summary equals "1";
                // a null summary or any other value, for example "0", keeps center-crop.
                if (!(LocalNewsActivity.newsList.get(position) == null || LocalNewsActivity.newsList.get(position).getSummary() == null || !LocalNewsActivity.newsList.get(position).getSummary().equals("1"))) {
                    useFitCenterStyle = true;
                }
                rowView.setBackgroundResource(R.drawable.image_list_selector);
            } else if (LocalNewsActivity.categoryType == 0) {
                imageView = (ImageView) rowView.findViewById(R.id.news_picon_fit);
                imageView.setVisibility(View.VISIBLE);
                ((ImageView) rowView.findViewById(R.id.news_picon_empty)).setVisibility(View.GONE);
                ((ImageView) rowView.findViewById(R.id.bottom_line)).setVisibility(View.VISIBLE);
                ((ImageView) rowView.findViewById(R.id.upper_line)).setVisibility(View.GONE);
                viewHolder.coverView = imageView;
                viewHolder.subtitleView.setVisibility(View.GONE);
                rowView.setBackgroundResource(R.drawable.image_list_selector);
            } else if (LocalNewsActivity.categoryType == 2) {
                imageView = (ImageView) rowView.findViewById(R.id.news_picon_fit);
                imageView.setVisibility(View.VISIBLE);
                ((ImageView) rowView.findViewById(R.id.news_picon_empty)).setVisibility(View.GONE);
                ((ImageView) rowView.findViewById(R.id.bottom_line)).setVisibility(View.VISIBLE);
                ((ImageView) rowView.findViewById(R.id.upper_line)).setVisibility(View.GONE);
                viewHolder.coverView = imageView;
                viewHolder.subtitleView.setVisibility(View.GONE);
                rowView.setBackgroundResource(R.drawable.image_list_selector);
            }
            if (useFitCenterStyle) {
                viewHolder.coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                viewHolder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            SubscribeInfo item = LocalNewsActivity.newsList.get(position);
            viewHolder.statusIcon = (ImageView) rowView.findViewById(R.id.news_unread);
            if (CacheUtils.isWithinMonth(item.categoryId)) {
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                Log.d("ColumnSubscribe", "--------------VISIBLE-----------------");
            } else {
                viewHolder.statusIcon.setVisibility(View.GONE);
            }
            // Tags the cover view with its row index as text, for example "3" for the fourth row.
            viewHolder.coverView.setTag("" + position);
            viewHolder.titleView.setText(item.name);
            // A price line appears when rank is positive or feeType is 91, showing the fee label
            // followed by modifyDate. For example, rank 0 with feeType 91 still shows it, while
            // rank 0 with feeType 90 shows the free label.
            if (item.rank > 0 || item.feeType == 91) {
                viewHolder.subtitleView.setText(item.category);
                viewHolder.priceView.setVisibility(View.VISIBLE);
                viewHolder.priceView.setText("资费：" + item.modifyDate);
            } else {
                viewHolder.subtitleView.setText(item.category);
                viewHolder.priceView.setText("免费");
            }
            ProgressBar loadingbar = viewHolder.loadingBar;
            // The image request is keyed by item.type as text, uses item.link as the source, and
            // reports to the shared imageLoadListener.
            this.imageLoader.displayImage("" + item.type, item.link, viewHolder.coverView, this.imageLoadListener, true);
            // The static helper is created on the first bind and then shared through
            // LocalNewsActivity's static field.
            if (LocalNewsActivity.cacheHelper == null) {
                LocalNewsActivity.cacheHelper = new SubscribeDbAdapter(this.context);
            }
            ColumnInfo2 columnInfo = LocalNewsActivity.cacheHelper.getSubscribeById(item.type);
            // A missing column or a non-zero sync shows the add button; only sync 0 shows delete.
            // INVISIBLE keeps the progress bar's space.
            if (columnInfo == null || columnInfo.sync != 0) {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.loadingBar.setVisibility(View.INVISIBLE);
                viewHolder.iconView.setBackgroundResource(R.drawable.local_news_add_btn);
            } else {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.loadingBar.setVisibility(View.INVISIBLE);
                viewHolder.iconView.setBackgroundResource(R.drawable.local_news_del_btn);
            }
            // A new click listener is attached on every bind, so the button acts on this row's
            // item, position and progress bar rather than those of a row the view showed before.
            viewHolder.iconView.setOnClickListener(new SubscribeClickListener2(this, item, position, loadingbar));
        }
        return rowView;
    }
}
