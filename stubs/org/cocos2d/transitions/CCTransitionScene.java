/* Stand-in for cocos2d-android, which no registry serves: a scene that runs the outgoing and the
 * incoming scene together for its duration, then hands over to the incoming one. */
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCTransitionScene extends CCScene {
    private final float duration;
    private final CCScene inScene;
    private CCScene outScene;
    private boolean finished;

    protected CCTransitionScene(float duration, CCScene inScene) {
        this.duration = duration;
        this.inScene = inScene;
    }

    public CCScene getInScene() {
        return inScene;
    }

    public void setOutScene(CCScene scene) {
        outScene = scene;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        inScene.onEnter();
        schedule("finish", duration);
    }

    public void finish(float dt) {
        unschedule("finish");
        finished = true;
        CCDirector.sharedDirector().replaceScene(inScene);
    }

    /** Ends the outgoing scene, and the incoming one too if another scene came first. */
    @Override
    public void onExit() {
        super.onExit();
        if (outScene != null) {
            outScene.onExit();
            outScene.cleanup();
        }
        if (!finished) {
            inScene.onExit();
            inScene.cleanup();
        }
    }
}
