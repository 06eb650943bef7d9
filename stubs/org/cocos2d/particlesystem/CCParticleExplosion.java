/* Stand-in for cocos2d-android, which no registry serves: one of the emitter presets (the game sets
 * all that it uses). */
package org.cocos2d.particlesystem;

public class CCParticleExplosion extends CCParticleSystem {

    public static CCParticleExplosion node() {
        return new CCParticleExplosion();
    }
}
