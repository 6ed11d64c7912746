package cylenor.ihm.lobby;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

import cylenor.ConstantesJeux;
import cylenor.Options;

/** The game tabs window (option partie_onglets, the default) and the lobby's game tabs, against the stand-in server. */
public class PartiesOngletsTest {

	/** Double click on the game's row in the lobby's games list, as the user opens a game. */
	static void ouvreDepuisLaListe(Lobby l, int id) throws Exception {
		// The row has to exist before it can be clicked.
		ListePartiesTest.attendreLigne(l, id, "la partie " + id + " dans la liste", r -> true);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < l.tableParties.getRowCount(); i++) {
				// Column 0 holds the game id as an object, hence equals rather than ==.
				if (l.tableParties.getValueAt(i, 0).equals(id)) {
					Rectangle r = l.tableParties.getCellRect(i, 0, true);
					l.tableParties.dispatchEvent(new MouseEvent(l.tableParties, MouseEvent.MOUSE_CLICKED,
							System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 2, false));
				}
			}
		});
	}

	/** Waits until the game tabs window shows that game's screen in its content area. */
	static void attendreEcran(Lobby l, int id) throws Exception {
		// Exactly one component in the content area: only the selected game's screen is laid out.
		Ecrans.attendre("l'ecran de la partie " + id, () -> l.parties.containsKey(id) && l.gameTabsFrame.isShowing()
				&& l.gameTabsFrame.onglets.estSelectionne(id) && l.gameTabsFrame.onglets.contentPanel.getComponentCount() == 1
				&& l.gameTabsFrame.onglets.contentPanel.getComponent(0).isShowing());
	}

	@Test
	public void unePartieFermeePuisRouverteSAfficheCommeLaSuivante() throws Exception {
		Lobby l = Ecrans.lobbyConnecte("po_lea");
		int id = ListePartiesTest.creePartie(l, ConstantesJeux.gameMotmy);
		ouvreDepuisLaListe(l, id);
		attendreEcran(l, id);
		// the window closed with its last game, the same game opened again, then a new one
		for (int suivante : new int[] { id, ListePartiesTest.creePartie(l, ConstantesJeux.gameTriomy) }) {
			// WINDOW_CLOSING is what the close box sends, so the window's own close handling runs.
			SwingUtilities.invokeAndWait(() -> l.gameTabsFrame.dispatchEvent(new WindowEvent(l.gameTabsFrame, WindowEvent.WINDOW_CLOSING)));
			Ecrans.attendre("la fenetre fermee", () -> l.parties.isEmpty() && !l.gameTabsFrame.isShowing());
			ouvreDepuisLaListe(l, suivante);
			attendreEcran(l, suivante);
		}
	}

	@Test
	public void lOptionMontreUnOngletParPartieDansLeLobby() throws Exception {
		Lobby l = Ecrans.lobbyConnecte("po_max");
		Ecrans.clic(l.getJMenuBar().getMenu(0).getPopupMenu(), "jmi_options");
		OptionsJeux options = (OptionsJeux) Ecrans.composant(OptionsJeux.class, null);
		Ecrans.clic(options, "jcb_partie_onglets_lobby");
		Ecrans.clic(options, "jb_valider");
		// "O" is the value stored when the box is ticked.
		Ecrans.attendre("l'option cochee", () -> "O".equals(l.options.get(Options.lobbyGameTabs)));
		int premiere = ListePartiesTest.creePartie(l, ConstantesJeux.gameMotmy);
		int seconde = ListePartiesTest.creePartie(l, ConstantesJeux.gameTriomy);
		ouvreDepuisLaListe(l, premiere);
		ouvreDepuisLaListe(l, seconde);
		Ecrans.attendre("les deux onglets dans le lobby", () -> l.ongletsLobby != null && l.ongletsLobby.isShowing()
				&& l.ongletsLobby.nbOnglets() == 2 && Ecrans.nomme(l, "onglets_lobby") == l.ongletsLobby);
		attendreEcran(l, seconde);

		// choosing one brings the lobby back to its games list and the games window forward, on its own game
		assertNotEquals(0, l.mainTabs.selectedIndex);
		int[] ids = { premiere, seconde };
		for (int i = 0; i < 2; i++) {
			AssociationOnglet choisi = l.ongletsLobby.tabs.get(i);
			// Lobby tabs react to a press, not to a full click.
			SwingUtilities.invokeAndWait(() -> choisi.tabLabel.dispatchEvent(new MouseEvent(
					choisi.tabLabel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
			// Effectively final copy of i for the lambda.
			int index = i;
			Ecrans.attendre("la liste des parties", () -> l.mainTabs.selectedIndex == 0 && l.ongletsLobby.selectedIndex == index);
			assertSame(l.gameTabsFrame, l.gameWindow);
			attendreEcran(l, ids[i]);
		}

		// closing a game from its tab's cross removes its lobby tab
		AssociationOnglet onglet = l.gameTabsFrame.onglets.tabs.get(l.gameTabsFrame.onglets.getIndexAssociation(premiere));
		// Component 1 of a tab panel is the close cross.
		SwingUtilities.invokeAndWait(() -> onglet.tabPanel.getComponent(1).dispatchEvent(new MouseEvent(
				onglet.tabPanel.getComponent(1), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
		Ecrans.attendre("un onglet de moins", () -> l.ongletsLobby.nbOnglets() == 1 && !l.parties.containsKey(premiere));

		// without the option, the lobby shows none
		Lobby autre = Ecrans.lobbyConnecte("po_noe");
		// Another user without the option opens the same game.
		ouvreDepuisLaListe(autre, seconde);
		attendreEcran(autre, seconde);
		assertNull(Ecrans.nomme(autre, "onglets_lobby"));
	}
}
