/*
 * Stand-in for the GTS SDK's results (com.samsung.android.gtscell.data.result, the device maker's): what a provider
 * reports to the GTS app after applying an item or resetting.
 */
package com.samsung.android.gtscell.data.result

sealed class GtsItemResult {
    class Pass(val key: String) : GtsItemResult()

    object ResetPass : GtsItemResult()

    class ResetError(val reason: ErrorReason) : GtsItemResult()

    enum class ErrorReason { FATAL }
}
