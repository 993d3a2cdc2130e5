/*
 * Shows a mixed list of contacts and subscriptions, grouped into titled sections by entry type.
 * The constructor groups the list once through buildSections into sectionTitles and sectionItems,
 * and every count, item and view lookup reads those two by section index. Types 1 and 10086 use
 * the contact_item layout with a name initial and a coloured avatar. Other types use
 * contact_subscribe_item and load their picture through imageLoader, and AdapterImageListener
 * writes the resulting file path to the database.
 */
package cn.evledex.subscribe.contact;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.contact.hecontact.HeContactInfo;
import cn.evledex.subscribe.model.ContactComparator;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;
import cn.evledex.subscribe.ui.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSectionAdapter extends ContactListAdapter {
	// imageLoadListener
	private ImageLoadListener imageListener = new AdapterImageListener(this);
	/**
	 * Package-private so that AdapterImageListener can read it. That listener is created in a
	 * field initializer, but it reads this field only when a load finishes, after the constructor
	 * has set it.
	 */
	ImageLoader imageLoader;
	private List<String> sectionTitles; // 节的标签集合
	private Map<String, List<ContactComparator>> sectionItems;// 就是含有标签的集合
	private Context context;

	public ContactSectionAdapter(Context context, List<ContactComparator> list) {
		this.context = context;
		imageLoader = new ImageLoader(context);
		this.buildSections(list);
	}

	/**
	 * 根据类型获得标题
	 * 
	 * @param type
	 * @return
	 */
	private String getSectionTitle(int type) {
		// Types not listed below keep the empty title, so all of them share one untitled section.
		String title = "";
		switch (type) {
		case 1: {
			title = "联系人";
			break;
		}
		case 10086: {
			title = "手机联系人";
			break;
		}
		case 2: {
			title = "报刊";
			break;
		}
		case 3: {
			title = "杂志";
			break;
		}
		case 4: {
			title = "生活服务";
			break;
		}

		}
		return title;
	}

	/**
	 * 绑定联系人行
	 * 
	 * @param section
	 * @param row
	 * @param entry
	 */
	private void bindContactRow(int section, View row, ContactComparator entry) {
		ContactItem phoneItem = entry.item;
		HeContactInfo heContact = entry.contactInfo;
		// 设置显示姓名
		TextView spellTextView = (TextView) row
				.findViewById(R.id.tv_contact_spell);
		TextView nameTextView = (TextView) row
				.findViewById(R.id.tv_contact_name);
		ImageView avatarImageView = (ImageView) row
				.findViewById(R.id.img_contact_bg);
		// Text comes from the phone contact when it is present, and otherwise from the He contact,
		// so each entry needs at least one of the two.
		spellTextView
				.setText(phoneItem != null ? ContactSectionUtils
						.capitalizeInitials(phoneItem.name)
						: ContactSectionUtils
								.capitalizeInitials(heContact.name));
		nameTextView.setText(phoneItem != null ? phoneItem.name
				: heContact.name);
		// The colour depends only on the section index, so every row in a section gets the same
		// avatar colour.
		avatarImageView.setImageDrawable(new ColorDrawable(ContactSectionUtils
				.getSectionColor(context, section)));
	}

	/**
	 * build the section
	 * 
	 * @param list
	 */
	private void buildSections(List<ContactComparator> list) {
		this.sectionTitles = new ArrayList<String>();
		this.sectionItems = new HashMap<String, List<ContactComparator>>();
		// Sections appear in the order of the first entry of each type, and entries keep their
		// list order. For types 2, 1, 2 this gives two sections: type 2 comes first and holds the
		// first and third entries.
		for (ContactComparator row : list) {
			String title = this.getSectionTitle(row.type);
			// 包含，就添加项，不用添加标签
			if (this.sectionTitles.contains(title)) {
				List<ContactComparator> items = this.sectionItems.get(title);
				items.add(row);
			} else {
				// 添加标签
				this.sectionTitles.add(title);
				List<ContactComparator> items = new ArrayList<ContactComparator>();
				items.add(row);
				this.sectionItems.put(title, items);
			}
		}
	}

	/**
	 * 获得行类型：联系人行为1，其他为0
	 * 
	 * @param rowType
	 * @return
	 */
	private int getRowViewType(int rowType) {
		// The result is stored as each row's view tag and compared when a view is reused, so both
		// contact types share one layout kind.
		return rowType == 1 || rowType == 10086 ? 1 : 0;
	}

	/**
	 * 绑定其他行菜单，除联系人
	 * 
	 * @param section
	 * @param row
	 * @param entry
	 */
	private void bindAvatarRow(int section, View row, ContactComparator entry) {
		SubscribeInfo subscribeInfo = entry.entry;
		TextView nameTextView = (TextView) row
				.findViewById(R.id.tv_contact_name);
		ImageView avatarImageView = (ImageView) row
				.findViewById(R.id.img_contact_bg);
		nameTextView.setText(subscribeInfo.name);
		imageLoader.loadImage("" + subscribeInfo.type, subscribeInfo.link,
				avatarImageView, imageListener,
				subscribeInfo.position != 1);
	}

	@Override
	public int getCountForSection(int section) {
		List<ContactComparator> items = this.sectionItems
				.get(this.sectionTitles.get(section));
		return items.size();
	}

	@Override
	public Object getItem(int section, int position) {
		List<ContactComparator> items = this.sectionItems
				.get(this.sectionTitles.get(section));
		return items.get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Ids are positions within a section, so the same id repeats across sections.
		return position;
	}

	@Override
	public View getItemView(int section, int position, int section_position,
			View convertView, ViewGroup parent) {
		View row = null;
		// The second argument selects the section title and the third selects the row inside it.
		// The first argument is only passed on to pick the avatar colour.
		List<ContactComparator> items = this.sectionItems
				.get(this.sectionTitles.get(position));
		ContactComparator entry = items.get(section_position);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			// 根据类型填充布局
			if (entry.type == 1 || entry.type == 10086) {
				row = inflater.inflate(R.layout.contact_item, null);
			} else {
				row = inflater.inflate(R.layout.contact_subscribe_item, null);
			}
			row.setTag(this.getRowViewType(entry.type));
		} else {
			// Recycled views carry the Integer tag set in this method. When that row kind differs
			// from this entry's kind, a new layout is inflated instead of reusing the view.
			int viewType = (Integer) convertView.getTag();
			if (this.getRowViewType(entry.type) == viewType) {
				row = convertView;
			} else {
				// 类型不同
				if (entry.type == 1 || entry.type == 10086) {
					row = inflater.inflate(R.layout.contact_item, null);
				} else {
					row = inflater
							.inflate(R.layout.contact_subscribe_item, null);
				}
				row.setTag(this.getRowViewType(entry.type));
			}

		}
		// bind data
		if (entry.type == 1 || entry.type == 10086) {
			this.bindContactRow(section, row, entry);
		} else {
			this.bindAvatarRow(section, row, entry);
		}
		return row;
	}

	@Override
	public int getSectionCount() {
		return this.sectionTitles.size();
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		// 获得布局
		LayoutInflater inflater = (LayoutInflater) parent.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new header is inflated on each call, and convertView is not reused.
		TextView result = (TextView) inflater.inflate(
				R.layout.header_demo_contact_section, null);
		result.setText(sectionTitles.get(section));
		return result;

	}

}
