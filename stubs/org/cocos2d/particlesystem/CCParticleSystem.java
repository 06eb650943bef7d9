/* Stand-in for cocos2d-android, which no registry serves: a particle emitter. It counts the particles
 * alive from its emission rate, duration (-1: endless) and life, and can remove itself once it has
 * stopped and its last particle is gone. The settings of their look are taken and not drawn. */
package org.cocos2d.particlesystem;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

public class CCParticleSystem extends CCNode {
    /**
     * Each particle is kept only as its remaining life, and nothing caps how many there are,
     * unlike cocos2d, where totalParticles bounds the count alive at once.
     */
    private final List<Float> lives = new ArrayList<Float>();
    private float duration = -1, elapsed, emissionRate, emitCounter, life, lifeVar;
    private boolean active = true, autoRemoveOnFinish;

    protected CCParticleSystem() {
        scheduleUpdate();
    }

    @Override
    public void update(float dt) {
        for (int i = lives.size() - 1; i >= 0; i--) {
            float left = lives.get(i) - dt;
            if (left > 0) {
                lives.set(i, left);
            } else {
                lives.remove(i);
            }
        }
        if (active) {
            for (emitCounter += dt * emissionRate; emitCounter >= 1; emitCounter--) {
                lives.add(life + lifeVar * (float) (Math.random() * 2 - 1));
            }
            elapsed += dt;
            if (duration != -1 && elapsed > duration) {
                stopSystem();
            }
        } else if (lives.isEmpty() && autoRemoveOnFinish && getParent() != null) {
            getParent().removeChild(this, true);
        }
    }

    public void resetSystem() {
        active = true;
        elapsed = 0;
        emitCounter = 0;
        lives.clear();
    }

    public void stopSystem() {
        active = false;
        emitCounter = 0;
    }

    public int getParticleCount() {
        return lives.size();
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setEmissionRate(float rate) {
        emissionRate = rate;
    }

    public void setLife(float life) {
        this.life = life;
    }

    public void setLifeVar(float lifeVar) {
        this.lifeVar = lifeVar;
    }

    public void setAutoRemoveOnFinish(boolean autoRemove) {
        autoRemoveOnFinish = autoRemove;
    }

    public void setTexture(CCTexture2D texture) {
    }

    /**
     * Ignored in this stub; in cocos2d the type decides whether live particles follow the emitter
     * when it moves.
     */
    public void setPositionType(int type) {
    }

    public void setPosVar(CGPoint posVar) {
    }

    public void setGravity(CGPoint gravity) {
    }

    public void setStartSize(float size) {
    }

    public void setStartSizeVar(float size) {
    }

    public void setEndSize(float size) {
    }

    public void setEndSizeVar(float size) {
    }

    public void setSpeed(float speed) {
    }

    public void setSpeedVar(float speed) {
    }

    public void setStartSpin(float spin) {
    }

    public void setStartSpinVar(float spin) {
    }

    public void setEndSpin(float spin) {
    }

    public void setEndSpinVar(float spin) {
    }

    public void setAngle(float angle) {
    }

    public void setAngleVar(float angle) {
    }

    public void setRadialAccel(float accel) {
    }

    public void setRadialAccelVar(float accel) {
    }

    public void setTangentialAccel(float accel) {
    }

    public void setTangentialAccelVar(float accel) {
    }

    public void setStartColor(ccColor4F color) {
    }

    public void setStartColorVar(ccColor4F color) {
    }

    public void setEndColor(ccColor4F color) {
    }

    public void setEndColorVar(ccColor4F color) {
    }

    public void setBlendAdditive(boolean additive) {
    }
}
