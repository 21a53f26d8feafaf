/*
 * Builds a dialog title bar by inflating a layout that holds a title text and a close text button,
 * then sets up the close button's focus order, spoken description, click handling and font. Clicks
 * on the close button are passed to the listener given to setOnCloseClickListener, with the close
 * button as the view argument. setCloseBgObserver gives the close button a background through an
 * observer, building its own image helper and observer when no usable one is passed. close()
 * releases those and drops the listener. Both initView and setTitleText hand the resource width
 * and the two views to SpenSettingUtilText.findMinValue.
 */
package com.samsung.android.sdk.pen.settingui.common;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.spen.R;

public class SpenTitleLayout extends RelativeLayout {
   private static final String showDialogActionPath = "dialog_action_button";
   /**
    * Pixel width read once from a dimension resource in construct, before initView runs, and
    * reused whenever the title text changes.
    */
   private int TOTAL_LAYOUT_WIDTH;
   private TextView mCloseButton;
   private OnClickListener mCloseClickListener;
   private SPenUtilImage mDrawableImg;
   private SpenShowButtonBgObserver mSpenSettingObserver;
   private TextView mTitleView;

   public SpenTitleLayout(Context context) {
      super(context);
      this.construct(context);
   }

   public SpenTitleLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.construct(context);
   }

   /**
    * Releases only the image helper and observer that setCloseBgObserver built itself. Nulling
    * each field makes a second call do nothing.
    */
   public void close() {
      if(this.mSpenSettingObserver != null) {
         this.mSpenSettingObserver.close();
         this.mSpenSettingObserver = null;
      }

      if(this.mDrawableImg != null) {
         this.mDrawableImg.close();
         this.mDrawableImg = null;
      }

      this.mCloseClickListener = null;
   }

   public void setOnCloseClickListener(OnClickListener clickListener) {
      this.mCloseClickListener = clickListener;
   }

   /**
    * The text and the content description come from the same string id, so the spoken title
    * matches the shown one. findMinValue is called after the text is set so it works with the new
    * title.
    */
   public void setTitleText(int strID) {
      if(this.mTitleView != null) {
         this.mTitleView.setText(strID);
         this.mTitleView.setContentDescription(this.getResources().getString(strID));
      }

      SpenSettingUtilText.findMinValue(this.TOTAL_LAYOUT_WIDTH, this.mTitleView, this.mCloseButton);
   }

   /**
    * Returns 0 when the close button was not found.
    */
   public int getCloseButtonId() {
      int id = 0;
      if(this.mCloseButton != null) {
         id = this.mCloseButton.getId();
      }

      return id;
   }

   /**
    * Focusability is set first because requestFocus does not give focus to a view that is not
    * focusable.
    */
   public void setCloseButtonFocus() {
      this.mCloseButton.setFocusable(true);
      this.mCloseButton.requestFocus();
   }

   public void setCloseBgObserver(ContentObserver CloseBgObserver) {
      // A shared observer is used as is; only an own observer is kept for close()
      SpenShowButtonBgObserver observer;
      if(CloseBgObserver != null && CloseBgObserver instanceof SpenShowButtonBgObserver) {
         observer = (SpenShowButtonBgObserver)CloseBgObserver;
      } else {
         // The image helper is passed into the new observer, and close() releases both.
         this.mDrawableImg = new SPenUtilImage(this.getContext(), "", 1.0F);
         this.mSpenSettingObserver = new SpenShowButtonBgObserver(this.getContext(), this.mDrawableImg);
         observer = this.mSpenSettingObserver;
      }

      // The ripple is black with the resource opacity as alpha.
      observer.addButtonBackground(this.mCloseButton, showDialogActionPath, Color.BLACK, Color.argb(this.getResources().getInteger(R.integer.common_ripple_effect_opacity), 0, 0, 0));
   }

   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      if(this.mTitleView != null) {
         // Both gravities are reapplied on every layout pass.
         this.mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
         this.mTitleView.invalidate();
      }

      if(this.mCloseButton != null) {
         this.mCloseButton.setGravity(Gravity.CENTER_VERTICAL);
         this.mCloseButton.invalidate();
      }

   }

   /**
    * The layout is inflated into this view, so its children exist before initView looks them up by
    * id. The width is read before initView, which uses it.
    */
   private void construct(Context context) {
      inflate(this.getContext(), R.layout.setting_title_layout, this);
      this.TOTAL_LAYOUT_WIDTH = this.getResources().getDimensionPixelSize(R.dimen.common_total_layout_width);
      this.mDrawableImg = null;
      this.mSpenSettingObserver = null;
      this.initView(context);
   }

   private void initView(Context context) {
      this.mTitleView = (TextView)this.findViewById(R.id.text_title);
      this.mCloseButton = (TextView)this.findViewById(R.id.text_close);
      // Up, right and left each point back at the close button itself, so D-pad moves in those
      // directions keep focus on it. Down is not set.
      this.mCloseButton.setNextFocusUpId(this.mCloseButton.getId());
      this.mCloseButton.setNextFocusRightId(this.mCloseButton.getId());
      this.mCloseButton.setNextFocusLeftId(this.mCloseButton.getId());
      // Joins the close and button strings with a comma.
      this.mCloseButton.setContentDescription(this.getResources().getString(R.string.pen_string_close) + "," + this.getResources().getString(R.string.pen_string_button));
      this.mCloseButton.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            // Clicks that come before a listener is set, or after close(), are ignored.
            if(SpenTitleLayout.this.mCloseClickListener != null) {
               SpenTitleLayout.this.mCloseClickListener.onClick(SpenTitleLayout.this.mCloseButton);
            }

         }
      });
      // The same font file is applied to both the title and the close button.
      SpenSettingUtilText.setTypeFace(context, "/system/fonts/RobotoCondensed-Bold.ttf", new TextView[]{this.mTitleView, this.mCloseButton});
      SpenSettingUtilText.findMinValue(this.TOTAL_LAYOUT_WIDTH, this.mTitleView, this.mCloseButton);
   }
}
