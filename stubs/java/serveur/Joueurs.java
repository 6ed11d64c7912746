/*
 * STAND-IN: part of the plain stand-in game server (see Serveur.java); not the site's server.
 */
package serveur;

import java.util.ArrayList;
import java.util.Collections;

import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.InfosClassement;
import cylenor.InfosConnecte;
import cylenor.InfosRecherche;
import cylenor.Traduction;

/**
 * The players' jobs: profile, ranking, friends, ignored players and the player search. The
 * connected list and its pushes are in Authentification.
 */
public class Joueurs {

	static void enregistre() {
		Serveur.ajoute(ConstantesGlobal.requestProfileCommand, Joueurs::profil);
		Serveur.ajoute(ConstantesGlobal.requestRankingCommand, Joueurs::classement);
		Serveur.ajoute(ConstantesGlobal.addFriendCommand, (s, req) -> {
			s.utilisateur.amis.add(id(req, ConstantesGlobal.friendConnectionIdKey));
			envoiAmis(s);
		});
		Serveur.ajoute(ConstantesGlobal.removeFriendCommand, (s, req) -> {
			s.utilisateur.amis.remove(id(req, ConstantesGlobal.friendConnectionIdKey));
			envoiAmis(s);
		});
		Serveur.ajoute(ConstantesGlobal.addIgnoreCommand, (s, req) -> {
			s.utilisateur.ignores.add(id(req, ConstantesGlobal.ignoreConnectionIdKey));
			s.envoi(ConstantesGlobal.liste_ignores(Authentification.listeIgnores(s.utilisateur)));
		});
		Serveur.ajoute(ConstantesGlobal.removeIgnoreCommand, (s, req) -> {
			s.utilisateur.ignores.remove(id(req, ConstantesGlobal.ignoreConnectionIdKey));
			s.envoi(ConstantesGlobal.liste_ignores(Authentification.listeIgnores(s.utilisateur)));
		});
		Serveur.ajoute(ConstantesGlobal.searchUserCommand, Joueurs::recherche);
		// a friend who logs in or out: the users who have him as a friend get their list again
		Authentification.apresLogin.add(s -> envoiAuxAmis(s.utilisateur));
		Authentification.aLaDeconnexion.add(Joueurs::envoiAuxAmis);
	}

	static int id(String req, String cle) {
		return Integer.parseInt(Balises.getValeurBalise(req, cle));
	}

	static void envoiAmis(Session s) {
		s.envoi(ConstantesGlobal.liste_amis(Authentification.listeAmis(s.utilisateur)));
	}

	static void envoiAuxAmis(Utilisateur u) {
		for (Session s : Serveur.connectes.values()) {
			if (s.utilisateur.amis.contains(u.id)) {
				envoiAmis(s);
			}
		}
	}

	static void profil(Session s, String req) {
		Utilisateur u = Serveur.utilisateur(id(req, ConstantesGlobal.connectionIdKey));
		if (u != null) {
			s.envoi(ConstantesGlobal.envoi_profil(u.id, u.infos.createText()));
		}
	}

	/** One line per game type: the number of games of that type the user is seated in. */
	static void classement(Session s, String req) {
		Utilisateur u = Serveur.utilisateur(id(req, ConstantesGlobal.connectionIdKey));
		if (u == null) {
			return;
		}
		ArrayList<InfosClassement> l = new ArrayList<InfosClassement>();
		for (String type : ConstantesJeux.getListeJeux()) {
			int parties = 0;
			for (Parties.Partie p : Parties.parties.values()) {
				if (p.type.equals(type) && p.joueurs.contains(u.id)) {
					parties++;
				}
			}
			l.add(new InfosClassement(type, parties, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
		}
		s.envoi(ConstantesGlobal.envoi_classement(u.id, u.pseudo, InfosClassement.createFromText(l)));
	}

	/** Every known pseudo that contains the text (at least 3 characters), whatever the case. */
	static void recherche(Session s, String req) {
		String texte = Balises.getValeurBalise(req, ConstantesGlobal.logKey).toLowerCase();
		if (texte.length() < 3) {
			s.acquitte(ConstantesGlobal.searchUserCommand, Traduction.searchHintMessage);
			return;
		}
		ArrayList<InfosRecherche> l = new ArrayList<InfosRecherche>();
		for (Utilisateur u : Serveur.utilisateurs.values()) {
			if (u.pseudo.toLowerCase().contains(texte)) {
				l.add(new InfosRecherche(u.id, u.pseudo));
			}
		}
		Collections.sort(l);
		s.envoi(ConstantesGlobal.res_rech_util(InfosRecherche.createFromText(l)));
		s.acquitte(ConstantesGlobal.searchUserCommand, "");
	}
}
