/*
 * Holds a single mutable static integer resource id.
 */
package resources;

public abstract class ResourceIds {

    public static int resourceId = 2131231415;
}
