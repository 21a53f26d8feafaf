/*
 * Stand-in for the nexus particle engine (the device maker's library, not served): one live particle, born
 * from an emitter's rules, moved by its velocity and the world acceleration, faded and scaled by its key
 * frames over its life time.
 */
package com.samsung.android.nexus.particle.emitter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import java.util.List;
import java.util.Random;

public class Particle {
    private final RectF mRect = new RectF();
    private float mX, mY, mVelocityX, mVelocityY;
    private float mAge, mLifeTime;
    private float mWidth, mHeight, mScale, mAlpha;
    private int mColor;
    private boolean mTinted;
    private PorterDuffColorFilter mColorFilter;
    private float[][] mAlphaFrames, mScaleFrames;
    private boolean mAccelerateX, mAccelerateY, mAutoRotate, mMorphBySpeed, mDisableWhenDisappeared;
    private Bitmap mBitmap;

    /** Spawns the emission rule's cell count of particles into out. */
    public static void emit(Emitter emitter, List<Particle> out, Random random) {
        EmissionRule er = emitter.getEmissionRule();
        ParticleRule pr = emitter.getParticleRule();
        float centerX = pr.pick(FactorType.POS_X, 0, random);
        float centerY = pr.pick(FactorType.POS_Y, 0, random);
        Bitmap bitmap = pr.texture != null ? pr.texture.getBitmap() : null;
        for (int i = 0; i < er.cellCount; i++) {
            Particle p = new Particle();
            p.mX = centerX;
            p.mY = centerY;
            if (er.shapeType == 1) {
                double theta = random.nextDouble() * 2 * Math.PI;
                double r = Math.sqrt(random.nextDouble()) / 2 * er.shapeScale;
                p.mX += (float) (Math.cos(theta) * r * er.shapeWidth);
                p.mY += (float) (Math.sin(theta) * r * er.shapeHeight);
            }
            float speed = er.minVelocity + random.nextFloat() * (er.maxVelocity - er.minVelocity);
            float angle = er.minAngle + random.nextFloat() * (er.maxAngle - er.minAngle);
            if (er.directionMode == 1 && random.nextBoolean()) {
                angle = 180 - angle;
            }
            p.mVelocityX = (float) (speed * Math.cos(Math.toRadians(angle)));
            p.mVelocityY = (float) (-speed * Math.sin(Math.toRadians(angle)));
            p.mLifeTime = pr.minLifeTime + random.nextFloat() * (pr.maxLifeTime - pr.minLifeTime);
            p.mBitmap = bitmap;
            p.mWidth = pr.pick(FactorType.WIDTH, bitmap != null ? bitmap.getWidth() : 1, random);
            p.mHeight = pr.pick(FactorType.HEIGHT, bitmap != null ? bitmap.getHeight() : 1, random);
            p.mScale = pr.pick(FactorType.SCALE, 1, random);
            p.mAlpha = pr.pick(FactorType.COLOR_ALPHA, 255, random) / 255f * pr.pick(FactorType.ALPHA, 1, random);
            p.mTinted = pr.colorMode == ParticleRule.COLOR_MODE_HSV;
            p.mColor = Color.HSVToColor(new float[]{
                    ((pr.pick(FactorType.COLOR_HUE, 0, random) % 360) + 360) % 360,
                    pr.pick(FactorType.COLOR_SATURATION, 0, random),
                    pr.pick(FactorType.COLOR_VALUE, 1, random)});
            p.mColorFilter = p.mTinted ? new PorterDuffColorFilter(p.mColor, PorterDuff.Mode.SRC_IN) : null;
            p.mAlphaFrames = pr.keyFrames.get(FactorType.ALPHA);
            p.mScaleFrames = pr.keyFrames.get(FactorType.SCALE);
            p.mAccelerateX = pr.worldAccelerations.contains(WorldFactorType.POS_X);
            p.mAccelerateY = pr.worldAccelerations.contains(WorldFactorType.POS_Y);
            p.mAutoRotate = pr.configs.contains(ParticleConfigType.AUTO_ROTATE_ALONG_MOVE_DIRECTION);
            p.mMorphBySpeed = pr.configs.contains(ParticleConfigType.APPLY_DRAW_MORPHING_BY_SPEED);
            p.mDisableWhenDisappeared = pr.configs.contains(ParticleConfigType.DISABLE_WHEN_DISAPPEARED);
            out.add(p);
        }
    }

    /**
     * Moves the particle by seconds; false once its life is over, or, with DISABLE_WHEN_DISAPPEARED, once it
     * is transparent or outside the width x height area.
     */
    public boolean update(float seconds, float worldAccelerationX, float worldAccelerationY, int width, int height) {
        mAge += seconds * 1000;
        if (mAge >= mLifeTime) {
            return false;
        }
        if (mAccelerateX) {
            mVelocityX += worldAccelerationX * seconds;
        }
        if (mAccelerateY) {
            mVelocityY += worldAccelerationY * seconds;
        }
        mX += mVelocityX * seconds;
        mY += mVelocityY * seconds;
        return !mDisableWhenDisappeared || (alpha() > 0 && mX >= 0 && mY >= 0 && mX <= width && mY <= height);
    }

    private int alpha() {
        return Math.max(0, Math.min(255, Math.round(255 * mAlpha * ParticleRule.keyFrameAt(mAlphaFrames, mAge / mLifeTime))));
    }

    public void draw(Canvas canvas, Paint paint) {
        float scale = mScale * ParticleRule.keyFrameAt(mScaleFrames, mAge / mLifeTime);
        float width = mWidth * scale;
        float height = mHeight * scale;
        if (mMorphBySpeed) {
            // Stretched along the move by the distance of one 60 fps frame.
            width += (float) Math.hypot(mVelocityX, mVelocityY) / 60f;
        }
        paint.setColor(mTinted ? mColor : Color.WHITE);
        paint.setColorFilter(mColorFilter);
        paint.setAlpha(alpha());
        canvas.save();
        canvas.translate(mX, mY);
        if (mAutoRotate) {
            canvas.rotate((float) Math.toDegrees(Math.atan2(mVelocityY, mVelocityX)));
        }
        mRect.set(-width / 2, -height / 2, width / 2, height / 2);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, null, mRect, paint);
        } else {
            canvas.drawOval(mRect, paint);
        }
        canvas.restore();
    }
}
