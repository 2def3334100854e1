/*
 * Checks that TypefaceLoader, once given the app's AssetManager, loads bundled symbol fonts by
 * family name. It returns the same Typeface instance on a repeated request and null for a name
 * with different case.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypefaceLoaderTest {
    @Test
    public void loadsTheBundledSymbolFontsByFamilyName() {
        // The asset manager is set before any load, because the loader reads the fonts from it.
        TypefaceLoader.setAssetManager(RuntimeEnvironment.getApplication().getAssets());
        Typeface symbol = TypefaceLoader.loadTypeface("Symbol");
        assertNotNull(symbol);
        assertSame(symbol, TypefaceLoader.loadTypeface("Symbol"));
        assertNotNull(TypefaceLoader.loadTypeface("Wingdings 3"));
        assertNull(TypefaceLoader.loadTypeface("symbol"));
    }
}
