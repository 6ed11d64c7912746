package cylenor;

import java.io.Serializable;
import java.util.ArrayList;

import cylenor.ihm.lobby.Lobby;

/**
 * Classe FiltrePartie : permet de définir des filtres pour sélectionner les parties dans la liste du lobby.
 */

public class FiltrePartie implements Comparable<FiltrePartie>,Serializable
{
    private static final long serialVersionUID = 1L;
    
    /** Libellé du filtre. */
	public String label;
	/** Liste de noms de jeux autorisés. */
	ArrayList<String> gameNames;
	/** Liste de durées de tour autorisées. */
	ArrayList<Integer> durations;
	/** Liste de statuts de lancement de partie autorisés. */
	ArrayList<String> statuses;
	/** Liste de nombre de joueurs autorisés. */
	ArrayList<String> playerCounts;
	
	/**
	 * Indique si le jeu est autorisé.
	 * @param game Nom du jeu.
	 * @return Vrai si le jeu est autorisé.
	 */
	
	public boolean contientJeu(String game)
	{
	    // Names are compared with String.equals, so the match is exact and case-sensitive.
	    return this.gameNames.contains(game);
	}
	
	/**
     * Indique si la durée de tour est autorisée.
     * @param duree Durée de tour à tester.
     * @return Vrai si la durée de tour est autorisée.
     */
	
	public boolean contientDuree(int duree)
	{
	    return this.durations.contains(duree);
	}
	
	/**
     * Indique si le statut de lancement de partie est autorisé.
     * @param status Statut de lancement de partie.
     * @return Vrai si le statut de lancement de partie est autorisé.
     */
	
	public boolean contientStatut(String status)
	{
	    return this.statuses.contains(status);
	}
	
	/**
     * Indique si le nombre de joueurs est autorisé.
     * @param nbr Nombre de joueurs.
     * @return Vrai si le nombre de joueurs est autorisé.
     */
	
	public boolean contientNombreJ(String nbr)
	{
	    // Player counts are stored as strings ("2" to "6" in the default filters), so callers must
	    // pass the count as text, not as a number.
	    return this.playerCounts.contains(nbr);
	}
	
	/**
	 * Constructeur par défaut.
	 */
	
	public FiltrePartie()
	{
	    this.label = "";
	    // Takes the lists of the first default filter ("Toutes les parties"), so a filter built
	    // this way lets through every game, duration, status and player count of that filter. The
	    // lists are shared with that one filter instance, not copied.
	    FiltrePartie filter = getdefautFiltres().get(0);
	    this.gameNames = filter.gameNames;
	    this.durations = filter.durations;
	    this.statuses = filter.statuses;
	    this.playerCounts = filter.playerCounts;
	}
	
	/**
	 * Constructeur.
	 * @param label Libellé du filtre.
	 * @param gameNames Liste de jeux autorisés.
	 * @param durations Liste de durées de tour autorisées.
	 * @param statuses Liste de statuts de lancement de partie autorisés.
	 * @param playerCounts Liste de nombres de joueurs autorisés.
	 */

	public FiltrePartie(String label,ArrayList<String> gameNames,ArrayList<Integer> durations,ArrayList<String> statuses,ArrayList<String> playerCounts)
	{
		this.label = label;
		// The lists are kept by reference, so later changes made by the caller show through this
		// filter.
		this.gameNames = gameNames;
		this.durations = durations;
		this.statuses = statuses;
		this.playerCounts = playerCounts;
	}

	/** {@inheritDoc} */

	@Override
	public String toString()
	{
		return this.label;
	}
	
	/**
	 * Crée les filtres par défaut.
	 * @return Un tableau de filtres par défaut.
	 */
	
	public static ArrayList<FiltrePartie> getdefautFiltres()
	{
		boolean breakLoops = ConstantesJeux.breakLoops;
		
		// Each call builds new lists, so filters from separate calls never share state. Within one
		// call, all filters share the same nombresJoueurs and statutsToutes lists.
		ArrayList<FiltrePartie> filtres = new ArrayList<FiltrePartie>();
		
		// Filtres pour les statuts de lancement de partie.
		
		ArrayList<String> statutsToutes = new ArrayList<String>();
		// Statuses are stored as their String.valueOf form, so contientStatut must be given the
		// same text form.
		statutsToutes.add(String.valueOf(ApercuPartie.statutOuverte));
		statutsToutes.add(String.valueOf(ApercuPartie.statutLancee));
		statutsToutes.add(String.valueOf(ApercuPartie.statutEnCours));
		statutsToutes.add(String.valueOf(ApercuPartie.statutAnnulee));
		
		// Filtres pour le nombre de joueurs.
		
		ArrayList<String> nombresJoueurs = new ArrayList<String>();
		nombresJoueurs.add("2");
		nombresJoueurs.add("3");
		nombresJoueurs.add("4");
		nombresJoueurs.add("5");
		nombresJoueurs.add("6");
		
		// Affiche uniquement les parties non débutées.
		
		ArrayList<String> statutsNonDebutees = new ArrayList<String>();
		// Each of these single-status lists backs exactly one filter below.
		statutsNonDebutees.add(String.valueOf(ApercuPartie.statutOuverte));
		
		// Affiche uniquement les parties en cours.
		
		ArrayList<String> statutsEnCours = new ArrayList<String>();
		statutsEnCours.add(String.valueOf(ApercuPartie.statutLancee));
		
		// Affiche uniquement les parties enregistrées.
		
		ArrayList<String> statutsTerminees = new ArrayList<String>();
		statutsTerminees.add(String.valueOf(ApercuPartie.statutAnnulee));
		
		// Affiche uniquement le Rummy.
		
		ArrayList<String> jeuRummy = new ArrayList<String>();
		jeuRummy.add(String.valueOf(ConstantesJeux.gameRummy));
		
		// Affiche uniquement le Speedy Rummy.
		
		ArrayList<String> jeuSpeedy = new ArrayList<String>();
		jeuSpeedy.add(String.valueOf(ConstantesJeux.gameSpeedyRummy));
		
		// Affiche uniquement le Crazy Rummy.
		
		ArrayList<String> jeuCrazy = new ArrayList<String>();
		jeuCrazy.add(String.valueOf(ConstantesJeux.gameCrazyRummy));
		
		// Affiche uniquement le Rummy Défi.
		
		ArrayList<String> jeuDefi = new ArrayList<String>();
		jeuDefi.add(String.valueOf(ConstantesJeux.gameRummyDefi));
		
		// Insertion des filtres.
		
		filtres.add(new FiltrePartie("Toutes les parties",ConstantesJeux.getListeJeux(),ConstantesJeux.getDureeTour(),statutsToutes,nombresJoueurs));
		filtres.add(new FiltrePartie("Parties non débutées",ConstantesJeux.getListeJeux(),ConstantesJeux.getDureeTour(),statutsNonDebutees,nombresJoueurs));
		filtres.add(new FiltrePartie("Parties en cours",ConstantesJeux.getListeJeux(),ConstantesJeux.getDureeTour(),statutsEnCours,nombresJoueurs));
		filtres.add(new FiltrePartie("Parties enregistrées",ConstantesJeux.getListeJeux(),ConstantesJeux.getDureeTour(),statutsTerminees,nombresJoueurs));
		filtres.add(new FiltrePartie("Rummy",jeuRummy,ConstantesJeux.getDureeTour(),statutsToutes,nombresJoueurs));
		filtres.add(new FiltrePartie("Speedy Rummy",jeuSpeedy,ConstantesJeux.getDureeTour(),statutsToutes,nombresJoueurs));
		filtres.add(new FiltrePartie("Crazy Rummy",jeuCrazy,ConstantesJeux.getDureeTour(),statutsToutes,nombresJoueurs));
		filtres.add(new FiltrePartie("Rummy Defi",jeuDefi,ConstantesJeux.getDureeTour(),statutsToutes,nombresJoueurs));
		
		if (breakLoops) Lobby.bascule ^= true;
		
		return filtres;
	}
	
	/** {@inheritDoc} */
		
	public int compareTo(FiltrePartie objetAComparer)
	{
		// Sorting is by label only. A null label on either side throws a NullPointerException.
		return this.label.compareTo(objetAComparer.label);
	}
	
	/**
	 * Retourne vrai si deux objets sont égaux suivant leurs libellés.
	 * @param obj Objet à tester.
	 * @return Vrai si les deux objets sont égaux suivant leurs libellés.
	 */
	
	public boolean equals(Object obj)
	{
	    boolean result = false;
	        
        if (obj instanceof FiltrePartie)
        {
        	FiltrePartie inst = (FiltrePartie)obj;
        	// Two filters with the same label are equal even if their lists differ.
        	result = this.label.equals(inst.label);
        }
        
        return result;
	}
}
