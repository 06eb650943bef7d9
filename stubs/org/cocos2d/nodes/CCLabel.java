/* Stand-in for cocos2d-android, which no registry serves: a line of text in a system font. Its content
 * size is the given dimensions, or else the measured text. */
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCNode {
    public enum TextAlignment {
        LEFT, CENTER, RIGHT
    }

    private final CGSize dimensions;
    private final TextAlignment alignment;
    private final String fontName;
    private final float fontSize;
    private String string;

    private CCLabel(String string, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
        this.dimensions = dimensions;
        this.alignment = alignment;
        this.fontName = fontName;
        this.fontSize = fontSize;
        setString(string);
    }

    public static CCLabel makeLabel(String string, String fontName, float fontSize) {
        return new CCLabel(string, null, TextAlignment.CENTER, fontName, fontSize);
    }

    public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
        return new CCLabel(string, dimensions, alignment, fontName, fontSize);
    }

    public void setString(String string) {
        this.string = string;
        if (dimensions != null) {
            setContentSize(dimensions);
        } else {
            // The text is only measured and never rendered to a texture as in cocos2d, so the
            // alignment has no effect here and the height is just the font size.
            Paint paint = new Paint();
            paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
            paint.setTextSize(fontSize);
            setContentSize(CGSize.make(paint.measureText(string), fontSize));
        }
    }

    public String getString() {
        return string;
    }
}
