package cylenor.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

import cylenor.ConstantesJeux;
import cylenor.Traduction;

/**
 * The Rummy rules the game rests on, as the server side of JeuRummy judges a turn
 * (prochainTour) after the client has moved tiles with poserJeton.
 */
public class JeuRummyTest {

	static final int A = 11, B = 22; // user ids (seats)
	JeuRummy jeu;

	@Before
	public void partieLancee() {
		jeu = new JeuRummy("t", BigInteger.ONE, ConstantesJeux.gameRummy, 2);
		assertTrue(jeu.rejoindre("a", A, 0, "", "", false, ""));
		assertTrue(jeu.rejoindre("b", B, 1, "", "", false, ""));
		assertEquals(Traduction.encode(Traduction.playersNotReadyToStartMessage), jeu.commencerPartie(A));
		jeu.est_pret(A);
		jeu.est_pret(B);
		assertEquals(Traduction.encode(Traduction.notHostMessage), jeu.commencerPartie(B));
		assertEquals("", jeu.commencerPartie(A));
		assertEquals(14, jeu.joueurs[0].meld.nombreJetons());
		assertEquals(14, jeu.joueurs[1].meld.nombreJetons());
	}

	/** Gives known racks, as if dealt at the start of the turn (the tiles leave the draw pile). */
	void racks(int[] a, int[] b) {
		jeu.joueurs[0].meld = plaquette(a);
		jeu.joueurs[1].meld = plaquette(b);
		// The new racks are saved as the turn's starting state, so a rollback returns these tiles.
		jeu.joueursSauvegarde = jeu.copieJoueurs();
	}

	PlaquetteRummy plaquette(int... uids) {
		ArrayList<JetonRummy> l = new ArrayList<JetonRummy>();
		for (int uid : uids) {
			// Taken out of the draw pile so that no uid sits in both the pile and a rack.
			jeu.pioche.retirerJeton(uid);
			l.add(PiocheRummy.getJeton(uid));
		}
		return new PlaquetteRummy(l);
	}

	/** Lays the tiles from (ligne, colonne) rightwards. */
	void pose(int siege, int ligne, int colonne, int... uids) {
		for (int i = 0; i < uids.length; i++) {
			// poserJeton is called with the user id A or B.
			assertEquals("", jeu.poserJeton(siege, uids[i], ligne, colonne + i));
		}
	}

	@Test
	public void premierePoseDeTrentePointsAcceptee() {
		racks(new int[] { 10, 11, 12, 1, 2 }, new int[] { 80, 81 });
		assertEquals(Traduction.encode(Traduction.notYourTurnMessage2), jeu.poserJeton(B, 80, 0, 0));
		pose(A, 0, 0, 10, 11, 12); // run 10-11-12 blue = 33
		assertEquals("", jeu.prochainTour(A, false));
		assertTrue(jeu.joueurs[0].hasPlayed);
		assertEquals(2, jeu.joueurs[0].meld.nombreJetons());
		// indexJoueurCourant is a seat index, while the calls above take user ids.
		assertEquals(1, jeu.indexJoueurCourant);
		assertEquals(12, jeu.grille[0][2].number);
		// the other one plays nothing: he draws
		assertEquals(Traduction.encode(Traduction.notYourTurnMessage), jeu.prochainTour(A, false));
		assertEquals("", jeu.prochainTour(B, false));
		// B drew one tile: 2 + 1 = 3.
		assertEquals(3, jeu.joueurs[1].meld.nombreJetons());
		assertEquals(0, jeu.indexJoueurCourant);
	}

	@Test
	public void premierePoseSousLeSeuilRefuseeEtPioche() {
		racks(new int[] { 1, 2, 3, 10 }, new int[] { 80 });
		pose(A, 0, 0, 1, 2, 3); // 6 points
		assertEquals(Traduction.encode(Traduction.firstMoveMin30Rule), jeu.prochainTour(A, false));
		assertEquals(jeu.messageRelance, Traduction.encode(Traduction.firstMoveMin30Rule));
		assertNull(jeu.grille[0][0]);
		assertFalse(jeu.joueurs[0].hasPlayed);
		// 4 tiles, the 3 laid returned on rollback, plus 1 drawn: 4 + 1 = 5.
		assertEquals(5, jeu.joueurs[0].meld.nombreJetons()); // tiles back, plus one drawn
		assertEquals(1, jeu.indexJoueurCourant);
	}

	@Test
	public void combinaisons() {
		// a group of three colours is a valid first meld
		racks(new int[] { 10, 50, 130, 5 }, new int[] { 80, 81, 82, 83 });
		pose(A, 0, 0, 10, 50, 130);
		assertEquals("", jeu.prochainTour(A, false));
		// a run with a gap is not
		racks(new int[] { 5 }, new int[] { 90, 91, 93, 1 });
		pose(B, 2, 0, 90, 91, 93);
		assertTrue(jeu.prochainTour(B, false).startsWith(Traduction.encode(Traduction.invalidCombinationAlert)));
		assertNull(jeu.grille[2][0]);
		// A's group from the turn before stays on the board after B's rollback.
		assertEquals(10, jeu.grille[0][0].number);
	}

	@Test
	public void unJokerCompteSaValeurEtDoitEtreRejoueSiOnLeReprend() {
		racks(new int[] { 10, 600, 12, 11, 1 }, new int[] { 80 });
		// the joker counts as the 11 it stands for in his first meld
		pose(A, 0, 0, 10, 600, 12); // 10 J 12 = 33
		assertEquals("", jeu.prochainTour(A, false));
		assertEquals("", jeu.prochainTour(B, false));
		// he swaps his 11 for the joker, keeps it: refused, rolled back and 3 tiles of penalty
		int avant = jeu.joueurs[0].meld.nombreJetons();
		// Laying his 11 on the joker's cell puts the joker on his rack.
		assertEquals("", jeu.poserJeton(A, 11, 0, 1));
		assertTrue(jeu.joueurs[0].meld.contientJeton(600));
		assertEquals(Traduction.encode(Traduction.jokerNotPutBackMessage), jeu.prochainTour(A, false));
		assertTrue(jeu.grille[0][1].joker);
		// The three-tile penalty is counted from the rack after the swap.
		assertEquals(avant + 3, jeu.joueurs[0].meld.nombreJetons());
	}

	@Test
	public void jokerPasRepriseAvantLaPremierePose() {
		racks(new int[] { 10, 600, 12, 1 }, new int[] { 80, 81, 82, 11 });
		pose(A, 0, 0, 10, 600, 12);
		assertEquals("", jeu.prochainTour(A, false));
		// B has made no first meld yet, so he may not take a joker from the board.
		assertEquals(Traduction.encode(Traduction.jokerFirstMoveError), jeu.poserJeton(B, 11, 0, 1));
	}

	@Test
	public void unJeuApresLaPremierePoseInvalidePenalite() {
		racks(new int[] { 10, 11, 12, 5, 6 }, new int[] { 80 });
		pose(A, 0, 0, 10, 11, 12);
		assertEquals("", jeu.prochainTour(A, false));
		assertEquals("", jeu.prochainTour(B, false));
		pose(A, 4, 0, 5); // a lone tile
		assertTrue(jeu.prochainTour(A, false).startsWith(Traduction.encode(Traduction.invalidCombinationAlert)));
		assertNull(jeu.grille[4][0]);
		// 2 left after the meld, the lone 5 back, plus 3 penalty: 5.
		assertEquals(5, jeu.joueurs[0].meld.nombreJetons()); // 5 and 6 back, plus 3
	}

	@Test
	public void videSaPlaquetteGagne() {
		racks(new int[] { 10, 11, 12 }, new int[] { 80 });
		pose(A, 0, 0, 10, 11, 12);
		assertEquals("", jeu.prochainTour(A, false));
		assertTrue(jeu.partieTerminee);
		// Once the game is over the turn does not pass; the player who emptied his rack stays
		// current.
		assertEquals(A, jeu.idJoueurCourant);
	}
}
