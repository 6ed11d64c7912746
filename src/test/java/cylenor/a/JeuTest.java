package cylenor.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Test;

/** The Triomy rules of cylenor.a.Jeu: where a tile may go, what a turn scores, what a pass costs. */
public class JeuTest {

	static Jeton zero(int id) {
		return new Jeton(id, 0, 0, 0, false);
	}

	/** A two-player game, started, with an empty board. */
	static Jeu partie() {
		Jeu jeu = new Jeu("salle", BigInteger.ONE, "a");
		jeu.rejoindre("a", 1, 0, "", "", false, "defaut.gif");
		jeu.rejoindre("b", 2, 1, "", "", false, "defaut.gif");
		jeu.changerRegles(1, "nb_joueurs", "2");
		jeu.est_pret(1);
		jeu.est_pret(2);
		assertEquals("", jeu.commencerPartie(1));
		jeu.grille = new Jeton[Jeu.HAUTEUR_GRILLE][Jeu.LARGEUR_GRILLE];
		return jeu;
	}

	/** The player whose turn it is puts t at (ligne, colonne) and ends his turn, as the server applies it. */
	static String joue(Jeu jeu, Jeton t, int ligne, int colonne) {
		Joueur j = jeu.joueurs[jeu.joueur_tour];
		j.plaquette.ajouterJeton(t);
		jeu.t0_grille = jeu.copieGrille();
		jeu.t0_joueurs = jeu.copieJoueurs();
		j.plaquette.enleverJeton(t.id);
		jeu.pos_jet = t;
		jeu.pos_jet_x = colonne;
		jeu.pos_jet_y = ligne;
		return jeu.prochainTour(j.id_login, false);
	}

	@Test
	public void unJetonSePoseSiSesCotesEtSesPointesCorrespondent() {
		Jeu jeu = new Jeu("salle", BigInteger.ONE, "a");
		jeu.grille[4][14] = Pioche.getJeton(20); // 0-5-5
		// the cell under it shares the 5-5 side
		assertTrue(jeu.peutPoserJeton(14, 5, Pioche.getJeton(35))); // 1-5-5
		assertFalse(jeu.peutPoserJeton(14, 5, Pioche.getJeton(34))); // 1-4-5
		assertTrue(jeu.tmp_err_msg.endsWith("du jeton ne correspond pas"));
		assertFalse(jeu.peutPoserJeton(14, 4, Pioche.getJeton(35)));
		assertEquals("La case n'est pas libre", jeu.tmp_err_msg);
		// touching by a point only: the point must match, and a side must touch
		jeu = new Jeu("salle", BigInteger.ONE, "a");
		jeu.grille[4][14] = Pioche.getJeton(1); // 0-0-0
		jeu.grille[4][13] = Pioche.getJeton(2); // 0-0-1
		assertFalse(jeu.peutPoserJeton(13, 5, Pioche.getJeton(21))); // 1-1-1
		assertTrue(jeu.tmp_err_msg.startsWith("Une des pointes du jeton ne correspond pas"));
		assertFalse(jeu.peutPoserJeton(5, 5, Pioche.getJeton(21)));
		assertTrue(jeu.tmp_err_msg.startsWith("Le jeton que vous posez doit correspondre"));
	}

	@Test
	public void unHexagoneOuUnPontDonneUnBonusAuLieuDeLaSomme() {
		Jeu jeu = partie();
		Joueur j = jeu.joueurs[jeu.joueur_tour];
		int points = j.points;
		jeu.grille[4][14] = Pioche.getJeton(20); // 0-5-5
		assertEquals("", joue(jeu, Pioche.getJeton(35), 5, 14)); // 1-5-5 under it: its sum
		assertEquals(points + 11, j.points);
		assertSame(j, jeu.joueurs[1 - jeu.joueur_tour]);
		assertSame(jeu.pos_jet, jeu.dernier_coup);

		// five tiles round the cell: the sixth closes a hexagon
		jeu = partie();
		j = jeu.joueurs[jeu.joueur_tour];
		points = j.points;
		int[][] hexagone = { { 4, 15 }, { 4, 16 }, { 5, 14 }, { 5, 15 }, { 5, 16 } };
		for (int[] c : hexagone) {
			jeu.grille[c[0]][c[1]] = zero(90);
		}
		assertEquals("", joue(jeu, zero(1), 4, 14));
		assertEquals(points + 50, j.points);
		// the same cell closing two hexagons
		jeu = partie();
		j = jeu.joueurs[jeu.joueur_tour];
		points = j.points;
		int[][] deux = { { 4, 15 }, { 4, 16 }, { 5, 14 }, { 5, 15 }, { 5, 16 }, { 4, 13 }, { 4, 12 }, { 5, 13 }, { 5, 12 } };
		for (int[] c : deux) {
			jeu.grille[c[0]][c[1]] = zero(90);
		}
		assertEquals("", joue(jeu, zero(1), 4, 14));
		assertEquals(points + 60, j.points);

		// a row of four beside it and the row under it with a gap: a bridge
		jeu = partie();
		j = jeu.joueurs[jeu.joueur_tour];
		points = j.points;
		int[][] pont = { { 4, 15 }, { 4, 16 }, { 4, 17 }, { 4, 18 }, { 5, 14 }, { 5, 15 }, { 5, 17 }, { 5, 18 } };
		for (int[] c : pont) {
			jeu.grille[c[0]][c[1]] = zero(90);
		}
		assertEquals("", joue(jeu, zero(1), 4, 14));
		assertEquals(points + 40, j.points);
	}

	@Test
	public void unJetonPoseParPoserJetonEstAccepteALaValidation() {
		Jeu jeu = partie();
		Joueur j = jeu.joueurs[jeu.joueur_tour];
		int points = j.points;
		jeu.grille[4][14] = Pioche.getJeton(20); // 0-5-5
		Jeton pose = Pioche.getJeton(35); // 1-5-5
		// the deal may have given him tile 35 already: he holds this one only
		j.plaquette.enleverJeton(pose.id);
		j.plaquette.ajouterJeton(pose);
		jeu.t0_grille = jeu.copieGrille();
		jeu.t0_joueurs = jeu.copieJoueurs();
		assertEquals("", jeu.poserJeton(j.id_login, pose.id, 14, 5));
		assertEquals("", jeu.prochainTour(j.id_login, false));
		assertEquals("", jeu.info_erreur_rapport);
		assertSame(pose, jeu.grille[5][14]);
		assertEquals(points + 11, j.points);
		assertSame(j, jeu.joueurs[1 - jeu.joueur_tour]);
	}

	@Test
	public void passerCouteEtFaitPiocherPuisLeTourPasseAuQuatrieme() {
		Jeu jeu = partie();
		int tour = jeu.joueur_tour;
		Joueur j = jeu.joueurs[tour];
		int points = j.points;
		int jetons = j.plaquette.nombreJetons();
		int pioche = jeu.pioche.nombreJetons();
		for (int i = 1; i <= 3; i++) {
			jeu.pos_jet = null;
			jeu.prochainTour(j.id_login, false);
			assertEquals(points - 5 * i, j.points);
			assertEquals(jetons + i, j.plaquette.nombreJetons());
			assertEquals(tour, jeu.joueur_tour);
		}
		jeu.pos_jet = null;
		jeu.prochainTour(j.id_login, false);
		assertEquals(points - 25, j.points);
		assertEquals(jetons + 4, j.plaquette.nombreJetons());
		assertEquals(pioche - 4, jeu.pioche.nombreJetons());
		assertEquals(1 - tour, jeu.joueur_tour);
	}

	@Test
	public void unJetonRefuseRendLaMainAvecUnePenaliteEtSonMessage() {
		Jeu jeu = partie();
		int tour = jeu.joueur_tour;
		jeu.grille[4][14] = Pioche.getJeton(20); // 0-5-5
		Jeton refuse = Pioche.getJeton(34); // 1-4-5
		// the deal may have put tile 34 in his rack or left it in the pile: it is only the one he plays
		jeu.joueurs[tour].plaquette.enleverJeton(refuse.id);
		jeu.pioche.retirerJeton(refuse.id);
		int points = jeu.joueurs[tour].points;
		int jetons = jeu.joueurs[tour].plaquette.nombreJetons();
		int pioche = jeu.pioche.nombreJetons();
		assertEquals("", joue(jeu, refuse, 5, 14));
		assertTrue(jeu.info_erreur_rapport.endsWith("du jeton ne correspond pas"));
		assertEquals(points - 5, jeu.joueurs[tour].points);
		assertTrue(jeu.joueurs[tour].plaquette.contientJeton(refuse.id));
		// and he draws a tile, as the turn's message says
		assertEquals(jetons + 2, jeu.joueurs[tour].plaquette.nombreJetons());
		assertEquals(pioche - 1, jeu.pioche.nombreJetons());
		assertNull(jeu.grille[5][14]);
		assertEquals(tour, jeu.joueur_tour);
	}

	@Test
	public void piocheVideOnPasseSansPenaliteEtLaPartieFinitQuandToutLeMondeAPasse() {
		Jeu jeu = partie();
		jeu.pioche.tab_jetons.clear();
		int tour = jeu.joueur_tour;
		int points = jeu.joueurs[tour].points;
		jeu.pos_jet = null;
		jeu.prochainTour(jeu.joueurs[tour].id_login, false);
		assertEquals(points, jeu.joueurs[tour].points);
		assertEquals(1 - tour, jeu.joueur_tour);
		assertFalse(jeu.fin);
		for (int i = 0; i < 2; i++) {
			jeu.prochainTour(jeu.joueurs[jeu.joueur_tour].id_login, false);
		}
		assertTrue(jeu.fin);
	}

	@Test
	public void laPartieFinitQuandUnJoueurPoseSonDernierJeton() {
		Jeu jeu = partie();
		Joueur j = jeu.joueurs[jeu.joueur_tour];
		// the highest score wins, not the one who ends
		Joueur gagnant = jeu.joueurs[1 - jeu.joueur_tour];
		gagnant.points = j.points + 100;
		j.plaquette.tab_jetons.clear();
		jeu.grille[4][14] = zero(90);
		assertEquals("", joue(jeu, zero(1), 4, 15));
		assertTrue(jeu.fin);
		assertSame(gagnant, jeu.joueurs[jeu.vainqueur]);
		assertTrue(jeu.info.startsWith("[{" + cylenor.Traduction.gameEndPlayerPrefix + "}]" + gagnant.login));
	}
}
