/*
 * Adjusts pen colors to per-pen alpha rules, choosing the rule by matching the pen's class name
 * string. Any name containing Marker gets alpha 76, and any name containing Pencil2 gets alpha
 * 160, whatever color is chosen. Other pens keep the alpha of the previous color in
 * getColorWithOldAlpha. checkColor changes the SpenSettingPenInfo in place.
 */
package com.samsung.android.sdk.pen.settingui.data;

import android.graphics.Color;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

public class SpenPenColorPolicy {
   private static final String HIGHRIGHT_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Marker";
   private static final String MAGIC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MagicPen";
   private static final int MARKER_ALPHA_VALUE = 76;
   private static final int PENCIL2_ALPHA_VALUE = 160;

   public static void checkColor(SpenSettingPenInfo info) {
      // A fully transparent color becomes black, except for marker and magic pen which keep their RGB with alpha 1
      if((info.color >> 24 & 255) == 0) {
         if(!HIGHRIGHT_PEN_NAME.equals(info.name) && !MAGIC_PEN_NAME.equals(info.name)) {
            info.color = Color.rgb(0, 0, 0);
         } else {
            // A transparent marker first gets alpha 1 here and then alpha 76 below.
            info.color = Color.argb(1, Color.red(info.color), Color.green(info.color), Color.blue(info.color));
         }
      }

      // Marker and Pencil2 always use a fixed alpha
      if(info.name.contains("Marker")) {
         // Keeps the RGB bits and sets the alpha byte to 0x4C, which is 76. For example,
         // 0xFF123456 becomes 0x4C123456. Marker is tested first, so a name that contains both
         // Marker and Pencil2 gets 76.
         info.color = info.color & 16777215 | 1275068416;
      } else if(info.name.contains("Pencil2")) {
         // Sets the alpha byte to 0xA0, which is 160.
         info.color = info.color & 16777215 | -1610612736;
      }

   }

   public static int getColorWithOldAlpha(String penName, int newColor, int oldColor) {
      int result;
      if(penName.contains("Marker")) {
         result = newColor & 16777215 | 1275068416;
      } else if(penName.contains("Pencil2")) {
         result = newColor & 16777215 | -1610612736;
      } else {
         // The alpha comes from the old color. For example, old 0x80FFFFFF and new 0xFF00FF00 give
         // 0x8000FF00.
         int newAlpha = oldColor >> 24 & 255;
         result = newAlpha << 24 | 16777215 & newColor;
      }

      return result;
   }
}
