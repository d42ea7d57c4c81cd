/*
 * Stand-in: the mining server's checked exception, which can't be had here.
 */
package spadashared;

public class SpadaException extends Exception
{
    public SpadaException(String message)
    {
        super(message);
    }
}
