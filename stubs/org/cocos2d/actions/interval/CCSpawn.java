/* Stand-in for cocos2d-android, which no registry serves: runs actions at the same time. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;

    private CCSpawn(CCFiniteTimeAction[] actions) {
        super(longestDuration(actions));
        this.actions = actions;
    }

    public static CCSpawn actions(CCFiniteTimeAction... actions) {
        return new CCSpawn(actions);
    }

    private static float longestDuration(CCFiniteTimeAction[] actions) {
        float duration = 0;
        for (CCFiniteTimeAction action : actions) {
            duration = Math.max(duration, action.getDuration());
        }
        return duration;
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        for (CCFiniteTimeAction action : actions) {
            action.start(target);
        }
    }

    @Override
    public void step(float dt) {
        for (CCFiniteTimeAction action : actions) {
            if (!action.isDone()) {
                action.step(dt);
            }
        }
    }

    @Override
    public boolean isDone() {
        for (CCFiniteTimeAction action : actions) {
            if (!action.isDone()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empty in this stub, so calling update directly changes nothing, unlike cocos2d, whose spawn
     * passes the fraction on to its inner actions.
     */
    @Override
    public void update(float t) {
    }
}
