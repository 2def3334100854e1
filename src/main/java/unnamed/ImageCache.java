/*
 * Loads the images a package part links to and indexes them by relationship id. The constructor
 * first hands the base Part a shared serializer, created on first use. It then asks the source for
 * its image relationship ids and resolves each one through the package reader.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final class ImageCache extends Part {
    
    private final PackageReader packageReader;
    
    public HashMap images = new HashMap();

    public ImageCache(PackageReader packageReader, PackagePart source)
            throws IOException, XmlPullParserException {
        super(ImageCacheSerializer.INSTANCE != null
                ? ImageCacheSerializer.INSTANCE
                : (ImageCacheSerializer.INSTANCE = new ImageCacheSerializer()), source);
        this.packageReader = packageReader;
        
        // A null list, meaning no image relationships, leaves the map empty.
        List images = source.getRelationshipIds(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
        if (images != null) {
            Iterator iterator = images.iterator();
            while (iterator.hasNext()) {
                String id = (String) iterator.next();
                ImagePart image = (ImagePart) packageReader.getPart(this,
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", id);
                this.images.put(id, image);
            }
        }
    }
    
}
