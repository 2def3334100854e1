/*
 * Keeps one preallocated bitmap in a static field and judges memory pressure from heap figures.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapCache
{

    private static Bitmap bitmap = null;

    public static void preallocateBitmap()
    {
        Bitmap.Config config = Bitmap.Config.RGB_565;
        try
        {
            // 256 x 512 pixels at 2 bytes each in RGB_565 come to 262,144 bytes.
            bitmap = Bitmap.createBitmap(256, 512, config);
        }
        catch(OutOfMemoryError e)
        {
            bitmap = null;
            throw e;
        }
    }

    public static boolean isLowMemory()
    {
        // True when the allocated heap plus MemoryReserve's reserved bytes is over 90% of the
        // maximum heap.
        return Runtime.getRuntime().totalMemory() + MemoryReserve.getReservedBytes() > Runtime.getRuntime().maxMemory() * 0.9F;
    }

    public static void releaseBitmap()
    {
        if(bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

}
