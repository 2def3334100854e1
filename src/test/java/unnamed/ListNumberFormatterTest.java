/*
 * Checks ListNumberFormatter.formatNumber across several numbering style names.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ListNumberFormatterTest
{
    @Test
    public void formatsNumbersInEachListStyle() {
        assertEquals("MCMXCIV", ListNumberFormatter.formatNumber(1994, "upperRoman"));
        assertEquals("3rd", ListNumberFormatter.formatNumber(3, "ordinal"));
        // 22 takes nd, but 112 takes th although it also ends in 2.
        assertEquals("22nd 20th 112th", ListNumberFormatter.formatNumber(22, "ordinal") + " "
                + ListNumberFormatter.formatNumber(20, "ordinal") + " " + ListNumberFormatter.formatNumber(112, "ordinal"));
        // Letters repeat after z: 28 is 26 + 2, so b is written twice.
        assertEquals("bb", ListNumberFormatter.formatNumber(28, "lowerLetter"));
        // 123456 is grouped as 1,23,456 in the lakh system, and the first word is capitalized.
        assertEquals("One lakh twenty-three thousand four hundred fifty-six",
                ListNumberFormatter.formatNumber(123456, "cardinalText"));
        // A null style gives plain digits.
        assertEquals("7", ListNumberFormatter.formatNumber(7, null));
    }
}
