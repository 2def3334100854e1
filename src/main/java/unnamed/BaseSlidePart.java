package unnamed;

/**
 * A slide, layout, master or notes part: a Part that resolves its related parts through the
 * package reader.
 */
public abstract class BaseSlidePart extends Part {

    protected final PackageReader packageReader;

    protected BaseSlidePart(PackageReader packageReader, Serializer serializer, PackagePart source) {
        super(serializer, source);
        this.packageReader = packageReader;
    }

}
