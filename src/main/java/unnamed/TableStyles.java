/*
 * Table-style part parsed eagerly. The constructor deserializes the style list, keeps the first
 * result and closes the stream, and loadData just returns that cached list.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class to hold styles of {@code TableElement}.
 */
public final class TableStyles extends Part {
    
    private TableStyleList styles;

    public TableStyles(PackagePart source) throws IOException {
        super(TableStylesSerializer.getInstance(), source);
        InputStream is = super.source.openStream();
        try {
            this.styles = (TableStyleList) TableStylesSerializer.getInstance().deserialize(is).get(0);
        } finally {
            is.close();
        }
        // Links the list back to this part.
        styles.setPart(this);
    }

    @Override
    protected final RootElement loadData() {
        return styles;
    }

}
