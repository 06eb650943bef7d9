/* Stand-in for cocos2d-android, which no registry serves: an easing (linear in the stand-in). */
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseElasticOut extends CCEaseAction {

    private CCEaseElasticOut(CCIntervalAction other) {
        super(other);
    }

    public static CCEaseElasticOut action(CCIntervalAction other) {
        return new CCEaseElasticOut(other);
    }
}
