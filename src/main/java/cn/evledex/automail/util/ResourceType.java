package cn.evledex.automail.util;

/**
 * Resource types looked up by name; the lower-case name is the type name of the resource.
 */
public enum ResourceType {
	Drawable, Id, Layout;

	String typeName() {
		return name().toLowerCase(java.util.Locale.US);
	}
}
