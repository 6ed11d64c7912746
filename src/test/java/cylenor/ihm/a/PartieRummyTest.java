package cylenor.ihm.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.Traduction;
import cylenor.b.JetonRummy;
import cylenor.b.JeuRummy;
import cylenor.ihm.lobby.CreerPartie;
import cylenor.ihm.lobby.Ecrans;
import cylenor.ihm.lobby.ListePartiesTest;
import cylenor.ihm.lobby.Lobby;

/** A Rummy game between two clients against the stand-in server, through the game's screens. */
public class PartieRummyTest {

	@Test
	public void deuxJoueursCreentRejoignentJouentPuisLaPartieFinitEtRecommence() throws Exception {
		Lobby alice = Ecrans.lobbyConnecte("ralice");
		Lobby bob = Ecrans.lobbyConnecte("rbob");

		// alice creates a Rummy game in the creation window: it opens on its configuration screen
		CreerPartie[] creation = new CreerPartie[1];
		SwingUtilities.invokeAndWait(() -> creation[0] = new CreerPartie(alice.pseudo, alice));
		JComboBox<?> jeux = (JComboBox<?>) Ecrans.composant(JComboBox.class, creation[0]);
		SwingUtilities.invokeAndWait(() -> {
			jeux.setSelectedItem(ConstantesJeux.gameRummy);
			Ecrans.bouton(creation[0], alice.traduction.getTraduction(Traduction.createLabel)).doClick();
		});
		Ecrans.attendre("la partie d'alice", () -> !alice.parties.isEmpty());
		// The game alice just created is the only entry in her map, so its key is the game's id.
		int id = alice.parties.keySet().iterator().next();
		RummyIHM a = (RummyIHM) alice.parties.get(id);
		// One player seated means alice holds seat 0, which leaves seat 1 for bob.
		Ecrans.attendre("la configuration chez alice", () -> a.panneauConfig != null && a.jeu.nbJoueurs() == 1);

		// bob opens it by its number and takes the free seat; both get ready and alice starts
		bob.connexion.envoiCommande(ConstantesGlobal.recherchePartieNumero(id), false);
		Ecrans.attendre("la partie chez bob", () -> bob.parties.get(id) != null);
		RummyIHM b = (RummyIHM) bob.parties.get(id);
		Ecrans.attendre("la configuration chez bob", () -> b.panneauConfig != null);
		clic((AbstractButton) Ecrans.nomme(b.panneauConfig, "jb_rejoindre"));
		// Both clients must have seen the join before anyone clicks "ready": alice counts two
		// players, and bob finds himself in seat 1.
		Ecrans.attendre("bob assis", () -> a.jeu.nbJoueurs() == 2 && b.jeu.rechercheJoueur(bob.idLogin) == 1);
		clic((AbstractButton) Ecrans.nomme(a.panneauConfig, "jcb_pret"));
		clic((AbstractButton) Ecrans.nomme(b.panneauConfig, "jcb_pret"));
		// Readiness is checked through turnDone on alice's copy of both seats.
		Ecrans.attendre("les deux prets", () -> a.jeu.joueurs[0].turnDone && a.jeu.joueurs[1].turnDone);
		clic((AbstractButton) Ecrans.nomme(a.panneauConfig, "jb_lancer_partie"));
		Ecrans.attendre("la partie lancee", () -> a.ecranJeu != null && b.ecranJeu != null && b.jeu.partieLancee);
		// Each rack starts with 14 tiles, counted from the cells the rack grid shows.
		assertEquals(14, surLaPlaquette(a));
		assertEquals(14, surLaPlaquette(b));
		// a fresh client opens the running game to watch it: its new game window shows the board
		Lobby carol = Ecrans.lobbyConnecte("rcarol");
		carol.connexion.envoiCommande(ConstantesGlobal.recherchePartieNumero(id), false);
		Ecrans.attendre("la partie chez carol", () -> carol.parties.get(id) != null);
		RummyIHM c = (RummyIHM) carol.parties.get(id);
		Ecrans.attendre("le plateau chez carol", () -> c.ecranJeu != null
				&& c.ecranJeu.getPanelGrille().isShowing() && c.ecranJeu.getPanelGrille().getHeight() > 100);

		// alice lays a lone tile: refused with its message, she takes a tile and bob is on turn
		SwingUtilities.invokeAndWait(() -> assertEquals("",
				a.jeu.poserJeton(alice.idLogin, a.jeu.joueurs[0].meld.tiles.get(0).uid, 0, 0)));
		// The lone tile placed at 0,0 is only refused on validation. The player then draws, so the
		// rack goes from 14 to 15, and the board cell is emptied again.
		clic(a.ecranJeu.getBoutonValider());
		Ecrans.attendreTexte(alice.traduction.getTraduction(Traduction.errorPrefix)
				+ alice.traduction.getTraduction(Traduction.invalidCombinationAlert));
		// Both clients must agree on the turn before the loop below reads it from alice's copy.
		Ecrans.attendre("le tour de bob", () -> b.jeu.indexJoueurCourant == 1 && a.jeu.indexJoueurCourant == 1);
		assertEquals(15, a.jeu.joueurs[0].meld.tiles.size());
		assertEquals(null, a.jeu.grille[0][0]);

		// each in turn lays a first meld of 30 points or more when his rack has one, else draws
		RummyIHM[] ihms = { a, b };
		Lobby[] lobbies = { alice, bob };
		int poseur = -1;
		// Deals are random, so up to 80 turns are played until someone holds a 30-point first
		// meld. A player with no meld passes, which draws a tile.
		for (int tour = 0; tour < 80 && poseur == -1; tour++) {
			// Both copies agree on this index, because each turn ends by waiting for both turn
			// counters to move past the value read before the click.
			int i = a.jeu.indexJoueurCourant;
			RummyIHM ihm = ihms[i];
			// The rack is read from the current player's own window.
			ArrayList<JetonRummy> pose = premierePose(ihm.jeu.joueurs[i].meld.tiles);
			int compteur = ihm.jeu.compteurTours;
			if (pose != null) {
				poseur = i;
				SwingUtilities.invokeAndWait(() -> {
					for (int k = 0; k < pose.size(); k++) {
						// Tiles go on row 2 from column 0 in list order, so a run lands sorted and
						// in one line; grille[2][0] is checked below.
						assertEquals("", ihm.jeu.poserJeton(lobbies[i].idLogin, pose.get(k).uid, 2, k));
					}
				});
			}
			clic(ihm.ecranJeu.getBoutonValider());
			Ecrans.attendre("le tour suivant", () -> a.jeu.compteurTours > compteur && b.jeu.compteurTours > compteur);
		}
		assertTrue(poseur != -1);
		// These are copies the lambdas can capture. With two seats, the other player is 1 -
		// poseur.
		int posee = poseur, autre = 1 - poseur;
		assertTrue(a.jeu.joueurs[poseur].hasPlayed);
		assertNotNull(b.jeu.grille[2][0]);
		// The watcher sees the laid meld too.
		Ecrans.attendre("la pose chez carol", () -> c.jeu.grille[2][0] != null);
		assertFalse(b.jeu.joueurs[autre].hasPlayed);
		// the other one plays nothing: he draws
		RummyIHM lautre = ihms[autre];
		// Passing draws exactly one tile, so the expected size is this value plus one.
		int avant = lautre.jeu.joueurs[autre].meld.tiles.size();
		clic(lautre.ecranJeu.getBoutonValider());
		Ecrans.attendre("la pioche", () -> lautre.jeu.joueurs[autre].meld.tiles.size() == avant + 1
				&& a.jeu.indexJoueurCourant == posee);
		// The status line joins the drawing player's pseudo with alice's translation of the draw
		// message.
		String dernierCoup = lobbies[autre].pseudo + alice.traduction.getTraduction(Traduction.drawTileMessage);
		Ecrans.attendre("le dernier coup chez alice", () -> a.ecranJeu.getTextStatutPartie().getText().contains(dernierCoup));

		// bob's connection drops: alice is asked, votes to go on and wins; she then asks for a
		// new game, which goes back to its configuration without bob
		bob.connexion.fermeConnexion();
		// Dropping bob's connection makes alice's vote panel appear.
		Ecrans.attendre("le vote", () -> a.panneauVote != null && a.panneauVote.isShowing());
		Ecrans.attendreTexte("Le joueur rbob n'est plus connecté");
		JComboBox<?> choix = (JComboBox<?>) Ecrans.composant(JComboBox.class, a.panneauVote);
		SwingUtilities.invokeAndWait(() -> {
			choix.setSelectedIndex(0);
			Ecrans.bouton(a.panneauVote, "Voter").doClick();
		});
		Ecrans.attendre("la fin de partie", () -> a.panneauFin != null && a.panneauFin.isShowing() && a.jeu.partieTerminee);
		Ecrans.attendreTexte("Victoire!");
		SwingUtilities.invokeAndWait(() -> Ecrans.bouton(a.panneauFin, "Rejouer").doClick());
		// The replay keeps alice alone in seat 0, with bob no longer seated.
		Ecrans.attendre("la nouvelle partie", () -> !a.jeu.partieLancee && a.panneauConfig != null
				&& a.jeu.nbJoueurs() == 1 && a.jeu.joueurs[0].seat == alice.idLogin);
	}

	/** A game saved mid-play is listed as saved; when both players open it again it goes on as it was. */
	@Test
	public void unePartieSauvegardeeEstRelanceeQuandSesJoueursLaRouvrent() throws Exception {
		Lobby alice = Ecrans.lobbyConnecte("salice");
		Lobby bob = Ecrans.lobbyConnecte("sbob");
		RummyIHM[] t = lancee(alice, bob);
		int id = t[0].idPartie;
		// Alice passes first, so the save happens on bob's turn.
		clic(t[0].ecranJeu.getBoutonValider());
		Ecrans.attendre("le tour de bob", () -> t[0].jeu.indexJoueurCourant == 1 && t[1].jeu.indexJoueurCourant == 1);
		SwingUtilities.invokeAndWait(() -> Ecrans.bouton((java.awt.Component) t[1].ecranJeu, bob.traduction.getTraduction(Traduction.saveLabel)).doClick());
		ListePartiesTest.attendreLigne(alice, id, "la partie sauvegardee",
				r -> r.get(2).equals(alice.traduction.getTraduction(Traduction.savedStatus)));
		// Blocked actions on both clients show that the save reached each of them.
		Ecrans.attendre("sauvegardee chez les deux", () -> t[0].jeu.actionsBloquees && t[1].jeu.actionsBloquees);
		// The snapshot taken before closing is what both reopened games must match.
		String avant = etat(t[0].jeu);

		// both close its window, then open it again from the list: it goes on from where it was
		for (Lobby l : new Lobby[] { alice, bob }) {
			// Closing and reopening run in one task on the event thread.
			SwingUtilities.invokeAndWait(() -> {
				l.fermerPartie(id);
				l.ouvrirPartie(ConstantesJeux.gameRummy, id);
			});
		}
		Ecrans.attendre("la partie relancee", () -> relancee(alice, id) && relancee(bob, id));
		RummyIHM a = (RummyIHM) alice.parties.get(id), b = (RummyIHM) bob.parties.get(id);
		assertEquals(avant, etat(a.jeu));
		assertEquals(avant, etat(b.jeu));
		clic(b.ecranJeu.getBoutonValider());
		// After the reload bob is still on turn. His pass draws one tile (14 + 1 = 15) and hands
		// the turn to alice.
		Ecrans.attendre("le tour d'alice", () -> a.jeu.indexJoueurCourant == 0 && b.jeu.joueurs[1].meld.tiles.size() == 15);
	}

	/** A player whose connection dropped, and whom the others wait for, plays on once he is back. */
	@Test
	public void unJoueurAttenduRevientEtJoueSonTour() throws Exception {
		Lobby alice = Ecrans.lobbyConnecte("walice");
		Lobby bob = Ecrans.lobbyConnecte("wbob");
		Lobby carol = Ecrans.lobbyConnecte("wcarol");
		RummyIHM[] t = lancee(alice, bob, carol);
		int id = t[0].idPartie;
		carol.connexion.fermeConnexion();
		// Alice and bob each pick option 1 in their vote panel.
		for (RummyIHM v : new RummyIHM[] { t[0], t[1] }) {
			Ecrans.attendre("le vote", () -> v.panneauVote != null && v.panneauVote.isShowing());
			JComboBox<?> choix = (JComboBox<?>) Ecrans.composant(JComboBox.class, v.panneauVote);
			SwingUtilities.invokeAndWait(() -> {
				choix.setSelectedIndex(1);
				Ecrans.bouton(v.panneauVote, "Voter").doClick();
			});
		}
		// Both remaining players' votes are expected to read "?".
		Ecrans.attendre("les deux attendent", () -> t[0].jeu.joueurs[0].vote.equals("?") && t[0].jeu.joueurs[1].vote.equals("?"));

		// carol logs in again and opens the game: the vote ends, alice and bob draw, then carol
		Lobby carol2 = Ecrans.lobbyConnecte("wcarol");
		// Logging in again under the same pseudo gives a new client for the same player.
		SwingUtilities.invokeAndWait(() -> carol2.ouvrirPartie(ConstantesJeux.gameRummy, id));
		Ecrans.attendre("la reprise", () -> carol2.parties.get(id) != null && ((RummyIHM) carol2.parties.get(id)).ecranJeu != null
				&& !t[0].jeu.mancheTerminee && t[0].panneauVote == null);
		RummyIHM c = (RummyIHM) carol2.parties.get(id);
		// Turns go alice, bob, carol. Each click must move the index by one modulo 3, so the loop
		// expects seat 0 on turn when it starts.
		for (RummyIHM joueur : new RummyIHM[] { t[0], t[1], c }) {
			int compteur = c.jeu.compteurTours, index = c.jeu.indexJoueurCourant;
			clic(joueur.ecranJeu.getBoutonValider());
			Ecrans.attendre("le tour suivant", () -> c.jeu.indexJoueurCourant == (index + 1) % 3 && t[0].jeu.compteurTours >= compteur);
		}
		// Carol's pass gives her 14 + 1 = 15 tiles.
		assertEquals(15, t[0].jeu.joueurs[2].meld.tiles.size());
	}

	/** A Rummy game started for these players (the first hosts), open in each one's window. */
	static RummyIHM[] lancee(Lobby... joueurs) throws Exception {
		int id = ListePartiesTest.creePartie(joueurs[0], ConstantesJeux.gameRummy);
		// The player count is set to the number of lobbies before anyone joins.
		joueurs[0].connexion.envoiCommande(ConstantesGlobal.changerRegles(id, "nb_joueurs", "" + joueurs.length), false);
		RummyIHM[] ihms = new RummyIHM[joueurs.length];
		for (int i = 0; i < joueurs.length; i++) {
			if (i > 0) {
				// Player i takes seat i; the host already holds seat 0.
				joueurs[i].connexion.envoiCommande(ConstantesGlobal.rejoindre(id, i, ""), false);
			}
			joueurs[i].connexion.envoiCommande(ConstantesGlobal.estPret(id), false);
			// Each client's join and ready must be handled before the next client sends its own.
			Ecrans.traite(joueurs[i]);
		}
		// The host starts only once every seat is ready.
		joueurs[0].connexion.envoiCommande(ConstantesGlobal.lancerPartie(id), false);
		Ecrans.traite(joueurs[0]);
		for (int i = 0; i < joueurs.length; i++) {
			Lobby l = joueurs[i];
			// Each window is opened after the start, so it comes up on the game screen.
			SwingUtilities.invokeAndWait(() -> l.ouvrirPartie(ConstantesJeux.gameRummy, id));
			Ecrans.attendre("la partie lancee", () -> l.parties.get(id) != null && ((RummyIHM) l.parties.get(id)).ecranJeu != null);
			ihms[i] = (RummyIHM) l.parties.get(id);
		}
		return ihms;
	}

	static boolean relancee(Lobby l, int id) {
		RummyIHM t = (RummyIHM) l.parties.get(id);
		return t != null && t.jeu != null && t.ecranJeu != null && !t.jeu.actionsBloquees;
	}

	/** The board, every rack, the turn and the round, as tile ids. */
	static String etat(JeuRummy jeu) {
		// The format is "turn/count", then one id or "-" per cell, then each rack tile id followed
		// by its seat. For example, tile 7 in seat 1 adds "71".
		StringBuilder s = new StringBuilder(jeu.indexJoueurCourant + "/" + jeu.compteurTours);
		for (JetonRummy[] ligne : jeu.grille) {
			for (JetonRummy j : ligne) {
				s.append(j != null ? j.uid : "-").append(',');
			}
		}
		for (int i = 0; i < jeu.nombreJoueurs; i++) {
			for (JetonRummy j : jeu.joueurs[i].meld.tiles) {
				s.append(j.uid).append(i);
			}
		}
		return s.toString();
	}

	/** Tiles shown on the player's rack. */
	static int surLaPlaquette(RummyIHM ihm) {
		int n = 0;
		for (JetonRummy[] ligne : ihm.plaquette) {
			for (JetonRummy j : ligne) {
				n += j != null ? 1 : 0;
			}
		}
		return n;
	}

	/** A run (same colour, following numbers) or a group (same number, other colours) worth 30 or more, no joker. */
	static ArrayList<JetonRummy> premierePose(ArrayList<JetonRummy> plaquette) {
		// Groups are tried first, from 13 down to 10. Three tiles of 10 in different colours make
		// 30, the smallest group searched here.
		for (int n = 13; n >= 10; n--) {
			ArrayList<JetonRummy> groupe = new ArrayList<JetonRummy>();
			ArrayList<String> couleurs = new ArrayList<String>();
			for (JetonRummy j : plaquette) {
				// Only one tile per colour is kept, so duplicates of a number are left out.
				if (!j.joker && j.number == n && !couleurs.contains(j.colour)) {
					couleurs.add(j.colour);
					groupe.add(j);
				}
			}
			if (groupe.size() >= 3) {
				return groupe;
			}
		}
		// Runs start from each non-joker tile and grow by the same colour, next number. For
		// example, 9, 10, 11 gives 30.
		for (JetonRummy debut : plaquette) {
			if (debut.joker) {
				continue;
			}
			ArrayList<JetonRummy> suite = new ArrayList<JetonRummy>();
			suite.add(debut);
			int total = debut.number;
			// Growth stops as soon as the total reaches 30, so the run is never longer than
			// needed.
			for (JetonRummy j = suivant(plaquette, debut); j != null && total < 30; j = suivant(plaquette, j)) {
				suite.add(j);
				total += j.number;
			}
			if (suite.size() >= 3 && total >= 30) {
				return suite;
			}
		}
		return null;
	}

	/**
	 * Returns the first non-joker of the same colour with the next number, or null.
	 */
	static JetonRummy suivant(ArrayList<JetonRummy> plaquette, JetonRummy j) {
		for (JetonRummy s : plaquette) {
			if (!s.joker && s.colour.equals(j.colour) && s.number == j.number + 1) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Runs the click on the event thread and waits for its action to finish.
	 */
	static void clic(AbstractButton bouton) throws Exception {
		SwingUtilities.invokeAndWait(() -> bouton.doClick());
	}
}
