/*
 * Tests of the lobby's game table, its custom filters and the automatic game search. Games are
 * created by sending commands on a lobby's connection: creePartie waits for the acknowledgment and
 * reads the game id from it. Other lobbies then poll their table through attendreLigne, which
 * copies all rows on the event thread and keeps the row whose first column equals that id. The
 * filter tests drive the ListeFiltres and SaisieFiltre windows by component name, finding each
 * window by class with fenetre. They check the filter file by reconnecting a lobby with the same
 * pseudo, and the file is deleted in a finally block.
 */
package cylenor.ihm.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.Traduction;

/** The lobby's game list, its filters and the automatic game search, against the stand-in server. */
public class ListePartiesTest {

	/** Creates a game through the user's connection, as CreerPartie sends it; returns its id. */
	public static int creePartie(Lobby l, String type) {
		l.connexion.envoiCommande(ConstantesGlobal.creer_partie(type, l.pseudo), true);
		String retour = l.connexion.attendreAcquittement(ConstantesGlobal.createGameCommand, 10);
		// The id is parsed from the gameIdKey value of the acknowledgment; parseInt throws if that
		// value is not a number.
		return Integer.parseInt(Balises.getValeurBalise(retour, ConstantesGlobal.gameIdKey));
	}

	/** The row of that game in the lobby's games table (null if the list does not show it). */
	static List<Object> ligne(Lobby l, int id) throws Exception {
		// Rows are copied on the event thread and searched after, so the table is not read while
		// the event thread updates it.
		List<List<Object>> lignes = new ArrayList<List<Object>>();
		SwingUtilities.invokeAndWait(() -> {
			JTable t = l.tableParties;
			for (int i = 0; i < t.getRowCount(); i++) {
				List<Object> r = new ArrayList<Object>();
				for (int c = 0; c < t.getColumnCount(); c++) {
					r.add(t.getValueAt(i, c));
				}
				lignes.add(r);
			}
		});
		for (List<Object> r : lignes) {
			// The first column is compared with the boxed int id, so a match needs an Integer
			// there; the first match wins.
			if (r.get(0).equals(id)) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Any exception while reading counts as "not yet", so polling goes on until Ecrans.attendre's
	 * own limit.
	 */
	public static void attendreLigne(Lobby l, int id, String quoi, java.util.function.Predicate<List<Object>> condition) throws Exception {
		Ecrans.attendre(quoi, () -> {
			try {
				List<Object> r = ligne(l, id);
				return r != null && condition.test(r);
			} catch (Exception e) {
				return false;
			}
		});
	}

	/** The home tab of the lobby (games list, filters and buttons). */
	static java.awt.Component accueil(Lobby l) {
		// The nearest ancestor of the table named "panel_parties", or null if the table has no
		// such ancestor.
		return SwingUtilities.getAncestorNamed("panel_parties", l.tableParties);
	}

	static void clic(java.awt.Component racine, String nom) throws Exception {
		// doClick runs inside invokeAndWait, so this returns only after the button's handler ends,
		// which is why a modal message must be triggered with invokeLater instead.
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) Ecrans.nomme(racine, nom)).doClick());
	}

	/** A showing window of that class opened for that lobby. */
	static <T extends Window> T fenetre(Class<T> classe) throws Exception {
		// The list carries the window out of the lambda; the first showing instance of the class
		// among all windows is returned.
		List<T> trouve = new ArrayList<T>();
		Ecrans.attendre("une " + classe.getSimpleName(), () -> {
			for (Window w : Window.getWindows()) {
				if (classe.isInstance(w) && w.isShowing()) {
					trouve.add(classe.cast(w));
					return true;
				}
			}
			return false;
		});
		return trouve.get(0);
	}

	@Test
	public void laListeMontreLesPartiesEtSuitJoueursLancementEtFin() throws Exception {
		Lobby bob = Ecrans.lobbyConnecte("lp_bob");
		int rummy = creePartie(bob, ConstantesJeux.gameRummy);
		// Both games exist before alice logs in.
		int motmy = creePartie(bob, ConstantesJeux.gameMotmy);
		// games already open come with liste_partie at login
		Lobby alice = Ecrans.lobbyConnecte("lp_alice");
		String nonDebutee = alice.traduction.getTraduction(Traduction.notStartedStatus);
		// Columns: 0 id, 1 game name, 2 status, 3 players starting with the host, 4 seats taken
		// over seats, here "1/2".
		attendreLigne(alice, rummy, "la partie de Rummy", r -> r.get(1).equals("Rummy") && r.get(2).equals(nonDebutee)
				&& r.get(3).toString().startsWith("lp_bob") && r.get(4).equals("1/2"));
		attendreLigne(alice, motmy, "la partie de Motmy", r -> r.get(1).equals("Motmy"));

		Lobby carol = Ecrans.lobbyConnecte("lp_carol");
		carol.connexion.envoiCommande(ConstantesGlobal.rejoindre(rummy, -1, ""), false);
		// Carol joining fills the table to "2/2" and adds her to the players column.
		attendreLigne(alice, rummy, "carol assise", r -> r.get(4).equals("2/2") && r.get(3).toString().contains("lp_carol"));

		// Both players are ready before bob's launch command, which must turn the status into the
		// in-progress text.
		carol.connexion.envoiCommande(ConstantesGlobal.estPret(rummy), false);
		bob.connexion.envoiCommande(ConstantesGlobal.estPret(rummy), false);
		Ecrans.traite(carol);
		bob.connexion.envoiCommande(ConstantesGlobal.lancerPartie(rummy), false);
		attendreLigne(alice, rummy, "la partie lancee",
				r -> r.get(2).equals(alice.traduction.getTraduction(Traduction.inProgressStatus)));

		// carol leaves the running game, bob votes to go on alone: the game is over
		carol.connexion.envoiCommande(ConstantesGlobal.exclurePartie(rummy, -1), false);
		Ecrans.traite(carol);
		bob.connexion.envoiCommande(ConstantesGlobal.choixVote(rummy, "2"), false);
		attendreLigne(alice, rummy, "la partie terminee",
				r -> r.get(2).equals(alice.traduction.getTraduction(Traduction.finishedStatus)));
	}

	@Test
	public void unFiltreNeMontreQueSesPartiesSurvitAuRedemarrageEtSeSupprime() throws Exception {
		Lobby hote = Ecrans.lobbyConnecte("lf_hote");
		int rummy = creePartie(hote, ConstantesJeux.gameRummy);
		int motmy = creePartie(hote, ConstantesJeux.gameMotmy);
		Lobby dan = Ecrans.lobbyConnecte("lf_dan");
		// The finally block removes dan's stored filter file even when an assertion fails, so a
		// later run starts without it.
		try {
			attendreLigne(dan, rummy, "la partie de Rummy", r -> true);
			attendreLigne(dan, motmy, "la partie de Motmy", r -> true);

			// the filter editor, from the lobby's "Modifier filtres" button
			clic(accueil(dan), "jb_filtres_partie");
			ListeFiltres liste = fenetre(ListeFiltres.class);
			clic(liste, "jb_creer_filtre");
			SaisieFiltre saisie = fenetre(SaisieFiltre.class);
			SwingUtilities.invokeAndWait(() -> {
				((JTextComponent) Ecrans.nomme(saisie, "jtf_nom_filtre")).setText("Motmy seul");
				// Every game box except Motmy's is unchecked; a game with no box with its exact
				// label would make cases return null and throw here.
				for (String jeu : ConstantesJeux.getListeJeux()) {
					if (!jeu.equals(ConstantesJeux.gameMotmy)) {
						cases(saisie, jeu).setSelected(false);
					}
				}
			});
			clic(saisie, "jb_valider_filtre");
			JComboBox<?> combo = (JComboBox<?>) Ecrans.nomme(accueil(dan), "jcb_filtres_partie");
			// The new filter is taken to be the last combo item.
			SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(combo.getItemCount() - 1));
			Ecrans.attendre("seule la partie de Motmy", () -> {
				try {
					// The filter holds only once Rummy's row is hidden and Motmy's row is still
					// shown.
					return ligne(dan, rummy) == null && ligne(dan, motmy) != null;
				} catch (Exception e) {
					return false;
				}
			});
			SwingUtilities.invokeAndWait(() -> liste.dispose());

			// restart of the client: the filter is still there
			dan.connexion.envoiCommande(ConstantesGlobal.deconnexion(), true);
			dan.connexion.fermeConnexion();
			SwingUtilities.invokeAndWait(() -> dan.dispose());
			Lobby dan2 = Ecrans.lobbyConnecte("lf_dan");
			// Exactly one filter must be read back, with its name and only the Motmy game.
			Ecrans.attendre("le filtre relu", () -> dan2.filtresPerso.size() == 1);
			assertEquals("Motmy seul", dan2.filtresPerso.get(0).label);
			assertTrue(dan2.filtresPerso.get(0).contientJeu(ConstantesJeux.gameMotmy));
			assertFalse(dan2.filtresPerso.get(0).contientJeu(ConstantesJeux.gameRummy));

			// deletion from the filter list
			clic(accueil(dan2), "jb_filtres_partie");
			ListeFiltres liste2 = fenetre(ListeFiltres.class);
			SwingUtilities.invokeAndWait(() -> {
				JList<?> l = (JList<?>) Ecrans.nomme(liste2, "jl_liste_filtres");
				// The last list entry is the filter made before the restart.
				l.setSelectedIndex(l.getModel().getSize() - 1);
			});
			clic(liste2, "jb_supprimer_filtre");
			// The current list object is kept so the wait below can tell that initFiltres replaced
			// it with a new, empty list read from storage.
			ArrayList<?> avant = dan2.filtresPerso;
			assertTrue(avant.isEmpty());
			// what is stored is read again as at the next start
			dan2.initFiltres();
			Ecrans.attendre("plus de filtre enregistre", () -> dan2.filtresPerso != avant && dan2.filtresPerso.isEmpty());
			SwingUtilities.invokeAndWait(() -> liste2.dispose());
		} finally {
			dan.fichierFiltres().delete();
		}
	}

	/**
	 * The first check box anywhere under the content pane whose text equals the game name, or
	 * null.
	 */
	static JCheckBox cases(SaisieFiltre saisie, String texte) {
		for (java.awt.Component c : allComponents(saisie.getContentPane())) {
			if (c instanceof JCheckBox && ((JCheckBox) c).getText().equals(texte)) {
				return (JCheckBox) c;
			}
		}
		return null;
	}

	/**
	 * Depth-first, each container before its own children.
	 */
	static List<java.awt.Component> allComponents(java.awt.Container racine) {
		List<java.awt.Component> l = new ArrayList<java.awt.Component>();
		for (java.awt.Component c : racine.getComponents()) {
			l.add(c);
			if (c instanceof java.awt.Container) {
				l.addAll(allComponents((java.awt.Container) c));
			}
		}
		return l;
	}

	@Test
	public void unFiltreSansNomEstRefuse() throws Exception {
		Lobby eve = Ecrans.lobbyConnecte("lf_eve");
		clic(accueil(eve), "jb_filtres_partie");
		ListeFiltres liste = fenetre(ListeFiltres.class);
		clic(liste, "jb_creer_filtre");
		SaisieFiltre saisie = fenetre(SaisieFiltre.class);
		// the editor's message is modal: the click does not return before it is closed
		SwingUtilities.invokeLater(() -> ((AbstractButton) Ecrans.nomme(saisie, "jb_valider_filtre")).doClick());
		Ecrans.attendreTexte(eve.traduction.getTraduction(Traduction.filterNameRequired));
		// The nameless filter must not be added.
		assertTrue(eve.filtresPerso.isEmpty());
		// Every DialogPane window is disposed on the event thread, which closes the message.
		SwingUtilities.invokeLater(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof DialogPane) {
					w.dispose();
				}
			}
		});
		// The editor must still be showing after the message is gone.
		Ecrans.attendre("l'editeur reste ouvert", () -> saisie.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			saisie.dispose();
			liste.dispose();
		});
	}

	@Test
	public void laRechercheAutomatiqueRejointUnePartieOuDitQuIlNYEnAPas() throws Exception {
		Lobby hote = Ecrans.lobbyConnecte("ra_hote");
		Lobby fred = Ecrans.lobbyConnecte("ra_fred");

		// With no open game, the search must report no result and open nothing.
		rechercher(fred, ConstantesJeux.gameSpeedyRummy, 3);
		Ecrans.attendreTexte(fred.traduction.getTraduction(Traduction.noResultFound));
		assertTrue(fred.parties.isEmpty());

		int defi = creePartie(hote, ConstantesJeux.gameRummyDefi);
		rechercher(fred, ConstantesJeux.gameRummyDefi, 2);
		// An association index of -1 means no tab for the game, so the wait requires a real tab in
		// a showing frame.
		Ecrans.attendre("la partie ouverte dans l'onglet de la fenetre des parties (partie_onglets)",
				() -> fred.parties.containsKey(defi) && fred.gameTabsFrame != null
						&& fred.gameTabsFrame.onglets.getIndexAssociation(defi) != -1 && fred.gameTabsFrame.isShowing());
	}

	/** The search window from the lobby's button: game, players, turn time 60, then Rechercher. */
	static void rechercher(Lobby l, String jeu, int joueurs) throws Exception {
		clic(accueil(l), "jb_rechercher_partie");
		RechercherPartieAuto panel = (RechercherPartieAuto) Ecrans.composant(RechercherPartieAuto.class, null);
		// All fields are set and the button clicked in one event-thread task; the combos must hold
		// the boxed Integers 3, 2 and 60 for setSelectedItem to match.
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox<?>) Ecrans.nomme(panel, "jcb_jeu")).setSelectedItem(jeu);
			((JComboBox<?>) Ecrans.nomme(panel, "jcb_nb_joueurs")).setSelectedItem(joueurs);
			((JComboBox<?>) Ecrans.nomme(panel, "jcb_temps")).setSelectedItem(60);
			((AbstractButton) Ecrans.nomme(panel, "jb_rechercher")).doClick();
		});
	}
}
