package cylenor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.Lobby;

/**
 * Client side of the lobby connection: one TLS socket to the server, a reader thread that splits
 * the incoming stream into framed commands, and a map where acknowledgements wait until a caller
 * collects them.
 */
public class ClientGlobal implements InterfaceServeur {
	// Informations utilisateurs, proviennent du login
	String host; // host du serveur

	Lobby lobby; // acces aux methodes du lobby
	Socket socket; // socket client serveur

	boolean connected; // indique si client est connecte au serveur
	/**
	 * Held for the whole of ouvrirConnexion so that two concurrent calls cannot both see connected
	 * as false and open two sockets.
	 */
	final Object connectionLock = new Object(); // utilise lors de la connexion
	/**
	 * Serialises envoiCommande so that the bytes of two commands written from different threads
	 * never interleave on the output stream.
	 */
	final Object sendLock = new Object(); // utilise lors d'envoi de messages au serveur

	InputStream input; // flux d'entree depuis le serveur
	OutputStream output; // flux de sortie vers le serveur

	/**
	 * Set by fermeConnexion before the socket is closed, so the IOException the reader thread then
	 * gets is not reported to the lobby as a lost connection.
	 */
	boolean closing; // indique si connexion en cours de fermeture

	String password; // mot de passe utilisateur
	String pseudo; // pseudo utilisateur
	String codeAuth; // code d'authentification renvoye par le serveur

	/**
	 * Filled by the reader thread when an ack command arrives and drained by attendreAcquittement
	 * on another thread, hence a concurrent map. An entry that nobody waits for stays until a
	 * later wait with the same id removes it.
	 */
	ConcurrentHashMap<String, String> responses; // reponses du serveur vers le client
	Traduction translation; // gestionnaire de traduction des messages et commandes recues

	ExecutorService executor;

	// Constructeur
	public ClientGlobal(Lobby lobby, String host, Traduction translation) {
		this.host = host;
		this.lobby = lobby;
		connected = false;
		closing = false;
		responses = new ConcurrentHashMap<String, String>();
		this.translation = translation;
		executor = Executors.newSingleThreadExecutor();
	}

	// Enregistre le pseudo utilisateur
	public void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}

	// Enregistre le mot de passe utilisateur
	public void setPassword(String password) {
		this.password = password;
	}

	// Enregistre le code de verification de connexion
	public void setCode_auth(String codeAuth) {
		this.codeAuth = codeAuth;
	}

	// Attends une reponse du serveur
	// secondes = nombre de seconde d'attente maximum
	public String attendreAcquittement(String ack_id, int secondes) {
		// Polls every 100 ms instead of blocking. With secondes = 2 the wait ends after about 2000
		// ms, so up to about 20 checks. secondes * 1000 is computed in int and only then widened
		// to long.
		String retour = "";

		long temps_courant = System.currentTimeMillis();
		long temps_finale = temps_courant + secondes * 1000;

		try {
			// Boucle jusqu'a ce que l'accuse reception soit arrive ou que le temps
			// imparti soit ecoule
			while (!responses.containsKey(ack_id) && temps_courant < temps_finale) {
				Thread.sleep(100);
				temps_courant = System.currentTimeMillis();
			}
			// Le résultat s'il y en a un
			retour = responses.get(ack_id);

			// Une reponse a ete recue
			if (retour != null) {
				// Vide le buffer d'acquittement
				responses.remove(ack_id);
			} else {
				// A timeout returns the failure message rather than null. Callers cannot tell a
				// timeout from a server reply that carries the same text.
				retour = Traduction.operationFailedMessage;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// If the sleep is interrupted, the catch leaves retour as the empty string and any stored
		// response stays in the map.
		return retour;
	}

	// Ouvrir la connexion au serveur
	public void ouvrirConnexion() throws ErreurReseau {
		// The check of connected happens under the lock, so a call made while already connected
		// does nothing and opens no second socket.
		synchronized (connectionLock) {
			if (!connected) {
				try {
					try {
						// On se met en SSl pour l'authentification
						TrustManagerFactory tmf = TrustManagerFactory
								.getInstance(TrustManagerFactory.getDefaultAlgorithm());
						KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
						// The trust store is read from a classpath resource loaded through
						// Fonctions' class. Only certificates it holds are trusted, and a missing
						// resource makes the load fail, which ends up as ErreurReseau.
						ks.load(Fonctions.class.getResourceAsStream("mySrvKeystore"), "password".toCharArray());
						tmf.init(ks);
						TrustManager[] trustManagers = tmf.getTrustManagers();
						SSLContext sslContext = SSLContext.getInstance("TLS");
						// A null key manager means the client sends no certificate. The null
						// SecureRandom lets the platform choose its default.
						sslContext.init(null, trustManagers, null);

						// Ouverture d'un Socket cote client
						socket = sslContext.getSocketFactory().createSocket(host, Constantes.port);
					} catch (Exception ex) {
						ex.printStackTrace();
						throw new ErreurReseau(ex.getMessage());
					}
					// Recuperer les flux d'entree et de sortie
					input = socket.getInputStream();
					output = socket.getOutputStream();
					// Set before the reader thread starts, so perteConnexion can reset it from
					// that thread at any point after this.
					connected = true;

					// Creer un thread de reception du serveur
					new Thread(new Runnable() {
						// Il s'agit de la methode qui sera executee
						// dans l'autre processus parallele
						// on spécifie comment fonctionne l'autre thread:
						public void run() {
							// One read returns at most maxPacketSize bytes. A command longer than
							// that, or one split across reads, is put back together in sb.
							byte[] buffer = new byte[ConstantesGlobal.maxPacketSize];
							int bytesRead = -1;
							String partialCommand = "";
							boolean partialStarted = false;

							StringBuffer sb = new StringBuffer("");

							try {
								// Tant qu'on peut lire sur le flux en entree
								while ((bytesRead = input.read(buffer)) != -1) {
									// Each chunk is decoded on its own. A multi-byte UTF-8
									// character split across two reads is not rebuilt and decodes
									// wrongly.
									partialCommand = new String(buffer, 0, bytesRead, Constantes.encoding);

									// Ajout de la commande partielle
									sb.append(partialCommand);
									if (partialStarted == false) {
										if (sb.toString().startsWith(Constantes.startMarker) == true) {
											partialStarted = true;
										}
									} else {
										// Ajout de la suite de commande
										sb.append(partialCommand);
									}

									int balise_pos = -1;
									// Reception des commandes

									while ((balise_pos = sb.toString().indexOf(Constantes.endMarker)) != -1) {
										// Traitement des commandes recues
										receptionCommande(
												sb.substring(0, balise_pos + Constantes.endMarker.length()));

										// Only the text after the end marker is kept, so a partial
										// frame carries over to the next read.
										sb = new StringBuffer(
												sb.substring(balise_pos + Constantes.endMarker.length()));
									}
									partialStarted = false;
								}
								// The server closed the connection (read returned -1).
								perteConnexion();
							} catch (IOException ex) {
								perteConnexion();
							}
						}
					}).start();
				} catch (Exception ex) {
					throw new ErreurReseau(ex.getMessage());
				}
			}
		}
	}

	// Fermer la connexion avec le serveur
	public void fermeConnexion() {
		try {
			this.closing = true;
			// shutdown lets already-queued tasks finish but refuses new ones. It is called before
			// the socket close so it runs even if the close fails.
			executor.shutdown();
			if (socket != null) {
				socket.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	// Fonction appelee si perte connexion
	public void perteConnexion() {
		connected = false;
		// Si perte non intentionnelle signaler au lobby l'erreur
		if (!closing) {
			this.lobby.perteConnexionGlobal();
		}
	}

	// Envoyer une commande au serveur
	public void envoiCommande(String commande, boolean rapide) {
		// Envoi de commande au serveur
		synchronized (this.sendLock) {
			try {
				String kept = null;
				String temps = "";
				if (rapide == true) {
					// Every command carries an ack delay tag: stringOneSecond when rapide is set,
					// stringTwoSecond otherwise.
					temps = Balises.createBalise(ConstantesGlobal.ackKey, ConstantesGlobal.stringOneSecond);
				} else {
					temps = Balises.createBalise(ConstantesGlobal.ackKey, ConstantesGlobal.stringTwoSecond);
				}

				// The delay tag is added inside the request tag, and the whole request is then
				// wrapped in the start and end markers the server uses to cut frames.
				commande += temps;

				// Balise ajoutee après
				commande = Constantes.startMarker
						+ Balises.createBalise(ConstantesGlobal.requestKey, commande) + Constantes.endMarker;

				this.output.write(commande.getBytes(Constantes.encoding));
				this.output.flush();
			} catch (Exception ex) {
				// Any send failure, including a null output before the first connection, is
				// treated as a lost connection.
				perteConnexion();
			}
		}
	}

	// Reception des commandes envoyees par le serveur
	public void receptionCommande(String commande) {
		try {
			// One frame may hold several request tags, and each is handled in turn. A missing or
			// malformed field throws, the stack trace is printed, and any remaining tags in that
			// frame are skipped.
			ArrayList<String> rootTag = Balises.getBalises(translation.decode(commande), ConstantesGlobal.requestKey);

			for (int num_iter = 0; num_iter < rootTag.size(); num_iter++) {
				String commandeRecu = rootTag.get(num_iter);

				// Recuperation de la commande
				ArrayList<String> commandType = Balises.getBalises(commandeRecu, ConstantesGlobal.commandKey);

				// Only the first command tag is used. The ifs below are not exclusive, so every
				// branch whose constant matches runs.
				String typeCommande = commandType.get(0);

				if (typeCommande.equals(ConstantesGlobal.sendIgnoreListCommand)) {
					// Récupération de la liste des ignores
					ArrayList<String> listeIgnoresTag = Balises.getBalises(commandeRecu, ConstantesGlobal.ignoreListKey);

					String listeIgnores = listeIgnoresTag.get(0);

					ArrayList<InfosIgnore> alIgnores = InfosIgnore.loadsFromText(listeIgnores);

					this.lobby.majListeIgnores(alIgnores);
				}

				// The same command sets both the auth code and the lobby auto key, from the same
				// authCodeKey value.
				if (typeCommande.equals(ConstantesGlobal.authCodeCommand)) {
					// Récupération du contenu
					ArrayList<String> codeTag = Balises.getBalises(commandeRecu, ConstantesGlobal.authCodeKey);

					String code = codeTag.get(0);

					codeAuth = code;

					this.lobby.enregistreCodeAuthentification(code);
				}

				if (typeCommande.equals(ConstantesGlobal.authCodeCommand)) {
					// Récupération du contenu
					ArrayList<String> codeTag = Balises.getBalises(commandeRecu, ConstantesGlobal.authCodeKey);

					String cleAuto = codeTag.get(0);

					this.lobby.setCleAuto(cleAuto);
				}
				if (typeCommande.equals(ConstantesGlobal.subscriptionLimitCommand)) {
					// Récupération du contenu
					ArrayList<String> typeLimitTag = Balises.getBalises(commandeRecu, ConstantesGlobal.limitTypeKey);
					ArrayList<String> valeurLimiTag = Balises.getBalises(commandeRecu, ConstantesGlobal.limitValueKey);

					int typeLimite = Integer.parseInt(typeLimitTag.get(0));
					String valeurLimite = valeurLimiTag.get(0);

					if (typeLimite == ConstantesGlobal.valueOne || typeLimite == ConstantesGlobal.valueTwo) {
						this.lobby.afficheErreurAbonnementRequis(typeLimite, valeurLimite);
					}

					if (typeLimite == ConstantesGlobal.valueThree) {
						this.lobby.affichagePubRequis();
					}
				}

				if (typeCommande.equals(ConstantesGlobal.banInfoCommand)) {
					// Récupération du contenu
					ArrayList<String> banTypeTag = Balises.getBalises(commandeRecu, ConstantesGlobal.banTypeKey);
					ArrayList<String> banReasonTag = Balises.getBalises(commandeRecu, ConstantesGlobal.banReasonKey);
					ArrayList<String> remainingDurationTag = Balises.getBalises(commandeRecu,
							ConstantesGlobal.banRemainingDurationKey);

					String type = banTypeTag.get(0);
					String reason = banReasonTag.get(0);
					long remainingDuration = Long.parseLong(remainingDurationTag.get(0));

					this.lobby.afficheInfoBan(type, remainingDuration, reason);
				}

				// Affiche la liste des bannis
				if (typeCommande.equals(ConstantesGlobal.banListCommand)) {

					// Récupération du contenu
					ArrayList<String> banListTag = Balises.getBalises(commandeRecu, ConstantesGlobal.banListKey);

					String listBan = banListTag.get(0);

					ArrayList<InfosBan> listBanned = InfosBan.loadsFromText(listBan);

					this.lobby.majListeBan(listBanned);
				}

				// Affiche les informations d'un bannissement
				if (typeCommande.equals(ConstantesGlobal.banInfoAdminCommand)) {
					// Récupération du contenu
					ArrayList<String> banListTag = Balises.getBalises(commandeRecu, ConstantesGlobal.banKey);

					String ban = banListTag.get(0);

					InfosBan banned = InfosBan.loadFromText(ban);

					this.lobby.afficheBanPanel(banned);
				}

				// Affiche la liste des avatars
				if (typeCommande.equals(ConstantesGlobal.avatarListCommand)) {
					this.lobby.majListeAvatars(commandeRecu);
				}

				// Recuperation de la liste des alertes recues
				if (typeCommande.equals(ConstantesGlobal.alertListCommand)) {
					// Récupération du contenu
					ArrayList<String> listeAlertesTag = Balises.getBalises(commandeRecu, ConstantesGlobal.alertListKey);

					String listeAlertes = listeAlertesTag.get(0);

					ArrayList<InfosAlerte> alAlerts = InfosAlerte.loadsFromText(listeAlertes);

					this.lobby.majListeALertes(alAlerts);
				}

				// Recuperation de la liste des surveilles
				if (typeCommande.equals(ConstantesGlobal.watchedListCommand)) {
					// Récupération du contenu
					ArrayList<String> listeSurveillesTag = Balises.getBalises(commandeRecu, ConstantesGlobal.watchListKey);

					String listeSurveilles = listeSurveillesTag.get(0);

					// Les surveilles ont le meme schema que les resultats de recherches
					ArrayList<InfosRecherche> alSurveilles = InfosRecherche.loadsFromText(listeSurveilles);

					this.lobby.majListeSurveilles(alSurveilles);
				}

				// Affiche le classement d'un joueur
				if (typeCommande.equals(ConstantesGlobal.sendRankingCommand)) {
					// Récupération de l'id correspondant au pseudo affiche
					ArrayList<String> idTag = Balises.getBalises(commandeRecu, ConstantesGlobal.connectionIdKey);

					int id = Integer.parseInt(idTag.get(0));

					// Récupération du pseudo
					ArrayList<String> passwordTag = Balises.getBalises(commandeRecu, ConstantesGlobal.passwordKey);

					// The pseudo is read from the passwordKey tag.
					String pseudo = passwordTag.get(0);

					// Récupération du classement
					ArrayList<String> rankingTag = Balises.getBalises(commandeRecu, ConstantesGlobal.rankingKey);

					String ranking = rankingTag.get(0);

					ArrayList<InfosClassement> infoClassement = InfosClassement.loadsFromText(ranking);
					this.lobby.afficheClassementJoueur(id, pseudo, infoClassement);
				}

				// profil d'un joueur
				if (typeCommande.equals(ConstantesGlobal.sendProfileCommand)) {
					// Récupération du profil du joueur
					ArrayList<String> idTag = Balises.getBalises(commandeRecu, ConstantesGlobal.connectionIdKey);

					String profile = idTag.get(0);

					InfosConnecte infoConnecte = InfosConnecte.loadFromText(profile);

					this.lobby.afficheProfilJoueur(infoConnecte);
				}

				// Affichage du nombre de joueurs connectes
				if (typeCommande.equals(ConstantesGlobal.connectedPlayersCommand)) {
					// Récupération du nombre de joueurs
					ArrayList<String> count_b = Balises.getBalises(commandeRecu, ConstantesGlobal.countParamKey);

					int count = Integer.parseInt(count_b.get(0));

					this.lobby.actualiseNbConnectes(count);
				}

				// Affichage des news
				if (typeCommande.equals(ConstantesGlobal.sendNewsCommand)) {
					// Récupération des news
					ArrayList<String> newsListTag = Balises.getBalises(commandeRecu, ConstantesGlobal.newsListKey);

					String newsList = newsListTag.get(0);

					ArrayList<InfosNews> newsArray = InfosNews.loadsFromText(newsList);

					this.lobby.majNews(newsArray);
				}

				// Reception des logs prives
				if (typeCommande.equals(ConstantesGlobal.sendPrivateLogsCommand)) {
					// Récupération du pseudo 1
					String pseudo1 = Balises.getValeurBalise(commandeRecu, ConstantesGlobal.password1Key);
					// Récupération du pseudo 2
					String pseudo2 = Balises.getValeurBalise(commandeRecu, ConstantesGlobal.password2Key);
					// Récupération de la date
					String date = Balises.getValeurBalise(commandeRecu, ConstantesGlobal.logDateKey);
					// Récupération des logs
					String logs = Balises.getValeurBalise(commandeRecu, ConstantesGlobal.logsKey);

					this.lobby.majLogsPrives(pseudo1, pseudo2, date, logs);
				}

				// Réception des logs publics
				if (typeCommande.equals(ConstantesGlobal.sendPublicLogsCommand)) {
					// Récupération de la salle
					String salle = Balises.getValeurBalise(commandeRecu, ConstantesGlobal.roomKey);
					// Récupération de l'heure de debut
					String heureDebut = Balises.getValeurBalise(commandeRecu, ConstantesGlobal.logStartHourKey);
					// Récupération de l'heure de fin
					String heureFin = Balises.getValeurBalise(commandeRecu, ConstantesGlobal.logEndHourKey);
					// Récupération de la date
					String date = Balises.getValeurBalise(commandeRecu, ConstantesGlobal.logDateKey);
					// Récupération des logs
					String logs = Balises.getValeurBalise(commandeRecu, ConstantesGlobal.logsKey);

					this.lobby.majLogsPublics(salle, date, heureDebut, heureFin, logs);
				}

				// Réception de la liste d'amis
				if (typeCommande.equals(ConstantesGlobal.sendFriendListCommand)) {
					// Récupération du contenu
					ArrayList<String> listeConnectesTag = Balises.getBalises(commandeRecu, ConstantesGlobal.friendListKey);

					String listeAmis = listeConnectesTag.get(0);

					ArrayList<InfosConnecte> alConnectes = InfosConnecte.loadsFromText(listeAmis);

					this.lobby.majListeAmis(alConnectes);
				}

				// Réception du résultat de recherche
				if (typeCommande.equals(ConstantesGlobal.searchUserResultCommand)) {
					// Récupération du contenu
					ArrayList<String> resultatRechercheTag = Balises.getBalises(commandeRecu, ConstantesGlobal.roomListKey);

					String resultatRecherche = resultatRechercheTag.get(0);

					ArrayList<InfosRecherche> alResultats = InfosRecherche.loadsFromText(resultatRecherche);

					this.lobby.majListeRecherche(alResultats);
				}

				// Réception de la liste des salles exclues
				if (typeCommande.equals(ConstantesGlobal.roomExcludedListCommand)) {
					// Récuperation de la version
					String versionTemp = Balises.getValeurBalise(commandeRecu, ConstantesGlobal.slot1Key);
					int versionRecue = Integer.parseInt(versionTemp);

					// Récupération du contenu
					String resultatRecherche = Balises.getValeurBalise(commandeRecu, ConstantesGlobal.roomListKey);

					ArrayList<InfosRecherche> alResultats = InfosRecherche.loadsFromText(resultatRecherche);

					this.lobby.gereExclusSalle(versionRecue, alResultats);
				}

				if (typeCommande.equals(ConstantesGlobal.expelFromRoomCommand)) {
					// Récuperation de la version
					String versionTemp = Balises.getValeurBalise(commandeRecu, ConstantesGlobal.slot1Key);
					int versionRecue = Integer.parseInt(versionTemp);

					// Going through parseInt first means a non-numeric value throws here before
					// the lobby is reached.
					this.lobby.expulseSalle(String.valueOf(versionRecue));
				}

				// Reception de la liste des parties en cours
				if (typeCommande.equals(ConstantesGlobal.gameListCommand)) {
					// Récupération du contenu
					ArrayList<String> gameListTag = Balises.getBalises(commandeRecu, ConstantesGlobal.gameListKey);

					String listeParties = gameListTag.get(0);

					this.lobby.majListePartie(ApercuPartie.loadsHmFromText(listeParties));
				}

				// Reception de la demande d'ouverture de salle
				if (typeCommande.equals(ConstantesGlobal.roomOpeningCommand)) {

					// Récupération des infosSalle
					ArrayList<String> infosSalleTag = Balises.getBalises(commandeRecu, ConstantesGlobal.roomDataKey);

					String infosSalle = infosSalleTag.get(0);

					final InfosSalle infos_s = InfosSalle.loadFromText(infosSalle);

					// Opening the room runs on its own thread so the reader thread keeps reading
					// while the lobby works.
					new Thread(new Runnable() {
						// Il s'agit de la methode qui sera executee
						// dans l'autre processus parallele
						// on spécifie comment fonctionne l'autre thread:
						public void run() {
							lobby.ouvertureSalle(infos_s);

						}
					}).start();
				}

				// Reception des options
				if (typeCommande.equals(ConstantesGlobal.sendOptionsCommand)) {
					this.lobby.options.loadProperties(commandeRecu);
					this.lobby.initFiltres();

				}

				// Reception des infos salle
				if (typeCommande.equals(ConstantesGlobal.sendRoomInfoCommand)) {

					// Récupération des infos de la salle
					ArrayList<String> infosSalleTag = Balises.getBalises(commandeRecu, ConstantesGlobal.roomDataKey);

					String infosSalle = infosSalleTag.get(0);

					final InfosSalle infos_s = InfosSalle.loadFromText(infosSalle);

					this.lobby.affichePanelInfoSalle(infos_s);
				}

				// Reception de la liste des salles ou l'utilisateur peut entrer
				if (typeCommande.equals(ConstantesGlobal.sendUserRoomListCommand)) {
					// Récupération des salles

					ArrayList<String> infosSalleTag = Balises.getBalises(commandeRecu, ConstantesGlobal.roomDataKey);

					String infosSalle = infosSalleTag.get(0);

					ArrayList<InfosSalle> infos_s = InfosSalle.loadsFromText(infosSalle);
					this.lobby.gererSalle(infos_s);
				}

				// resultat d'une recherche de salle privee
				if (typeCommande.equals(ConstantesGlobal.searchPrivateRoomResultCommand)) {
					// Récupération des salles
					ArrayList<String> infosSalleTag = Balises.getBalises(commandeRecu, ConstantesGlobal.roomListKey);
					String infosSalle = infosSalleTag.get(0);
					ArrayList<InfosSalle> infos_s = InfosSalle.loadsFromText(infosSalle);
					this.lobby.afficheChoixListeSallesPrivees(infos_s);
				}

				// resultat d'une recherche de salle publique
				if (typeCommande.equals(ConstantesGlobal.searchPublicRoomResultCommand)) {
					// Récupération des salles
					ArrayList<String> infosSalleTag = Balises.getBalises(commandeRecu, ConstantesGlobal.roomListKey);
					String infosSalle = infosSalleTag.get(0);
					ArrayList<InfosSalle> infos_s = InfosSalle.loadsFromText(infosSalle);
					this.lobby.afficheChoixListeSallesPubliques(infos_s);
				}

				// Reception d'une décision d'ajout de nouvelle partie a la liste des parties
				// en cours
				if (typeCommande.equals(ConstantesGlobal.addGameListCommand)) {
					// Récupération du contenu
					ArrayList<String> gameEntryTag = Balises.getBalises(commandeRecu, ConstantesGlobal.gameEntryKey);

					String partie = gameEntryTag.get(0);

					ApercuPartie infosPartie = ApercuPartie.loadFromText(partie);

					this.lobby.ajoutListePartie(infosPartie);

				}

				// Reception d'une décision de modification d'une partie a la liste des parties
				// en cours
				if (typeCommande.equals(ConstantesGlobal.modifyGameListCommand)) {
					// Récupération du contenu
					ArrayList<String> gameEntryTag = Balises.getBalises(commandeRecu, ConstantesGlobal.gameEntryKey);

					String partie = gameEntryTag.get(0);

					ApercuPartie infosPartie = ApercuPartie.loadFromText(partie);

					this.lobby.modifieListePartie(infosPartie);
				}

				// Reception d'une décision de suppression d'une partie a la liste des parties
				// en cours
				if (typeCommande.equals(ConstantesGlobal.deleteGameListCommand)) {

					// Récupération de l'identificateur de la partie (son numero)
					ArrayList<String> gameIdTag = Balises.getBalises(commandeRecu, ConstantesGlobal.gameIdKey);

					int idPartie = Integer.parseInt(gameIdTag.get(0));

					this.lobby.supprimeListePartie(idPartie);

				}

				// Reception des privileges
				if (typeCommande.equals(ConstantesGlobal.sendPrivilegesCommand)) {

					// Récupération de l'id correspondant au pseudo affiche
					ArrayList<String> idTag = Balises.getBalises(commandeRecu, ConstantesGlobal.connectionIdKey);

					int id = Integer.parseInt(idTag.get(0));

					// Date d'expiration
					ArrayList<String> expirationTag = Balises.getBalises(commandeRecu, ConstantesGlobal.expirationDateKey);

					long expirationDate = Long.parseLong(expirationTag.get(0));

					// Privillege admin
					ArrayList<String> adminTag = Balises.getBalises(commandeRecu, ConstantesGlobal.adminKey);

					String sadmin = adminTag.get(0);

					// Privillege moderrateur
					ArrayList<String> moderatorTag = Balises.getBalises(commandeRecu, ConstantesGlobal.moderatorKey);

					String smoderator = moderatorTag.get(0);

					// Privillege premium
					ArrayList<String> premiumTag = Balises.getBalises(commandeRecu, ConstantesGlobal.premiumKey);

					String spremium = premiumTag.get(0);

					// Privillege avatar
					ArrayList<String> avatarTag = Balises.getBalises(commandeRecu, ConstantesGlobal.avatarImageKey);

					String avatar = avatarTag.get(0);

					String newAvatar = Balises.getValeurBalise(commandeRecu, ConstantesGlobal.newAvatarKey);

					// Privillege avatar value
					ArrayList<String> avatarValueTag = Balises.getBalises(commandeRecu, ConstantesGlobal.avatarValueKey);

					int avatarValue = Integer.parseInt(avatarValueTag.get(0));

					this.lobby.majPrivileges(id, expirationDate, sadmin.equals("1"), smoderator.equals("1"),
							spremium.equals("1"), avatar, avatarValue, newAvatar);
				}

				// Reception d'un message destine a une salle publique
				if (typeCommande.equals(ConstantesGlobal.sendMessageCommand)) {
					// Récupération de la salle correspondante
					ArrayList<String> roomTag = Balises.getBalises(commandeRecu, ConstantesGlobal.roomKey);

					String room = roomTag.get(0);

					// Récupération du message
					ArrayList<String> messageTag = Balises.getBalises(commandeRecu, ConstantesGlobal.messageListKeyAlt);

					String messageList = messageTag.get(0);

					ArrayList<MessageTchat> messages = MessageTchat.loadsFromText(messageList);

					this.lobby.majMessages(room, messages);
				}

				// Reception d'un message prive
				if (typeCommande.equals(ConstantesGlobal.receivePrivateMessageCommand)) {

					// Récupération du message
					ArrayList<String> messageTag = Balises.getBalises(commandeRecu, ConstantesGlobal.messageListKeyAlt);

					String messageList = messageTag.get(0);

					// Récupération de l'expediteur
					ArrayList<String> senderTag = Balises.getBalises(commandeRecu, ConstantesGlobal.senderKey);

					int sender = Integer.parseInt(senderTag.get(0));

					// Destinataire
					String receiver = Balises.getBalises(commandeRecu, ConstantesGlobal.passwordKey).get(0);

					ArrayList<MessageTchat> messages = MessageTchat.loadsFromText(messageList);

					this.lobby.majMessagesPrives(messages, sender, receiver);
				}

				// Reception de la liste des connectes
				if (typeCommande.equals(ConstantesGlobal.connectedListCommand)) {
					// Récupération de la liste des connectes
					ArrayList<String> listeConnectesTag = Balises.getBalises(commandeRecu, ConstantesGlobal.connectedListKey);

					String listeConnectes = listeConnectesTag.get(0);

					this.lobby.majListeConnectes(InfosConnecte.loadsHmFromText(listeConnectes));
				}

				// Reception d'une information de connecte a ajouter
				if (typeCommande.equals(ConstantesGlobal.addConnectedInfoCommand)) {
					// Récupération du joueur a ajouter
					ArrayList<String> listeConnectesTag = Balises.getBalises(commandeRecu, ConstantesGlobal.connectedListKey);

					String connecte = listeConnectesTag.get(0);

					InfosConnecte infosConnecte = InfosConnecte.loadFromText(connecte);

					this.lobby.ajoutListeConnectes(infosConnecte);
				}

				// Reception d'une information de connecte modifie
				if (typeCommande.equals(ConstantesGlobal.modifyConnectedInfoCommand)) {
					// Récupération du joueur modifie
					ArrayList<String> listeConnectesTag = Balises.getBalises(commandeRecu, ConstantesGlobal.connectedListKey);

					String connecte = listeConnectesTag.get(0);

					InfosConnecte infosConnecte = InfosConnecte.loadFromText(connecte);

					this.lobby.modifieListeConnectes(infosConnecte);
				}

				// Reception d'une information de connecte a supprimer
				if (typeCommande.equals(ConstantesGlobal.deleteConnectedInfoCommand)) {
					// Récupération de l'identificateur du joueur a supprimer de la liste des
					// connectes
					ArrayList<String> idTag = Balises.getBalises(commandeRecu, ConstantesGlobal.connectionIdKey);

					int id = Integer.parseInt(idTag.get(0));

					// The lobby only gets the id to remove. The pseudo is left empty.
					this.lobby.supprimeListeConnectes(InfosConnecte.getDefaut(id, ""));
				}

				// Reception d'un message d'erreur
				if (typeCommande.equals(ConstantesGlobal.errorMessageCommand)) {
					// Récupération du type d'erreur provoque
					ArrayList<String> errorTypeTag = Balises.getBalises(commandeRecu, ConstantesGlobal.errorTypeKey);

					String errorType = errorTypeTag.get(0);

					// Récupération du message d'erreur
					ArrayList<String> errorMessageTag = Balises.getBalises(commandeRecu, ConstantesGlobal.errorMessageKey);

					String errorMessage = errorMessageTag.get(0);

					// The error message is read as a game number for types nine, eight and five.
					// Type ten decodes it through translation before use.
					if (errorType.equals(ConstantesGlobal.stringNine)) {
						// Fermeture de la fenetre de jeu non existante
						this.lobby.fermerPartie(Integer.parseInt(errorMessage));

						// Affichage du message d'erreur
						this.lobby.afficheErreur("La partie #" + errorMessage + " n'existe pas");
					}

					// Destinataire injoignable
					if (errorType.equals(ConstantesGlobal.stringEight)) {
						this.lobby.erreurDestInjoignable(Integer.parseInt(errorMessage));
					}

					// Destinataire banni
					if (errorType.equals(ConstantesGlobal.stringFive)) {
						this.lobby.erreurDestBanni(Integer.parseInt(errorMessage));
					}

					// Duplication de connexion
					if (errorType.equals(ConstantesGlobal.stringThree)) {
						this.lobby.erreurConnexion(
								"Une autre connexion au serveur a été ouverte avec ce compte. Cette connexion a été interrompue.");
					}

					// Erreur de jeu
					if (errorType.equals(ConstantesGlobal.stringTen)) {
						// Récupération de l'identificateur de la partie
						ArrayList<String> gameIdTag = Balises.getBalises(commandeRecu, ConstantesGlobal.gameIdKey);

						int idPartie = Integer.parseInt(gameIdTag.get(0));

						this.lobby.majErreurJeu(idPartie, translation.decode(errorMessage));
					}

					// Maintenance
					if (errorType.equals(ConstantesGlobal.stringFourteen)) {
						// Préviens l'utilisateur de la maintenance
						this.lobby.afficheInfoMaintenance(errorMessage);
					}
				}

				// Réception du numéro interne d'une partie par alternative
				if (typeCommande.equals(ConstantesGlobal.searchGameNumberAltCommand)) {
					// Récupération numéro de la partie
					ArrayList<String> numeroPartieTag = Balises.getBalises(commandeRecu, ConstantesGlobal.gameIdKey);

					int numero = Integer.parseInt(numeroPartieTag.get(0));

					// Type du joueur ( 0 spectateur, 1 joueur )
					ArrayList<String> typeJoueurTag = Balises.getBalises(commandeRecu, ConstantesGlobal.playerTypeKey);

					String typeJoueur = typeJoueurTag.get(0);

					this.lobby.ouvrirPartie(typeJoueur, numero);

				}

				// Reception des instances d'un joueur
				if (typeCommande.equals(ConstantesGlobal.recoverInstanceCommand)) {
					// Récupération numéro de la partie
					ArrayList<String> numeroPartieTag = Balises.getBalises(commandeRecu, ConstantesGlobal.gameIdKey);

					int gameId = Integer.parseInt(numeroPartieTag.get(0));

					// Type du joueur ( 0 spectateur, 1 joueur )
					ArrayList<String> typeJoueurTag = Balises.getBalises(commandeRecu, ConstantesGlobal.playerTypeKey);

					String sInstance = typeJoueurTag.get(0);

					// Récupération de l'instance
					ArrayList<String> instancetag = Balises.getBalises(commandeRecu, ConstantesGlobal.instanceKey);

					String instance = instancetag.get(0);

					this.lobby.majInstanceJeu(gameId, sInstance, instance);

				}

				// Montrer le coup joue
				if (typeCommande.equals(ConstantesGlobal.showMoveCommand)) {
					// Récupération numéro de la partie
					ArrayList<String> numeroPartieTag = Balises.getBalises(commandeRecu, ConstantesGlobal.gameIdKey);

					int gameId = Integer.parseInt(numeroPartieTag.get(0));

					// Récupération de la carte jouee
					ArrayList<String> movecardTag = Balises.getBalises(commandeRecu, ConstantesGlobal.moveCardKey);

					String move = movecardTag.get(0);

					this.lobby.montrerCoup(gameId, move);

				}

				// Recuperation de partie annulee
				if (typeCommande.equals(ConstantesGlobal.cancelGameCommand)) {
					// Récupération du numéros de la partie
					ArrayList<String> numeroPartieTag = Balises.getBalises(commandeRecu, ConstantesGlobal.gameIdKey);

					int numero = Integer.parseInt(numeroPartieTag.get(0));

					this.lobby.fermerPartie(numero);

					DialogPane.showMessageDialog(null, "Information", "La partie " + numero + " a été annulée");
				}

				// Réception d'un numéro d'erreur qu'il faudra gérer dans la partie
				if (typeCommande.equals(ConstantesGlobal.errorMessageCommand)) {
					// Récupération du type d'erreur provoque
					ArrayList<String> errorTypeTag = Balises.getBalises(commandeRecu, ConstantesGlobal.errorTypeKey);

					String errorType = errorTypeTag.get(0);

					// Récupération du message d'erreur
					ArrayList<String> errorMessageTag = Balises.getBalises(commandeRecu, ConstantesGlobal.errorMessageKey);

					String errorMessage = errorMessageTag.get(0);

					// Erreur de jeu
					if (errorType.equals(ConstantesGlobal.stringEleven)) {
						// Récupération de l'identificateur de la partie
						ArrayList<String> gameIdTag = Balises.getBalises(commandeRecu, ConstantesGlobal.gameIdKey);

						int idPartie = Integer.parseInt(gameIdTag.get(0));

						this.lobby.majErreurJeu(idPartie, errorMessage);
					}

					// Erreur de validation de jeu
					if (errorType.equals(ConstantesGlobal.stringTwelve)) {
						// Récupération de l'identificateur de la partie
						ArrayList<String> gameIdTag = Balises.getBalises(commandeRecu, ConstantesGlobal.gameIdKey);

						int idPartie = Integer.parseInt(gameIdTag.get(0));

						this.lobby.majErreurValidationJeu(idPartie, errorMessage);
					}

				}

				// Stores the answer under its ack id for attendreAcquittement. A second ack with
				// the same id before it is collected replaces the first.
				if (typeCommande.equals(ConstantesGlobal.ackMessageCommand)) {
					// Récupération de l'identifiant de l'accuse
					ArrayList<String> ackTypeTag = Balises.getBalises(commandeRecu, ConstantesGlobal.ackTypeKey);

					String ack_id = ackTypeTag.get(0);

					// Récupération de la reponse de l'accuse
					ArrayList<String> ackErrorTag = Balises.getBalises(commandeRecu, ConstantesGlobal.ackErrorKey);

					String ack_reponse = ackErrorTag.get(0);
					responses.put(ack_id, ack_reponse);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Envoie la commande de login
	public void authentification() {
		// Uses whatever pseudo, password and codeAuth are set at the moment of the call. It is
		// sent as a fast command.
		String commande = ConstantesGlobal.authentification(password, pseudo, codeAuth);

		envoiCommande(commande, true);
	}

}
