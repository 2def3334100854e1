/*
 * Loads bundled fonts by family name. Four family names map to font files in the app assets, and
 * loadTypeface creates each Typeface on its first request and caches it in a second static map.
 * setAssetManager must run before loadTypeface, which otherwise throws IllegalStateException; a
 * family outside the map yields null.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

public final class TypefaceLoader
{
    private static AssetManager assetManager;
    /**
     * Maps each family name to its asset path; the map is fixed when the class loads.
     */
    private static final HashMap availableTypeFaceMap;
    private static HashMap loadedTypeFaceMap;

    static {
        (availableTypeFaceMap = new HashMap()).put("Symbol", "fonts/symbol-u.ttf");
        TypefaceLoader.availableTypeFaceMap.put("Wingdings", "fonts/wingdings_u.ttf");
        TypefaceLoader.availableTypeFaceMap.put("Wingdings 2", "fonts/wingdings2_u.ttf");
        TypefaceLoader.availableTypeFaceMap.put("Wingdings 3", "fonts/wingdings3_u.ttf");
        TypefaceLoader.loadedTypeFaceMap = new HashMap();
    }

    public static Typeface loadTypeface(final String familyName) {
        if (TypefaceLoader.assetManager == null) {
            throw new IllegalStateException("TypeFaceLoader: AssetManager is null");
        }
        Typeface typeface = null;
        if (TypefaceLoader.availableTypeFaceMap.containsKey(familyName)) {
            // The first request creates the Typeface from assets; later ones return the cached
            // instance.
            if (TypefaceLoader.loadedTypeFaceMap.containsKey(familyName)) {
                typeface = (Typeface) TypefaceLoader.loadedTypeFaceMap.get(familyName);
            } else {
                typeface = Typeface.createFromAsset(TypefaceLoader.assetManager, (String) TypefaceLoader.availableTypeFaceMap.get(familyName));
                TypefaceLoader.loadedTypeFaceMap.put(familyName, typeface);
            }
        }
        return typeface;
    }

    public static void setAssetManager(final AssetManager assetManager) {
        TypefaceLoader.assetManager = assetManager;
    }

    /**
     * Checks the known names only, so it needs no AssetManager and loads nothing.
     */
    public static boolean isAvailable(final String familyName) {
        return TypefaceLoader.availableTypeFaceMap.containsKey(familyName);
    }
}
