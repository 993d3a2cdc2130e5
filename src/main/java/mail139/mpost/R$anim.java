/*
 * Holds integer IDs for the app's animation resources, one public static final field per
 * animation, for code to pass to Android's resource lookup. Each value packs the app package byte
 * 0x7f, the type byte 0x04 shared by every field here, and a 16-bit entry index.
 */
package mail139.mpost;

/** Animation 
-----------------------------------------------*/
public final class R$anim {
	/**
	 * Indices start at 0x0000 and rise by one in the same alphabetical order as the names, ending
	 * at 0x0014 for transition_out_menu.
	 */
	public static final int base_slide_right_in = 0x7f040000;
	public static final int base_slide_right_out = 0x7f040001;
	public static final int base_stay_orig = 0x7f040002;
	public static final int menu_show = 0x7f040003;
	public static final int progress_black = 0x7f040004;
	public static final int progress_white = 0x7f040005;
	public static final int push_up_in = 0x7f040006;
	public static final int push_up_out = 0x7f040007;
	public static final int rotate_to_bottom = 0x7f040008;
	public static final int rotate_to_top = 0x7f040009;
	public static final int slide_bottom_to_top = 0x7f04000a;
	public static final int slide_left_in = 0x7f04000b;
	public static final int slide_left_out = 0x7f04000c;
	public static final int slide_out_right = 0x7f04000d;
	public static final int slide_right_in = 0x7f04000e;
	public static final int slide_right_out = 0x7f04000f;
	public static final int slide_top_to_bottom = 0x7f040010;
	public static final int transition_in = 0x7f040011;
	public static final int transition_in_menu = 0x7f040012;
	public static final int transition_out = 0x7f040013;
	public static final int transition_out_menu = 0x7f040014;
}
