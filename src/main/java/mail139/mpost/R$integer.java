/*
 * Holds IDs for eight integer resources at indices 0x0000 to 0x0007, starting with main_text_num;
 * cx_start_year is 0x7f0d0001, an ID that must be resolved through the resources rather than read
 * as a year.
 */
package mail139.mpost;

public final class R$integer {
	/**
	 * integer ----------------------------
	 */
	public static final int cx_end_year = 0x7f0d0002;
	public static final int cx_start_year = 0x7f0d0001;
	public static final int default_circle_indicator_orientation = 0x7f0d0003;
	public static final int default_title_indicator_footer_indicator_style = 0x7f0d0004;
	public static final int default_title_indicator_line_position = 0x7f0d0005;
	public static final int default_underline_indicator_fade_delay = 0x7f0d0006;
	public static final int default_underline_indicator_fade_length = 0x7f0d0007;
	public static final int main_text_num = 0x7f0d0000;
}
