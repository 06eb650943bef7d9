/* Stand-in for cocos2d-android, which no registry serves: wraps an action in an easing curve. The
 * stand-in keeps the wrapped action's timing linear. */
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseAction extends CCIntervalAction {
    private final CCIntervalAction other;

    protected CCEaseAction(CCIntervalAction other) {
        super(other.getDuration());
        this.other = other;
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        other.start(target);
    }

    @Override
    public void update(float t) {
        other.update(t);
    }
}
