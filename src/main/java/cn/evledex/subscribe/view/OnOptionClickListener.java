package cn.evledex.subscribe.view;

/**
 * optionId is the id of the touched view, which may be the window's decor view.
 */
public interface OnOptionClickListener {
	/**
	 * 选项点击事件
	 * @param optionId 选项id
	 */
	void onOptionClick(int optionId);
}
