package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base of the document elements: a named node with child elements and string attributes. parse
 * takes the name and attributes from the parser's start tag; content text is kept as the "text"
 * attribute; init runs once the element's children are added.
 */
public class BaseElement extends NamedElement implements Serializable
{
    private static final long serialVersionUID = 1L;

    protected List children;

    protected Hashtable<String, String> attributes;

    public BaseElement()
    {
    }

    public BaseElement( QualifiedName fullName )
    {
        super( fullName );
    }

    /**
     * Expects the parser to sit on a start tag.
     */
    public BaseElement( XmlPullParser xmlPullParser )
    {
        parse( xmlPullParser );
    }

    public void parse( XmlPullParser xmlPullParser )
    {
        m_FullName = QualifiedName.create( xmlPullParser.getNamespace(), xmlPullParser.getName() );
        int attrCount = xmlPullParser.getAttributeCount();
        for( int i = 0; i < attrCount; i++ )
        {
            setAttribute( xmlPullParser.getAttributeName( i ), xmlPullParser.getAttributeValue( i ) );
        }
    }

    public void init()
    {
    }

    public void addChild( BaseElement child )
    {
        if( children == null )
        {
            children = new ArrayList();
        }
        children.add( child );
    }

    public List getChildren()
    {
        return children;
    }

    public void setAttribute( String attrName, String value )
    {
        if( attributes == null )
        {
            attributes = new Hashtable<String, String>();
        }
        attributes.put( attrName, value );
    }

    /**
     * Null when the attribute is not set.
     */
    public String getAttribute( String attrName )
    {
        return attributes != null ? attributes.get( attrName ) : null;
    }
}
