/* Stand-in for cocos2d-android, which no registry serves: a touch-enabled layer of menu items. A touch
 * selects the visible item under it; lifting the finger over that item activates it. */
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
    private CCMenuItem selectedItem;

    private CCMenu(CCMenuItem... items) {
        setIsTouchEnabled(true);
        for (CCMenuItem item : items) {
            addChild(item);
        }
    }

    public static CCMenu menu(CCMenuItem... items) {
        return new CCMenu(items);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        selectedItem = itemForTouch(event);
        if (selectedItem != null) {
            selectedItem.selected();
        }
        return selectedItem != null;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItem item = selectedItem;
        if (item == null) {
            return false;
        }
        selectedItem = null;
        item.unselected();
        // Only the item first touched can fire, and only if the finger is lifted over it, as there
        // is no ccTouchesMoved here; cocos2d's menu reselects the item under a moving finger and
        // activates that one on release.
        if (itemForTouch(event) == item) {
            item.activate();
        }
        return true;
    }

    private CCMenuItem itemForTouch(MotionEvent event) {
        CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
        for (CCNode node = this; node != null; node = node.getParent()) {
            touch.x -= node.getBoundingBox().origin.x;
            touch.y -= node.getBoundingBox().origin.y;
        }
        for (int i = getChildren().size() - 1; i >= 0; i--) {
            CCNode item = getChildren().get(i);
            CGRect box = item.getBoundingBox();
            if (item instanceof CCMenuItem && item.getVisible() && box.contains(touch.x, touch.y)) {
                return (CCMenuItem) item;
            }
        }
        return null;
    }
}
