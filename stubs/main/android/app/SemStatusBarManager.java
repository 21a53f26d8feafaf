/*
 * Stand-in for the device maker's status bar manager (framework class, device only). Off the device no system
 * service hands one out, so getSystemService("sem_statusbar") gives null; the class is here for the cast.
 */
package android.app;

public class SemStatusBarManager {
    /** Closes the notification panel; there is none here. */
    public void collapsePanels() {
    }
}
