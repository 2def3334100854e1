package unnamed;

/**
 * Heap kept free for the editors' bitmaps: the 256 x 512 RGB_565 bitmap that BitmapCache reserves.
 */
public final class MemoryReserve {
    private MemoryReserve() {
    }

    public static long getReservedBytes() {
        return 256L * 512L * 2L;
    }
}
