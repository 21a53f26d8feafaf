/*
 * Stand-in for the nexus particle engine's view (the device maker's library, not served): a ViewGroup that
 * spawns particles from an emitter's rules, moves and fades them on its Canvas each frame, and redraws while
 * any live. Subclasses get the size through onSizeChanged(w, h).
 */
package com.samsung.android.nexus.particle.emitter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.samsung.android.nexus.particle.emitter.Emitter;
import com.samsung.android.nexus.particle.emitter.Particle;
import com.samsung.android.nexus.particle.emitter.WorldFactorType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleEmitterView extends FrameLayout {
    private final List<Particle> mParticles = new ArrayList<>();
    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float mWorldAccelerationX;
    private float mWorldAccelerationY;
    private long mLastFrameTime = -1;

    public ParticleEmitterView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ParticleEmitterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParticleEmitterView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ParticleEmitterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
    }

    public ParticleEmitterView(Context context, Object viewObject) {
        this(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onSizeChanged(w, h);
    }

    protected void onSizeChanged(int w, int h) {
    }

    public void setWorldAcceleration(WorldFactorType type, float value) {
        if (type == WorldFactorType.POS_X) {
            mWorldAccelerationX = value;
        } else {
            mWorldAccelerationY = value;
        }
    }

    /** Spawns one emission of the emitter; with clear, the live particles are dropped first. */
    public void createParticle(Emitter emitter, boolean clear) {
        if (clear) {
            mParticles.clear();
        }
        Particle.emit(emitter, mParticles, mRandom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        float seconds = mLastFrameTime < 0 ? 0 : (now - mLastFrameTime) / 1000f;
        mLastFrameTime = now;
        for (Iterator<Particle> it = mParticles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            if (p.update(seconds, mWorldAccelerationX, mWorldAccelerationY, getWidth(), getHeight())) {
                p.draw(canvas, mPaint);
            } else {
                it.remove();
            }
        }
        if (mParticles.isEmpty()) {
            mLastFrameTime = -1;
        } else {
            postInvalidateOnAnimation();
        }
    }
}
