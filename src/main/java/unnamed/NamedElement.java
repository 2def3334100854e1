/*
 * Holds an element's qualified name; getLocalName returns null instead of failing when no name is
 * set, as after the no-argument constructor.
 */
package unnamed;

public class NamedElement
{
    protected QualifiedName m_FullName;
    
    public NamedElement()
    {
    }
    
    public NamedElement( QualifiedName element )
    {
        m_FullName = element;
    }
    
    public QualifiedName getFullName()
    {
        return m_FullName;
    }
    
    public String getLocalName()
    {
        return m_FullName != null ? m_FullName.getLocalName() : null;
    }
    
    public void setFullName( QualifiedName value )
    {
        m_FullName = value;
    }

}
