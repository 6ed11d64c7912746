package cylenor.ihm.lobby;

import java.util.Comparator;
import java.util.Vector;

/**
 * Classe utilitaire pouvant être appelée par n'importe quelle table où l'on doit faire un tri sur des colonnes.
 * 
 */
public class ColumnSorter implements Comparator
{

    /**
     * Sorts table rows stored as Vectors by the value in one column.
     */
    int columnIndex;
    boolean ascending;

    public ColumnSorter(int columnIndex, boolean ascending)
    {
        super();
        this.columnIndex = columnIndex;
        this.ascending = ascending;
    }

    /**
     * Empty strings count as null, and nulls always sort last whatever the direction.
     * Non-Comparable values are compared by their toString().
     */
    public int compare(Object a, Object b)
    {

        Vector<?> va = (Vector<?>) a;
        Vector<?> vb = (Vector<?>) b;

        Object oa = va.get(this.columnIndex);
        Object ob = vb.get(this.columnIndex);

        // Traitement spécial chaines vides.
        if (oa instanceof String)
        {
            if (((String) oa).length() == 0)
                oa = null;
        }
        if (ob instanceof String)
        {
            if (((String) ob).length() == 0)
                ob = null;
        }

        // Cas d'éléments "null".
        if (oa == null && ob == null)
        {
            return 0;
        }
        else if (oa == null)
        { // Si le premier est null.
            return 1;
        }
        else if (ob == null)
        {
            return -1;
        }
        else
        { // Si les deux sont non "null".

            // Only oa is tested; if the two values are of different Comparable types, compareTo
            // may throw ClassCastException.
            if (oa instanceof Comparable)
            {
                if (this.ascending)
                    return ((Comparable) oa).compareTo(ob);
                else
                    return ((Comparable) ob).compareTo(oa);
            }
            else
            {
                if (this.ascending)
                    return oa.toString().compareTo(ob.toString());
                else
                    return ob.toString().compareTo(oa.toString());
            }

        }

    }

}
