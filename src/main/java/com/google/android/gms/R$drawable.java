/*
 * Maps drawable names to fixed int identifiers, one public static final constant per name, so that
 * each reference to an image resolves to a compile-time number.
 */
package com.google.android.gms;

/**
 * The class is final and holds only static constants, so it carries no instance state and cannot
 * be subclassed.
 */
public final class R$drawable {
	/**
	 * The 24 sign-in button values run consecutively from 2130837633 to 2130837656, named by icon
	 * or text, state and theme. Java inlines static final int constants into the code that reads
	 * them, so changing a value here requires recompiling the dependent classes.
	 */
	public static final int common_signin_btn_icon_dark = 2130837633;
	public static final int common_signin_btn_icon_disabled_dark = 2130837634;
	public static final int common_signin_btn_icon_disabled_focus_dark = 2130837635;
	public static final int common_signin_btn_icon_disabled_focus_light = 2130837636;
	public static final int common_signin_btn_icon_disabled_light = 2130837637;
	public static final int common_signin_btn_icon_focus_dark = 2130837638;
	public static final int common_signin_btn_icon_focus_light = 2130837639;
	public static final int common_signin_btn_icon_light = 2130837640;
	public static final int common_signin_btn_icon_normal_dark = 2130837641;
	public static final int common_signin_btn_icon_normal_light = 2130837642;
	public static final int common_signin_btn_icon_pressed_dark = 2130837643;
	public static final int common_signin_btn_icon_pressed_light = 2130837644;
	public static final int common_signin_btn_text_dark = 2130837645;
	public static final int common_signin_btn_text_disabled_dark = 2130837646;
	public static final int common_signin_btn_text_disabled_focus_dark = 2130837647;
	public static final int common_signin_btn_text_disabled_focus_light = 2130837648;
	public static final int common_signin_btn_text_disabled_light = 2130837649;
	public static final int common_signin_btn_text_focus_dark = 2130837650;
	public static final int common_signin_btn_text_focus_light = 2130837651;
	public static final int common_signin_btn_text_light = 2130837652;
	public static final int common_signin_btn_text_normal_dark = 2130837653;
	public static final int common_signin_btn_text_normal_light = 2130837654;
	public static final int common_signin_btn_text_pressed_dark = 2130837655;
	public static final int common_signin_btn_text_pressed_light = 2130837656;
	/**
	 * The four plus-one values resume at 2130837715, which is 59 above 2130837656, so the numbers
	 * are not contiguous across groups.
	 */
	public static final int ic_plusone_medium_off_client = 2130837715;
	public static final int ic_plusone_small_off_client = 2130837716;
	public static final int ic_plusone_standard_off_client = 2130837717;
	public static final int ic_plusone_tall_off_client = 2130837718;
	/**
	 * The dark and light variants are adjacent, at 2130837751 and 2130837752.
	 */
	public static final int powered_by_google_dark = 2130837751;
	public static final int powered_by_google_light = 2130837752;
}
