/*
 * Fixed table of the searchable settings. The first four entries belong to the main settings
 * activity and the last five to the selfie video options activity. Entries without a summary leave
 * summaryResId null through its default.
 */
package com.samsung.android.app.velvoza.settings.search

import com.samsung.android.app.velvoza.R
import com.samsung.android.app.velvoza.settings.ui.VelvoZaSettingActivity
import com.samsung.android.app.velvoza.settings.ui.SelfieVideoOptionActivity

object SearchDataContainer {
    /**
     * Entries that skip the summary must pass parentClass by name, because summaryResId comes
     * before it and parentClass has no default. qualifiedName is nullable, which matches the
     * nullable parentClass.
     */
    val SEARCH_DATA_LIST = arrayOf(
        SearchData(
            R.string.disable_smart_crop_snap,
            R.string.disable_smart_crop_snap_summary,
            VelvoZaSettingActivity::class.qualifiedName
        ),
        SearchData(
            R.string.add_delete_button,
            R.string.add_delete_button_summary,
            VelvoZaSettingActivity::class.qualifiedName
        ),
        SearchData(
            R.string.selfie_video_options,
            parentClass = VelvoZaSettingActivity::class.qualifiedName
        ),
        SearchData(
            R.string.do_not_disturb,
            R.string.do_not_disturb_summary,
            VelvoZaSettingActivity::class.qualifiedName
        ),
        SearchData(
            R.string.make_background_color_transparent,
            parentClass = SelfieVideoOptionActivity::class.qualifiedName
        ),
        SearchData(
            R.string.auto_detect_background_color,
            parentClass = SelfieVideoOptionActivity::class.qualifiedName
        ),
        SearchData(
            R.string.select_color_to_make_transparent,
            parentClass = SelfieVideoOptionActivity::class.qualifiedName
        ),
        SearchData(
            R.string.detection_sensitivity,
            parentClass = SelfieVideoOptionActivity::class.qualifiedName
        ),
        SearchData(
            R.string.double_selfie_video_size,
            parentClass = SelfieVideoOptionActivity::class.qualifiedName
        )
    )
}
