/*
 * STAND-IN: part of the plain stand-in game server (see Serveur.java); not the site's server.
 */
package serveur;

import java.util.List;

import cylenor.ApercuPartie;

/**
 * One game on the server, behind the routing in Parties. Each game class (PartieRummy,
 * PartieTriomy, PartieMotmy) implements it around its model and puts its factory in
 * Parties.fabriques for its ConstantesJeux type(s), from a static enregistre() called in
 * Serveur.enregistreCommandes().
 *
 * The routing does the rest: it keeps the observers (who has the game window open), checks the
 * game id, and after every command below it sends recup_instance (instance(u) for each observer)
 * and modifie_liste_partie (apercu()) to everyone. A command method returns "" (or null) on
 * success, else a message ([{key}] markers allowed) that goes to the requester as message_erreur
 * type 11 (type 12 for valider), after the state is sent.
 * Seat = user id (Utilisateur.id); u.pseudo is the nickname.
 */
public interface PartieServeur {

	/** The game's line in the lobby's game list (the model's apercu(id)). */
	ApercuPartie apercu();

	/** The state text for recup_instance as user u sees it (model.getEchangeJeu(u.id).createText()). */
	String instance(Utilisateur u);

	/** Ids of the users seated in the game (drives the "busy" mark in the connected list). */
	List<Integer> joueurs();

	/** True once the game is to be removed (cancelled by vote, or nobody left in it). */
	boolean annulee();

	/** rejoindre: take a seat (pos -1 = any free seat); password = the typed game password. */
	String rejoindre(Utilisateur u, int pos, String password);

	/** exclure_partie: the host kicks seat pos, or u leaves his own seat (pos -1 = u's seat). */
	String exclure(Utilisateur u, int pos);

	/** est_pret: toggles u's ready flag. */
	String estPret(Utilisateur u);

	/** changer_regles (and set_mdp as key "password"): host only, before the start. */
	String changerRegles(Utilisateur u, String cle, String valeur);

	/** lancer_partie: start (host only); the model's commencerPartie message on refusal. */
	String lancer(Utilisateur u);

	/** valider: u ends his turn; val = the ValideJeu text (inner of <val>). Errors go as type 12. */
	String valider(Utilisateur u, String val);

	/** choix_vote: u's ballot in the disconnection vote ("2" go on, "?" wait, "4" cancel). */
	String choixVote(Utilisateur u, String choix);

	/** voter_recommencer: u wants a rematch; restart once all remaining players agree. */
	String voterRecommencer(Utilisateur u);

	/** propose_sauvegarde: save (block) the game. */
	String proposeSauvegarde(Utilisateur u);

	/** relance_partie: resume a saved game. */
	String relancer(Utilisateur u);

	/** u lost the connection or logged out (called only if u is in joueurs()). */
	String deconnecte(Utilisateur u);

	/** connexion_partie: u opens the game; true when that changed it (a player back after a lost connection). */
	default boolean revient(Utilisateur u) {
		return false;
	}
}
