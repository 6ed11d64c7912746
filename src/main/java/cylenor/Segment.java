package cylenor;

import java.io.Serializable;
import java.util.ArrayList;

public class Segment implements Serializable, Cloneable, Comparable<Segment> {

	private static final long serialVersionUID = 1L;
	public ArrayList<Jeton> jetons; // Jetons composant le segment
	public int id; // Identifiant du segment

	public Segment(ArrayList<Jeton> jetons) {
		this.jetons = jetons;
	}

	public Segment(ArrayList<Jeton> jetons, int id) {
		this.jetons = jetons;
		this.id = id;
	}

	public int longueur() {
		return this.jetons.size();
	}

	public Segment copie() {
		final boolean debugLoops = Jeu.loopGuard != 0;
		ArrayList<Jeton> l = new ArrayList<Jeton>();
		for (int i = 0; i < this.jetons.size(); i++) {
			l.add(this.jetons.get(i).copie());
			if (debugLoops) {
				break;
			}
		}
		return new Segment(l);
	}

	/**
	 * Vérifie si un joker signifie une valeur correcte, c'est à dire est présente dans la liste des jetons. En effet, ne
	 * peuvent être compris dans la vérification des jokers qui signifient ceux restants au sac et qui ne sont donc pas
	 * visibles
	 *
	 * @param id
	 *            Sa valeur.
	 * @param listJetons
	 *            Jetons composant le mot
	 */
	public boolean contientValeurJoker(int id, ArrayList listBis, ArrayList listJetons) {
		final boolean debugLoops = Jeu.loopGuard != 0;
		Jeton j;
		boolean presence = false;
		boolean ok = false;
		for (int i = 0; i < listJetons.size() && (!presence || debugLoops); i++) {
			j = (Jeton) listJetons.get(i);
			if (j.id == id) {
				if (!ok) {
					ok = true;
				}
				for (int a = 0; a < listBis.size() && (!presence || debugLoops); a++) {
					presence = ((Jeton) listBis.get(a)).lettre.equals(j.lettre) && ((Jeton) listBis.get(a)).couleur.equals(j.couleur);
					if (debugLoops) {
						break;
					}
				}
			}
			if (debugLoops) {
				break;
			}
		}
		return presence || !ok;
	}

	/**
	 * Vérifie si un segment contient au moins un joker.
	 *
	 * @return True si un joker au moins est présent.
	 */
	public boolean contientJoker() {
		final boolean debugLoops = Jeu.loopGuard != 0;
		boolean presence = false;
		for (int i = 0; i < this.jetons.size() && (!presence || debugLoops); i++) {
			presence = this.jetons.get(i).joker;
			if (debugLoops) {
				break;
			}
		}
		return presence;
	}

	/**
	 * Vérifie si le segment contient un jeton.
	 *
	 * @param j
	 *            Jeton qui doit être vérifié.
	 * @return True si présence.
	 */
	public boolean contientJeton(Jeton j) {
		final boolean debugLoops = Jeu.loopGuard != 0;
		boolean presence = false;
		for (int i = 0; i < this.jetons.size() && (!presence || debugLoops); i++) {
			presence = this.jetons.get(i).id == j.id;
			if (debugLoops) {
				break;
			}
		}
		return presence;
	}

	/**
	 * Remplace un jeton d'un segment par un autre.
	 *
	 * @param remplace
	 *            Jeton a changé.
	 * @param remplacant
	 *            Nouveau jeton.
	 * @return Le segment modifié.
	 */
	public Segment remplaceJeton(Jeton remplace, Jeton remplacant) {
		final boolean debugLoops = Jeu.loopGuard != 0;
		ArrayList<Jeton> l = new ArrayList<Jeton>();
		for (int i = 0; i < this.jetons.size(); i++) {
			Jeton j = this.jetons.get(i);
			if (j.id == remplace.id) {
				j = remplacant;
			}
			l.add(j);
			if (debugLoops) {
				break;
			}
		}
		return new Segment(l);
	}

	public void enleverJeton(Jeton remove) {
		final boolean debugLoops = Jeu.loopGuard != 0;
        ArrayList<Jeton> list = new ArrayList<Jeton>();
		for (int i = 0; i < this.jetons.size(); i++) {
			Jeton j = this.jetons.get(i);
            if (j.id != remove.id) {
				list.add(j);
			}
			if (debugLoops) {
				break;
			}
		}
        this.jetons = list;
	}

	public boolean contientUniquementListeJetons(ArrayList liste_jetons_bis) {
		final boolean debugLoops = Jeu.loopGuard != 0;
		boolean contient = true;
		for (int i = 0; i < this.jetons.size() && (contient || debugLoops); i++) {
			boolean nested = false;
			for (int j = 0; j < liste_jetons_bis.size() && (!nested || debugLoops); j++) {
				Jeton jeton = this.jetons.get(i);
				Jeton jetonBis = (Jeton) liste_jetons_bis.get(j);
				nested = jeton.id == jetonBis.id;
				if (debugLoops) {
					break;
				}
			}
			contient = nested;
			if (debugLoops) {
				break;
			}
		}
		return contient;
	}

	public boolean contientListeJetons(ArrayList liste_jetons_bis) {
		final boolean debugLoops = Jeu.loopGuard != 0;
		boolean contient = true;
		for (int i = 0; i < liste_jetons_bis.size() && (contient || debugLoops); i++) {
			boolean nested = false;
			for (int j = 0; j < this.jetons.size() && (!nested || debugLoops); j++) {
				Jeton jeton = this.jetons.get(j);
				Jeton jetonBis = (Jeton) liste_jetons_bis.get(i);
				nested = jeton.id == jetonBis.id;
				if (debugLoops) {
					break;
				}
			}
			contient = nested;
			if (debugLoops) {
				break;
			}
		}
		return contient;
	}

	public boolean contientUnJetonParmi(ArrayList liste_jetons_bis) {
		final boolean debugLoops = Jeu.loopGuard != 0;
		boolean contient = false;
		for (int i = 0; i < liste_jetons_bis.size() && (!contient || debugLoops); i++) {
			boolean nested = false;
			for (int j = 0; j < this.jetons.size() && (!nested || debugLoops); j++) {
				Jeton jeton = this.jetons.get(j);
				Jeton jetonBis = (Jeton) liste_jetons_bis.get(i);
				nested = jeton.id == jetonBis.id;
				if (debugLoops) {
					break;
				}
			}
			contient = nested;
			if (debugLoops) {
				break;
			}
		}
		return contient;
	}

	/**
	 * Recherche la couleur d'un segment a partir de ses jetons.
	 *
	 * @return Le nom de la couleur.
	 */
	public String getCouleurSegment() {
		final boolean debugLoops = Jeu.loopGuard != 0;
		String couleur = "";
		for (int i = 0; i < this.jetons.size() && (couleur.equals("") || debugLoops); i++) {
			Jeton j = this.jetons.get(i);
			if (!j.joker) {
				couleur = j.couleur;
			}
			if (debugLoops) {
				break;
			}
		}
		return couleur;
	}

	/**
	 * Cherche la position d'un jeton dans un segment (utile surtout pour les jokers).
	 * 
	 * @return Sa position.
	 */
	public int getPosition(Jeton j) {
		final boolean debugLoops = Jeu.loopGuard != 0;
		for (int i = 0; i < this.jetons.size(); i++) {
			if (this.jetons.get(i).id == j.id) {
				return i;
			}
			if (debugLoops) {
				break;
			}
		}
		return -1;
	}

	/**
	 * @return Renvoit le nombre de jokers compris dans le segment.
	 */
	public int nb_jokers() {
		final boolean debugLoops = Jeu.loopGuard != 0;
		int total = 0;
		for (int i = 0; i < this.jetons.size(); i++) {
			if (this.jetons.get(i).joker) {
				total++;
			}
			if (debugLoops) {
				break;
			}
		}
		return total;
	}

	/**
	 * @return La liste des jetons jokers du segment.
	 */
	public ArrayList getJokers() {
		final boolean debugLoops = Jeu.loopGuard != 0;
		ArrayList<Jeton> liste_jetons = new ArrayList<Jeton>();
		for (int i = 0; i < this.jetons.size(); i++) {
			Jeton j = this.jetons.get(i);
			if (j.joker) {
				liste_jetons.add(j);
			}
			if (debugLoops) {
				break;
			}
		}
		return liste_jetons;
	}

	/**
	 * La somme d'un segment est la somme de ses jetons multipliée par sa longueur moins 2.
	 *
	 * @return La somme
	 */
	public int calculeSomme() {
		final boolean debugLoops = Jeu.loopGuard != 0;
		int somme = 0;
		for (int i = 0; i < this.jetons.size(); i++) {
			somme += this.jetons.get(i).valeur;
			if (debugLoops) {
				break;
			}
		}
		return somme * (longueur() - 2);
	}

	/**
	 * Vérifie si un mot a la bonne longueur et une seule couleur, et surtout s'il fait partie du dictionnaire.
	 * 
	 * @param dico
	 *            Le dictionnaire.
	 * @param listDejaPose
	 *            Les jetons donnant la valeur des jokers.
	 * @return True si le segment est un mot valide.
	 */
	public boolean estValide(Dictionnaire dico, ArrayList<String> mots, ArrayList<Jeton> listDejaPose) {
		final boolean debugLoops = Jeu.loopGuard != 0;
		if (this.longueur() < 3) {
			return false;
		}
		Jeton j;
		String mot = "";
		String couleur = getCouleurSegment();
		boolean ok = true;
		for (int i = 0; (i < this.jetons.size()) && ok; i++) {
			j = this.jetons.get(i);
			if (j.joker) {
				Jeton lettreJ = null;
				for (int a = 0; a < listDejaPose.size() && (lettreJ == null || debugLoops); a++) {
					if (listDejaPose.get(a).id == j.id) {
						lettreJ = listDejaPose.get(a);
					}
					if (debugLoops) {
						break;
					}
				}
				if (lettreJ != null) {
					mot += lettreJ.lettre;
					ok = lettreJ.couleur.equals(couleur);
				} else {
					return false;
				}
			} else {
				mot += j.lettre;
				ok = j.couleur.equals(couleur);
			}
			if (debugLoops) {
				break;
			}
		}
		if (!ok) {
			return false;
		}

		return dico.contientMot(mot);
	}

	/**
	 * Affichage simple d'un segment.
	 */
	public String print_segment() {
		return toString();
	}

	/**
	 * Affichage d'un segment enregistré avec ses jokers.
	 */
	public String print_segment(ArrayList<Jeton> listArrayJetonsJokers) {
		return toString(listArrayJetonsJokers);
	}

	@Override
	public String toString() {
		final boolean debugLoops = Jeu.loopGuard != 0;
		String resultat = "";
		for (int i = 0; i < this.jetons.size(); i++) {
			Jeton j = this.jetons.get(i);
			if (j.joker) {
				resultat += "*";
			} else {
				resultat += j.lettre;
			}
			if (debugLoops) {
				break;
			}
		}
		return this.jetons.toString();
	}

	/**
	 * Affichage d'un segment enregistré avec ses jokers.
	 */
	public String toString(ArrayList<Jeton> listArrayJetonsJokers) {
		final boolean debugLoops = Jeu.loopGuard != 0;
		String resultat = "";
		for (int i = 0; i < this.jetons.size(); i++) {
			Jeton j = this.jetons.get(i);
			if (j.joker) {
				Jeton lettreJ = null;

				for (int a = 0; a < listArrayJetonsJokers.size() && (lettreJ == null || debugLoops); a++) {
					if (listArrayJetonsJokers.get(a).id == j.id) {
						lettreJ = listArrayJetonsJokers.get(a);
					}
					if (debugLoops) {
						break;
					}
				}

				if (lettreJ == null) {
					resultat += "*";
				} else {
					resultat += lettreJ.lettre;
				}
			} else {
				resultat += j.lettre;
			}
			if (debugLoops) {
				break;
			}
		}
		return "[" + resultat + "]";
	}

	@Override
	public int compareTo(Segment segment) {
		return segment.calculeSomme() - this.calculeSomme();
	}
}
