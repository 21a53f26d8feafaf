/*
 * Stand-in for the GTS SDK's data classes (com.samsung.android.gtscell.data, the device maker's): a setting as a
 * key and value, the expression that shows it, the suppliers that build both from the app's current values, and
 * their groups.
 */
package com.samsung.android.gtscell.data

class GtsItem(val key: String, val value: Any) {
    class Builder(private val key: String) {
        private var value: Any? = null

        fun setBoolean(value: Boolean) = apply { this.value = value }

        fun setInt(value: Int) = apply { this.value = value }

        fun build() = GtsItem(key, value!!)
    }
}

/** What the GTS app shows for an item: a title, an on/off state, a colour or a progress, and sub-expressions. */
class GtsExpression(
    val title: String?,
    val onOff: Boolean?,
    val color: Int?,
    val progress: Int?,
    val subExpressions: List<GtsExpression>
)

open class GtsExpressionBuilder {
    private var title: String? = null
    private var onOff: Boolean? = null
    private var color: Int? = null
    protected var progress: Int? = null
    private val subExpressions = mutableListOf<GtsExpression>()

    fun setTitle(title: String) = apply { this.title = title }

    fun setOnOffExpression(onOff: Boolean) = apply { this.onOff = onOff }

    fun setColorExpression(color: Int) = apply { this.color = color }

    fun addSubExpression(sub: GtsExpressionBuilder) = apply { subExpressions.add(sub.build()) }

    fun build() = GtsExpression(title, onOff, color, progress, subExpressions.toList())

    class ProgressExpressionBuilder : GtsExpressionBuilder() {
        fun setProgress(progress: Int) = apply { this.progress = progress }
    }
}

/** Builds an item's expression and the item itself each time the GTS app asks for them. */
class GtsItemSupplier(
    val key: String,
    private val expression: (GtsExpressionBuilder) -> GtsExpression,
    private val item: (GtsItem.Builder) -> GtsItem
) {
    fun getExpression(): GtsExpression = expression(GtsExpressionBuilder())

    fun getItem(): GtsItem = item(GtsItem.Builder(key))
}

class GtsItemSupplierGroup(val title: String, val suppliers: List<GtsItemSupplier>)

class GtsItemSupplierGroupBuilder(private val title: String) {
    private val suppliers = mutableListOf<GtsItemSupplier>()

    fun add(supplier: GtsItemSupplier) = apply { suppliers.add(supplier) }

    fun build() = GtsItemSupplierGroup(title, suppliers.toList())
}

/** The device configuration an item was saved on; the app does not read it. */
class GtsConfiguration
