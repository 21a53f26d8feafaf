/*
 * Stand-in for the nexus particle engine (the device maker's library, not served): how one emission spawns
 * particles. cellCount particles per emission; shape type 1 spreads them over an oval of the given size
 * times the shape scale around the particle rule's position (any other type: the position itself); the start
 * speed (pixels per second) and direction (degrees, 90 = up) are drawn from their ranges, and direction mode 1
 * mirrors the direction about the vertical axis at random.
 */
package com.samsung.android.nexus.particle.emitter;

public class EmissionRule implements Cloneable {
    int shapeType;
    float shapeWidth;
    float shapeHeight;
    float shapeScale = 1f;
    float minVelocity;
    float maxVelocity;
    float minAngle;
    float maxAngle;
    int directionMode;
    int cellCount = 1;

    public EmissionRule setShapeType(int type, float width, float height) {
        shapeType = type;
        shapeWidth = width;
        shapeHeight = height;
        return this;
    }

    public EmissionRule setShapeScale(float scale) {
        shapeScale = scale;
        return this;
    }

    public EmissionRule setInitialVelocityRange(float min, float max) {
        minVelocity = min;
        maxVelocity = max;
        return this;
    }

    public EmissionRule setEmissionAngleRange(float min, float max) {
        minAngle = min;
        maxAngle = max;
        return this;
    }

    public EmissionRule setDirectionMode(int mode) {
        directionMode = mode;
        return this;
    }

    public EmissionRule setCellCount(int count) {
        cellCount = count;
        return this;
    }

    @Override
    public EmissionRule clone() {
        try {
            return (EmissionRule) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
