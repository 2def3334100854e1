/*
 * Checks that SharedElements of one DocumentModel start with id -1 and get ids 0, 1… in the order
 * assignSharedId is called. getObject maps each id back to its element and returns null for an id
 * never assigned.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SharedElementTest
{
    @Test
    public void sharedElementsGetIdsOfTheirDocument()
    {
        DocumentModel doc = new DocumentModel();
        SharedElement a = new SharedElement( doc );
        SharedElement b = new SharedElement( doc );
        assertEquals( -1, a.getSharedId() );
        a.assignSharedId();
        b.assignSharedId();
        assertEquals( 0, a.getSharedId() );
        assertEquals( 1, b.getSharedId() );
        assertSame( a, doc.getObject( 0 ) );
        assertSame( b, doc.getObject( 1 ) );
        assertNull( doc.getObject( 2 ) );
    }
}
