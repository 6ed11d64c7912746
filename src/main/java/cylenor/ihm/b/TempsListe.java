/*
 * Wraps a turn length in seconds so that its text form is the label from getTemps, and lets it
 * compare equal to another wrapper or a plain Integer holding the same value.
 */
package cylenor.ihm.b;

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
        if (obj instanceof TempsListe)
        {
            return (this.valeur == ((TempsListe)obj).valeur);
        }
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
        return getTemps(valeur);
    }

    /** Methode permettant de recuperer le libelle du temps d'un tour */
    public static String getTemps(int temps)
    {
        // Only 30, 45, 60 and 90 have labels, so 90 gives "1 minute 30"; any other number gets the
        // default placeholder.
        switch (temps)
        {
            case 30:	return "30 secondes";
            case 45:	return "45 secondes";
            case 60:	return "1 minute";
            case 90:	return "1 minute 30";
            default:	return "XXX";
        }
    }
}
