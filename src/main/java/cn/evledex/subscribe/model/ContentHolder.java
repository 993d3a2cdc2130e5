/*
 * Pairs an ArticleInfo with a string-to-string parameter map.
 */
package cn.evledex.subscribe.model;

import java.util.Map;

public class ContentHolder {

    public ArticleInfo content;

    public Map<String, String> params;

}
