/*
 * Names the identifiers of quantity-string resources as static int fields read by name. None is
 * final, so none can label a switch case, and a runtime assignment changes what every later reader
 * sees. The values must match the resource build.
 */
package app.resources2;

public abstract class PluralIds {
    /**
     * plural_A and plural_B hold the two largest values, 2131820727 and 2131820905, even though
     * they are declared before the lowercase names.
     */
    public static int plural_A = 2131820727;

    public static int plural_B = 2131820905;

    public static int plural_a = 2131820581;

    public static int plural_b = 2131820595;

    public static int plural_c = 2131820596;

    public static int plural_d = 2131820597;

    public static int plural_e = 2131820598;

    public static int plural_f = 2131820615;

    public static int plural_g = 2131820617;

    public static int plural_h = 2131820622;

    public static int plural_i = 2131820623;

    public static int plural_j = 2131820662;

    /**
     * plural_k through plural_p are six consecutive values, 2131820671 to 2131820676.
     */
    public static int plural_k = 2131820671;

    public static int plural_l = 2131820672;

    public static int plural_m = 2131820673;

    public static int plural_n = 2131820674;

    public static int plural_o = 2131820675;

    public static int plural_p = 2131820676;

    public static int plural_q = 2131820687;

    public static int plural_r = 2131820688;

    public static int plural_s = 2131820693;

    public static int plural_t = 2131820694;

    public static int plural_u = 2131820702;

    public static int plural_v = 2131820709;

    public static int plural_w = 2131820710;

    public static int plural_x = 2131820711;

    public static int plural_y = 2131820712;

    public static int plural_z = 2131820713;
}
