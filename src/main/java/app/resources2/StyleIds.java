/*
 * Keeps style resource identifiers as static, non-final int fields that other code reads by name.
 * The values must match the resource build. Because they are not final, they are not usable as
 * switch case labels and can be overwritten at runtime.
 */
package app.resources2;

public abstract class StyleIds {
    public static int style_a = 2131886622;

    public static int style_b = 2131886740;

    public static int style_c = 2131886756;

    public static int style_d = 2131886758;

    public static int style_e = 2131886805;

    public static int style_f = 2131887195;

    public static int style_g = 2131887198;

    public static int style_h = 2131887199;

    public static int style_i = 2131887212;

    public static int style_j = 2131887213;

    public static int style_k = 2131887214;

    public static int style_l = 2131887215;

    public static int style_m = 2131887352;

    public static int style_n = 2131887392;

    public static int style_o = 2131887393;

    public static int style_p = 2131887401;

    public static int style_q = 2131887419;

    /**
     * style_r is smaller than style_q, 2131887415 against 2131887419, so the values here do not
     * strictly follow name order.
     */
    public static int style_r = 2131887415;

    public static int style_s = 2131887425;

    public static int style_t = 2131887426;

    public static int style_u = 2131887429;

    public static int style_v = 2131887433;

    public static int style_w = 2131887434;

    public static int style_x = 2131887494;

    public static int style_y = 2131887502;
}
