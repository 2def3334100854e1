/*
 * Immutable key for comparing parsed element names; create builds a new object each time, so
 * compare with equals, not ==.
 */
package unnamed;

import java.io.Serializable;

/**
 * An XML name: its namespace URI (null or "" for none) and local name. Two names are equal when
 * both parts are.
 */
public final class QualifiedName implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String namespace;
    private final String localName;

    private QualifiedName( String namespace, String localName )
    {
        // Null becomes "", so a null namespace equals an empty one and equals and hashCode need no
        // null check.
        this.namespace = namespace == null ? "" : namespace;
        this.localName = localName;
    }

    public static QualifiedName create( String namespace, String localName )
    {
        return new QualifiedName( namespace, localName );
    }

    public String getNamespace()
    {
        return namespace;
    }

    public String getLocalName()
    {
        return localName;
    }

    public boolean equals( Object o )
    {
        if( !( o instanceof QualifiedName ) )
        {
            return false;
        }
        QualifiedName other = ( QualifiedName ) o;
        return namespace.equals( other.namespace )
            && ( localName == null ? other.localName == null : localName.equals( other.localName ) );
    }

    public int hashCode()
    {
        // Hashes the same fields equals compares, with a null local name counting as 0.
        return namespace.hashCode() * 31 + ( localName == null ? 0 : localName.hashCode() );
    }

    public String toString()
    {
        // Namespace "ns" and name "a" give "{ns}a"; with no namespace only "a" is returned.
        return namespace.length() == 0 ? localName : "{" + namespace + "}" + localName;
    }
}
