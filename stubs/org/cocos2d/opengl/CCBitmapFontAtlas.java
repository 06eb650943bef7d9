/* Stand-in for cocos2d-android, which no registry serves: text in a bitmap font, read from a text .fnt
 * file of the assets and its page image. Its width is the sum of its characters' advances. */
package org.cocos2d.opengl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGSize;

public class CCBitmapFontAtlas extends CCNode {
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\"?([^\"\\s]*)");
    /** Font file to {character to advance}, with the line height under -1. */
    private static final Map<String, Map<Integer, Integer>> fonts = new HashMap<String, Map<Integer, Integer>>();

    private final Map<Integer, Integer> advances;
    private String string;

    private CCBitmapFontAtlas(String string, String fntFile) {
        advances = font(fntFile);
        setString(string);
    }

    public static CCBitmapFontAtlas bitmapFontAtlas(String string, String fntFile) {
        return new CCBitmapFontAtlas(string, fntFile);
    }

    public void setString(String string) {
        this.string = string;
        // The size here is only the sum of xadvance values by one line height, with nothing drawn:
        // kerning pairs, glyph offsets and line breaks, which cocos2d uses when it lays out one
        // sprite per character, are not applied.
        int width = 0;
        for (int i = 0; i < string.length(); i++) {
            Integer advance = advances.get((int) string.charAt(i));
            width += advance == null ? 0 : advance;
        }
        setContentSize(CGSize.make(width, advances.get(-1)));
    }

    public String getString() {
        return string;
    }

    private static Map<Integer, Integer> font(String fntFile) {
        Map<Integer, Integer> advances = fonts.get(fntFile);
        if (advances != null) {
            return advances;
        }
        advances = new HashMap<Integer, Integer>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(CCDirector.theApp.getAssets().open(fntFile), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null;) {
                Map<String, String> fields = new HashMap<String, String>();
                for (Matcher m = FIELD.matcher(line); m.find();) {
                    fields.put(m.group(1), m.group(2));
                }
                if (line.startsWith("common ")) {
                    advances.put(-1, Integer.parseInt(fields.get("lineHeight")));
                } else if (line.startsWith("page ")) {
                    CCTextureCache.sharedTextureCache().addImage(fntFile.substring(0, fntFile.lastIndexOf('/') + 1) + fields.get("file"));
                } else if (line.startsWith("char ")) {
                    advances.put(Integer.parseInt(fields.get("id")), Integer.parseInt(fields.get("xadvance")));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Missing asset " + fntFile, e);
        }
        fonts.put(fntFile, advances);
        return advances;
    }
}
