package cn.evledex.subscribe.contact;

import android.view.View;
import android.view.ViewGroup;

/**
 * Section-aware list source whose row positions count from 0 and include section header rows.
 */
public interface SectionedDataSource {
	/**
	 * 返回项目数
	 * 
	 * @return 项目数
	 */
	public int getCount();

	/**
	 * 确定索引是否是一个部分标题。
	 * 
	 * @param position
	 *            从0开始的行索引。
	 * @return 位置是一个部分的标题返回true，否则false。
	 */
	public boolean isSectionHeader(int position);

	/**
	 * 返回指定位置所在的部分索引。
	 * 
	 * @return 从0开始的部分索引
	 */
	public int getSectionForPosition(int position);

	/**
	 * Returns the view type used for the header at this position.
	 */
	public int getSectionHeaderViewType(int position);

	public View getSectionHeaderView(int position, View convertView,
			ViewGroup parent);

}
