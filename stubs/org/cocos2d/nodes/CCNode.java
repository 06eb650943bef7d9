/* Stand-in for cocos2d-android, which no registry serves: a node of the scene graph. It keeps its
 * children, place and look, and its actions, timers and update, which the director advances while the
 * node runs (from onEnter to onExit). Nothing is drawn. */
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.Selector;

public class CCNode {
    private final List<CCNode> children = new ArrayList<CCNode>();
    private CCNode parent;
    private int tag = -1;
    private int zOrder;
    private float x, y, scaleX = 1, scaleY = 1, rotation;
    /**
     * Every node here starts with a centred anchor; in cocos2d a plain CCNode starts at (0, 0),
     * and sprites and menu items set the centre.
     */
    private float anchorX = 0.5f, anchorY = 0.5f;
    /** False for scenes and layers: their position is their lower left corner. */
    protected boolean relativeAnchorPoint = true;
    private boolean visible = true;
    private boolean running;
    private CGSize contentSize = CGSize.make(0, 0);
    private int opacity = 255;
    private ccColor3B color = ccColor3B.ccc3(255, 255, 255);
    private final List<CCAction> actions = new ArrayList<CCAction>();
    /** Selector name to {interval, time since it last fired}. */
    private final Map<String, float[]> timers = new LinkedHashMap<String, float[]>();
    private boolean updateScheduled;

    public void addChild(CCNode child) {
        addChild(child, 0);
    }

    public void addChild(CCNode child, int z) {
        // A child that already has a parent is moved here, whereas cocos2d-android asserts that
        // the child has no parent.
        if (child.parent != null) {
            child.parent.removeChild(child, false);
        }
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > z) {
            i--;
        }
        children.add(i, child);
        child.zOrder = z;
        child.parent = this;
        if (running) {
            child.onEnter();
        }
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || !children.remove(child)) {
            return;
        }
        if (running) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        child.parent = null;
    }

    /** Stops the actions, timers and update of this node and all below it. */
    public void cleanup() {
        stopAllActions();
        timers.clear();
        updateScheduled = false;
        CCDirector.sharedDirector().removeTarget(this);
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.cleanup();
        }
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public CCNode getParent() {
        return parent;
    }

    public void onEnter() {
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.onEnter();
        }
        running = true;
    }

    public void onEnterTransitionDidFinish() {
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.onEnterTransitionDidFinish();
        }
    }

    public void onExit() {
        running = false;
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.onExit();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public CGPoint getPosition() {
        return CGPoint.make(x, y);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPosition(CGPoint position) {
        setPosition(position.x, position.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public float getScale() {
        return scaleX;
    }

    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scale) {
        scaleX = scale;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scale) {
        scaleY = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    public void setContentSize(CGSize size) {
        contentSize = CGSize.make(size.width, size.height);
    }

    /** The node's rectangle in its parent's coordinates, scaled, rotation left aside. */
    public CGRect getBoundingBox() {
        float width = contentSize.width * scaleX, height = contentSize.height * scaleY;
        if (!relativeAnchorPoint) {
            return new CGRect(x, y, width, height);
        }
        return new CGRect(x - width * anchorX, y - height * anchorY, width, height);
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public ccColor3B getColor() {
        return color;
    }

    public void setColor(ccColor3B color) {
        this.color = color;
    }

    public CCAction runAction(CCAction action) {
        action.start(this);
        actions.add(action);
        CCDirector.sharedDirector().addTarget(this);
        return action;
    }

    public void stopAllActions() {
        actions.clear();
    }

    /** Calls the public method selector(float) of this node every interval seconds while it runs. */
    public void schedule(String selector, float interval) {
        float[] timer = timers.get(selector);
        if (timer != null) {
            timer[0] = interval;
        } else {
            timers.put(selector, new float[] { interval, 0 });
        }
        CCDirector.sharedDirector().addTarget(this);
    }

    public void unschedule(String selector) {
        timers.remove(selector);
    }

    public void scheduleUpdate() {
        updateScheduled = true;
        CCDirector.sharedDirector().addTarget(this);
    }

    public void unscheduleUpdate() {
        updateScheduled = false;
    }

    public void update(float dt) {
    }

    /** One turn of the director's loop; false once nothing is left to advance. */
    boolean step(float dt) {
        for (CCAction action : new ArrayList<CCAction>(actions)) {
            if (actions.contains(action)) {
                action.step(dt);
                if (action.isDone()) {
                    actions.remove(action);
                }
            }
        }
        for (Map.Entry<String, float[]> entry : new ArrayList<Map.Entry<String, float[]>>(timers.entrySet())) {
            float[] timer = entry.getValue();
            if (timers.get(entry.getKey()) == timer && (timer[1] += dt) >= timer[0]) {
                timer[1] = 0;
                // The selector gets this turn's dt, not the time gathered since it last fired,
                // which cocos2d's timers pass: with an interval of 1 and turns of 0.016 s it gets
                // 0.016 here and about 1 there.
                Selector.perform(this, entry.getKey(), new Class<?>[] { float.class }, dt);
            }
        }
        if (updateScheduled) {
            update(dt);
        }
        return !actions.isEmpty() || !timers.isEmpty() || updateScheduled;
    }
}
