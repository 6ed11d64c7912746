package cylenor.ihm.lobby;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import cylenor.Traduction;
import cylenor.ihm.MessagePrive;

/** Private messages between two connected players, through the connected players' menu. */
public class MessagesPrivesTest {

	/** The player's row of the lobby's connected list, if it shows. */
	static PanelInfoConnecte ligneJoueur(Lobby lobby, String pseudo) {
		PanelInfoConnecte ligne = JoueursTest.ligne(lobby, pseudo);
		return ligne != null && ligne.isShowing() ? ligne : null;
	}

	/**
	 * Right click on a player's row of the lobby's connected list. The list is emptied on the event
	 * thread and refilled from another: the row is pressed once the event thread sees it.
	 */
	static void clicDroit(Lobby lobby, String pseudo) throws Exception {
		SwingUtilities.invokeAndWait(() -> lobby.panelListeConnectes.ouvrirFenetre());
		boolean[] presse = new boolean[1];
		while (!presse[0]) {
			Ecrans.attendre("la ligne de " + pseudo, () -> ligneJoueur(lobby, pseudo) != null);
			SwingUtilities.invokeAndWait(() -> {
				PanelInfoConnecte ligne = ligneJoueur(lobby, pseudo);
				if (ligne != null) {
					ligne.dispatchEvent(new MouseEvent(ligne, MouseEvent.MOUSE_PRESSED,
							System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
					presse[0] = true;
				}
			});
		}
	}

	/** Right click on a player's row of the lobby's connected list, then the item of that key. */
	static void menuJoueur(Lobby lobby, String pseudo, String cle) throws Exception {
		clicDroit(lobby, pseudo);
		JPopupMenu menu = (JPopupMenu) Ecrans.composant(JPopupMenu.class, null);
		String texte = lobby.traduction.getTraduction(cle);
		JMenuItem[] item = new JMenuItem[1];
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : menu.getComponents()) {
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(texte)) {
					item[0] = (JMenuItem) c;
				}
			}
			menu.setVisible(false);
		});
		if (item[0] == null) {
			throw new AssertionError("pas d'entree " + texte);
		}
		// later: the item may open a modal dialog
		SwingUtilities.invokeLater(() -> item[0].doClick());
	}

	/** Clicks the showing button of that text (e.g. in a dialog), without waiting for its action. */
	static void clic(String texte) throws Exception {
		AbstractButton[] bouton = new AbstractButton[1];
		Ecrans.attendre("le bouton " + texte, () -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w.isShowing()) {
					bouton[0] = cherche(w, texte);
				}
				if (bouton[0] != null) {
					return true;
				}
			}
			return false;
		});
		SwingUtilities.invokeLater(() -> bouton[0].doClick());
	}

	/** The showing button of that text under c. */
	static AbstractButton cherche(Component c, String texte) {
		return (AbstractButton) Ecrans.trouve(c, f -> f instanceof AbstractButton
				&& texte.equals(((AbstractButton) f).getText()) && f.isShowing());
	}

	/** Closes every window, so that the next tests only see their own. */
	@After
	public void fermeFenetres() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				w.dispose();
			}
		});
	}

	static void envoi(MessagePrive conversation, String texte) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			((JTextComponent) Ecrans.nomme(conversation, "jtf_message")).setText(texte);
			((AbstractButton) Ecrans.nomme(conversation, "jb_envoi")).doClick();
		});
	}

	static void attendreLigne(MessagePrive conversation, String texte) throws Exception {
		Ecrans.attendre("la ligne " + texte,
				() -> ((JTextComponent) Ecrans.nomme(conversation, "jtp_messages")).getText().contains(texte));
	}

	@Test
	public void deuxJoueursSEcriventPuisLeMessageAUnAbsentEstSignale() throws Exception {
		Lobby a = Ecrans.lobbyConnecte("mp_anne");
		Lobby b = Ecrans.lobbyConnecte("mp_bruno");

		menuJoueur(a, "mp_bruno", Traduction.sendPrivateMessageLabel);
		Ecrans.attendre("la conversation de A", () -> a.conversations.get(b.idLogin) != null);
		MessagePrive chezA = a.conversations.get(b.idLogin);
		envoi(chezA, "bonjour");
		envoi(chezA, "tu joues ?");

		Ecrans.attendre("l'onglet chez B", () -> b.conversations.get(a.idLogin) != null
				&& b.fenetrePrivee != null && b.fenetrePrivee.isShowing() && b.fenetrePrivee.onglets.getTitleAt(0).equals("mp_anne"));
		MessagePrive chezB = b.conversations.get(a.idLogin);
		attendreLigne(chezB, "bonjour");
		attendreLigne(chezB, "tu joues ?");

		envoi(chezB, "oui, une partie");
		attendreLigne(chezA, "mp_bruno : oui, une partie");
		// a text that holds the message's own tags comes whole
		envoi(chezB, "en <i>italique</i> & <m>gras</m>");
		attendreLigne(chezA, "mp_bruno : en <i>italique</i> & <m>gras</m>");

		b.connexion.fermeConnexion();
		Ecrans.attendre("le depart de B", () -> !a.connectes.containsKey(b.idLogin));
		envoi(chezA, "encore là ?");
		attendreLigne(chezA, "mp_bruno" + a.traduction.getTraduction(Traduction.notConnectedSendWarning));
	}
}
