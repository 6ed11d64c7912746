/*
 * Stores one player's tokens in a list and offers lookups, removal by id, a point total, and
 * searches for the highest-valued token by Jeton.getSomme. Adding skips null and ids already
 * present, so tokens added through ajouterJeton have distinct ids. The list passed to the
 * constructor is kept as given and is the same list getJetons returns.
 */
package cylenor.a;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * La plaquette est la grille de jeu d'un joueur.
 */
public class Plaquette implements Serializable {

    public ArrayList<Jeton> tab_jetons;
    public int lignes;
    public int colonnes;
    private static final long serialVersionUID = 1L;


    /**
     * lignes and colonnes are set to 2 and 15 for every instance, copies included.
     */
    public Plaquette(ArrayList<Jeton> tab_j) {
	lignes = 2;
	colonnes = 15;
	this.tab_jetons = tab_j;
    }

    public int nombreJetons() {
	return tab_jetons.size();
    }

    /**
     * Renvoie la somme de tout les jetons s'ils sont tous dedans.
     */
    public int totalPoints()
    {
	// A joker adds a flat 30 instead of its getSomme; an empty plaquette totals 0.
	int S = 0;
	for (int i = 0; i < tab_jetons.size(); i++)
	{
	    Jeton tmp_j = tab_jetons.get(i);// on recupere le jeton
	    if (!tmp_j.joker)
		S += tmp_j.getSomme();

	    else
		S += 30;// un joker vaut 30
	}

	return S;
    }
    public void ajouterJeton(Jeton j)
    {
    	if ((j != null) && (!contientJeton(j.id)))
    		tab_jetons.add(j);
    }

    public void enleverJeton(int id)
    {
	for (int i = 0; i < tab_jetons.size(); i++)
	{
	    Jeton j = tab_jetons.get(i);
	    if ((j != null) && (j.id == id))
		tab_jetons.remove(i);
	}
    }

    /**
     * If rep is null, or its id is still present after the removal, the plaquette just loses the
     * token with the given id.
     */
    public void remplaceJeton(int id, Jeton rep)
    {
	enleverJeton(id);
	ajouterJeton(rep);
    }

    public ArrayList<Jeton> getJetons() {
	return tab_jetons;
    }
    /**
     * Stops at the first missing id; an empty list gives true.
     */
    public boolean contientListeJeton(ArrayList<Jeton> l) {
	boolean reponse = true;
	for (int i = 0; i < l.size() && reponse; i++)	    
	    reponse = contientJeton(l.get(i).id);
	return reponse;
    }
	    
    public Jeton getJeton(int id)
    {
	Jeton res = null;
	for (int i = 0; i < tab_jetons.size() && res == null; i++)
	{
	    Jeton j = tab_jetons.get(i);
	    if ((j != null) && (j.id == id))
		res = j;
	}
	return res;
    }

    public boolean contientJeton(int id)
    {
	boolean res = false;
	for (int i = 0; i < tab_jetons.size() && !res; i++)
	{
	    if (tab_jetons.get(i).id == id)
		res = true;
	}
	return res;
    }

    /**
     * Cree une copie de la plaquette.
     */
    public Plaquette copie()
    {
	// The copy gets its own list, filled with the results of Jeton.copie.
	ArrayList<Jeton> new_tab_j = new ArrayList<Jeton>();
	for (int i = 0; i < tab_jetons.size(); i++)
		new_tab_j.add(tab_jetons.get(i).copie());
	return new Plaquette(new_tab_j);
    }

    /**
     * Retourne l'id du meilleur triple.
     */
    public int meilleurTriple()
    {
	// Ties keep the earliest token, since only a strictly larger sum replaces the current best; -1
	// means no triple was found.
	int px = -1;
	int maxi = -1;
	for (int i = 0; i < tab_jetons.size(); i++)
	{
	    Jeton j = tab_jetons.get(i);
	    if ((j.estUnTriple()) && (j.getSomme() > maxi))
	    {
			px = j.id;
			maxi = j.getSomme();
	    }
	}
	return px;
    }

    /**
     * Retourne le jeton le plus grand.
     */
    public int meilleurJeton()
    {
	// Same scan as meilleurTriple but over every token; returns -1 for an empty plaquette.
	int px = -1;
	int maxi = -1;

	for (int i = 0; i < tab_jetons.size(); i++)
	{
	    Jeton j = tab_jetons.get(i);
	    if (j.getSomme() > maxi)
	    {
			px = j.id;
			maxi = j.getSomme();
	    }
	}

	return px;
    }
}
