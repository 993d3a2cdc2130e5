/*
 * Binds recommendation entities to fixed-height rows that show a name, a favorite marker and a
 * logo loaded by AsyncImageLoader. Each fetch hands the loader a callback that holds the row view.
 * The callbacks match the result against the logo ImageView's URL tag, so a result that arrives
 * late for a recycled row is dropped. Logo types 0 and 1 become the row background, and other
 * types appear in the ImageView.
 */
package cn.evledex.subscribe.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.model.RecommendEntity;
import cn.evledex.subscribe.utils.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter {
	private List<RecommendEntity> contacts;
	private Context context;
	private AsyncImageLoader imageLoader;

	public ContactsAdapter(Context context, List<RecommendEntity> contacts) {
		super();
		this.context = context;
		this.contacts = contacts;
		imageLoader = new AsyncImageLoader(context);
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel. For example, 93dp at density 1.5
	 * gives 139.5 + 0.5 = 140, and at density 2.0 it gives 186.5, which truncates to 186.
	 */
	private int dpToPx(Context context, float dpVal) {
		return (int) (dpVal * (context.getResources().getDisplayMetrics().density) + 0.5f);
	}

	@Override
	public int getCount() {
		// Shows at most the first six entities. Longer lists are cut off, and fewer than six are
		// shown in full.
		return contacts.size() < 6 ? contacts.size() : 6;
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.all_color_contacts_item, null);
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, dpToPx(context,
							93.0f)));

		}
		ImageView image = (ImageView) view
				.findViewById(R.id.id_color_contact_item_logo);
		TextView text = (TextView) view
				.findViewById(R.id.id_color_contact_item_logotitle);

		FrameLayout mdfc = (FrameLayout) view
				.findViewById(R.id.id_contact_fav);

		RecommendEntity recommendEntity = contacts.get(position);

		if (recommendEntity.favorite == 1) {
			mdfc.setVisibility(View.VISIBLE);
		} else {
			mdfc.setVisibility(View.GONE);
		}
		
		text.setText(recommendEntity.name);
		String localUrl = recommendEntity.imageUrl;
		Log.i("contacts", "logoUrl=====" + localUrl);
		// The tag must be set before the fetch, because both callbacks find their target by this
		// URL.
		image.setTag(localUrl);

		ArrayList<String> imgrUrl=new ArrayList<String>();
		imgrUrl.add(localUrl);
		
		// The ImageView is hidden but keeps its tag, so ContactBackgroundCallback can still find
		// the row and set the drawable as the whole row's background.
		if (recommendEntity.logoType==1||recommendEntity.logoType==0) {
			image.setVisibility(View.GONE);
			// 作为背景图
			
			imageLoader.fetchDrawableWithHandler(context, imgrUrl, new ContactBackgroundCallback(this,view));
		} else {
			image.setVisibility(View.VISIBLE);
			imageLoader.fetchDrawableWithHandler(context, imgrUrl, new ContactImageCallback(this,view));
		}
		return view;
	}
}
