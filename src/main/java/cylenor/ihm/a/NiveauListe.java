/*
 * Wraps a level number as a list item that displays its level name and compares equal to another
 * item or to a plain Integer holding the same number.
 */
package cylenor.ihm.a;

public class NiveauListe {
    
    private int valeur;
    
    public NiveauListe(int valeur) {
        this.valeur = valeur;
    }

    public int getValeur() {
        return valeur;
    }

    @Override
    public boolean equals(Object obj) {
        // Because an Integer is accepted, new NiveauListe(3).equals(3) is true, although
        // Integer.valueOf(3).equals(item) stays false.
        if (obj instanceof NiveauListe)
            return valeur == ((NiveauListe)obj).valeur;
        else if (obj instanceof Integer)
            return valeur == ((Integer)obj);
        else
            return false;
    }
    
    @Override
    public String toString() {
        return getLibelleNiveau(valeur);
    }
    
    /**
     * Only 1 to 5 have names, e.g. 3 gives Or; any other number falls through the switch to the
     * fallback label XXX.
     */
    public static String getLibelleNiveau(int niveau) {
        switch (niveau) {
            case (1) : return "Bronze";
            case (2) : return "Argent";
            case (3) : return "Or";
            case (4) : return "Platine";
            case (5) : return "Diamant";
        }
        return "XXX";
    }
    
    
}
