/*
 * Swing tests of the lobby's player features. Each test opens one or more connected lobbies with
 * its own pseudos and drives them through menus, dialog clicks and posted mouse events. It then
 * polls with Ecrans.attendre until another lobby's view shows the change. The static helpers find
 * a player's row in the connected list, click a menu entry by its translated text, read pseudos
 * from a friends-tree group and check status icons and tooltips. MessagesPrivesTest.menuJoueur and
 * SallesTest.envoi are reused to open a player's context menu and to send chat lines.
 */
package cylenor.ihm.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import cylenor.ConstantesJeux;
import cylenor.InfosConnecte;
import cylenor.Options;
import cylenor.PanelChat;
import cylenor.Traduction;

/** The players' jobs of the lobby: connected list, friends, ignore list, search, profile, ranking. */
public class JoueursTest {

	/**
	 * After every test, the window cleanup of MessagesPrivesTest runs; a fresh instance is made
	 * only because fermeFenetres is an instance method.
	 */
	@After
	public void fermeFenetres() throws Exception {
		new MessagesPrivesTest().fermeFenetres();
	}

	/** The row of that pseudo in the lobby's connected list, or null. */
	static PanelInfoConnecte ligne(Lobby lobby, String pseudo) {
		// Every child of the panel named "panel_connectes" is cast to PanelInfoConnecte, so any
		// other kind of child would throw ClassCastException; the pseudo comparison is exact and
		// case-sensitive.
		for (Component c : ((Container) Ecrans.nomme(lobby.panelListeConnectes, "panel_connectes")).getComponents()) {
			if (((PanelInfoConnecte) c).infosConnecte.getPseudo().equals(pseudo)) {
				return (PanelInfoConnecte) c;
			}
		}
		// The null result is what the tests wait for when a player must leave the list.
		return null;
	}

	/** Clicks the lobby's menu entry of that key. */
	static void menuLobby(Lobby lobby, String cle) throws Exception {
		// The key is translated first, so an entry is matched on its displayed text, not its key;
		// the menu walk runs on the event thread.
		String texte = lobby.traduction.getTraduction(cle);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < lobby.getJMenuBar().getMenuCount(); i++) {
				for (Component c : lobby.getJMenuBar().getMenu(i).getMenuComponents()) {
					// Only the direct items of each top-level menu are searched; items nested in
					// submenus are not reached.
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(texte)) {
						((JMenuItem) c).doClick();
						// The first matching item is clicked, and returning ends the runnable
						// before the AssertionError below.
						return;
					}
				}
			}
			// Thrown on the event thread, this reaches the test wrapped by invokeAndWait in an
			// InvocationTargetException.
			throw new AssertionError("pas d'entree " + texte);
		});
	}

	/**
	 * Each child's user object must be an InfosConnecte; the list keeps the tree's child order and
	 * is empty for a group with no children.
	 */
	static ArrayList<String> pseudos(DefaultMutableTreeNode noeud) {
		ArrayList<String> l = new ArrayList<String>();
		for (int i = 0; i < noeud.getChildCount(); i++) {
			l.add(((InfosConnecte) ((DefaultMutableTreeNode) noeud.getChildAt(i)).getUserObject()).getPseudo());
		}
		return l;
	}

	@Test
	public void chacunVoitLAutreDansLaListeAvecSonStatut() throws Exception {
		Lobby a = Ecrans.lobbyConnecte("lc_aline");
		Lobby b = Ecrans.lobbyConnecte("lc_basile");
		// The online text comes from A's translation and is used in both directions, so both
		// lobbies must share one language.
		String enLigne = a.traduction.getTraduction(Traduction.onlineStatus);
		// The pairs {a, b} and {b, a} check visibility both ways with one loop.
		for (Lobby[] l : new Lobby[][] { { a, b }, { b, a } }) {
			// The row is looked up again on every poll; the condition holds only once the row
			// exists and its status icon's tooltip is the online text.
			Ecrans.attendre(l[0].pseudo + " voit " + l[1].pseudo, () -> ligne(l[0], l[1].pseudo) != null
					&& enLigne.equals(((JLabel) Ecrans.nomme(ligne(l[0], l[1].pseudo), "jl_icone_statut")).getToolTipText()));
		}
		// B leaves by closing its own connection, and A's list must then drop B's row.
		b.connexion.fermeConnexion();
		Ecrans.attendre("B n'est plus dans la liste de A", () -> ligne(a, "lc_basile") == null);
	}

	@Test
	public void unAmiPasseEnLignePuisHorsLigne() throws Exception {
		Lobby a = Ecrans.lobbyConnecte("am_agathe");
		Lobby b = Ecrans.lobbyConnecte("am_bertrand");
		Lobby c = Ecrans.lobbyConnecte("am_clement");
		MessagesPrivesTest.menuJoueur(a, "am_bertrand", Traduction.addFriendLabel);
		MessagesPrivesTest.menuJoueur(a, "am_clement", Traduction.addFriendLabel);
		menuLobby(a, Traduction.friendsListLabel);
		// Two entries in the connected group means both B and C are shown online.
		Ecrans.attendre("B et C en ligne chez A", () -> pseudos(a.fenetreAmis.noeudConnectes).size() == 2);
		c.connexion.fermeConnexion();
		// The exact list equality also proves that C left the connected group, not only that C
		// appeared offline.
		Ecrans.attendre("C hors ligne chez A", () -> pseudos(a.fenetreAmis.noeudHorsLigne).contains("am_clement")
				&& pseudos(a.fenetreAmis.noeudConnectes).equals(Arrays.asList("am_bertrand")));
		// The groups must stay expanded after nodes move between them.
		assertTrue(groupesOuverts(a));
		b.connexion.fermeConnexion();
		Ecrans.attendre("B hors ligne chez A", () -> pseudos(a.fenetreAmis.noeudHorsLigne).contains("am_bertrand")
				&& a.fenetreAmis.noeudConnectes.getChildCount() == 0);
		// A new lobby for am_clement brings C back; its return value is not needed because only
		// A's view is checked.
		Ecrans.lobbyConnecte("am_clement");
		Ecrans.attendre("C de retour chez A", () -> pseudos(a.fenetreAmis.noeudConnectes).equals(Arrays.asList("am_clement"))
				&& pseudos(a.fenetreAmis.noeudHorsLigne).equals(Arrays.asList("am_bertrand")));
		assertTrue(groupesOuverts(a));
	}

	/** Both groups of the friends list are open. */
	static boolean groupesOuverts(Lobby lobby) {
		// Both group nodes are checked through TreePaths built from their own paths in the tree
		// named "jTree1".
		JTree arbre = (JTree) Ecrans.nomme(lobby.fenetreAmis, "jTree1");
		return arbre.isExpanded(new TreePath(lobby.fenetreAmis.noeudConnectes.getPath()))
				&& arbre.isExpanded(new TreePath(lobby.fenetreAmis.noeudHorsLigne.getPath()));
	}

	/** The connected list and the friends list of lobby show that player with this status's icon; the connected list with its text. */
	static boolean vu(Lobby lobby, String pseudo, String icone, String cle) {
		// The status label is null when the player has no row, which makes the whole check false.
		JLabel statut = ligne(lobby, pseudo) == null ? null : (JLabel) Ecrans.nomme(ligne(lobby, pseudo), "jl_icone_statut");
		JTree arbre = (JTree) Ecrans.nomme(lobby.fenetreAmis, "jTree1");
		// Only the first child of the connected group is rendered (unselected, leaf, row 1), so
		// the check holds only when that player is first there.
		JLabel ami = lobby.fenetreAmis.noeudConnectes.getChildCount() == 0 ? null : (JLabel) arbre.getCellRenderer()
				.getTreeCellRendererComponent(arbre, lobby.fenetreAmis.noeudConnectes.getFirstChild(), false, false, true, 1, false);
		// An ImageIcon made from a URL takes that URL as its description, so endsWith matches the
		// icon's file name, for example "away_man.png"; a non-ImageIcon icon would throw here.
		return statut != null && lobby.traduction.getTraduction(cle).equals(statut.getToolTipText())
				&& ((ImageIcon) statut.getIcon()).getDescription().endsWith(icone)
				&& ami != null && pseudo.equals(ami.getText()) && ((ImageIcon) ami.getIcon()).getDescription().endsWith(icone);
	}

	@Test
	public void unJoueurInactifEstVuAbsentPuisEnLigneQuandIlBougeLaSouris() throws Exception {
		Lobby a = Ecrans.lobbyConnecte("ab_amandine");
		Lobby b = Ecrans.lobbyConnecte("ab_barnabe");
		MessagesPrivesTest.menuJoueur(a, "ab_barnabe", Traduction.addFriendLabel);
		menuLobby(a, Traduction.friendsListLabel);
		Ecrans.attendre("B en ligne chez A", () -> vu(a, "ab_barnabe", "online_man.png", Traduction.onlineStatus));
		// B's idle interval is lowered to 2000 ms, so B turns away well within the polling wait.
		b.inactivite.setIntervalInMillis(2000);
		// B moves the mouse in his window, then stays idle
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(b, MouseEvent.MOUSE_MOVED,
				System.currentTimeMillis(), 0, 100, 100, 0, false));
		// Once B has been idle past the interval, A must show the away icon in both lists and the
		// away text in the connected list.
		Ecrans.attendre("B absent chez A", () -> vu(a, "ab_barnabe", "away_man.png", Traduction.awayStatus));
		// A second move, at another x (120 instead of 100), must bring B back online.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(b, MouseEvent.MOUSE_MOVED,
				System.currentTimeMillis(), 0, 120, 100, 0, false));
		Ecrans.attendre("B de nouveau en ligne chez A", () -> vu(a, "ab_barnabe", "online_man.png", Traduction.onlineStatus));
		b.connexion.fermeConnexion();
	}

	static boolean voit(PanelChat chat, String texte) {
		// A substring match on the whole pane text, so "pendant" is found anywhere, including
		// inside another line.
		return ((JTextComponent) Ecrans.nomme(chat, "jtp_chat")).getText().contains(texte);
	}

	@Test
	public void unJoueurIgnoreNAPlusSesLignesDeTchatJusquaCeQuIlNeLeSoitPlus() throws Exception {
		Lobby a = Ecrans.lobbyConnecte("ig_armand");
		Lobby b = Ecrans.lobbyConnecte("ig_blanche");
		// Both lobbies must have their panel for the default room before any line is sent.
		String salle = a.options.get(Options.defaultRoom);
		Ecrans.attendre("la salle par defaut", () -> a.sallesTchat.get(salle) != null && b.sallesTchat.get(salle) != null);
		PanelChat chatA = a.sallesTchat.get(salle);
		PanelChat chatB = b.sallesTchat.get(salle);
		SallesTest.envoi(chatB, "avant");
		// Lines show as "pseudo : text", which is what the waits look for.
		Ecrans.attendre("la ligne avant", () -> voit(chatA, "ig_blanche : avant"));

		// The ignore entry asks for confirmation, answered with "Oui".
		MessagesPrivesTest.menuJoueur(a, "ig_blanche", Traduction.ignoreLabel);
		MessagesPrivesTest.clic("Oui");
		// The ignore state is keyed by B's login id, not by its pseudo.
		Ecrans.attendre("B ignore", () -> a.estIgnore(b.idLogin));
		SallesTest.envoi(chatB, "pendant");
		// B seeing its own line proves the line was sent.
		Ecrans.attendre("la ligne pendant chez B", () -> voit(chatB, "ig_blanche : pendant"));
		// A's own marker line arrives after B's line if lines come in send order, so once it
		// shows, the absence of "pendant" means B's line was hidden.
		SallesTest.envoi(chatA, "repere");
		Ecrans.attendre("la ligne repere", () -> voit(chatA, "ig_armand : repere"));
		assertFalse(voit(chatA, "pendant"));

		// The authorize entry lifts the ignore, again after a "Oui" confirmation.
		MessagesPrivesTest.menuJoueur(a, "ig_blanche", Traduction.authorizeLabel);
		MessagesPrivesTest.clic("Oui");
		Ecrans.attendre("B n'est plus ignore", () -> !a.estIgnore(b.idLogin));
		SallesTest.envoi(chatB, "apres");
		Ecrans.attendre("la ligne apres", () -> voit(chatA, "ig_blanche : apres"));

		// the line clicked, then its "Alerte" marker clicked, is the one reported, after the hidden line
		JTextPane zone = (JTextPane) Ecrans.nomme(chatA, "jtp_chat");
		// The start offset of the "apres" line's element, where the caret is put before each
		// click.
		int debut = SallesTest.ligne(chatA, "ig_blanche : apres").getStartOffset();
		// The caret, not the fixed (5, 5) coordinates, sets the clicked position; each single
		// click is dispatched straight to the pane on the event thread.
		for (int clic = 0; clic < 2; clic++) {
			SwingUtilities.invokeAndWait(() -> {
				zone.setCaretPosition(debut);
				zone.dispatchEvent(new MouseEvent(zone, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
			});
		}
		// The report must carry the "apres" line and its author, not the hidden "pendant" line
		// before it.
		AlerteTchat alerte = (AlerteTchat) Ecrans.composant(AlerteTchat.class, null);
		assertEquals("apres", alerte.message.getMessage());
		assertEquals("ig_blanche", alerte.message.getPseudo());
		// Cancel must close the report window.
		Ecrans.clic(alerte, "jb_annuler");
		Ecrans.attendre("l'alerte fermee", () -> !alerte.isShowing());
	}

	@Test
	public void laRechercheTrouveUnePartieDuPseudoEtRefuseMoinsDeTroisLettres() throws Exception {
		Lobby a = Ecrans.lobbyConnecte("rechAdele");
		Ecrans.lobbyConnecte("rechGaston");
		// The lobby's add-player window is expected to be a RechercherJoueur.
		RechercherJoueur recherche = (RechercherJoueur) a.fenetreAjout;
		menuLobby(a, Traduction.searchPlayerLabel);
		Ecrans.attendre("la fenetre de recherche", () -> recherche.isShowing());
		// "GASt" differs in case from "rechGaston", so finding it shows a case-insensitive partial
		// match.
		SwingUtilities.invokeAndWait(() -> ((JTextComponent) Ecrans.nomme(recherche, "jtf_recherche")).setText("GASt"));
		MessagesPrivesTest.clic(a.traduction.getTraduction(Traduction.searchLabel));
		JList<?> liste = (JList<?>) Ecrans.nomme(recherche, "jl_recherche");
		// Exactly one result, so the other connected player, rechAdele, is not matched.
		Ecrans.attendre("rechGaston trouve", () -> liste.getModel().getSize() == 1
				&& liste.getModel().getElementAt(0).toString().contains("rechGaston"));

		// The search button is enabled again only when the first search ends; clicking earlier
		// would hit a disabled button.
		Ecrans.attendre("la fin de la recherche", () -> Ecrans.nomme(recherche, "jb_recherche").isEnabled());
		// Two letters are below the three-letter minimum, so a hint message is expected instead of
		// a search, and it is closed with "Ok".
		SwingUtilities.invokeAndWait(() -> ((JTextComponent) Ecrans.nomme(recherche, "jtf_recherche")).setText("ga"));
		MessagesPrivesTest.clic(a.traduction.getTraduction(Traduction.searchLabel));
		Ecrans.attendreTexte(a.traduction.getTraduction(Traduction.searchHintMessage));
		MessagesPrivesTest.clic("Ok");
	}

	/** The component of that name in a showing window, once there is one. */
	static Component nommeVisible(String nom) throws Exception {
		// A one-element array lets the polling lambda hand its result back.
		Component[] trouve = new Component[1];
		Ecrans.attendre("un composant " + nom, () -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				// Reset on each window: a hidden window yields null, and the loop stops at the
				// first showing window that holds the name.
				trouve[0] = w.isShowing() ? Ecrans.nomme(w, nom) : null;
				if (trouve[0] != null) {
					return true;
				}
			}
			return false;
		});
		return trouve[0];
	}

	@Test
	public void leProfilEtLeClassementSOuvrentAvecLesDonneesDuJoueur() throws Exception {
		Lobby a = Ecrans.lobbyConnecte("pr_aurore");
		Ecrans.lobbyConnecte("pr_benoit");
		MessagesPrivesTest.menuJoueur(a, "pr_benoit", Traduction.profileLabel);
		Container profil = (Container) nommeVisible("profil_joueur");
		// Indices 1 and 3 of the profile container are the labels with the pseudo and the status,
		// so this depends on the panel's layout order.
		assertEquals("pr_benoit", ((JLabel) profil.getComponent(1)).getText());
		assertEquals(a.traduction.getTraduction(Traduction.onlineStatus), ((JLabel) profil.getComponent(3)).getText());

		MessagesPrivesTest.menuJoueur(a, "pr_benoit", Traduction.rankingLabel);
		JTable table = (JTable) nommeVisible("classement_joueur");
		// One ranking row per game, in the order of ConstantesJeux.getListeJeux.
		assertEquals(ConstantesJeux.getListeJeux().size(), table.getRowCount());
		assertEquals(ConstantesJeux.getListeJeux().get(0), table.getValueAt(0, 0));
	}
}
