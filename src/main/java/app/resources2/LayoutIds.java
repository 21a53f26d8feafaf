/*
 * Gives layout resource identifiers short names as static int fields that callers read instead of
 * literals. They are not final, so they are not compile-time constants and may be reassigned. The
 * values must stay in step with the app's resource build.
 */
package app.resources2;

public abstract class LayoutIds {
    /**
     * layout_a to layout_c are consecutive, 2131427350 to 2131427352, as are layout_d to layout_f.
     * Elsewhere there are gaps, so a neighbour's value cannot be derived by adding one.
     */
    public static int layout_a = 2131427350;

    public static int layout_b = 2131427351;

    public static int layout_c = 2131427352;

    public static int layout_d = 2131427367;

    public static int layout_e = 2131427368;

    public static int layout_f = 2131427369;

    public static int layout_g = 2131427371;

    public static int layout_h = 2131427372;

    public static int layout_i = 2131427373;

    public static int layout_j = 2131427382;

    public static int layout_k = 2131427383;

    public static int layout_l = 2131427384;

    public static int layout_m = 2131427386;

    public static int layout_n = 2131427388;

    public static int layout_o = 2131427391;

    public static int layout_p = 2131427392;

    public static int layout_q = 2131427397;

    public static int layout_r = 2131427398;

    public static int layout_s = 2131427435;

    public static int layout_t = 2131427436;

    public static int layout_u = 2131427438;

    public static int layout_v = 2131427439;

    public static int layout_w = 2131427464;

    public static int layout_x = 2131427473;

    public static int layout_y = 2131427520;

    public static int layout_z = 2131427521;
}
