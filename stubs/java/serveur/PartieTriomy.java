/*
 * STAND-IN: part of the plain stand-in game server (see Serveur.java); not the site's server.
 */
package serveur;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import cylenor.ApercuPartie;
import cylenor.ConstantesJeux;
import cylenor.Traduction;
import cylenor.a.EchangeJeu;
import cylenor.a.Jeton;
import cylenor.a.Jeu;
import cylenor.a.Joueur;
import cylenor.a.ValideJeu;

/**
 * A Triomy game: the state is the project's own cylenor.a.Jeu, driven through its server-side
 * methods. The stand-in only adds the glue Jeu leaves to its server: applying the tile of a turn
 * around prochainTour, the seconds left in the turn, and the vote on a player who left.
 */
public class PartieTriomy implements PartieServeur {

	final int id;
	final Jeu jeu;
	/** Start of the current turn (ms), for the seconds left that the clients count down. */
	long debutTour;
	boolean annulee = false;

	static void enregistre() {
		Parties.fabriques.put(ConstantesJeux.gameTriomy, (id, type, createur) -> new PartieTriomy(id, createur));
	}

	PartieTriomy(int id, Utilisateur createur) {
		this.id = id;
		jeu = new Jeu(createur.pseudo, BigInteger.valueOf(id), createur.pseudo);
		// read by the rules window
		jeu.regles.put("joker", "fr");
		// the creator takes seat 0 (the host)
		jeu.rejoindre(createur.pseudo, createur.id, 0, "", "", false, createur.infos.getAvatar());
	}

	public ApercuPartie apercu() {
		return jeu.apercu(id);
	}

	public String instance(Utilisateur u) {
		EchangeJeu e = jeu.getEchangeJeu(u.id);
		if (jeu.debutee) {
			long ecoulees = (System.currentTimeMillis() - debutTour) / 1000;
			e.temps_tour = Math.max(0, Integer.parseInt(jeu.regles.get("temps")) - ecoulees);
		}
		return e.createText();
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
		return annulee || joueurs().isEmpty();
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
		String mess = jeu.commencerPartie(u.id);
		if (jeu.debutee) {
			debutTour = System.currentTimeMillis();
		}
		return mess;
	}

	/**
	 * The tile of the turn is the cell the client filled that is empty here, the rack's tile turned
	 * as the client shows it (if it is a turn of it). prochainTour checks
	 * and scores it with the tile out of the rack, and puts it on the grid once it is accepted.
	 */
	public String valider(Utilisateur u, String val) {
		if (!jeu.debutee || jeu.fin || jeu.sauvegarde || jeu.vote_en_cours) {
			return "";
		}
		Joueur joueur = jeu.joueurs[jeu.joueur_tour];
		if (joueur.id_login != u.id) {
			return Traduction.encode(Traduction.notYourTurnMessage);
		}
		ValideJeu v = ValideJeu.loadFromText(val);
		jeu.pos_jet = null;
		jeu.pos_jet_x = -1;
		jeu.pos_jet_y = -1;
		for (int l = 0; l < jeu.grille.length; l++) {
			for (int c = 0; c < jeu.grille[0].length; c++) {
				Jeton t = v.grid[l][c];
				if (t != null && jeu.grille[l][c] == null && joueur.plaquette.contientJeton(t.id)) {
					jeu.pos_jet = joueur.plaquette.getJeton(t.id);
					// turned as the player turned it
					for (int k = 0; k < 3 && !jeu.pos_jet.createText().equals(t.createText()); k++) {
						jeu.pos_jet.rotation();
					}
					jeu.pos_jet_x = c;
					jeu.pos_jet_y = l;
				}
			}
		}
		if (jeu.pos_jet != null) {
			joueur.plaquette.enleverJeton(jeu.pos_jet.id);
		}
		String mess = jeu.prochainTour(u.id, false);
		if (jeu.pos_jet != null && jeu.info_erreur_rapport.equals("")) {
			jeu.t0_grille = jeu.copieGrille();
		}
		debutTour = System.currentTimeMillis();
		finDePartie();
		return mess.equals("") ? jeu.info_erreur_rapport : mess;
	}

	/** At the end the ready flags are cleared: the end panel shows them as the rematch votes. */
	void finDePartie() {
		if (jeu.fin) {
			jeu.initialiserPret();
		}
	}

	/** Disconnection vote: once everyone present has voted, a majority cancels or goes on. */
	public String choixVote(Utilisateur u, String choix) {
		int pos = jeu.rechercheJoueur(u.id);
		if (!jeu.vote_en_cours || pos == -1 || pos == jeu.joueur_vote) {
			return "";
		}
		jeu.joueurs[pos].choix_vote = choix;
		int votants = 0, annuler = 0, continuer = 0;
		for (int i = 0; i < jeu.nb_joueurs; i++) {
			if (!jeu.joueurs[i].aPerdu()) {
				votants++;
				if (jeu.joueurs[i].choix_vote.equals("")) {
					return "";
				}
				annuler += jeu.joueurs[i].choix_vote.equals(Jeu.CHOIX_VOTE_ANNULER_PARTIE) ? 1 : 0;
				continuer += jeu.joueurs[i].choix_vote.equals(Jeu.CHOIX_VOTE_EXCLUSION) ? 1 : 0;
			}
		}
		if (annuler * 2 > votants) {
			annulee = true;
		} else if (continuer * 2 > votants) {
			int absent = jeu.joueur_vote;
			finVote();
			if (absent == jeu.joueur_tour) {
				jeu.pos_jet = null;
				// the model draws for him up to three times before it passes his turn
				while (jeu.joueur_tour == absent && !jeu.fin) {
					jeu.prochainTour(jeu.joueurs[absent].id_login, true);
				}
				debutTour = System.currentTimeMillis();
			} else {
				jeu.deconnecteJoueur(absent);
				if (joueurs().size() < 2) {
					jeu.fin = true;
					jeu.vainqueur = jeu.rechercheJoueur(joueurs().get(0));
				}
			}
			finDePartie();
		}
		return "";
	}

	void finVote() {
		jeu.vote_en_cours = false;
		jeu.joueur_vote = -1;
		for (int i = 0; i < jeu.nb_joueurs; i++) {
			jeu.joueurs[i].choix_vote = "";
		}
	}

	/** The vote is the player's ready flag, which the end panel shows as "Rejouer". */
	public String voterRecommencer(Utilisateur u) {
		int pos = jeu.rechercheJoueur(u.id);
		if (!jeu.fin || pos == -1) {
			return "";
		}
		jeu.joueurs[pos].pret = true;
		for (int id : joueurs()) {
			if (!jeu.joueurs[jeu.rechercheJoueur(id)].pret) {
				return "";
			}
		}
		jeu.recommencerPartie();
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
		String mess = jeu.relancer_partie();
		debutTour = System.currentTimeMillis();
		return mess;
	}

	/** A seated player who leaves: his seat is freed before the start; during the game the others vote. */
	public String deconnecte(Utilisateur u) {
		int pos = jeu.rechercheJoueur(u.id);
		if (pos == -1) {
			return "";
		}
		if (!jeu.debutee) {
			jeu.quitterPartie(u.id, pos, true);
		} else if (!jeu.fin) {
			finVote();
			jeu.joueurs[pos].deconnecte = true;
			jeu.vote_en_cours = true;
			jeu.type_vote = Jeu.TYPE_VOTE_EXCLUSION;
			jeu.joueur_vote = pos;
		}
		return "";
	}
}
