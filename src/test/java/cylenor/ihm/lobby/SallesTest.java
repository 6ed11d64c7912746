/*
 * Checks rooms and public chat, with two lobbies logged in against a server in the same JVM. One
 * test joins general room 2 from the Salles menu, exchanges smiley messages, reports a line
 * through AlerteTchat and checks the server's stored report, then hits the message rate limit. The
 * other checks TAB completion of a connected player's pseudo. Helpers find menu items by
 * translated text and rows by room id, and treat each chat line as one paragraph element of the
 * chat's StyledDocument. Server statics are read by reflection and only under the server's lock.
 */
package cylenor.ihm.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

import cylenor.InfosAlerte;
import cylenor.PanelChat;
import cylenor.Traduction;

/** Rooms and public chat: two users join a general room from the lobby's menu and chat. */
public class SallesTest {

	/** Clicks the item of that key in the lobby's "Salles" menu. */
	static void menuSalles(Lobby lobby, String cle) throws Exception {
		// The scan runs on the event thread and matches menus and items by translated text, since
		// this menu's items are not found by name.
		SwingUtilities.invokeAndWait(() -> {
			String salles = lobby.traduction.getTraduction(Traduction.roomsLabel);
			for (int i = 0; i < lobby.getJMenuBar().getMenuCount(); i++) {
				JMenu menu = lobby.getJMenuBar().getMenu(i);
				// Putting the menu-text test in the loop condition makes the inner loop run zero
				// times for every menu other than Salles.
				for (int j = 0; menu.getText().equals(salles) && j < menu.getItemCount(); j++) {
					JMenuItem item = menu.getItem(j);
					if (item.getText().equals(lobby.traduction.getTraduction(cle))) {
						item.doClick();
					}
				}
			}
		});
	}

	/** Double click on the row of that room in a rooms' list. */
	static void rejoindre(PanelListeSalles liste, int idSalle) throws Exception {
		// The row index is looked up again on the event thread, because the table model may change
		// between the wait and the click.
		Ecrans.attendre("la salle " + idSalle + " dans la liste", () -> ligne(liste, idSalle) >= 0 && liste.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			JTable table = (JTable) Ecrans.nomme(liste, "jt_liste");
			java.awt.Rectangle r = table.getCellRect(ligne(liste, idSalle), 0, true);
			// One MOUSE_CLICKED with a click count of 2, 5 px inside the row's first cell, acts as
			// a double click.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5,
					r.y + 5, 2, false));
		});
	}

	static int ligne(PanelListeSalles liste, int idSalle) {
		// Returns the model row whose first column holds the SalleTableau with that idSalle, or
		// -1. A list with no model yet also gives -1.
		for (int i = 0; liste.modeleTableau != null && i < liste.modeleTableau.getRowCount(); i++) {
			if (((SalleTableau) liste.modeleTableau.getValueAt(i, 0)).idSalle == idSalle) {
				return i;
			}
		}
		return -1;
	}

	/** Types a message in the room's chat and clicks "Envoi". */
	static void envoi(PanelChat chat, String texte) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) Ecrans.nomme(chat, "jtf_chat")).setText(texte);
			((AbstractButton) Ecrans.nomme(chat, "jb_chat")).doClick();
		});
	}

	/** The line of the chat that shows this text, or null. */
	static Element ligne(PanelChat chat, String texte) throws Exception {
		StyledDocument doc = ((JTextPane) Ecrans.nomme(chat, "jtp_chat")).getStyledDocument();
		Element racine = doc.getDefaultRootElement();
		for (int i = 0; i < racine.getElementCount(); i++) {
			Element e = racine.getElement(i);
			// The paragraph text includes its line end. The contains match lets "salles_b : salut"
			// find the line "salles_b : salut :D".
			if (doc.getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset()).contains(texte)) {
				return e;
			}
		}
		return null;
	}

	static boolean smileyDessine(PanelChat chat, Element ligne) {
		for (int i = 0; i < ligne.getElementCount(); i++) {
			// A drawn smiley is an icon attribute on one of the line's leaf elements, so any icon
			// in the line makes this true.
			if (StyleConstants.getIcon(ligne.getElement(i).getAttributes()) != null) {
				return true;
			}
		}
		return false;
	}

	/** A static field of the stand-in server (the test's own JVM). */
	static Object champ(String classe, String nom) throws Exception {
		java.lang.reflect.Field f = Class.forName(classe).getDeclaredField(nom);
		// setAccessible allows reading a private field, and get(null) reads it as static.
		f.setAccessible(true);
		return f.get(null);
	}

	@Test
	public void deuxJoueursRejoignentUneSalleEtTchatent() throws Exception {
		Lobby a = Ecrans.lobbyConnecte("salles_a");
		Lobby b = Ecrans.lobbyConnecte("salles_b");
		for (Lobby l : new Lobby[] { a, b }) {
			menuSalles(l, Traduction.generalRoomsLabel);
			Ecrans.attendre("la liste des salles generales", () -> l.listeSallesPubliques != null);
			rejoindre(l.listeSallesPubliques, 2);
			Ecrans.attendre("le tchat de la salle 2", () -> l.sallesTchat.containsKey("2"));
			Ecrans.attendre("l'onglet de la salle 2", () -> l.mainTabs.estSelectionne(2));
			String accueil = ((JTextPane) Ecrans.nomme(l.mainTabs, "accueil_salle")).getText();
			// getText on this pane returns HTML, so "<b>" together with no "[b]" shows the welcome
			// text's tags were converted.
			assertTrue(accueil, accueil.contains("<b>") && accueil.contains("Welcome") && !accueil.contains("[b]"));
		}
		PanelChat chatA = a.sallesTchat.get("2");
		PanelChat chatB = b.sallesTchat.get("2");
		envoi(chatA, "bonjour :)");
		envoi(chatB, "salut :D");
		Ecrans.attendre("les messages des deux cotes", () -> {
			// ligne can throw BadLocationException, so a failed read makes this poll count as not
			// yet done.
			try {
				return ligne(chatA, "salles_b : salut") != null && ligne(chatB, "salles_a : bonjour") != null
						&& ligne(chatA, "salles_a : bonjour") != null;
			} catch (Exception e) {
				return false;
			}
		});
		assertTrue(smileyDessine(chatA, ligne(chatA, "salles_b : salut")));
		assertTrue(smileyDessine(chatB, ligne(chatB, "salles_a : bonjour")));

		// a line of b reported by a: two clicks on it open the report window
		SwingUtilities.invokeAndWait(() -> {
			try {
				JTextPane zone = (JTextPane) Ecrans.nomme(chatA, "jtp_chat");
				// The caret is put two characters into b's line before the two clicks, each of
				// which carries a click count of 1.
				zone.setCaretPosition(ligne(chatA, "salles_b : salut").getStartOffset() + 2);
				for (int i = 0; i < 2; i++) {
					zone.dispatchEvent(new MouseEvent(zone, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		AlerteTchat alerte = (AlerteTchat) Ecrans.composant(AlerteTchat.class, null);
		SwingUtilities.invokeAndWait(() -> {
			((JTextPane) Ecrans.nomme(alerte, "jtp_commentaire")).setText("insulte");
			((AbstractButton) Ecrans.nomme(alerte, "jb_signaler")).doClick();
		});
		// The server changes these maps on its own threads, so every read below holds
		// Serveur.verrou.
		Map<?, ?> alertes = (Map<?, ?>) champ("serveur.Moderation", "alertes");
		Object verrou = champ("serveur.Serveur", "verrou");
		Ecrans.attendre("le signalement au serveur", () -> {
			synchronized (verrou) {
				for (Object o : alertes.values()) {
					InfosAlerte al = (InfosAlerte) o;
					// The report keeps b's raw message "salut :D", without the "pseudo : " prefix
					// of the chat line, along with room 2 and the typed comment.
					if (al.getPseudo_joueur().equals("salles_b") && al.getContenu_alerte().equals("salut :D")
							&& al.getId_salle() == 2 && al.getCommentaire_alerte().equals("insulte")) {
						return true;
					}
				}
				return false;
			}
		});
		// the server is shared by the tests: this report is not left to the moderators' ones
		synchronized (verrou) {
			// removeIf on the values view removes the matching entries from the map itself.
			alertes.values().removeIf(o -> ((InfosAlerte) o).getPseudo_joueur().equals("salles_b"));
		}

		// five messages pass (b's first one included), the sixth within ten seconds is refused
		for (int i = 0; i < 4; i++) {
			// With b's "salut :D" already sent, these four make five. Waiting for "message 3"
			// ensures all of them landed before the sixth is tried.
			envoi(chatB, "message " + i);
		}
		Ecrans.attendre("les cinq messages", () -> {
			try {
				return ligne(chatA, "message 3") != null;
			} catch (Exception e) {
				return false;
			}
		});
		envoi(chatB, "message de trop");
		Ecrans.attendreTexte("Un peu de calme");
		// The pause lets a message that was not refused reach A before its absence is asserted.
		Thread.sleep(300);
		assertFalse(ligne(chatA, "message de trop") != null);
	}

	/** Types a line in the room's chat field and presses TAB; the line it then holds. */
	static String tab(PanelChat chat, String texte) throws Exception {
		JTextField champ = (JTextField) Ecrans.nomme(chat, "jtf_chat");
		SwingUtilities.invokeAndWait(() -> {
			champ.setText(texte);
			// dispatchEvent runs the field's key handling at once inside this task, so getText
			// afterwards reads the completed line.
			champ.dispatchEvent(new KeyEvent(champ, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_TAB, '\t'));
		});
		return champ.getText();
	}

	@Test
	public void tabCompleteLePseudoDUnJoueurConnecte() throws Exception {
		Lobby b = Ecrans.lobbyConnecte("tab_bruno");
		Lobby a = Ecrans.lobbyConnecte("tab_alix");
		// both enter the default room when they log in
		Ecrans.attendre("les deux dans la salle 1", () -> a.sallesTchat.containsKey("1") && b.sallesTchat.containsKey("1"));
		Ecrans.traite(a);
		// "tab_b" is a prefix of the connected pseudo tab_bruno and completes to it. "zq" matches
		// no connected pseudo and is left unchanged.
		assertEquals("salut tab_bruno", tab(a.sallesTchat.get("1"), "salut tab_b"));
		assertEquals("salut zq", tab(a.sallesTchat.get("1"), "salut zq"));
	}
}
