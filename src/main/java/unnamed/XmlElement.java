/*
 * Rebuilds an element's own XML markup as text while it is read from a pull parser. parse records
 * the qualified name and opens outerXml with the tag, the escaped attributes and the namespace
 * declarations made on this element. It also fills the inherited attribute table. init later
 * closes the markup with escaped text, a self-closing end, or the children's outer XML and an end
 * tag. The outer XML, the tag name and the inherited text survive Externalizable serialization
 * through a bit mask.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlElement extends TextElement
{
    private static final long serialVersionUID = -8360380774483385230L;

    /**
     * Null until parse runs; parse leaves the opening tag without its closing bracket for init to
     * finish.
     */
    public StringBuilder outerXml;
    
    /**
     * Element name with its prefix when one exists, such as w:p, so the end tag matches the
     * opening tag.
     */
    private String tagName;

    public XmlElement()
    {
    }

    public XmlElement( XmlPullParser xmlPullParser )
    {
        parse( xmlPullParser );
    }

    /**
     * Escapes quote, ampersand, greater-than and less-than; used for attribute values, where an
     * unescaped quote would end the value.
     */
    private static String escapeXmlText( String string )
    {
        StringBuilder builder = new StringBuilder();
        for( int i = 0; i < string.length(); i++ )
        {
            if( string.charAt(i) =='"')
            {
                builder.append("&quot;");
            }
            else 
            if( string.charAt(i) =='&')
            {
                builder.append("&amp;");
            }
            else 
            if( string.charAt(i) =='>')
            {
                builder.append("&gt;");
            }
            else
            if( string.charAt(i) =='<')
            {
                builder.append("&lt;");
            }
            else
            {
                builder.append( string.charAt(i) );
            }
        }
        return builder.toString();
    }
    
    @Override
    public final String getText()
    {
        return text;
    }
    
    public final String getOuterXml()
    {
        return outerXml != null ? outerXml.toString(): null;
    }
    

    @Override
    public void init()
    {
        // Needs parse to have run first, and appends to outerXml, so it runs once per element. A
        // leaf's text is escaped and the text field is replaced by the escaped form: "a & b"
        // becomes "a &amp; b".
        if( children == null || children.size() == 0 )
        {
            if( getText() != null )
            {
                String value = getText();
                StringBuilder builder = new StringBuilder();

                for( int i = 0; i < value.length(); i++ )
                {
                    if( value.charAt(i) =='&')
                    {
                        builder.append("&amp;");
                    }
                    else 
                    if( value.charAt(i) =='>')
                    {
                        builder.append("&gt;");
                    }
                    else
                    if( value.charAt(i) =='<')
                    {
                        builder.append("&lt;");
                    }
                    else
                    {
                        builder.append( value.charAt(i) );
                    }
                }
                value = builder.toString();

                outerXml.append( ">" ).append( value ).append( "</" ).append( tagName ).append( ">" );                
                text = value;
            }
            else
            {
                outerXml.append( "/>" );
            }
        }
        else
        {
            // Each child must be an XmlElement, or the cast fails; its outer XML is copied as it
            // stands at this moment.
            outerXml.append( ">" );
            for( BaseElement child : (List<BaseElement>) children )
            {
                outerXml.append( ( ( XmlElement ) child ).getOuterXml() );
            }
            outerXml.append( "</" ).append( tagName ).append( ">" );
        }
    }

    @Override
    public void parse( XmlPullParser xmlPullParser )
    {
        // Set before the try, so the name is recorded even if reading the namespaces fails.
        m_FullName = QualifiedName.create( xmlPullParser.getNamespace(), xmlPullParser.getName() );
        try
        {
            // An existing builder is reused, so a second parse call appends a second opening tag.
            if(outerXml == null)
            {
                outerXml = new StringBuilder();
            }
            tagName = xmlPullParser.getName();
            outerXml.append( "<" );
            if( xmlPullParser.getPrefix() != null && xmlPullParser.getPrefix().length() > 0 )
            {
                outerXml.append( xmlPullParser.getPrefix() ).append(":");
                tagName = xmlPullParser.getPrefix() + ":" + tagName;
            }
            outerXml.append(xmlPullParser.getName());


            int attrCount = xmlPullParser.getAttributeCount();
            if( attrCount != 0 )
            {
                // The table is replaced only when there are attributes; with none, the inherited
                // attributes field is left as it was.
                attributes = new Hashtable<String, String>();

                for( int i = 0; i < attrCount; ++i )
                {
                    outerXml.append(" ");
                    if( xmlPullParser.getAttributePrefix( i ) != null && xmlPullParser.getAttributePrefix( i ).length() > 0 )
                    {
                        outerXml.append(xmlPullParser.getAttributePrefix( i )).append(":");
                    }
                    String attributeName = xmlPullParser.getAttributeName( i );
                    String attributeValue = xmlPullParser.getAttributeValue( i );
                    outerXml.append( attributeName );
                    outerXml.append("=\"").append( escapeXmlText( attributeValue ) ).append("\"");
                    // The table key is the local name without its prefix, while the markup keeps
                    // the prefix; both name and value are interned.
                    attributes.put( attributeName.intern(), ( attributeValue ).intern() );
                    
                }
                
            }
            
            int depth = xmlPullParser.getDepth();
            
            // namespaces declared on this element itself
            int namespaceIndex = xmlPullParser.getNamespaceCount( depth - 1 );
            int namespaceEnd = xmlPullParser.getNamespaceCount( depth );
            for( ; namespaceIndex < namespaceEnd; namespaceIndex++ )
            {
                outerXml.append(" ");

                String prefix = xmlPullParser.getNamespacePrefix( namespaceIndex );
                String namespace = xmlPullParser.getNamespaceUri( namespaceIndex );
                
                outerXml.append( "xmlns" );
                // A default namespace has a null prefix and is written as a plain xmlns.
                if( prefix != null )
                {
                    outerXml.append( ":" ).append( prefix );
                }
                outerXml.append("=\"").append( namespace ).append("\"");
            }
        }
        catch( XmlPullParserException e )
        {
            // Parser errors are only printed; outerXml keeps whatever was appended before the
            // failure.
            e.printStackTrace();
        }
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void readExternal( ObjectInput in ) throws IOException
    {
        // Reads in the order writeExternal writes: header, mask, outerXml, tagName, then the
        // TextElement part through super.
        SerializationUtil.readHeader( serialVersionUID, this, in );

        // bit 0x1: outerXml, bit 0x2: tagName
        int mask = in.readInt();
        if( mask != 0 )
        {
            if( ( mask & 0x1 ) != 0 )
            {
                outerXml = ( StringBuilder ) SerializationUtil.readObject( in );
            }
            if( ( mask & 0x2 ) != 0 )
            {
                tagName = in.readUTF();
            }
        }

        super.readExternal( in );
    }

    @Override
    public void setAttribute( String attrName, String value )
    {
        // Only the text name is kept; any other name is ignored and the attribute table is not
        // changed.
        if( "text".equals( attrName ) )
        {
            text = value;
        }
    }
    
    @Override
    public void writeExternal( ObjectOutput out ) throws IOException
    {
        int mask = 0;
        if( outerXml != null )
        {
            mask = mask | 0x1;
        }
        if( tagName != null )
        {
            mask = mask | 0x2;
        }


        out.writeLong( serialVersionUID );
        out.writeInt( mask );
        if( mask != 0 )
        {
            if( ( mask & 0x1 ) != 0 )
            {
                out.writeObject( outerXml );
            }
            if( ( mask & 0x2 ) != 0 )
            {
                out.writeUTF( tagName );
            }
        }
        super.writeExternal( out );
    }

}
