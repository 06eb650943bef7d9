/* Stand-in for cocos2d-android, which no registry serves: turns a node to an angle. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCRotateBy {
    private final float end;

    private CCRotateTo(float duration, float angle) {
        super(duration, 0);
        end = angle;
    }

    public static CCRotateTo action(float duration, float angle) {
        return new CCRotateTo(duration, angle);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        angle = end - target.getRotation();
    }
}
