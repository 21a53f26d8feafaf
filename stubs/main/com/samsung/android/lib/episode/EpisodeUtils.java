/*
 * Stand-in for the device maker's backup ("episode") library helper, not served: the DTD version of the
 * episode format that goes with the running platform version.
 */
package com.samsung.android.lib.episode;

import android.os.Build;

public class EpisodeUtils {
    public static String getDtdVersion() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= EpisodeConstant.U_VERSION_CODE) {
            return EpisodeConstant.U_DTD_VERSION;
        } else if (sdk >= EpisodeConstant.T_VERSION_CODE) {
            return EpisodeConstant.T_DTD_VERSION;
        } else if (sdk >= EpisodeConstant.S_VERSION_CODE) {
            return EpisodeConstant.S_DTD_VERSION;
        } else if (sdk >= EpisodeConstant.R_VERSION_CODE) {
            return EpisodeConstant.R_DTD_VERSION;
        }
        return EpisodeConstant.Q_DTD_VERSION;
    }
}
