/*
 * Element carrying a string value with an integer position.
 */
package unnamed;

public final class PositionedValue extends  BaseElement
{
    private static final long serialVersionUID = 1342422236L;

    public String m_value;
    
    public int m_position;
    
}
