package mail139.mpost;

/**
 * Lists the IDs of the custom XML attributes the app declares, which layouts and styled-attribute
 * lookups refer to by ID. Every value shares package byte 0x7f and type byte 0x01. The 56 fields
 * cover each entry index from 0x0000 to 0x0037 exactly once, listed out of numeric order.
 */
public final class R$attr {
	/**
	 * By index, title at 0x0000 comes first, then leftDrawable at 0x0001, rightDrable at 0x0002
	 * and rightDrableSecond at 0x0003, so these first lines are not sorted by value.
	 */
	public static final int leftDrawable = 0x7f010001;
	public static final int rightDrable = 0x7f010002;
	public static final int rightDrableSecond = 0x7f010003;
	public static final int title = 0x7f010000;
	public static final int leftText = 0x7f010004;
	public static final int rightText = 0x7f010005;
	public static final int img01_background = 0x7f010006;
	public static final int img02_background = 0x7f010007;
	public static final int img03_background = 0x7f010008;
	public static final int img04_background = 0x7f010009;
	/**
	 * SwipeBackLayoutStyle takes 0x0018, and the six vpi style attributes follow it contiguously
	 * at 0x0019 through 0x001e.
	 */
	public static final int SwipeBackLayoutStyle = 0x7f010018;
	public static final int vpiCirclePageIndicatorStyle = 0x7f010019;
	public static final int vpiIconPageIndicatorStyle = 0x7f01001a;
	public static final int vpiLinePageIndicatorStyle = 0x7f01001b;
	public static final int vpiTitlePageIndicatorStyle = 0x7f01001c;
	public static final int vpiTabPageIndicatorStyle = 0x7f01001d;
	public static final int vpiUnderlinePageIndicatorStyle = 0x7f01001e;
	public static final int drawSelectorOnTop = 0x7f01000b;
	public static final int type = 0x7f01000a;
	public static final int numColumns = 0x7f01000c;
	public static final int itemMargin = 0x7f01000d;
	public static final int corner_radius = 0x7f01000e;
	public static final int border_width = 0x7f01000f;
	public static final int border_color = 0x7f010010;
	public static final int round_background = 0x7f010011;
	public static final int is_oval = 0x7f010012;
	public static final int edge_size = 0x7f010013;
	public static final int edge_flag = 0x7f010014;
	public static final int shadow_left = 0x7f010015;
	public static final int shadow_right = 0x7f010016;
	public static final int shadow_bottom = 0x7f010017;
	/**
	 * From here the order jumps: lineWidth is 0x0028 while strokeWidth below is 0x0021, and the
	 * block ends with fades at 0x0035, then fadeDelay and fadeLength at 0x0036 and 0x0037.
	 */
	public static final int lineWidth = 0x7f010028;
	public static final int strokeWidth = 0x7f010021;
	public static final int gapWidth = 0x7f010029;
	public static final int clipPadding = 0x7f01002a;
	public static final int footerColor = 0x7f01002b;
	public static final int footerLineHeight = 0x7f01002c;
	public static final int footerIndicatorStyle = 0x7f01002d;
	public static final int footerIndicatorHeight = 0x7f01002e;
	public static final int footerIndicatorUnderlinePadding = 0x7f01002f;
	public static final int footerPadding = 0x7f010030;
	public static final int linePosition = 0x7f010031;
	public static final int selectedBold = 0x7f010032;
	public static final int titlePadding = 0x7f010033;
	public static final int topPadding = 0x7f010034;
	public static final int fadeDelay = 0x7f010036;
	public static final int fadeLength = 0x7f010037;
	public static final int fades = 0x7f010035;
	public static final int unselectedColor = 0x7f010022;
	public static final int fillColor = 0x7f010023;
	public static final int selectedColor = 0x7f010020;
	public static final int pageColor = 0x7f010024;
	public static final int radius = 0x7f010025;
	public static final int snap = 0x7f010026;
	public static final int strokeColor = 0x7f010027;
	/**
	 * centered fills 0x001f, the slot between the last vpi style at 0x001e and selectedColor at
	 * 0x0020.
	 */
	public static final int centered = 0x7f01001f;
}
