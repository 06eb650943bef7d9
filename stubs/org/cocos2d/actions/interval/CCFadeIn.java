/* Stand-in for cocos2d-android, which no registry serves: fades a node in to full opacity. */
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCFadeTo {

    private CCFadeIn(float duration) {
        super(duration, 255);
    }

    public static CCFadeIn action(float duration) {
        return new CCFadeIn(duration);
    }
}
