/*
 * Serializable record for a recommended category.
 */
package cn.evledex.subscribe.model;

import java.io.Serializable;

/**
 * 推荐的分类
 *
 */
public class RecommendEntity implements Serializable {

	/** 分类ID */
	public int id;

	public String name;

	public String description;

	/** 分类图标地址 */
	public String imageUrl;

	/** 分类创建时间 */
	public String createTime;

    public int sortOrder;

    public int level;

	/** 分类标志 */
	public int flag;

	/**
	 * Prints only id, name, description, imageUrl, createTime and flag under short keys;
	 * sortOrder, level, logoType and favorite are not printed.
	 */
	@Override
	public String toString() {
		return "RecommendEntity [CID=" + id + ", CN="
				+ name + ", CD=" + description + ", CIU="
				+ imageUrl + ", CT=" + createTime + ", CX=" + flag + "]";
	}

	public int logoType;
	public int favorite;
}
