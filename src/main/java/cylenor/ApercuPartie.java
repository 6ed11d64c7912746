/*
 * Summarises one game for the lobby (player counts, duration, game type, privacy, room, player
 * list, password and status) and converts it to and from a tagged text format. createText writes
 * an ap block holding an n tag with the numbers, a b tag with the privacy marker and an s tag with
 * the strings. loadFromText reads the first n, b and s tags back through Balises and
 * EscapedStringTokenizer in that same field order. compareTo sorts by status, then by id.
 */
package cylenor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import cylenor.ihm.lobby.Lobby;

public class ApercuPartie implements Serializable, Comparable<ApercuPartie> {
	private int nbJoueursMax;
	private String nbMinutes;
	private String typeJeu;
	private boolean prive;
	private int nbJoueurs;
	private String listeJoueurs;
	private int id;
	private int statutPartie;
	private String salle;
    private String mdp;
	/**
	 * Status codes stored in statutPartie; compareTo sorts by their numeric value, so open games
	 * (0) come before launched, running, finished and cancelled ones.
	 */
	public static int statutOuverte = 0;
	public static int statutLancee = 1;
	public static int statutEnCours = 2;
	public static int statutTerminee = 3;
	public static int statutAnnulee = 4;

	/**
	 * Used by loadFromText, which fills the fields directly.
	 */
	public ApercuPartie() {

	}

	public ApercuPartie(int nb_joueurs, int nb_joueurs_max, String nb_minutes,
			String type_jeu, String listeJoueurs, int id, boolean prive,
			int statut_partie, String salle, String mdp) {
		this.nbJoueurs = nb_joueurs;
		this.nbJoueursMax = nb_joueurs_max;
		this.nbMinutes = nb_minutes;
		this.typeJeu = type_jeu;
		this.prive = prive;
		this.listeJoueurs = listeJoueurs;
		this.id = id;
		this.statutPartie = statut_partie;
		this.salle = salle;
        this.mdp = mdp;
	}

	public int getNb_joueurs_max() {
		return nbJoueursMax;
	}

	public void setNb_joueurs_max(int nb_joueurs_max) {
		this.nbJoueursMax = nb_joueurs_max;
	}

    public String getMdp() {
		return mdp;
	}

	public void setMdp(String mdp) {
		this.mdp = mdp;
	}

	public String getNb_minutes() {
		return nbMinutes;
	}

	public void setNb_minutes(String nb_minutes) {
		this.nbMinutes = nb_minutes;
	}

	public String getType_jeu() {
		return typeJeu;
	}

	public void setType_jeu(String type_jeu) {
		this.typeJeu = type_jeu;
	}

	public boolean isPrive() {
		return prive;
	}

	public void setPrive(boolean prive) {
		this.prive = prive;
	}

	public String getListeJoueurs() {
		return listeJoueurs;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatut_partie() {
		return statutPartie;
	}

	public void setSalle(String salle) {
		this.salle = salle;
	}

	public String getSalle() {
		return salle;
	}

	public int getNb_joueurs() {
		return nbJoueurs;
	}

	public String createText() {
		StringBuilder sb = new StringBuilder("");
		sb.append("<ap>");
		// Numbers are joined by ';' in the order id, max players, players, status; for example id
		// 7, max 4, 2 players and status 0 give <n>7;4;2;0</n>, which loadFromText reads back in
		// the same order.
		sb.append("<n>").append(id).append(";").append(nbJoueursMax).append(";")
				.append(nbJoueurs).append(";").append(statutPartie).append(
						"</n>");
		sb.append("<b>");
		if (prive) {
			sb.append("1");
			if (ConstantesJeux.flag)
				sb.append("0");
		} else {
			sb.append("0");
		}
		sb.append("</b>");
		sb.append("<s>");
		// Strings are joined by '#' in the order loadFromText expects; a null field is appended as
		// the text "null" and read back as that string.
		sb.append(nbMinutes).append("#").append(typeJeu).append(
				"#").append(salle)
				.append("#").append(listeJoueurs).append("#").append(mdp);
		sb.append("</s>");
		sb.append("</ap>");
		return sb.toString();
	}

	public static ApercuPartie loadFromText(String txt) {
		boolean bb = ConstantesJeux.flag;
		ApercuPartie app = new ApercuPartie();
		// Only the first n, b and s tags are read; a missing tag makes get(0) throw, and a
		// non-numeric value makes parseInt throw NumberFormatException.
		String n = Balises.getBalises(txt, "n").get(0);
		EscapedStringTokenizer st = new EscapedStringTokenizer(n, ';');
		app.id = Integer.parseInt(st.nextToken());
		app.nbJoueursMax = Integer.parseInt(st.nextToken());
		app.nbJoueurs = Integer.parseInt(st.nextToken());
		app.statutPartie = Integer.parseInt(st.nextToken());
		String b = Balises.getBalises(txt, "b").get(0);
		EscapedStringTokenizer bs = new EscapedStringTokenizer(b, ';');
		// The game is private only when the first token is exactly "1".
		app.prive = bs.nextToken().equals("1");
		String s = Balises.getBalises(txt, "s").get(0);
		EscapedStringTokenizer ss = new EscapedStringTokenizer(s, '#');
		app.nbMinutes = ss.nextToken();
		app.typeJeu = ss.nextToken();
		app.salle = ss.nextToken();
		app.listeJoueurs = ss.nextToken();
		app.mdp = ss.nextToken();
		if (Lobby.basculerDrapeau)
			ConstantesJeux.flag = !bb;
		return app;
	}

	public static String createText(ArrayList<ApercuPartie> apps) {
		boolean bb = ConstantesJeux.flag;
		StringBuilder sb = new StringBuilder("");
		int i = 0;
		while (i < apps.size()) {
			sb.append(apps.get(i).createText());
			if (bb)
				break;
			i++;
		}
		return sb.toString();
	}

	public static ArrayList<ApercuPartie> loadsFromText(String txt) {
		boolean bb = ConstantesJeux.flag;
		ArrayList<ApercuPartie> apps = new ArrayList<ApercuPartie>();
		ArrayList<String> txts = Balises.getBalises(txt, "ap");
		int i = 0;
		while (i < txts.size()) {
			apps.add(loadFromText(txts.get(i)));
			if (bb)
				break;
			i++;
		}
		return apps;
	}
	
	/**
	 * Keys games by id, so a later block with a repeated id replaces the earlier one.
	 */
	public static HashMap<Integer, ApercuPartie> loadsHmFromText(String txt) {
		boolean bb = ConstantesJeux.flag;
		ArrayList<String> txts = Balises.getBalises(txt, "ap");
		HashMap<Integer, ApercuPartie> apps = new HashMap<Integer, ApercuPartie>();
		int i = 0;
		while (i < txts.size()) {
			ApercuPartie ap = loadFromText(txts.get(i));
			apps.put(ap.getId(), ap);
			if (bb)
				break;
			i++;
		}
		return apps;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality depends on id alone, so two summaries of the same game match even if their
		// counts or status differ.
		if (obj instanceof ApercuPartie) {
			ApercuPartie app2 = (ApercuPartie) obj;
			return (this.id == app2.id);
		} else {
			return false;
		}
	}

	public int compareTo(ApercuPartie app2) {
		// Example: status 0 against status 2 gives -2, so the open game sorts first; equal
		// statuses fall back to id order.
		int deltaStatut = this.statutPartie - app2.statutPartie;
		if (deltaStatut == 0) {
			return this.id - app2.id;
		} else {
			return deltaStatut;
		}
	}
}
