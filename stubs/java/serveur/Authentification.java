/*
 * STAND-IN: part of the plain stand-in game server (see Serveur.java); not the site's server.
 */
package serveur;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.InfosConnecte;
import cylenor.InfosIgnore;
import cylenor.Traduction;

/**
 * Login (any pseudo/password is accepted: no sign-in service is rebuilt), logout, options and
 * status. The login pushes and the clean-up on logout can be extended by other parts through
 * apresLogin / aLaDeconnexion.
 */
public class Authentification {

	/** Run after the login pushes, for the session that just logged in. */
	public static final List<Consumer<Session>> apresLogin = new ArrayList<Consumer<Session>>();
	/** Run when a user logs out or loses the connection, before the others are told. */
	public static final List<Consumer<Utilisateur>> aLaDeconnexion = new ArrayList<Consumer<Utilisateur>>();

	static void enregistre() {
		Serveur.ajoute(ConstantesGlobal.authCommand, Authentification::auth);
		Serveur.ajoute(ConstantesGlobal.disconnectCommand, (s, req) -> s.ferme());
		Serveur.ajoute(ConstantesGlobal.pingCommand, (s, req) -> {
		});
		Serveur.ajoute(ConstantesGlobal.saveOptionsCommand, (s, req) -> s.utilisateur.options.put(
				Balises.getValeurBalise(req, ConstantesGlobal.nameKey), Balises.getValeurBalise(req, ConstantesGlobal.valueKey)));
		Serveur.ajoute(ConstantesGlobal.setStatusCommand, (s, req) -> {
			s.utilisateur.infos.setStatut(Integer.parseInt(Balises.getValeurBalise(req, ConstantesGlobal.connectionIdsKey)));
			Serveur.diffuseInfos(s.utilisateur);
		});
	}

	/** Removes what the client cannot carry inside a field. */
	public static String nettoie(String texte) {
		return texte.replace("#", "").replace("<", "").replace(">", "").replace("[{", "").replace(";", "");
	}

	static void auth(Session s, String req) {
		String cmd = ConstantesGlobal.authCommand;
		String pseudo = nettoie(Balises.getValeurBalise(req, ConstantesGlobal.passwordKey)).trim();
		if (s.utilisateur != null || pseudo.isEmpty() || pseudo.equals("null")) {
			s.acquitte(cmd, Traduction.authIncorrectMessage);
			return;
		}
		Utilisateur u = Serveur.utilisateurs.get(pseudo);
		if (u != null && Serveur.connectes.containsKey(u.id)) {
			s.acquitte(cmd, Traduction.alreadyConnectedMessage);
			return;
		}
		if (u != null && Moderation.refuseBanni(s, u)) {
			return;
		}
		if (u == null) {
			u = new Utilisateur(Serveur.utilisateurs.size() + 1, pseudo);
			Serveur.utilisateurs.put(pseudo, u);
		}
		u.infos.setStatut(InfosConnecte.statut_libre);
		u.infos.setListe_salles(new ArrayList<String>());
		s.utilisateur = u;
		Serveur.connectes.put(u.id, s);
		s.acquitte(cmd, "Id:" + u.id);

		s.envoi(Moderation.privileges(u));
		StringBuilder opts = new StringBuilder();
		for (Map.Entry<String, String> e : u.options.entrySet()) {
			opts.append(Balises.createBalise(ConstantesGlobal.optionsKey, Balises.createBalise(ConstantesGlobal.nameKey,
					e.getKey()) + Balises.createBalise(ConstantesGlobal.valueKey, e.getValue())));
		}
		s.envoi(ConstantesGlobal.envoi_options(opts.toString()));
		s.envoi(ConstantesGlobal.liste_connectes(Serveur.listeConnectes()));
		s.envoi(ConstantesGlobal.nombreJoueursConnectes(Serveur.connectes.size()));
		s.envoi(ConstantesGlobal.liste_amis(listeAmis(u)));
		s.envoi(ConstantesGlobal.liste_ignores(listeIgnores(u)));
		s.envoi(ConstantesGlobal.liste_parties(Parties.listeApercus()));
		for (Consumer<Session> c : apresLogin) {
			c.accept(s);
		}
		Serveur.diffuse(ConstantesGlobal.ajout_infos_connecte(u.id, u.infos.createText()), s);
		Serveur.diffuse(ConstantesGlobal.nombreJoueursConnectes(Serveur.connectes.size()), s);
	}

	/** The user's friends: the live entry of those online, statut 0 for the others. */
	public static String listeAmis(Utilisateur u) {
		ArrayList<InfosConnecte> l = new ArrayList<InfosConnecte>();
		for (Utilisateur a : Serveur.utilisateurs.values()) {
			if (u.amis.contains(a.id)) {
				l.add(a.infos);
			}
		}
		return InfosConnecte.createFromText(l);
	}

	public static String listeIgnores(Utilisateur u) {
		ArrayList<InfosIgnore> l = new ArrayList<InfosIgnore>();
		for (Utilisateur a : Serveur.utilisateurs.values()) {
			if (u.ignores.contains(a.id)) {
				l.add(new InfosIgnore(a.id, a.pseudo));
			}
		}
		return InfosIgnore.createFromText(l);
	}

	/** Logout or connection loss: the user leaves the connected list. */
	static void deconnecte(Session s) {
		Utilisateur u = s.utilisateur;
		if (u == null || Serveur.connectes.get(u.id) != s) {
			return;
		}
		Serveur.connectes.remove(u.id);
		u.infos.setStatut(InfosConnecte.statut_aucun);
		for (Consumer<Utilisateur> c : aLaDeconnexion) {
			c.accept(u);
		}
		Serveur.diffuse(ConstantesGlobal.supprime_infos_connectes(u.id), null);
		Serveur.diffuse(ConstantesGlobal.nombreJoueursConnectes(Serveur.connectes.size()), null);
	}
}
