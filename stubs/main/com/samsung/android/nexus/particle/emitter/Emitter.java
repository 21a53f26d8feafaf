/*
 * Stand-in for the nexus particle engine (the device maker's library, not served): a pair of rules, how
 * particles are emitted and how each one lives. ParticleEmitterView.createParticle spawns from it.
 */
package com.samsung.android.nexus.particle.emitter;

import android.content.Context;

public class Emitter {
    private final EmissionRule mEmissionRule;
    private final ParticleRule mParticleRule;

    public Emitter(Context context, EmissionRule emissionRule, ParticleRule particleRule) {
        mEmissionRule = emissionRule;
        mParticleRule = particleRule;
    }

    public EmissionRule getEmissionRule() {
        return mEmissionRule;
    }

    public ParticleRule getParticleRule() {
        return mParticleRule;
    }
}
