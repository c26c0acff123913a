/*
 * Holds one public static final int for each named animation, with values rising by one in
 * declaration order from 2130771968 to 2130772009, so each name has its own value.
 */
package app.resource.anim;

/**
 * Has only static constants and no methods, so callers read fields directly and never need an
 * instance.
 */
public final class AnimResources {
    public static final int abc_fade_in = 2130771968;

    public static final int abc_fade_out = 2130771969;

    public static final int abc_grow_fade_in_from_bottom = 2130771970;

    public static final int abc_popup_enter = 2130771971;

    public static final int abc_popup_exit = 2130771972;

    public static final int abc_shrink_fade_out_from_bottom = 2130771973;

    public static final int abc_slide_in_bottom = 2130771974;

    public static final int abc_slide_in_top = 2130771975;

    public static final int abc_slide_out_bottom = 2130771976;

    public static final int abc_slide_out_top = 2130771977;

    public static final int abc_tooltip_enter = 2130771978;

    public static final int abc_tooltip_exit = 2130771979;

    public static final int animate_card_enter = 2130771980;

    public static final int animate_card_exit = 2130771981;

    public static final int animate_diagonal_right_enter = 2130771982;

    public static final int animate_diagonal_right_exit = 2130771983;

    /**
     * A blank final with no initializer, so it is not a compile-time constant: other classes read
     * it at run time instead of copying the value, and it cannot be a switch case label.
     */
    public static final int animate_fade_enter;

    public static final int animate_fade_exit;

    public static final int animate_in_out_enter = 2130771986;

    public static final int animate_in_out_exit = 2130771987;

    public static final int animate_shrink_enter = 2130771988;

    public static final int animate_shrink_exit = 2130771989;

    public static final int animate_slide_down_enter = 2130771990;

    public static final int animate_slide_down_exit = 2130771991;

    /**
     * From here the names break the enter/exit pairs (slide_in_left, slide_out_right), but the
     * values still rise by one.
     */
    public static final int animate_slide_in_left = 2130771992;

    public static final int animate_slide_left_enter = 2130771993;

    public static final int animate_slide_left_exit = 2130771994;

    public static final int animate_slide_out_right = 2130771995;

    public static final int animate_slide_up_enter = 2130771996;

    public static final int animate_slide_up_exit = 2130771997;

    public static final int animate_spin_enter = 2130771998;

    public static final int animate_spin_exit = 2130771999;

    public static final int animate_split_enter = 2130772000;

    public static final int animate_split_exit = 2130772001;

    public static final int animate_swipe_left_enter = 2130772002;

    public static final int animate_swipe_left_exit = 2130772003;

    public static final int animate_swipe_right_enter = 2130772004;

    public static final int animate_swipe_right_exit = 2130772005;

    public static final int animate_windmill_enter = 2130772006;

    public static final int animate_windmill_exit = 2130772007;

    public static final int animate_zoom_enter = 2130772008;

    public static final int animate_zoom_exit = 2130772009;

    static {
        // Runs once when the class is initialized and sets each blank final exactly once. The
        // values 2130771984 and 2130771985 fill the gap between diagonal_right_exit (2130771983)
        // and in_out_enter (2130771986), so the sequence stays unbroken.
        animate_fade_enter = 2130771984;
        animate_fade_exit = 2130771985;
    }
}
