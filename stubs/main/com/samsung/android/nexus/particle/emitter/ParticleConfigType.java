/*
 * Stand-in for the nexus particle engine (the device maker's library, not served): per-rule switches.
 * AUTO_ROTATE_ALONG_MOVE_DIRECTION turns a particle along its velocity, APPLY_DRAW_MORPHING_BY_SPEED stretches
 * it by its speed, DISABLE_WHEN_DISAPPEARED ends it once it is transparent or outside the view.
 */
package com.samsung.android.nexus.particle.emitter;

public enum ParticleConfigType {
    AUTO_ROTATE_ALONG_MOVE_DIRECTION, APPLY_DRAW_MORPHING_BY_SPEED, DISABLE_WHEN_DISAPPEARED
}
