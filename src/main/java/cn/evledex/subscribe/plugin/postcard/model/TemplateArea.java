/*
 * Describes one rectangle on a template background, with its frame and an alignment the parser
 * derives.
 */
package cn.evledex.subscribe.plugin.postcard.model;

import cn.evledex.subscribe.model.BaseEntity2;

public class TemplateArea extends BaseEntity2 {
	public int x;				//相对于背景图的位置，左上角为坐标原点，往右往下为正方向
	public int y;
	public int width;			
	public int height;	
	public String frame;		//边框
	public String align;		//图片展示对齐的位置
}
