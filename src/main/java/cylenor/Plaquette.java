/*
 * Holds a set of tiles in a list shared with whoever built it, and offers lookups by id, add and
 * remove operations, a point total and a tile-by-tile copy. Adding skips null tiles and any id
 * that is already present.
 */
package cylenor;

import java.io.Serializable;
import java.util.ArrayList;

public class Plaquette implements Serializable{

	private static final long serialVersionUID = 1L;
    public ArrayList<Jeton> tab_jetons;
    

    public int lignes=4;
    public int colonnes=21;
    public ArrayList<Jeton> liste_echange_jetons;
    
    /**
     * Keeps the given list itself, not a copy, so changes made here show up in the caller's list
     * and vice versa.
     */
    public Plaquette(ArrayList<Jeton> tab_jetons){
    	this.tab_jetons = tab_jetons ;
    	liste_echange_jetons = new ArrayList<Jeton>();
    }
    
    public int nombreJetons()
    {
    	return(tab_jetons.size());
    }
    
    public int totalPoints()
    {
    	int score=0 ;
    	for(int i=0;i<tab_jetons.size();i++)
    	{
    		Jeton jeton = tab_jetons.get(i);
    		if(jeton.joker) {
    			// A joker counts 30 whatever its valeur; for example, tiles worth 1 and 2 plus a
    			// joker total 33.
    			score+=30;
    		}
    		else
    		{
    			score+=jeton.valeur;
    		}
    	}
    	return(score);
    }
    
    public void ajouterJeton(Jeton t){
    	if((t!=null)&&!contientJeton(t.id))
    		tab_jetons.add(t);
    }
    
    /**
     * After a removal the next element shifts into slot i and is skipped, so of two adjacent tiles
     * with the same id only the first is removed.
     */
    public void enleverJeton(int id){
    	for(int i=0;i<tab_jetons.size();i++)
    	{
    		Jeton jeton = tab_jetons.get(i);
    		if(jeton!=null&&jeton.id==id)
    			tab_jetons.remove(i);
    	}
    }
    
    /**
     * A null jeton, or one whose id is still present, is not added, which leaves a plain removal.
     */
    public void remplaceJeton(int id,Jeton jeton){
    	enleverJeton(id);
    	ajouterJeton(jeton);
    }
    

       
    /**
     * Cette fonction renvoie la liste des jetons dans une plaquette
     */
    public ArrayList<Jeton> getJetons()
    {
    	return(tab_jetons);
    }
    
    public boolean contientListeJeton(ArrayList<Jeton> tab)
    {
    	boolean resultat=true;
   		for(int i=0;i<tab.size()&&resultat;i++)
   			resultat=contientJeton(tab.get(i).id);
   		return(resultat);
    	

    }
    
    public Jeton getJeton(int id)
    {
    	Jeton jeton=null;
   		for(int i=0;i<tab_jetons.size()&&jeton==null;i++)
   		{
   			Jeton t=tab_jetons.get(i);
   			if(t!=null&&t.id==id)
   				jeton=t;
   		}
   		return(jeton);

    }
    
    
    /**
     * Cette fonction détermine si la plaquette contient un jeton ou pas
     */
    public boolean contientJeton(int id){
    	boolean resultat=false;
   		for(int i=0;i<tab_jetons.size()&&!resultat;i++)
   		{
   			Jeton jeton=tab_jetons.get(i);
   			// There is no null check, so a null element throws NullPointerException here, unlike
   			// in getJeton.
   			resultat=(jeton.id==id);
   		}
   		return(resultat);
    }
    
    
    /**
     * Cette fonction clone une plaquette
     */
    public Plaquette copie()
    {
        ArrayList<Jeton> a_l = new ArrayList<Jeton>();
        for(int x=0;x<this.tab_jetons.size();x++)
        {
        	Jeton jeton = tab_jetons.get(x);
        	a_l.add(jeton.copie());
        }

        // The copy gets the default lignes and colonnes and a new empty exchange list; only the
        // tiles are carried over.
        return(new Plaquette(a_l));
    }
}
