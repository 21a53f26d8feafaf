/*
 * One searchable setting: a title resource, an optional summary resource and the class name of the
 * screen that shows it.
 */
package com.samsung.android.app.velvoza.settings.search

data class SearchData(var titleResId: Int, var summaryResId: Int? = null, var parentClass: String?)
