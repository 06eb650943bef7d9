/* Stand-in for cocos2d-android, which no registry serves: the flip between two scenes (not drawn). */
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFlipXTransition extends CCTransitionScene {

    private CCFlipXTransition(float duration, CCScene scene) {
        super(duration, scene);
    }

    public static CCFlipXTransition transition(float duration, CCScene scene, int orientation) {
        return new CCFlipXTransition(duration, scene);
    }
}
