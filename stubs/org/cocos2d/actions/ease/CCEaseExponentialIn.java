/* Stand-in for cocos2d-android, which no registry serves: an easing (linear in the stand-in). */
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseExponentialIn extends CCEaseAction {

    private CCEaseExponentialIn(CCIntervalAction other) {
        super(other);
    }

    public static CCEaseExponentialIn action(CCIntervalAction other) {
        return new CCEaseExponentialIn(other);
    }
}
