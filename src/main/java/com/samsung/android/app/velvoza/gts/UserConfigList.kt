/*
 * Builds the list of changed settings: each registered preference whose current value differs from
 * its non-null default, and that has a title in GtsConstants, becomes one resettable item, in
 * registry order.
 */
package com.samsung.android.app.velvoza.gts

import android.content.Context
import app.settings.PreferenceRegistry
import com.samsung.android.gtscell.data.cell.UserConfigItem
import com.samsung.android.gtscell.data.cell.resettableItem

class UserConfigList {
    /**
     * Uses equals through !=, so a boxed stored true matches a default of true, while a null
     * stored value counts as changed.
     */
    private fun isPreferenceNotDefault(
        key: String,
        defaultValue: Any,
        context: Context
    ): Boolean {
        return PreferenceRegistry.INSTANCE.getValue(key, context) != defaultValue
    }

    fun getUserConfigItems(context: Context): List<UserConfigItem> {
        val userConfigItems: MutableList<UserConfigItem> = mutableListOf()

        // Every preference that differs from its default and has a title becomes a resettable item
        PreferenceRegistry.PREFERENCES.forEach { preference ->
            preference.defaultValue?.let { default ->
                if (isPreferenceNotDefault(preference.key, default, context)) {
                    // Preferences with no title mapping are skipped here.
                    GtsConstants.PREF_TO_STRING_MAP[preference.key]?.let {
                        userConfigItems.resettableItem(context.getString(it))
                    }
                }

            }
        }

        return userConfigItems
    }
}
