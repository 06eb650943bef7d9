/* Stand-in for cocos2d-android, which no registry serves: fades a node to an opacity (0 to 255). */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCFadeTo extends CCIntervalAction {
    private final int end;
    private int start;

    protected CCFadeTo(float duration, int opacity) {
        super(duration);
        end = opacity;
    }

    public static CCFadeTo action(float duration, int opacity) {
        return new CCFadeTo(duration, opacity);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        start = target.getOpacity();
    }

    @Override
    public void update(float t) {
        target.setOpacity(Math.round(start + (end - start) * t));
    }
}
