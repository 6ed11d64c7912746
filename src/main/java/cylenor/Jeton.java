/*
 * Represents one tile by id, valeur, couleur, lettre and joker flag, with helpers for copying,
 * display and ordering.
 */
package cylenor;

import java.io.Serializable;

/**
 * A tile. equals compares only id, while compareTo orders by lettre; hashCode is derived from id.
 */
public class Jeton implements Serializable, Cloneable, Comparable
{
    public int id;
    public int valeur;
    public String couleur;
    public String lettre;
    public boolean joker;
    private static final long serialVersionUID = 1L;


    public Jeton(int id, int valeur, String couleur, String lettre, boolean j)
    {
        this.id = id;
        this.valeur = valeur;
        this.couleur = couleur;
        this.joker = j;
        this.lettre = lettre;
    }
    /**
     * Reports "orange" as "vert" without changing the couleur field, which copie and other code
     * read directly.
     */
    public String getCouleur()
    {
        if(couleur.equals("orange"))
            return "vert";
        else
            return this.couleur;
    }
    /**
     * Makes a new Jeton with the same field values; it equals the original because the ids match.
     */
    public Jeton copie()
    {
        return new Jeton(id, valeur, couleur, lettre, joker);
    }
    /**
     * A joker shows as "*" plus lettre when Jeu.loopGuard is 0, otherwise as lettre alone; for
     * example, a joker with lettre "E" prints "*E".
     */
    public String toString()
    {
        String l = "";
        if(joker)
        {
            l = "*" + lettre;
            if(Jeu.loopGuard == 0) return l;
        }
        l = lettre;
        return l;
    }
    /**
     * A non-Jeton argument compares as 0.
     */
    public int compareTo(Object obj)
    {
        int vi = 0;
        if(obj instanceof Jeton == true)
        {
            Jeton autre = (Jeton)obj;
            vi = this.lettre.compareTo(autre.lettre);
        }
        return vi;
    }
    public boolean equals(Object obj)
    {
        if(obj instanceof Jeton == true)
        {
            return ((Jeton)obj).id == this.id;
        }
        return false;
    }
    public int hashCode()
    {
        return id;
    }
}
