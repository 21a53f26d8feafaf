/*
 * Stand-in for the nexus particle engine (the device maker's library, not served): the values a particle
 * rule sets per particle. Sizes and positions are pixels, COLOR_ALPHA 0..255, COLOR_HUE degrees,
 * COLOR_SATURATION and COLOR_VALUE 0..1; ALPHA and SCALE multiply the colour alpha and the size.
 */
package com.samsung.android.nexus.particle.emitter;

public enum FactorType {
    WIDTH, HEIGHT, ALPHA, SCALE, COLOR_ALPHA, COLOR_HUE, COLOR_SATURATION, COLOR_VALUE, POS_X, POS_Y
}
