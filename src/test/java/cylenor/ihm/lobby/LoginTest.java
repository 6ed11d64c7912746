/*
 * Login tests through the login window, covering refused logins, a cut connection, saved passwords
 * and a server that does not answer. Before and after each test, the bytes of logon.properties are
 * saved and put back, so each test sees no saved login. Ecrans starts the server, opens the
 * PanelConnexion window and connects it. Some tests read or close private static state of
 * serveur.Serveur by reflection.
 */
package cylenor.ihm.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cylenor.Fonctions;
import cylenor.Options;
import cylenor.Traduction;

/** Login through the login window against the stand-in server. */
public class LoginTest {

	/** PanelConnexion keeps the saved logins in the user's home: each test starts as a new user, and the file is put back as it was. */
	File fichier = new File(System.getProperty("user.home") + "/" + Options.optionsPath + "/logon.properties");
	/**
	 * Null means there was no file before the test, so the file made during the test is deleted
	 * afterwards.
	 */
	byte[] avant;

	@Before
	public void sansLoginsSauves() throws Exception {
		avant = fichier.exists() ? Files.readAllBytes(fichier.toPath()) : null;
		// delete on a missing file just returns false, which is ignored.
		fichier.delete();
	}

	@After
	public void remetLesLogins() throws Exception {
		if (avant != null) {
			Files.write(fichier.toPath(), avant);
		} else {
			fichier.delete();
		}
	}

	@Test
	public void unNouvelUtilisateurOuvreLeLobbyEtUnDeuxiemeLoginEstRefuse() throws Exception {
		Lobby lobby = Ecrans.lobbyConnecte("alice");
		assertEquals("alice", lobby.pseudo);
		assertTrue(lobby.connexion != null);

		// A second login with the same pseudo must be refused with the already-connected message,
		// and its lobby is not shown.
		Lobby second = Ecrans.ouvreEtConnecte("alice");
		Ecrans.attendreTexte(second.traduction.getTraduction(Traduction.alreadyConnectedMessage));
		assertFalse(second.isShowing());
	}

	@Test
	public void unPseudoVideEstRefuseEtLaMemeFenetreSeConnecteEnsuite() throws Exception {
		Ecrans.serveur();
		PanelConnexion panel = Ecrans.fenetreConnexion();
		// Clicking with no pseudo entered must be refused, and the server must not gain a user
		// under the string "null".
		Ecrans.clic(panel, "jb_connexion");
		Ecrans.attendreTexte(panel.lobby.traduction.getTraduction(Traduction.authIncorrectMessage));
		Ecrans.attendre("le bouton de nouveau utilisable", ((AbstractButton) Ecrans.nomme(panel, "jb_connexion"))::isEnabled);
		assertFalse(((Map<?, ?>) SallesTest.champ("serveur.Serveur", "utilisateurs")).containsKey("null"));
		// The same window must then log in normally.
		Ecrans.connecte(panel, "apres_vide");
		Ecrans.attendre("le lobby de apres_vide", () -> panel.lobby.isShowing() && panel.lobby.idLogin > 0);
	}

	@Test
	public void uneConnexionCoupeeParLeServeurEstSignalee() throws Exception {
		Lobby lobby = Ecrans.lobbyConnecte("coupe");
		// The static "connectes" map goes from login id to Session; closing B's session on the
		// server side must raise the connection error in the client.
		java.lang.reflect.Field connectes = serveur.Serveur.class.getDeclaredField("connectes");
		connectes.setAccessible(true);
		((java.util.Map<Integer, serveur.Session>) connectes.get(null)).get(lobby.idLogin).ferme();
		Ecrans.attendreTexte(lobby.traduction.getTraduction(Traduction.serverConnectionError));
	}

	@Test
	public void leMotDePasseMemoriseEstProposeAuDemarrageSuivant() throws Exception {
		Ecrans.serveur();
		PanelConnexion premier = Ecrans.fenetreConnexion();
		// Remember is checked before the first login, so that pseudo and password are saved.
		SwingUtilities.invokeAndWait(() -> ((JCheckBox) Ecrans.nomme(premier, "jcb_memoriser")).setSelected(true));
		Ecrans.connecte(premier, "memo");
		Ecrans.attendre("le lobby de memo", () -> premier.lobby.isShowing() && premier.lobby.idLogin > 0);
		premier.lobby.connexion.fermeConnexion();
		Map<?, ?> connectes = (Map<?, ?>) SallesTest.champ("serveur.Serveur", "connectes");
		// The second window is opened only after the server has dropped memo's login id.
		Ecrans.attendre("memo deconnecte", () -> !connectes.containsKey(premier.lobby.idLogin));

		PanelConnexion second = Ecrans.fenetreConnexion();
		JCheckBox memoriser = (JCheckBox) Ecrans.nomme(second, "jcb_memoriser");
		// The second window is filled from the saved file: pseudo "memo", password "secret" and
		// remember checked.
		assertEquals("memo", ((JComboBox) Ecrans.nomme(second, "jcb_pseudo")).getSelectedItem());
		assertEquals("secret", new String(((JPasswordField) Ecrans.nomme(second, "jtf_password")).getPassword()));
		assertTrue(memoriser.isSelected());
		// Unchecking remember before logging in must remove memo from the file, while the login
		// still sends the MD5 of "secret".
		SwingUtilities.invokeAndWait(() -> memoriser.setSelected(false));
		Ecrans.clic(second, "jb_connexion");
		Ecrans.attendre("le lobby de memo", () -> second.lobby.isShowing() && second.lobby.idLogin > 0);
		assertEquals(Fonctions.getMd5("secret"), second.lobby.loginPasswordMd5);
		Properties sauves = new Properties();
		sauves.load(new FileInputStream(fichier));
		assertFalse(sauves.containsKey("memo"));
	}

	@Test
	public void unLoginServeurArreteLaisseLeBoutonUtilisable() throws Exception {
		// Under the lock on Ecrans.class, the listening socket is closed and the recorded server
		// cleared, so Ecrans.serveur() at the end starts listening again.
		synchronized (Ecrans.class) {
			if (Ecrans.serveur != null) {
				// the server of the tests before stops listening; its connections and state stay
				java.lang.reflect.Field ecoute = serveur.Serveur.class.getDeclaredField("serverSocket");
				ecoute.setAccessible(true);
				((ServerSocket) ecoute.get(Ecrans.serveur)).close();
				Ecrans.serveur = null;
			}
		}
		PanelConnexion panel = Ecrans.fenetreConnexion();
		AbstractButton bouton = (AbstractButton) Ecrans.nomme(panel, "jb_connexion");
		Ecrans.connecte(panel, "hors_ligne");
		Ecrans.attendreTexte(panel.lobby.traduction.getTraduction(Traduction.serverConnectionError));
		// The button is grey while the login is pending.
		Ecrans.attendre("le bouton grise", () -> !bouton.isEnabled());
		// the login waits 30 s for the server's answer
		Thread.sleep(30000);
		Ecrans.attendre("le bouton de nouveau utilisable", bouton::isEnabled);
		// With a server listening again, the same window must log in.
		Ecrans.serveur();
		Ecrans.clic(panel, "jb_connexion");
		Ecrans.attendre("le lobby de hors_ligne", () -> panel.lobby.isShowing() && panel.lobby.idLogin > 0);
	}
}
