/*
 * Empty base class for model records such as ArticleInfo and ItemInfo.
 */
package cn.evledex.subscribe.model;

public class BaseModel {
}
