package cylenor.ihm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.Jeton;
import cylenor.Joueur;
import cylenor.Traduction;
import cylenor.ihm.lobby.CreerPartie;
import cylenor.ihm.lobby.Ecrans;
import cylenor.ihm.lobby.Lobby;
import serveur.DictionnaireFichier;

/** A Motmy game between two clients against the stand-in server, through the game's screens. */
public class PartieMotmyTest {

	/**
	 * Loaded once for the class; cherche uses it to pick letters that do or do not form a word.
	 */
	static final DictionnaireFichier MOTS = DictionnaireFichier.francais();

	@Test
	public void deuxJoueursLancentUnePartieJouentUnMotEtLaPartieFinit() throws Exception {
		Lobby alice = Ecrans.lobbyConnecte("malice");
		Lobby bob = Ecrans.lobbyConnecte("mbob");

		// alice creates a Motmy game in the creation window: it opens on its configuration screen
		CreerPartie[] creation = new CreerPartie[1];
		// Swing components are built and clicked on the event thread; invokeAndWait blocks until
		// that is done.
		SwingUtilities.invokeAndWait(() -> creation[0] = new CreerPartie(alice.pseudo, alice));
		JComboBox<?> jeux = (JComboBox<?>) Ecrans.composant(JComboBox.class, creation[0]);
		SwingUtilities.invokeAndWait(() -> {
			jeux.setSelectedItem(ConstantesJeux.gameMotmy);
			Ecrans.bouton(creation[0], alice.traduction.getTraduction(Traduction.createLabel)).doClick();
		});
		Ecrans.attendre("la partie d'alice", () -> !alice.parties.isEmpty());
		int id = alice.parties.keySet().iterator().next();
		MotmyIHM a = (MotmyIHM) alice.parties.get(id);
		Ecrans.attendre("la configuration chez alice", () -> a.configPartie != null && a.jeu.nbJoueurs() == 1);
		Ecrans.titre(a.fenetrePartie, "# " + id + " Configuration de la partie");
		// alice clicks her own row, then the free seat's: Exclure then has nobody to exclude
		JTable table = (JTable) Ecrans.nomme(a.configPartie, "jt_liste");
		SwingUtilities.invokeAndWait(() -> {
			// Row 0 is alice, row 1 the free seat; clicking the free seat leaves no selection,
			// hence -1.
			for (int ligne = 0; ligne < 2; ligne++) {
				Rectangle r = table.getCellRect(ligne, 0, true);
				souris(table, MouseEvent.MOUSE_CLICKED, new Point(r.x + 2, r.y + 2), MouseEvent.BUTTON1);
			}
		});
		assertEquals(-1, a.configPartie.positionSelectionnee);
		clic((AbstractButton) Ecrans.nomme(a.configPartie, "jb_exclure"));
		// alice chooses the 2-minute turn
		SwingUtilities.invokeAndWait(() -> ((JComboBox<?>) Ecrans.nomme(a.configPartie, "jcb_temps")).setSelectedIndex(4));
		// The rule change comes back asynchronously, so it is awaited rather than asserted.
		Ecrans.attendre("le tour de 2 minutes", () -> "120".equals(a.jeu.regles.get("temps")));
		assertEquals(0, a.jeu.rechercheJoueur(alice.idLogin));

		// bob opens it by its number and takes the free seat; both get ready and alice starts
		bob.connexion.envoiCommande(ConstantesGlobal.recherchePartieNumero(id), false);
		Ecrans.attendre("la partie chez bob", () -> bob.parties.get(id) != null);
		MotmyIHM b = (MotmyIHM) bob.parties.get(id);
		Ecrans.attendre("la configuration chez bob", () -> b.configPartie != null && b.configPartie.isShowing());
		clic((AbstractButton) Ecrans.nomme(b.configPartie, "jb_rejoindre"));
		// Bob must land on seat 1, with alice staying on 0.
		Ecrans.attendre("bob assis", () -> a.jeu.nbJoueurs() == 2 && b.jeu.rechercheJoueur(bob.idLogin) == 1);
		clic((AbstractButton) Ecrans.nomme(a.configPartie, "jcb_pret"));
		clic((AbstractButton) Ecrans.nomme(b.configPartie, "jcb_pret"));
		Ecrans.attendre("les deux prets", () -> b.jeu.joueurs[0].pret && b.jeu.joueurs[1].pret);
		clic((AbstractButton) Ecrans.nomme(a.configPartie, "jb_lancer_partie"));
		Ecrans.attendre("la partie lancee", () -> a.ecranJeu != null && b.ecranJeu != null
				&& a.panelPlaquetteJeu.isShowing() && b.panelPlaquetteJeu.isShowing());
		Ecrans.titre(a.fenetrePartie, "#" + id + " Motmy - 2 joueurs");
		// a third one opens the running game to watch it: his tab carries the full title too
		Lobby carl = Ecrans.lobbyConnecte("mcarl");
		SwingUtilities.invokeAndWait(() -> carl.ouvrirPartie(ConstantesJeux.gameMotmy, id));
		Ecrans.attendre("la partie chez carl", () -> carl.parties.get(id) != null);
		Ecrans.titre(((MotmyIHM) carl.parties.get(id)).fenetrePartie, "#" + id + " Motmy - 2 joueurs");
		// each sees his ten letters
		assertEquals(10, surLaPlaquette(a).size());
		assertEquals(10, surLaPlaquette(b).size());
		Ecrans.attendreTexte("C'est votre tour");

		// the rules window shows the 2-minute turn
		clic(a.ecranJeu.getBoutonAfficheRegles());
		Regles regles = (Regles) Ecrans.composant(Regles.class, null);
		assertEquals("2 minutes", ((JLabel) Ecrans.nomme(regles, "jl_temps")).getText());
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(regles).dispose());

		MotmyIHM[] ihms = { a, b };
		// Row 3 for the first word; either player may be the one who lays it, hence the indices
		// below.
		int poseur = poseUnMot(ihms, 3);
		int autre = 1 - poseur;
		MotmyIHM p = ihms[poseur], q = ihms[autre];
		// accepted and scored, seen by both; the turn passed
		assertNotNull(q.jeu.grille[3][4]);
		assertTrue(q.jeu.joueurs[poseur].est_sorti);
		assertTrue(q.jeu.joueurs[poseur].points > 0);
		// Only this word has scored yet, so the running total equals his points.
		assertEquals(q.jeu.joueurs[poseur].points, q.jeu.somme_tour);
		assertEquals(autre, q.jeu.joueur_tour);
		assertEquals(10, surLaPlaquette(p).size());

		// the other one lays five letters that make no word: refused with its penalty, the board
		// is put back and the turn passes
		ArrayList<Jeton> faux = cherche(surLaPlaquette(q), new ArrayList<Jeton>(), false);
		for (int k = 0; k < faux.size(); k++) {
			glisse(q, faux.get(k), 12, 4 + k);
		}
		// nb_tours growing on both clients shows that the verdict reached each one.
		int nbTours = q.jeu.nb_tours;
		clic(q.ecranJeu.getBoutonValider());
		Ecrans.attendre("le refus", () -> q.jeu.nb_tours > nbTours && p.jeu.nb_tours > nbTours);
		Ecrans.attendreTexte(alice.traduction.getTraduction(Traduction.invalidCombinationAlert));
		Ecrans.attendreTexte(alice.traduction.getTraduction(Traduction.penaltyPointsMessage));
		assertNull(q.jeu.grille[12][4]);
		assertEquals(10, surLaPlaquette(q).size());
		assertEquals(poseur, q.jeu.joueur_tour);

		// the other one lays his first word too: each screen shows both running scores in full
		poseUnMot(ihms, 8);
		assertTrue(p.jeu.joueurs[autre].points > 0);
		for (MotmyIHM ihm : ihms) {
			for (Joueur j : p.jeu.joueurs) {
				String score = j.login + " : " + j.points + " points";
				Ecrans.attendre(score, () -> ihm.ecranJeu.getTextStatutPartie().getText().contains(score));
			}
		}

		// the first one passes; then the other one's connection drops on his turn: the game ends
		// with the first one the winner
		int nbTours2 = p.jeu.nb_tours;
		// Validating with nothing laid is a pass.
		clic(p.ecranJeu.getBoutonValider());
		Ecrans.attendre("le tour passe", () -> p.jeu.nb_tours > nbTours2 && p.jeu.joueur_tour == autre);
		(autre == 0 ? alice : bob).connexion.fermeConnexion();
		Ecrans.attendre("la fin de partie", () -> p.jeu.fin);
		assertTrue(p.ecranJeu.getTextStatutPartie().getText(),
				p.ecranJeu.getTextStatutPartie().getText().contains(p.jeu.joueurs[poseur].login
						+ alice.traduction.getTraduction(Traduction.winnerSuffix)));
		assertEquals("--", p.ecranJeu.getLabelTemps().getText());
	}

	/**
	 * In turn, until a player not yet out lays a word: he lays five letters of his rack that make
	 * a word at that row when he has some, else he (or the one already out) exchanges five tiles.
	 * Returns the one who laid.
	 */
	static int poseUnMot(MotmyIHM[] ihms, int ligne) throws Exception {
		MotmyIHM a = ihms[0], b = ihms[1];
		// After 20 turns without a word the method fails with "aucun mot pose".
		for (int tour = 0; tour < 20; tour++) {
			int i = a.jeu.joueur_tour;
			MotmyIHM ihm = ihms[i];
			ArrayList<Jeton> rack = surLaPlaquette(ihm);
			// A player already out lays no first word here, so he only exchanges.
			ArrayList<Jeton> mot = ihm.jeu.joueurs[i].est_sorti ? null : cherche(rack, new ArrayList<Jeton>(), true);
			int nbTours = a.jeu.nb_tours;
			if (mot != null) {
				for (int k = 0; k < mot.size(); k++) {
					glisse(ihm, mot.get(k), ligne, 4 + k);
				}
				// The first letter's drop is checked on the local board before validating.
				assertEquals(mot.get(0).id, ihm.jeu.grille[ligne][4].id);
				clic(ihm.ecranJeu.getBoutonValider());
			} else {
				// Five marked tiles then Enregistrer: the exchange ends the turn without laying.
				for (int k = 0; k < 5; k++) {
					clicDroit(ihm, rack.get(k));
				}
				clic(ihm.ecranJeu.getBoutonEnregistrer());
			}
			// The other client must also see the new turn before the next loop reads joueur_tour.
			Ecrans.attendre("le tour suivant", () -> a.jeu.nb_tours > nbTours && b.jeu.nb_tours > nbTours);
			if (mot != null) {
				return i;
			}
		}
		throw new AssertionError("aucun mot pose");
	}

	/** The tiles on the player's rack, as the screen shows them. */
	static ArrayList<Jeton> surLaPlaquette(MotmyIHM ihm) {
		ArrayList<Jeton> jetons = new ArrayList<Jeton>();
		for (Jeton[] ligne : ihm.plaquetteJetons) {
			for (Jeton j : ligne) {
				if (j != null) {
					jetons.add(j);
				}
			}
		}
		return jetons;
	}

	/** Five letters of the rack (no joker) that make a word of the list (mot) or not (!mot). */
	static ArrayList<Jeton> cherche(ArrayList<Jeton> rack, ArrayList<Jeton> debut, boolean mot) {
		// Depth-first over ordered five-tile picks; a rack of 10 gives at most 10·9·8·7·6 = 30240
		// of them.
		if (debut.size() == 5) {
			StringBuilder s = new StringBuilder();
			for (Jeton j : debut) {
				s.append(j.lettre);
			}
			// debut is returned only when its membership matches what was asked; null makes the
			// caller try another letter.
			return MOTS.contientMot(s.toString()) == mot ? debut : null;
		}
		for (Jeton j : rack) {
			if (!j.joker && !debut.contains(j)) {
				ArrayList<Jeton> suite = new ArrayList<Jeton>(debut);
				suite.add(j);
				ArrayList<Jeton> r = cherche(rack, suite, mot);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/** Drags the tile from the rack to the board cell, with the mouse. */
	static void glisse(MotmyIHM ihm, Jeton jeton, int ligne, int colonne) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			int l = ihm.ecranJeu.getLargeur_rect(), h = ihm.ecranJeu.getHauteur_rect();
			JPanel rack = ihm.panelPlaquetteJeu;
			Point depart = caseDe(ihm, jeton);
			// The board cell's centre, converted into the rack panel's coordinates, because all
			// three events go to the panel where the drag began.
			Point arrivee = SwingUtilities.convertPoint(ihm.panelGrilleJeu, colonne * l + l / 2, ligne * h + h / 2, rack);
			souris(rack, MouseEvent.MOUSE_PRESSED, depart, MouseEvent.BUTTON1);
			// Press, drag and release on one component reproduce a drag-and-drop without a real
			// mouse.
			souris(rack, MouseEvent.MOUSE_DRAGGED, arrivee, MouseEvent.BUTTON1);
			souris(rack, MouseEvent.MOUSE_RELEASED, arrivee, MouseEvent.BUTTON1);
		});
	}

	/** Right click on a rack tile: marks it to be exchanged. */
	static void clicDroit(MotmyIHM ihm, Jeton jeton) throws Exception {
		SwingUtilities.invokeAndWait(() -> souris(ihm.panelPlaquetteJeu, MouseEvent.MOUSE_PRESSED, caseDe(ihm, jeton), MouseEvent.BUTTON3));
	}

	static Point caseDe(MotmyIHM ihm, Jeton jeton) {
		int l = ihm.ecranJeu.getLargeur_rect(), h = ihm.ecranJeu.getHauteur_rect();
		for (int i = 0; i < ihm.plaquetteJetons.length; i++) {
			for (int j = 0; j < ihm.plaquetteJetons[i].length; j++) {
				if (jeton.equals(ihm.plaquetteJetons[i][j])) {
					// Cell centre: column j times the cell width plus half a width, e.g. j = 2, l
					// = 40 gives x = 100.
					return new Point(j * l + l / 2, i * h + h / 2);
				}
			}
		}
		throw new AssertionError("pas sur la plaquette : " + jeton);
	}

	static void souris(Component c, int type, Point p, int bouton) {
		// The down mask matches the button pressed, as a real press would carry.
		int masque = bouton == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		// dispatchEvent delivers on the calling thread, which every caller here makes the event
		// thread.
		c.dispatchEvent(new MouseEvent(c, type, System.currentTimeMillis(), masque, p.x, p.y, 1, false, bouton));
	}

	static void clic(AbstractButton bouton) throws Exception {
		SwingUtilities.invokeAndWait(() -> bouton.doClick());
	}
}
