package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A part of the package together with the data parsed from it. The data is parsed on first use
 * and kept until the part is released.
 */
public abstract class BasePart {

    protected final PackagePart source;

    private RootElement data;

    protected BasePart(PackagePart source) {
        this.source = source;
    }

    protected abstract RootElement loadData() throws IOException;

    /**
     * Returns the parsed data; a part that can't be read or parsed throws UncheckedIOException.
     */
    public final RootElement getData() {
        if (data == null) {
            try {
                data = loadData();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return data;
    }

    public final boolean isDataLoaded() {
        return data != null;
    }

    /**
     * Drops the parsed data; it is parsed again when next asked for.
     */
    public final void release() {
        onRelease();
    }

    protected void onRelease() {
        data = null;
    }

}
