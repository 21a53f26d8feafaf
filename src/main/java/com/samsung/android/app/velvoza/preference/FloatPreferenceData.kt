/*
 * Stores and reads a float preference through PreferenceUtil, converting the loosely typed input
 * to Float before writing.
 */
package com.samsung.android.app.velvoza.preference

import android.content.Context
import android.os.Bundle

class FloatPreferenceData(
    keyName: String,
    defaultValue: Float
) : PreferenceData<Float>(keyName, defaultValue) {
    override fun write(context: Context, value: Any): Float {
        // Floats pass through and strings are parsed, so "1.5" stores 1.5f while "abc" stores
        // defaultValue; any other type, even Int or Double, also stores defaultValue.
        val parsedValue = when (value) {
            is Float -> value.toFloat()
            is String -> {
                try {
                    value.toFloat()
                } catch (e: NumberFormatException) {
                    defaultValue
                }
            }
            else -> defaultValue
        }
        PreferenceUtil.writeFloat(context, keyName, parsedValue)
        // Returns the value actually stored, not the raw input.
        return parsedValue
    }

    override fun read(context: Context): Float {
        return PreferenceUtil.readFloat(context, keyName, defaultValue)
    }

    override fun readAsBundle(context: Context): Bundle {
        return Bundle().apply {
            putFloat(keyName, read(context))
        }
    }
}
