/*
 * Checked exception that carries only a numeric message identifier.
 */
package unnamed;

public final class MessageException extends Exception
{
    public int messageID;

    public MessageException( int messageID )
    {
        this.messageID = messageID;
    }
}
