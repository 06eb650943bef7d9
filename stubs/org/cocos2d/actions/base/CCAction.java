/* Stand-in for cocos2d-android, which no registry serves: something a node does over time. It starts
 * when the node runs it and is stepped by the director's loop until it is done. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    public void start(CCNode target) {
        this.target = target;
    }

    public abstract void step(float dt);

    public abstract boolean isDone();
}
