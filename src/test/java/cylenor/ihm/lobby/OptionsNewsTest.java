/*
 * Drives the lobby's Swing screens against a server that runs in the same JVM, so a test can read
 * its state (Serveur.utilisateur, Accueil.avatarsEnAttente) directly. Each test logs in with its
 * own pseudo, clicks named menu items and buttons through Ecrans, then polls with Ecrans.attendre
 * until a window or the server shows the expected result. The colour test checks that an option
 * survives a logout and a new login. The others check rendered news and release notes, the sign-up
 * link's fallback when no browser opens, and the avatar file filters and the image size the server
 * receives.
 */
package cylenor.ihm.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import org.junit.Test;

import cylenor.FiltreExtension;
import cylenor.Options;
import cylenor.Traduction;
import serveur.Accueil;
import serveur.Serveur;

/** The user's display options, the news and release notes, the sign-up link and the avatar. */
public class OptionsNewsTest {

	@Test
	public void uneCouleurDeJetonChoisieResteApresReconnexion() throws Exception {
		Lobby lobby = Ecrans.lobbyConnecte("opt_ana");
		Ecrans.clic(lobby.getJMenuBar().getMenu(0).getPopupMenu(), "jmi_options");
		OptionsJeux options = (OptionsJeux) Ecrans.composant(OptionsJeux.class, null);
		Ecrans.clic(options, "jb_foreground_pose");
		JColorChooser chooser = (JColorChooser) Ecrans.composant(JColorChooser.class, null);
		// Setting the colour and pressing OK run in one event-thread task. OK has no component
		// name, so it is found by the look and feel's label under "ColorChooser.okText", searched
		// in every child of the dialog that holds the chooser.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setColor(new Color(10, 20, 30));
			for (Component c : ((java.awt.Container) SwingUtilities.getWindowAncestor(chooser)).getComponents()) {
				AbstractButton ok = (AbstractButton) chercheTexte(c, UIManager.getString("ColorChooser.okText"));
				if (ok != null) {
					ok.doClick();
				}
			}
		});
		// The form shows the picked colour as "[10, 20, 30]". Waiting for that text ensures the
		// choice reached the form before jb_valider sends it.
		Ecrans.attendreTexte("[10, 20, 30]");
		Ecrans.clic(options, "jb_valider");
		// saveOptions stores the name/value pair as sent into the user's options map, so the
		// colour arrives as "r,g,b" under placedTokenColor.
		Ecrans.attendre("l'option enregistree au serveur",
				() -> "10,20,30".equals(Serveur.utilisateur(lobby.idLogin).options.get(Options.placedTokenColor)));

		SwingUtilities.invokeAndWait(() -> {
			lobby.fermetureConnexion();
			lobby.dispose();
		});
		// Login refuses a pseudo whose id is still in Serveur.connectes. deconnecte removes the
		// session before it sets statut_aucun, so this wait lets the second login go through.
		Ecrans.attendre("la deconnexion", () -> Serveur.utilisateur(lobby.idLogin).infos.getStatut() == cylenor.InfosConnecte.statut_aucun);
		// The same pseudo finds the same Utilisateur in Serveur.utilisateurs, and auth pushes its
		// options map back with envoi_options.
		Lobby retour = Ecrans.lobbyConnecte("opt_ana");
		assertEquals("10,20,30", retour.options.get(Options.placedTokenColor));
		SwingUtilities.invokeAndWait(() -> retour.afficheOptions(retour.getRootPane()));
		// Only the form whose lobby is retour counts, so a form left by the first lobby cannot
		// satisfy the wait.
		Ecrans.attendre("le formulaire rempli", () -> {
			for (Window w : Window.getWindows()) {
				Component c = w.isShowing() ? Ecrans.cherche(w, OptionsJeux.class) : null;
				if (c != null && ((OptionsJeux) c).lobby == retour) {
					return new Color(10, 20, 30).equals(((OptionsJeux) c).formulaire.tokenPlacedColor);
				}
			}
			return false;
		});
	}

	/**
	 * Depth-first search of the component tree. It returns the first AbstractButton whose text
	 * equals texte, or null, and unlike a showing-only search it also finds hidden buttons.
	 */
	static Component chercheTexte(Component c, String texte) {
		if (c instanceof AbstractButton && texte.equals(((AbstractButton) c).getText())) {
			return c;
		}
		if (c instanceof java.awt.Container) {
			for (Component f : ((java.awt.Container) c).getComponents()) {
				Component r = chercheTexte(f, texte);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/** The plain text a renderer shows, without its tags. */
	static String texteRendu(String titre) throws Exception {
		// A one-element array carries the text out of the lambda, which can only capture
		// effectively final locals.
		String[] texte = new String[1];
		Ecrans.attendre("la fenetre " + titre, () -> {
			for (Window w : Window.getWindows()) {
				// Only a showing FenetrePerso whose title equals titre is searched. Reading the
				// HtmlRenderer's document model gives the displayed characters, not the markup.
				Component c = w.isShowing() && w instanceof FenetrePerso && titre.equals(((FenetrePerso) w).getTitle())
						? Ecrans.cherche(w, HtmlRenderer.class) : null;
				if (c != null) {
					try {
						texte[0] = ((HtmlRenderer) c).getDocument().getText(0, ((HtmlRenderer) c).getDocument().getLength());
					} catch (Exception e) {
						// A failed read makes this poll return false, so Ecrans.attendre simply
						// tries again.
						return false;
					}
					return true;
				}
			}
			return false;
		});
		return texte[0];
	}

	@Test
	public void lesNouvellesEtLesNotesDeVersionSontRendues() throws Exception {
		Lobby lobby = Ecrans.lobbyConnecte("news_ben");
		// The news arrive after login through an apresLogin push. Waiting for all three keeps the
		// window from opening before they are loaded.
		Ecrans.attendre("les nouvelles", () -> lobby.news.size() == 3);
		Ecrans.clic(lobby.getJMenuBar().getMenu(0).getPopupMenu(), "jmi_news");
		String news = texteRendu("Nouvelles");
		assertTrue(news, news.contains("Bienvenue sur le lobby") && news.contains("Les parties de Triomy sont ouvertes a tous."));
		// Any "[b]" left in the rendered text would mean a tag was shown instead of being turned
		// into formatting.
		assertFalse(news, news.contains("[b]"));
		// a '!' or a '/' in a news item is text, not a field separator
		assertTrue(news, news.contains("Inscrivez-vous vite ! Le reglement est sur la page aide/tournois."));

		Ecrans.clic(lobby.getJMenuBar().getMenu(0).getPopupMenu(), "jmi_notes_version");
		// The release notes window is titled with the translated releaseNotesLabel, which is how
		// texteRendu finds it.
		String notes = texteRendu(lobby.traduction.getTraduction(Traduction.releaseNotesLabel));
		assertTrue(notes, notes.contains("Première version du client."));
		assertFalse(notes, notes.contains("[list]"));
	}

	@Test
	public void leLienInscriptionDemandeUnNavigateurQuandAucunNeSOuvre() throws Exception {
		Ecrans.serveur();
		Lobby[] lobby = new Lobby[1];
		// This Lobby is built without logging in, so it shows its PanelConnexion with the
		// jl_inscription link.
		SwingUtilities.invokeAndWait(() -> lobby[0] = new Lobby("localhost"));
		Component[] lien = new Component[1];
		Ecrans.attendre("la fenetre de connexion", () -> {
			for (Window w : Window.getWindows()) {
				Component c = w.isShowing() ? Ecrans.cherche(w, PanelConnexion.class) : null;
				// Matching on the lobby skips login panels that belong to other open lobbies.
				if (c != null && ((PanelConnexion) c).lobby == lobby[0]) {
					lien[0] = Ecrans.nomme(c, "jl_inscription");
				}
			}
			return lien[0] != null;
		});
		// The click is sent later because it may open a modal file chooser, which would block an
		// invokeAndWait until it closed.
		SwingUtilities.invokeLater(() -> lien[0].dispatchEvent(
				new MouseEvent(lien[0], MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
		JFileChooser chooser = (JFileChooser) Ecrans.composant(JFileChooser.class, null);
		assertEquals(lobby[0].traduction.getTraduction(Traduction.chooseBrowserLabel), chooser.getDialogTitle());
		// Cancelling the browser choice leaves the sign-up address shown as text.
		SwingUtilities.invokeAndWait(() -> chooser.cancelSelection());
		Ecrans.attendreTexte(Lobby.inscriptionUrl);
	}

	@Test
	public void uneImageChoisieArriveAuServeurEn100x100() throws Exception {
		Lobby lobby = Ecrans.lobbyConnecte("avatar_cid");
		File dossier = Files.createTempDirectory("avatars").toFile();
		for (String nom : new String[] { "a.png", "b.gif", "c.jpg", "d.bmp" }) {
			// Each 300x200 image is written in the format named by its extension, for example
			// "a.png".substring(2) gives "png".
			ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), nom.substring(2), new File(dossier, nom));
		}
		Ecrans.clic(lobby.getJMenuBar().getMenu(0).getPopupMenu(), "jmi_avatar");
		ModifierAvatar panel = (ModifierAvatar) Ecrans.composant(ModifierAvatar.class, null);
		Ecrans.clic(panel, "jb_choix_fichier");
		JFileChooser chooser = (JFileChooser) Ecrans.composant(JFileChooser.class, null);
		File[] fichiers = dossier.listFiles();
		for (FileFilter f : chooser.getChoosableFileFilters()) {
			if (f instanceof FiltreExtension) {
				// Each FiltreExtension accepts exactly one of the four files and never the bmp.
				// The next lines require three filters, all of this kind, so no other kind of
				// filter is offered.
				assertEquals(f.getDescription(), 1, Arrays.stream(fichiers).filter(f::accept).count());
				assertFalse(f.accept(new File(dossier, "d.bmp")));
			}
		}
		assertEquals(3, chooser.getChoosableFileFilters().length);
		assertTrue(Arrays.stream(chooser.getChoosableFileFilters()).allMatch(f -> f instanceof FiltreExtension));
		assertTrue(chooser.getFileFilter() instanceof FiltreExtension);
		SwingUtilities.invokeAndWait(() -> {
			// approveSelection closes the chooser as if the user had pressed its approve button.
			chooser.setSelectedFile(new File(dossier, "a.png"));
			chooser.approveSelection();
		});
		Ecrans.clic(panel, "jb_modifier");
		// nouvelAvatar keeps at most one pending avatar per user, so filtering by idLogin finds
		// this upload; its bytes were Base64-decoded from the request.
		Ecrans.attendre("l'avatar en attente", () -> Accueil.avatarsEnAttente.values().stream()
				.anyMatch(a -> a.utilisateur.id == lobby.idLogin));
		Accueil.AvatarEnAttente recu = Accueil.avatarsEnAttente.values().stream()
				.filter(a -> a.utilisateur.id == lobby.idLogin).findFirst().get();
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(recu.image));
		assertEquals(100, image.getWidth());
		assertEquals(100, image.getHeight());
	}
}
