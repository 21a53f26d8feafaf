/*
 * Collects the fixed names used by the backup and restore code: extra keys, request and response
 * intent action pairs for backup and for restore, package names, a permission name, the shared
 * preference file name and integer result codes.
 */
package com.samsung.android.app.velvoza.backupandrestore

object BnrConstants {
    // For Smart Switch
    const val ERR_CODE = "ERR_CODE"
    const val EXPORT_SESSION_TIME = "EXPORT_SESSION_TIME"
    const val PATH_SHARED_PREFERENCE = "shared_prefs"
    const val PACKAGE_NAME = "com.samsung.android.app.velvoza"
    /**
     * Private pieces used only to build the two preference file name constants below.
     */
    private const val POSTFIX_PREFERENCES = "_preferences"
    private const val FILE_EXTENSION_XML = ".xml"
    /**
     * Resolves to "com.samsung.android.app.velvoza_preferences", the package name plus
     * "_preferences".
     */
    const val PREFERENCE_FILE_NAME = PACKAGE_NAME + POSTFIX_PREFERENCES
    /**
     * Same name with ".xml" appended.
     */
    const val PREFERENCE_FILE_NAME_INCLUDE_EXTENSION = PREFERENCE_FILE_NAME + FILE_EXTENSION_XML
    const val REQUEST_BACKUP_NICE_SHOT = "com.samsung.android.intent.action.REQUEST_BACKUP_NICESHOT"
    const val RESPONSE_BACKUP_NICE_SHOT =
        "com.samsung.android.intent.action.RESPONSE_BACKUP_NICESHOT"
    const val REQUEST_RESTORE_NICE_SHOT =
        "com.samsung.android.intent.action.REQUEST_RESTORE_NICESHOT"
    const val RESPONSE_RESTORE_NICE_SHOT =
        "com.samsung.android.intent.action.RESPONSE_RESTORE_NICESHOT"
    const val SOURCE = "SOURCE"
    const val RESULT = "RESULT"
    const val PACKAGE_NAME_EASY_MOVER = "com.sec.android.easyMover"
    const val WSS_PERMISSION = "com.wssnps.permission.COM_WSSNPS"

    /**
     * Zero means success; each value from 1 to 6 names a distinct failure reason.
     */
    const val RETURN_SUCCESS = 0
    const val RETURN_FAIL_GENERAL_ERROR = 1
    const val RETURN_FAIL_NOT_ENOUGH_SPACE = 2
    const val RETURN_FAIL_NO_DATA_TO_BACK_UP = 3
    const val RETURN_FAIL_RUNTIME_PERMISSION_NOT_GRANTED = 4
    const val RETURN_FAIL_TIME_OUT = 5
    const val RETURN_FAIL_COPY_FILES = 6
}
