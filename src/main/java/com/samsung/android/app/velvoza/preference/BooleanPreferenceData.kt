/*
 * Stores and reads a boolean preference under its key through PreferenceUtil, passing its default
 * to the read.
 */
package com.samsung.android.app.velvoza.preference

import android.content.Context
import android.os.Bundle

class BooleanPreferenceData(
    keyName: String,
    defaultValue: Boolean
) : PreferenceData<Boolean>(keyName, defaultValue) {
    override fun write(context: Context, value: Any): Boolean {
        // The unchecked cast requires a Boolean; any other type throws ClassCastException instead
        // of falling back to the default.
        PreferenceUtil.writeBoolean(context, keyName, value as Boolean)
        return value
    }

    override fun read(context: Context): Boolean {
        return PreferenceUtil.readBoolean(context, keyName, defaultValue)
    }

    override fun readAsBundle(context: Context): Bundle {
        return Bundle().apply {
            putBoolean(keyName, read(context))
        }
    }
}
