/*
 * Holds one postcard template as parsed from the server JSON: its id, name, image addresses and
 * the areas placed on its background.
 */
package cn.evledex.subscribe.plugin.postcard.model;

import cn.evledex.subscribe.model.BaseEntity2;

import java.util.List;

public class Template extends BaseEntity2 {
	public int id; 				//模板Id
	public String name;
	public String preview;			//模板缩略图
	public String background;		//模板背景图
	public String createTime;
	public List<TemplateArea> areas;		//背景上的可选区域
	
	
	public List<TemplateArea> getAreas() {
		return areas;
	}
	
	
	
}
