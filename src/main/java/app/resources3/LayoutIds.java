/*
 * Holds one layout resource ID in a mutable public static field.
 */
package app.resources3;

public abstract class LayoutIds {
    public static int value = 2130903363;
}
