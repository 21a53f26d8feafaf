/*
 * Exposes the screenshot and screen-recorder preferences to a GtsCellProvider host. Item groups
 * describe the current values, user config items list the changed ones, and setGtsItem writes
 * incoming values back to PreferenceRegistry. The primarySwitch preference links these steps: it
 * decides whether changed items are reported, it is switched on once a set sequence finishes, and
 * it is switched off on reset. Each entry point needs the provider's context and returns an empty
 * result or an error when that context is null.
 */
package com.samsung.android.app.velvoza.gts

import android.content.Context
import app.plugin.settings.CommunicationManager
import app.settings.PreferenceRegistry
import com.samsung.android.gtscell.GtsCellProvider
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplier
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.GtsItemSupplierGroupBuilder
import com.samsung.android.gtscell.data.cell.UserConfigItem
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.samsung.android.app.velvoza.R

class VelvoZaGtsCellProvider : GtsCellProvider() {
    /**
     * Holds no fields; one instance is reused for every getUserConfigItems call.
     */
    private val userConfigList = UserConfigList()
    /**
     * The caller reads the value once and it is captured, so both lambdas report the value as of
     * group creation; the first builds the displayed on/off expression, the second the Boolean
     * payload.
     */
    private fun createOnOffGtsItemSupplier(
        key: String,
        title: String,
        value: Boolean
    ): GtsItemSupplier {
        return GtsItemSupplier(
            key,
            { builder -> builder.setTitle(title).setOnOffExpression(value).build() },
            { builder -> builder.setBoolean(value).build() })

    }

    private fun Context.getScreenRecorderGroup(): GtsItemSupplierGroup {
        // Inside apply, this refers to the group builder, so the Context is kept under its own
        // name for the registry reads.
        val context = this
        return GtsItemSupplierGroupBuilder(getString(R.string.screen_recorder)).apply {

            // Each cast throws if the registry holds a value of another type for the key, and that
            // aborts building the whole group.
            add(
                createOnOffGtsItemSupplier(
                    "chromakeyEnabled",
                    getString(R.string.chromakey_background_color_transparent),
                    PreferenceRegistry.INSTANCE.getValue(
                        "chromakeyEnabled",
                        context
                    ) as Boolean
                )
            )
            add(
                createOnOffGtsItemSupplier(
                    "chromakeyBackgroundAutoDetectionEnabled",
                    getString(R.string.auto_detect_background_color),
                    PreferenceRegistry.INSTANCE.getValue(
                        "chromakeyBackgroundAutoDetectionEnabled",
                        context
                    ) as Boolean
                )
            )
            // Unlike the on/off items, this supplier reads the registry inside each lambda, so the
            // color is fetched separately when the expression and when the value is built.
            add(
                GtsItemSupplier(
                    "chromakeyBackgroundManualDetectionColor",
                    { builder ->
                        builder
                            .setTitle(getString(R.string.background_color_to_make_transparent))
                            .setColorExpression(
                                PreferenceRegistry.INSTANCE.getValue(
                                    "chromakeyBackgroundManualDetectionColor",
                                    context
                                ) as Int
                            )
                            .build()
                    }, { builder ->
                        builder
                            .setInt(
                                PreferenceRegistry.INSTANCE.getValue(
                                    "chromakeyBackgroundManualDetectionColor",
                                    context
                                ) as Int
                            )
                            .build()
                    })
            )
            // Sensitivity is shown as a progress sub-expression and sent as a plain Int, also read
            // when each lambda runs.
            add(
                GtsItemSupplier(
                    "chromakeySensitivity",
                    { builder ->
                        builder
                            .setTitle(getString(R.string.detection_sensitivity))
                            .addSubExpression(
                                GtsExpressionBuilder.ProgressExpressionBuilder().setProgress(
                                    PreferenceRegistry.INSTANCE.getValue(
                                        "chromakeySensitivity",
                                        context
                                    ) as Int
                                )
                            )
                            .build()
                    }, { builder ->
                        builder.setInt(
                            PreferenceRegistry.INSTANCE.getValue(
                                "chromakeySensitivity",
                                context
                            ) as Int
                        ).build()
                    })
            )
            add(
                createOnOffGtsItemSupplier(
                    "screenRecorderDoNotDisturb",
                    getString(R.string.do_not_disturb),
                    PreferenceRegistry.INSTANCE.getValue(
                        "screenRecorderDoNotDisturb",
                        context
                    ) as Boolean
                )
            )
            add(
                createOnOffGtsItemSupplier(
                    "selfieVideoSetDouble",
                    getString(R.string.double_selfie_video_size),
                    PreferenceRegistry.INSTANCE.getValue(
                        "selfieVideoSetDouble",
                        context
                    ) as Boolean
                )
            )
        }.build()
    }

    /**
     * Follows the screen-recorder group's pattern; this@getScreenshotGroup names the receiving
     * Context because apply rebinds this.
     */
    private fun Context.getScreenshotGroup(): GtsItemSupplierGroup =
        GtsItemSupplierGroupBuilder(getString(R.string.screenshots)).apply {
            add(
                createOnOffGtsItemSupplier(
                    "disableSmartCropSnap",
                    getString(R.string.disable_smart_crop_snap),
                    PreferenceRegistry.INSTANCE.getValue(
                        "disableSmartCropSnap",
                        this@getScreenshotGroup
                    ) as Boolean
                )
            )
            add(
                createOnOffGtsItemSupplier(
                    "addDeleteButton",
                    getString(R.string.add_delete_button),
                    PreferenceRegistry.INSTANCE.getValue(
                        "addDeleteButton",
                        this@getScreenshotGroup
                    ) as Boolean
                )
            )
        }.build()

    /**
     * The category argument is ignored: for any category the same two groups come back,
     * screenshots first, and an empty list comes back when there is no context.
     */
    override fun getGtsItemGroups(category: String): List<GtsItemSupplierGroup> {
        return context?.let {
            listOf(
                it.getScreenshotGroup(),
                it.getScreenRecorderGroup()
            )
        }
            ?: listOf()
    }

    override fun getUserConfigItems(): List<UserConfigItem> {
        // Changed settings are only reported while the primary switch is on
        return context?.let { context ->
            if (PreferenceRegistry.INSTANCE.getValue("primarySwitch", context) as Boolean) {
                userConfigList.getUserConfigItems(context)
            } else {
                listOf()
            }
        } ?: listOf()
    }

    /**
     * Runs after the base handling and turns primarySwitch on, so getUserConfigItems reports
     * changed preferences afterwards.
     */
    @Suppress("UsePropertyAccessSyntax")
    override fun onSetGtsItemFinished(category: String) {
        super.onSetGtsItemFinished(category)
        context?.let {
            PreferenceRegistry.INSTANCE.setValue("primarySwitch", it, true)
            // The switch is written both to the local registry and through CommunicationManager,
            // and syncDefaults is then called with the same context.
            CommunicationManager.INSTANCE.putBoolean(it, "primarySwitch", true)
            CommunicationManager.INSTANCE.syncDefaults(it)
        }
    }

    /**
     * Reset does not restore individual preferences: it only turns primarySwitch off, which
     * empties the changed list, and then reports ResetPass, or ResetError FATAL when there is no
     * context.
     */
    override fun resetUserConfigItems(resultCallback: ResultCallback) {
        context?.let {
            PreferenceRegistry.INSTANCE.setValue("primarySwitch", it, false)
            CommunicationManager.INSTANCE.putBoolean(it, "primarySwitch", false)
            resultCallback.onResult(GtsItemResult.ResetPass)
        } ?: resultCallback.onResult(GtsItemResult.ResetError(GtsItemResult.ErrorReason.FATAL))
    }

    /**
     * The incoming value is stored unconverted under its key; context!! throws when the provider
     * has no context, before any result is reported.
     */
    override fun setGtsItem(
        fromCategory: String,
        fromItem: GtsItem,
        fromConfiguration: GtsConfiguration,
        resultCallback: ResultCallback
    ) {
        // Only the keys offered in the item groups are applied; others are ignored
        when (fromItem.key) {
            "disableSmartCropSnap",
            "addDeleteButton",
            "chromakeyEnabled",
            "chromakeyBackgroundAutoDetectionEnabled",
            "chromakeyBackgroundManualDetectionColor",
            "chromakeySensitivity",
            "screenRecorderDoNotDisturb",
            "selfieVideoSetDouble" ->
                PreferenceRegistry.INSTANCE.setValue(fromItem.key, context!!, fromItem.value).also {
                    // Pass is reported only after setValue returns; the else branch returns
                    // without calling resultCallback.
                    resultCallback.onResult(GtsItemResult.Pass(fromItem.key))
                }
            else -> return
        }
    }
}
