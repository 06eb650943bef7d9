/* Stand-in for cocos2d-android, which no registry serves: a menu entry that calls target.selector(item)
 * when activated. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.utils.Selector;

public class CCMenuItem extends CCNode {
    private final Object target;
    private final String selector;
    private boolean selected;

    protected CCMenuItem(Object target, String selector) {
        this.target = target;
        this.selector = selector;
    }

    public void activate() {
        Selector.perform(target, selector, new Class<?>[] { Object.class }, this);
    }

    public void selected() {
        selected = true;
    }

    public void unselected() {
        selected = false;
    }

    public boolean isSelected() {
        return selected;
    }
}
