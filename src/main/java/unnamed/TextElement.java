/*
 * Holds an element's text and serializes it by hand: a long version number, then an int bit mask,
 * then the text only when its bit is set.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TextElement extends BaseElement implements Externalizable
{
    private static final long serialVersionUID = 2349015172661188917L;
    
    protected String text;
    
    public String getText()
    {
        return text;
    }
    
    @Override
    public void readExternal( ObjectInput in ) throws IOException
    {
        SerializationUtil.readHeader( serialVersionUID, this, in );
        
        // bit 0x1: text is present
        int mask = in.readInt();
        // A mask of zero leaves text untouched, so a null text comes back as null.
        if( mask != 0 )
        {
            
            if( ( mask & 0x1 ) != 0 )
            {
                text = in.readUTF();
            }
        }

    }
   
        
    @Override
    public void writeExternal( ObjectOutput out ) throws IOException
    {
        int mask = 0;
        if( text != null )
        {
            mask = mask | 0x1;
        }

        // The version number goes first, matching the header that readExternal passes to
        // SerializationUtil.readHeader; writing and reading must keep the same order.
        out.writeLong( serialVersionUID );

        out.writeInt( mask );
        if( mask != 0 )
        {
            if( ( mask & 0x1 ) != 0 )
            {
                out.writeUTF( text );
            }
        }
    }
    
}
