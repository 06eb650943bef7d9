/* Stand-in for cocos2d-android, which no registry serves: calls receiver.selector(). */
package org.cocos2d.actions.instant;

import org.cocos2d.utils.Selector;

public class CCCallFunc extends CCInstantAction {
    protected final Object receiver;
    protected final String selector;

    protected CCCallFunc(Object receiver, String selector) {
        this.receiver = receiver;
        this.selector = selector;
    }

    public static CCCallFunc action(Object receiver, String selector) {
        return new CCCallFunc(receiver, selector);
    }

    @Override
    protected void execute() {
        Selector.perform(receiver, selector, new Class<?>[0]);
    }
}
