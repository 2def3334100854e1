package unnamed;

/**
 * Element whose addChild drops the child, so children are never added through it.
 */
public final class NoChildElement extends BaseElement
{
    
    public NoChildElement( QualifiedName fullName )
    {
        super( fullName );
    }
    
    @Override
    public final void addChild( BaseElement child )
    {
        //Not adding a child in this class
    }
    
}
