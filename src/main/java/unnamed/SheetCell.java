package unnamed;

/**
 * A cell of a sheet as the clipboard copies it: the text the sheet shows for it.
 */
public interface SheetCell {
    String getDisplayText();
}
