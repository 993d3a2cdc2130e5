/*
 * Binds a list of ShareAppInfo entries to rows that show each app's name and icon, tagging a view
 * holder on each inflated row so recycled rows skip the child lookups.
 */
package cn.evledex.calendar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.ui.entity.ShareAppInfo;

import java.util.List;

/**
 * 第三方平台分享适配器
 */
public class ShareAdapter extends BaseAdapter {

    private List<ShareAppInfo> mList = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;

    public ShareAdapter(Context context, LayoutInflater inflater, List<ShareAppInfo> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = inflater;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data exists.
        return (mList == null ? 0 : mList.size());
    }

    @Override
    public Object getItem(int position) {
        return (mList == null ? null : mList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;
        ViewHolder viewHolder = null;
        // Fetched before view reuse; a null item leaves a recycled row showing its previous name
        // and icon.
        ShareAppInfo appInfo = (ShareAppInfo) this.getItem(position);

        if (convertView == null) {
            // 获取list_item布局文件的视图
            rowView = mInflater.inflate(R.layout.calendar_share_item, null, false);

            viewHolder = new ViewHolder(rowView);

            rowView.setTag(viewHolder);
        }
        else {
            rowView = convertView;
            viewHolder = (ViewHolder) rowView.getTag();
        }

        if (appInfo != null) {
            
            viewHolder.nameView.setText(appInfo.getAppName());
            // The icon is set as the view background rather than its image, so it stretches to the
            // view's bounds.
            viewHolder.iconView.setBackgroundDrawable(appInfo.getAppIcon());

        }

        return rowView;
    }

    /**
     * Holds the two child views, looked up once per inflated row.
     */
    private class ViewHolder {

        final TextView nameView;
        final ImageView iconView;

        ViewHolder(View view) {

            nameView = (TextView) view.findViewById(R.id.app_name_view);
            iconView = (ImageView) view.findViewById(R.id.app_icon_view);
        }
    }
}
