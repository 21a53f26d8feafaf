/*
 * Stand-in for the nexus particle engine (the device maker's library, not served): how each particle lives.
 * A value is drawn from its range when the particle is born; a key-frame list (times 0..1 of the life time,
 * in milliseconds) multiplies it over the life. Colour mode 20 tints the texture by COLOR_HUE, _SATURATION and
 * _VALUE; any other mode keeps the texture's colours.
 */
package com.samsung.android.nexus.particle.emitter;

import com.samsung.android.nexus.particle.emitter.texture.BitmapParticleTexture;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Random;

public class ParticleRule implements Cloneable {
    static final int COLOR_MODE_HSV = 20;

    float minLifeTime = 1000f;
    float maxLifeTime = 1000f;
    int colorMode;
    BitmapParticleTexture texture;
    EnumMap<FactorType, float[]> ranges = new EnumMap<>(FactorType.class);
    EnumMap<FactorType, float[][]> keyFrames = new EnumMap<>(FactorType.class);
    EnumSet<WorldFactorType> worldAccelerations = EnumSet.noneOf(WorldFactorType.class);
    EnumSet<ParticleConfigType> configs = EnumSet.noneOf(ParticleConfigType.class);

    public ParticleRule setLifeTimeRange(float min, float max) {
        minLifeTime = min;
        maxLifeTime = max;
        return this;
    }

    public ParticleRule setValue(FactorType type, float value) {
        return setValueRange(type, value, value);
    }

    public ParticleRule setValueRange(FactorType type, float min, float max) {
        ranges.put(type, new float[]{min, max});
        return this;
    }

    public ParticleRule setKeyFrameList(FactorType type, float[] times, float[] values) {
        keyFrames.put(type, new float[][]{times.clone(), values.clone()});
        return this;
    }

    public ParticleRule setColorMode(int mode) {
        colorMode = mode;
        return this;
    }

    public ParticleRule applyWorldFactorAcceleration(WorldFactorType type, boolean apply) {
        if (apply) {
            worldAccelerations.add(type);
        } else {
            worldAccelerations.remove(type);
        }
        return this;
    }

    public ParticleRule setConfig(ParticleConfigType type, boolean enabled) {
        if (enabled) {
            configs.add(type);
        } else {
            configs.remove(type);
        }
        return this;
    }

    public ParticleRule setParticleTexture(BitmapParticleTexture particleTexture) {
        texture = particleTexture;
        return this;
    }

    /** The value drawn from the range, or def where none is set. */
    float pick(FactorType type, float def, Random random) {
        float[] range = ranges.get(type);
        return range == null ? def : range[0] + random.nextFloat() * (range[1] - range[0]);
    }

    /** The key-frame factor at life fraction t, linear between frames; 1 where none is set. */
    static float keyFrameAt(float[][] frames, float t) {
        if (frames == null || frames[0].length == 0) {
            return 1f;
        }
        float[] times = frames[0];
        float[] values = frames[1];
        if (t <= times[0]) {
            return values[0];
        }
        for (int i = 1; i < times.length; i++) {
            if (t <= times[i]) {
                float f = (t - times[i - 1]) / (times[i] - times[i - 1]);
                return values[i - 1] + f * (values[i] - values[i - 1]);
            }
        }
        return values[values.length - 1];
    }

    @Override
    public ParticleRule clone() {
        try {
            ParticleRule rule = (ParticleRule) super.clone();
            rule.ranges = new EnumMap<>(ranges);
            rule.keyFrames = new EnumMap<>(keyFrames);
            rule.worldAccelerations = EnumSet.copyOf(worldAccelerations);
            rule.configs = EnumSet.copyOf(configs);
            return rule;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
