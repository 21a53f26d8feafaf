/*
 * Defines the click codes and close delay shared by the floating starter and its listener.
 */
package com.samsung.android.app.velvoza.starter;

public interface NiceshotStarterListener {

    int SCREEN_RECORDER_CLICKED = 1;
    int HASH_TAG_CLICKED = 2;
    int AUTO_UI_CLOSE_TIME = 3500;
    void onClick(int clicked);
}
