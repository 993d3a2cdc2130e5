/*
 * Serializable page of column articles for one plugin Article, together with the page number and
 * page size.
 */
package cn.evledex.subscribe.model;

import java.io.Serializable;
import java.util.List;

import cn.evledex.subscribe.plugin.biz.cache.model.Article;
import cn.evledex.subscribe.plugin.biz.cache.model.ColumnArticles;

public class PluginBundle implements Serializable {

    public int page;

    public int pageSize;

    public Article plugin;

    public List<ColumnArticles> items;

    /**
     * Keeps the given list object itself, so later changes to that list show up here.
     */
    public PluginBundle(Article plugin, List<ColumnArticles> items, int page, int pageSize) {
        this.plugin = plugin;
        this.items = items;
        this.page = page;
        this.pageSize = pageSize;
    }
}
