/* Stand-in for cocos2d-android, which no registry serves: one of the emitter presets (the game sets
 * all that it uses). */
package org.cocos2d.particlesystem;

public class CCParticleMeteor extends CCParticleSystem {

    public static CCParticleMeteor node() {
        return new CCParticleMeteor();
    }
}
