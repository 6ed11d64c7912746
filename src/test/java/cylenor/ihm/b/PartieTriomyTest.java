package cylenor.ihm.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.Traduction;
import cylenor.a.Jeton;
import cylenor.a.Jeu;
import cylenor.a.Joueur;
import cylenor.a.Pioche;
import cylenor.ihm.lobby.CreerPartie;
import cylenor.ihm.lobby.Ecrans;
import cylenor.ihm.lobby.ListePartiesTest;
import cylenor.ihm.lobby.Lobby;

/**
 * Two clients create, join, start and play a Triomy game to its end against the stand-in server,
 * play it again, and vote when one of them leaves.
 */
public class PartieTriomyTest {

	@Test
	public void deuxJoueursLancentUnePartieJouentEtArriventALaFin() throws Exception {
		Lobby alice = Ecrans.lobbyConnecte("triomy_alice");
		Lobby bob = Ecrans.lobbyConnecte("triomy_bob");

		// alice creates the game from the create dialog
		CreerPartie[] creer = new CreerPartie[1];
		SwingUtilities.invokeAndWait(() -> creer[0] = new CreerPartie(alice.pseudo, alice));
		// Only one combo box is showing in the creation window: the game chooser.
		JComboBox jeux = (JComboBox) Ecrans.composant(JComboBox.class, creer[0]);
		SwingUtilities.invokeAndWait(() -> {
			jeux.setSelectedItem(ConstantesJeux.gameTriomy);
			Ecrans.bouton(creer[0], alice.traduction.getTraduction(Traduction.createLabel)).doClick();
		});
		Ecrans.attendre("la partie d'alice", () -> !alice.parties.isEmpty());
		// Alice's only game is the one she just created.
		TriomyIHM a = (TriomyIHM) alice.parties.values().iterator().next();
		Ecrans.attendre("l'ecran de configuration d'alice", () -> a.configPartie != null);
		int id = a.idPartie;
		Ecrans.titre(a.fenetrePartie, "# " + id + " Configuration de la partie");

		// bob opens it and sits down; alice sets two players; both are ready; alice starts
		SwingUtilities.invokeAndWait(() -> bob.ouvrirPartie(ConstantesJeux.gameTriomy, id));
		Ecrans.attendre("l'ecran de configuration de bob", () -> bob.parties.get(id) != null
				&& ((TriomyIHM) bob.parties.get(id)).configPartie != null);
		TriomyIHM b = (TriomyIHM) bob.parties.get(id);
		SwingUtilities.invokeAndWait(() -> Ecrans.bouton(b.configPartie, "Rejoindre").doClick());
		Ecrans.attendre("bob assis", () -> a.jeu.rechercheJoueur(bob.idLogin) != -1);
		SwingUtilities.invokeAndWait(() -> {
			// The player-count combo is the one whose first item is "2".
			for (Component c : tous(a.configPartie, JComboBox.class)) {
				if ("2".equals(((JComboBox) c).getItemAt(0))) {
					((JComboBox) c).setSelectedItem("2");
				}
			}
		});
		Ecrans.attendre("deux joueurs", () -> a.jeu.nb_joueurs == 2 && b.jeu.nb_joueurs == 2);
		lance(a, b);
		// each sees its own tiles on its rack
		for (TriomyIHM t : new TriomyIHM[] { a, b }) {
			Joueur moi = t.jeu.joueurs[t.jeu.rechercheJoueur(t.lobby.idLogin)];
			assertTrue(moi.plaquette.nombreJetons() >= 6);
			// Every tile of the model's rack must have a cell on the rack grid.
			Ecrans.attendre("les jetons de " + moi.login, () -> {
				for (Jeton j : moi.plaquette.tab_jetons) {
					if (t.recherchePosition(t.plaquetteJetons, j.id) == null) {
						return false;
					}
				}
				return true;
			});
		}

		// a fresh client opens the running game to watch it: its new game window shows the board
		Lobby carol = Ecrans.lobbyConnecte("triomy_carol");
		SwingUtilities.invokeAndWait(() -> carol.ouvrirPartie(ConstantesJeux.gameTriomy, id));
		Ecrans.attendre("la partie chez carol", () -> carol.parties.get(id) != null);
		TriomyIHM c = (TriomyIHM) carol.parties.get(id);
		// A height over 100 means the board has been laid out, not just added.
		Ecrans.attendre("le plateau chez carol", () -> c.ecranJeu != null
				&& c.ecranJeu.getPanelGrille().isShowing() && c.ecranJeu.getPanelGrille().getHeight() > 100);

		// in the game tabs window, the drag offset puts the board's cells where the drop layer shows them
		SwingUtilities.invokeAndWait(() -> {
			Container grille = a.ecranJeu.getPanelGrille();
			// The drag offset must equal the gap between the board's y in the layered pane and its
			// y in its parent.
			assertEquals(SwingUtilities.convertPoint(grille.getParent(), grille.getLocation(), a.fenetrePartie.getRootPane().getLayeredPane()).y,
					grille.getY() + a.fenetrePartie.ajustementDragAndDrop());
		});

		// the server's game, its deal being random: the first tile is made 0-1-1, and the player
		// whose turn it is gets 1-1-4, which fits under it once turned twice, and 1-4-5, which never does
		Jeu serveur = jeuServeur(id);
		int tour = serveur.joueur_tour;
		TriomyIHM joueur = serveur.joueurs[tour].id_login == alice.idLogin ? a : b;
		TriomyIHM autre = joueur == a ? b : a;
		Jeton premier = Pioche.getJeton(6), bon = Pioche.getJeton(24), mauvais = Pioche.getJeton(34);
		donne(serveur, tour, premier);
		// The first tile is taken off the rack again and set on the board at 4,14.
		serveur.joueurs[tour].plaquette.enleverJeton(premier.id);
		serveur.grille[4][14] = premier;
		// The board copy is retaken after this edit, the same way donne retakes t0_joueurs.
		serveur.t0_grille = serveur.copieGrille();
		donne(serveur, tour, bon);
		donne(serveur, tour, mauvais);
		// The client reloads the edited state.
		joueur.reconnectePartie();
		// the tiles may already have been dealt there: wait for the answer itself
		Ecrans.traite(joueur.lobby);
		Ecrans.attendre("les jetons donnes", () -> joueur.recherchePosition(joueur.plaquetteJetons, bon.id) != null
				&& joueur.recherchePosition(joueur.plaquetteJetons, mauvais.id) != null);

		// the tile that does not fit is refused with its message
		depose(joueur, mauvais, 5, 14);
		Ecrans.attendreTexte("du jeton ne correspond pas");
		assertNull(joueur.jeu.grille[5][14]);

		// the other, turned twice by double-clicks on the rack, shows turned, also after a new state
		// from the server, is accepted as turned, scored, and the turn passes
		int points = serveur.joueurs[tour].points;
		tourne(joueur, bon);
		tourne(joueur, bon);
		// Reloading from the server must keep the rotation the double-clicks applied.
		joueur.reconnectePartie();
		Ecrans.traite(joueur.lobby);
		int[] surLaPlaquette = joueur.recherchePosition(joueur.plaquetteJetons, bon.id);
		assertEquals("24-4-1-1", joueur.plaquetteJetons[surLaPlaquette[0]][surLaPlaquette[1]].createText());
		depose(joueur, bon, 5, 14);
		assertEquals(bon.id, joueur.jeu.grille[5][14].id);
		SwingUtilities.invokeAndWait(() -> joueur.ecranJeu.getBoutonValider().doClick());
		Ecrans.attendre("le coup chez l'autre joueur", () -> autre.jeu.grille[5][14] != null && autre.jeu.joueur_tour != tour
				&& joueur.jeu.joueur_tour != tour);
		assertEquals("24-4-1-1", autre.jeu.grille[5][14].createText());
		// The score rises by exactly this tile's getSomme().
		assertEquals(points + bon.getSomme(), autre.jeu.joueurs[tour].points);
		// With two seats the turn passes to 1 - tour.
		assertEquals(1 - tour, joueur.jeu.joueur_tour);
		Ecrans.attendre("le coup chez carol", () -> c.jeu.grille[5][14] != null);

		// the other player, with fewer points, is left one tile, 1-4-4, which fits beside 4-1-1, and
		// puts it: the game ends for both, won by the highest score
		serveur.joueurs[tour].points = serveur.joueurs[1 - tour].points + 100;
		Jeton dernier = Pioche.getJeton(33);
		int[] place = { 5, 15 };
		// The other player is left with a single tile, so laying it empties his rack and ends the
		// game.
		serveur.joueurs[1 - tour].plaquette.tab_jetons.clear();
		donne(serveur, 1 - tour, dernier);
		autre.reconnectePartie();
		Ecrans.traite(autre.lobby);
		Ecrans.attendre("le dernier jeton", () -> autre.recherchePosition(autre.plaquetteJetons, dernier.id) != null);
		depose(autre, dernier, place[0], place[1]);
		SwingUtilities.invokeAndWait(() -> autre.ecranJeu.getBoutonValider().doClick());
		Ecrans.attendre("l'ecran de fin", () -> a.finPartie != null && b.finPartie != null);
		assertTrue(a.jeu.fin && b.jeu.fin);
		assertEquals(tour, a.jeu.vainqueur);
		// the end window of the winner's seat says so
		assertTrue(montre(joueur.finPartie, "Victoire!"));
		assertTrue(montre(autre.finPartie, "Défaite!"));

		// both vote "Rejouer", chosen by nobody before: alice's vote shows on bob's end panel, then
		// the setup screen comes back and a second game starts
		assertFalse(montre(a.finPartie, "Rejouer"));
		SwingUtilities.invokeAndWait(() -> Ecrans.bouton(a.finPartie, "Rejouer").doClick());
		Ecrans.attendre("le vote d'alice chez bob", () -> b.finPartie != null && montre(b.finPartie, "Rejouer"));
		SwingUtilities.invokeAndWait(() -> Ecrans.bouton(b.finPartie, "Rejouer").doClick());
		Ecrans.attendre("la configuration de la revanche", () -> !a.jeu.fin && !b.jeu.fin && a.configPartie != null && b.configPartie != null);
		lance(a, b);

		// bob's connection drops: alice's vote window names him, with her alone to vote; she votes
		// to go on and wins
		bob.connexion.fermeConnexion();
		Ecrans.attendre("le vote", () -> a.votePartie != null && a.votePartie.isShowing());
		Ecrans.attendreTexte("Le joueur triomy_bob n'est plus connecté");
		JTable votants = (JTable) Ecrans.composant(JTable.class, a.votePartie);
		// Bob's row must show "--" for his vote, while alice's row stays empty until she votes.
		int siegeBob = a.jeu.rechercheJoueur(bob.idLogin);
		Ecrans.attendre("les votants", () -> votants.getRowCount() == 2 && "--".equals(votants.getValueAt(siegeBob, 1))
				&& "".equals(votants.getValueAt(1 - siegeBob, 1)));
		JComboBox choix = (JComboBox) Ecrans.composant(JComboBox.class, a.votePartie);
		SwingUtilities.invokeAndWait(() -> {
			choix.setSelectedIndex(0);
			Ecrans.bouton(a.votePartie, "Voter").doClick();
		});
		Ecrans.attendre("la fin de partie", () -> a.finPartie != null && a.jeu.fin);
		assertTrue(montre(a.finPartie, "Victoire!"));
	}

	/** Both tick "Prêt", which no end window hides, and the host starts: the game screens show. */
	static void lance(TriomyIHM a, TriomyIHM b) throws Exception {
		for (TriomyIHM t : new TriomyIHM[] { a, b }) {
			SwingUtilities.invokeAndWait(() -> {
				// The first checkbox found in the configuration panel is the ready box.
				JCheckBox pret = (JCheckBox) tous(t.configPartie, JCheckBox.class)[0];
				Container couches = t.fenetrePartie.getRootPane().getLayeredPane();
				Point p = SwingUtilities.convertPoint(pret, pret.getWidth() / 2, pret.getHeight() / 2, couches);
				// The deepest component at the box's centre must be the box itself, so no layer
				// above it hides it.
				assertSame(pret, SwingUtilities.getDeepestComponentAt(couches, p.x, p.y));
				pret.doClick();
			});
		}
		Ecrans.attendre("les deux prets", () -> a.jeu.joueurs[0].pret && a.jeu.joueurs[1].pret);
		SwingUtilities.invokeAndWait(() -> Ecrans.bouton(a.configPartie, "Démarrer la partie").doClick());
		// A cleared configuration panel shows the setup screen was replaced by the game screen.
		Ecrans.attendre("la partie lancee", () -> a.jeu.debutee && b.jeu.debutee && a.configPartie == null && b.configPartie == null
				&& a.ecranJeu != null && b.ecranJeu != null);
	}

	/** A game saved mid-play is listed as saved; when both players open it again it goes on as it was. */
	@Test
	public void unePartieSauvegardeeEstRelanceeQuandSesJoueursLaRouvrent() throws Exception {
		Lobby alice = Ecrans.lobbyConnecte("tsalice");
		Lobby bob = Ecrans.lobbyConnecte("tsbob");
		int id = ListePartiesTest.creePartie(alice, ConstantesJeux.gameTriomy);
		alice.connexion.envoiCommande(ConstantesGlobal.changerRegles(id, "nb_joueurs", "2"), false);
		// Bob joins and readies, and traite waits for the server to handle both before alice
		// starts.
		bob.connexion.envoiCommande(ConstantesGlobal.rejoindre(id, 1, ""), false);
		bob.connexion.envoiCommande(ConstantesGlobal.estPret(id), false);
		Ecrans.traite(bob);
		alice.connexion.envoiCommande(ConstantesGlobal.estPret(id), false);
		alice.connexion.envoiCommande(ConstantesGlobal.lancerPartie(id), false);
		Ecrans.traite(alice);
		Lobby[] lobbies = { alice, bob };
		for (Lobby l : lobbies) {
			SwingUtilities.invokeAndWait(() -> l.ouvrirPartie(ConstantesJeux.gameTriomy, id));
		}
		Ecrans.attendre("la partie lancee", () -> enJeu(alice, id) && enJeu(bob, id));
		TriomyIHM a = (TriomyIHM) alice.parties.get(id), b = (TriomyIHM) bob.parties.get(id);

		// the player on turn passes (he draws), then alice saves: the list shows the game saved
		TriomyIHM joueur = a.jeu.joueur_tour == 0 ? a : b;
		int jetons = joueur.jeu.joueurs[joueur.jeu.joueur_tour].plaquette.nombreJetons();
		SwingUtilities.invokeAndWait(() -> joueur.ecranJeu.getBoutonValider().doClick());
		Ecrans.attendre("la pioche", () -> a.jeu.joueurs[a.jeu.joueur_tour].plaquette.nombreJetons() == jetons + 1);
		SwingUtilities.invokeAndWait(() -> Ecrans.bouton((Component) a.ecranJeu, alice.traduction.getTraduction(Traduction.saveLabel)).doClick());
		ListePartiesTest.attendreLigne(bob, id, "la partie sauvegardee",
				r -> r.get(2).equals(bob.traduction.getTraduction(Traduction.savedStatus)));
		Ecrans.attendre("sauvegardee chez les deux", () -> a.jeu.sauvegarde && b.jeu.sauvegarde);
		// Once the game is saved the turn timer shows "--".
		Ecrans.attendre("le temps du tour arrete", () -> "--".equals(a.ecranJeu.getLabelTemps().getText()));
		String avant = etat(a.jeu);

		// both close its window, then open it again from the list: it goes on from where it was
		for (Lobby l : lobbies) {
			SwingUtilities.invokeAndWait(() -> {
				l.fermerPartie(id);
				l.ouvrirPartie(ConstantesJeux.gameTriomy, id);
			});
		}
		Ecrans.attendre("la partie relancee", () -> enJeu(alice, id) && enJeu(bob, id));
		TriomyIHM a2 = (TriomyIHM) alice.parties.get(id), b2 = (TriomyIHM) bob.parties.get(id);
		assertEquals(avant, etat(a2.jeu));
		assertEquals(avant, etat(b2.jeu));
		TriomyIHM joueur2 = a2.jeu.joueur_tour == 0 ? a2 : b2;
		SwingUtilities.invokeAndWait(() -> joueur2.ecranJeu.getBoutonValider().doClick());
		Ecrans.attendre("la pioche suivante", () -> b2.jeu.joueurs[b2.jeu.joueur_tour].plaquette.nombreJetons() == jetons + 2);
	}

	/** The game's window in that lobby shows it running, not saved. */
	static boolean enJeu(Lobby l, int id) {
		TriomyIHM t = (TriomyIHM) l.parties.get(id);
		return t != null && t.jeu != null && t.ecranJeu != null && t.jeu.debutee && !t.jeu.sauvegarde;
	}

	/** The board, every rack, the turn and the turn count, as tile ids. */
	static String etat(Jeu jeu) {
		// The layout matches the Rummy snapshot: "turn/count", one id or "-" per cell, then each
		// rack tile id followed by its seat.
		StringBuilder s = new StringBuilder(jeu.joueur_tour + "/" + jeu.nb_tours);
		for (Jeton[] ligne : jeu.grille) {
			for (Jeton j : ligne) {
				s.append(j != null ? j.id : "-").append(',');
			}
		}
		for (int i = 0; i < jeu.nb_joueurs; i++) {
			for (Jeton j : jeu.joueurs[i].plaquette.tab_jetons) {
				s.append(j.id).append(i);
			}
		}
		return s.toString();
	}

	/**
	 * The check walks the tree depth-first and matches only labels, by exact text.
	 */
	static boolean montre(Container c, String texte) {
		for (Component f : c.getComponents()) {
			if (f instanceof javax.swing.JLabel && texte.equals(((javax.swing.JLabel) f).getText())
					|| f instanceof Container && montre((Container) f, texte)) {
				return true;
			}
		}
		return false;
	}

	/** Drags a rack tile onto a board cell, as the mouse does. */
	static void depose(TriomyIHM t, Jeton jeton, int ligne, int colonne) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			int[] pos = t.recherchePosition(t.plaquetteJetons, jeton.id);
			t.sourceInPlaquette = true;
			t.survolPlaquette = false;
			t.ligneSource = pos[0];
			t.colonneSource = pos[1];
			t.ligneSurvol = ligne;
			t.colonneSurvol = colonne;
			t.setChoixAction();
		});
	}

	/** Double-clicks a rack tile, as the mouse does. */
	static void tourne(TriomyIHM t, Jeton jeton) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			int[] pos = t.recherchePosition(t.plaquetteJetons, jeton.id);
			// The event is a click count of 2 at the cell's top-left corner plus one pixel. For
			// example, with tailleCase 40, cell (1,3) gives x = 3*21+1 = 64 and y = 41.
			t.panelPlaquetteJeu.dispatchEvent(new MouseEvent(t.panelPlaquetteJeu, MouseEvent.MOUSE_CLICKED, 0, 0,
					pos[1] * (t.tailleCase / 2 + 1) + 1, pos[0] * t.tailleCase + 1, 2, false));
		});
	}

	/** Moves a tile, wherever it is on the server, into a player's rack. */
	static void donne(Jeu jeu, int siege, Jeton t) {
		// The tile is taken out of every rack and out of the pile first, so it ends up only in
		// this seat's rack.
		for (Joueur j : jeu.joueurs) {
			if (j != null) {
				j.plaquette.enleverJeton(t.id);
			}
		}
		jeu.pioche.retirerJeton(t.id);
		jeu.joueurs[siege].plaquette.ajouterJeton(t);
		// The player copy is retaken after each edit to the racks.
		jeu.t0_joueurs = jeu.copieJoueurs();
	}

	/** The stand-in's model of a game (serveur.Parties.parties -> PartieTriomy.jeu). */
	static Jeu jeuServeur(int id) throws Exception {
		// The path is a static map keyed by game id, then the game's jeu field, then that object's
		// own jeu field. An unknown id fails here.
		Field parties = Class.forName("serveur.Parties").getDeclaredField("parties");
		parties.setAccessible(true);
		Object partie = ((Map<?, ?>) parties.get(null)).get(id);
		Field jeu = partie.getClass().getDeclaredField("jeu");
		jeu.setAccessible(true);
		Object triomy = jeu.get(partie);
		Field modele = triomy.getClass().getDeclaredField("jeu");
		modele.setAccessible(true);
		return (Jeu) modele.get(triomy);
	}

	/**
	 * Collects every match depth-first, so [0] is the first in tree order.
	 */
	static Component[] tous(Container racine, Class<?> classe) {
		java.util.ArrayList<Component> l = new java.util.ArrayList<Component>();
		for (Component c : racine.getComponents()) {
			if (classe.isInstance(c)) {
				l.add(c);
			}
			if (c instanceof Container) {
				for (Component f : tous((Container) c, classe)) {
					l.add(f);
				}
			}
		}
		return l.toArray(new Component[0]);
	}
}
