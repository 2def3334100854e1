package unnamed;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;

/**
 * Reading side of the elements' Externalizable data: each part starts with its class's version.
 */
public final class SerializationUtil
{
    private SerializationUtil()
    {
    }

    /**
     * Reads the version written first and throws when it is not the class's own.
     */
    public static void readHeader( long serialVersionUID, Object target, ObjectInput in ) throws IOException
    {
        long version = in.readLong();
        if( version != serialVersionUID )
        {
            throw new InvalidClassException( target.getClass().getName(), "version " + version + ", expected " + serialVersionUID );
        }
    }

    public static Object readObject( ObjectInput in ) throws IOException
    {
        try
        {
            return in.readObject();
        }
        catch( ClassNotFoundException e )
        {
            IOException ioe = new IOException( e.getMessage() );
            ioe.initCause( e );
            throw ioe;
        }
    }
}
