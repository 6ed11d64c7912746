/*
 * STAND-IN: part of the plain stand-in game server (see Serveur.java); not the site's server.
 */
package serveur;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.InfosNews;

/**
 * The lobby's information and a user's own avatar: the news of stubs/resources/news.txt sent at
 * login (envoi_news), and the avatar a user sends (nouv_avatars), kept pending for the moderators.
 */
public class Accueil {

	/** An avatar waiting for a moderator: its owner, its file name and the image bytes. */
	public static class AvatarEnAttente {
		public final int id;
		public final Utilisateur utilisateur;
		public final String fichier;
		public final byte[] image;

		AvatarEnAttente(int id, Utilisateur utilisateur, String fichier, byte[] image) {
			this.id = id;
			this.utilisateur = utilisateur;
			this.fichier = fichier;
			this.image = image;
		}
	}

	/** Pending avatars by their id, in the order they were sent; a new one replaces the user's last. */
	public static final Map<Integer, AvatarEnAttente> avatarsEnAttente = new LinkedHashMap<Integer, AvatarEnAttente>();
	private static int dernierId = 0;

	static void enregistre() {
		Serveur.ajoute(ConstantesGlobal.newAvatarCommand, Accueil::nouvelAvatar);
		Authentification.apresLogin.add(s -> s.envoi(ConstantesGlobal.envoi_news(InfosNews.createFromText(news()))));
	}

	/** The news of the data file: one a line, title|author|date|text; # starts a comment. */
	static ArrayList<InfosNews> news() {
		ArrayList<InfosNews> liste = new ArrayList<InfosNews>();
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(Accueil.class.getResourceAsStream("/news.txt"), StandardCharsets.UTF_8))) {
			String ligne;
			while ((ligne = in.readLine()) != null) {
				String[] champs = ligne.split("\\|", 4);
				if (!ligne.startsWith("#") && champs.length == 4) {
					liste.add(new InfosNews(champs[0], champs[1], champs[2], champs[3]));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return liste;
	}

	static void nouvelAvatar(Session s, String req) {
		String ext = Authentification.nettoie(Balises.getValeurBalise(req, ConstantesGlobal.avatarExtKey));
		byte[] image = Base64.getMimeDecoder().decode(Balises.getValeurBalise(req, ConstantesGlobal.avatarImageKey));
		avatarsEnAttente.values().removeIf(a -> a.utilisateur == s.utilisateur);
		int id = ++dernierId;
		avatarsEnAttente.put(id, new AvatarEnAttente(id, s.utilisateur, s.utilisateur.id + "_" + id + "." + ext, image));
	}
}
