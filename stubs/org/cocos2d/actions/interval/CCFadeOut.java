/* Stand-in for cocos2d-android, which no registry serves: fades a node out. */
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCFadeTo {

    private CCFadeOut(float duration) {
        super(duration, 0);
    }

    public static CCFadeOut action(float duration) {
        return new CCFadeOut(duration);
    }
}
