package unnamed;

/**
 * A document's root: gives its shared elements their ids and keeps them by id (getObject).
 */
public class DocumentModel extends ObjectRegistryElement
{
    private static final long serialVersionUID = 1L;

    public final IdGenerator idGenerator = new IdGenerator();

    public DocumentModel()
    {
        super( null );
    }

    public final void registerShared( SharedElement element, Integer id )
    {
        m_objIds.put( id, element );
    }
}
