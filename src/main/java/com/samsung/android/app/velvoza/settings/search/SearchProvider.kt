package com.samsung.android.app.velvoza.settings.search

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.util.Log
import java.util.Locale

class SearchProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // A URI with no path segments makes this index throw; any other first segment falls
        // through and returns null.
        val path = uri.pathSegments[0]
        if (path == "goodlock_search") {
            Log.i(TAG, "send search data")
            // MatrixCursor.addRow throws if the value count differs from the column count, so each
            // row must match GoodLockSearchHelper.columns in size and order.
            val cursor = MatrixCursor(GoodLockSearchHelper.columns)
            SearchDataContainer.SEARCH_DATA_LIST.forEach { item ->
                context?.run {
                    cursor.addRow(
                        arrayOf(
                            getString(item.titleResId),
                            getStringOrNull(item.summaryResId, this),
                            null,
                            getBilingualString(item.titleResId),
                            null,
                            "content://${item.parentClass}"
                        )
                    )
                }
            }
            return cursor
        }
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * Summaries are optional per item, so a null id becomes a null column value instead of a
     * resource lookup.
     */
    fun getStringOrNull(resId: Int?, context: Context): String? {
        return if (resId != null) context.getString(resId) else null
    }

    // Korean and English text of the same resource, separated by a space
    fun getBilingualString(resId: Int): String {
        // For example, a title translated as "A" in Korean and "B" in English gives "A B".
        val ko = getLocalizedString(resId, Locale.KOREAN)
        val en = getLocalizedString(resId, Locale.ENGLISH)
        return "$ko $en"
    }

    /**
     * Builds a separate Resources over the same assets and display metrics, with a copied
     * configuration set to the requested locale, so the provider's own resources keep their
     * configuration.
     */
    fun getLocalizedString(resId: Int, locale: Locale): String {
        val res = context?.resources
        val config = Configuration(res?.configuration)
        val saveLocales = config.locales
        config.setLocale(locale)
        val localizedContext =
            Resources(res?.assets, res?.displayMetrics, config)
        val result = localizedContext.getString(resId)

        config.locales = saveLocales
        Resources(res?.assets, res?.displayMetrics, config)
        return result
    }

    companion object {
        private val TAG = SearchProvider::class.simpleName
    }
}
