/*
 * Names view identifiers as static int fields that callers read in place of literal numbers.
 * Nothing is derived or validated. The fields are not final, so they are not compile-time
 * constants and can be replaced at runtime for every reader. The values must stay equal to the
 * app's resource build.
 */
package app.resources2;

public abstract class ViewIds {
    /**
     * view_A to view_F run consecutively from 2131035348 to 2131035353, starting directly after
     * view_z at 2131035347.
     */
    public static int view_A = 2131035348;

    public static int view_B = 2131035349;

    public static int view_C = 2131035350;

    public static int view_D = 2131035351;

    public static int view_E = 2131035352;

    public static int view_F = 2131035353;

    public static int view_a = 2131034185;

    public static int view_b = 2131034793;

    public static int view_c = 2131034820;

    public static int view_d = 2131034842;

    public static int view_e = 2131034843;

    public static int view_f = 2131034845;

    public static int view_g = 2131034885;

    public static int view_h = 2131034886;

    public static int view_i = 2131034887;

    public static int view_j = 2131034888;

    public static int view_k = 2131034893;

    public static int view_l = 2131034894;

    public static int view_m = 2131034897;

    public static int view_n = 2131034898;

    public static int view_o = 2131034923;

    public static int view_p = 2131034924;

    public static int view_q = 2131034947;

    public static int view_r = 2131034948;

    public static int view_s = 2131034949;

    /**
     * view_t through view_w form another consecutive run, 2131035248 to 2131035251.
     */
    public static int view_t = 2131035248;

    public static int view_u = 2131035249;

    public static int view_v = 2131035250;

    public static int view_w = 2131035251;

    public static int view_x = 2131035304;

    public static int view_y = 2131035309;

    public static int view_z = 2131035347;
}
