/*
 * Drives two lobbies through the life of a user-owned room in one scenario. Rejected and taken
 * names come first, then the password kept hidden as "*", a wrong then a right password, exclusion
 * from the connected list's menu, re-admission, renaming and deletion. Helpers fill the room
 * window and click on the event thread, and click room-manager buttons later because they may open
 * windows. They also find a newly shown CreerSalle and count how many showing texts contain a
 * message. Each step polls until the server's effect is visible.
 */
package cylenor.ihm.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import cylenor.ConstantesGlobal;
import cylenor.Traduction;

/** A user's own room: created, joined by another, exclusion and re-admission, renamed, deleted. */
public class SallesUtilisateurTest {

	/** Fills the room window and clicks its "Créer" / "Modifier" button (the server is waited on). */
	static void valide(CreerSalle fenetre, String nom, String accueil) throws Exception {
		// The fields are filled and the button clicked in one invokeAndWait. A null welcome text
		// leaves the BBCode field as it is, which is how a rename keeps the welcome text.
		SwingUtilities.invokeAndWait(() -> {
			((JTextComponent) Ecrans.nomme(fenetre, "jtf_nom_salle")).setText(nom);
			if (accueil != null) {
				((JTextComponent) Ecrans.nomme(fenetre, "jta_bbcode")).setText(accueil);
			}
			((AbstractButton) Ecrans.nomme(fenetre, "jb_creer")).doClick();
		});
	}

	/** Clicks a button of the room manager, with the room of that row selected. */
	static void gestion(Lobby lobby, String bouton, int ligne) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// A negative row, as used for jb_creer, leaves the current selection alone.
			if (ligne >= 0) {
				((JList) Ecrans.nomme(lobby.gestionSalles, "jl_liste_salles")).setSelectedIndex(ligne);
			}
		});
		// invokeLater, because the button may open a window or a modal dialog that would block the
		// test thread.
		SwingUtilities.invokeLater(() -> ((AbstractButton) Ecrans.nomme(lobby.gestionSalles, bouton)).doClick());
	}

	static CreerSalle nouvelleFenetre(CreerSalle avant) throws Exception {
		CreerSalle[] trouve = new CreerSalle[1];
		Ecrans.attendre("la fenetre de la salle", () -> {
			// Reset on each poll, so a window that closed since the last poll is not returned. If
			// several match, the last one found wins, and "avant" is always skipped.
			trouve[0] = null;
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				Component c = w.isShowing() ? Ecrans.cherche(w, CreerSalle.class) : null;
				if (c != null && c != avant) {
					trouve[0] = (CreerSalle) c;
				}
			}
			return trouve[0] != null;
		});
		return trouve[0];
	}

	/**
	 * Counts showing texts that contain the message. This tells a second refusal from the first:
	 * the count goes from 1 to 2.
	 */
	static int nombreTextes(String texte) {
		int n = 0;
		for (String t : Ecrans.textes()) {
			n += t.contains(texte) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void creeRejointExclutReadmetRenommeEtSupprime() throws Exception {
		Lobby a = Ecrans.lobbyConnecte("proprio_anne");
		Lobby b = Ecrans.lobbyConnecte("visiteur_bob");

		SallesTest.menuSalles(a, Traduction.manageRoomsLabel);
		Ecrans.attendre("le gestionnaire de salles", () -> a.gestionSalles != null && a.gestionSalles.isShowing());
		gestion(a, "jb_creer", -1);
		CreerSalle creation = nouvelleFenetre(null);
		valide(creation, "abc", null);
		// "abc" has only 3 characters and is refused. The same window stays open and is reused
		// below.
		Ecrans.attendreTexte("Le nom de la salle doit contenir plus de 5 caractères");
		SwingUtilities.invokeAndWait(() -> ((JTextComponent) Ecrans.nomme(creation, "jtf_password")).setText("secret"));
		valide(creation, "Salle de Anne", "[b]Chez Anne[/b] d'Irma");
		Ecrans.attendre("la salle dans le gestionnaire", () -> a.gestionSalles.salles != null
				&& a.gestionSalles.salles.size() == 1 && !creation.isShowing());
		// The id of the only room of the manager is kept for the join commands and room keys.
		int id = a.gestionSalles.salles.get(0).getId_salle();

		gestion(a, "jb_creer", -1);
		CreerSalle prise = nouvelleFenetre(null);
		// The server answers that this name is already taken, and the window is then cancelled.
		valide(prise, "Salle francophone", null);
		Ecrans.attendreTexte(a.traduction.getTraduction(Traduction.roomNameTakenMessage));
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) Ecrans.nomme(prise, "jb_annuler")).doClick());

		SallesTest.menuSalles(b, Traduction.userRoomsLabel);
		Ecrans.attendre("la liste des salles privees", () -> b.listeSallesPrivees != null);
		// the password stays on the server, and its chat is not entered without it
		assertEquals("*", b.listeSallesPrivees.listeSalles.stream().filter(s -> s.getId_salle() == id).findFirst().get()
				.getMdp());
		// A raw join command without a password. The check below confirms it does not put B in the
		// room.
		b.connexion.envoiCommande(ConstantesGlobal.connexionSalleTchat(String.valueOf(id)), false);
		SallesTest.rejoindre(b.listeSallesPrivees, id);
		motDePasse("faux");
		Ecrans.attendreTexte(b.traduction.getTraduction(Traduction.wrongRoomPasswordMessage));
		assertFalse(b.getInfoConnecte(b.idLogin).contientSalle(String.valueOf(id)));
		// The private room list is opened again before each join, which then goes through its
		// prompt.
		SallesTest.menuSalles(b, Traduction.userRoomsLabel);
		SallesTest.rejoindre(b.listeSallesPrivees, id);
		motDePasse("secret");
		Ecrans.attendre("B dans la salle", () -> b.sallesTchat.containsKey(String.valueOf(id)));
		// The welcome BBCode is rendered, so [b]…[/b] turns into markup while the apostrophe is
		// kept.
		Ecrans.attendre("l'accueil et son apostrophe", () -> Ecrans.trouve(b, c -> "accueil_salle".equals(c.getName())
				&& ((JTextComponent) c).getText().contains("Chez Anne</b> d'Irma")) != null);
		// Row 0 is Anne's only room.
		gestion(a, "jb_rejoindre", 0);
		Ecrans.attendre("A dans la salle", () -> a.sallesTchat.containsKey(String.valueOf(id))
				&& a.getInfoConnecte(b.idLogin).contientSalle(String.valueOf(id)));

		// A excludes B from the player's menu of the connected list
		MessagesPrivesTest.clicDroit(a, "visiteur_bob");
		JPopupMenu menu = (JPopupMenu) Ecrans.composant(JPopupMenu.class, null);
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : menu.getComponents()) {
				// The entry's text is built from the room name.
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals("Exclure de Salle de Anne")) {
					((JMenuItem) c).doClick();
				}
			}
			menu.setVisible(false);
		});
		String refus = b.traduction.getTraduction(Traduction.notAllowedJoinRoomMessage);
		// Exclusion removes B's room window and shows the refusal once. A new join attempt then
		// shows it a second time.
		Ecrans.attendre("B expulse", () -> !b.sallesTchat.containsKey(String.valueOf(id)) && nombreTextes(refus) == 1);
		SallesTest.menuSalles(b, Traduction.userRoomsLabel);
		SallesTest.rejoindre(b.listeSallesPrivees, id);
		Ecrans.attendre("B refuse", () -> nombreTextes(refus) == 2);

		// A re-admits B from the room's window
		gestion(a, "jb_modifier", 0);
		CreerSalle modification = nouvelleFenetre(null);
		// invokeLater, because the filter button opens the excluded players' window, found next by
		// type.
		SwingUtilities.invokeLater(() -> ((AbstractButton) Ecrans.nomme(modification, "jb_filtre_joueur")).doClick());
		JoueursExclusSalle exclus = (JoueursExclusSalle) Ecrans.composant(JoueursExclusSalle.class, null);
		SwingUtilities.invokeAndWait(() -> {
			JList liste = (JList) Ecrans.nomme(exclus, "jl_liste_joueurs");
			// B is the only excluded player.
			assertEquals(1, liste.getModel().getSize());
			liste.setSelectedIndex(0);
			((AbstractButton) Ecrans.nomme(exclus, "jb_enlever")).doClick();
		});
		SallesTest.menuSalles(b, Traduction.userRoomsLabel);
		SallesTest.rejoindre(b.listeSallesPrivees, id);
		motDePasse("secret");
		Ecrans.attendre("B de retour", () -> b.sallesTchat.containsKey(String.valueOf(id)));

		// The still-open modification window is reused to rename, with null keeping the welcome
		// text.
		valide(modification, "Salle de Anne bis", null);
		Ecrans.attendre("le nouveau nom", () -> a.gestionSalles.salles.get(0).getNom_salle().equals("Salle de Anne bis"));
		gestion(a, "jb_supprimer", 0);
		Ecrans.attendre("la salle supprimee", () -> a.gestionSalles.salles.isEmpty());
	}

	/** Answers the room's password prompt. */
	static void motDePasse(String mdp) throws Exception {
		// Looks for a showing DialogPane that holds a text field, types the password and clicks
		// its "Ok" button on the event thread.
		DialogPane[] dialogue = new DialogPane[1];
		Ecrans.attendre("la demande du mot de passe", () -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof DialogPane && w.isShowing() && Ecrans.cherche(w, javax.swing.JTextField.class) != null) {
					dialogue[0] = (DialogPane) w;
				}
			}
			return dialogue[0] != null;
		});
		SwingUtilities.invokeAndWait(() -> {
			((javax.swing.JTextField) Ecrans.cherche(dialogue[0], javax.swing.JTextField.class)).setText(mdp);
			MessagesPrivesTest.cherche(dialogue[0], "Ok").doClick();
		});
	}
}
