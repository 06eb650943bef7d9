/* Stand-in for cocos2d-android, which no registry serves: runs actions one after another; instant ones
 * and those of no duration follow at once. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;
    private int current;

    private CCSequence(CCFiniteTimeAction[] actions) {
        super(totalDuration(actions));
        this.actions = actions;
    }

    public static CCSequence actions(CCFiniteTimeAction... actions) {
        return new CCSequence(actions);
    }

    private static float totalDuration(CCFiniteTimeAction[] actions) {
        float duration = 0;
        for (CCFiniteTimeAction action : actions) {
            duration += action.getDuration();
        }
        return duration;
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        current = 0;
        actions[0].start(target);
    }

    @Override
    public void step(float dt) {
        while (current < actions.length) {
            actions[current].step(dt);
            // The next action gets a step of 0, so time left over from the finished one is
            // dropped; cocos2d's sequence splits its own elapsed time and carries that rest over.
            dt = 0;
            if (!actions[current].isDone() || ++current == actions.length) {
                return;
            }
            actions[current].start(target);
        }
    }

    @Override
    public boolean isDone() {
        return current == actions.length;
    }

    @Override
    public void update(float t) {
    }
}
