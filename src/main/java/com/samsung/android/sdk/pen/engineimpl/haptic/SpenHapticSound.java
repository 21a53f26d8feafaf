/*
 * Plays pen sounds through SmpsManager as the user draws. registerPensoundSolution checks the
 * BLUETOOTH permission and SmpsManager.isSupport, creates the manager and caches four pen indices
 * from getPenIndex(1..4). setPenSize maps a pen class name to one of those indices and turns its
 * size into a 0..1 thickness. onTouchHaptic sends each qualifying motion event to generateSound,
 * choosing the pen and thickness on ACTION_DOWN. No sound is produced while mSmps is null, and
 * setScreenInfo must define a non-empty frame first, or every event is rejected as out of canvas.
 */
package com.samsung.android.sdk.pen.engineimpl.haptic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.util.SpenEngineUtil;
import com.samsung.audio.SmpsManager;

public class SpenHapticSound {
    private static final String TAG = "SpenHapticSound";
    private Context mContext;
    /**
     * Pen class names that setPenSize compares against to put a pen into the pencil, brush or
     * marker sound group; penNameEraser also supplies the maximum size used to scale eraser and
     * remover thickness.
     */
    private static final String penNamePencil = "com.samsung.android.sdk.pen.pen.preload.Pencil";
    private static final String penNamePencil2 = "com.samsung.android.sdk.pen.pen.preload.Pencil2";
    private static final String penNameCrayon = "com.samsung.android.sdk.pen.pen.preload.Crayon";
    private static final String penNameEraser = "com.samsung.android.sdk.pen.pen.preload.Eraser";
    private static final String penNameInkPen = "com.samsung.android.sdk.pen.pen.preload.InkPen";
    private static final String penNameOilBrush2 = "com.samsung.android.sdk.pen.pen.preload.OilBrush2";
    private static final String penNameChineseBrush = "com.samsung.android.sdk.pen.pen.preload.ChineseBrush";
    private static final String penNameWaterColorBrush = "com.samsung.android.sdk.pen.pen.preload.WaterColorBrush";
    private static final String penNameBrush = "com.samsung.android.sdk.pen.pen.preload.Brush";
    private static final String penNameCrayon2 = "com.samsung.android.sdk.pen.pen.preload.Crayon2";
    private static final String penNameOilBrush3 = "com.samsung.android.sdk.pen.pen.preload.OilBrush3";
    private static final String penNameBrushPen = "com.samsung.android.sdk.pen.pen.preload.BrushPen";
    private static final String penNameFountainPen = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
    private static final String penNameObliquePen = "com.samsung.android.sdk.pen.pen.preload.ObliquePen";
    private static final String penNameMarker = "com.samsung.android.sdk.pen.pen.preload.Marker";
    private static final String penNameMarker2 = "com.samsung.android.sdk.pen.pen.preload.Marker2";
    private static final String penNameAirBrushPen = "com.samsung.android.sdk.pen.pen.preload.AirBrushPen";
    private static final String penNameMagicPen = "com.samsung.android.sdk.pen.pen.preload.MagicPen";
    private static final String penNamePencil3 = "com.samsung.android.sdk.pen.pen.preload.Pencil3";

    /**
     * Frame rectangle set by setScreenInfo; while width or height is 0, onTouchHaptic rejects
     * every event.
     */
    private int mRatioFrameHeight;
    private int mRatioFrameWidth;
    /**
     * Eraser and remover sizes are kept raw and scaled on ACTION_DOWN, while mPenSize holds the
     * fraction already computed by setPenSize.
     */
    private float mEraserSize;
    private float mRemoverSize;
    private float mPenSize;
    /**
     * Set only by registerPensoundSolution; every sound path checks it together with mSmps.
     */
    private boolean bIsSupportPenSound = false;
    private SmpsManager mSmps = null;
    /**
     * Pen indices returned by the manager, -1 until registration succeeds.
     */
    private int mIndexPencil = -1;
    private int mIndexMarker = -1;
    private int mIndexBrush = -1;
    private int mIndexEraser = -1;
    /**
     * Current pen index, kept across unregister and register, so a newly created manager is given
     * the pen chosen earlier.
     */
    private int activePen = -1;
    /**
     * Set by cancelStroke and cleared by the next ACTION_DOWN, so sound stops for the rest of the
     * current stroke only.
     */
    private boolean mIsCancelStroke = false;
    /**
     * When false, register, unregister and onTouchHaptic return at once, but an existing manager
     * stays alive until close.
     */
    private boolean mIsEnabled = true;
    private int mFrameStartX;
    private int mFrameStartY;

    /**
     * Only stores the context; no manager exists until registerPensoundSolution is called.
     */
    public SpenHapticSound(Context context){
        this.mContext = context;
    }

    /**
     * Destroys mSmps again after unregistering because unregister returns early when disabled;
     * clearing mContext makes later register and unregister calls do nothing.
     */
    public synchronized void close(){
        unregisterPensoundSolution();
        if(this.mSmps != null){
            this.mSmps.onDestroy();
            this.mSmps = null;
        }
        mContext = null;
    }

    /**
     * Can run repeatedly, since a manager is created only when none exists; any failure leaves
     * bIsSupportPenSound false and no sound.
     */
    public synchronized void registerPensoundSolution(){
        if(this.mContext == null || mIsEnabled == false)
            return;

        int checkSelfPermission = ContextCompat.checkSelfPermission(this.mContext,
                android.Manifest.permission.BLUETOOTH);
        // Without the permission, any existing manager is torn down so no sound is produced.
        if(checkSelfPermission == PackageManager.PERMISSION_DENIED){
            Log.e(TAG, "Smps is disabled in this model - Application do not have BLUETOOTH permission.");
            this.bIsSupportPenSound = false;

            if(this.mSmps != null){
                Log.d(TAG, "Smps onDestroy() - Start");
                this.mSmps.onDestroy();
                this.mSmps = null;
                Log.d(TAG, "Smps onDestroy() - End");
            }
        }else{
            try{
                // Reading the static flag can fail with linkage errors when the sound library is
                // missing; each of these cases disables sound and returns without touching mSmps.
                this.bIsSupportPenSound = SmpsManager.isSupport;
            } catch (UnsatisfiedLinkError e){
                Log.e(TAG, "Smps is disabled in this model by UnsatisfiedLinkError");
                this.bIsSupportPenSound = false;
                return;
            } catch (NoClassDefFoundError e){
                Log.e(TAG, "Smps is disabled in this model by NoClassDefFoundError");
                this.bIsSupportPenSound = false;
                return;
            } catch (ExceptionInInitializerError e){
                Log.e(TAG, "Smps is disabled in this model by ExceptionInInitializerError");
                this.bIsSupportPenSound = false;
                return;
            } catch (NoSuchFieldError e){
                Log.e(TAG, "Smps is disabled in this model by NoSuchFieldError");
            	this.bIsSupportPenSound = false;
            	return;
            }

            if(bIsSupportPenSound && mSmps == null){
                Log.d(TAG, "registerPensoundSolution() - Start");
                try{
                    mSmps = new SmpsManager(mContext);
                    if(mSmps != null){
                        mIndexPencil = mSmps.getPenIndex(1);
                        mIndexMarker = mSmps.getPenIndex(2);
                        mIndexBrush = mSmps.getPenIndex(3);
                        mIndexEraser = mSmps.getPenIndex(4);
                        // A pen chosen in an earlier session is restored; otherwise the pencil
                        // index becomes the default when the manager reports one.
                        if(activePen != -1){
                            mSmps.setActivePen(activePen);
                        }else if(mIndexPencil != -1){
                            activePen = mIndexPencil;
                            mSmps.setActivePen(activePen);
                        }
                        Log.d(TAG, "registerPensoundSolution() - Success");
                    }
                }catch(Exception e){
                    // A failed construction or pen query disables support and destroys any manager
                    // that was partly set up.
                    this.bIsSupportPenSound = false;
                    Log.e(TAG, "Smps is disabled in this model - SmpsManager() New is failed.");
                    Log.e(TAG, "" + e.getMessage());
                    if(this.mSmps != null){
                        Log.d(TAG, "Smps onDestroy() - Start");
                        this.mSmps.onDestroy();
                        this.mSmps = null;
                        Log.d(TAG, "Smps onDestroy() - End");
                    }
                }
            }
        }
    }

    public synchronized void unregisterPensoundSolution(){
        if(this.mContext == null || mIsEnabled == false)
            return;

        // Leaves bIsSupportPenSound set, so a later register call creates a new manager.
        if (this.bIsSupportPenSound && this.mSmps != null) {
            Log.d(TAG, "unregisterPensoundSolution() - Start");
            this.mSmps.onDestroy();
            this.mSmps = null;
            Log.d(TAG, "unregisterPensoundSolution() - End");
        }
    }

    /**
     * Returns false on every path, so it never reports the event as consumed. Only tool types 2,
     * 8, 3 and 4 produce sound; any other type falls through silently.
     */
    public synchronized boolean onTouchHaptic(MotionEvent event, int toolTypeAction) {
        if(this.mSmps == null || mIsEnabled == false)
            return false;

        int action = event.getActionMasked();
        if (toolTypeAction == 2 || toolTypeAction == 8 || toolTypeAction == 3 || toolTypeAction == 4) {
            float x = event.getX();
            float y = event.getY();
            // A new stroke clears an earlier cancel.
            if (action == MotionEvent.ACTION_DOWN) {
                Log.i(TAG, "onTouchHaptic - ACTION_DOWN");
                mIsCancelStroke = false;
            }

            if (mIsCancelStroke) {
                Log.i(TAG, "onTouchHaptic - cancelStroke");
                return false;
            }

            // Bounds are strict: with start 0 and width 100, x = 100 and x = 0 are rejected while
            // x = 99.5 passes.
            if (!((x > mFrameStartX) && (x < mFrameStartX + mRatioFrameWidth) && (y > mFrameStartY)
                    && (y < mFrameStartY + mRatioFrameHeight))) {
                Log.e(TAG, "onTouchHaptic - event is out of canvas");
                return false;
            }

            if (this.bIsSupportPenSound) {
                // Pen and thickness are chosen only on ACTION_DOWN; later move and up events reuse
                // them.
                if (action == MotionEvent.ACTION_DOWN) {
                    switch (toolTypeAction) {
                        case 3:
                            this.mSmps.setActivePen(this.mIndexPencil);
                            // Tool type 3 uses the pencil sound scaled by eraser size: size 20
                            // with a maximum of 100 gives thickness 0.2.
                            this.mSmps.setThickness(mEraserSize / SpenEngineUtil.getMaximumPenSize(this.mContext,
                                    penNameEraser));
                            break;
                        case 4:
                            // Tool type 4 uses the eraser sound index with the remover size, still
                            // scaled by the eraser's maximum.
                            this.mSmps.setActivePen(this.mIndexEraser);
                            this.mSmps.setThickness(mRemoverSize / SpenEngineUtil.getMaximumPenSize(this.mContext,
                                    penNameEraser));
                            break;
                        default:
                            // Other tool types use the pen and thickness last set by setPenSize.
                            this.mSmps.setActivePen(this.activePen);
                            this.mSmps.setThickness(mPenSize);
                            break;
                    }
                }
                Log.d(TAG, "onTouchHaptic - generateSound() - " + activePen);
                this.mSmps.generateSound(event);
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Does nothing before registration succeeds. A name outside all three groups keeps the
     * previous activePen, but the thickness is still recomputed.
     */
    public synchronized void setPenSize(String penName, float penSize) {
        if (bIsSupportPenSound && this.mSmps != null && penName != null) {
            if (penName.equals(penNameInkPen) ||
                    penName.equals(penNamePencil) ||
                    penName.equals(penNamePencil2) ||
                    penName.equals(penNamePencil3) ||
                    penName.equals(penNameFountainPen) ||
                    penName.equals(penNameObliquePen) ||
                    penName.equals(penNameCrayon) ||
                    penName.equals(penNameCrayon2) ||
                    penName.equals(penNameEraser)) {
                activePen = mIndexPencil;
            } else if (penName.equals(penNameBrush) ||
                    penName.equals(penNameChineseBrush) ||
                    penName.equals(penNameWaterColorBrush) ||
                    penName.equals(penNameOilBrush2) ||
                    penName.equals(penNameOilBrush3) ||
                    penName.equals(penNameBrushPen) ||
                    penName.equals(penNameAirBrushPen)) {
                activePen = mIndexBrush;
            } else if (penName.equals(penNameMarker) ||
                    penName.equals(penNameMarker2) ||
                    penName.equals(penNameMagicPen)) {
                activePen = mIndexMarker;
            }
            this.mSmps.setActivePen(activePen);

            float minSize = SpenEngineUtil.getMinimumPenSize(mContext, penName);
            float maxSize = SpenEngineUtil.getMaximumPenSize(mContext, penName);
            // A size equal to the minimum gives 0 directly, which also covers a pen whose minimum
            // and maximum are equal.
            if (penSize == minSize) {
                this.mPenSize = 0;
                this.mSmps.setThickness(0.0F);
            } else {
                // Linear scaling: minimum 1, maximum 11 and size 6 give (6 - 1) / (11 - 1) = 0.5.
                mPenSize = (penSize - minSize) / (maxSize - minSize);
                this.mSmps.setThickness(mPenSize);
            }
        }
    }

    /**
     * Unsynchronized setter; the value is read on the next ACTION_DOWN with tool type 3.
     */
    public void setEraserSize(float eraserSize){
        mEraserSize = eraserSize;
    }

    /**
     * Read on the next ACTION_DOWN with tool type 4.
     */
    public void setRemoverSize(float removerSize){
        mRemoverSize = removerSize;
    }

    /**
     * Values are compared directly with MotionEvent getX and getY, so they must be in the same
     * view coordinates.
     */
    public void setScreenInfo(int ratioWidth, int ratioHeight, int ratioPointX, int ratioPointY) {
        this.mRatioFrameWidth = ratioWidth;
        this.mRatioFrameHeight = ratioHeight;
        this.mFrameStartX = ratioPointX;
        this.mFrameStartY = ratioPointY;
    }
    
    /**
     * Not synchronized; the flag is checked by onTouchHaptic on every later event until the next
     * ACTION_DOWN.
     */
    public void cancelStroke() {
        Log.d(TAG, "cancelStroke");
        mIsCancelStroke = true;
    }

    /**
     * Disabling does not destroy an existing manager, and it makes unregisterPensoundSolution a
     * no-op, so only close releases it then.
     */
    public void setEnabled(boolean isEnabled){
        mIsEnabled = isEnabled;
    }

    public boolean isEnabled(){
        return mIsEnabled;
    }
}
