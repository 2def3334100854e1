/*
 * Palette color listener that turns a chosen position into a color through PaletteAdapter and
 * hands it to its PaletteColorPickerDlg. It also carries a static byte-to-kilobyte helper.
 */
package unnamed;

import com.qo.android.dialogs.PaletteColorPickerDlg;
import com.qo.android.dialogs.PaletteAdapter;

public final class ColorPickerListener implements ColorPickListener
{
    private PaletteColorPickerDlg dialog;
    private PaletteAdapter paletteAdapter;
    
    public ColorPickerListener() {
    }
    
    public ColorPickerListener(final PaletteColorPickerDlg dialog, final PaletteAdapter paletteAdapter) {
        this.dialog = dialog;
        this.paletteAdapter = paletteAdapter;
    }
    
    /**
     * Divides by 1024 and rounds up: the integer quotient gains one when a remainder exists. For
     * example, 1500 gives 1 plus 1 = 2, 2048 gives 2, 0 gives 0, and negatives throw.
     */
    public static long toKilobytesRoundedUp(final long fileSizeInBytesValue) {
        long n;
        if (fileSizeInBytesValue < 0L) {
            throw new IllegalArgumentException("fileSizeValue must be >= 0");
        }
        if (fileSizeInBytesValue != 0L) {
            final float n2 = (float)(fileSizeInBytesValue / 1024L);
            n = Math.round(n2);
            if (Math.floor(n2) == n && fileSizeInBytesValue % 1024L != 0L) {
                ++n;
            }
        }
        else {
            n = 0L;
        }
        return n;
    }
    
    @Override
    public final void onColorSelected(final int position) {
        final int color = PaletteAdapter.colorAt(position);
        PaletteColorPickerDlg.selectColor(this.dialog, color);
    }
}
