/* Stand-in for cocos2d-android, which no registry serves: the director. It runs one scene at a time
 * and, while resumed, turns its loop once per animation interval on the main thread's Handler, so the
 * main looper's clock drives the game. Each turn advances the running nodes, then changes the scene if
 * one is waiting. Touches on the view go to the touch-enabled layers of the running scene. */
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    /** The activity that shows the game, set by attachInView. */
    public static Activity theApp;

    private static CCDirector sharedDirector;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<CCNode> targets = new LinkedHashSet<CCNode>();
    private View view;
    private CCScene runningScene, nextScene;
    private long interval = 16, lastTick;

    private final Runnable loop = new Runnable() {
        public void run() {
            long now = SystemClock.uptimeMillis();
            handler.postDelayed(this, interval);
            tick((now - lastTick) / 1000f);
            lastTick = now;
        }
    };

    public static CCDirector sharedDirector() {
        if (sharedDirector == null) {
            sharedDirector = new CCDirector();
        }
        return sharedDirector;
    }

    public void attachInView(View view) {
        this.view = view;
        theApp = (Activity) view.getContext();
    }

    public Activity getActivity() {
        return theApp;
    }

    public void setDeviceOrientation(int orientation) {
    }

    public void setLandscape(boolean landscape) {
    }

    public void setDisplayFPS(boolean display) {
    }

    public void setAnimationInterval(double seconds) {
        interval = Math.max(1, Math.round(seconds * 1000));
    }

    /** The view's size once it is laid out, else the display's. */
    public CGSize winSize() {
        if (view != null && view.getWidth() > 0) {
            return CGSize.make(view.getWidth(), view.getHeight());
        }
        DisplayMetrics metrics = theApp.getResources().getDisplayMetrics();
        return CGSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    /** View coordinates (y down) to GL ones (y up). */
    public CGPoint convertToGL(CGPoint point) {
        return CGPoint.make(point.x, winSize().height - point.y);
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        runningScene = scene;
        scene.onEnter();
        scene.onEnterTransitionDidFinish();
    }

    /** The scene changes at the end of the loop's next turn. */
    public void replaceScene(CCScene scene) {
        nextScene = scene;
    }

    public boolean onKeyDown(KeyEvent event) {
        return false;
    }

    public void onPause() {
        handler.removeCallbacks(loop);
    }

    public void onResume() {
        handler.removeCallbacks(loop);
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(loop, interval);
    }

    public void end() {
        handler.removeCallbacks(loop);
        if (runningScene != null) {
            runningScene.onExit();
            runningScene.cleanup();
        }
        runningScene = null;
        nextScene = null;
    }

    void addTarget(CCNode node) {
        targets.add(node);
    }

    void removeTarget(CCNode node) {
        targets.remove(node);
    }

    private void tick(float dt) {
        for (CCNode node : new ArrayList<CCNode>(targets)) {
            if (node.isRunning() && !node.step(dt)) {
                targets.remove(node);
            }
        }
        if (nextScene != null) {
            setNextScene();
        }
    }

    private void setNextScene() {
        CCScene old = runningScene;
        runningScene = nextScene;
        nextScene = null;
        if (runningScene instanceof CCTransitionScene) {
            // The old scene runs on until the transition ends it.
            ((CCTransitionScene) runningScene).setOutScene(old);
            runningScene.onEnter();
            return;
        }
        if (old != null) {
            old.onExit();
            old.cleanup();
        }
        if (!(old instanceof CCTransitionScene) || ((CCTransitionScene) old).getInScene() != runningScene) {
            runningScene.onEnter();
        }
        runningScene.onEnterTransitionDidFinish();
    }

    /** Gives a touch to the touch-enabled layers of the running scene; none while a transition runs. */
    public void onTouch(MotionEvent event) {
        if (runningScene == null || runningScene instanceof CCTransitionScene) {
            return;
        }
        List<CCLayer> layers = new ArrayList<CCLayer>();
        collectTouchLayers(runningScene, layers);
        for (CCLayer layer : layers) {
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                layer.ccTouchesBegan(event);
                break;
            case MotionEvent.ACTION_MOVE:
                layer.ccTouchesMoved(event);
                break;
            case MotionEvent.ACTION_UP:
                layer.ccTouchesEnded(event);
                break;
            }
        }
    }

    private static void collectTouchLayers(CCNode node, List<CCLayer> layers) {
        if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled()) {
            layers.add((CCLayer) node);
        }
        for (CCNode child : node.getChildren()) {
            collectTouchLayers(child, layers);
        }
    }
}
