/*
 * Stores and reads an integer preference through PreferenceUtil, converting the loosely typed
 * input to Int before writing.
 */
package com.samsung.android.app.velvoza.preference

import android.content.Context
import android.os.Bundle

class IntegerPreferenceData(
    keyName: String,
    defaultValue: Int
) : PreferenceData<Int>(keyName, defaultValue) {
    override fun write(context: Context, value: Any): Int {
        // Ints pass through and strings are parsed, so "42" stores 42 while "4.2" or "abc" stores
        // defaultValue; other types such as Long also store defaultValue.
        val parsedValue = when (value) {
            is Int -> value.toInt()
            is String -> {
                try {
                    value.toInt()
                } catch (e: NumberFormatException) {
                    defaultValue
                }
            }
            else -> defaultValue
        }
        PreferenceUtil.writeInteger(context, keyName, parsedValue)
        // Returns the converted value that was written.
        return parsedValue
    }

    override fun read(context: Context): Int {
        return PreferenceUtil.readInteger(context, keyName, defaultValue)
    }

    override fun readAsBundle(context: Context): Bundle {
        return Bundle().apply {
            putInt(keyName, read(context))
        }
    }
}
