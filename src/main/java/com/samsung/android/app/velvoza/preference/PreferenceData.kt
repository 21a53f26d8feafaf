/*
 * Base for one typed preference entry with a mutable key and default; subclasses convert, store
 * and read the value.
 */
package com.samsung.android.app.velvoza.preference

import android.content.Context
import android.os.Bundle

abstract class PreferenceData<T> (
    var keyName: String,
    var defaultValue: T
) {
    abstract fun write(context: Context, value: Any): T

    abstract fun read(context: Context): T

    abstract fun readAsBundle(context: Context): Bundle

    /**
     * Exact, case-sensitive match on the key.
     */
    fun isSameKey(keyName: String) = keyName == this.keyName
}
