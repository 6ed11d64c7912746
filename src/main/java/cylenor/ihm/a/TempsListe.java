/*
 * Wraps a time in seconds as a list item that shows readable text and compares equal to another
 * item or to a plain Integer holding the same value.
 */
package cylenor.ihm.a;

public class TempsListe {
    
    private int valeur;
    
    public TempsListe(int valeur) {
        this.valeur = valeur;
    }

    public int getValeur() {
        return valeur;
    }

    @Override
    public boolean equals(Object obj) {
        // The Integer branch makes new TempsListe(45).equals(45) true, although the reverse
        // Integer.equals call is false.
        if (obj instanceof TempsListe)
            return valeur == ((TempsListe)obj).valeur;
        else if (obj instanceof Integer)
            return valeur == ((Integer)obj);
        else
            return false;
    }
    
    @Override
    public String toString() {
        return getTemps(valeur);
    }
    
    /**
     * Only 30, 45, 60 and 90 have labels, e.g. 90 becomes 1 minute 30; any other value gives XXX.
     */
    public static String getTemps(int temps) {
        switch (temps) {
            case (30) : return "30 secondes";
            case (45) : return "45 secondes";
            case (60) : return "1 minute";
            case (90) : return "1 minute 30";
            default : return "XXX";
        }
    }
    
    
}
