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
import cylenor.b.JeuRummy;
import cylenor.b.PlaquetteRummy;
import cylenor.b.ValideJeuRummy;

/**
 * A Rummy game (the four variants) on the stand-in server. The state and the rules are the
 * project's own JeuRummy, driven through its server-side methods; this class only applies the
 * client's turn (ValideJeuRummy) to it and keeps the votes.
 */
public class PartieRummy implements PartieServeur {

	final int id;
	final JeuRummy jeu;
	boolean annulee = false;

	static void enregistre() {
		for (String type : new String[] { ConstantesJeux.gameRummy, ConstantesJeux.gameCrazyRummy,
				ConstantesJeux.gameRummyDefi, ConstantesJeux.gameSpeedyRummy }) {
			Parties.fabriques.put(type, PartieRummy::new);
		}
	}

	/** The creator takes seat 0 (the host); the game starts with two seats, the host may change it. */
	PartieRummy(int id, String type, Utilisateur createur) {
		this.id = id;
		jeu = new JeuRummy(createur.pseudo, BigInteger.valueOf(id), type, 2);
		// never sent as "null"
		jeu.messageRelance = "";
		jeu.messageFin = "";
		jeu.motifFin = "";
		asseoir(createur, 0);
	}

	void asseoir(Utilisateur u, int index) {
		String avatar = u.infos.getAvatar();
		jeu.rejoindre(u.pseudo, u.id, index, avatar, "", false, avatar);
	}

	public ApercuPartie apercu() {
		return jeu.apercu(id);
	}

	public String instance(Utilisateur u) {
		return jeu.getEchangeJeu(u.id).createText();
	}

	public List<Integer> joueurs() {
		List<Integer> l = new ArrayList<Integer>();
		for (int i = 0; i < jeu.joueurs.length; i++) {
			if (jeu.joueurs[i] != null && !jeu.joueurs[i].disconnected) {
				l.add(jeu.joueurs[i].seat);
			}
		}
		return l;
	}

	public boolean annulee() {
		return annulee || joueurs().isEmpty();
	}

	boolean hote(Utilisateur u) {
		return jeu.joueurs[0] != null && jeu.joueurs[0].seat == u.id;
	}

	public String rejoindre(Utilisateur u, int pos, String password) {
		if (jeu.partieLancee) {
			return Traduction.encode(Traduction.gameAlreadyStartedMessage);
		}
		if (!jeu.options.get("password").equals("") && !hote(u) && !jeu.options.get("password").equals(password)) {
			return Traduction.encode(Traduction.wrongGamePasswordMessage);
		}
		for (int i = 0; pos == -1 && i < jeu.nombreJoueurs; i++) {
			if (jeu.joueurs[i] == null) {
				pos = i;
			}
		}
		if (pos < 0 || pos >= jeu.nombreJoueurs || jeu.joueurs[pos] != null) {
			return Traduction.encode(Traduction.operationFailedMessage);
		}
		asseoir(u, pos);
		return "";
	}

	public String exclure(Utilisateur u, int pos) {
		if (pos == -1) {
			pos = jeu.rechercheJoueur(u.id);
		}
		if (pos < 0 || pos >= jeu.joueurs.length || jeu.joueurs[pos] == null) {
			return "";
		}
		if (jeu.partieLancee) {
			return jeu.joueurs[pos].seat == u.id ? deconnecte(u) : Traduction.encode(Traduction.gameAlreadyStartedMessage);
		}
		if (!jeu.quitterPartie(u.id, pos, false)) {
			return Traduction.encode(Traduction.notHostMessage);
		}
		return "";
	}

	public String estPret(Utilisateur u) {
		jeu.est_pret(u.id);
		return "";
	}

	public String changerRegles(Utilisateur u, String cle, String valeur) {
		if (jeu.partieLancee) {
			return Traduction.encode(Traduction.gameAlreadyStartedMessage);
		}
		if (!hote(u)) {
			return Traduction.encode(Traduction.notHostMessage);
		}
		jeu.changerRegles(u.id, cle, valeur);
		return "";
	}

	public String lancer(Utilisateur u) {
		return jeu.commencerPartie(u.id);
	}

	/** Puts the turn the client sends into the model, then lets the model judge it (prochainTour). */
	public String valider(Utilisateur u, String val) {
		int index = jeu.rechercheJoueur(u.id);
		if (!jeu.partieLancee || jeu.partieTerminee) {
			return Traduction.encode(Traduction.gameEndedMovesMessage2);
		}
		if (jeu.actionsBloquees || jeu.mancheTerminee) {
			return Traduction.encode(Traduction.gameInterruptedNoMoveMessage);
		}
		if (index == -1 || index != jeu.indexJoueurCourant) {
			return Traduction.encode(Traduction.notYourTurnMessage);
		}
		ValideJeuRummy v = ValideJeuRummy.loadFromText(val);
		if (v.compteurTours != jeu.compteurTours || v.indexJoueurCourant != jeu.indexJoueurCourant) {
			// a turn already played (e.g. the timer sent it twice)
			return "";
		}
		jeu.grille = v.board;
		jeu.joueurs[index].meld = new PlaquetteRummy(v.plaquette);
		jeu.joueurs[index].jokers = v.jokers;
		jeu.valeursJokersPossibles = v.valeursJokersPossibles;
		jeu.contraintesJokers = v.contraintesJokers;
		jeu.contrainteJokerActive = v.contrainteJokerActive;
		jeu.jokerRemplace = v.jokerRemplace;
		String message = jeu.prochainTour(u.id, false);
		finDePartie();
		return message;
	}

	/** At the end the ready flags become the rematch votes. */
	void finDePartie() {
		if (jeu.partieTerminee) {
			jeu.initialiserPret();
		}
	}

	/** Disconnection vote: once everyone present has voted, a majority cancels or goes on. */
	public String choixVote(Utilisateur u, String choix) {
		int index = jeu.rechercheJoueur(u.id);
		if (!jeu.mancheTerminee || index == -1 || index == jeu.indexDernierJoueur) {
			return "";
		}
		jeu.joueurs[index].vote = choix;
		int votants = 0, annuler = 0, continuer = 0;
		for (int i = 0; i < jeu.nombreJoueurs; i++) {
			if (i != jeu.indexDernierJoueur && !jeu.joueurs[i].aPerdu()) {
				votants++;
				if (jeu.joueurs[i].vote.equals("")) {
					return "";
				}
				annuler += jeu.joueurs[i].vote.equals(JeuRummy.codeQuatre) ? 1 : 0;
				continuer += jeu.joueurs[i].vote.equals(JeuRummy.codeSuspendu) ? 1 : 0;
			}
		}
		if (annuler * 2 > votants) {
			annulee = true;
		} else if (continuer * 2 > votants) {
			int absent = jeu.indexDernierJoueur;
			finVote();
			if (absent == jeu.indexJoueurCourant) {
				jeu.prochainTour(jeu.joueurs[absent].seat, true);
			} else {
				jeu.deconnecteJoueur(absent);
				int reste = -1, actifs = 0;
				for (int i = 0; i < jeu.nombreJoueurs; i++) {
					if (!jeu.joueurs[i].aPerdu()) {
						actifs++;
						reste = i;
					}
				}
				if (actifs < 2) {
					jeu.partieTerminee = true;
					jeu.idJoueurCourant = jeu.joueurs[reste].seat;
				}
			}
			finDePartie();
		}
		return "";
	}

	void finVote() {
		jeu.mancheTerminee = false;
		jeu.motifFin = "";
		jeu.indexDernierJoueur = -1;
		for (int i = 0; i < jeu.nombreJoueurs; i++) {
			if (jeu.joueurs[i] != null) {
				jeu.joueurs[i].vote = "";
			}
		}
	}

	/** Rematch: once every player still there wants it, the game goes back to its configuration. */
	public String voterRecommencer(Utilisateur u) {
		int index = jeu.rechercheJoueur(u.id);
		if (!jeu.partieTerminee || index == -1) {
			return "";
		}
		jeu.joueurs[index].turnDone = true;
		for (int i = 0; i < jeu.nombreJoueurs; i++) {
			if (!jeu.joueurs[i].disconnected && !jeu.joueurs[i].aPerdu() && !jeu.joueurs[i].turnDone) {
				return "";
			}
		}
		jeu.recommencerPartie();
		finVote();
		return "";
	}

	public String proposeSauvegarde(Utilisateur u) {
		if (jeu.actionsBloquees) {
			return Traduction.encode(Traduction.gameAlreadySavedMessage);
		}
		if (!jeu.partieLancee || jeu.partieTerminee || jeu.rechercheJoueur(u.id) == -1) {
			return Traduction.encode(Traduction.operationFailedMessage);
		}
		jeu.actionsBloquees = true;
		jeu.initialiserPret();
		jeu.messageTour = Traduction.encode(Traduction.gameSavedInterruptedMessage);
		return "";
	}

	public String relancer(Utilisateur u) {
		return jeu.actionsBloquees ? jeu.relancer_partie() : "";
	}

	/** The player the disconnection vote is about opens the game again: the vote ends and he plays on. */
	public boolean revient(Utilisateur u) {
		int index = jeu.rechercheJoueur(u.id);
		if (!jeu.mancheTerminee || index == -1 || index != jeu.indexDernierJoueur) {
			return false;
		}
		jeu.joueurs[index].disconnected = false;
		finVote();
		jeu.messageTour = Traduction.encode(Traduction.gameResumeMessage);
		return true;
	}

	/** Before the start the seat is freed; during the game the others vote; at the end he is out of the rematch. */
	public String deconnecte(Utilisateur u) {
		int index = jeu.rechercheJoueur(u.id);
		if (index == -1) {
			return "";
		}
		if (!jeu.partieLancee) {
			jeu.quitterPartie(u.id, index, true);
		} else if (jeu.partieTerminee || jeu.joueurs[index].aPerdu()) {
			jeu.joueurs[index].disconnected = true;
		} else {
			jeu.joueurs[index].disconnected = true;
			finVote();
			jeu.mancheTerminee = true;
			jeu.motifFin = JeuRummy.codeJoue;
			jeu.indexDernierJoueur = index;
			jeu.messageTour = Traduction.encode(Traduction.playerPrefixA) + jeu.joueurs[index].nickname + " "
					+ Traduction.encode(Traduction.playerNotConnectedMessage);
		}
		return "";
	}
}
