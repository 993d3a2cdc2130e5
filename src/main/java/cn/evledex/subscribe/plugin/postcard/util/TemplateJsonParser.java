/*
 * Turns the template-list JSON into TemplateCategory objects: parseCategories reads each category
 * and passes its nested "template" object, re-serialized, to parseTemplates, which builds each
 * template and its areas. A JSONException stops the current loop, and the list parsed so far is
 * returned.
 */
package cn.evledex.subscribe.plugin.postcard.util;

import cn.evledex.subscribe.plugin.postcard.model.Template;
import cn.evledex.subscribe.plugin.postcard.model.TemplateArea;
import cn.evledex.subscribe.plugin.postcard.model.TemplateCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateJsonParser {
	
	
	/**
	 * Returns null when returnCode is not 0; a missing returnCode gives an empty list, and a
	 * malformed category ends parsing with the categories already added.
	 */
	public static List<TemplateCategory> parseCategories(String json) {
		List<TemplateCategory> categories = new ArrayList<TemplateCategory>();
		List<Template> templates = null;
		try {
			JSONObject result= new JSONObject(json);
			if (result.getInt("returnCode")==0) {     //success
				JSONArray jsonArray = result.getJSONArray("categorys");
				for (int i = 0; i < jsonArray.length(); i++) {  
	                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
	                TemplateCategory category = new TemplateCategory();
	                category.typeId = jsonObj.getInt("typeId");
	                category.name = jsonObj.getString("name");
	                category.pic = jsonObj.getString("pic");
	                category.createTime = jsonObj.getString("createtime");
	                // parseTemplates catches its own JSON errors, so a bad template list shortens
	                // this category's templates without stopping the remaining categories.
	                templates = parseTemplates(jsonObj.getJSONObject("template").toString());
	                category.templates = templates;
	                categories.add(category);
				}
			} else {                                     //fail
				categories = null;
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return categories;	
	}
	
	public static List<Template> parseTemplates(String json) {
		List<Template> templates = new ArrayList<Template>();
		List<TemplateArea> areas = null;
		try {
			JSONObject result = new JSONObject(json);	
			JSONArray jsonArray = result.getJSONArray("templates");
			for (int i = 0; i < jsonArray.length(); i++) {  
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                Template template = new Template();
                template.id = jsonObj.getInt("id");
                template.name = jsonObj.getString("name");
                template.preview = jsonObj.getString("preview");
                template.background = jsonObj.getString("background");
                template.createTime = jsonObj.getString("createtime");
                // getJSONArray throws when "areas" is absent, which ends template parsing at this
                // template.
                JSONArray areaArray = jsonObj.getJSONArray("areas");
                areas = new ArrayList<TemplateArea>();
                if (areaArray != null) {
                	for (int j = 0; j < areaArray.length(); j++) {
                        JSONObject areaObj = (JSONObject) areaArray.get(j);
                        TemplateArea area = new TemplateArea();
                        area.x = areaObj.getInt("x");
                        area.y = areaObj.getInt("y");
                        area.width = areaObj.getInt("w");
                        area.height = areaObj.getInt("h");
                        area.frame = areaObj.getString("frame");
                        // Alignment is judged against a 480-unit background width: x 160 with
                        // width 320 ends at 480 and gives right; x 80 with width 320 gives
                        // 80*2+320 = 480 and hcenter; x 0 with width 480 matches the first test
                        // and is right; anything else leaves align null.
                        if (area.x + area.width == 480) {
                        	area.align = "right";
                        } else if (area.x * 2 + area.width == 480) {
                        	area.align = "hcenter";
                        }
                        areas.add(area);
                	}
                }
                template.areas = areas;
                templates.add(template);
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return templates;	
	}

	
}
