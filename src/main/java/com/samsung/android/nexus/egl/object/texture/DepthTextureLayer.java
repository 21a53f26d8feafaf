package com.samsung.android.nexus.egl.object.texture;

import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniform2f;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.Surface;

import com.samsung.android.nexus.R;
import com.samsung.android.nexus.egl.core.Shader;
import com.samsung.android.nexus.egl.object.depth.DepthImageData;
import com.samsung.android.nexus.egl.object.depth.DepthMap;
import com.samsung.android.nexus.egl.object.depth.DepthMapUtils;

public class DepthTextureLayer extends RectangleTextureLayer {
    private static final String TAG = DepthTextureLayer.class.getSimpleName();;
    public static final String HANDLE_DEPTH_TEX_ID_NAME = "uDepthTexId";
    public static final String HANDLE_INPUT_NAME = "uInput";
    public static final String HANDLE_FOCUS_NAME = "uFocus";
    public static final String HANDLE_SCALE_DEPTH_NAME = "uScaleDepth";
    public static final String HANDLE_SCALE_XY_NAME = "uScaleXY";
    public static final String HANDLE_BRIGHTNESS_NAME = "uBrightness";
    public static final String HANDLE_LAYERS_NAME = "uLayers";
    public static final String HANDLE_INVERSE_DEPTH_NAME = "uInverseDepth";
    public static final String HANDLE_OFFSET_NAME = "uOffset";
    private int mDepthTexLocHandle;
    private int mInput;
    private int mFocus;
    private int mScaleDepth;
    private int mScaleXY;
    private int mBrightness;
    private int mLayers;
    private int mInverseDepth;
    private int mOffset;

    // default depth map : null
    private DepthMap mDepthMap = null;
    private float mFocusDepthValue = 1.0f;
    private float mScaleDepthValue = 0.04f;
    private float mBrightnessValue = 1.0f;
    private int mLayersValue = 20;
    private float mOffsetValueX = 0.0f;
    private float mOffsetValueY = 0.0f;
    private float mScaleValueXY = 0.0f; // 스케일.

    private DepthImageData mDepthImageData;

    private float SENSOR_RECENTER_SPEED = 0.05f;
    private float TOUCH_RECENTER_SPEED = 0.05f;
    private float INPUT_FOLLOWING_SPEED = 0.15f;
    private float mInputValueX;
    private float mInputValueY;
    private float mSensorInputX;
    private float mSensorInputY;
    private float mTouchInputX;
    private float mTouchInputY;

    private final float[] mOrientation = new float[3];
    private float[] mInitOrientation = null;

    private float MAX_TILT = 5.0f;
    private TextureData mDepthTextureData = null;

    /**
     * Instantiates a new Depth texture layer.
     *
     * @param layerRect the layer rect
     */
    public DepthTextureLayer(Rect layerRect) {
        super(layerRect);
    }

    /**
     * Instantiates a new Depth texture layer.
     *
     * @param layerRect the layer rect
     * @param image     the image
     * @param depthmap  the depthmap bitmap
     */
    public DepthTextureLayer(Rect layerRect, Bitmap image, Bitmap depthmap) {
        super(layerRect, image);
        if (depthmap != null) {
            mDepthMap = new DepthMap(depthmap, false);
        }
    }

    /**
     * Create mDepthMap
     *
     * @param uri the depthmap uri
     */

    public void createDepthMap(Context context, Uri uri) {
        mDepthMap = DepthMapUtils.getDepthMap(context, uri);
    }

    public void setDepthImageData(Context context) {
        DepthImageData.Builder builder = new DepthImageData.Builder(context);
        // This uses the current mImage and mDepthMap, so call it after the depth map is set.
        // onSensorChanged(SensorEvent, int) reads the result.
        builder.setImageBitmap(mImage);
        builder.setDepthmap(mDepthMap);
        mDepthImageData = builder.build();
    }

    /**
     * Get depth map.
     *
     * @return depth map
     */
    public DepthMap getDepthMap() {
        return mDepthMap;
    }

    /**
     * Check mDepthMap
     */
    public boolean isAvailableDepthMap() {
        boolean result = true;

        if (mDepthMap == null) {
            result = false;
        }

        return result;
    }

    /**
     * 텍스처를 오브젝트로 변환해주는 부분
     */
    @Override
    public void init() {

        if (mDepthMap != null) {
            // A depth texture exists only when a depth map was supplied. Without one,
            // sendParameters() returns early on every frame.
            mDepthTextureData = new TextureData(mDepthMap.bitmap, 1);
        }

        //Depth 체크하는 부분
        setDepthTestEnabled(true);

        // setShader 나중에 쉐이더 생성
        if (mShader == null) {
            // The default shader is created only when none was set, so a shader assigned earlier
            // is kept. It is set before super.init() runs.
            setShader(new Shader(getAppContext(),
                    R.raw.basic_texture_vert_shader,
                    R.raw.depth_image_frag_shader));
        }

        super.init();
    }

    @Override
    protected void loadHandles() {
        super.loadHandles();

        //texture handle
        mDepthTexLocHandle = mShader.loadHandle(HANDLE_DEPTH_TEX_ID_NAME);
        mInput = mShader.loadHandle(HANDLE_INPUT_NAME);
        mFocus = mShader.loadHandle(HANDLE_FOCUS_NAME);
        mScaleDepth = mShader.loadHandle(HANDLE_SCALE_DEPTH_NAME);
        mScaleXY = mShader.loadHandle(HANDLE_SCALE_XY_NAME);
        mBrightness = mShader.loadHandle(HANDLE_BRIGHTNESS_NAME);
        mLayers = mShader.loadHandle(HANDLE_LAYERS_NAME);
        mInverseDepth = mShader.loadHandle(HANDLE_INVERSE_DEPTH_NAME);
        mOffset = mShader.loadHandle(HANDLE_OFFSET_NAME);
    }

    @Override
    public void sendParameters() {
        // Without a valid depth texture, this returns before any uniform, before the input
        // smoothing advances and before super.sendParameters(), so nothing for this layer is sent
        // that frame.
        if (!TextureData.isValid(mDepthTextureData)) {
            return;
        }

        glActiveTexture(mDepthTextureData.glId);
        glBindTexture(GL_TEXTURE_2D, mDepthTextureData.handle);
        // glActiveTexture takes the unit enum (glId), but the sampler uniform takes the plain unit
        // index (glIndex).
        glUniform1i(mDepthTexLocHandle, mDepthTextureData.glIndex);

        //load the input and apply smooth timing: ([-1, 1], [-1, 1])
            mInputValueX += (clamp(mTouchInputX + mSensorInputX, -1, 1) - mInputValueX) * INPUT_FOLLOWING_SPEED;
            // Each call moves the input 15% of the way toward the clamped touch+sensor sum. For a
            // target of 1 starting from 0 it goes 0.15, then 0.2775.
            mInputValueY += (clamp(mTouchInputY + mSensorInputY, -1, 1) - mInputValueY) * INPUT_FOLLOWING_SPEED;

            //reset the touch input smoothly.
            mTouchInputX += -mTouchInputX * TOUCH_RECENTER_SPEED;
            // Touch input decays 5% per call, for example 1.0 → 0.95 → 0.9025. It approaches 0 but
            // never quite reaches it.
            mTouchInputY += -mTouchInputY * TOUCH_RECENTER_SPEED;
            glUniform2f(mInput, mInputValueX, mInputValueY);

        //send the rest of uniforms...
        glUniform1f(mFocus, mFocusDepthValue);
        glUniform1f(mScaleDepth, mScaleDepthValue);
        glUniform1f(mBrightness, mBrightnessValue);
        glUniform1i(mLayers, mLayersValue);
        glUniform1i(mInverseDepth, 0);
        glUniform2f(mOffset, mOffsetValueX, mOffsetValueY);
        // The shader receives 1 minus the scale, so the default 0 sends 1.0.
        glUniform1f(mScaleXY, 1 - mScaleValueXY);

        super.sendParameters();
    }

    /**
     * Set sensor input.
     *
     * @param x tilt angle (X-axis)
     * @param y tilt angle (Y-axis)
     */
    void setSensorInput(float x, float y) {
        mSensorInputX = x;
        mSensorInputY = y;
    }

    /**
     * Clamp 최대값/최소값 으로 정의된 범위의 값을 현재값의 범위에 맞게 만들어 주는 함수
     *
     * @param value     현재값
     * @param minRange  최소값
     * @param maxRange  최대값
     *
     * @return minRange와 maxRange 범위에 정해진 현재값 값을 반환
     */
    public float clamp(float value, float minRange, float maxRange) {
        return Math.max(minRange, Math.min(maxRange, value));
    }

    private boolean isIdleSensorValue(SensorEvent event) {
        // (0,0,0,1) is the identity rotation quaternion. It reads values[3], so the event must
        // carry at least four values.
        return event.values[0] == 0 && event.values[1] == 0 && event.values[2] == 0 && event.values[3] == 1;
    }

    /**
     * Sets the given values as the sensor input.
     *
     * @param x: x value
     * @param y: y value
     */

    @Override
    public void onSensorChanged(Float x, Float y) {
        setSensorInput(x, y);
    }

    /**
     * Updates the sensor input from a game rotation vector event.
     *
     * @param event      rotation vector
     * @param rotation   디스플레이 돌림값
     */
    @Override
    public void onSensorChanged(SensorEvent event, int rotation) {
        // Only game rotation vector events are used, and identity readings are skipped so they
        // cannot become the baseline.
        if (event.sensor.getType() != Sensor.TYPE_GAME_ROTATION_VECTOR || isIdleSensorValue(event)) {
            return;
        }

        //get the rotation data from the vector...
        SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values);
        float[] outR = new float[16];

        // Axes are remapped to the display rotation so tilt follows the screen. Any other rotation
        // value leaves outR all zeros.
        switch (rotation) {
            case Surface.ROTATION_90: {
                SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, outR);
            }
            break;
            case Surface.ROTATION_180: {
                SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, outR);
            }
            break;
            case Surface.ROTATION_270: {
                SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, outR);
            }
            break;
            case Surface.ROTATION_0:
                SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Y, outR);
                break;
        }

        //Get the orientation... azimuth, pitch and roll
        SensorManager.getOrientation(outR, mOrientation);
        // The first accepted event sets the baseline, and later angles are measured relative to
        // it.
        if (mInitOrientation == null) {
            mInitOrientation = new float[3];
            System.arraycopy(mOrientation, 0, mInitOrientation, 0, 3);
        }

        //calculate the pitch and roll...
        float azimuth = mOrientation[0]; // 좌우
        float pitch = -(mOrientation[1] - mInitOrientation[1]); // 상하
        float roll = (mOrientation[2] - mInitOrientation[2]); // z축 회전

        //flip over the rotation exceeding the limits.
        if (roll > Math.PI / 2) {
            // Folds roll back into [-π/2, π/2]. For example, 2.0 rad becomes -(2.0 - π) ≈ 1.14.
            roll = (float) -(roll - Math.PI);
        } else if (roll < -Math.PI / 2) {
            roll = (float) -(roll + Math.PI);
        }

        //calculate the rotation for the input...
        float yaw_ = 0;
        float pitch_ = 0;
        // setDepthImageData() must have been called before sensor events arrive.
        if (mDepthImageData.yawEnabled) {
            yaw_ = (float) Math.toDegrees(roll);
            // Degrees are clamped to ±MAX_TILT and then normalized. For example, 2.5° gives 0.5
            // and anything past 5° gives 1.
            yaw_ = clamp(yaw_, -MAX_TILT, MAX_TILT) / MAX_TILT;
        }
        if (mDepthImageData.pitchEnabled) {
            pitch_ = (float) Math.toDegrees(pitch);
            pitch_ = clamp(pitch_, -MAX_TILT, MAX_TILT) / MAX_TILT;
        }
        // The baseline drifts 5% toward the current orientation on each event, so a held tilt
        // fades back toward zero input. This runs after the input was computed.
        mInitOrientation[0] += (mOrientation[0] - mInitOrientation[0]) * SENSOR_RECENTER_SPEED;
        mInitOrientation[1] += (mOrientation[1] - mInitOrientation[1]) * SENSOR_RECENTER_SPEED;
        mInitOrientation[2] += (mOrientation[2] - mInitOrientation[2]) * SENSOR_RECENTER_SPEED;

        setSensorInput(yaw_, pitch_);
    }
}
