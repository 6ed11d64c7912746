/*
 * Splits a string on one separator character, and a separator right after the escape character
 * (backslash by default) stays part of the token. The escape characters are kept in the returned
 * tokens. It tracks its own position in texte and does not use the StringTokenizer state set up by
 * super. Consecutive separators give empty tokens, a trailing separator gives no extra token, and
 * nextToken returns null once the text is used up.
 */
package cylenor;

import java.util.StringTokenizer;

public class EscapedStringTokenizer extends StringTokenizer
{
    private String texte = "";
    
    private char separateur = ' ';
    
    private char caractereEchappement = '\\';
    
    private int position = 0;
    
    
    
    public EscapedStringTokenizer(String texte, char separateur)
    {
        super(texte);
        this.texte = texte;
        this.separateur = separateur;
    }
    
    public EscapedStringTokenizer(String texte,
                                  char separateur,
                                  char caractereEchappement)
    {
        super(texte);
        this.texte = texte;
        this.separateur = separateur;
        this.caractereEchappement = caractereEchappement;
    }

    public String nextToken() { return nextToken(separateur); }
    
    /**
     * Counts unescaped separators plus one, without moving position; for a;b; it returns 3, while
     * nextToken yields only a and b.
     */
    public int countTokens()
    {
        int rv = 1, index = 0;
        
        while ( (index = texte.indexOf(this.separateur, index)) != -1 ) {
            if ( !escaped(index) ) {
                rv++;
            }
            
            if ( ++index >= texte.length() )
                break;
        }
        
        return rv;
    }
    
    public Object nextElement() { return nextToken(); }
    
    public boolean hasMoreTokens() { return position < texte.length(); }

    public boolean hasMoreElements() { return hasMoreTokens(); }
    
    /**
     * Uses only the first character of s; an empty s returns the whole text and leaves position
     * unchanged.
     */
    public String nextToken(String s) {
        if ( s.length() != 0 ) {
            return nextToken(s.charAt(0));
        }
        else {
            return this.texte;
        }
    }
    
    public String nextToken(char delim)
    {
        if( !hasMoreTokens() ) return null;

        String sub = texte.substring(position);
        int index = indexOf(sub, 0, delim);

        if ( index == -1 )
            index = sub.length();

        // Moves past the delimiter; when none was found, this puts position beyond the end, so
        // hasMoreTokens becomes false.
        position = position + index + 1;
        return sub.substring(0, index);
    }
    
    // Cherche le délimiteur en sautant ceux précédés du caractère d'échappement
    private int indexOf(String str, int offset, char delim)
    {
        int index = str.indexOf(delim, offset);
        // A delimiter at index 0 never counts as escaped. Otherwise, if the preceding character is
        // the escape character, the search resumes after it, so a\;b;c gives the token a\;b.
        if ( index > 0 && str.charAt(index - 1) == caractereEchappement ) {
            index = indexOf(str, index + 1, delim);
        }
        
        return index;
    }
    
    // Un caractère est échappé s'il est précédé d'un nombre impair de caractères d'échappement
    private boolean escaped(int position)
    {
        boolean vFP = Fonctions.breakLoops;
        if ( position == 0 ) {
            return false;
        }
        
        int count = 0, index = position - 1;
        while ( index > -1 && texte.charAt(index) == caractereEchappement ) {
            index--;
            if ( vFP )
                break;
        }
        
        return ( ((position - index) % 2) != 1 );
        
    }
    
    /**
     * Returns the unread remainder, or an empty string once everything has been consumed.
     */
    public String getRest() {
        if (position < texte.length()) {
            return texte.substring(position);
        }
        else {
            return "";
        }
    }

}
