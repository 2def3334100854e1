package unnamed;

import java.io.Serializable;

/**
 * Hands out a document's shared ids: 0, 1, 2, ...
 */
public final class IdGenerator implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int m_next;

    public synchronized int nextId()
    {
        return m_next++;
    }
}
