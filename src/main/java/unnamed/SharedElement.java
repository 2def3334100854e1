/*
 * Element tied to a DocumentModel that can hold a shared id, where -1 means no id has been
 * assigned. assignSharedId takes the next id from the document's generator and registers this
 * element under it, so the document must be set before it is called.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class SharedElement extends BaseElement
{

    protected int m_sharedID;

    /**
     * Marked transient, so default Java serialization leaves this reference out.
     */
    transient protected DocumentModel document;

    public SharedElement()
    {
        m_sharedID = -1;
    }

    public SharedElement( DocumentModel document )
    {
        m_sharedID = -1;
        this.document = document;
    }

    public SharedElement( XmlPullParser xmlPullParser, DocumentModel document )
    {
        super( xmlPullParser );
        m_sharedID = -1;
        this.document = document;
    }

    public final DocumentModel getDocument()
    {
        return document;
    }
    
    public void assignSharedId()
    {
        m_sharedID = document.idGenerator.nextId();
        document.registerShared( this, Integer.valueOf( m_sharedID ) );
    }

    public final void setDocument( DocumentModel doc )
    {
        document = doc;
    }
    
    public int getSharedId()
    {
        return m_sharedID;
    }
    
    public final void setSharedId( int value )
    {
        m_sharedID = value;
    }

}
