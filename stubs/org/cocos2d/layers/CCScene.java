/* Stand-in for cocos2d-android, which no registry serves: the root node of what the director shows. */
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {

    public CCScene() {
        relativeAnchorPoint = false;
        setContentSize(CCDirector.sharedDirector().winSize());
    }
}
