/*
 * Pairs a numeric value with the Roman symbol toRoman emits for it.
 */
package unnamed;

final class RomanNumeralEntry
{
    int value;
    String symbol;
    public RomanNumeralEntry( int value, String symbol )
    {
        this.value = value;
        this.symbol = symbol;
    }

}
