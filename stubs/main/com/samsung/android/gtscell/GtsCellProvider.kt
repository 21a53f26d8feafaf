/*
 * Stand-in for the device maker's GTS SDK (com.samsung.android.gtscell, not served by a registry): the provider an
 * app extends so that the GTS settings app can read its settings as item groups, apply items to it and reset what
 * the user changed. The GTS app calls these members on the running provider; it holds no rows of its own.
 */
package com.samsung.android.gtscell

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.cell.UserConfigItem
import com.samsung.android.gtscell.data.result.GtsItemResult

fun interface ResultCallback {
    fun onResult(result: GtsItemResult)
}

abstract class GtsCellProvider : ContentProvider() {
    abstract fun getGtsItemGroups(category: String): List<GtsItemSupplierGroup>

    abstract fun getUserConfigItems(): List<UserConfigItem>

    abstract fun resetUserConfigItems(resultCallback: ResultCallback)

    abstract fun setGtsItem(
        fromCategory: String,
        fromItem: GtsItem,
        fromConfiguration: GtsConfiguration,
        resultCallback: ResultCallback
    )

    /** Called after the GTS app has applied all items of a category. */
    open fun onSetGtsItemFinished(category: String) {}

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
