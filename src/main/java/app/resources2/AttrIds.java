/*
 * Keeps attribute identifiers as plain int fields that other code reads by name; nothing here
 * computes or looks anything up. Each number must equal the entry produced by the app's resource
 * build, since a mismatch silently points a lookup at the wrong entry or at none. The fields are
 * static but not final, so they are not constant expressions: they cannot be used as switch case
 * labels, and any code may overwrite one at runtime.
 */
package app.resources2;

/**
 * Being abstract with no declared constructor, the class cannot be instantiated directly, so all
 * access goes through the static fields.
 */
public abstract class AttrIds {
    public static int attr_A = 2130903904;

    public static int attr_B = 2130903905;

    public static int attr_C = 2130903907;

    public static int attr_D = 2130903910;

    public static int attr_E = 2130903911;

    public static int attr_F = 2130903931;

    public static int attr_G = 2130904132;

    public static int attr_H = 2130904155;

    public static int attr_I = 2130904156;

    public static int attr_J = 2130904158;

    public static int attr_K = 2130904159;

    public static int attr_L = 2130904160;

    public static int attr_M = 2130904161;

    public static int attr_N = 2130904162;

    public static int attr_O = 2130904163;

    public static int attr_P = 2130904224;

    public static int attr_Q = 2130904238;

    public static int attr_R = 2130904256;

    public static int attr_S = 2130904269;

    public static int attr_T = 2130904280;

    /**
     * Declaration order does not follow value order: attr_a through attr_z come after the capitals
     * but hold the smaller values, 2130903100 up to 2130903899, while every capital sits above
     * 2130903900.
     */
    public static int attr_a = 2130903100;

    public static int attr_b = 2130903134;

    public static int attr_c = 2130903169;

    public static int attr_d = 2130903232;

    public static int attr_e = 2130903247;

    public static int attr_f = 2130903275;

    public static int attr_g = 2130903300;

    public static int attr_h = 2130903316;

    public static int attr_i = 2130903322;

    public static int attr_j = 2130903324;

    public static int attr_k = 2130903489;

    public static int attr_l = 2130903490;

    public static int attr_m = 2130903491;

    public static int attr_n = 2130903667;

    public static int attr_o = 2130903668;

    public static int attr_p = 2130903817;

    public static int attr_q = 2130903818;

    public static int attr_r = 2130903831;

    public static int attr_s = 2130903839;

    public static int attr_t = 2130903853;

    public static int attr_u = 2130903889;

    public static int attr_v = 2130903893;

    public static int attr_w = 2130903895;

    public static int attr_x = 2130903897;

    public static int attr_y = 2130903898;

    public static int attr_z = 2130903899;
}
