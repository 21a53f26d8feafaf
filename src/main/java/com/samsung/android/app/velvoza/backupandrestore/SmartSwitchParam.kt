/*
 * Immutable pair of a session time and a source, either possibly null.
 */
package com.samsung.android.app.velvoza.backupandrestore

class SmartSwitchParam(
    val sessionTime: String?,
    val source: String?,
)
