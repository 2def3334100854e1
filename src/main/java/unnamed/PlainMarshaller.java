/*
 * Marshaller subclass adding only a public static INSTANCE field, unset here.
 */
package unnamed;

public final class PlainMarshaller extends Marshaller {

    public static PlainMarshaller INSTANCE;

}
