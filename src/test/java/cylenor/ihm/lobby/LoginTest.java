package cylenor.ihm.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cylenor.Traduction;

/** Login through the login window against the stand-in server. */
public class LoginTest {

	@Test
	public void unNouvelUtilisateurOuvreLeLobbyEtUnDeuxiemeLoginEstRefuse() throws Exception {
		Lobby lobby = Ecrans.lobbyConnecte("alice");
		assertEquals("alice", lobby.pseudo);
		assertTrue(lobby.connexion != null);

		Lobby second = Ecrans.ouvreEtConnecte("alice");
		Ecrans.attendreTexte(second.traduction.getTraduction(Traduction.alreadyConnectedMessage));
		assertFalse(second.isShowing());
	}

	@Test
	public void uneConnexionCoupeeParLeServeurEstSignalee() throws Exception {
		Lobby lobby = Ecrans.lobbyConnecte("coupe");
		java.lang.reflect.Field connectes = serveur.Serveur.class.getDeclaredField("connectes");
		connectes.setAccessible(true);
		((java.util.Map<Integer, serveur.Session>) connectes.get(null)).get(lobby.idLogin).ferme();
		Ecrans.attendreTexte(lobby.traduction.getTraduction(Traduction.serverConnectionError));
	}
}
