/*
 * STAND-IN: part of the plain stand-in game server (see Serveur.java); not the site's server.
 */
package serveur;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.InfosBan;
import cylenor.InfosRecherche;
import cylenor.InfosSalle;
import cylenor.MessageTchat;
import cylenor.Traduction;

/**
 * Chat rooms: the general rooms of salles.txt and the users' rooms (owner, password,
 * exclusions), room membership (connexion_salle_tchat, also used by the games' chats
 * "rummy_<id>") and the chat broadcast. Reports of chat lines are kept by Moderation.
 */
public class Salles {

	/** One room; a general room has owner 0. */
	static class Salle {
		int id;
		String nom, langue, description, accueil, mdp = "";
		int proprietaire;
		String nomProprietaire = "admin";
		final Set<Integer> exclus = new LinkedHashSet<Integer>();
		/** Those whose password was right, until they enter the room's chat. */
		final Set<Integer> admis = new LinkedHashSet<Integer>();

		/** The password goes to the owner alone: another sees "*" if there is one, or "" once admitted. */
		InfosSalle infos(int pour) {
			String vu = pour == proprietaire || mdp.isEmpty() ? mdp : admis.contains(pour) ? "" : "*";
			return new InfosSalle(id, nom, langue, description, membres(String.valueOf(id)).size(), vu, accueil,
					proprietaire, nomProprietaire);
		}
	}

	static final Map<Integer, Salle> salles = new LinkedHashMap<Integer, Salle>();
	/** Members of every chat (lobby room id, or "rummy_<id>" for a game), by chat key. */
	static final Map<String, Set<Integer>> membres = new HashMap<String, Set<Integer>>();

	static void enregistre() {
		chargeSallesGenerales();
		Serveur.ajoute(ConstantesGlobal.requestPublicRoomsCommand, (s, req) -> s.envoi(
				ConstantesGlobal.res_rech_salles_publique(InfosSalle.createFromText(liste(0, true)))));
		Serveur.ajoute(ConstantesGlobal.requestPrivateRoomsCommand, (s, req) -> s.envoi(
				ConstantesGlobal.res_rech_salles_prive(InfosSalle.createFromText(liste(0, false)))));
		Serveur.ajoute(ConstantesGlobal.sendUserRoomListCommand, (s, req) -> envoiSallesUtil(s));
		Serveur.ajoute(ConstantesGlobal.requestRoomInfoCommand, (s, req) -> {
			Salle salle = salles.get(idSalle(req));
			if (salle != null) {
				s.envoi(ConstantesGlobal.envoi_info_salle(salle.infos(s.utilisateur.id).createText()));
			}
		});
		Serveur.ajoute(ConstantesGlobal.requestRoomOpeningCommand, (s, req) -> {
			Salle salle = salles.get(idSalle(req));
			if (salle != null && salle.exclus.contains(s.utilisateur.id)) {
				s.envoi(ConstantesGlobal.expulse_salle(salle.id, salle.nom));
			} else if (salle != null) {
				if (!Balises.getBalises(req, ConstantesGlobal.slot5Key).isEmpty()) {
					// the password typed for a room that asked for one
					boolean bon = salle.mdp.equals(Balises.getValeurBalise(req, ConstantesGlobal.slot5Key));
					s.acquitte(ConstantesGlobal.requestRoomOpeningCommand,
							bon ? "" : Traduction.wrongRoomPasswordMessage);
					if (!bon) {
						return;
					}
					salle.admis.add(s.utilisateur.id);
				}
				s.envoi(ConstantesGlobal.ouverture_salle(salle.infos(s.utilisateur.id).createText()));
			}
		});
		Serveur.ajoute(ConstantesGlobal.connectRoomChatCommand, (s, req) -> entre(s.utilisateur,
				Balises.getValeurBalise(req, ConstantesGlobal.roomKey)));
		Serveur.ajoute(ConstantesGlobal.disconnectRoomChatCommand, (s, req) -> sort(s.utilisateur,
				Balises.getValeurBalise(req, ConstantesGlobal.roomKey)));
		Serveur.ajoute(ConstantesGlobal.sendMessageCommand, Salles::envoiMessage);
		Serveur.ajoute(ConstantesGlobal.createRoomCommand, Salles::creer);
		Serveur.ajoute(ConstantesGlobal.modifyRoomCommand, Salles::modifier);
		Serveur.ajoute(ConstantesGlobal.deleteRoomCommand, (s, req) -> {
			Salle salle = salleDuProprietaire(s, req, ConstantesGlobal.deleteRoomCommand);
			if (salle != null) {
				salles.remove(salle.id);
				s.acquitte(ConstantesGlobal.deleteRoomCommand, "");
				envoiSallesUtil(s);
			}
		});
		Serveur.ajoute(ConstantesGlobal.roomExcludedListCommand, (s, req) -> {
			Salle salle = salleDuProprietaire(s, req, ConstantesGlobal.roomExcludedListCommand);
			if (salle != null) {
				s.acquitte(ConstantesGlobal.roomExcludedListCommand, "");
				ArrayList<InfosRecherche> l = new ArrayList<InfosRecherche>();
				for (int id : salle.exclus) {
					l.add(new InfosRecherche(id, Serveur.utilisateur(id).pseudo));
				}
				s.envoi(ConstantesGlobal.liste_exclus_salle(salle.id, InfosRecherche.createFromText(l)));
			}
		});
		Serveur.ajoute(ConstantesGlobal.addRoomExcludedCommand, (s, req) -> {
			Salle salle = salleDuProprietaire(s, req, null);
			int id = Integer.parseInt(Balises.getValeurBalise(req, ConstantesGlobal.ignoreConnectionIdKey).trim());
			Utilisateur exclu = Serveur.utilisateur(id);
			if (salle != null && exclu != null && id != salle.proprietaire) {
				salle.exclus.add(id);
				Session se = Serveur.connectes.get(id);
				if (membres(String.valueOf(salle.id)).contains(id)) {
					sort(exclu, String.valueOf(salle.id));
					if (se != null) {
						se.envoi(ConstantesGlobal.expulse_salle(salle.id, salle.nom));
					}
				}
			}
		});
		Serveur.ajoute(ConstantesGlobal.removeRoomExcludedCommand, (s, req) -> {
			Salle salle = salleDuProprietaire(s, req, null);
			if (salle != null) {
				for (InfosRecherche r : InfosRecherche.loadsFromText(Balises.getValeurBalise(req, ConstantesGlobal.roomListKey))) {
					salle.exclus.remove(r.getId_client());
				}
			}
		});
		Authentification.aLaDeconnexion.add(u -> {
			for (Set<Integer> m : membres.values()) {
				m.remove(u.id);
			}
			u.infos.setListe_salles(new ArrayList<String>());
		});
	}

	/** Reads the general rooms from salles.txt (test classpath). */
	static void chargeSallesGenerales() {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(Salles.class.getResourceAsStream("/salles.txt"),
				StandardCharsets.UTF_8))) {
			String ligne;
			while ((ligne = r.readLine()) != null) {
				if (ligne.trim().isEmpty() || ligne.startsWith("#")) {
					continue;
				}
				String[] champs = ligne.split("\\|", 5);
				Salle salle = new Salle();
				salle.id = Integer.parseInt(champs[0]);
				salle.nom = champs[1];
				salle.langue = champs[2];
				salle.description = champs[3];
				salle.accueil = champs[4];
				salles.put(salle.id, salle);
			}
		} catch (Exception e) {
			throw new IllegalStateException("salles.txt", e);
		}
	}

	static int idSalle(String req) {
		return Integer.parseInt(Balises.getValeurBalise(req, ConstantesGlobal.slot1Key).trim());
	}

	/** The general rooms (publiques) or the users' rooms; a proprietaire > 0 keeps only his. */
	static ArrayList<InfosSalle> liste(int proprietaire, boolean publiques) {
		ArrayList<InfosSalle> l = new ArrayList<InfosSalle>();
		for (Salle salle : salles.values()) {
			if ((salle.proprietaire == 0) == publiques && (proprietaire == 0 || salle.proprietaire == proprietaire)) {
				l.add(salle.infos(proprietaire));
			}
		}
		return l;
	}

	static void envoiSallesUtil(Session s) {
		s.envoi(ConstantesGlobal.envoi_liste_salle_util(s.utilisateur.id,
				InfosSalle.createFromText(liste(s.utilisateur.id, false))));
	}

	static Set<Integer> membres(String cle) {
		return membres.computeIfAbsent(cle, k -> new LinkedHashSet<Integer>());
	}

	static void entre(Utilisateur u, String cle) {
		for (Salle salle : salles.values()) {
			// a room with a password only after its password was given (see infos)
			if (String.valueOf(salle.id).equals(cle) && !salle.mdp.isEmpty() && salle.proprietaire != u.id
					&& !salle.admis.remove(u.id)) {
				return;
			}
		}
		membres(cle).add(u.id);
		if (!u.infos.contientSalle(cle)) {
			u.infos.ajout_salle(cle);
		}
		Serveur.diffuseInfos(u);
	}

	static void sort(Utilisateur u, String cle) {
		membres(cle).remove(u.id);
		u.infos.supprimerSalle(cle);
		Serveur.diffuseInfos(u);
	}

	/** A chat line goes to every member of the room, the sender included, under his own name. */
	static void envoiMessage(Session s, String req) {
		String cle = Balises.getValeurBalise(req, ConstantesGlobal.roomKey);
		if (!membres(cle).contains(s.utilisateur.id) || Moderation.banni(s.utilisateur, InfosBan::isBan_tchat)) {
			return;
		}
		ArrayList<MessageTchat> l = new ArrayList<MessageTchat>();
		for (MessageTchat m : MessageTchat.loadsFromText(Balises.getValeurBalise(req, ConstantesGlobal.messageListKeyAlt))) {
			String texte = m.getMessage().replace("<", "").replace(">", "").replace("[{", "");
			l.add(new MessageTchat(texte, s.utilisateur.pseudo, s.utilisateur.id));
		}
		Moderation.garde(cle, l);
		String commande = ConstantesGlobal.envoiMessageTchat(cle, MessageTchat.createText(l));
		for (int id : membres(cle)) {
			Session so = Serveur.connectes.get(id);
			if (so != null) {
				so.envoi(commande);
			}
		}
	}

	/** The room of sl1 if the sender owns it; else acks 2014/2015 when ack names the command. */
	static Salle salleDuProprietaire(Session s, String req, String ack) {
		Salle salle = salles.get(idSalle(req));
		String erreur = salle == null ? Traduction.roomNotExistMessage
				: salle.proprietaire != s.utilisateur.id ? Traduction.onlyOwnerModifyMessage : null;
		if (erreur != null && ack != null) {
			s.acquitte(ack, erreur);
		}
		return erreur == null ? salle : null;
	}

	static boolean nomPris(String nom, int sauf) {
		for (Salle salle : salles.values()) {
			if (salle.id != sauf && salle.nom.equalsIgnoreCase(nom)) {
				return true;
			}
		}
		return false;
	}

	/** Fills the room from the fields of creer_salle / modifier_salle; false if the name is taken. */
	static boolean remplit(Salle salle, String req) {
		String nom = Authentification.nettoie(Balises.getValeurBalise(req, ConstantesGlobal.slot2Key)).trim();
		if (nomPris(nom, salle.id)) {
			return false;
		}
		salle.nom = nom;
		salle.description = Balises.getValeurBalise(req, ConstantesGlobal.slot3Key).replace("<", "").replace(">", "");
		salle.accueil = Balises.getValeurBalise(req, ConstantesGlobal.slot6Key).replace("<", "").replace(">", "");
		salle.mdp = Balises.getValeurBalise(req, ConstantesGlobal.slot5Key).replace("<", "").replace(">", "");
		salle.langue = Authentification.nettoie(Balises.getValeurBalise(req, ConstantesGlobal.slot4Key));
		return true;
	}

	static void creer(Session s, String req) {
		Salle salle = new Salle();
		salle.id = 1;
		for (int id : salles.keySet()) {
			salle.id = Math.max(salle.id, id + 1);
		}
		if (!remplit(salle, req)) {
			s.acquitte(ConstantesGlobal.createRoomCommand, Traduction.roomNameTakenMessage);
			return;
		}
		salle.proprietaire = s.utilisateur.id;
		salle.nomProprietaire = s.utilisateur.pseudo;
		salles.put(salle.id, salle);
		s.acquitte(ConstantesGlobal.createRoomCommand, "");
		envoiSallesUtil(s);
	}

	static void modifier(Session s, String req) {
		Salle salle = salleDuProprietaire(s, req, ConstantesGlobal.modifyRoomCommand);
		if (salle == null) {
			return;
		}
		if (!remplit(salle, req)) {
			s.acquitte(ConstantesGlobal.modifyRoomCommand, Traduction.roomNameTakenMessage);
			return;
		}
		s.acquitte(ConstantesGlobal.modifyRoomCommand, "");
		envoiSallesUtil(s);
	}
}
