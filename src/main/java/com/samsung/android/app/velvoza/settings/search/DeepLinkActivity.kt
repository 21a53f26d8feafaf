/*
 * A trampoline activity that handles a search action whose "intent_data" extra holds a URI. It
 * reads an activity class name from that URI's host. If that name matches an entry published in
 * SearchDataContainer.SEARCH_DATA_LIST, it starts that activity in a new task. It then finishes
 * whatever the outcome, so it never stays on screen.
 */
package com.samsung.android.app.velvoza.settings.search

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity

class DeepLinkActivity : AppCompatActivity() {
    companion object {
        private val TAG = DeepLinkActivity::class.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launchSearchIntent(intent)
        finish()
    }

    fun launchSearchIntent(intent: Intent?) {
        if (intent == null || intent.action != "com.samsung.android.goodlock.SEARCH") {
            Log.e(TAG, "intent is null or wrong action")
            return
        }
        // A missing extra stops here without launching anything.
        val dataUri = intent.getStringExtra("intent_data") ?: run {
            Log.e(TAG, "intent data is null")
            return
        }
        val uri = Uri.parse(dataUri)
        // The host part of the data URI holds the class name of the activity to open
        val host = uri.host ?: return
        if (!isRegisteredSearchTarget(host)) {
            Log.e(TAG, "unknown search target")
            return
        }
        val searchIntent = Intent(this, Class.forName(host))
        Log.d(TAG, "get search intent")
        // Together these flags clear any existing task for the target before starting it.
        searchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(searchIntent)
    }

    // Only activities that the search provider publishes may be opened
    private fun isRegisteredSearchTarget(host: String): Boolean {
        return SearchDataContainer.SEARCH_DATA_LIST.any { item ->
            Uri.parse("content://${item.parentClass}").host == host
        }
    }
}
