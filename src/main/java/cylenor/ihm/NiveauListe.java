package cylenor.ihm;

/**
 * Classe fournissant l'indirection nécessaire pour remplir la liste de
 * niveaux min et max.
 * @see Regles
 */
public class NiveauListe
{
    /**
     * La valeur du niveau.
     */
    private int niveau;

    /**
     * Constructeur.
     * @param niveau la valeur du niveau.
     */
    public NiveauListe(int niveau) { this.niveau = niveau; }

    /**
     * Accesseur de la valeur du niveau.
     * @return la valeur du niveau.
     */
    public int getValeur() { return niveau; }

    @Override
    public boolean equals(Object o)
    {
        // Matching both NiveauListe and Integer lets a raw level value find its entry in the list;
        // the Integer comparison unboxes.
        if (o instanceof NiveauListe)
        {
            return niveau == ((NiveauListe) o).niveau;
        }
        else if (o instanceof Integer)
        {
            return niveau == (Integer) o;
        }
        return false;
    }

    /**
     * equals is overridden without hashCode, so hash-based collections cannot be relied on for
     * these entries.
     */
    @Override
    public String toString()
    {
        return getLibelleNiveau(niveau);
    }

    /**
     * Retourne le nom d'un niveau connaissant sa valeur.
     * @param niveau la valeur du niveau.
     * @return le nom du niveau.
     */
    public static String getLibelleNiveau(int niveau)
    {
        // Only levels 1 to 5 have a name; any other value, zero or negative included, gives "XXX".
        // Regles keeps its own copy of this table, so the two must be edited together.
        switch (niveau)
        {
        case 1: return "Bronze";
        case 2: return "Argent";
        case 3: return "Or";
        case 4: return "Platine";
        case 5: return "Diamant";
        }
        return "XXX";
    }
}
