/* Stand-in for cocos2d-android, which no registry serves: calls receiver.selector(node) with the node
 * that runs it. */
package org.cocos2d.actions.instant;

import org.cocos2d.utils.Selector;

public class CCCallFuncN extends CCCallFunc {

    private CCCallFuncN(Object receiver, String selector) {
        super(receiver, selector);
    }

    public static CCCallFuncN action(Object receiver, String selector) {
        return new CCCallFuncN(receiver, selector);
    }

    @Override
    protected void execute() {
        Selector.perform(receiver, selector, new Class<?>[] { Object.class }, target);
    }
}
