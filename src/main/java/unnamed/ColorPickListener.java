package unnamed;

/**
 * Told the position of the colour picked in a picker's grid.
 */
public interface ColorPickListener
{
    void onColorSelected(int position);
}
