/*
 * STAND-IN: this is not the site's game server (which cannot be had), only a plain stand-in
 * written from the client code so that the client can run and be tested. It keeps everything
 * in memory and speaks the protocol the client expects (TLS, {<!@}<req>...</req>{/>!@} frames).
 */
package serveur;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import cylenor.ConstantesGlobal;
import cylenor.Constantes;
import cylenor.InfosConnecte;

/**
 * Stand-in game server: accepts TLS connections on Constantes.port, one Session per connection,
 * and hands each incoming command to the handler registered under its name.
 * Start: Serveur.demarre() (background threads), stop: arrete(). Or run main().
 */
public class Serveur {

	/** A command handler: the session that sent it and the body of its <req>. */
	public interface Commande {
		void traite(Session session, String requete) throws Exception;
	}

	/** Command name -> handler. Every part registers its handlers in enregistreCommandes(). */
	static final Map<String, Commande> commandes = new HashMap<String, Commande>();
	/** The single lock every handler runs under, so handlers see a consistent state. */
	static final Object verrou = new Object();
	/** Every pseudo seen since the start, with its id (the same id for the same pseudo). */
	static final Map<String, Utilisateur> utilisateurs = new HashMap<String, Utilisateur>();
	/** Logged-in sessions by user id. */
	static final Map<Integer, Session> connectes = new LinkedHashMap<Integer, Session>();

	private static Serveur courant;
	private SSLServerSocket serverSocket;
	private final ArrayList<Session> sessions = new ArrayList<Session>();

	static {
		enregistreCommandes();
	}

	/** The one place where each part of the server adds its line. */
	static void enregistreCommandes() {
		Authentification.enregistre();
		Salles.enregistre();
		MessagesPrives.enregistre();
		Joueurs.enregistre();
		Accueil.enregistre();
		Moderation.enregistre();
		Parties.enregistre();
		PartieRummy.enregistre();
		PartieTriomy.enregistre();
		PartieMotmy.enregistre();
		// games: each game class puts its factory in Parties.fabriques, e.g. PartieRummy.enregistre();
	}

	/** Registers a handler for a command name. */
	public static void ajoute(String commande, Commande traitement) {
		commandes.put(commande, traitement);
	}

	/** Starts a server on Constantes.port in background threads and returns it. */
	public static synchronized Serveur demarre() throws Exception {
		Serveur s = new Serveur();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(Serveur.class.getResourceAsStream("/serveur.p12"), "password".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "password".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		s.serverSocket = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket();
		s.serverSocket.setReuseAddress(true);
		s.serverSocket.bind(new java.net.InetSocketAddress(Constantes.port));
		Thread t = new Thread(s::accepte, "serveur-accept");
		t.setDaemon(true);
		t.start();
		courant = s;
		return s;
	}

	/** Stops accepting, closes every connection and forgets all state. */
	public synchronized void arrete() {
		try {
			serverSocket.close();
		} catch (IOException ex) {
		}
		ArrayList<Session> copie;
		synchronized (sessions) {
			copie = new ArrayList<Session>(sessions);
		}
		for (Session s : copie) {
			s.ferme();
		}
		synchronized (verrou) {
			connectes.clear();
			utilisateurs.clear();
			Parties.parties.clear();
		}
		if (courant == this) {
			courant = null;
		}
	}

	private void accepte() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				Session session = new Session(this, socket);
				synchronized (sessions) {
					sessions.add(session);
				}
				session.demarre();
			} catch (IOException ex) {
				// socket closed by arrete()
			}
		}
	}

	/** Called by a session's reader thread when its connection ends. */
	void finSession(Session session) {
		synchronized (sessions) {
			sessions.remove(session);
		}
		synchronized (verrou) {
			Authentification.deconnecte(session);
		}
	}

	/** Runs the handler of one request. */
	static void traite(Session session, String commande, String requete) {
		Commande c = commandes.get(commande);
		if (c == null) {
			System.err.println("serveur: commande sans traitement: " + commande);
			return;
		}
		synchronized (verrou) {
			// only auth is accepted before login
			if (session.utilisateur == null && !commande.equals(ConstantesGlobal.authCommand)) {
				return;
			}
			try {
				c.traite(session, requete);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/** Sends a command to every logged-in user (but the one given, if any). */
	public static void diffuse(String commande, Session sauf) {
		for (Session s : connectes.values()) {
			if (s != sauf) {
				s.envoi(commande);
			}
		}
	}

	/** Sends to every logged-in user that his connected-player entry changed. */
	public static void diffuseInfos(Utilisateur u) {
		diffuse(ConstantesGlobal.modifie_infos_connecte(u.id, u.infos.createText()), null);
	}

	/** The user of an id. */
	public static Utilisateur utilisateur(int id) {
		for (Utilisateur u : utilisateurs.values()) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	/** The logged-in users' entries, for liste_connectes. */
	static String listeConnectes() {
		ArrayList<InfosConnecte> l = new ArrayList<InfosConnecte>();
		for (Session s : connectes.values()) {
			l.add(s.utilisateur.infos);
		}
		return InfosConnecte.createFromText(l);
	}

	public static void main(String[] args) throws Exception {
		demarre();
		System.out.println("serveur: en attente sur le port " + Constantes.port);
		Thread.currentThread().join();
	}
}
