/*
 * Turns a list item number into label text for a named numbering format, and exposes two tables
 * that pair integer codes with justification and number format names. formatNumber dispatches on
 * the exact format name: Roman numerals go through toRoman, letters through toLetters, English
 * words through spellChunk, and a few decimal variants are built inline. Any name it does not
 * handle, null included, falls through to the plain decimal string. All members are static and the
 * class cannot be instantiated.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListNumberFormatter
{

	/**
	 * Returned whole for any cardinalText number of zero or below, so it carries its own capital;
	 * the spelled-out path capitalises its first chunk instead.
	 */
	private static String zero = "Zero";
	/**
	 * Words indexed by values 0 to 19; index 0 is empty, so a zero chunk spells as nothing and is
	 * dropped later.
	 */
	private static String[] one = {
				"", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", 
				"ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", 
				"seventeen", "eighteen", "nineteen"
	};
	/**
	 * Tens words indexed by the tens digit; the first two entries are empty because values below
	 * 20 are spelled from one instead.
	 */
	private static String[] ten = {
				"", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"
	};
	/**
	 * Suffix for numbers 0 to 4, looked up by the number itself. 0 gets no suffix; from 5 up,
	 * formatNumber takes the suffix of a last digit 1 to 3 outside the teens, else "th".
	 */
	private static final String[] ordinalNames = { "", "st", "nd", "rd", "th" };
	/**
	 * Rows are {Integer code, name} for codes 0 to 9; getJustificationMap returns this array
	 * itself.
	 */
	private static final Object[][] justificationMap = {
				{
							Integer.valueOf( 0 ), "left"
				},
                                {
                                            Integer.valueOf( 1 ), "center"
                                },
                                {
                                            Integer.valueOf( 2 ), "right"
                                },
                                {
                                            Integer.valueOf( 3 ), "both"
                                },
                                {
                                            Integer.valueOf( 4 ), "distribute"
                                },
                                {
                                            Integer.valueOf( 5 ), "mediumKashida"
                                },
                                {
                                            Integer.valueOf( 6 ), "numTab"
                                },
                                {
                                            Integer.valueOf( 7 ), "highKashida"
                                },
                                {
                                            Integer.valueOf( 8 ), "lowKashida"
                                },
                                {
                                            Integer.valueOf( 9 ), "thaiDistribute"
                                }
    };
	/**
	 * Rows are {Integer code, format name}, with the codes autoboxed. They are not sorted by code:
	 * 22 and 57 each appear twice, 23 comes after 57, and -1 maps to bullet at the end. Several
	 * codes share a name, for example 8 and 9 both give hex, and 58 and 59 both give russianUpper.
	 */
	@SuppressWarnings("boxing")
	private static final Object[][] numberFormatMap = new Object[][] { 
				{
                                            0, "decimal"
                                }, 
				{
                                            1, "upperRoman"
                                }, 
				{
                                            2, "lowerRoman"
                                }, 
				{
                                            3, "upperLetter"
                                }, 
				{
                                            4, "lowerLetter"
                                }, 
				{
                                            5, "ordinal"
                                }, 
				{
                                            6, "cardinalText"
                                }, 
				{
                                            7, "ordinalText"
                                }, 
				{
                                            8, "hex"
                                }, 
				{
                                            9, "hex"
                                }, 
				{
                                            10, "ideographDigital"
                                }, 
				{
                                            11, "japaneseCounting"
                                }, 
				{
                                            12, "Aiueo"
                                }, 
				{
                                            13, "Iroha"
                                }, 
				{
                                            14, "decimalFullWidth"
                                }, 
				{
                                            15, "decimalHalfWidth"
                                }, 
				{
                                            16, "japaneseLegal"
                                }, 
				{
                                            17, "japaneseDigitalTenThousand"
                                }, 
				{
                                            18, "decimalEnclosedCircle"
                                }, 
				{
                                            19, "decimalFullWidth2"
                                }, 
				{
                                            20, "aiueoFullWidth"
                                }, 
				{
                                            21, "irohaFullWidth"
                                }, 
				{
                                            22, "decimalZero"
                                }, 
				{
                                            24, "ganada"
                                }, 
				{
                                            25, "chosung"
                                }, 
				{
                                            26, "decimalEnclosedFullstop"
                                }, 
				{
                                            27, "decimalEnclosedParen"
                                }, 
				{
                                            28, "decimalEnclosedCircleChinese"
                                }, 
				{
                                            29, "ideographEnclosedCircle"
                                }, 
				{
                                            30, "ideographTraditional"
                                }, 
				{
                                            31, "ideographZodiac"
                                }, 
				{
                                            32, "ideographZodiacTraditional"
                                }, 
				{
                                            33, "taiwaneseCounting"
                                }, 
				{
                                            34, "ideographLegalTraditional"
                                }, 
				{
                                            35, "taiwaneseCountingThousand"
                                }, 
				{
                                            36, "taiwaneseDigital"
                                }, 
				{
                                            37, "chineseCounting"
                                }, 
				{
                                            38, "chineseLegalSimplified"
                                }, 
				{
                                            39, "chineseCountingThousand"
                                }, 
				{
                                            40, "decimal"
                                }, 
				{
                                            41, "koreanDigital"
                                }, 
				{
                                            42, "koreanCounting"
                                }, 
				{
                                            43, "koreanLegal"
                                }, 
				{
                                            44, "koreanDigital2"
                                }, 
				{
                                            45, "hebrew1"
                                }, 
				{
                                            46, "arabicAlpha"
                                }, 
				{
                                            47, "hebrew2"
                                }, 
				{
                                            48, "arabicAbjad"
                                }, 
				{
                                            49, "hindiVowels"
                                }, 
				{
                                            50, "hindiConsonants"
                                }, 
				{
                                            51, "hindiNumbers"
                                }, 
				{
                                            52, "hindiCounting"
                                }, 
				{
                                            53, "thaiLetters"
                                }, 
				{
                                            54, "thaiNumbers"
                                }, 
				{
                                            55, "thaiCounting"
                                }, 
				{
                                            56, "vietnameseCounting"
                                }, 
				{
                                            57, "numberInDash"
                                }, 
				{
                                            22, "decimalZero"
                                }, 
				{
                                            23, "bullet"
                                }, 
				{
                                            57, "numberInDash"
                                }, 
				{
                                            58, "russianUpper"
                                }, 
				{
                                            59, "russianUpper"
                                }, 
				{
                                            -1, "bullet"
                                }
    	};

    /**
     * Private, so the class is only used through its static methods.
     */
    private ListNumberFormatter()
    {
    }

    /**
     * Greedy conversion: for each value from largest to smallest, it appends the symbol as many
     * times as the value divides the remainder. 1994 gives M, then CM for 994, XC for 94 and IV
     * for 4, that is MCMXCIV. Zero or a negative number gives an empty string, because no quotient
     * is positive.
     */
    private static String toRoman( int num )
    {
        StringBuilder builder = new StringBuilder();

        List<RomanNumeralEntry> values1 = new  ArrayList<RomanNumeralEntry>();
        values1.add( new RomanNumeralEntry( 1000, "M" ) );
        values1.add( new RomanNumeralEntry( 900, "CM" ) );
        values1.add( new RomanNumeralEntry( 500, "D" ) );
        values1.add( new RomanNumeralEntry( 400, "CD" ) );
        values1.add( new RomanNumeralEntry( 100, "C" ) );
        values1.add( new RomanNumeralEntry( 90, "XC" ) );
        values1.add( new RomanNumeralEntry( 50, "L" ) );
        values1.add( new RomanNumeralEntry( 40, "XL" ) );
        values1.add( new RomanNumeralEntry( 10, "X" ) );
        values1.add( new RomanNumeralEntry( 9, "IX" ) );
        values1.add( new RomanNumeralEntry( 5, "V" ) );
        values1.add( new RomanNumeralEntry( 4, "IV" ) );
        values1.add( new RomanNumeralEntry( 1, "I" ) ); 

        for( RomanNumeralEntry entry : values1 )
        {
            int div= num / entry.value;
            num %= entry.value;
            while( div-- > 0 )
            builder.append( entry.symbol );
        }       
        return builder.toString();
    }
    
    /**
     * Format names are compared exactly and case-sensitively, so a name such as Decimal reaches
     * the decimal fallback.
     */
    public static String formatNumber( int num, String numFormat )
    {
        String result;
        
        if( "russianUpper".equals(numFormat) )
        {
            // Maps 1 to U+0410 and counts up through 32 consecutive code points, wrapping with the
            // modulo: 2 gives U+0411 and 33 gives U+0410 again.
            result = String.valueOf( ( char )( ( num - 1 ) % 32 + ( int )'\u0410' ) );
        }
        else
        {
            if( "russianUpper".equals( numFormat ) )
            {
                return String.valueOf( ( char )( ( num - 1 ) % 32 + ( int )'\u0410' ) );
            }
            if( "cardinalText".equals( numFormat ) )
            {
                // Zero and negative numbers skip the spelling, which only handles positive values.
                if( num <= 0 )
                {
                    result = zero;
                }
                else
                {
                    // Indian grouping: crore (10^7), lakh (10^5), thousand, hundred, rest
                    ArrayList<String> strings = new ArrayList<String>();
                    // Every group below crore keeps two digits through % 100. For 12345678 the
                    // chunks are one crore, twenty-three lakh, forty-five thousand, six hundred
                    // and seventy-eight.
                    if( num >= 10000000 )
                    {
                        strings.add( spellChunk( num / 10000000, "crore" ) );
                    }
                    if( num >= 100000 )
                    {
                        strings.add( spellChunk( ( num / 100000 ) % 100, "lakh" ) );
                    }
                    if( num >= 1000 )
                    {
                        strings.add( spellChunk( ( num / 1000 ) % 100, "thousand" ) );
                    }
                    if( num >= 100 )
                    {
                        strings.add( spellChunk( num / 100 % 10, "hundred" ) );
                    }
                    strings.add( spellChunk( num % 100, "" ) );
                    // Capitalises only the first chunk, which is never empty because the highest
                    // group present is at least one.
                    result = strings.get( 0 ).substring( 0, 1 ).toUpperCase() + strings.get( 0 ).substring( 1 );
                    for( int i = 1; i < strings.size(); i++ )
                    {
                        // Skips chunks that came out empty for a zero group: for 1000 the hundred
                        // and units chunks are empty, so the result is just One thousand.
                        if( strings.get( i ).length() > 1 )
                        {
                            result += ( " " + strings.get( i ) );
                        }
                    }
                }
            }
            else
            {
                if( "ordinal".equals( numFormat ) )
                {
                    // Above 4, a last digit of 1 to 3 keeps its own suffix unless the tens digit
                    // is 1: 22 gives 22nd, 13 gives 13th, 112 gives 112th.
                    return num < ordinalNames.length ? num + ordinalNames[ num ] : num + ( num % 10 > 0 && num % 10 < 4 && num % 100 / 10 != 1 ? ordinalNames[ num % 10 ] : "th" );
                }
                if( "decimal".equals( numFormat ) )
                {
                    return "" + num;
                }
                if( "decimalEnclosedCircle".equals( numFormat ) )
                {
                    return "" + num ;
                }
                if( "decimalEnclosedParen".equals( numFormat ) )
                {
                    return "(" + num + ")";
                }
                if( "numberInDash".equals( numFormat ) )
                {
                    return "- " + num + " -";
                }
                if( "decimalZero".equals( numFormat ) )
                {
                    // Pads only single digits: 7 gives 07 and 12 stays 12.
                    return ( num < 10 ? "0" : "" ) + num;
                }
                if( "lowerLetter".equals( numFormat ) )
                {
                    // For example, 28 gives bb.
                    return "" + toLetters( num, numFormat ).toLowerCase();
                }
                if( "upperLetter".equals( numFormat ) )
                {
                    return "" + toLetters( num, numFormat ).toUpperCase();
                }
                if( "lowerRoman".equals( numFormat ) )
                {
                    // Roman numerals are built in upper case and lowered here, so 14 gives xiv.
                    return toRoman( num ).toLowerCase();
                }
                if( "upperRoman".equals( numFormat ) )
                {
                    return toRoman( num ).toUpperCase();
                }
                if( "bullet".equals( numFormat ) )
                {
                    // Bullets carry no number text, so the label is empty.
                    return "";
                }
                // Any other name, such as hex or ganada, gets the plain decimal digits.
                result = "" + num;
            }
        }
        return result;
    }

    public static Object[][] getJustificationMap()
    {
        return justificationMap;
    }

    // Past 26 the letter is repeated: 27 -> "aa", 28 -> "bb", ...
    private static String toLetters( int num, String numberFormat )
    {
        String result = "";
        // Keeps only the low 8 bits, so the input wraps at 256 and 257 is treated as 1.
        num &= 255;
        int groups;
        if( num <= 26 )
        {
            groups = 1;
        }
        else
        {
            // A multiple of 26 belongs to the group below with the last letter: 52 first gives 3
            // groups and remainder 0, which is corrected to 2 groups of the 26th letter, zz.
            groups = num / 26 + 1;
            num %= 26;
            if( num == 0 )
            {
                groups--;
                num = 26;
            }
        }
        
        // Offsets from a or A by num - 1, so 1 maps to the first letter and 26 to the last.
        char alpha = (char) (num + ("lowerLetter".equals(numberFormat) ? 'a' : 'A') - 1);
        
        for( int i = 0; i < groups; i++ )
        {
            result = alpha + result;
        }
        
        return result;
    }

    
    public static Object[][] getNumberFormatMap()
    {
        return numberFormatMap;
    }

    /**
     * Spells a chunk of 0 to 99 and appends the group name when the chunk is nonzero and the name
     * is not empty. 45 with lakh gives forty-five lakh, 30 gives thirty with no hyphen, and 0
     * gives an empty string.
     */
    private static String spellChunk( int number, String name )
    {
        String s;
        if( number > 19 )
        {
            s = ten[ ( number / 10 ) % 10 ];
            if( number % 10 > 0 )
            {
                s += ( "-" + one[ number % 10 ] );
            }
        }
        else
        {
            s = one[ number ];
        }
        return number > 0 && name.length() > 1 ? s + " " + name : s;
    }
}
