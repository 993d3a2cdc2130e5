/*
 * Renders a mixed list. Label objects become tappable rows, Strings become section headers, and
 * any other object is returned as a View exactly as it is. Each call inflates a new view, and
 * convertView is not reused. Both click listeners cast mContext to LabelManageActivity, so the
 * adapter must be created with that activity. The operate button opens an OperateLabelUtil dialog
 * that reports to the activity's listener. Tapping a row records the label on the activity and
 * opens LabelDetailActivity for a result.
 */
package cn.evledex.calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.database.model.Label;

import java.util.List;

public class LabelAdapter extends BaseAdapter {
	private static final String TAG = "LabelAdapter";

	Context mContext;
	List<Object> mLabels;
	private LayoutInflater mInflater;

	public LabelAdapter(Context context, List<Object> labels) {
		mContext = context;
		mLabels = labels;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mLabels.size();
	}

	@Override
	public Object getItem(int position) {
		return mLabels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	View.OnClickListener mOperateListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the list position that getView set on the button.
			int tag = (Integer) v.getTag();
			Label label = (Label) mLabels.get(tag);
			OperateLabelUtil operateLabelUtil = new OperateLabelUtil(mContext, label);
			operateLabelUtil.setOnOperateListener(((LabelManageActivity) mContext).mOnOperateListener);
			operateLabelUtil.showDialog();
		}
	};

	View.OnClickListener mDetailListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Rows with seq_no "10" carry no tag, so tapping them does nothing here.
			Label label = (Label) v.getTag();
			if (label != null) {
				LabelManageActivity labelManageActivity = (LabelManageActivity) mContext;
				labelManageActivity.setDealingLabel(label);
				Intent intent = new Intent(labelManageActivity, LabelDetailActivity.class);
				// Passing the Label as an extra requires Label to be Serializable or Parcelable.
				intent.putExtra("LABEL_ID", label);
				labelManageActivity.startActivityForResult(intent, LabelManageActivity.LABEL_DETAIL_CODE);
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Object obj = mLabels.get(position);
		if (obj instanceof Label) {
			view = mInflater.inflate(R.layout.label_list_item, null);

			Label label = (Label) obj;
			String color = label.getColor();
			String name = label.getLabel_name();

			ImageView colorIcon = (ImageView) view.findViewById(R.id.list_item_image); // 图标
			TextView nameTV = (TextView) view.findViewById(R.id.list_item_text); // 标签名称
			ImageView labelOperation = (ImageView) view.findViewById(R.id.label_operation); // 标签操作按钮

			// For seq_no "10" the operate button is hidden and the row is left untagged, so both
			// kinds of tap have no effect on it.
			if (label.getSeq_no().equals(String.valueOf(10))) {
				labelOperation.setVisibility(View.INVISIBLE);
			} else {
				labelOperation.setOnClickListener(mOperateListener);
				labelOperation.setTag(position);
				view.setTag(label);
			}

			// A color string that will not parse leaves the icon's default background, and the
			// error is swallowed.
			try {
				colorIcon.setBackgroundColor(Color.parseColor(color.trim()));
			} catch (Exception e) {
			}
			nameTV.setText(name);
			// Labels with cal_type 4 get the anniversary operation icon.
			if (label.getCal_type() == 4) {
				labelOperation.setImageResource(R.drawable.anniversary_operation);
			}
			view.setOnClickListener(mDetailListener);
		} else if (obj instanceof String) {
			view = mInflater.inflate(R.layout.list_header, null);
			TextView headerView = (TextView) view.findViewById(R.id.list_header_title);
			headerView.setText((String) obj);
		} else {
			// Any other element must itself be a View, or this cast throws.
			view = (View) obj;
		}
		return view;
	}
}
