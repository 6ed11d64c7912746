/*
 * Checked exception carrying only a message, plus a static int counter shared across the class.
 */
package cylenor;

public class ErreurReseau extends Exception
{
    public static int nombreErreurs;
    
    
    public ErreurReseau(String message)
    {
        super(message);
    }
    

}
