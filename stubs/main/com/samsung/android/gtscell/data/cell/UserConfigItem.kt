/*
 * Stand-in for the GTS SDK's user config items (com.samsung.android.gtscell.data.cell, the device maker's): the
 * settings a user has changed, which the GTS app lists and can reset.
 */
package com.samsung.android.gtscell.data.cell

class UserConfigItem(val title: String, val resettable: Boolean)

fun MutableList<UserConfigItem>.resettableItem(title: String) {
    add(UserConfigItem(title, true))
}
