/*
 * Maps each preference key that can be transferred to the string resource used as its display
 * title.
 */
package com.samsung.android.app.velvoza.gts

import com.samsung.android.app.velvoza.R

object GtsConstants {
    /**
     * Keys missing here are never listed as changed settings; the eight keys match those offered
     * and accepted by the cell provider.
     */
    val PREF_TO_STRING_MAP: Map<String, Int> = mapOf(
        Pair("disableSmartCropSnap", R.string.disable_smart_crop_snap),
        Pair("addDeleteButton", R.string.add_delete_button),
        Pair("chromakeyEnabled", R.string.chromakey_background_color_transparent),
        Pair(
            "chromakeyBackgroundAutoDetectionEnabled",
            R.string.auto_detect_background_color
        ),
        Pair(
            "chromakeyBackgroundManualDetectionColor",
            R.string.background_color_to_make_transparent
        ),
        Pair("chromakeySensitivity", R.string.detection_sensitivity),
        Pair("screenRecorderDoNotDisturb", R.string.do_not_disturb),
        Pair("selfieVideoSetDouble", R.string.double_selfie_video_size),
    )
}
