/*
 * STAND-IN: part of the plain stand-in game server (see Serveur.java); not the site's server.
 */
package serveur;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cylenor.ApercuPartie;
import cylenor.ConstantesJeux;
import cylenor.Dictionnaire;
import cylenor.Jeu;
import cylenor.Joueur;
import cylenor.Traduction;
import cylenor.ValideJeu;

/**
 * A Motmy game: the state is the project's own cylenor.Jeu, driven through its server-side
 * methods; the words are checked by prochainTour against the word list (DictionnaireFichier).
 * The stand-in only adds what Jeu leaves to its server: the free seat for a join, and loading the
 * turn the client sends (ValideJeu) before prochainTour.
 */
public class PartieMotmy implements PartieServeur {

	final int id;
	final Jeu jeu;
	final Dictionnaire dictionnaire;
	/** Users who asked for a rematch. */
	final Set<Integer> revanche = new LinkedHashSet<Integer>();

	static void enregistre() {
		Parties.fabriques.put(ConstantesJeux.gameMotmy,
				(id, type, createur) -> new PartieMotmy(id, createur, DictionnaireFichier.francais()));
	}

	PartieMotmy(int id, Utilisateur createur, Dictionnaire dictionnaire) {
		this.id = id;
		this.dictionnaire = dictionnaire;
		jeu = new Jeu(createur.pseudo, BigInteger.valueOf(id), createur.pseudo, 2);
		// the creator takes seat 0 (the host)
		jeu.rejoindre(createur.pseudo, createur.id, 0, "", "", false, createur.infos.getAvatar());
	}

	public ApercuPartie apercu() {
		return jeu.apercu(id);
	}

	public String instance(Utilisateur u) {
		return jeu.getEchangeJeu(u.id).createText();
	}

	public List<Integer> joueurs() {
		List<Integer> ids = new ArrayList<Integer>();
		for (Joueur j : jeu.joueurs) {
			if (j != null && !j.aPerdu()) {
				ids.add(j.id_login);
			}
		}
		return ids;
	}

	public boolean annulee() {
		return joueurs().isEmpty();
	}

	public String rejoindre(Utilisateur u, int pos, String password) {
		if (!jeu.regles.get("password").equals("") && !jeu.regles.get("password").equals(password)) {
			return Traduction.encode(Traduction.wrongGamePasswordMessage);
		}
		for (int i = 0; pos == -1 && i < jeu.nb_joueurs; i++) {
			if (jeu.joueurs[i] == null) {
				pos = i;
			}
		}
		if (pos != -1) {
			jeu.rejoindre(u.pseudo, u.id, pos, "", "", false, u.infos.getAvatar());
		}
		return "";
	}

	public String exclure(Utilisateur u, int pos) {
		if (pos == -1) {
			pos = jeu.rechercheJoueur(u.id);
		}
		if (pos != -1 && !jeu.debutee) {
			jeu.quitterPartie(u.id, pos, false);
		}
		return "";
	}

	public String estPret(Utilisateur u) {
		jeu.est_pret(u.id);
		return "";
	}

	public String changerRegles(Utilisateur u, String cle, String valeur) {
		if (jeu.joueurs[0] != null) {
			jeu.changerRegles(u.id, cle, valeur);
		}
		return "";
	}

	public String lancer(Utilisateur u) {
		if (jeu.joueurs[0] == null) {
			return Traduction.encode(Traduction.notHostMessage);
		}
		return jeu.commencerPartie(u.id);
	}

	/**
	 * Loads the turn as the client played it (grid, rack, jokers, tiles to exchange; mapping of
	 * MotmyIHM.valider) into the game, then prochainTour checks the words, scores, or puts the
	 * start of the turn back with the penalty, and passes the turn.
	 */
	public String valider(Utilisateur u, String val) {
		if (!jeu.debutee || jeu.fin || jeu.sauvegarde) {
			return "";
		}
		int t = jeu.joueur_tour;
		ValideJeu v = ValideJeu.loadFromText(val);
		if (jeu.joueurs[t].id_login != u.id || v.nbTours != jeu.nb_tours || v.joueurTour != t) {
			return Traduction.encode(Traduction.notYourTurnMessage);
		}
		jeu.grille = v.grille;
		jeu.joueurs[t].plaquette.tab_jetons = v.jetonsMain;
		jeu.joueurs[t].plaquette.liste_echange_jetons = v.jetonsEchange;
		jeu.joueurs[t].joker = v.jokers;
		jeu.valeurs_jokers = v.valeursJokers;
		jeu.contrainte_joker = v.contrainteJoker;
		return jeu.prochainTour(dictionnaire, u.id, false);
	}

	public String choixVote(Utilisateur u, String choix) {
		int pos = jeu.rechercheJoueur(u.id);
		if (pos != -1) {
			jeu.joueurs[pos].choix_vote = choix;
		}
		return "";
	}

	public String voterRecommencer(Utilisateur u) {
		if (!jeu.fin) {
			return "";
		}
		revanche.add(u.id);
		if (revanche.containsAll(joueurs())) {
			revanche.clear();
			jeu.recommencerPartie();
		}
		return "";
	}

	public String proposeSauvegarde(Utilisateur u) {
		if (jeu.debutee && !jeu.fin && jeu.rechercheJoueur(u.id) != -1) {
			jeu.sauvegarde = true;
			jeu.initialiserPret();
		}
		return "";
	}

	public String relancer(Utilisateur u) {
		return jeu.relancer_partie();
	}

	/** A seated player who leaves: his seat is freed before the start; later he is out of the game. */
	public String deconnecte(Utilisateur u) {
		int pos = jeu.rechercheJoueur(u.id);
		if (pos == -1) {
			return "";
		}
		if (!jeu.debutee) {
			jeu.quitterPartie(u.id, pos, true);
		} else if (!jeu.fin) {
			if (pos == jeu.joueur_tour) {
				jeu.prochainTour(dictionnaire, u.id, true);
			} else {
				jeu.deconnecteJoueur(pos);
			}
		}
		return "";
	}
}
