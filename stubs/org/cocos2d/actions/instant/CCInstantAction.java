/* Stand-in for cocos2d-android, which no registry serves: an action done in one step. */
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCInstantAction extends CCFiniteTimeAction {
    private boolean done;

    protected CCInstantAction() {
        super(0);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        done = false;
    }

    @Override
    public void step(float dt) {
        if (!done) {
            done = true;
            execute();
        }
    }

    /**
     * Reports not done until the first step, unlike cocos2d, where an instant action is always
     * done.
     */
    @Override
    public boolean isDone() {
        return done;
    }

    protected abstract void execute();
}
