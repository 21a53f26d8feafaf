/*
 * Maps short names to drawable resource identifiers, which callers read by name and pass on to
 * resource lookups. Nothing is computed here. Each value has to stay equal to the app's resource
 * build. The fields are static and not final, so they are not constant expressions, they cannot
 * label switch cases, and any code can replace a value for every later reader.
 */
package app.resources2;

public abstract class DrawableIds {
    public static int drawable_A = 2131231019;

    public static int drawable_B = 2131231026;

    public static int drawable_C = 2131231033;

    /**
     * drawable_D to drawable_M are consecutive, 2131231035 to 2131231045, except that 2131231039
     * is skipped between drawable_G and drawable_H.
     */
    public static int drawable_D = 2131231035;

    public static int drawable_E = 2131231036;

    public static int drawable_F = 2131231037;

    public static int drawable_G = 2131231038;

    public static int drawable_H = 2131231040;

    public static int drawable_I = 2131231041;

    public static int drawable_J = 2131231042;

    public static int drawable_K = 2131231043;

    public static int drawable_L = 2131231044;

    public static int drawable_M = 2131231045;

    public static int drawable_N = 2131231048;

    public static int drawable_O = 2131231055;

    public static int drawable_P = 2131231057;

    public static int drawable_Q = 2131231061;

    public static int drawable_R = 2131231149;

    public static int drawable_S = 2131231180;

    public static int drawable_T = 2131231185;

    public static int drawable_U = 2131231250;

    public static int drawable_V = 2131231251;

    public static int drawable_W = 2131231252;

    public static int drawable_X = 2131231311;

    public static int drawable_Y = 2131231312;

    public static int drawable_Z = 2131231313;

    /**
     * The interleaved, alphabetic declarations hide three rising bands of values: drawable_a..z
     * span 2131230788 to 2131231017, drawable_A..Z span 2131231019 to 2131231313, and
     * drawable_a0..o0 span 2131231338 to 2131231414.
     */
    public static int drawable_a = 2131230788;

    public static int drawable_a0 = 2131231338;

    public static int drawable_b = 2131230802;

    public static int drawable_b0 = 2131231341;

    public static int drawable_c = 2131230828;

    public static int drawable_c0 = 2131231343;

    public static int drawable_d = 2131230829;

    public static int drawable_d0 = 2131231344;

    public static int drawable_e = 2131230835;

    public static int drawable_e0 = 2131231373;

    public static int drawable_f = 2131230839;

    public static int drawable_f0 = 2131231374;

    public static int drawable_g = 2131230845;

    public static int drawable_g0 = 2131231376;

    public static int drawable_h = 2131230849;

    public static int drawable_h0 = 2131231377;

    public static int drawable_i = 2131230861;

    public static int drawable_i0 = 2131231378;

    public static int drawable_j = 2131230862;

    public static int drawable_j0 = 2131231379;

    public static int drawable_k = 2131230863;

    public static int drawable_k0 = 2131231380;

    public static int drawable_l = 2131230864;

    public static int drawable_l0 = 2131231381;

    public static int drawable_m = 2131230866;

    public static int drawable_m0 = 2131231385;

    public static int drawable_n = 2131230899;

    public static int drawable_n0 = 2131231404;

    public static int drawable_o = 2131230900;

    /**
     * This is the last field declared and also the largest value in the class, so a new identifier
     * above 2131231414 would extend this band.
     */
    public static int drawable_o0 = 2131231414;

    public static int drawable_p = 2131230952;

    public static int drawable_q = 2131230969;

    public static int drawable_r = 2131230976;

    public static int drawable_s = 2131230977;

    public static int drawable_t = 2131231003;

    public static int drawable_u = 2131231009;

    public static int drawable_v = 2131231010;

    public static int drawable_w = 2131231011;

    public static int drawable_x = 2131231014;

    public static int drawable_y = 2131231016;

    public static int drawable_z = 2131231017;
}
