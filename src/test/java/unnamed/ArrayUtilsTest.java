/*
 * Checks the array-sizing helpers and the cached empty arrays in one test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ArrayUtilsTest
{
    @Test
    public void sizesRoundUpToPowerOfTwoLessTwelve()
    {
        // Sizes land on values of the form 2^k - 12: 5 and 20 both give 32 - 12 = 20, while 21 no
        // longer fits and gives 64 - 12 = 52.
        assertEquals( 20, ArrayUtils.idealArraySize( 5 ) );
        assertEquals( 20, ArrayUtils.idealArraySize( 20 ) );
        assertEquals( 52, ArrayUtils.idealArraySize( 21 ) );
        // Integer.MAX_VALUE comes back unchanged instead of overflowing.
        assertEquals( Integer.MAX_VALUE, ArrayUtils.idealArraySize( Integer.MAX_VALUE ) );
        assertEquals( 13, ArrayUtils.idealIntArraySize( 6 ) );
        assertEquals( 10, ArrayUtils.idealShortArraySize( 10 ) );

        // The cached empty array is typed by the requested class, and the same instance is
        // returned on each call.
        Object[] empty = ArrayUtils.getCachedArray( String.class );
        assertEquals( 0, empty.length );
        assertEquals( String.class, empty.getClass().getComponentType() );
        assertSame( empty, ArrayUtils.getCachedArray( String.class ) );
    }
}
