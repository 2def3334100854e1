/*
 * Process-wide slot list guarded by one lock and shared by every instance and subclass:
 * allocateSlot appends an empty slot and returns its index, putObject fills a slot and getObject
 * reads it. getObject treats a slot holding an Integer as a storage id, loads the object through
 * StorageHelper and writes it back over the id. Indexes must come from allocateSlot, since
 * ArrayList get and set reject indexes past the end.
 */
package unnamed;

import com.qo.android.filesystem.StorageHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class ObjectCache
{
    private static final Logger logger;
    private static final ArrayList m_objects;
    private static final Object m_lock;
    private ObjectStore objectStore;
    
    static {
        logger = Logger.getLogger(ObjectCache.class);
        m_objects = new ArrayList(16384);
        m_lock = new Object();
    }
    
    public ObjectCache() {
        this.objectStore = new ObjectStore();
    }
    
    public static int allocateSlot() {
        synchronized(ObjectCache.m_lock) {
            ObjectCache.m_objects.add(null);
            return ObjectCache.m_objects.size() - 1;
        }
    }
    
    public static Object getObject(final Integer index) {
        Object result;
        if (index == null) {
            result = null;
        }
        else {
            final Object slot;
            synchronized (ObjectCache.m_lock) {
                slot = ObjectCache.m_objects.get(index);
            }
            result = slot;
            // an Integer in a slot is a storage id; load the object and keep it in the slot
            if (slot instanceof Integer) {
                final Object loaded = StorageHelper.loadObject((Integer)slot);
                // When loading yields null, the Integer stays in the slot and is returned as is.
                if (loaded != null) {
                    synchronized (ObjectCache.m_lock) {
                        ObjectCache.m_objects.set(index, loaded);
                        result = loaded;
                    }
                }
            }
        }
        return result;
    }
    
    public static void putObject(final Integer index, final Serializable value) {
        synchronized (ObjectCache.m_lock) {
            ObjectCache.m_objects.set(index, value);
        }
    }
}
