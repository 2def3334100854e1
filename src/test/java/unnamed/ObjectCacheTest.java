/*
 * Checks the static slot caches: allocation order, storing and reading, Integer values and null
 * keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ObjectCacheTest
{
    @Test
    public void slotsKeepTheirObjects()
    {
        int slot = ObjectCache.allocateSlot();
        int idSlot = DocumentObjectCache.allocateSlot();
        // The two allocators hand out consecutive slots, and SessionObjectCache reads what
        // ObjectCache stored.
        assertEquals( slot + 1, idSlot );
        assertNull( ObjectCache.getObject( slot ) );
        ObjectCache.putObject( slot, "page 1" );
        assertEquals( "page 1", SessionObjectCache.getObject( slot ) );

        // an Integer is a storage id; with nothing stored under it the Integer comes back
        ObjectCache.putObject( idSlot, Integer.valueOf( 42 ) );
        assertEquals( Integer.valueOf( 42 ), ObjectCache.getObject( idSlot ) );
        assertNull( ObjectCache.getObject( null ) );
    }
}
