/*
 * Resource id of the string that AppInitializer compares metadata values against.
 */
package startup;

public abstract class StartupResources {

    public static int startupMetaValueRes = 2131820573;

}
