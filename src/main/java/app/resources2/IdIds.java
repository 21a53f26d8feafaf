/*
 * Keeps five view id values as static, non-final ints that are read by name.
 */
package app.resources2;

public abstract class IdIds {
    public static int id_a = 2131296256;

    public static int id_b = 2131296261;

    public static int id_c = 2131296307;

    public static int id_d = 2131296325;

    public static int id_e = 2131296358;
}
