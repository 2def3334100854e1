/*
 * Shared element with a Hashtable from ids to objects; getObject returns null for an unknown id
 * and, like Hashtable, throws NullPointerException for a null id.
 */
package unnamed;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public class ObjectRegistryElement extends SharedElement
{
    protected Hashtable m_objIds;

    public ObjectRegistryElement( DocumentModel doc )
    {
        super( doc );
        m_objIds = new Hashtable();
    }

    public ObjectRegistryElement( XmlPullParser xmlPullParser, DocumentModel doc )
    {
        super( xmlPullParser, doc );
        m_objIds = new Hashtable();
    }

    public final Object getObject( Integer id )
    {
        return m_objIds.get( id );
    }

}
