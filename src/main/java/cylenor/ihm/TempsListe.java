package cylenor.ihm;

/**
 * Cette classe fournit une indirection permettant de remplir la liste des
 * délais possible par action.
 * @see Regles
 */
public class TempsListe
{
    /**
     * Le délai en secondes.
     */
    private int temps;

    /**
     * Constructeur prenant en paramètre le délai en secondes.
     * @param temps le délai en secondes.
     */
    public TempsListe(int temps)
    {
        this.temps = temps;
    }

    /**
     * Accesseur du délai en secondes.
     * @return le délai en secondes.
     */
    public int getValeur()
    {
        return temps;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof TempsListe)
        {
            return temps == ((TempsListe) o).temps;
        }
        else if (o instanceof Integer)
        {
            // Comparing with a raw Integer lets a stored delay select its entry in the list.
            return temps == (Integer) o;
        }
        return false;
    }

    /**
     * equals is overridden without hashCode, so hash-based lookups may miss equal entries.
     */
    @Override
    public String toString()
    {
        return getTemps(temps);
    }

    /**
     * Le libellé d'un délai exprimé en secondes.
     * @param temps le délai en secondes.
     * @return le libellé du délai.
     */
    public static String getTemps(int temps)
    {
        // Offers 30, 45, 60, 90 and 120 seconds; any other value shows "XXX".
        switch (temps)
        {
        case  30: return "30 secondes";
        case  45: return "45 secondes";
        case  60: return "1 minute";
        case  90: return "1 minute 30";
        case 120: return "2 minutes";
        }
        return "XXX";
    }
}
