/*
 * Holds the draw pile as a list of Jeton objects. The constructor builds tokens with ids 1 to 56
 * through the static getJeton factory, then shuffles them with melange. piocher shuffles again and
 * removes the token at a random index, retirerJeton removes by id, and ajouterJeton appends a
 * token back. Each removal and each shuffle assigns a new list to tab_jetons instead of editing
 * the old one, so a list reference taken from the field before such a call no longer reflects the
 * pile.
 */
package cylenor.a;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * La pioche est constituee de tout les jetons pas encore ateris dans un joueur.
 */
public class Pioche implements Serializable {

    public ArrayList<Jeton> tab_jetons;
    private static final long serialVersionUID = 1L;
    public static int ID_JOKER_1 = 600;
    public static int ID_JOKER_2 = 601;

    /**
     * Adds getJeton(1) through getJeton(56) in order, so the pile starts with 56 tokens and one
     * token per id before the shuffle.
     */
    public Pioche(String langue, String typeJeu, int nbJoueurs)
    {
	tab_jetons = new ArrayList<Jeton>();

	tab_jetons.add(getJeton(1));
	tab_jetons.add(getJeton(2));
	tab_jetons.add(getJeton(3));
	tab_jetons.add(getJeton(4));
	tab_jetons.add(getJeton(5));
	tab_jetons.add(getJeton(6));
	tab_jetons.add(getJeton(7));
	tab_jetons.add(getJeton(8));
	tab_jetons.add(getJeton(9));
	tab_jetons.add(getJeton(10));
	tab_jetons.add(getJeton(11));
	tab_jetons.add(getJeton(12));
	tab_jetons.add(getJeton(13));
	tab_jetons.add(getJeton(14));
	tab_jetons.add(getJeton(15));
	tab_jetons.add(getJeton(16));
	tab_jetons.add(getJeton(17));
	tab_jetons.add(getJeton(18));
	tab_jetons.add(getJeton(19));
	tab_jetons.add(getJeton(20));
	tab_jetons.add(getJeton(21));
	tab_jetons.add(getJeton(22));
	tab_jetons.add(getJeton(23));
	tab_jetons.add(getJeton(24));
	tab_jetons.add(getJeton(25));
	tab_jetons.add(getJeton(26));
	tab_jetons.add(getJeton(27));
	tab_jetons.add(getJeton(28));
	tab_jetons.add(getJeton(29));
	tab_jetons.add(getJeton(30));
	tab_jetons.add(getJeton(31));
	tab_jetons.add(getJeton(32));
	tab_jetons.add(getJeton(33));
	tab_jetons.add(getJeton(34));
	tab_jetons.add(getJeton(35));
	tab_jetons.add(getJeton(36));
	tab_jetons.add(getJeton(37));
	tab_jetons.add(getJeton(38));
	tab_jetons.add(getJeton(39));
	tab_jetons.add(getJeton(40));
	tab_jetons.add(getJeton(41));
	tab_jetons.add(getJeton(42));
	tab_jetons.add(getJeton(43));
	tab_jetons.add(getJeton(44));
	tab_jetons.add(getJeton(45));
	tab_jetons.add(getJeton(46));
	tab_jetons.add(getJeton(47));
	tab_jetons.add(getJeton(48));
	tab_jetons.add(getJeton(49));
	tab_jetons.add(getJeton(50));
	tab_jetons.add(getJeton(51));
	tab_jetons.add(getJeton(52));
	tab_jetons.add(getJeton(53));
	tab_jetons.add(getJeton(54));
	tab_jetons.add(getJeton(55));
	tab_jetons.add(getJeton(56));

	melange();
    }

    /**
     * Retourne le nombre jetons dans la pioche.
     */
    public int nombreJetons()
    {
	return tab_jetons.size();
    }

    /**
     * Pioche un jeton au hazard
     */
    public Jeton piocher()
    {
	// Checked before melange, which cannot handle an empty list.
	if (tab_jetons.size() == 0)
	    return null; // la pioche est vide

	melange(); // melange la pioche
	int indice = new Random().nextInt(nombreJetons()); // on cree une pioche
							   // temporaire sans
							   // l'indice ciblé.
	Jeton j = tab_jetons.get(indice);
	// Rebuilds the list without the chosen index: with three tokens [a, b, c] and indice 1, b is
	// returned and the pile becomes [a, c].
	ArrayList<Jeton> tab = new ArrayList<Jeton>();
	for (int i = 0; i < tab_jetons.size(); i++)
	{
	    if (i != indice)
			tab.add(tab_jetons.get(i));
	}
	tab_jetons = tab;
	return j;// retourne celui a l'indice hasardeux que vous avez retire
    }

    /**
     * Retire de la pioche le jeton ayant l'identifiant donne.
     */
    public Jeton retirerJeton(int id)
    {
	// Every token whose id equals the argument is dropped. If several match, the last one met is
	// returned. If none match, the result is null and the new list holds the same tokens.
	Jeton res = null;
	// creation d'une nouvelle pioche
	ArrayList<Jeton> tab = new ArrayList<Jeton>();
	for (int i = 0; i < tab_jetons.size(); i++)
	{
	    Jeton j = tab_jetons.get(i);
	    if (j.id != id)
	    {
			tab.add(j);
	    } else
	    {
			res = j;
	    }
	}
	tab_jetons = tab;
	return res;
    }

    /**
     * ajoute a la fin.
     */
    public void ajouterJeton(Jeton j)
    {
	// Appends with no check for null or for an id already in the pile.
	tab_jetons.add(j);
    }

    /**
     * Melange la pioche.
     */
    public void melange()
    {
	int j;

	// Works on a copy so that tokens can be taken out one by one while the result is built in a
	// fresh list. ArrayList.clone is shallow, so the Jeton objects themselves are shared.
	ArrayList<Jeton> to_keep = (ArrayList<Jeton>) tab_jetons.clone(); // on
									  // garde
									  // nos
									  // jetons
									  // dans
									  // une
									  // variable
	 
	int size = to_keep.size();// nombre d'elem
	tab_jetons = new ArrayList<Jeton>(size);

	// The bound size - i - 1 stays at least 1 because i never exceeds size - 2, which keeps
	// randomInt from dividing by zero. The one token left after the loop is appended by the line
	// below.
	for (int i = 0; i < size - 1; i++)
	{
	    j = randomInt((size - i - 1));// entre 0 et les nb nj restants
	    tab_jetons.add(to_keep.get(j));
	    to_keep.remove(j);
	}
	// On an empty pile the loop adds nothing and the copy has no element 0, so this line throws
	// IndexOutOfBoundsException.
	tab_jetons.add(to_keep.get(0));
    }

    /**
     * Seeds a new Random with the current time in milliseconds, takes nextInt() modulo bound, and
     * negates a negative remainder, giving a value in 0..bound-1. For example, a raw value of -7
     * with bound 3 gives -1, which is returned as 1. A bound of 0 throws ArithmeticException.
     */
    public int randomInt(int bound) {
	long time = Calendar.getInstance().getTimeInMillis();
	Random generateur = new Random(time);
	int valeur = generateur.nextInt() % bound;
	if (valeur < 0)
	    valeur = -valeur;
	return valeur;
    }
    /**
     * Static factory that maps each id from 1 to 56 to a new Jeton built with that id, three small
     * integers and false. Any other id, including both joker ids, gives null. Each call returns a
     * fresh instance.
     */
    public static Jeton getJeton(int id)
    {
	switch (id)
	{
	    case 1:
		return (new Jeton(1, 0, 0, 0, false));
	    case 2:
		return (new Jeton(2, 0, 0, 1, false));
	    case 3:
		return (new Jeton(3, 0, 0, 2, false));
	    case 4:
		return (new Jeton(4, 0, 0, 4, false));
	    case 5:
		return (new Jeton(5, 0, 0, 5, false));
	    case 6:
		return (new Jeton(6, 0, 1, 1, false));
	    case 7:
		return (new Jeton(7, 0, 1, 2, false));
	    case 8:
		return (new Jeton(8, 0, 1, 3, false));
	    case 9:
		return (new Jeton(9, 0, 1, 4, false));
	    case 10:
		return (new Jeton(10, 0, 1, 5, false));
	    case 11:
		return (new Jeton(11, 0, 2, 2, false));
	    case 12:
		return (new Jeton(12, 0, 2, 3, false));
	    case 13:
		return (new Jeton(13, 0, 2, 4, false));
	    case 14:
		return (new Jeton(14, 0, 2, 5, false));
	    case 15:
		return (new Jeton(15, 0, 3, 3, false));
	    case 16:
		return (new Jeton(16, 0, 3, 4, false));
	    case 17:
		return (new Jeton(17, 0, 3, 5, false));
	    case 18:
		return (new Jeton(18, 0, 4, 4, false));
	    case 19:
		return (new Jeton(19, 0, 4, 5, false));
	    case 20:
		return (new Jeton(20, 0, 5, 5, false));
	    case 21:
		return (new Jeton(21, 1, 1, 1, false));
	    case 22:
		return (new Jeton(22, 1, 1, 2, false));
	    case 23:
		return (new Jeton(23, 1, 1, 3, false));
	    case 24:
		return (new Jeton(24, 1, 1, 4, false));
	    case 25:
		return (new Jeton(25, 1, 1, 5, false));
	    case 26:
		return (new Jeton(26, 1, 2, 2, false));
	    case 27:
		return (new Jeton(27, 1, 2, 3, false));
	    case 28:
		return (new Jeton(28, 1, 2, 4, false));
	    case 29:
		return (new Jeton(29, 1, 2, 5, false));
	    case 30:
		return (new Jeton(30, 1, 3, 3, false));
	    case 31:
		return (new Jeton(31, 1, 3, 4, false));
	    case 32:
		return (new Jeton(32, 1, 3, 5, false));
	    case 33:
		return (new Jeton(33, 1, 4, 4, false));
	    case 34:
		return (new Jeton(34, 1, 4, 5, false));
	    case 35:
		return (new Jeton(35, 1, 5, 5, false));
	    case 36:
		return (new Jeton(36, 2, 2, 2, false));
	    case 37:
		return (new Jeton(37, 2, 2, 3, false));
	    case 38:
		return (new Jeton(38, 2, 2, 4, false));
	    case 39:
		return (new Jeton(39, 2, 2, 5, false));
	    case 40:
		return (new Jeton(40, 2, 3, 3, false));
	    case 41:
		return (new Jeton(41, 2, 3, 4, false));
	    case 42:
		return (new Jeton(42, 2, 3, 5, false));
	    case 43:
		return (new Jeton(43, 2, 4, 4, false));
	    case 44:
		return (new Jeton(44, 2, 4, 5, false));
	    case 45:
		return (new Jeton(45, 2, 5, 5, false));
	    case 46:
		return (new Jeton(46, 3, 3, 3, false));
	    case 47:
		return (new Jeton(47, 3, 3, 4, false));
	    case 48:
		return (new Jeton(48, 3, 3, 5, false));
	    case 49:
		return (new Jeton(49, 3, 4, 4, false));
	    case 50:
		return (new Jeton(50, 3, 4, 5, false));
	    case 51:
		return (new Jeton(51, 3, 5, 5, false));
	    case 52:
		return (new Jeton(52, 4, 4, 4, false));
	    case 53:
		return (new Jeton(53, 4, 4, 5, false));
	    case 54:
		return (new Jeton(54, 4, 5, 5, false));
	    case 55:
		return (new Jeton(55, 5, 5, 5, false));

	    case 56:
		return (new Jeton(56, 0, 0, 3, false));

	}

	return (null);
    }
}
