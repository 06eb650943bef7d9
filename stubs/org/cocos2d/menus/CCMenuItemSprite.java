/* Stand-in for cocos2d-android, which no registry serves: a menu entry shown by one of its images (the
 * selected one while selected). The images are not its children, so several entries may share one. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCMenuItem {
    private final CCSprite normalImage, selectedImage, disabledImage;

    private CCMenuItemSprite(CCSprite normal, CCSprite selected, CCSprite disabled, Object target, String selector) {
        super(target, selector);
        normalImage = normal;
        selectedImage = selected;
        disabledImage = disabled;
        setContentSize(normal.getContentSize());
    }

    public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, CCSprite disabled, Object target, String selector) {
        return new CCMenuItemSprite(normal, selected, disabled, target, selector);
    }

    @Override
    public void setOpacity(int opacity) {
        super.setOpacity(opacity);
        normalImage.setOpacity(opacity);
        selectedImage.setOpacity(opacity);
        disabledImage.setOpacity(opacity);
    }
}
