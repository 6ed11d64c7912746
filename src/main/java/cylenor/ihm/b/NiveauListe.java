/*
 * Wraps a level number so that its text form is the label from getLibelleNiveau, and lets it
 * compare equal to either another wrapper or a plain Integer holding the same value.
 */
package cylenor.ihm.b;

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
        if (obj instanceof NiveauListe)
        {
            return (this.valeur == ((NiveauListe)obj).valeur);
        }
        // Comparing with a boxed number also works: new NiveauListe(3).equals(3) is true, while an
        // argument of any other type gives false.
        if (obj instanceof Integer)
        {
            return (this.valeur == (Integer)obj);
        }
        else
        {
            return false;
        }
    }

    @Override
    public String toString() {
        return getLibelleNiveau(valeur);
    }

    /** Methode permettant de recuperer le libelle d'un niveau */
    public static String getLibelleNiveau(int niveau) {
        switch (niveau)
        {
            case 1: return "Bronze";
            case 2: return "Argent";
            case 3: return "Or";
            case 4: return "Platine";
            case 5: return "Diamant";
            default:	return "XXX";
        }
    }
}
