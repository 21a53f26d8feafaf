package com.samsung.samm.spenscrap.b;

/**
 * Ellipse detector defaults of the smart-clip shape recognizer.
 */
public class c_2 {
    /** Largest average fitting error, as a ratio of the ellipse size. */
    public static float averageErrorRatio = 0.157f;
    /** Smallest share of the ellipse outline that the stroke must cover (0.5 to 1.0). */
    public static float completeness = 0.8f;
}
