/*
 * STAND-IN: part of the plain stand-in game server (see Serveur.java); not the site's server.
 */
package serveur;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.InfosAlerte;
import cylenor.InfosBan;
import cylenor.InfosRecherche;
import cylenor.MessageTchat;
import cylenor.Traduction;

/**
 * Moderation: the moderators named by stubs/resources/moderateurs.txt, the privileges sent at
 * login, alerts, bans (a banned user's login is refused), watched players, the chat logs and the
 * validation of the pending avatars. Only moderators may use the moderators' commands.
 */
public class Moderation {

	/** Pseudos of the moderators, from the data file. */
	static final Set<String> moderateurs = new HashSet<String>();
	/** Alerts by id, in the order they were raised. */
	static final Map<Integer, InfosAlerte> alertes = new LinkedHashMap<Integer, InfosAlerte>();
	private static int dernierIdAlerte = 0;
	/** Bans by player id; the end of each ban is its own (ms since 1970, -1 = indefinite). */
	static final Map<Integer, InfosBan> bans = new LinkedHashMap<Integer, InfosBan>();
	static final Map<Integer, Long> finsBans = new LinkedHashMap<Integer, Long>();
	/** Every line relayed in a room or game chat, with its room key ("1", "rummy_12"...). */
	static final ArrayList<Object[]> journalSalles = new ArrayList<Object[]>();
	/** Ids of the watched players. */
	static final Set<Integer> surveilles = new LinkedHashSet<Integer>();

	static void enregistre() {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Moderation.class.getResourceAsStream("/moderateurs.txt"), StandardCharsets.UTF_8))) {
			String ligne;
			while ((ligne = in.readLine()) != null) {
				if (!ligne.trim().isEmpty() && !ligne.startsWith("#")) {
					moderateurs.add(ligne.trim());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Authentification.apresLogin.add(s -> {
			if (estModerateur(s)) {
				s.envoi(ConstantesGlobal.liste_alertes(InfosAlerte.createFromText(new ArrayList<InfosAlerte>(alertes.values()))));
				s.envoi(ConstantesGlobal.banList(listeBans()));
			}
		});
		Serveur.ajoute(ConstantesGlobal.addAlertCommand, Moderation::ajoutAlerte);
		Serveur.ajoute(ConstantesGlobal.modifyAlertCommand, moderateur(Moderation::modifieAlerte));
		Serveur.ajoute(ConstantesGlobal.deleteAlertCommand, moderateur(Moderation::supprimeAlerte));
		Serveur.ajoute(ConstantesGlobal.requestBanInfoAdminCommand, moderateur(Moderation::demandeBan));
		Serveur.ajoute(ConstantesGlobal.banUserCommand, moderateur(Moderation::ban));
		Serveur.ajoute(ConstantesGlobal.addWatchedCommand, moderateur(Moderation::surveille));
		Serveur.ajoute(ConstantesGlobal.removeWatchedCommand, moderateur(Moderation::surveille));
		Serveur.ajoute(ConstantesGlobal.requestWatchedListCommand, moderateur(Moderation::surveille));
		Serveur.ajoute(ConstantesGlobal.requestPublicLogsCommand, moderateur(Moderation::logsPublics));
		Serveur.ajoute(ConstantesGlobal.requestPrivateLogsCommand, moderateur(Moderation::logsPrives));
		Serveur.ajoute(ConstantesGlobal.requestAvatarListCommand, moderateur((s, req) -> s.envoi(listeAvatars())));
		Serveur.ajoute(ConstantesGlobal.validateAvatarCommand, moderateur(Moderation::valideAvatar));
	}

	/** The handler, run only when the request comes from a moderator. */
	static Serveur.Commande moderateur(Serveur.Commande c) {
		return (s, req) -> {
			if (estModerateur(s)) {
				c.traite(s, req);
			}
		};
	}

	static boolean estModerateur(Session s) {
		return s.utilisateur != null && moderateurs.contains(s.utilisateur.pseudo);
	}

	/** The user's envoi_privileges: moderator flag, avatar and pending avatar. */
	public static String privileges(Utilisateur u) {
		String nouvelAvatar = "";
		for (Accueil.AvatarEnAttente a : Accueil.avatarsEnAttente.values()) {
			if (a.utilisateur == u) {
				nouvelAvatar = a.fichier;
			}
		}
		return ConstantesGlobal.get_privileges(u.id, "-1", "0", moderateurs.contains(u.pseudo) ? "1" : "0", "0",
				u.infos.getAvatar(), 0, nouvelAvatar);
	}

	/** Sends to every logged-in moderator. */
	static void auxModerateurs(String commande) {
		for (Session s : Serveur.connectes.values()) {
			if (estModerateur(s)) {
				s.envoi(commande);
			}
		}
	}

	// ---------------------------------------------------------------- alerts

	static void ajoutAlerte(Session s, String req) {
		InfosAlerte a = InfosAlerte.loadFromText(Balises.getValeurBalise(req, ConstantesGlobal.alertKey));
		int id = ++dernierIdAlerte;
		// the reporter and the date are the server's; a chat alert names its room
		String salle = a.getType_alerte() == InfosAlerte.TYPE_MESSAGE ? nomSalle(a.getId_salle()) : a.getNom_salle();
		alertes.put(id, new InfosAlerte(id, System.currentTimeMillis(), a.getId_joueur(), a.getPseudo_joueur(),
				s.utilisateur.id, -1, "", s.utilisateur.pseudo, a.getType_alerte(), salle, a.getContenu_alerte(),
				a.getCommentaire_alerte(), "", InfosAlerte.STATUT_EN_COURS, a.getId_salle()));
		envoiAlertes();
	}

	/** The name of a room (a negative id is a game: "partie N"). */
	static String nomSalle(int id) {
		Salles.Salle salle = Salles.salles.get(id);
		return id < 0 ? "partie " + (-id) : salle != null ? salle.nom : String.valueOf(id);
	}

	static void modifieAlerte(Session s, String req) {
		InfosAlerte a = InfosAlerte.loadFromText(Balises.getValeurBalise(req, ConstantesGlobal.alertKey));
		InfosAlerte ancienne = alertes.get(a.getId_alerte());
		if (ancienne == null) {
			s.acquitte(ConstantesGlobal.modifyAlertCommand, Traduction.errorLabel);
			return;
		}
		// the moderator who changes an alert takes it in charge
		alertes.put(ancienne.getId_alerte(), new InfosAlerte(ancienne.getId_alerte(), ancienne.getDate_alerte(),
				ancienne.getId_joueur(), ancienne.getPseudo_joueur(), ancienne.getId_signal_alerte(), s.utilisateur.id,
				s.utilisateur.pseudo, ancienne.getPseudo_signal_alerte(), ancienne.getType_alerte(),
				ancienne.getNom_salle(), ancienne.getContenu_alerte(), ancienne.getCommentaire_alerte(),
				Authentification.nettoie(a.getCommentaire_traitement()), a.getStatut_alerte(), ancienne.getId_salle()));
		s.acquitte(ConstantesGlobal.modifyAlertCommand, "");
		envoiAlertes();
	}

	static void supprimeAlerte(Session s, String req) {
		alertes.remove(Integer.parseInt(Balises.getValeurBalise(req, ConstantesGlobal.alertKey)));
		s.acquitte(ConstantesGlobal.deleteAlertCommand, "");
		envoiAlertes();
	}

	static void envoiAlertes() {
		auxModerateurs(ConstantesGlobal.liste_alertes(InfosAlerte.createFromText(new ArrayList<InfosAlerte>(alertes.values()))));
	}

	// ---------------------------------------------------------------- bans

	/** The ban in force for this user, or null; an expired ban is forgotten. */
	public static InfosBan banActif(int id) {
		Long fin = finsBans.get(id);
		if (fin != null && fin != -1 && fin <= System.currentTimeMillis()) {
			bans.remove(id);
			finsBans.remove(id);
		}
		return bans.get(id);
	}

	/** Whether a ban of that kind is in force for this user (chat, private messages...). */
	public static boolean banni(Utilisateur u, java.util.function.Predicate<InfosBan> genre) {
		InfosBan b = banActif(u.id);
		return b != null && genre.test(b);
	}

	/** The ban as the client shows it: its expiration is the time left, in ms (-1 indefinite). */
	static InfosBan pourClient(InfosBan b) {
		long fin = finsBans.get(b.getId_joueur());
		b.setDate_expiration(fin == -1 ? -1 : fin - System.currentTimeMillis());
		return b;
	}

	static String listeBans() {
		ArrayList<InfosBan> l = new ArrayList<InfosBan>();
		for (Integer id : new ArrayList<Integer>(bans.keySet())) {
			if (banActif(id) != null) {
				l.add(pourClient(bans.get(id)));
			}
		}
		return InfosBan.createFromText(l);
	}

	/**
	 * At login: a user under a total ban is told why and for how long, and the login is refused.
	 * Returns true when refused.
	 */
	static boolean refuseBanni(Session s, Utilisateur u) {
		InfosBan b = banActif(u.id);
		if (b == null || !b.isBan_total()) {
			return false;
		}
		s.envoi(infoBan(b));
		s.acquitte(ConstantesGlobal.authCommand, Traduction.bannedError);
		return true;
	}

	/** ban_info for the banned player: the kinds of ban, the reason and the time left. */
	static String infoBan(InfosBan b) {
		String type = (b.isBan_tchat() ? "Tchat " : "") + (b.isBan_msg_prive() ? "Msg privé " : "")
				+ (b.isBan_salle() ? "Salle " : "") + (b.isBan_total() ? "Total" : "");
		return ConstantesGlobal.banInfo(type.trim(), b.getMotif(), String.valueOf(pourClient(b).getDate_expiration()));
	}

	static void demandeBan(Session s, String req) {
		int id = Integer.parseInt(Balises.getValeurBalise(req, ConstantesGlobal.banUserKey));
		Utilisateur u = Serveur.utilisateur(id);
		if (u == null) {
			return;
		}
		InfosBan b = banActif(id);
		if (b == null) {
			b = new InfosBan(id, u.pseudo, -1, -1, s.utilisateur.id, s.utilisateur.pseudo, true, false, false, false,
					false, false, false, new ArrayList<String>(), new ArrayList<String>(), "");
		} else {
			b = pourClient(b);
		}
		s.envoi(ConstantesGlobal.banInfoAdmin(id, b.createText()));
	}

	/** ban_util: sets the ban (its duration starts now), or lifts it when no kind is ticked. */
	static void ban(Session s, String req) {
		InfosBan b = InfosBan.loadFromText(Balises.getBalises(req, "ib").get(0));
		Utilisateur u = Serveur.utilisateur(b.getId_joueur());
		if (u == null) {
			return;
		}
		if (!b.isBan_tchat() && !b.isBan_msg_prive() && !b.isBan_salle() && !b.isBan_total()) {
			bans.remove(u.id);
			finsBans.remove(u.id);
		} else {
			long duree = b.getDate_expiration();
			InfosBan nouveau = new InfosBan(u.id, u.pseudo, System.currentTimeMillis(), duree, s.utilisateur.id,
					s.utilisateur.pseudo, b.isBan_pseudo(), b.isBan_ip(), b.isBan_mac(), b.isBan_tchat(),
					b.isBan_msg_prive(), b.isBan_salle(), b.isBan_total(), b.getIp(), b.getMac(),
					Authentification.nettoie(b.getMotif()));
			bans.put(u.id, nouveau);
			finsBans.put(u.id, duree < 0 ? -1 : System.currentTimeMillis() + duree);
			Session banni = Serveur.connectes.get(u.id);
			if (banni != null) {
				banni.envoi(infoBan(nouveau));
				if (nouveau.isBan_total()) {
					banni.ferme();
				}
			}
		}
		auxModerateurs(ConstantesGlobal.banList(listeBans()));
	}

	// ---------------------------------------------------------------- watched players

	/** ajout_surveille / enleve_surveille / dem_liste_surveilles: the list goes back to the moderator. */
	static void surveille(Session s, String req) {
		String commande = Balises.getValeurBalise(req, ConstantesGlobal.commandKey);
		if (!commande.equals(ConstantesGlobal.requestWatchedListCommand)) {
			Utilisateur u = Serveur.utilisateur(Integer.parseInt(Balises.getValeurBalise(req, ConstantesGlobal.connectionIdKey)));
			if (u == null) {
				return;
			}
			boolean ajout = commande.equals(ConstantesGlobal.addWatchedCommand);
			if (ajout) {
				surveilles.add(u.id);
			} else {
				surveilles.remove(u.id);
			}
			u.infos.setSurveille(ajout);
			Serveur.diffuseInfos(u);
		}
		ArrayList<InfosRecherche> l = new ArrayList<InfosRecherche>();
		for (Integer id : surveilles) {
			l.add(new InfosRecherche(id, Serveur.utilisateur(id).pseudo));
		}
		s.envoi(ConstantesGlobal.liste_surveilles(InfosRecherche.createFromText(l)));
		if (!commande.equals(ConstantesGlobal.addWatchedCommand)) {
			s.acquitte(commande, "");
		}
	}

	// ---------------------------------------------------------------- chat logs

	/** Keeps the lines a room (or game) chat relays. */
	static void garde(String salle, ArrayList<MessageTchat> lignes) {
		for (MessageTchat m : lignes) {
			journalSalles.add(new Object[] { salle, m });
		}
	}

	/** The lines of a room on that day (yyyy-MM-dd) between two times (HH:mm). */
	static void logsPublics(Session s, String req) {
		String salle = Balises.getValeurBalise(req, ConstantesGlobal.roomKey);
		String date = Balises.getValeurBalise(req, ConstantesGlobal.logDateKey);
		String debut = Balises.getValeurBalise(req, ConstantesGlobal.logStartHourKey);
		String fin = Balises.getValeurBalise(req, ConstantesGlobal.logEndHourKey);
		ArrayList<MessageTchat> l = new ArrayList<MessageTchat>();
		for (Object[] ligne : journalSalles) {
			MessageTchat m = (MessageTchat) ligne[1];
			String heure = m.getDateFormat();
			if (ligne[0].equals(salle) && new SimpleDateFormat("yyyy-MM-dd").format(m.getDate_message()).equals(date)
					&& heure.compareTo(debut) >= 0 && heure.compareTo(fin) <= 0) {
				l.add(m);
			}
		}
		s.acquitte(ConstantesGlobal.requestPublicLogsCommand, "");
		s.envoi(ConstantesGlobal.envoi_logs_publics(salle, date, debut, fin, MessageTchat.createText(l)));
	}

	/** The private lines between the two pseudos, both ways, on that day. */
	static void logsPrives(Session s, String req) {
		String j1 = Balises.getValeurBalise(req, ConstantesGlobal.password1Key);
		String j2 = Balises.getValeurBalise(req, ConstantesGlobal.password2Key);
		String date = Balises.getValeurBalise(req, ConstantesGlobal.logDateKey);
		ArrayList<MessageTchat> l = new ArrayList<MessageTchat>();
		for (MessagesPrives.Ligne ligne : MessagesPrives.journal) {
			if (ligne.date.equals(date) && (ligne.expediteur.equalsIgnoreCase(j1) && ligne.destinataire.equalsIgnoreCase(j2)
					|| ligne.expediteur.equalsIgnoreCase(j2) && ligne.destinataire.equalsIgnoreCase(j1))) {
				l.add(ligne.message);
			}
		}
		s.acquitte(ConstantesGlobal.requestPrivateLogsCommand, "");
		s.envoi(ConstantesGlobal.envoi_logs_prives(j1, j2, date, MessageTchat.createText(l)));
	}

	// ---------------------------------------------------------------- avatars

	/** liste_avatars: each pending avatar with its file, its owner's pseudo as label and its id. */
	static String listeAvatars() {
		StringBuilder sb = new StringBuilder();
		for (Accueil.AvatarEnAttente a : Accueil.avatarsEnAttente.values()) {
			sb.append(Balises.createBalise(ConstantesGlobal.avatarsKey,
					Balises.createBalise(ConstantesGlobal.avatarKey, a.fichier)
							+ Balises.createBalise(ConstantesGlobal.libelleKey, a.utilisateur.pseudo)
							+ Balises.createBalise(ConstantesGlobal.idKey, String.valueOf(a.id))));
		}
		return ConstantesGlobal.liste_avatar(sb.toString());
	}

	/** val_avatars: 1 accepts (the avatar becomes its owner's), any other value refuses. */
	static void valideAvatar(Session s, String req) {
		Accueil.AvatarEnAttente a = Accueil.avatarsEnAttente
				.remove(Integer.parseInt(Balises.getValeurBalise(req, ConstantesGlobal.connectionIdKey)));
		if (a != null && Balises.getValeurBalise(req, ConstantesGlobal.avatarValueKey).equals("1")) {
			a.utilisateur.infos.setAvatar(a.fichier);
			Serveur.diffuseInfos(a.utilisateur);
		}
		if (a != null && Serveur.connectes.get(a.utilisateur.id) != null) {
			Serveur.connectes.get(a.utilisateur.id).envoi(privileges(a.utilisateur));
		}
		s.envoi(listeAvatars());
	}
}
