/*
 * Holds the names used for search suggestion rows (a path, an action, an intent-data key and six
 * cursor column names) and one call that asks the content provider at a fixed URI to run its
 * "updateDB" method.
 */
package com.samsung.android.app.velvoza.settings.search

import android.content.Context
import android.net.Uri
import android.util.Log

class GoodLockSearchHelper {
    companion object {
        const val PATH = "goodlock_search"
        const val SEARCH_ACTION = "com.samsung.android.goodlock.SEARCH"
        const val KEY_INTENT_DATA = "intent_data"

        val TAG = GoodLockSearchHelper::class.simpleName
        private const val COLUMN_TEXT_1 = "suggest_text_1"
        private const val COLUMN_TEXT_2 = "suggest_text_2"
        private const val COLUMN_ICON_1 = "suggest_icon_1"
        private const val COLUMN_TAG = "tag"
        private const val COLUMN_EXTRA = "extra"
        private const val COLUMN_INTENT_DATA = "suggest_intent_data"

        /**
         * Public array of the six private column names, in the order listed; outside code can
         * reach the column names only through this array.
         */
        val columns = arrayOf(
            COLUMN_TEXT_1,
            COLUMN_TEXT_2,
            COLUMN_ICON_1,
            COLUMN_TAG,
            COLUMN_EXTRA,
            COLUMN_INTENT_DATA
        )

        /**
         * Calls the provider with no argument and no extras; any exception, such as an unknown
         * URI, is caught and logged, so callers never see a failure.
         */
        fun requestUpdate(context: Context) {
            try {
                Log.d(TAG, "requestUpdate")
                val uri = Uri.parse("content://com.samsung.android.goodlock.search.SearchProvider")
                context.contentResolver.call(uri, "updateDB", null, null)
            } catch (e: Exception) {
                Log.e(GoodLockSearchHelper::class.java.simpleName, e.toString())
            }
        }
    }
}
