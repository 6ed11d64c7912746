/*
 * STAND-IN: part of the plain stand-in game server (see Serveur.java); not the site's server.
 */
package serveur;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cylenor.ApercuPartie;
import cylenor.Balises;
import cylenor.ConstantesGlobal;

/**
 * The game registry and the routing of the game commands, by game id, to a PartieServeur.
 */
public class Parties {

	/** Creates the game of a type; the creator is the user who sent creer_partie. */
	public interface Fabrique {
		PartieServeur cree(int id, String type, Utilisateur createur);
	}

	/** Game type (ConstantesJeux name) -> factory; each game class fills its own type(s). */
	public static final Map<String, Fabrique> fabriques = new HashMap<String, Fabrique>();

	/** One game in the registry: its model, its type and who has its window open. */
	static class Partie {
		final int id;
		final String type;
		final PartieServeur jeu;
		final Set<Integer> observateurs = new LinkedHashSet<Integer>();
		List<Integer> joueurs = new ArrayList<Integer>();

		Partie(int id, String type, PartieServeur jeu) {
			this.id = id;
			this.type = type;
			this.jeu = jeu;
		}
	}

	static final Map<Integer, Partie> parties = new LinkedHashMap<Integer, Partie>();
	static int prochainId = 1;

	/** A game command: the game, the requester, the request; returns "" or an error message. */
	interface Action {
		String traite(PartieServeur jeu, Utilisateur u, String req);
	}

	static void enregistre() {
		Serveur.ajoute(ConstantesGlobal.createGameCommand, Parties::creer);
		Serveur.ajoute(ConstantesGlobal.searchGameCommand, Parties::rechercher);
		Serveur.ajoute(ConstantesGlobal.searchGameNumberCommand, (s, req) -> {
			Partie p = parties.get(idPartie(req));
			s.envoi(p == null ? ConstantesGlobal.erreur(ConstantesGlobal.stringNine, String.valueOf(idPartie(req)))
					: ConstantesGlobal.ouvrirPartieNumero(p.type, p.id));
		});
		Serveur.ajoute(ConstantesGlobal.connectGameCommand, (s, req) -> {
			Partie p = partie(s, req);
			if (p != null) {
				p.observateurs.add(s.utilisateur.id);
				if (p.jeu.revient(s.utilisateur)) {
					apres(p, s, "", ConstantesGlobal.stringEleven);
				} else {
					s.envoi(ConstantesGlobal.envoiInstance(p.id, p.type, p.jeu.instance(s.utilisateur)));
				}
			}
		});
		Serveur.ajoute(ConstantesGlobal.disconnectGameCommand, (s, req) -> {
			Partie p = parties.get(idPartie(req));
			if (p != null) {
				p.observateurs.remove(s.utilisateur.id);
			}
		});
		Serveur.ajoute(ConstantesGlobal.showMoveCommand, (s, req) -> {
			Partie p = partie(s, req);
			if (p != null) {
				String mc = ConstantesGlobal.montrerCoup(p.id,
						Balises.createBalise(ConstantesGlobal.moveCardKey, Balises.getValeurBalise(req, ConstantesGlobal.moveCardKey)));
				for (int o : p.observateurs) {
					Session so = Serveur.connectes.get(o);
					if (so != null && so != s) {
						so.envoi(mc);
					}
				}
			}
		});
		action(ConstantesGlobal.joinCommand, (j, u, req) -> j.rejoindre(u, entier(req, ConstantesGlobal.positionKey),
				Balises.getValeurBalise(req, ConstantesGlobal.gamePasswordKey)));
		action(ConstantesGlobal.excludeGameCommand, (j, u, req) -> j.exclure(u, entier(req, ConstantesGlobal.positionKey)));
		action(ConstantesGlobal.isReadyCommand, (j, u, req) -> j.estPret(u));
		action(ConstantesGlobal.changeRulesCommand, (j, u, req) -> j.changerRegles(u,
				Balises.getValeurBalise(req, ConstantesGlobal.rulesTypeKey), Balises.getValeurBalise(req, ConstantesGlobal.rulesValueKey)));
		action(ConstantesGlobal.setPasswordCommand, (j, u, req) -> j.changerRegles(u, "password",
				Balises.getValeurBalise(req, ConstantesGlobal.gamePasswordKey)));
		action(ConstantesGlobal.launchGameCommand, (j, u, req) -> j.lancer(u));
		action(ConstantesGlobal.validateCommand, (j, u, req) -> j.valider(u, Balises.getValeurBalise(req, ConstantesGlobal.validationKey)));
		action(ConstantesGlobal.voteChoiceCommand, (j, u, req) -> j.choixVote(u, Balises.getValeurBalise(req, ConstantesGlobal.voteTimeKey)));
		action(ConstantesGlobal.voteRestartCommand, (j, u, req) -> j.voterRecommencer(u));
		action(ConstantesGlobal.proposeSaveCommand, (j, u, req) -> j.proposeSauvegarde(u));
		action(ConstantesGlobal.relaunchGameCommand, (j, u, req) -> j.relancer(u));
		Authentification.aLaDeconnexion.add(Parties::deconnecte);
	}

	static int idPartie(String req) {
		return entier(req, ConstantesGlobal.gameIdKey);
	}

	static int entier(String req, String balise) {
		return Integer.parseInt(Balises.getValeurBalise(req, balise).trim());
	}

	/** The game the request names; an unknown id gets message_erreur type 9. */
	static Partie partie(Session s, String req) {
		int id = idPartie(req);
		Partie p = parties.get(id);
		if (p == null) {
			s.envoi(ConstantesGlobal.erreur(ConstantesGlobal.stringNine, String.valueOf(id)));
		}
		return p;
	}

	/** Registers a game command that goes to the game, then sends the new state. */
	static void action(String commande, Action action) {
		Serveur.ajoute(commande, (s, req) -> {
			Partie p = partie(s, req);
			if (p != null) {
				String retour = action.traite(p.jeu, s.utilisateur, req);
				apres(p, s, retour, commande.equals(ConstantesGlobal.validateCommand)
						? ConstantesGlobal.stringTwelve : ConstantesGlobal.stringEleven);
			}
		});
	}

	/** After a command: state to the observers, game list and busy marks to everyone, then the error. */
	static void apres(Partie p, Session demandeur, String retour, String typeErreur) {
		boolean annulee = p.jeu.annulee();
		for (int o : p.observateurs) {
			Session so = Serveur.connectes.get(o);
			if (so != null) {
				so.envoi(annulee ? ConstantesGlobal.partie_annulee(p.id)
						: ConstantesGlobal.envoiInstance(p.id, p.type, p.jeu.instance(so.utilisateur)));
			}
		}
		if (annulee) {
			parties.remove(p.id);
			Serveur.diffuse(ConstantesGlobal.supprime_partie_liste(p.id), null);
		} else {
			Serveur.diffuse(ConstantesGlobal.modifie_partie_liste(p.jeu.apercu().createText()), null);
		}
		majJoueurs(p, annulee ? new ArrayList<Integer>() : p.jeu.joueurs());
		if (retour != null && !retour.isEmpty() && demandeur != null) {
			demandeur.envoi(ConstantesGlobal.erreurPartie(p.id, typeErreur, retour));
		}
	}

	static void creer(Session s, String req) {
		String type = Balises.getValeurBalise(req, ConstantesGlobal.gameTypeKey);
		Fabrique f = fabriques.get(type);
		if (f == null) {
			s.acquitte(ConstantesGlobal.createGameCommand, "Jeu indisponible : " + type);
			return;
		}
		Partie p = new Partie(prochainId, type, f.cree(prochainId, type, s.utilisateur));
		prochainId++;
		parties.put(p.id, p);
		s.acquitte(ConstantesGlobal.createGameCommand, Balises.createBalise(ConstantesGlobal.gameIdKey, String.valueOf(p.id)));
		Serveur.diffuse(ConstantesGlobal.ajout_partie_liste(p.jeu.apercu().createText()), null);
		majJoueurs(p, p.jeu.joueurs());
	}

	/** Puts the game in (or out of) the <v> list of the users who sat down (or left), for everyone. */
	static void majJoueurs(Partie p, List<Integer> joueurs) {
		Set<Integer> touches = new LinkedHashSet<Integer>(p.joueurs);
		touches.addAll(joueurs);
		for (int id : touches) {
			if (p.joueurs.contains(id) == joueurs.contains(id)) {
				continue;
			}
			Utilisateur u = Serveur.utilisateur(id);
			if (joueurs.contains(id)) {
				u.infos.ajout_partie(p.id);
			} else {
				u.infos.supprimerPartie(p.id);
			}
			if (Serveur.connectes.containsKey(id)) {
				Serveur.diffuseInfos(u);
			}
		}
		p.joueurs = new ArrayList<Integer>(joueurs);
	}

	/** rech_partie: an open game of that type, size and turn time with a free seat and no password. */
	static void rechercher(Session s, String req) {
		String type = Balises.getValeurBalise(req, ConstantesGlobal.gameTypeKey);
		int nbj = entier(req, ConstantesGlobal.playerCountKey);
		String tps = Balises.getValeurBalise(req, ConstantesGlobal.timeKey);
		int trouve = -1;
		for (Partie p : parties.values()) {
			ApercuPartie a = p.jeu.apercu();
			if (a.getType_jeu().equals(type) && a.getNb_joueurs_max() == nbj && tps.equals(a.getNb_minutes())
					&& a.getStatut_partie() == ApercuPartie.statutOuverte && a.getNb_joueurs() < nbj
					&& (a.getMdp() == null || a.getMdp().isEmpty())) {
				trouve = p.id;
				break;
			}
		}
		s.acquitte(ConstantesGlobal.searchGameCommand, Balises.createBalise(ConstantesGlobal.gameIdKey, String.valueOf(trouve)));
	}

	/** The game list for liste_partie. */
	static String listeApercus() {
		ArrayList<ApercuPartie> l = new ArrayList<ApercuPartie>();
		for (Partie p : parties.values()) {
			l.add(p.jeu.apercu());
		}
		return ApercuPartie.createText(l);
	}

	/** A user who leaves the server leaves the games' observers; a seated one is told to the game. */
	static void deconnecte(Utilisateur u) {
		for (Partie p : new ArrayList<Partie>(parties.values())) {
			p.observateurs.remove(u.id);
			if (p.jeu.joueurs().contains(u.id)) {
				apres(p, null, p.jeu.deconnecte(u), ConstantesGlobal.stringEleven);
			}
		}
	}
}
