/*
 * Lists He contacts in titled sections and supports SectionIndexer jumps. The caller supplies the
 * section labels, a start position for each label, and a map from each label to its contacts.
 * Counts, items and rows are read through mMap by section index, while getPositionForSection reads
 * mPositions, so the three must line up index for index. Every row uses the contact_item layout,
 * and its views are cached in a ViewHolder.
 */
package cn.evledex.subscribe.contact.hecontact;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.contact.ContactListAdapter;
import cn.evledex.subscribe.contact.ContactSectionUtils;

import java.util.List;
import java.util.Map;

public class HeContactsAdapter extends ContactListAdapter implements SectionIndexer {
	private List<HeContactInfo> mDatas;  
    private List<String> mSections;//分组  
    /**
     * Start position of each section, matched to mSections by index and read only by
     * getPositionForSection.
     */
    private List<Integer> mPositions;//分组对应的位置  
      private Map<String, List<HeContactInfo>> mMap; // 分组与对应的联系人列表
   
    private Context mContext;  
    private LayoutInflater mInflater;  
  
    public HeContactsAdapter(Context context, List<HeContactInfo> datas,  
            List<String> sections, List<Integer> positions,Map<String, List<HeContactInfo>> map) {  
        mInflater = LayoutInflater.from(context);  
        mDatas = datas;  
        mSections = sections;  
        mPositions = positions;  
        mContext = context;  
        mMap = map;  
    }  
    @Override
	public int getSectionCount() {
		return mSections.size();
	}
  
	@Override  
    public int getCountForSection(int section) { 
		return mMap.get(mSections.get(section)).size();
    }
	@Override
	public Object getItem(int section, int position) {
		return mMap.get(mSections.get(section)).get(position);
	}
  
    @Override  
    public long getItemId(int section, int position) {  
        // Ids are positions inside a section, so they repeat across sections.
        return position;  
    }  
  
    /**
     * The second argument selects the section and the third selects the contact inside it. The
     * first argument only picks the avatar colour.
     */
    @Override  
    public View getItemView(int index, int section, int position,  
            View convertView, ViewGroup parent) {  
        ViewHolder viewHolder = null;  
        // All rows share one layout, so any recycled view can be reused once its ViewHolder tag is
        // read.
        if (convertView == null) {  
            convertView = mInflater.inflate(R.layout.contact_item, null);  
            viewHolder = new ViewHolder();  
            viewHolder.tv_spell = (TextView) convertView  
                    .findViewById(R.id.tv_contact_spell);  
            viewHolder.tv_name = (TextView) convertView  
                    .findViewById(R.id.tv_contact_name);  
            viewHolder.img_bg = (ImageView) convertView  
                    .findViewById(R.id.img_contact_bg);  
            convertView.setTag(viewHolder);  
        } else {  
            viewHolder = (ViewHolder) convertView.getTag();  
        }  
  
        HeContactInfo mContact = mMap.get(mSections.get(section)).get(position);
        // With no name, the first mobile number, if any, is shown instead.
        if ((mContact.name==null||mContact.name.length()==0)
                && (mContact.mobile==null||mContact.mobile.isEmpty())) {
            // With neither a name nor a mobile number, both texts are cleared, so a recycled row
            // shows nothing stale.
            viewHolder.tv_spell.setText("");
            viewHolder.tv_name.setText("");
        } else if (mContact.name==null||mContact.name.length()==0) {
       	 viewHolder.tv_spell.setText(ContactSectionUtils  
                    .capitalizeInitials(mContact.mobile.get(0)));
            viewHolder.tv_name.setText(mContact.mobile.get(0));  
		}else {
			viewHolder.tv_spell.setText(ContactSectionUtils  
                    .capitalizeInitials(mContact.name));
            viewHolder.tv_name.setText(mContact.name);  
		}
        //设置图片背景 
        viewHolder.img_bg.setImageDrawable(new ColorDrawable(  
                ContactSectionUtils.getSectionColor(mContext, index)));  
  
        return convertView;  
    }
  
    /**
     * An out-of-range section gives -1; otherwise the stored start position is returned. With
     * positions [0, 5], section 1 maps to 5.
     */
    @Override  
    public int getPositionForSection(int section) {  
        // 根据分组获得相应的联系人位置  
        return section < 0 || section >= mSections.size() ? -1 : mPositions.get(section);  
    }

    /**
     * A fresh header is inflated on each call, and convertView is not reused.
     */
    @Override  
    public View getSectionHeaderView(int section, View convertView,  
            ViewGroup parent) {  
        LayoutInflater inflater = (LayoutInflater) parent.getContext()  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        TextView textView = (TextView) inflater.inflate(  
                R.layout.header_demo_contact_section, null);  
        textView.setText(mSections.get(section));  
  
        return textView;
    }

	/**
	 * Section labels in mSections order, the same index space that getPositionForSection uses.
	 */
	@Override
	public Object[] getSections() {
		return  mSections.toArray();  
	}  

	class ViewHolder {  
	    TextView tv_spell;  
	    TextView tv_name;  
	    ImageView img_bg;  
	}
}
