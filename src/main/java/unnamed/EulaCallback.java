package unnamed;

/**
 * Told when the user confirms an EulaDialog message.
 */
public interface EulaCallback
{
    void onConfirmed();
}
