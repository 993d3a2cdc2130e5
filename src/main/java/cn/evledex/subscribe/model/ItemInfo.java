/*
 * Item record that belongs to a column, with its text, links, date and type codes as public
 * fields.
 */
package cn.evledex.subscribe.model;

public class ItemInfo extends BaseModel {

	/**
	 * 流水号
	 */
	public int serialId;
	/**
	 * 所属栏目的ID
	 */
	public int columnId;
	/**
	 * 标题
	 */
	public String title;

	/**
	 * 缩略图地址
	 */
	public String thumbnail;

    /**
     * 摘要
     */
    public String summary;
	/**
	 * 来源
	 */
	public String comefrom;
	/**
	 * 原文地址
	 */
	public String sourcelink;
	/**
	 * 发布时间
	 */
	public String infosdate;
	/**
	 * 类型
	 */
	public int type;
	/**
	 * 阅读类型
	 */
	public int readModel;

	/**
	 * Prints every field, with each name prefixed by an underscore.
	 */
	@Override
	public String toString() {
		return "ItemInfo [_serialId=" + serialId + ", _columnId=" + columnId
				+ ", _title=" + title + ", _thumbnail=" + thumbnail
                + ", _summary=" + summary + ", _comefrom=" + comefrom
				+ ", _sourcelink=" + sourcelink + ", _infosdate=" + infosdate
				+ ", _type=" + type + ", _readModel=" + readModel + "]";
	}

}
