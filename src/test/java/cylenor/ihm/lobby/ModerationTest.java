/*
 * Runs moderation scenarios with several lobbies connected at once: a plain player gets no
 * moderation screens, and moderators watch, ban, unban, read logs, handle a reported chat line and
 * validate an avatar. Buttons and menu entries are found by their text through a recursive search
 * that also enters JMenu submenus. Clicks that may open a modal dialog are queued with
 * invokeLater, so the test thread is not blocked while the dialog runs. After each action the test
 * polls with Ecrans.attendre until the server's effect shows in the lobbies. Each test connects
 * its own pseudonyms.
 */
package cylenor.ihm.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import cylenor.ConstantesGlobal;
import cylenor.InfosConnecte;
import cylenor.LogTchat;
import cylenor.MessageTchat;
import cylenor.ModifAlerte;
import cylenor.PanelAlertes;
import cylenor.PanelListeBan;
import cylenor.PanelListeSurveilles;
import cylenor.PanelLogsPrives;
import cylenor.PanelLogsPublics;
import cylenor.Traduction;
import cylenor.ValiderAvatars;
import cylenor.ihm.MessagePrive;

/** Moderation against the stand-in: modo1..modo6 are moderators (stubs/resources/moderateurs.txt). */
public class ModerationTest {

	/** The button or menu entry with this text under racine (any showing window when null). */
	static AbstractButton texte(Container racine, String texte) throws Exception {
		// A one-element array lets the polling lambda pass the found button out. With no root, the
		// slot keeps the last window's result, so a match can only come from a showing window.
		AbstractButton[] trouve = new AbstractButton[1];
		Ecrans.attendre("le bouton " + texte, () -> {
			// When a root is given, only that root is searched, shown or not. This is needed
			// because the popup menus passed in by menuModeration and menuJoueur are never
			// displayed.
			for (Component c : racine != null ? new Component[] { racine } : Window.getWindows()) {
				if (racine != null || c.isShowing()) {
					trouve[0] = cherche(c, texte);
				}
				// Stops at the first window that holds a match, so later windows are not searched.
				if (trouve[0] != null) {
					return true;
				}
			}
			return false;
		});
		return trouve[0];
	}

	/**
	 * Depth-first search that returns the first button with exactly this text, in component order,
	 * or null. A JMenu keeps its items in its popup rather than as children, hence
	 * getMenuComponents. Unlike MessagesPrivesTest.cherche, it does not require isShowing.
	 */
	static AbstractButton cherche(Component c, String texte) {
		if (c instanceof AbstractButton && texte.equals(((AbstractButton) c).getText())) {
			return (AbstractButton) c;
		}
		Component[] enfants = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component f : enfants) {
			AbstractButton r = cherche(f, texte);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** Clicks an entry of the lobby's moderation menu. */
	static void menuModeration(Lobby lobby, String entree) throws Exception {
		AbstractButton item = texte(lobby.menuModeration.getPopupMenu(), entree);
		// invokeLater because the entry may open a modal dialog, which would block an
		// invokeAndWait until it closed.
		SwingUtilities.invokeLater(item::doClick);
	}

	/** Clicks an entry of the lobby's menu for that player. */
	static void menuJoueur(Lobby lobby, int id, String pseudo, String entree) throws Exception {
		JPopupMenu[] menu = new JPopupMenu[1];
		// The player's menu is built on the event thread from a default InfosConnecte for this id
		// and pseudo, without right-clicking a row. It is never shown, which is why texte searches
		// it as a root.
		SwingUtilities.invokeAndWait(() -> menu[0] = lobby.contextMenuJoueur(InfosConnecte.getDefaut(id, pseudo)));
		AbstractButton item = texte(menu[0], entree);
		SwingUtilities.invokeLater(item::doClick);
	}

	/** The row of the alert table whose reported content is this text, or -1. */
	static int ligne(JTable table, String contenu) {
		// Column 5 holds the reported content. The tests below read the reporter's comment from
		// column 6 and the reporter from column 4. Callers call this again before each use,
		// because rows move as alerts change status.
		for (int i = 0; i < table.getRowCount(); i++) {
			if (contenu.equals(table.getValueAt(i, 5))) {
				return i;
			}
		}
		return -1;
	}

	static void clicLigne(JTable table, int ligne) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Rectangle r = table.getCellRect(ligne, 0, true);
			// A single MOUSE_CLICKED, 2 px inside the top-left of the row's first cell, is
			// dispatched straight to the table on the event thread. It reaches the listeners
			// registered on the table as a real click would.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					r.x + 2, r.y + 2, 1, false));
		});
	}

	@Test
	public void unNonModerateurNeVoitAucunEcranDeModeration() throws Exception {
		Lobby joueur = Ecrans.lobbyConnecte("simple11");
		assertFalse(joueur.menuModeration.isVisible());
		assertFalse(joueur.highlightWatched);
		// the moderators' requests are not answered to a player
		joueur.connexion.envoiCommande(ConstantesGlobal.demande_liste_avatar(), false);
		joueur.connexion.envoiCommande(ConstantesGlobal.demandeBanInfoAdmin(joueur.idLogin), false);
		Ecrans.traite(joueur);
		assertNull(joueur.validerAvatars);
		for (Window w : Window.getWindows()) {
			assertFalse(w.isShowing() && Ecrans.cherche(w, BanPanel.class) != null);
		}
		SwingUtilities.invokeAndWait(() -> {
			// Using idLogin + 1000 builds the menu as it would be for some other player, not for
			// the player himself.
			JPopupMenu menu = joueur.contextMenuJoueur(InfosConnecte.getDefaut(joueur.idLogin + 1000, "autre"));
			assertNull(cherche(menu, "Bannir / infos ban"));
			assertNull(cherche(menu, "Surveiller"));
			assertTrue(cherche(menu, "Signaler à la modération") != null);
		});
	}

	@Test
	public void unModerateurSurveilleUnJoueurPuisLeRetireDeLaListe() throws Exception {
		Lobby modo = Ecrans.lobbyConnecte("modo5");
		Lobby joueur = Ecrans.lobbyConnecte("surveille11");
		// Moderator rights arrive after login, so the menu and highlightWatched are polled rather
		// than checked at once.
		Ecrans.attendre("le menu de moderation", () -> modo.menuModeration.isVisible() && modo.highlightWatched);
		menuJoueur(modo, joueur.idLogin, "surveille11", "Surveiller");
		Ecrans.attendre("le joueur marque surveille", () -> modo.getInfoConnecte(joueur.idLogin).isSurveille());
		menuModeration(modo, "Joueurs à surveiller");
		PanelListeSurveilles liste = (PanelListeSurveilles) Ecrans.composant(PanelListeSurveilles.class, null);
		JList surveilles = (JList) Ecrans.nomme(liste, "jl_liste");
		// Exactly one entry is expected: the moderator watches only surveille11 here.
		Ecrans.attendre("le joueur dans la liste", () -> surveilles.getModel().getSize() == 1
				&& surveilles.getModel().getElementAt(0).toString().contains("surveille11"));
		SwingUtilities.invokeAndWait(() -> surveilles.setSelectedIndex(0));
		Ecrans.clic(liste, "jb_supprimer");
		Ecrans.attendre("la liste vide", () -> surveilles.getModel().getSize() == 0);
		assertFalse(modo.getInfoConnecte(joueur.idLogin).isSurveille());
	}

	@Test
	public void uneLigneSignaleeApparaitAuModerateurQuiLaCommenteEtLaTraite() throws Exception {
		Lobby modo = Ecrans.lobbyConnecte("modo1");
		Lobby temoin = Ecrans.lobbyConnecte("temoin11");
		// The witness reports the line "vilain mot", attributed to modo1. The window is created on
		// the event thread, then found as a showing AlerteTchat.
		SwingUtilities.invokeAndWait(() -> new AlerteTchat(temoin, new MessageTchat("vilain mot", "modo1", modo.idLogin), 1));
		AlerteTchat alerte = (AlerteTchat) Ecrans.composant(AlerteTchat.class, null);
		SwingUtilities.invokeAndWait(() -> ((JTextComponent) Ecrans.nomme(alerte, "jtp_commentaire")).setText("pas gentil #2"));
		Ecrans.clic(alerte, "jb_signaler");

		// The moderator is told of the report by a text holding "Nouvelle alerte", before the
		// alert list is opened.
		Ecrans.attendreTexte("Nouvelle alerte");
		menuModeration(modo, "Alertes");
		PanelAlertes liste = (PanelAlertes) Ecrans.composant(PanelAlertes.class, null);
		JTable table = (JTable) Ecrans.nomme(liste, "jt_liste");
		Ecrans.attendre("l'alerte en cours", () -> ligne(table, "vilain mot") >= 0);
		assertEquals("pas gentil #2", table.getValueAt(ligne(table, "vilain mot"), 6));
		assertEquals("temoin11", table.getValueAt(ligne(table, "vilain mot"), 4));
		// The row is selected by a click first, since jb_voir acts on the selected alert.
		clicLigne(table, ligne(table, "vilain mot"));
		Ecrans.clic(liste, "jb_voir");
		ModifAlerte fiche = (ModifAlerte) Ecrans.composant(ModifAlerte.class, null);
		SwingUtilities.invokeAndWait(() -> {
			((JTextComponent) Ecrans.nomme(fiche, "jtp_commentaire_moderateur")).setText("averti");
			((JComboBox) Ecrans.nomme(fiche, "jcb_statut")).setSelectedIndex(1);
		});
		Ecrans.clic(fiche, "jb_modifier");

		// After the status change, the alert leaves the default listing. Choosing index 1 of the
		// status filter then shows it again among treated alerts.
		Ecrans.attendre("l'alerte traitee quitte les alertes en cours", () -> ligne(table, "vilain mot") < 0);
		SwingUtilities.invokeAndWait(() -> ((JComboBox) Ecrans.nomme(liste, "jcb_statut_alerte")).setSelectedIndex(1));
		Ecrans.attendre("l'alerte traitee", () -> ligne(table, "vilain mot") >= 0);
		clicLigne(table, ligne(table, "vilain mot"));
		Ecrans.clic(liste, "jb_voir");
		Ecrans.attendreTexte("averti");
	}

	/**
	 * The trailing space in "banni11 " keeps a longer pseudo such as "banni110" from matching.
	 * Returns -1 when absent.
	 */
	static int indexBanni(JList bannis) {
		for (int i = 0; i < bannis.getModel().getSize(); i++) {
			if (bannis.getModel().getElementAt(i).toString().startsWith("banni11 ")) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void unJoueurBanniUnJourEstPrevenuNePeutPlusSeConnecterPuisEstDebanni() throws Exception {
		Lobby modo = Ecrans.lobbyConnecte("modo2");
		Lobby joueur = Ecrans.lobbyConnecte("banni11");
		int id = joueur.idLogin;
		menuJoueur(modo, id, "banni11", "Bannir / infos ban");
		BanPanel ban = (BanPanel) Ecrans.composant(BanPanel.class, null);
		SwingUtilities.invokeAndWait(() -> {
			((AbstractButton) Ecrans.nomme(ban, "jcb_ban_type_total")).setSelected(true);
			((JComboBox) Ecrans.nomme(ban, "jcb_duree_ban")).setSelectedItem(DureeBan.ONE_DAY);
			((JComboBox) Ecrans.nomme(ban, "jcb_motif")).setSelectedItem("Flood");
		});
		Ecrans.clic(ban, "jb_modifier");

		// Either wording is accepted, because a minute may pass between the ban and the display.
		// Within the same minute it reads 1 jour(s) 0 heure(s) 0 minute(s), and after that 23
		// heure(s) 59 minute(s).
		Ecrans.attendre("le motif et la duree restante d'un jour", () -> Ecrans.textes().stream()
				.anyMatch(t -> t.contains("Motif : Flood") && (t.contains("Durée restante : 1 jour(s) 0 heure(s) 0 minute(s)")
						|| t.contains("Durée restante : 23 heure(s) 59 minute(s)"))));
		// the type, the reason and the time left show on three lines
		assertTrue(Arrays.stream(Window.getWindows()).map(w -> w.isShowing() ? Ecrans.trouve(w, c -> c instanceof JLabel
				&& String.valueOf(((JLabel) c).getText()).contains("Motif : Flood")) : null)
				.anyMatch(l -> l != null && l.getPreferredSize().height >= 3 * l.getFontMetrics(l.getFont()).getHeight()));
		// The total ban disconnects the player: waits until the moderator's connected map no
		// longer has the id.
		Ecrans.attendre("le banni deconnecte", () -> !modo.connectes.containsKey(id));
		// A new login attempt is answered with the bannedError text, and that lobby stays hidden.
		Lobby retour = Ecrans.ouvreEtConnecte("banni11");
		Ecrans.attendreTexte(retour.traduction.getTraduction(Traduction.bannedError));
		assertFalse(retour.isShowing());

		menuModeration(modo, "Liste des bannis");
		PanelListeBan liste = (PanelListeBan) Ecrans.composant(PanelListeBan.class, null);
		JList bannis = (JList) Ecrans.nomme(liste, "jl_liste_ban");
		Ecrans.attendre("le banni dans la liste", () -> indexBanni(bannis) >= 0);
		SwingUtilities.invokeAndWait(() -> bannis.setSelectedIndex(indexBanni(bannis)));
		Ecrans.clic(liste, "jb_modifier_ban");
		Ecrans.attendre("la fiche du ban", () -> {
			for (Window w : Window.getWindows()) {
				BanPanel b = w.isShowing() ? (BanPanel) Ecrans.cherche(w, BanPanel.class) : null;
				if (b != null && ((AbstractButton) Ecrans.nomme(b, "jcb_ban_type_total")).isSelected()) {
					return true;
				}
			}
			return false;
		});
		BanPanel fiche = (BanPanel) Ecrans.composant(BanPanel.class, null);
		// Unticking the total ban, then Modifier, asks for a confirmation. The "Oui" button is
		// searched in every showing window and clicked later, since its dialog is modal.
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) Ecrans.nomme(fiche, "jcb_ban_type_total")).setSelected(false));
		Ecrans.clic(fiche, "jb_modifier");
		AbstractButton oui = texte(null, "Oui");
		SwingUtilities.invokeLater(oui::doClick);
		Ecrans.attendre("le banni hors de la liste", () -> indexBanni(bannis) < 0);
		// Once unbanned, banni11 can log in again and its lobby shows.
		assertTrue(Ecrans.lobbyConnecte("banni11").isShowing());
	}

	@Test
	public void unJoueurBanniDesMessagesPrivesResteConnecteMaisSesMessagesSontBloques() throws Exception {
		Lobby modo = Ecrans.lobbyConnecte("modo6");
		Lobby joueur = Ecrans.lobbyConnecte("muet11");
		menuJoueur(modo, joueur.idLogin, "muet11", "Bannir / infos ban");
		BanPanel ban = (BanPanel) Ecrans.composant(BanPanel.class, null);
		SwingUtilities.invokeAndWait(() -> {
			((AbstractButton) Ecrans.nomme(ban, "jcb_ban_type_msg_prive")).setSelected(true);
			((JComboBox) Ecrans.nomme(ban, "jcb_duree_ban")).setSelectedItem(DureeBan.ONE_HOUR);
			((JComboBox) Ecrans.nomme(ban, "jcb_motif")).setSelectedItem("Insultes");
		});
		Ecrans.clic(ban, "jb_modifier");
		Ecrans.attendreTexte("Motif : Insultes");

		// The conversation is opened directly on the player's lobby, without the connected list's
		// menu.
		SwingUtilities.invokeAndWait(() -> joueur.ouvrirConversation(modo.idLogin, "modo6"));
		MessagePrive conversation = joueur.conversations.get(modo.idLogin);
		SwingUtilities.invokeAndWait(() -> ((JTextComponent) Ecrans.nomme(conversation, "jtf_message")).setText("coucou"));
		Ecrans.clic(conversation, "jb_envoi");
		Ecrans.attendre("le message bloque", () -> ((JTextComponent) Ecrans.nomme(conversation, "jtp_messages")).getText()
				.contains("messages privés bloqués"));
		// The moderator never got a conversation from muet11, so the blocked message did not reach
		// him, while the player stays connected.
		assertFalse(modo.conversations.containsKey(joueur.idLogin));
		assertTrue(joueur.isShowing());
	}

	/** The chat log of a result tab shows this text. */
	static boolean journal(Container fenetre, String texte) {
		// Uses the first LogTchat found under the window. Returns false while none is there yet.
		LogTchat log = (LogTchat) Ecrans.cherche(fenetre, LogTchat.class);
		return log != null && log.getJtp_chat().getText().contains(texte);
	}

	@Test
	public void leModerateurLitLeJournalDuJourDUneSalleEtDUneConversationPrivee() throws Exception {
		Lobby modo = Ecrans.lobbyConnecte("modo3");
		Lobby bavard = Ecrans.lobbyConnecte("bavard11");
		// Room "1" appears only once its window is built after login.
		Ecrans.attendre("la salle par defaut", () -> bavard.sallesTchat.get("1") != null);
		SwingUtilities.invokeAndWait(() -> {
			((JTextComponent) Ecrans.nomme(bavard.sallesTchat.get("1"), "jtf_chat")).setText("a tous");
			((AbstractButton) Ecrans.nomme(bavard.sallesTchat.get("1"), "jb_chat")).doClick();
			// The same event-thread task sends the public line and then opens the private
			// conversation.
			bavard.ouvrirConversation(modo.idLogin, "modo3");
		});
		MessagePrive conversation = bavard.conversations.get(modo.idLogin);
		SwingUtilities.invokeAndWait(() -> ((JTextComponent) Ecrans.nomme(conversation, "jtf_message")).setText("entre nous"));
		Ecrans.clic(conversation, "jb_envoi");
		// The moderator's conversations gain an entry only when the private message arrives. This
		// ensures the message exists before the log searches.
		Ecrans.attendre("le message recu", () -> modo.conversations.containsKey(bavard.idLogin));

		menuModeration(modo, "Logs publics");
		PanelLogsPublics publics = (PanelLogsPublics) Ecrans.composant(PanelLogsPublics.class, null);
		Ecrans.clic(publics, "jb_recherche");
		Ecrans.attendre("le journal de la salle", () -> journal(publics, "a tous"));
		// the result tab is named room_date_start_end
		Ecrans.attendreTexte("1_" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + "_00:00_23:59");

		menuModeration(modo, "Logs privés");
		PanelLogsPrives logs = (PanelLogsPrives) Ecrans.composant(PanelLogsPrives.class, null);
		SwingUtilities.invokeAndWait(() -> {
			((JTextComponent) Ecrans.nomme(logs, "jtf_j1")).setText("modo3");
			((JTextComponent) Ecrans.nomme(logs, "jtf_j2")).setText("bavard11");
		});
		Ecrans.clic(logs, "jb_recherche");
		Ecrans.attendre("le journal de la conversation", () -> journal(logs, "entre nous"));
		// The private log search for the two players does not include the public room line.
		assertFalse(journal(logs, "a tous"));
	}

	@Test
	public void unAvatarEnvoyeEstValideParUnModerateurEtDevientCeluiDuJoueur() throws Exception {
		Lobby modo = Ecrans.lobbyConnecte("modo4");
		Lobby joueur = Ecrans.lobbyConnecte("avatar11");
		// A temporary 50 by 50 RGB PNG is uploaded as the avatar.
		File image = File.createTempFile("avatar11", ".png");
		ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "png", image);
		SwingUtilities.invokeAndWait(() -> new ModifierAvatar(joueur).chargeImage(image));
		ModifierAvatar envoi = (ModifierAvatar) Ecrans.composant(ModifierAvatar.class, null);
		Ecrans.clic(envoi, "jb_modifier");

		// Reads the server's pending avatars directly, which the static access shows runs in the
		// same JVM as the test.
		Ecrans.attendre("l'avatar en attente", () -> serveur.Accueil.avatarsEnAttente.values().stream()
				.anyMatch(a -> a.utilisateur.id == joueur.idLogin));
		menuModeration(modo, "Avatars à valider");
		ValiderAvatars liste = (ValiderAvatars) Ecrans.composant(ValiderAvatars.class, null);
		Ecrans.attendreTexte("avatar11");
		// the "Valider" button on the row of the player's avatar
		AbstractButton[] valider = new AbstractButton[1];
		// The Valider button of the player's row is the one placed exactly 50 px below the label
		// with the pseudo. For example, a label at y = 10 pairs with a button at y = 60.
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : liste.getComponents()) {
				if (c instanceof javax.swing.JLabel && "avatar11".equals(((javax.swing.JLabel) c).getText())) {
					for (Component b : liste.getComponents()) {
						if (b instanceof AbstractButton && "Valider".equals(((AbstractButton) b).getText())
								&& b.getY() == c.getY() + 50) {
							valider[0] = (AbstractButton) b;
						}
					}
				}
			}
		});
		SwingUtilities.invokeLater(valider[0]::doClick);
		// A validated avatar is named after the player's id. With idLogin 42, the name starts with
		// "42_".
		Ecrans.attendre("l'avatar du joueur", () -> joueur.avatar.startsWith(joueur.idLogin + "_"));
		Ecrans.attendre("l'avatar vu des autres", () -> modo.getInfoConnecte(joueur.idLogin).getAvatar().equals(joueur.avatar));
	}
}
