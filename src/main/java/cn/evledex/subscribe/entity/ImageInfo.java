package cn.evledex.subscribe.entity;

/**
 * One image of an article.
 */
public class ImageInfo {
	public String imageUrl;
}
