/*
 * Plain article record with public fields and an empty constructor; its content is held as a list
 * of string-to-string maps.
 */
package cn.evledex.subscribe.model;

import java.util.List;
import java.util.Map;

public class ArticleInfo extends BaseModel {

    public int id;

    public String title;

    public List<String> tags;

    public String source;

    public String thumbnail;

    public int readCount;

    public boolean favorite;

    public List<Map<String, String>> parts;

    public ArticleInfo() {
        // do nothing
    }
}
