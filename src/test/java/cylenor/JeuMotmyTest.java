package cylenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The rules of Motmy that cylenor.Jeu computes for the server: words, scores, first turn. */
public class JeuMotmyTest {

	static final Set<String> MOTS = new HashSet<String>(Arrays.asList("MAISON", "MER", "TRAIN", "TAS"));
	/**
	 * A word is valid only if it is in MOTS, compared exactly as laid.
	 */
	static final Dictionnaire DICO = mot -> MOTS.contains(mot);

	/** A started two-player game (ids 1 and 2) whose racks are the given tiles. */
	static Jeu partie(int[] main0, int[] main1) {
		Jeu jeu = new Jeu("", BigInteger.ONE, "a", 2);
		jeu.rejoindre("a", 1, 0, "", "", false, "defaut.gif");
		jeu.rejoindre("b", 2, 1, "", "", false, "defaut.gif");
		jeu.est_pret(1);
		jeu.est_pret(2);
		assertEquals("", jeu.commencerPartie(1));
		int[][] mains = { main0, main1 };
		// Every dealt tile goes back to the draw pile first, so the chosen ids can be taken from
		// it whatever the deal gave each player.
		for (int s = 0; s < 2; s++) {
			for (Jeton j : jeu.joueurs[s].plaquette.tab_jetons) {
				jeu.pioche.ajouterJeton(j);
			}
		}
		for (int s = 0; s < 2; s++) {
			ArrayList<Jeton> main = new ArrayList<Jeton>();
			for (int id : mains[s]) {
				main.add(jeu.pioche.retirerJeton(id));
			}
			jeu.joueurs[s].plaquette = new Plaquette(main);
		}
		// The new racks become the start-of-turn state, so a refused move restores these tiles
		// rather than the dealt ones.
		jeu.t0_joueurs = jeu.copieJoueurs();
		return jeu;
	}

	/** The player lays these tiles from (ligne, colonne) on, across or down, and validates. */
	static String joue(Jeu jeu, int idLogin, int ligne, int colonne, boolean travers, int... ids) {
		for (int k = 0; k < ids.length; k++) {
			// Across moves the column and down moves the row; every tile must be accepted on
			// laying.
			assertEquals("", jeu.poserJeton(idLogin, ids[k], travers ? ligne : ligne + k, travers ? colonne + k : colonne));
		}
		// false is a normal validation; true is the server ending the turn of a player who left.
		return jeu.prochainTour(DICO, idLogin, false);
	}

	@Test
	public void auPremierTourIlFautUnMotDeCinqLettresFaitDeSesSeulsJetons() {
		// a: M E R T S + fillers; b: M A I S O N + fillers
		Jeu jeu = partie(new int[] { 57, 17, 77, 93, 86, 3, 4, 5, 6, 18 }, new int[] { 56, 1, 39, 84, 67, 60, 19, 20, 21, 22 });

		// a three-letter word is a word, but not enough for a first turn: refused, board and rack back
		assertEquals(Traduction.encode(Traduction.firstTurnFiveLettersRule), joue(jeu, 1, 5, 5, true, 57, 17, 77));
		assertNull(jeu.grille[5][5]);
		assertEquals(10, jeu.joueurs[0].plaquette.nombreJetons());
		assertTrue(jeu.joueurs[0].plaquette.contientJeton(57));
		assertEquals(0, jeu.joueurs[0].points);
		assertEquals(1, jeu.joueur_tour);

		// MAISON: (2+1+1+1+1+2) x (6-2) = 32, the rack is filled up again
		assertEquals("", joue(jeu, 2, 5, 5, true, 56, 1, 39, 84, 67, 60));
		assertEquals(32, jeu.joueurs[1].points);
		assertTrue(jeu.joueurs[1].est_sorti);
		assertEquals(10, jeu.joueurs[1].plaquette.nombreJetons());
		// joueur_tour is a seat index (0 or 1), while the calls above take login ids.
		assertEquals(0, jeu.joueur_tour);

		// a's first word may not use the A already on the board (T-A-S down)
		jeu.poserJeton(1, 93, 4, 6);
		jeu.poserJeton(1, 86, 6, 6);
		assertEquals(Traduction.encode(Traduction.firstMoveUsedTilesRule), jeu.prochainTour(DICO, 1, false));
		assertNull(jeu.grille[4][6]);
		assertTrue(jeu.joueurs[0].plaquette.contientJeton(93));
	}

	@Test
	public void unJoueurQuiPartPendantSonTourRendSesJetonsUneFoisEtPasseApresLesAutres() {
		// a: M E R + fillers
		Jeu jeu = partie(new int[] { 57, 17, 77, 93, 86, 3, 4, 5, 6, 18 }, new int[] { 56, 1, 39, 84, 67, 60, 19, 20, 21, 22 });
		int pioche = jeu.pioche.nombreJetons();
		// a lays MER and leaves before validating: the server ends his turn for him
		for (int k = 0; k < 3; k++) {
			assertEquals("", jeu.poserJeton(1, new int[] { 57, 17, 77 }[k], 5, 5 + k));
		}
		jeu.prochainTour(DICO, 1, true);
		assertTrue(jeu.joueurs[0].aPerdu());
		assertEquals(0, jeu.joueurs[0].plaquette.nombreJetons());
		assertNull(jeu.grille[5][5]);
		// All ten tiles return to the pile: the three taken off the board plus the seven left on
		// the rack.
		assertEquals(pioche + 10, jeu.pioche.nombreJetons());
		assertTrue(jeu.fin);
		assertEquals(0, jeu.rang_joueur(2));
		assertEquals(1, jeu.rang_joueur(1));

		// b leaves while it is a's turn, then a leaves too: the game ends with nobody left
		jeu = partie(new int[] { 57, 17, 77, 93, 86, 3, 4, 5, 6, 18 }, new int[] { 56, 1, 39, 84, 67, 60, 19, 20, 21, 22 });
		jeu.deconnecteJoueur(1);
		jeu.prochainTour(DICO, 1, true);
		assertTrue(jeu.fin);
	}

	@Test
	public void lesMotsSontVerifiesEtLeScoreEstCeQueLeCoupAjoute() {
		// a: M A I S O N T S + fillers; b: T R A I N X + fillers
		Jeu jeu = partie(new int[] { 56, 1, 39, 84, 67, 60, 92, 85, 17, 18 }, new int[] { 91, 78, 2, 40, 61, 108, 19, 20, 21, 22 });
		assertEquals("", joue(jeu, 1, 5, 5, true, 56, 1, 39, 84, 67, 60));
		// TRAIN: (2+2+1+1+2) x 3 = 24
		assertEquals("", joue(jeu, 2, 10, 5, true, 91, 78, 2, 40, 61));
		assertEquals(24, jeu.joueurs[1].points);

		// T-A-S down through MAISON's A: the turn scores only what it adds, (2+1+1) x 1 = 4
		jeu.poserJeton(1, 92, 4, 6);
		jeu.poserJeton(1, 85, 6, 6);
		assertEquals("", jeu.prochainTour(DICO, 1, false));
		// 32 for MAISON plus 4 for TAS.
		assertEquals(36, jeu.joueurs[0].points);
		// somme_tour is everything scored so far: 32 + 24 + 4 = 60.
		assertEquals(60, jeu.somme_tour);

		// TRAINX is not in the list: refused with the word, 15 points off, X back on the rack
		String message = joue(jeu, 2, 10, 10, true, 108);
		assertTrue(message, message.startsWith(Traduction.encode(Traduction.invalidCombinationAlert)));
		assertTrue(message, message.contains("[TRAINX]"));
		// 24 - 15 = 9.
		assertEquals(9, jeu.joueurs[1].points);
		assertNull(jeu.grille[10][10]);
		assertTrue(jeu.joueurs[1].plaquette.contientJeton(108));
		assertEquals(0, jeu.joueur_tour);
	}
}
