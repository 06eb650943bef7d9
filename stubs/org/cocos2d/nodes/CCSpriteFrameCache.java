/* Stand-in for cocos2d-android, which no registry serves: the sprite frames read from the plists in the
 * assets (each frame's rectangle "{{x,y},{w,h}}" and the texture file beside the plist). */
package org.cocos2d.nodes;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache sharedSpriteFrameCache = new CCSpriteFrameCache();
    private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return sharedSpriteFrameCache;
    }

    @SuppressWarnings("unchecked")
    public void addSpriteFrames(String plist) {
        Map<String, Object> root;
        try (InputStream in = CCDirector.theApp.getAssets().open(plist)) {
            Element plistElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            root = (Map<String, Object>) value(firstElement(plistElement.getFirstChild()));
        } catch (Exception e) {
            throw new RuntimeException("Cannot read sprite frames " + plist, e);
        }
        Map<String, Object> metadata = (Map<String, Object>) root.get("metadata");
        CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(
                plist.substring(0, plist.lastIndexOf('/') + 1) + metadata.get("textureFileName"));
        for (Map.Entry<String, Object> frame : ((Map<String, Object>) root.get("frames")).entrySet()) {
            // Only the "frame" rectangle of each entry is read here; the offset, rotation and
            // source size that cocos2d keeps in a frame are ignored, and the plist's format
            // version is not checked.
            String[] numbers = ((String) ((Map<String, Object>) frame.getValue()).get("frame")).replaceAll("[{} ]", "").split(",");
            frames.put(frame.getKey(), new CCSpriteFrame(texture, new CGRect(Float.parseFloat(numbers[0]),
                    Float.parseFloat(numbers[1]), Float.parseFloat(numbers[2]), Float.parseFloat(numbers[3]))));
        }
    }

    /** Null for a name that no plist gave. */
    public CCSpriteFrame spriteFrameByName(String name) {
        return frames.get(name);
    }

    /** A plist dict as a map, any other value as its text. */
    private static Object value(Element element) {
        if (!element.getTagName().equals("dict")) {
            return element.getTextContent();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        Element key = firstElement(element.getFirstChild());
        while (key != null) {
            Element value = firstElement(key.getNextSibling());
            map.put(key.getTextContent(), value(value));
            key = firstElement(value.getNextSibling());
        }
        return map;
    }

    private static Element firstElement(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }
}
