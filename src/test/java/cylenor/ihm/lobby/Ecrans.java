package cylenor.ihm.lobby;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import serveur.Serveur;

/**
 * Test helpers: the stand-in server started once for the test JVM, a user's login through the
 * login window as a user does it, and look-ups of what the windows show.
 */
public class Ecrans {

	static Serveur serveur;

	/** Starts the stand-in server once for all the tests. */
	public static synchronized void serveur() throws Exception {
		// The method is synchronized, so tests never start a second server in the same JVM.
		if (serveur == null) {
			serveur = Serveur.demarre();
		}
	}

	/** Waits until the condition holds; fails after ten seconds. */
	public static void attendre(String quoi, BooleanSupplier condition) throws Exception {
		// Polls every 50 ms and gives up after 10 s.
		long fin = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > fin) {
				throw new AssertionError("attendu : " + quoi);
			}
			Thread.sleep(50);
		}
		// Events queued on the event thread while waiting are handled before the caller goes on.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * Waits until the stand-in has handled every command this client sent before, and the client
	 * has read what it answered: the stand-in handles one connection's commands in order, so a
	 * search answered comes after them.
	 */
	public static void traite(Lobby lobby) throws Exception {
		// A search sent with acknowledgement requested lands behind this client's earlier
		// commands. Its acknowledgement marks them all as handled.
		lobby.connexion.envoiCommande(cylenor.ConstantesGlobal.recherche_partie("", 0, 0), true);
		lobby.connexion.attendreAcquittement(cylenor.ConstantesGlobal.searchGameCommand, 10);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Opens a client and logs in through its login window, as a user types and clicks. */
	public static Lobby lobbyConnecte(String pseudo) throws Exception {
		Lobby lobby = ouvreEtConnecte(pseudo);
		// idLogin above zero means the login was accepted.
		attendre("la fenetre du lobby de " + pseudo, () -> lobby.isShowing() && lobby.idLogin > 0);
		return lobby;
	}

	/** Opens a client and sends its login, without waiting for the answer. */
	public static Lobby ouvreEtConnecte(String pseudo) throws Exception {
		serveur();
		PanelConnexion panel = fenetreConnexion();
		connecte(panel, pseudo);
		return panel.lobby;
	}

	/** Opens a client: its login window. */
	public static PanelConnexion fenetreConnexion() throws Exception {
		Lobby[] lobby = new Lobby[1];
		// The client is built on the event thread.
		SwingUtilities.invokeAndWait(() -> lobby[0] = new Lobby("localhost"));
		PanelConnexion[] trouve = new PanelConnexion[1];
		attendre("la fenetre de connexion", () -> {
			for (Window w : Window.getWindows()) {
				// Only showing windows count. Matching the lobby keeps other clients' login
				// windows out.
				Component c = w.isShowing() ? cherche(w, PanelConnexion.class) : null;
				if (c != null && ((PanelConnexion) c).lobby == lobby[0]) {
					trouve[0] = (PanelConnexion) c;
				}
			}
			return trouve[0] != null;
		});
		return trouve[0];
	}

	/** Types the pseudo and a password in the login window and clicks "Connexion". */
	public static void connecte(PanelConnexion panel, String pseudo) throws Exception {
		// Both the editor text and the selection are set, so either one reads back as the pseudo.
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox) nomme(panel, "jcb_pseudo")).getEditor().setItem(pseudo);
			((JComboBox) nomme(panel, "jcb_pseudo")).setSelectedItem(pseudo);
			((JTextComponent) nomme(panel, "jtf_password")).setText("secret");
			((AbstractButton) nomme(panel, "jb_connexion")).doClick();
		});
	}

	/** The first showing component of that class, in any window (or only under racine). */
	public static Component composant(Class<?> classe, Container racine) throws Exception {
		Component[] trouve = new Component[1];
		attendre("un " + classe.getSimpleName(), () -> {
			// Cleared on each poll so a result left from an earlier poll is not returned.
			trouve[0] = null;
			// A null racine searches every window.
			for (Component c : racine != null ? new Component[] { racine } : Window.getWindows()) {
				if (c.isShowing()) {
					trouve[0] = cherche(c, classe);
				}
				if (trouve[0] != null) {
					return true;
				}
			}
			return false;
		});
		return trouve[0];
	}

	static Component cherche(Component c, Class<?> classe) {
		return trouve(c, classe::isInstance);
	}

	/** The component of that name under racine. */
	public static Component nomme(Component racine, String nom) {
		return trouve(racine, c -> nom.equals(c.getName()));
	}

	/** The button with this text under racine; fails when there is none. */
	public static AbstractButton bouton(Component racine, String texte) {
		Component b = trouve(racine, c -> c instanceof AbstractButton && texte.equals(((AbstractButton) c).getText()));
		if (b == null) {
			throw new AssertionError("pas de bouton " + texte);
		}
		return (AbstractButton) b;
	}

	/** Clicks the button of that name under racine, without waiting for its action (a dialog may open). */
	public static void clic(Component racine, String nom) {
		// invokeLater is used so a modal dialog opened by the action cannot block the test thread.
		SwingUtilities.invokeLater(() -> ((AbstractButton) nomme(racine, nom)).doClick());
	}

	/** The first component under racine (racine included) that passes the test. */
	public static Component trouve(Component racine, Predicate<Component> test) {
		// Pre-order search that returns the first match.
		if (test.test(racine)) {
			return racine;
		}
		if (racine instanceof Container) {
			for (Component f : ((Container) racine).getComponents()) {
				Component r = trouve(f, test);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/** The texts of every label and text component of the showing windows. */
	public static ArrayList<String> textes() {
		ArrayList<String> textes = new ArrayList<String>();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				textes(w, textes);
			}
		}
		return textes;
	}

	static void textes(Component c, ArrayList<String> textes) {
		// Labels with no text are skipped; text components are added as they read.
		if (c instanceof JLabel && ((JLabel) c).getText() != null) {
			textes.add(((JLabel) c).getText());
		}
		if (c instanceof JTextComponent) {
			textes.add(((JTextComponent) c).getText());
		}
		if (c instanceof Container) {
			for (Component f : ((Container) c).getComponents()) {
				textes(f, textes);
			}
		}
	}

	/** Waits until the game's tab in the player's game window has this title. */
	public static void titre(FenetrePartie fenetre, String titre) throws Exception {
		attendre("le titre " + titre, () -> trouve((Component) fenetre,
				c -> c instanceof JLabel && (" " + titre).equals(((JLabel) c).getText())) != null);
	}

	/** Waits until some showing window shows a text that contains this one. */
	public static void attendreTexte(String texte) throws Exception {
		attendre("le texte " + texte, () -> {
			for (String t : textes()) {
				// A substring is enough to match.
				if (t.contains(texte)) {
					return true;
				}
			}
			return false;
		});
	}
}
