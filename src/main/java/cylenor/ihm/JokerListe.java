package cylenor.ihm;

/**
 * Cette classe fournit l'indirection pour remplir la liste des types de joker.
 * @see Regles
 */
public class JokerListe
{
    /**
     * L'intitulé du joker.
     */
    String valeur;

    /**
     * Constructeur.
     * @param valeur l'intitulé du joker.
     */
    public JokerListe(String valeur)
    {
        this.valeur = valeur;
    }

    /**
     * Accesseur de l'intitulé
     * @return l'intitulé du joker.
     */
    public String getValeur()
    {
        return valeur;
    }

    /**
     * equals is overridden without hashCode, so two equal entries may land in different buckets of
     * a hash-based collection.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof JokerListe)
        {
            return valeur.equals(((JokerListe) o).valeur);
        }
        return false;
    }

    @Override
    public String toString()
    {
        // Only the exact value "en" gives "Support ou table"; every other value, empty string
        // included, shows "Support". A null valeur throws here.
        if (valeur.equals("en")) return "Support ou table";
        else return "Support";
    }
}
