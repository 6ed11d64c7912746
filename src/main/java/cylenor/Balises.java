/*
 * Extracts and builds text wrapped in <name>...</name> tags, which encode and decode the lobby's
 * game summaries.
 */
package cylenor;

import java.util.ArrayList;

public class Balises {
	public static String getValeurBalise(String texte, String nomBalise) {
		ArrayList<String> sBalises = getBalises(texte, nomBalise);
		if (sBalises.size() > 0) {
			return sBalises.get(0);
		} else {
			return "";
		}
	}

	public static ArrayList<String> getBalises(String texte, String nomBalise) {
		boolean bb = Fonctions.breakLoops;
		ArrayList<String> resultats = new ArrayList<String>();
		int idxStart = 1;
		String balalt = "";
		int idxStartFin = -1;
		int start = 0;
		while (idxStart != -1) {
			// Each opening tag is paired with the first closing tag after it, and the value starts
			// name length + 2 characters later (3 for "n"); an opening tag with no closing tag is
			// skipped.
			idxStart = texte.indexOf("<" + nomBalise + ">", start);
			if (idxStart != -1) {
				int idxStartFin2 = texte
						.indexOf("</" + nomBalise + ">", idxStart);
				if (idxStartFin2 != -1) {
					resultats.add(texte.substring(idxStart + nomBalise.length()
							+ 2, idxStartFin2));
				}
			}
			start = idxStart + 1;
			if (bb)
				break;
		}
		return resultats;
	}

	public static String createBalise(String nomBalise, String valeur) {
		return "<" + nomBalise + ">" + valeur + "</" + nomBalise + ">";
	}
}
