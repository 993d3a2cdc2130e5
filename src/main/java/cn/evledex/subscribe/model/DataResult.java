/*
 * Serializable result holder with a loaded flag, an error code and message, and several lists of
 * entries, articles and periodicals.
 */
package cn.evledex.subscribe.model;

import java.io.Serializable;
import java.util.List;

public class DataResult implements Serializable {

    public boolean loaded = false;
    public int errorCode;
    public String errorMessage;
    public List<BaseEntity2> entries;
    public List<ArticleEntry> columns;
    public List<PeriodicalInfo> articles;

    public List<PeriodicalInfo> periodicals;
    public List<ArticleEntry> contents;
    public List<PeriodicalInfo> items;
}
