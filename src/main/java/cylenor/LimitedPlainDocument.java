package cylenor;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain document that cuts inserted text so it stays within taille_max characters.
 */
public class LimitedPlainDocument extends PlainDocument
{
    int taille_max;
    public LimitedPlainDocument(int taille_max)
    {
        super();
        this.taille_max = taille_max;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
    {
        // Example: with taille_max 10 and 7 characters already present, inserting "abcdef" keeps "abc".
        // A document already past the limit gives a negative l, and substring throws.
        int l = str.length();
        if((getLength() + l) > taille_max )
            l = taille_max - getLength();
        super.insertString(offset, str.substring(0, l), a);
    }
}
