/*
 * Holds IDs, not values, for five boolean resources at indices 0x0000 to 0x0004; 0x7f0e0000 must
 * be resolved through the resources to read the actual true or false.
 */
package mail139.mpost;

public final class R$bool {
	public static final int default_circle_indicator_centered = 0x7f0e0000;
	public static final int default_circle_indicator_snap = 0x7f0e0001;
	public static final int default_line_indicator_centered = 0x7f0e0002;
	public static final int default_title_indicator_selected_bold = 0x7f0e0003;
	public static final int default_underline_indicator_fades = 0x7f0e0004;
}
