/* Stand-in for cocos2d-android, which no registry serves: the points of a cubic bezier path. */
package org.cocos2d.types;

public class CCBezierConfig {
    public CGPoint endPosition, controlPoint_1, controlPoint_2;
}
