package unnamed;

import java.lang.reflect.Array;

public final class ArrayUtils
{

    private static Object EMPTY[] = new Object[0];
    private static Object sCache[] = new Object[73];

    private ArrayUtils()
    {
    }

    /**
     * Rounds up to the next 2^j - 12 for j from 4. For example, 5 becomes 20, 20 stays 20 and 21
     * becomes 52.
     */
    public static int idealArraySize(int i)
    {
        for(int j = 4; j < 32; j++)
            if(i <= (1 << j) - 12)
                return (1 << j) - 12;

        return i;
    }

    /**
     * Keeps one zero-length array per class in 73 slots chosen by identity hash. A colliding class
     * replaces the slot.
     */
    public static Object[] getCachedArray(Class class1)
    {
        if(class1 == Object.class)
            return (Object[])EMPTY;
        int i = (System.identityHashCode(class1) / 8 & 0x7fffffff) % sCache.length;
        Object obj = sCache[i];
        if(obj == null || obj.getClass().getComponentType() != class1)
        {
            obj = Array.newInstance(class1, 0);
            sCache[i] = obj;
        }
        return (Object[])obj;
    }

    public static int idealShortArraySize(int i)
    {
        return idealArraySize(i * 2) / 2;
    }

    public static int idealIntArraySize(int i)
    {
        return idealArraySize(i * 4) / 4;
    }

}
