/*
 * Defines the column keys and log tag for search index entries, exposed through a static companion
 * object. The companion also asks an external content provider to rebuild its search data.
 */
package com.samsung.android.app.velvoza.settings.search;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class SearchIndex {
    public static final SearchIndexCompanion Companion = new SearchIndexCompanion();

    /**
     * Column names in a fixed order; getKeys hands out this same array instance, not a copy.
     */
    public static final String[] KEYS = {"suggest_text_1", "suggest_text_2", "suggest_icon_1", "tag", "extra", "suggest_intent_data"};
    public static final String TAG = Reflection.getOrCreateKotlinClass(SearchIndex.class).getSimpleName();

    public static final class SearchIndexCompanion {
        public SearchIndexCompanion() {
        }

        public final String[] getKeys() {
            return SearchIndex.KEYS;
        }

        public final String getTag() {
            return SearchIndex.TAG;
        }

        // Asks the search provider to rebuild its database.
        public final void requestUpdate(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            try {
                Log.d(getTag(), "requestUpdate");
                // No argument or extras are passed. Any failure, such as the authority not
                // resolving to an installed provider, is logged under a fixed tag and swallowed,
                // so callers never see an exception.
                context.getContentResolver().call(Uri.parse("content://com.samsung.android.goodlock.search.SearchProvider"), "updateDB", null, null);
            } catch (Exception e) {
                Log.e("GoodLockSearchHelper", e.toString());
            }
        }
    }
}
