/*
 * A settings screen that hosts CaptureSettingsFragment under a collapsing toolbar, with a switch
 * bar above it. The switch state is read from and written to PreferenceRegistry's "primarySwitch"
 * and mirrored through CommunicationManager. It also gates the fragment's preferences through
 * setPreferencesEnabled, which relies on settingsFragment being set in onCreate. If the capture
 * app's version code is below a minimum, an upgrade dialog is shown, and any way out of it
 * finishes the activity. Content frame margins and padding are recomputed on creation and on each
 * configuration change.
 */
package com.samsung.android.app.velvoza.settings.ui

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SeslSwitchBar
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.app.velvoza.AboutActivity
import com.samsung.android.app.velvoza.R
import com.samsung.android.gtscell.utils.GtsCellUtils
import app.velvoza.CaptureLog
import app.velvoza.CaptureUtils
import app.velvoza.LayoutHelper
import app.velvoza.OneUiVersion
import app.plugin.settings.CommunicationManager
import app.settings.PreferenceRegistry
import settings.CaptureSettingsFragment
import settings.ScreenSizeUtils

class VelvoZaSettingActivity : AppCompatActivity() {
    companion object {
        private val TAG = VelvoZaSettingActivity::class.java.simpleName
    }

    /**
     * This stays null until onCreate; setPreferencesEnabled checks for that.
     */
    private var settingsFragment: PreferenceFragmentCompat? = null
    /**
     * Keeping the listener lets repeated onResume calls register it only once and lets onDestroy
     * remove it.
     */
    private var switchChangeListener: SeslSwitchBar.OnSwitchChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        CaptureLog.info(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture_plugin_setting)

        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val collapsingToolbarLayout: CollapsingToolbarLayout? =
            findViewById(R.id.collapsing_toolbar)
        // The activity title becomes the header text, and the bar starts collapsed.
        collapsingToolbarLayout?.title = title
        val appBarLayout: AppBarLayout? = findViewById(R.id.app_bar)
        appBarLayout?.setExpanded(false)

        settingsFragment = CaptureSettingsFragment()
        // commit() runs asynchronously, so the fragment's preferences may not exist yet when they
        // are first toggled, which is why setPreferencesEnabled tolerates missing ones.
        supportFragmentManager.beginTransaction().replace(R.id.settings_container, settingsFragment as CaptureSettingsFragment).commit()

        // Below this version code the upgrade dialog is shown.
        if (CaptureUtils.getSmartCaptureVersionCode(applicationContext) < 495000000L) {
            showUpgradeDialog()
        }
        updateContentFrameMeasures()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.capture_plugin_setting, menu)

        // The menu item is only ever made visible here; this code never hides it.
        if (isGtsLaunchable()) {
            val gtsMenuItem: MenuItem = menu.findItem(R.id.gts_menu)
            gtsMenuItem.setVisible(true)
        }
        return true
    }

    override fun onDestroy() {
        CaptureLog.info(TAG, "onDestroy()")
        super.onDestroy()

        // Removing the listener drops the switch bar's reference to the lambda, which captures
        // this activity.
        if (switchChangeListener != null) {
            val switchBar: SeslSwitchBar = findViewById(R.id.switch_bar)
            switchBar.removeOnSwitchChangeListener(switchChangeListener!!)
            switchChangeListener = null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            (android.R.id.home) -> {
                finish()
                return true
            }

            (R.id.gts_menu) -> {
                // Availability is checked again at click time instead of relying on the state when
                // the menu was built.
                if (isGtsLaunchable()) {
                    CaptureLog.debug(TAG, "launchGtsFromApp")
                    GtsCellUtils.launchGtsFromApp(this)
                }
                return true
            }

            (R.id.about_menu) -> {
                startActivity(Intent(this, AboutActivity::class.java))
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        CaptureLog.info(TAG, "onResume()")
        super.onResume()
        // Syncing on every resume picks up changes to primarySwitch made while this screen was in
        // the background.
        syncPrimarySwitch()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateContentFrameMeasures()
    }

    fun openStorePage() {
        val launchIntent: Intent = Intent().apply {
            data = Uri.parse("samsungapps://ProductDetail/com.samsung.android.app.smartcapture")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK, which is added
        // above.
        applicationContext.startActivity(launchIntent)
    }

    fun syncPrimarySwitch() {
        // The cast throws if the registry returns null or a non-Boolean for this key.
        val isChecked: Boolean =
            PreferenceRegistry.INSTANCE.getValue("primarySwitch", this) as Boolean
        val switchBar: SeslSwitchBar = findViewById(R.id.switch_bar)
        switchBar.show()
        switchBar.setChecked(isChecked)

        // Preferences are only disabled here; when the switch is on they keep whatever enabled
        // state they already have.
        if (!isChecked) {
            setPreferencesEnabled(false)
        }
        if (switchChangeListener == null) {
            // On each toggle the new state is saved locally, pushed through CommunicationManager,
            // and then applied to the preferences. The lambda's isChecked shadows the outer value.
            switchChangeListener = SeslSwitchBar.OnSwitchChangeListener { compoundButton, isChecked ->
                PreferenceRegistry.INSTANCE.setValue("primarySwitch", this, isChecked)
                CommunicationManager.INSTANCE.putBoolean(
                    this,
                    "primarySwitch",
                    isChecked
                )
                setPreferencesEnabled(isChecked)
            }
            if (switchChangeListener != null) {
                switchBar.addOnSwitchChangeListener(switchChangeListener!!)
            }
        }
    }

    fun isGtsLaunchable(): Boolean {
        return OneUiVersion.instance.isAtLeastOneUi70() &&
                GtsCellUtils.isGtsAvailable(this)
    }

    fun updateContentFrameMeasures() {
        // The margin goes to the settings container and switch bar, and the padding goes to the
        // four content frames.
        val margin = ScreenSizeUtils.getFloatForScreen(this, R.dimen.content_frame_margin)
        val padding = ScreenSizeUtils.getDimFactor(this, R.dimen.content_frame_padding)

        listOf(
            R.id.content_frame_1, R.id.content_frame_2, R.id.content_frame_3, R.id.content_frame_4
        ).forEach { resId ->
            val layout: ViewGroup? = findViewById(resId)
            // Frames missing from the current layout are skipped.
            layout?.let { LayoutHelper.adjustContentFrame(it, padding) }
        }

        listOf(R.id.settings_container, R.id.switch_bar).forEach { resId ->
            val frame: ViewGroup? = findViewById(resId)
            frame?.let { LayoutHelper.adjustContentFrame(it, margin) }
        }
        CaptureLog.debug(TAG, "measureContentFrame : $margin : $padding")
    }

    fun showUpgradeDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this).apply {
            setMessage(applicationContext.getString(R.string.upgrade_message))
            setPositiveButton(R.string.upgrade_positive) { dialog, which ->
                openStorePage()
                finish()
            }
            setNegativeButton(R.string.upgrade_negative) { dialog, which ->
                finish()
            }
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()
        // The listener is set after show and fires on every dismissal, including after either
        // button, so the activity finishes however the dialog closes.
        dialog.setOnDismissListener {
            finish()
        }
    }

    fun setPreferencesEnabled(enabled: Boolean) {
        with(settingsFragment) {
            if (this != null) {
                // Only indexes 0 through 4 of PreferenceRegistry.PREFERENCES are toggled, so that
                // list must hold at least five entries.
                repeat(5) {
                    val preference = findPreference<Preference>(PreferenceRegistry.PREFERENCES[it].key)
                    preference?.isEnabled = enabled
                }
                try {
                    // The selfie video option is toggled separately, and a NullPointerException
                    // during its lookup is only logged.
                    val selfieCaptureSettings: Preference? =
                        preferenceScreen?.findPreference("screenRecorderSelfieVideoOption")
                    selfieCaptureSettings?.isEnabled = enabled
                } catch (e: NullPointerException) {
                    CaptureLog.info(TAG, "setPreferencesEnabled: NullPointerException")
                }
            } else {
                CaptureLog.info(TAG, "setPreferencesEnabled : settingsFragment is null")
            }
        }
    }
}
