/*
 * A checkbox widget that wraps its context in a theme overlay and reads an explicit button tint
 * and a flag for theme-derived colors from styled attributes. The constructor applies any explicit
 * tint. onAttachedToWindow then installs the theme tint only when the flag is set and no tint is
 * present, so an explicit tint wins. The theme tint list is built on first use and kept in
 * themeTintList, which setUseMaterialThemeColors installs or clears.
 */
package app.ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.u_2;

import attrs.StyledAttributes;

import color.ThemeColors;

import compat.CompatAttrIds;

import app.resources2.AttrIds;
import app.resources2.StyleIds;
import material.StyleableIds;

import styling.ColorResources;

import theme.ThemeOverlay;

import widget.ButtonTintCompat;

public class MaterialThemedCheckBox extends u_2 {

    public static final int defaultStyleRes = StyleIds.checkBoxWidget;

    /**
     * The row order must match the colors array built below: enabled checked, enabled unchecked,
     * disabled checked, disabled unchecked. A negated attribute id means that state must be
     * absent.
     */
    public static final int[][] stateList = {
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    /**
     * Null until getMaterialThemeColorsTintList first runs, then reused on every later call.
     */
    public ColorStateList themeTintList;
    public boolean useMaterialThemeColors;

    public MaterialThemedCheckBox(Context context, AttributeSet set) {
        this(context, set, CompatAttrIds.checkboxStyle);
    }

    public MaterialThemedCheckBox(Context context, AttributeSet set, int defStyleAttr) {
        // The overlay-wrapped context goes to the superclass, so getContext() on the next line
        // returns the themed context from which the attributes are read.
        super(ThemeOverlay.wrap(context, set, defStyleAttr, defaultStyleRes), set, defStyleAttr);
        Context themedContext = getContext();
        TypedArray tintTypedArray = StyledAttributes.obtain(themedContext, set, StyleableIds.materialCheckBox, defStyleAttr, defaultStyleRes);

        // Only a present attribute overrides the tint, so without it the superclass's tint is left
        // in place.
        if (tintTypedArray.hasValue(StyleableIds.materialCheckBoxButtonTint)) {
            ButtonTintCompat.setButtonTintList(this, ColorResources.getColorStateList(themedContext, tintTypedArray, StyleableIds.materialCheckBoxButtonTint));
        }

        useMaterialThemeColors = tintTypedArray.getBoolean(StyleableIds.materialCheckBoxUseMaterialThemeColors, false);

        // Recycled after the last read; the TypedArray must not be used past this point.
        tintTypedArray.recycle();
    }

    // Builds the theme-based tint list once and caches it.
    private ColorStateList getMaterialThemeColorsTintList() {
        if (themeTintList == null) {
            int colorControlActivated = ThemeColors.getColor(this, CompatAttrIds.colorControlActivated);
            int colorOnSurface = ThemeColors.getColor(this, AttrIds.colorOnSurface);
            int colorSurface = ThemeColors.getColor(this, AttrIds.colorSurface);

            int[][] states = stateList;
            int[] colors = new int[states.length];
            // Entries line up with stateList and are each layered over colorSurface: index 0 uses
            // colorControlActivated at 1.0, index 1 uses colorOnSurface at 0.54, and both disabled
            // rows use colorOnSurface at 0.38.
            colors[0] = ThemeColors.layer(colorSurface, colorControlActivated, 1.0f);
            colors[1] = ThemeColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = ThemeColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = ThemeColors.layer(colorSurface, colorOnSurface, 0.38f);
            themeTintList = new ColorStateList(states, colors);
        }
        return themeTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only when the attribute flag is set and nothing, including an explicit tint from
        // the constructor, has set a button tint yet.
        if (useMaterialThemeColors && ButtonTintCompat.getButtonTintList(this) == null) {
            // Fetch theme colors lazily.
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false sets the tint to null, which also removes a tint applied in the
        // constructor.
        ButtonTintCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
