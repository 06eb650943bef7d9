/* Stand-in for cocos2d-android, which no registry serves: moves a node along a cubic bezier curve. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class CCBezierTo extends CCIntervalAction {
    private final CCBezierConfig config;
    private CGPoint start;

    private CCBezierTo(float duration, CCBezierConfig config) {
        super(duration);
        this.config = config;
    }

    public static CCBezierTo action(float duration, CCBezierConfig config) {
        return new CCBezierTo(duration, config);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        start = target.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(bezier(start.x, config.controlPoint_1.x, config.controlPoint_2.x, config.endPosition.x, t),
                bezier(start.y, config.controlPoint_1.y, config.controlPoint_2.y, config.endPosition.y, t));
    }

    private static float bezier(float a, float b, float c, float d, float t) {
        float u = 1 - t;
        return u * u * u * a + 3 * t * u * u * b + 3 * t * t * u * c + t * t * t * d;
    }
}
