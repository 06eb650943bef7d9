/* Stand-in for cocos2d-android, which no registry serves: runs an action again each time it ends. */
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCIntervalAction other;

    private CCRepeatForever(CCIntervalAction other) {
        this.other = other;
    }

    public static CCRepeatForever action(CCIntervalAction other) {
        return new CCRepeatForever(other);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        other.start(target);
    }

    @Override
    public void step(float dt) {
        other.step(dt);
        if (other.isDone()) {
            // Restarts without stepping the leftover time, unlike cocos2d, which steps the new run
            // by it.
            other.start(target);
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
