/* Stand-in for cocos2d-android, which no registry serves: calls a method named by a string, as the
 * engine's callbacks, timers and menu items do. */
package org.cocos2d.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Selector {

    private Selector() {
    }

    public static void perform(Object receiver, String selector, Class<?>[] types, Object... args) {
        try {
            Method method = receiver.getClass().getMethod(selector, types);
            method.setAccessible(true);
            method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("No method " + selector + " on " + receiver.getClass().getName(), e);
        }
    }
}
