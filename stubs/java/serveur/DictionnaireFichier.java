/*
 * STAND-IN: part of the plain stand-in game server (see Serveur.java); not the site's server.
 * The word list of Motmy: a plain text file, one word a line (Debian's wfrench package installs
 * /usr/share/dict/french).
 */
package serveur;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.HashSet;
import java.util.Set;

import cylenor.Dictionnaire;

/**
 * cylenor.Dictionnaire over a word list. Words are kept as the game spells them: upper case,
 * without accents (é -> E); entries with other characters (hyphen, apostrophe...) are left out.
 */
public class DictionnaireFichier implements Dictionnaire {

	public static final String FICHIER_FRANCAIS = "/usr/share/dict/french";
	private static DictionnaireFichier francais;

	final Set<String> mots = new HashSet<String>();

	/** The French list, read once. */
	public static synchronized DictionnaireFichier francais() {
		if (francais == null) {
			francais = new DictionnaireFichier(FICHIER_FRANCAIS);
		}
		return francais;
	}

	public DictionnaireFichier(String fichier) {
		try {
			for (String ligne : Files.readAllLines(Paths.get(fichier), StandardCharsets.UTF_8)) {
				String mot = normalise(ligne.trim());
				if (mot.matches("[A-Z]+")) {
					mots.add(mot);
				}
			}
		} catch (IOException e) {
			System.err.println("Motmy : liste de mots illisible (" + fichier + ", paquet wfrench) : " + e);
		}
	}

	static String normalise(String mot) {
		return Normalizer.normalize(mot, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
				.replace("Œ", "OE").replace("œ", "oe").replace("Æ", "AE").replace("æ", "ae").toUpperCase();
	}

	public boolean contientMot(String chaine) {
		return mots.contains(normalise(chaine));
	}
}
