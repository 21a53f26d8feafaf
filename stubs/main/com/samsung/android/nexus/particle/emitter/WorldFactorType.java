/*
 * Stand-in for the nexus particle engine (the device maker's library, not served): the axes of the
 * emitter view's world acceleration.
 */
package com.samsung.android.nexus.particle.emitter;

public enum WorldFactorType {
    POS_X, POS_Y
}
