/*
 * Static helpers that round array capacities up for growth and hand out shared zero-length arrays
 * per element type.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ArrayUtils
{

    private static Object EMPTY[] = new Object[0];
    private static Object sCache[] = new Object[73];

    private ArrayUtils()
    {
    }

    public static int idealArraySize(int need)
    {
        // Picks the first power of two minus 12 that fits: need 20 returns 32 - 12 = 20 at j = 5,
        // while need 21 goes on to j = 6 and returns 52.
        for(int j = 4; j < 32; j++)
            if(need <= (1 << j) - 12)
                return (1 << j) - 12;

        return need;
    }

    public static Object[] getCachedArray(Class componentType)
    {
        if(componentType == Object.class)
            return EMPTY;
        // Dividing by 8 and masking the sign bit keep the value non-negative, so the modulo always
        // yields a valid slot.
        int slot = (System.identityHashCode(componentType) / 8 & 0x7fffffff) % sCache.length;
        Object array = sCache[slot];
        if(array == null || array.getClass().getComponentType() != componentType)
        {
            array = Array.newInstance(componentType, 0);
            sCache[slot] = array;
        }
        return (Object[])array;
    }

    public static int idealShortArraySize(int need)
    {
        // Example: 5 shorts are 10 bytes, rounded up to 20, giving 10 shorts.
        return idealArraySize(need * 2) / 2;
    }

    public static int idealIntArraySize(int need)
    {
        return idealArraySize(need * 4) / 4;
    }

}
