/* Stand-in for cocos2d-android, which no registry serves: loads each image of the assets once. A file
 * that is not there, or is no image, fails with an exception that names it. */
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static final CCTextureCache sharedTextureCache = new CCTextureCache();
    private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        return sharedTextureCache;
    }

    public CCTexture2D addImage(String path) {
        CCTexture2D texture = textures.get(path);
        if (texture == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = CCDirector.theApp.getAssets().open(path)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                throw new RuntimeException("Missing asset " + path, e);
            }
            if (options.outWidth <= 0) {
                throw new RuntimeException("Not an image: " + path);
            }
            texture = new CCTexture2D(options.outWidth, options.outHeight);
            textures.put(path, texture);
        }
        return texture;
    }
}
