/*
 * Keeps dimension resource identifiers as static, non-final int fields read by name elsewhere. The
 * values must match the app's resource build. Because the fields are not final, they are not
 * compile-time constants and can be reassigned at runtime.
 */
package app.resources2;

public abstract class DimenIds {
    /**
     * Though declared first, dimen_A holds the largest value, 2131165699, just above dimen_z at
     * 2131165697, so the fields should not be treated as sorted.
     */
    public static int dimen_A = 2131165699;

    public static int dimen_a = 2131165262;

    public static int dimen_b = 2131165301;

    public static int dimen_c = 2131165303;

    public static int dimen_d = 2131165312;

    public static int dimen_e = 2131165313;

    public static int dimen_f = 2131165314;

    public static int dimen_g = 2131165323;

    public static int dimen_h = 2131165324;

    public static int dimen_i = 2131165326;

    public static int dimen_j = 2131165347;

    public static int dimen_k = 2131165387;

    public static int dimen_l = 2131165424;

    public static int dimen_m = 2131165425;

    public static int dimen_n = 2131165426;

    public static int dimen_o = 2131165427;

    public static int dimen_p = 2131165428;

    public static int dimen_q = 2131165429;

    public static int dimen_r = 2131165482;

    public static int dimen_s = 2131165483;

    public static int dimen_t = 2131165673;

    public static int dimen_u = 2131165674;

    public static int dimen_v = 2131165675;

    public static int dimen_w = 2131165676;

    public static int dimen_x = 2131165679;

    public static int dimen_y = 2131165680;

    public static int dimen_z = 2131165697;
}
