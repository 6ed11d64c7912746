package cylenor.ihm.lobby;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

import cylenor.ConstantesJeux;

/** The game tabs window (option partie_onglets, the default), against the stand-in server. */
public class PartiesOngletsTest {

	/** Double click on the game's row in the lobby's games list, as the user opens a game. */
	static void ouvreDepuisLaListe(Lobby l, int id) throws Exception {
		ListePartiesTest.attendreLigne(l, id, "la partie " + id + " dans la liste", r -> true);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < l.tableParties.getRowCount(); i++) {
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
			SwingUtilities.invokeAndWait(() -> l.gameTabsFrame.dispatchEvent(new WindowEvent(l.gameTabsFrame, WindowEvent.WINDOW_CLOSING)));
			Ecrans.attendre("la fenetre fermee", () -> l.parties.isEmpty() && !l.gameTabsFrame.isShowing());
			ouvreDepuisLaListe(l, suivante);
			attendreEcran(l, suivante);
		}
	}
}
