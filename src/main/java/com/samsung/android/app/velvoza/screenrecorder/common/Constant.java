/*
 * Collects shared keys, intent action names, option values, limits and identifiers for the
 * recorder, all as static members and with no methods. Some strings serve more than one role: the
 * three setting keys name the preferences, the SharePreference entries and the link query
 * parameters alike. Most members are final, but the two editor names and the two app lists are
 * plain statics that any code can reassign. SDCARD and APP_FOLDER are computed once, when the
 * class is first initialized.
 */
package com.samsung.android.app.velvoza.screenrecorder.common;

import android.os.Environment;

public class Constant {
    /**
     * The four-letter text null, not a null reference, so it only matches a string spelled that
     * way.
     */
    public static final String NULL = "null";

    // Defines a application path for video screenshots
    public static final String SDCARD = Environment.getExternalStorageDirectory().getPath();
    /**
     * Built from SDCARD at class initialization and not recomputed afterwards.
     */
    public static final String APP_FOLDER = SDCARD + "/DCIM/Video screenshots";
    /**
     * Prefix for this app's own actions: ACTION_START, for example, is this prefix followed by
     * .ACTION_START, while ACTION_ON and ACTION_OFF use lowercase suffixes.
     */
    public static final String ACTION_BASE = "com.samsung.android.app.velvoza.screenrecorder";
    public static final String ACTION_START_SETTING = ACTION_BASE + ".START_SETTINGS";
    public static final String ACTION_ON = ACTION_BASE + ".on";
    public static final String ACTION_OFF = ACTION_BASE + ".off";
    public static final String ACTION_START = ACTION_BASE + ".ACTION_START";
    public static final String ACTION_PAUSE = ACTION_BASE + ".ACTION_PAUSE";
    public static final String ACTION_RESUME = ACTION_BASE + ".ACTION_RESUME";
    public static final String ACTION_STOP = ACTION_BASE + ".ACTION_STOP";
    public static final String ACTION_NOTIFICATION_CANCELLED = ACTION_BASE + ".NOTIFICATION_CANCELLED";
    public static final String ACTION_NOTIFICATION_CLICKED = ACTION_BASE + ".NOTIFICATION_CLICKED";
    /**
     * These four names do not use ACTION_BASE; each one is spelled out in full.
     */
    public static final String ACTION_THEME_APPLY = "com.samsung.android.theme.themecenter.THEME_APPLY";
    public static final String ACTION_THEME_APPLY_START = "com.samsung.android.theme.themecenter.THEME_APPLY_START";
    public static final String ACTION_EMERGENCY_STATE_CHANGED = "com.samsung.intent.action.EMERGENCY_STATE_CHANGED";
    public static final String ACTION_CAMERA_START = "com.sec.android.app.camera.ACTION_CAMERA_START";
    public static final String ACTION_VIDEO_SAVED = ACTION_BASE + ".video_saved";

    public static final String IS_NOTIFICATION_CANCELLED = "is_notification_cancelled";

    /**
     * Each key names the preference in the settings XML, the SharePreference entry and the query
     * parameter read in handleBixbyAction, so renaming one changes all three.
     */
    public static final String SHOW_TOUCHES = "show_touches";
    public static final String RECORD_SOUND = "record_sound";
    public static final String VIDEO_QUALITY = "video_quality";
    public static final String SHOW_LEGAL_INFO_PAGE = "show_legal_info_page";

    /**
     * Sound values stored in the provider's recordSound column; handleBixbyAction maps any value
     * it does not know to SOUND_VALUE_MICROPHONE.
     */
    public static final String SOUND_VALUE_MUTE = "mute";
    public static final String SOUND_VALUE_SYSTEM = "system_sound";
    public static final String SOUND_VALUE_MICROPHONE = "all_sounds_with_mic";
    /**
     * VIDEO_VALUE_HIGH is the quality that updatePreference falls back to when none was saved.
     */
    public static final String VIDEO_VALUE_HIGH = "high";
    public static final String VIDEO_VALUE_MEDIUM = "medium";
    public static final String VIDEO_VALUE_LOW = "low";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_AUDIO_PATH = "audio_path";
    public static final String EXTRA_VIDEO_PATH = "video_path";
    public static final String LAST_VIDEO_FILE = "last_video_file";
    public static final String RE_NOTIFY = "re_notify";
    public static final String UPGRADE_APP_DATA = "app_data_upgrade";
    public static final String TAG_RECOMMEND = "tag_recommend";
    public static final boolean TAG_RECOMMEND_DEFAULT_VALUE = true;
    public static final String VERSION_CODE = "version_code";
    public static final String PLAY_VIDEO_SCREENSHOT_VIA_NOTIFICATION 	= "Play_video_screenshot_from_notification";
    public static final String PLAY_VIDEO_SCREENSHOT_VIA_PREVIEW 		= "Play_video_screenshot_from_preview";
    public static final String DELETE_VIDEO_SCREENSHOT_VIA_NOTIFICATION = "Delete_video_screenshot_from_notification";

    public static final String EDIT_VIDEO_SCREENSHOT_VIA_NOTIFICATION 	= "Edit_video_screenshot_from_notification";
    public static final String EDIT_VIDEO_SCREENSHOT_VIA_PREVIEW 		= "Edit_video_screenshot_from_preview";
    public static final String SHARE_VIDEO_SCREENSHOT_VIA_NOTIFICATION 	= "Share_video_screenshot_from_notification";
    public static final String SHARE_VIDEO_SCREENSHOT_VIA_PREVIEW 		= "Share_video_screenshots_from_preview";
    public static final String START_RECORDING 						    = "Start_recording_video_screenshot";
    public static final String STOP_RECORDING 							= "Stop_recording_video_screenshot";

    public static final String TRIM_VIDEO_PACKAGE_NAME  = "com.samsung.app.newtrim";
    public static final String TRIM_VIDEO_CLASS_NAME    = "com.samsung.app.newtrim.trimactivity.TrimActivity";

    public static String VIDEO_EDITOR_PACKAGE_NAME  = "com.sec.android.app.vepreload";
    public static String VIDEO_EDITOR_CLASS_NAME    = "com.sec.android.app.vepreload.activity.SimpleVideoEditActivity";

    public static final int MINIMUM_VIDEO_DURATION_S        = 3;
    public static final int NOTIFICATION_RECORDING          = 1332;
    public static final int NOTIFICATION_FINISH             = 1334;

    public static final String INTENT_ACTION_VIEW       = "view";
    public static final String INTENT_ACTION_SHARE      = "share";
    public static final String INTENT_ACTION_EDIT       = "edit";
    public static final String INTENT_ACTION_DELETE     = "delete";
    public static final String INTENT_ACTION_BIXBY      = "bixby";

    public static final int LOADING_TIME_OUT    = 15000;  //15sec
    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    public static final int MAX_TIME_IN_MILLIS  = 10 * 60 * 1000;

    public static final int REQUEST_CODE_APP_PERMISSION = 1022;

    public static String[] VIDEO_PLAYER_LIST = {"iqiyi", "youku", "tudou", "tencent", "samsung.android.video.player"};

    /**
     * Four consecutive codes from 2 to 5; no constant here takes 0 or 1.
     */
    public static final int EM_ENABLING = 2;
    public static final int EM_ENABLED = 3;
    public static final int EM_DISABLING = 4;
    public static final int EM_DISABLED = 5;
    /**
     * Starts as an empty array, not null, so code can loop over it without a null check.
     */
    public static String[] BLOCK_SC_APP_LIST = {};

}
