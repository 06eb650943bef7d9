/* Stand-in for cocos2d-android, which no registry serves: calls receiver.selector(node, data) with the
 * node that runs it. */
package org.cocos2d.actions.instant;

import org.cocos2d.utils.Selector;

public class CCCallFuncND extends CCCallFunc {
    private final Object data;

    private CCCallFuncND(Object receiver, String selector, Object data) {
        super(receiver, selector);
        this.data = data;
    }

    public static CCCallFuncND action(Object receiver, String selector, Object data) {
        return new CCCallFuncND(receiver, selector, data);
    }

    @Override
    protected void execute() {
        Selector.perform(receiver, selector, new Class<?>[] { Object.class, Object.class }, target, data);
    }
}
