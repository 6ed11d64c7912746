/*
 * STAND-IN: part of the plain stand-in game server (see Serveur.java); not the site's server.
 */
package serveur;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import cylenor.InfosConnecte;

/** A pseudo known to the server since its start: its id, its public entry and its own data. */
public class Utilisateur {
	public final int id;
	public final String pseudo;
	/** The entry the connected-players list shows (status, games <v>, rooms <v2>...). */
	public final InfosConnecte infos;
	/** Options saved with sav_options, sent back in env_options at login. */
	public final Map<String, String> options = new LinkedHashMap<String, String>();
	/** Ids of this user's friends and ignored users. */
	public final Set<Integer> amis = new LinkedHashSet<Integer>();
	public final Set<Integer> ignores = new LinkedHashSet<Integer>();

	Utilisateur(int id, String pseudo) {
		this.id = id;
		this.pseudo = pseudo;
		this.infos = InfosConnecte.getDefaut(id, pseudo);
	}
}
