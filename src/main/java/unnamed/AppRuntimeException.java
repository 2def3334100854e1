/*
 * Unchecked exception whose only constructor sets no message and no cause.
 */
package unnamed;

public final class AppRuntimeException extends RuntimeException
{

    private static final long serialVersionUID = 1L;

    public AppRuntimeException()
    {
    }
}
