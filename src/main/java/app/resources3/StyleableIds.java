/*
 * Holds attribute index constants and two arrays of attribute resource IDs, all as mutable public
 * statics. Several of the index fields share the same values, such as defaultIndex and secondIndex
 * both being 0.
 */
package app.resources3;

public abstract class StyleableIds {
    public static int defaultIndex = 0;
    public static int firstIndex = 1;
    public static int secondIndex = 0;
    public static int thirdIndex = 1;
    public static int fourthIndex = 2;
    public static int fifthIndex = 3;
    public static int sixthIndex = 4;
    public static int seventhIndex = 5;
    public static int eighthIndex = 6;
    public static int[] layoutAttrs = {2130903704, 2130904165};
    public static int[] viewAttrs = {16842931, 2130903716, 2130903717, 2130903718, 2130903763, 2130903772, 2130903773};
}
