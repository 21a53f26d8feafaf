/*
 * Draws the same touch-driven spark effect as the portal view, with the particle hue set by the
 * constructor. An emitter sprays falling particles from the finger, while a dim layer with a
 * circular hole grows around the finger as it rests. onTouchEvent tracks position and speed and
 * calls startSpeedScale to animate mCircleScale toward 0 or 1. onDraw uses getShapeScale and
 * mCircleScale to size the hole and emit a batch each frame while touched, and startDisappeared
 * plays a shrinking burst on release. Only the (Context, int) constructor runs init.
 */
package com.samsung.android.app.velvoza.recordereffect.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.PathInterpolator;

import com.samsung.android.nexus.particle.emitter.EmissionRule;
import com.samsung.android.nexus.particle.emitter.Emitter;
import com.samsung.android.nexus.particle.emitter.FactorType;
import com.samsung.android.nexus.particle.emitter.ParticleConfigType;
import com.samsung.android.nexus.particle.emitter.ParticleRule;
import com.samsung.android.nexus.particle.emitter.WorldFactorType;
import com.samsung.android.nexus.particle.emitter.texture.BitmapCache;
import com.samsung.android.nexus.particle.emitter.texture.BitmapParticleTexture;
import com.samsung.android.nexus.particle.emitter.view.ParticleEmitterView;

public class TestView extends ParticleEmitterView {
    private static final String TAG = "TestView";

    /**
     * Rebuilt by onDraw on every frame: a full-view rectangle plus a counter-wound oval at the
     * last touch point, which the default winding fill leaves unpainted.
     */
    Path mDimPath = new Path();
    Paint mDimPaint = new Paint();

    private Emitter mEmitter;

    /**
     * Last touch position, updated after every touch event; used for speed and as the centre of
     * the hole.
     */
    private float mPrevX;

    private float mPrevY;
    private float mSpeed;
    /**
     * Animated between 0 and 1 by startSpeedScale: toward 1 while the finger rests, toward 0 while
     * it moves fast or after release.
     */
    private float mCircleScale = 0;

    private boolean mTouched = false;

    /**
     * Time of the previous touch event, reset after each event.
     */
    private long mLastTouchUpdateTime;
    private boolean mIsMoving = false;
    private float mMinHue = 20;
    private float mMaxHue = 55;

    private ValueAnimator mScaleAnimator;

    /**
     * Builds the emitter; the hue becomes a band of hue ± 10, so 190 gives 180..200.
     */
    public TestView(Context context, int hue) {
        super(context);
        init(context, hue);
    }

    /**
     * This constructor and the ones below skip init, leaving mEmitter null and no background set.
     */
    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TestView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TestView(Context context, Object viewObject) {
        super(context, viewObject);
    }

    private void init(Context context, int hue) {
        // Alpha 1 of 255 makes the black background all but invisible.
        setBackgroundColor(Color.argb(1, 0, 0, 0));

        float densityScale = context.getResources().getDisplayMetrics().density;
        int bitmapSize = 100;

        // Particle texture: a white filled circle spanning a 100x100 bitmap.
        BitmapCache.DrawBitmapLoader drawBitmapLoader = new BitmapCache.DrawBitmapLoader(() -> {
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            Bitmap signalBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(signalBitmap);
            float center = bitmapSize / 2f;
            canvas.drawCircle(center, center, center, paint);
            return signalBitmap;
        });

        // Dp values in pixels: at density 2, par is 20 px for the shape and the minimum speed, and
        // width is 1 px per particle.
        final float par = 10 * densityScale;
        final float width = 0.5f * densityScale;

        // Main emitter. Particles live 300 to 500, and their alpha fades from 1 to 0. Their scale
        // runs 0.5 to 1.5 at 0.2 of their life, then down to 0.1. They follow the world Y
        // acceleration set in onSizeChanged.
        mEmitter = new Emitter(
                context,
                new EmissionRule()
                        .setShapeType(1, par, par)
                        .setInitialVelocityRange(par, 100 * densityScale)
                        .setEmissionAngleRange(80, 90)
                        .setCellCount(20)
                        .setDirectionMode(1)
                ,
                new ParticleRule()
                        .setLifeTimeRange(300, 500)
                        .setValue(FactorType.WIDTH, width)
                        .setValue(FactorType.HEIGHT, width)
                        .setKeyFrameList(FactorType.ALPHA,
                                new float[]{0, 1},
                                new float[]{1, 0})
                        .setKeyFrameList(FactorType.SCALE,
                                new float[]{0, 0.2f, 1},
                                new float[]{0.5f, 1.5f, 0.1f})
                        .setConfig(ParticleConfigType.DISABLE_WHEN_DISAPPEARED, true)
                        .setConfig(ParticleConfigType.AUTO_ROTATE_ALONG_MOVE_DIRECTION, true)
                        .setConfig(ParticleConfigType.APPLY_DRAW_MORPHING_BY_SPEED, true)
                        .setColorMode(20)
                        .setValueRange(FactorType.COLOR_ALPHA, 150, 255)
                        .setValueRange(FactorType.COLOR_HUE, hue - 10, hue + 10)
                        .setValueRange(FactorType.COLOR_SATURATION, 0.6f, 1f)
                        .setValueRange(FactorType.COLOR_VALUE, 0.8f, 1f)
                        .applyWorldFactorAcceleration(WorldFactorType.POS_Y, true)
                        .setParticleTexture(new BitmapParticleTexture(context, drawBitmapLoader))
        );
    }

    @Override
    protected void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        float densityScale = getContext().getResources().getDisplayMetrics().density;
        // Sets a downward pull of 200 dp-scaled units for particles that opt into world Y
        // acceleration.
        setWorldAcceleration(WorldFactorType.POS_Y, 200 * densityScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float densityScale = getResources().getDisplayMetrics().density;
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // mIsMoving starts true, so the first slow move flips it and starts the circle
                // growing.
                mTouched = true;
                mLastTouchUpdateTime = System.currentTimeMillis();
                mPrevX = x;
                mPrevY = y;
                mIsMoving = true;
                mCircleScale = 0;
                // The touch point becomes the emission origin, and the cell count at mCircleScale
                // 0 is (int)(0.1 + 2) = 2.
                mEmitter.getParticleRule().setValue(FactorType.POS_X, x).setValue(FactorType.POS_Y, y);
                mEmitter.getEmissionRule().setCellCount((int) (getShapeScale() + 2));
                break;
            case MotionEvent.ACTION_MOVE:
                long deltaTime = System.currentTimeMillis() - mLastTouchUpdateTime;
                if (deltaTime > 0) {
                    // Speed is pixels moved times 10 per millisecond. For example, 30 px in 20 ms
                    // gives 15, against a threshold of 2 * density. A zero deltaTime counts as
                    // resting.
                    mSpeed = (float) (Math.hypot(x - mPrevX, y - mPrevY) * 10 / deltaTime);
                } else {
                    mSpeed = 0;
                }

                boolean prev = mIsMoving;
                mIsMoving = mSpeed > 2 * densityScale;

                // Only a change between fast and slow restarts the animation: fast sends
                // mCircleScale to 0, and slow sends it to 1.
                if (mIsMoving != prev) {
                    startSpeedScale(mCircleScale, mIsMoving ? 0 : 1);
                }

                float scale = getShapeScale();
                // Emits at each batched point since the last event, so quick strokes leave a
                // trail; the origin ends at the last historical point.
                int remaining = event.getHistorySize();
                for (int i = 0; i < remaining; ++i) {
                    mEmitter.getParticleRule().setValue(FactorType.POS_X, event.getHistoricalX(i)).setValue(FactorType.POS_Y, event.getHistoricalY(i));
                    mEmitter.getEmissionRule().setShapeScale(scale);
                    createParticle(mEmitter, false);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsMoving = false;
                mTouched = false;
                // getShapeScale is read before mCircleScale is zeroed, so the burst starts at the
                // size the circle had at release.
                startSpeedScale(mCircleScale, 0);
                startDisappeared(getShapeScale(), 0.1f);
                mCircleScale = 0;
                break;
            default:
                break;
        }

        // Every event becomes the reference for the next speed measurement.
        mLastTouchUpdateTime = System.currentTimeMillis();
        mPrevX = x;
        mPrevY = y;
        return true;
    }

    /**
     * Clamps mCircleScale * 10 to 0.1..100: 0 gives 0.1, and 1 gives 10.
     */
    private float getShapeScale() {
        return Math.max(Math.min(mCircleScale * 1 * 10, 100), 0.1f);
    }

    private void startSpeedScale(float start, float end) {
        // Cancelling first keeps two animators from writing mCircleScale at once.
        if (mScaleAnimator != null && mScaleAnimator.isRunning()) {
            mScaleAnimator.cancel();
        }

        ValueAnimator animator;
        animator = ValueAnimator.ofFloat(start, end);
        float diff = end - start;

        // 0 to 1 takes 500 + 300 + 300 = 1100 ms, and 1 to 0 takes 500 + 300 - 300 = 500 ms, so
        // shrinking is quicker.
        long duration = (long) (500 + Math.abs(diff) * 300 + diff * 300);

        animator.setDuration(duration);
        animator.setInterpolator(new PathInterpolator(0.52f, 0.03f, 0, 0.89f));
        animator.addUpdateListener((animation -> {
            // onDraw reads the new value when it next runs.
            mCircleScale = (float) animation.getAnimatedValue();
        }));

        mScaleAnimator = animator;
        mScaleAnimator.start();
    }

    private void startDisappeared(float start, float end) {
        float densityScale = getResources().getDisplayMetrics().density;

        // Builds a second emitter from clone() of the live rules; only this emitter's rules are
        // edited below.
        Emitter duplicatedEmitter = new Emitter(this.getContext(), mEmitter.getEmissionRule().clone(), mEmitter.getParticleRule().clone());

        ValueAnimator animator;
        animator = ValueAnimator.ofFloat(start, end);

        // A shape scale of 10 gives 600 ms, and 0.1 gives 105 ms.
        long duration = (long) (100 + start / 10 * 500);

        animator.setDuration(duration);
        animator.setInterpolator(new PathInterpolator(0.52f, 0.03f, 0, 0.89f));
        // Emits one batch per animation frame. As fraction f goes from 0 to 1, the shape shrinks
        // to 0.1 and the cell count falls from 4 to 2. Speeds and angles reach 0, and the minimum
        // brightness rises from 0.5 to 1. World Y acceleration is switched off for these
        // particles.
        animator.addUpdateListener((animation -> {
            float s = (float) animation.getAnimatedValue();
            float f = animation.getAnimatedFraction();
            duplicatedEmitter.getEmissionRule().setShapeScale(s)
                    .setCellCount((int) (2 + 2 * (1 - f)))
                    .setInitialVelocityRange(10 * densityScale * (1 - f), 100 * densityScale * (1 - f))
                    .setEmissionAngleRange(80 - 80 * f, 90 - 90 * f);

            duplicatedEmitter.getParticleRule().applyWorldFactorAcceleration(WorldFactorType.POS_Y, false)
                    .setValueRange(FactorType.COLOR_VALUE, 0.5f + 0.5f * f, 1f);

            createParticle(duplicatedEmitter, false);
        }));

        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float densityScale = getResources().getDisplayMetrics().density;
        int alpha;
        // mCircleScale 1 gives a dim alpha of 10 of 255, and 0 gives none.
        alpha = (int) (mCircleScale * 10);
        mDimPaint.setColor(Color.argb(alpha, 0, 0, 0));

        mDimPaint.setStyle(Paint.Style.FILL);
        mDimPath.reset();
        mDimPath.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CW);

        // At mCircleScale 1 the hole radius is 10 * 5 = 50 dp, and at 0.5 it is 22.5 dp.
        if (mCircleScale > 0) {
            float radius = getShapeScale() * (mCircleScale + 4) * densityScale;
            mDimPath.addOval(mPrevX - radius, mPrevY - radius, mPrevX + radius, mPrevY + radius, Path.Direction.CCW);
        }

        canvas.drawPath(mDimPath, mDimPaint);

        // Each frame while touched emits a batch whose shape, cell count and top speed grow with
        // mCircleScale.
        if (mTouched) {
            mEmitter.getEmissionRule().setShapeScale(getShapeScale())
                    .setCellCount((int) (getShapeScale() + 2))
                    .setInitialVelocityRange(10 * densityScale, (100 + 100 * mCircleScale) * densityScale);
            createParticle(mEmitter, false);
        }

        // Superclass drawing runs after the dim layer, so it lands on top.
        super.onDraw(canvas);
    }

    /**
     * Updates the stored bounds and, when mEmitter exists, the live hue range used for later
     * particles.
     */
    public void setHueRange(float min, float max) {
        mMinHue = min;
        mMaxHue = max;
        if (mEmitter != null) {
            mEmitter.getParticleRule().setValueRange(FactorType.COLOR_HUE, min, max);
        }
    }
}
