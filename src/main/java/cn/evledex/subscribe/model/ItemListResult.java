/*
 * One page of ItemInfo results, with a message, a total count and a page number.
 */
package cn.evledex.subscribe.model;

import java.util.List;

public class ItemListResult {

    public List<ItemInfo> items;

    public String message;

    public int total;

    public int page;
}
