package unnamed;

/**
 * A named logger; ObjectCache keeps one.
 */
public final class Logger
{
    private final String m_name;

    private Logger( String name )
    {
        m_name = name;
    }

    public static Logger getLogger( Class owner )
    {
        return new Logger( owner.getSimpleName() );
    }
}
