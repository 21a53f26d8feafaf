/*
 * Holds one color as a three-element hue, saturation and value array, and converts it to and from
 * packed ints with Android's Color helpers. Each instance allocates its own array, and the
 * constructors and setColor copy elements into it rather than keeping the caller's array.
 */
package com.samsung.android.sdk.pen.settingui.data;

import android.graphics.Color;

class SpenHSVColor {
   public float[] mHsvColor;

   /**
    * colorToHSV drops alpha, so getColor(alpha) has to supply it again. For example, 0xFFFF0000
    * becomes {0, 1, 1}.
    */
   public SpenHSVColor(int colorVal) {
      this.mHsvColor = new float[]{0.0F, 0.0F, 0.0F};
      Color.colorToHSV(colorVal, this.mHsvColor);
   }

   /**
    * An array shorter than three elements is rejected by setColor, which leaves the color at {0,
    * 0, 0}, black.
    */
   public SpenHSVColor(float[] colorVal) {
      this.mHsvColor = new float[]{0.0F, 0.0F, 0.0F};
      this.setColor(colorVal);
   }

   /**
    * HSVToColor without an alpha argument returns a fully opaque color.
    */
   public int getRGB() {
      return Color.HSVToColor(this.mHsvColor);
   }

   public int getColor(int alpha) {
      return Color.HSVToColor(alpha, this.mHsvColor);
   }

   /**
    * Returns false and writes nothing when the array holds fewer than three elements. Elements
    * past index 2 are left unchanged.
    */
   public boolean getHSV(float[] hsvColor) {
      boolean result;
      if(hsvColor.length < 3) {
         result = false;
      } else {
         for(int count = 0; count < 3; ++count) {
            hsvColor[count] = this.mHsvColor[count];
         }

         result = true;
      }

      return result;
   }

   public boolean setColor(float[] hsvColor) {
      boolean result;
      if(hsvColor.length < 3) {
         result = false;
      } else {
         for(int count = 0; count < 3; ++count) {
            this.mHsvColor[count] = hsvColor[count];
         }

         result = true;
      }

      return result;
   }

   /**
    * Compares exact float values. The argument must have at least three elements.
    */
   public boolean isSameColor(float[] hsvColor) {
      boolean samecolor;
      if(this.mHsvColor[0] == hsvColor[0] && this.mHsvColor[1] == hsvColor[1] && this.mHsvColor[2] == hsvColor[2]) {
         samecolor = true;
      } else {
         samecolor = false;
      }

      return samecolor;
   }
}
