/*
 * Groups templates under one category and adds display-only flags for selection and unseen
 * templates; the parser fills every field except those two flags.
 */
package cn.evledex.subscribe.plugin.postcard.model;

import cn.evledex.subscribe.model.BaseEntity2;

import java.util.List;

public class TemplateCategory extends BaseEntity2 {
	public int typeId; 		//分类Id
	public String name;		//分类名字
	public String pic;			//分类缩略图地址
	public String createTime;
	public List<Template> templates;	 	//该分类下的所有模板
	public boolean selected;		//该分类是否被选中(显示用)
	/** 分类下还有没看过的模板 */
	public boolean isNew;
	
	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public List<Template> getTemplates() {
		return templates;
	}	

}
