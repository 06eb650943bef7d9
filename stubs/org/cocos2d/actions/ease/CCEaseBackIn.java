/* Stand-in for cocos2d-android, which no registry serves: an easing (linear in the stand-in). */
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseBackIn extends CCEaseAction {

    private CCEaseBackIn(CCIntervalAction other) {
        super(other);
    }

    public static CCEaseBackIn action(CCIntervalAction other) {
        return new CCEaseBackIn(other);
    }
}
