/*
 * Shows a preference row with a blue and a green background color swatch, and saves the one the
 * user taps. Each bind rebuilds the swatch list from the freshly bound views. restoreSelection
 * then highlights the saved color, attaches the shared click listener and dims everything when the
 * preference is disabled. A tap stores the color in registry slot 7 and in the plugin
 * communication store, then highlightSelected redraws the borders and the title. titleView and
 * colorItems are only filled by onBindViewHolder, so restoreSelection and highlightSelected need a
 * bind first.
 */
package com.samsung.android.app.velvoza.settings.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

import app.plugin.settings.CommunicationManager;
import com.samsung.android.app.velvoza.R;
import app.settings.PreferenceRegistry;

public class BackgroundColorPreference extends Preference {
    /**
     * Opaque ARGB values. The saved preference is compared against these exact ints, so changing
     * one leaves a previously saved color matching no swatch.
     */
    public static final int BLUE_COLOR = Color.argb(255, 0, 71, 187);
    public static final int GREEN_COLOR = Color.argb(255, 0, 177, 64);
    public Context context;
    public TextView titleView;
    public final ArrayList<ColorItem> colorItems = new ArrayList<>();
    /**
     * One listener serves every swatch. The item whose id matches the clicked view has its color
     * written to both stores, and the borders and title are refreshed from the clicked view.
     */
    public View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Iterator<ColorItem> it = BackgroundColorPreference.this.colorItems.iterator();
            while (it.hasNext()) {
                ColorItem colorItem = it.next();
                if (v.getId() == colorItem.viewId) {
                    PreferenceRegistry.INSTANCE.setValueAt(7, BackgroundColorPreference.this.context, Integer.valueOf(colorItem.color));
                    CommunicationManager.INSTANCE.putInt(BackgroundColorPreference.this.getContext(), "chromakeyBackgroundManualDetectionColor", colorItem.color);
                }
                BackgroundColorPreference.this.highlightSelected(v);
            }
        }
    };

    /**
     * Ties one swatch view to its id, its color and the label that goes into the title while it is
     * selected.
     */
    public static class ColorItem {
        public String label;
        public int color;
        public View view;
        public int viewId;

        public ColorItem(int id, View view, int color, String label) {
            this.viewId = id;
            this.view = view;
            this.color = color;
            this.label = label;
        }
    }

    public BackgroundColorPreference(Context context) {
        super(context);
        this.context = context;
        setLayoutResource(R.layout.background_color_preference);
    }

    public BackgroundColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayoutResource(R.layout.background_color_preference);
    }

    public BackgroundColorPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setLayoutResource(R.layout.background_color_preference);
    }

    public BackgroundColorPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        setLayoutResource(R.layout.background_color_preference);
    }

    public void restoreSelection() {
        // Slot 7 is the same slot the click listener writes to, read back here as an Integer.
        Object value = PreferenceRegistry.INSTANCE.getValueAt(7, this.context);
        // With nothing saved, no item is highlighted, but click listeners and alpha are still set.
        boolean hasSaved = value != null;
        int savedColor = hasSaved ? ((Integer) value).intValue() : 0;
        Iterator<ColorItem> it = this.colorItems.iterator();
        while (it.hasNext()) {
            ColorItem colorItem = it.next();
            if (hasSaved && colorItem.color == savedColor) {
                highlightSelected(colorItem.view);
            }
            colorItem.view.setOnClickListener(this.colorClickListener);
            // Swatches and title share one rule: full alpha when the preference is enabled, half alpha
            // otherwise.
            if (isEnabled()) {
                colorItem.view.setAlpha(1.0f);
            } else {
                colorItem.view.setAlpha(0.5f);
            }
        }
        if (isEnabled()) {
            this.titleView.setAlpha(1.0f);
        } else {
            this.titleView.setAlpha(0.5f);
        }
    }

    /**
     * Matches by view id rather than by view object. The matching swatch gets the border drawable
     * and puts its label in the title, and every other swatch has its background cleared with
     * resource 0. A view whose id matches no swatch clears all borders and leaves the title text
     * unchanged.
     */
    public final void highlightSelected(View v) {
        Iterator<ColorItem> it = this.colorItems.iterator();
        while (it.hasNext()) {
            ColorItem colorItem = it.next();
            if (v.getId() == colorItem.viewId) {
                colorItem.view.setBackgroundResource(R.drawable.selected_color_border);
                this.titleView.setText(colorItem.label);
            } else {
                colorItem.view.setBackgroundResource(0);
            }
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.titleView = (TextView) holder.itemView.findViewById(R.id.color_title);
        // Binding can happen again for the same preference. Without clearing, items pointing at
        // old views would pile up and still be looped over by the listener and the highlight code.
        this.colorItems.clear();
        int blueId = R.id.blue_background_color;
        this.colorItems.add(new ColorItem(blueId, holder.itemView.findViewById(blueId), BLUE_COLOR, this.context.getString(R.string.color_blue)));
        int greenId = R.id.green_background_color;
        this.colorItems.add(new ColorItem(greenId, holder.itemView.findViewById(greenId), GREEN_COLOR, this.context.getString(R.string.color_green)));
        // Runs last so the highlight, listener and alpha act on the views just bound.
        restoreSelection();
    }
}
