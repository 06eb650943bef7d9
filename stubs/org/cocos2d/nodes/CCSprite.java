/* Stand-in for cocos2d-android, which no registry serves: a node that shows a texture, or a frame of
 * one. */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
    private CCTexture2D texture;
    private boolean flipX, flipY;

    public static CCSprite sprite(String path) {
        CCSprite sprite = new CCSprite();
        sprite.texture = CCTextureCache.sharedTextureCache().addImage(path);
        sprite.setContentSize(CGSize.make(sprite.texture.getWidth(), sprite.texture.getHeight()));
        return sprite;
    }

    public static CCSprite sprite(String frameName, boolean isFrame) {
        CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frameName);
        if (frame == null) {
            throw new RuntimeException("Missing sprite frame " + frameName);
        }
        CCSprite sprite = new CCSprite();
        sprite.setDisplayFrame(frame);
        return sprite;
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        // Only the texture and the frame's size are taken; cocos2d also applies the frame's
        // rectangle within the texture, its offset and its rotation.
        texture = frame.texture;
        setContentSize(frame.rect.size);
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
    }

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }
}
