package cylenor.ihm.lobby;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import cylenor.ApercuPartie;
import cylenor.Balises;
import cylenor.BibliothequeSons;
import cylenor.BrowserControl;
import cylenor.ClientGlobal;
import cylenor.ConstantesGlobal;
import cylenor.ErreurReseau;
import cylenor.FiltrePartie;
import cylenor.Fonctions;
import cylenor.InfosAlerte;
import cylenor.InfosBan;
import cylenor.InfosClassement;
import cylenor.InfosConnecte;
import cylenor.InfosIgnore;
import cylenor.InfosNews;
import cylenor.InfosRecherche;
import cylenor.InfosSalle;
import cylenor.MessageTchat;
import cylenor.Options;
import cylenor.PanelChat;
import cylenor.PanelListeConnectes;
import cylenor.PanelListeSurveilles;
import cylenor.Theme;
import cylenor.ThemeManager;
import cylenor.Traduction;
import cylenor.ihm.MessagePrive;
import cylenor.ihm.OngletsFenetrePrive;

/**
 * Fenetre principale du lobby : elle ouvre la connexion au serveur, recoit ses commandes
 * (par ClientGlobal) et ouvre les fenetres du lobby et les parties.
 */
public class Lobby extends JFrame {

	// ---------------------------------------------------------------- statiques

	/** Vrai si la classe cylenor.java16.Utilities peut etre chargee. */
	public static boolean java16Disponible;
	/** Page d'inscription et page de mot de passe perdu, sur la machine du serveur. */
	public static String inscriptionUrl = "http://localhost/inscription.html";
	public static String motDePasseOublieUrl = "http://localhost/motdepasse.html";
	/** Version du client. */
	public static String idVersion = "1.0";
	/** Couleur des jetons oranges (verts par defaut) quand l'affichage daltonien est choisi. */
	public static Color couleurDaltonien = new Color(255, 128, 0);

	/** Icones des smileys, le premier sert d'icone au bouton des smileys. */
	public static ImageIcon[] iconesSmileys;
	static String[] codesSmileys = { ":)", ":D", ":P", ":S", ":Oo" };
	static String[] fichiersSmileys = { "sourire", "rire", "langue", "perplexe", "etonne" };
	private static Hashtable<String, ImageIcon> listeSmileys;

	// Drapeaux de mise au point : false donne le fonctionnement normal.
	public static boolean bascule = false;
	public static boolean basculeDebogage = false;
	public static boolean basculeDebug = false;
	public static boolean basculerDrapeau = false;
	public static boolean basculerModeDebug = false;
	public static boolean controleActif = false;
	public static boolean Ec = false;
	public static boolean inverserBoucle = false;
	public static boolean inverserModeDebogage = false;
	public static boolean toggleFlag = false;
	public static boolean noParentFrame = false;

	// ---------------------------------------------------------------- etat

	/** Machine du serveur de jeu. */
	String hote;
	public ClientGlobal connexion;
	public Traduction traduction;
	public Options options;
	public BrowserControl browser;

	public int idLogin = -1;
	public String pseudo;
	public String loginPasswordMd5;
	public String authCode = "";

	public final Object verrouConnectes = new Object();
	public HashMap<Integer, InfosConnecte> connectes = new HashMap<Integer, InfosConnecte>();
	ArrayList<InfosIgnore> listeIgnores = new ArrayList<InfosIgnore>();
	public Map<Integer, Partie> parties = new HashMap<Integer, Partie>();
	public ArrayList<FiltrePartie> filtresPerso = new ArrayList<FiltrePartie>();
	public ArrayList<String> motsListeNoire = new ArrayList<String>();

	public JFrame fenetreActive;
	public Onglets mainTabs;
	public PartiesOnglets gameTabsFrame;
	public Object gameWindow;
	public Fenetre fenetreAjout;
	public boolean highlightWatched;
	public PanelListeSurveilles panelListeSurveilles;

	PanelListeConnectes panelListeConnectes;
	boolean ouvert = false;
	int nbConnectes;

	// ---------------------------------------------------------------- demarrage

	public static void main(String[] args) {
		final String hote = args.length > 0 ? args[0] : "localhost";
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new Lobby(hote);
			}
		});
	}

	public Lobby(String hote) {
		this.hote = hote;
		try {
			Class.forName("cylenor.java16.Utilities");
			java16Disponible = true;
		} catch (Throwable t) {
			java16Disponible = false;
		}
		traduction = new Traduction();
		options = new Options(this);
		browser = new BrowserControl(this);
		setTitle("cylenor");
		setIconImage(Fonctions.getImage("images/icones/ico64.png"));
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				deconnexion();
			}
		});
		new PanelConnexion(this);
	}

	/** Icones des smileys par code, construites depuis leurs URL. */
	public static synchronized Hashtable<String, ImageIcon> getListeSmileys() {
		if (listeSmileys == null) {
			listeSmileys = new Hashtable<String, ImageIcon>();
			iconesSmileys = new ImageIcon[codesSmileys.length];
			for (int i = 0; i < codesSmileys.length; i++) {
				iconesSmileys[i] = Fonctions.getImageIcon("images/smileys/" + fichiersSmileys[i] + ".gif");
				listeSmileys.put(codesSmileys[i], iconesSmileys[i]);
			}
		}
		return listeSmileys;
	}

	/** Codes des smileys dans l'ordre du choix. */
	public static String[] liste_codes() {
		getListeSmileys();
		return codesSmileys;
	}

	// ---------------------------------------------------------------- connexion

	public void ouvertureConnexion() {
		connexion = new ClientGlobal(this, hote, traduction);
		try {
			connexion.ouvrirConnexion();
		} catch (ErreurReseau e) {
			DialogPane.showMessageDialog(null, traduction.getTraduction(Traduction.errorTitle),
					traduction.getTraduction(Traduction.serverConnectionError), DialogPane.NON_MODAL);
		}
	}

	public void fermetureConnexion() {
		connexion.fermeConnexion();
	}

	/** Affiche la fenetre du lobby apres l'authentification. */
	public void ouverture() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (ouvert) {
					return;
				}
				ouvert = true;
				construitFenetre();
				setVisible(true);
				inactivite.start();
				ouvreSalleDefaut();
			}
		});
	}

	void construitFenetre() {
		majTitre();
		getContentPane().setLayout(new BorderLayout());
		mainTabs = new Onglets(this);
		getContentPane().add(mainTabs, BorderLayout.CENTER);
		mainTabs.ajoutOnglet(0, "Parties", panelParties(), false, null, null, null, 1, null, null, true);
		panelListeConnectes = new PanelListeConnectes(this);
		construitFenetresJoueurs();
		setJMenuBar(construitMenu());
		Dimension ecran = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(Math.min(1000, ecran.width), Math.min(700, ecran.height));
		setLocationRelativeTo(null);
	}

	JMenuBar construitMenu() {
		JMenuBar barre = new JMenuBar();
		JMenu menu = new JMenu(traduction.getTraduction(Traduction.menuLabel));
		for (JMenuItem entree : entreesParties()) {
			menu.add(entree);
		}
		ajoutMenuOptions(menu);
		menu.add(item(Traduction.quitLabel, new Runnable() {
			public void run() {
				deconnexion();
			}
		}));
		barre.add(menu);
		JMenu fenetres = new JMenu(traduction.getTraduction(Traduction.windowsLabel));
		fenetres.add(item(Traduction.onlineUsersTitle, new Runnable() {
			public void run() {
				panelListeConnectes.ouvrirFenetre();
			}
		}));
		ajouteMenusJoueurs(menu, fenetres);
		barre.add(fenetres);
		barre.add(construitMenuSalles());
		barre.add(construitMenuModeration());
		return barre;
	}

	JMenuItem item(String cle, final Runnable action) {
		return itemTexte(traduction.getTraduction(cle), null, action);
	}

	/** Fermeture du lobby : deconnexion du serveur et fin du programme. */
	public void deconnexion() {
		if (connexion != null) {
			connexion.envoiCommande(ConstantesGlobal.deconnexion(), true);
			connexion.fermeConnexion();
		}
		inactivite.stop();
		dispose();
		System.exit(0);
	}

	public void affichagePubRequis() {
		DialogPane.showMessageDialog(this, traduction.getTraduction(Traduction.errorTitle),
				traduction.getTraduction(Traduction.unusedCodeMessage), DialogPane.NON_MODAL);
	}

	public void enregistreCodeAuthentification(String code) {
		authCode = code;
	}

	public void setCleAuto(String cle) {
		authCode = cle;
	}

	/** Connexion perdue sans l'avoir demande (serveur arrete...). */
	public void perteConnexionGlobal() {
		DialogPane.showMessageDialog(ouvert ? this : null, traduction.getTraduction(Traduction.errorTitle),
				traduction.getTraduction(Traduction.serverConnectionError), DialogPane.NON_MODAL);
	}

	public void erreurConnexion(String msg) {
		DialogPane.showMessageDialog(ouvert ? this : null, traduction.getTraduction(Traduction.errorTitle), msg,
				DialogPane.NON_MODAL);
		connexion.fermeConnexion();
	}

	public void afficheErreur(String msg) {
		DialogPane.showMessageDialog(this, "Erreur", msg, DialogPane.NON_MODAL);
	}

	public Theme getTheme() {
		return ThemeManager.theme;
	}

	public void afficheErreurAbonnementRequis(int type, String valeur) {
		DialogPane.showMessageDialog(this, traduction.getTraduction(Traduction.errorTitle), valeur,
				DialogPane.NON_MODAL);
	}

	public void afficheInfoMaintenance(String msg) {
		DialogPane.showMessageDialog(ouvert ? this : null, traduction.getTraduction(Traduction.errorTitle), msg,
				DialogPane.NON_MODAL);
	}

	// ---------------------------------------------------------------- joueurs connectes

	/** Amis de l'utilisateur (env_liste_ami) ; le statut 0 veut dire hors ligne. */
	ArrayList<InfosConnecte> listeAmis = new ArrayList<InfosConnecte>();
	ListeAmis fenetreAmis;

	/** Fenetres des joueurs (recherche, amis), construites avec la fenetre du lobby. */
	void construitFenetresJoueurs() {
		fenetreAjout = new RechercherJoueur(this);
		fenetreAmis = new ListeAmis(this);
		fenetreAmis.setLocationRelativeTo(this);
		rafraichitAmis();
		// la liste des connectes a pu arriver avant le panneau, qui ne se remplit pas sur le fil Swing
		new Thread(new Runnable() {
			public void run() {
				panelListeConnectes.majListeConnectes();
			}
		}).start();
	}

	/** Entrees des joueurs dans les menus du lobby. */
	void ajouteMenusJoueurs(JMenu menu, JMenu fenetres) {
		menu.insert(item(Traduction.searchPlayerLabel, new Runnable() {
			public void run() {
				fenetreAjout.ouvrirFenetre();
			}
		}), 0);
		fenetres.add(item(Traduction.friendsListLabel, new Runnable() {
			public void run() {
				fenetreAmis.ouvrirFenetre();
			}
		}));
	}

	public void majListeConnectes(HashMap<Integer, InfosConnecte> liste) {
		synchronized (verrouConnectes) {
			connectes = liste;
		}
		majConnectes();
		rafraichitAmis();
	}

	public void ajoutListeConnectes(InfosConnecte infos) {
		synchronized (verrouConnectes) {
			connectes.put(infos.getId_client(), infos);
		}
		majConnectes();
		if (estAmi(infos.getId_client())) {
			rafraichitAmis();
			if ("O".equals(options.get(Options.soundFriendConnected))) {
				BibliothequeSons.sonAmiConnecte();
			}
			if ("O".equals(options.get(Options.notifyFriendConnected))) {
				afficheAlertePopup(Fonctions.getImageIcon("images/icones/online_man.png"), infos.getPseudo(),
						infos.getPseudo() + traduction.getTraduction(Traduction.connectedSuffix), null);
			}
		}
	}

	public void modifieListeConnectes(InfosConnecte infos) {
		synchronized (verrouConnectes) {
			connectes.put(infos.getId_client(), infos);
		}
		majConnectes();
		if (estAmi(infos.getId_client())) {
			rafraichitAmis();
		}
	}

	/** Recoit seulement l'identifiant (pseudo vide). */
	public void supprimeListeConnectes(InfosConnecte infos) {
		InfosConnecte parti;
		synchronized (verrouConnectes) {
			parti = connectes.remove(infos.getId_client());
		}
		majConnectes();
		if (estAmi(infos.getId_client())) {
			rafraichitAmis();
			if ("O".equals(options.get(Options.soundFriendDisconnected))) {
				BibliothequeSons.sonAmiDeconnecte();
			}
			if (parti != null && "O".equals(options.get(Options.notifyFriendDisconnected))) {
				afficheAlertePopup(Fonctions.getImageIcon("images/icones/offline_man.png"), parti.getPseudo(),
						parti.getPseudo() + traduction.getTraduction(Traduction.disconnectedSuffix), null);
			}
		}
	}

	/** Redessine la liste des connectes (hors du fil Swing : elle attend ce fil). */
	void majConnectes() {
		if (panelListeConnectes != null) {
			panelListeConnectes.majListeConnectes();
		}
		// la completion des pseudos (TAB) des tchats des salles cherche dans cette liste, qu'elle ne fait que lire
		ArrayList<InfosConnecte> liste;
		synchronized (verrouConnectes) {
			liste = new ArrayList<InfosConnecte>(connectes.values());
		}
		for (PanelChat chat : sallesTchat.values()) {
			chat.majListeConnectesInfos(liste);
		}
	}

	public InfosConnecte getInfoConnecte(int idClient) {
		synchronized (verrouConnectes) {
			InfosConnecte infos = connectes.get(idClient);
			return infos != null ? infos : InfosConnecte.getDefaut(idClient, "");
		}
	}

	/** Le nombre de joueurs connectes s'affiche dans le titre du lobby. */
	public void actualiseNbConnectes(int nb) {
		nbConnectes = nb;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				majTitre();
			}
		});
	}

	void majTitre() {
		setTitle("cylenor - " + pseudo + " (" + nbConnectes + " connectés)");
	}

	public void majListeIgnores(ArrayList<InfosIgnore> liste) {
		listeIgnores = liste;
		majConnectes();
	}

	public boolean estIgnore(int idClient) {
		for (InfosIgnore ignore : listeIgnores) {
			if (ignore.getId_client() == idClient) {
				return true;
			}
		}
		return false;
	}

	public boolean estAmi(int idClient) {
		for (InfosConnecte ami : listeAmis) {
			if (ami.getId_client() == idClient) {
				return true;
			}
		}
		return false;
	}

	/** Une action du menu qui envoie cette commande au serveur. */
	Runnable envoi(final String commande) {
		return new Runnable() {
			public void run() {
				connexion.envoiCommande(commande, false);
			}
		};
	}

	/** Une action du menu qui envoie cette commande au serveur si l'utilisateur confirme. */
	Runnable envoiConfirme(final String question, final String commande) {
		return new Runnable() {
			public void run() {
				if (DialogPane.showConfirmDialog(Lobby.this, traduction.getTraduction(Traduction.confirmationTitle),
						traduction.getTraduction(question)) == DialogPane.RESULT_YES) {
					connexion.envoiCommande(commande, false);
				}
			}
		};
	}

	/**
	 * Le menu d'un joueur (clic droit dans les listes, les parties...). Chaque partie ajoute ses
	 * entrees a la suite, avec item(cle, action).
	 */
	public JPopupMenu contextMenuJoueur(InfosConnecte infos) {
		final int id = infos.getId_client();
		final String pseudoJoueur = infos.getPseudo();
		JPopupMenu menu = new JPopupMenu(pseudoJoueur);
		boolean autre = id != idLogin;
		if (autre) {
			menu.add(item(Traduction.sendPrivateMessageLabel, new Runnable() {
				public void run() {
					MessagePrive conversation = ouvrirConversation(id, pseudoJoueur);
					synchronized (verrouConnectes) {
						if (!connectes.containsKey(id)) {
							conversation.afficheInfo(pseudoJoueur + traduction.getTraduction(Traduction.notConnectedWarning));
						}
					}
				}
			}));
		}
		menu.add(item(Traduction.profileLabel, envoi(ConstantesGlobal.demande_profil(id))));
		menu.add(item(Traduction.rankingLabel, envoi(ConstantesGlobal.demande_classement(id))));
		if (autre) {
			if (estAmi(id)) {
				menu.add(item(Traduction.removeFriendLabel, envoi(ConstantesGlobal.enleve_ami(id))));
			} else {
				menu.add(item(Traduction.addFriendLabel, envoi(ConstantesGlobal.ajout_ami(id))));
			}
			if (estIgnore(id)) {
				menu.add(item(Traduction.authorizeLabel,
						envoiConfirme(Traduction.unignoreQuestion, ConstantesGlobal.enleve_ignore(id))));
			} else {
				menu.add(item(Traduction.ignoreLabel,
						envoiConfirme(Traduction.ignoreQuestion, ConstantesGlobal.ajout_ignore(id))));
			}
		}
		ajouteMenuExclusSalle(menu, infos);
		ajouteEntreesModeration(menu, id, pseudoJoueur);
		return menu;
	}

	/** Texte du statut d'un joueur. */
	String texteStatut(int statut) {
		if (statut == InfosConnecte.statut_occupe) {
			return traduction.getTraduction(Traduction.busyStatus);
		}
		if (statut == InfosConnecte.statut_absent) {
			return traduction.getTraduction(Traduction.awayStatus);
		}
		return traduction.getTraduction(statut == InfosConnecte.statut_aucun ? Traduction.offlineStatus
				: Traduction.onlineStatus);
	}

	/** Apres l'intervalle sans clavier ni souris, le joueur passe absent. */
	final InactivityListener inactivite = new InactivityListener(new Runnable() {
		public void run() {
			connexion.envoiCommande(ConstantesGlobal.setStatutConnecte(InfosConnecte.statut_absent), false);
			Toolkit.getDefaultToolkit().addAWTEventListener(retour, InactivityListener.DEFAULT_EVENTS);
		}
	});

	/** Au premier evenement clavier ou souris suivant, il redevient libre et l'attente reprend. */
	final java.awt.event.AWTEventListener retour = new java.awt.event.AWTEventListener() {
		public void eventDispatched(java.awt.AWTEvent e) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(this);
			connexion.envoiCommande(ConstantesGlobal.setStatutConnecte(InfosConnecte.statut_libre), false);
			inactivite.start();
		}
	};

	/** Ouvre une fenetre du lobby avec ce contenu. */
	void ouvreFenetre(String titre, JComponent contenu, int largeur, int hauteur) {
		FenetrePerso fenetre = new FenetrePerso(titre, contenu);
		fenetre.setSize(largeur, hauteur);
		fenetre.setLocationRelativeTo(this);
		fenetre.setVisible(true);
	}

	public void afficheProfilJoueur(final InfosConnecte infos) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JPanel panel = new JPanel(new GridLayout(0, 2, 10, 4));
				panel.setName("profil_joueur");
				panel.setOpaque(false);
				panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
				int sexe = infos.getSexe();
				long inscription = infos.getDate_inscription();
				String[] lignes = { "Pseudo", infos.getPseudo(), "Statut", texteStatut(infos.getStatut()), "Âge",
						infos.getAge(), "Sexe",
						sexe == InfosConnecte.sexe_homme ? "Homme" : sexe == InfosConnecte.sexe_femme ? "Femme" : "--",
						"Localisation", infos.getLocalisation(), "Inscription",
						inscription > 0 ? DateFormat.getDateInstance().format(new Date(inscription)) : "--" };
				for (String texte : lignes) {
					panel.add(new JLabel(texte));
				}
				ouvreFenetre(traduction.getTraduction(Traduction.profileLabel) + " - " + infos.getPseudo(), panel, 300,
						230);
			}
		});
	}

	/** Le classement d'un joueur : une ligne par element (nom puis ses 13 valeurs). */
	public void afficheClassementJoueur(int id, final String pseudo, final ArrayList<InfosClassement> classement) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String[] colonnes = new String[14];
				colonnes[0] = traduction.getTraduction(Traduction.gameLabel);
				for (int i = 1; i < colonnes.length; i++) {
					colonnes[i] = String.valueOf(i);
				}
				DefaultTableModel modele = new DefaultTableModel(colonnes, 0) {
					@Override
					public boolean isCellEditable(int ligne, int colonne) {
						return false;
					}
				};
				for (InfosClassement c : classement) {
					modele.addRow(new Object[] { c.pseudo, c.valeur1, c.valeur2, c.valeur3, c.valeur4, c.valeur5,
							c.valeur6, c.valeur7, c.valeur8, c.valeur9, c.valeur10, c.valeur11, c.valeur12, c.valeur13 });
				}
				JTable table = new JTable(modele);
				table.setName("classement_joueur");
				table.getColumnModel().getColumn(0).setPreferredWidth(150);
				ouvreFenetre(traduction.getTraduction(Traduction.rankingLabel) + " - " + pseudo, new JScrollPane(table),
						650, 200);
			}
		});
	}

	public void majListeAmis(ArrayList<InfosConnecte> liste) {
		listeAmis = liste;
		rafraichitAmis();
	}

	/** Redessine la liste d'amis (les amis en ligne sont pris dans la liste des connectes). */
	void rafraichitAmis() {
		final ArrayList<InfosConnecte> liste = listeAmis;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (fenetreAmis != null) {
					fenetreAmis.majInfosConnectes(liste);
				}
			}
		});
	}

	public void majListeRecherche(final ArrayList<InfosRecherche> liste) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((RechercherJoueur) fenetreAjout).majListe(liste);
			}
		});
	}

	/** Vrai si le joueur est dans une partie lancee ou en cours de la liste des parties. */
	public boolean enTrainDeJouer(String pseudo, ArrayList<Integer> idsParties) {
		for (Integer id : idsParties) {
			ApercuPartie partie = apercusParties.get(id);
			if (partie != null && (partie.getStatut_partie() == ApercuPartie.statutLancee
					|| partie.getStatut_partie() == ApercuPartie.statutEnCours)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- salles et tchat

	public void appelOuvertureSalle(int idSalle) {
		connexion.envoiCommande(ConstantesGlobal.demande_ouverture_salle(idSalle), false);
	}

	/** Tchats des salles ouvertes, par identifiant de salle (l'onglet de mainTabs a le meme). */
	HashMap<String, PanelChat> sallesTchat = new HashMap<String, PanelChat>();
	/** Les salles ouvertes, par identifiant, telles que le serveur les a envoyees. */
	HashMap<String, InfosSalle> sallesOuvertes = new HashMap<String, InfosSalle>();
	PanelListeSalles listeSallesPubliques;
	PanelListeSalles listeSallesPrivees;

	/** Menu des salles : les salles generales et celles des utilisateurs. */
	JMenu construitMenuSalles() {
		JMenu salles = new JMenu(traduction.getTraduction(Traduction.roomsLabel));
		salles.add(item(Traduction.generalRoomsLabel, new Runnable() {
			public void run() {
				connexion.envoiCommande(ConstantesGlobal.demande_salles_publiques(), false);
			}
		}));
		salles.add(item(Traduction.userRoomsLabel, new Runnable() {
			public void run() {
				connexion.envoiCommande(ConstantesGlobal.demande_liste_salle_privees(), false);
			}
		}));
		ajouteMenuGestionSalles(salles);
		return salles;
	}

	/** A l'ouverture du lobby : la salle choisie pour le demarrage (option salle_defaut). */
	void ouvreSalleDefaut() {
		appelOuvertureSalle(Integer.parseInt(options.get(Options.defaultRoom)));
	}

	/**
	 * Ouvre le tchat de la salle dans un onglet de mainTabs (id de l'onglet = id de la salle),
	 * sous son message d'accueil. Si elle est deja ouverte, son onglet est choisi.
	 */
	public void ouvertureSalle(final InfosSalle salle) {
		final int id = salle.getId_salle();
		final String cle = String.valueOf(id);
		if (sallesOuvertes.containsKey(cle)) {
			mainTabs.ouvrirOnglet(id);
			return;
		}
		// une salle a mot de passe arrive sans lui (sauf au proprietaire) : le mot de passe tape est
		// envoye au serveur, qui la renvoie ouverte s'il est bon
		if (!salle.getMdp().equals("") && salle.getId_proprietaire() != idLogin) {
			String mdp = DialogPane.showInputDialog(this, salle.getNom_salle(),
					traduction.getTraduction(Traduction.passwordRequiredLabel));
			if (mdp != null) {
				connexion.envoiCommande(ConstantesGlobal.demande_ouverture_salle(id)
						+ Balises.createBalise(ConstantesGlobal.slot5Key, mdp), true);
				String retour = connexion.attendreAcquittement(ConstantesGlobal.requestRoomOpeningCommand, 10);
				if (retour != null && !retour.equals("")) {
					DialogPane.showMessageDialog(this, traduction.getTraduction(Traduction.errorTitle),
							traduction.getTraduction(retour), DialogPane.NON_MODAL);
				}
			}
			return;
		}
		final PanelChat chat;
		synchronized (sallesOuvertes) {
			if (sallesOuvertes.containsKey(cle)) {
				mainTabs.ouvrirOnglet(id);
				return;
			}
			// la connexion a la salle est demandee par PanelChat, qui construit ses composants ensuite
			chat = new PanelChat(this, cle);
			sallesOuvertes.put(cle, salle);
		}
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JPanel panel = new JPanel(new BorderLayout(0, 5));
					panel.setOpaque(false);
					HtmlRenderer accueil = new HtmlRenderer(Lobby.this, salle.getMessage_accueil());
					accueil.setName("accueil_salle");
					JScrollPane defilement = new JScrollPane(accueil);
					defilement.setPreferredSize(new Dimension(100, 90));
					panel.add(defilement, BorderLayout.NORTH);
					panel.add(chat, BorderLayout.CENTER);
					mainTabs.ajoutOnglet(id, salle.getNom_salle(), panel, true, null, new Runnable() {
						public void run() {
							fermeSalle(cle);
						}
					}, null, 1, null, null, true);
				}
			});
			// les messages de la salle lui parviennent une fois ses composants construits
			sallesTchat.put(cle, chat);
			majConnectes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** L'utilisateur ferme l'onglet d'une salle : il la quitte. */
	void fermeSalle(String cle) {
		PanelChat chat = sallesTchat.remove(cle);
		sallesOuvertes.remove(cle);
		if (chat != null) {
			chat.fermer();
			mainTabs.fermerOnglet(Integer.parseInt(cle));
		}
	}

	public void affichePanelInfoSalle(final InfosSalle salle) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				FenetrePerso fenetre = new FenetrePerso(salle.getNom_salle(), new PanelInfoSalle(salle));
				fenetre.setSize(420, 300);
				fenetre.setLocationRelativeTo(Lobby.this);
				fenetre.setVisible(true);
			}
		});
	}

	public void afficheChoixListeSallesPrivees(final ArrayList<InfosSalle> salles) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (listeSallesPrivees == null) {
					listeSallesPrivees = new PanelListeSalles(salles, Lobby.this, 0);
				} else {
					listeSallesPrivees.maj(salles);
					listeSallesPrivees.affiche();
				}
			}
		});
	}

	public void afficheChoixListeSallesPubliques(final ArrayList<InfosSalle> salles) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (listeSallesPubliques == null) {
					listeSallesPubliques = new PanelListeSalles(salles, Lobby.this, 1);
				} else {
					listeSallesPubliques.maj(salles);
					listeSallesPubliques.affiche();
				}
			}
		});
	}

	/**
	 * Messages d'un tchat : "rummy_<id>" est le tchat d'une partie ouverte, sinon l'id d'une salle.
	 * Appele par le fil de lecture (PanelChat.majMessagesTchat attend le fil Swing).
	 */
	public void majMessages(String salle, ArrayList<MessageTchat> messages) {
		PanelChat chat = sallesTchat.get(salle);
		if (chat != null) {
			chat.majMessagesTchat(messages);
			mainTabs.alerteNouveaute(Integer.parseInt(salle));
			return;
		}
		int indSousLigne = salle.indexOf("_");
		if (indSousLigne != -1) {
			Partie partie = parties.get(Integer.parseInt(salle.substring(indSousLigne + 1)));
			if (partie != null) {
				partie.getPanelChat().majMessagesTchat(messages);
			}
		}
	}

	// ---------------------------------------------------------------- messages prives

	/** Conversations privees, par identifiant du correspondant (lues et modifiees sur le fil Swing). */
	HashMap<Integer, MessagePrive> conversations = new HashMap<Integer, MessagePrive>();
	/** Fenetre des conversations en onglets (option msg_prive_onglet), creee a la premiere. */
	OngletsFenetrePrive fenetrePrivee;

	/**
	 * Ouvre la conversation avec ce joueur (la cree au besoin) dans un onglet de la fenetre des
	 * messages prives, ou dans sa propre fenetre sans les onglets. A appeler sur le fil Swing.
	 */
	public MessagePrive ouvrirConversation(int id, String pseudoCorrespondant) {
		MessagePrive conversation = conversations.get(id);
		if (conversation == null) {
			conversation = new MessagePrive(this, id, pseudoCorrespondant);
			conversations.put(id, conversation);
		}
		if ("O".equals(options.get(Options.privateMessageTab))) {
			if (fenetrePrivee == null) {
				fenetrePrivee = new OngletsFenetrePrive(this);
				fenetrePrivee.setSize(450, 350);
				fenetrePrivee.setLocationRelativeTo(this);
			}
			// un onglet ferme par l'utilisateur est rouvert avec la meme conversation
			if (fenetrePrivee.onglets.indexOfComponent(conversation) < 0) {
				fenetrePrivee.nouvelleConversation(conversation);
			}
			fenetrePrivee.setVisible(true);
			fenetrePrivee.ouvrirConversation(conversation);
		} else {
			conversation.ouvrirFenetre();
		}
		return conversation;
	}

	/** Messages prives recus d'un joueur : ils s'ajoutent a sa conversation, sauf s'il est ignore. */
	public void majMessagesPrives(final ArrayList<MessageTchat> messages, final int expediteur, String destinataire) {
		if (messages.isEmpty() || estIgnore(expediteur)) {
			return;
		}
		final String pseudoExpediteur = messages.get(0).getPseudo();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ouvrirConversation(expediteur, pseudoExpediteur).ajoutMessages(messages);
			}
		});
		if ("O".equals(options.get(Options.soundPrivateMessage))) {
			BibliothequeSons.sonNouveauMessage();
		}
		if ("O".equals(options.get(Options.notifyPrivateMessage))) {
			afficheAlertePopup(Fonctions.getImageIcon("images/icones/newmail.gif"),
					traduction.getTraduction(Traduction.messageFromPrefix) + pseudoExpediteur,
					messages.get(messages.size() - 1).getMessage(), new Runnable() {
						public void run() {
							ouvrirConversation(expediteur, pseudoExpediteur);
						}
					});
		}
	}

	/** Le destinataire d'un message prive n'est pas connecte : la conversation le dit. */
	public void erreurDestInjoignable(final int id) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MessagePrive conversation = conversations.get(id);
				if (conversation != null) {
					conversation.afficheNonConnecte();
				} else {
					afficheErreur(getInfoConnecte(id).getPseudo()
							+ traduction.getTraduction(Traduction.notConnectedSendWarning));
				}
			}
		});
	}

	/** Le message prive n'a pas ete transmis : l'envoi de messages prives est bloque (bannissement). */
	public void erreurDestBanni(final int id) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String texte = traduction.getTraduction(Traduction.errorLabel)
						+ " : message non transmis, messages privés bloqués (bannissement)";
				MessagePrive conversation = conversations.get(id);
				if (conversation != null) {
					conversation.afficheInfo(texte);
				} else {
					afficheErreur(texte);
				}
			}
		});
	}

	// ---------------------------------------------------------------- salles utilisateur

	/** Gestionnaire des salles de l'utilisateur, cree a la premiere liste recue. */
	GestionSallesUtil gestionSalles;

	/** Ajoute au menu "Salles" la gestion des salles de l'utilisateur. */
	void ajouteMenuGestionSalles(JMenu salles) {
		salles.add(item(Traduction.manageRoomsLabel, new Runnable() {
			public void run() {
				connexion.envoiCommande(ConstantesGlobal.demande_liste_salle_util(idLogin), false);
			}
		}));
	}

	/**
	 * Le menu d'un joueur propose de l'exclure des salles ouvertes dont l'utilisateur est le
	 * proprietaire et ou ce joueur se trouve.
	 */
	void ajouteMenuExclusSalle(JPopupMenu menu, final InfosConnecte joueur) {
		for (final InfosSalle salle : new ArrayList<InfosSalle>(sallesOuvertes.values())) {
			if (salle.getId_proprietaire() == idLogin && joueur.getId_client() != idLogin
					&& joueur.contientSalle(String.valueOf(salle.getId_salle()))) {
				JMenuItem exclure = new JMenuItem("Exclure de " + salle.getNom_salle());
				exclure.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						connexion.envoiCommande(ConstantesGlobal.ajout_exclus_salle(salle.getId_salle(), joueur.getId_client()), false);
					}
				});
				menu.add(exclure);
			}
		}
	}

	public void creerSalle() {
		modifierSalle(null);
	}

	/** Fenetre de creation (salle null) ou de modification d'une salle. */
	public void modifierSalle(final InfosSalle salle) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				FenetrePerso fenetre = new FenetrePerso();
				fenetre.init(traduction.getTraduction(Traduction.manageRoomsLabel), new CreerSalle(Lobby.this, fenetre, salle));
				fenetre.setSize(520, 560);
				fenetre.setLocationRelativeTo(Lobby.this);
				fenetre.setVisible(true);
			}
		});
	}

	public void gererSalle(final ArrayList<InfosSalle> salles) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (gestionSalles == null) {
					gestionSalles = new GestionSallesUtil(Lobby.this);
				}
				gestionSalles.majListeSalles(salles);
				gestionSalles.affiche();
			}
		});
	}

	public void gereExclusSalle(final int idSalle, final ArrayList<InfosRecherche> exclus) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				FenetrePerso fenetre = new FenetrePerso("Joueurs exclus", new JoueursExclusSalle(Lobby.this, idSalle, exclus));
				fenetre.setSize(360, 320);
				fenetre.setLocationRelativeTo(Lobby.this);
				fenetre.setVisible(true);
			}
		});
	}

	/** Le serveur refuse l'utilisateur dans une salle : son onglet se ferme et il est prevenu. */
	public void expulseSalle(String idSalle) {
		PanelChat chat;
		synchronized (sallesOuvertes) {
			chat = sallesTchat.remove(idSalle);
			sallesOuvertes.remove(idSalle);
		}
		if (chat != null) {
			mainTabs.fermerOnglet(Integer.parseInt(idSalle));
		}
		DialogPane.showMessageDialog(this, traduction.getTraduction(Traduction.errorTitle),
				traduction.getTraduction(Traduction.notAllowedJoinRoomMessage), DialogPane.NON_MODAL);
	}

	// ---------------------------------------------------------------- parties

	/** Ouvre l'ecran d'une partie, ou l'amene devant si elle est deja ouverte. */
	public void ouvrirPartie(String typeJeu, int id) {
		Partie partie = parties.get(id);
		if (partie != null) {
			partie.ouvrirPartie();
			return;
		}
		ouvrirPartieRummy(typeJeu, id);
		ouvrirPartieTriomy(typeJeu, id);
		ouvrirPartieMotmy(typeJeu, id);
		ajouteOngletLobby(typeJeu, id);
	}

	/** Option partie_onglets_lobby : sous les onglets du lobby, un onglet par partie ouverte, qui montre sa partie et amene sa fenetre devant. */
	Onglets ongletsLobby;

	void ajouteOngletLobby(String typeJeu, int id) {
		if (!parties.containsKey(id) || !"O".equals(options.get(Options.lobbyGameTabs))) {
			return;
		}
		synchronized (verrouFenetres) {
			if (ongletsLobby == null) {
				ongletsLobby = new Onglets(this);
				ongletsLobby.setName("onglets_lobby");
			}
			final Object fenetre = gameWindow;
			ongletsLobby.ajoutOnglet(id, "#" + id + " " + typeJeu, new JPanel(), false, new Runnable() {
				public void run() {
					gameWindow = fenetre;
					Partie partie = parties.get(id);
					if (partie != null) {
						partie.ouvrirPartie();
					}
				}
			}, null, null, 1, null, null, false);
		}
		montreOngletsLobby();
	}

	/** La fenetre d'une partie se ferme : son onglet quitte le lobby. */
	public void fermeOngletLobby(int id) {
		if (ongletsLobby != null && ongletsLobby.getIndexAssociation(id) != -1) {
			ongletsLobby.fermerOnglet(id);
			montreOngletsLobby();
		}
	}

	/** Les onglets des parties ne se montrent que s'il y en a. */
	void montreOngletsLobby() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getContentPane().add(ongletsLobby, BorderLayout.SOUTH);
				ongletsLobby.setVisible(ongletsLobby.nbOnglets() > 0);
				getContentPane().validate();
			}
		});
	}

	/** Taille d'une fenetre de jeu : resolution_jeu vaut "800", "1024" ou "largeur,hauteur" (taille enregistree par la fenetre). */
	Dimension tailleJeu() {
		String resolution = options.get(Options.gameResolution);
		Dimension taille = resolution.equals("800") ? new Dimension(800, 600) : new Dimension(1024, 768);
		if (resolution.contains(",")) {
			String[] valeurs = resolution.split(",");
			taille = new Dimension(Integer.parseInt(valeurs[0].trim()), Integer.parseInt(valeurs[1].trim()));
		}
		return taille;
	}

	// --- Rummy ---
	void ouvrirPartieRummy(String typeJeu, int id) {
		if (!typeJeu.equals(cylenor.ConstantesJeux.gameRummy) && !typeJeu.equals(cylenor.ConstantesJeux.gameCrazyRummy)
				&& !typeJeu.equals(cylenor.ConstantesJeux.gameRummyDefi)
				&& !typeJeu.equals(cylenor.ConstantesJeux.gameSpeedyRummy)) {
			return;
		}
		Dimension taille = tailleJeu();
		cylenor.ihm.a.RummyIHM ihm = new cylenor.ihm.a.RummyIHM(this, id, id);
		gameWindow = partiesEnOnglets() ? fenetreParties() : new cylenor.ihm.a.JFramePartie(this, taille, ihm);
		ihm.setConteneur((FenetrePartie) gameWindow);
		ajoutePartie(id, ihm);
		appliqueInstanceEnAttente(id);
	}

	// --- Triomy ---
	void ouvrirPartieTriomy(String typeJeu, int id) {
		if (!typeJeu.equals(cylenor.ConstantesJeux.gameTriomy)) {
			return;
		}
		Dimension taille = tailleJeu();
		cylenor.ihm.b.TriomyIHM ihm = new cylenor.ihm.b.TriomyIHM(this, id);
		// le constructeur a deja demande l'instance : majInstance (synchronized) attend la fenetre
		synchronized (ihm) {
			ajoutePartie(id, ihm);
			gameWindow = partiesEnOnglets() ? fenetreParties() : new cylenor.ihm.b.JFramePartie(this, taille, ihm);
			ihm.setConteneur((FenetrePartie) gameWindow);
		}
		appliqueInstanceEnAttente(id);
	}

	// --- Motmy ---
	void ouvrirPartieMotmy(String typeJeu, int id) {
		if (!typeJeu.equals(cylenor.ConstantesJeux.gameMotmy)) {
			return;
		}
		Dimension taille = tailleJeu();
		// une instance arrivee avant la fenetre est gardee par MotmyIHM jusqu'a setConteneur
		cylenor.ihm.MotmyIHM ihm = new cylenor.ihm.MotmyIHM(this, id);
		ajoutePartie(id, ihm);
		gameWindow = partiesEnOnglets() ? fenetreParties() : new cylenor.ihm.b.JFramePartie(this, taille, ihm);
		ihm.setConteneur((FenetrePartie) gameWindow);
		appliqueInstanceEnAttente(id);
	}

	/** Etat recu d'une partie dont l'ecran n'est pas encore dans parties (il le demande en se construisant). */
	HashMap<Integer, String> instancesEnAttente = new HashMap<Integer, String>();

	void ajoutePartie(int id, Partie partie) {
		synchronized (parties) {
			parties.put(id, partie);
		}
	}

	void appliqueInstanceEnAttente(int id) {
		String instance;
		Partie partie;
		synchronized (parties) {
			instance = instancesEnAttente.remove(id);
			partie = parties.get(id);
		}
		if (instance != null && partie != null) {
			partie.majInstance(instance);
		}
	}

	public void majInstanceJeu(int id, String typj, String instance) {
		Partie partie;
		synchronized (parties) {
			partie = parties.get(id);
			if (partie == null) {
				instancesEnAttente.put(id, instance);
			}
		}
		if (partie != null) {
			partie.majInstance(instance);
		}
	}

	public void montrerCoup(int id, String coup) {
		Partie partie = parties.get(id);
		if (partie != null) {
			partie.montrerCoup(coup);
		}
	}

	public void fermerPartie(int id) {
		Partie partie = parties.get(id);
		if (partie != null) {
			partie.fermerPartie();
		}
	}

	public void majErreurJeu(int id, String msg) {
		Partie partie = parties.get(id);
		if (partie != null) {
			partie.messageErreur(msg);
		}
	}

	public void majErreurValidationJeu(int id, String msg) {
		Partie partie = parties.get(id);
		if (partie != null) {
			partie.erreurValidation(msg);
		}
	}

	public void afficheErreurLimiteParties() {
		DialogPane.showMessageDialog(this, traduction.getTraduction(Traduction.errorTitle),
				"Vous avez atteint le nombre maximum de parties ouvertes.", DialogPane.NON_MODAL);
	}

	public void afficheOptions(JRootPane racine) {
		new OptionsJeux(this, racine);
	}

	/** Ouvre la page d'aide du site a la regle demandee. */
	public void afficheAide(String cleTitre) {
		browser.displayURL(aideUrl + "#" + cleTitre);
	}

	// ---------------------------------------------------------------- liste des parties et filtres

	/** Les parties du serveur par identifiant (liste_partie et ses changements), lues et modifiees sur le fil Swing. */
	HashMap<Integer, ApercuPartie> apercusParties = new HashMap<Integer, ApercuPartie>();
	/** Le filtre choisi dans la liste des filtres de l'onglet des parties. */
	FiltrePartie filtreCourant = FiltrePartie.getdefautFiltres().get(0);
	javax.swing.JComboBox<FiltrePartie> comboFiltres;
	JTable tableParties;
	DefaultTableModel modeleParties;
	java.util.Vector<Object> colonnesParties;
	int colonneTri = 0;
	boolean triAscendant = true;

	/** L'onglet d'accueil : le filtre, les boutons (creer, rejoindre, filtres) et la table des parties. */
	JPanel panelParties() {
		JPanel haut = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
		haut.setOpaque(false);
		haut.add(new JLabel(traduction.getTraduction(Traduction.gameFiltersLabel)));
		comboFiltres = new javax.swing.JComboBox<FiltrePartie>();
		comboFiltres.setName("jcb_filtres_partie");
		comboFiltres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (comboFiltres.getSelectedItem() != null) {
					filtreCourant = (FiltrePartie) comboFiltres.getSelectedItem();
					rafraichitParties();
				}
			}
		});
		haut.add(comboFiltres);
		for (JMenuItem entree : entreesParties()) {
			javax.swing.JButton bouton = new javax.swing.JButton(entree.getText());
			bouton.setName(entree.getName().replace("jmi_", "jb_"));
			for (ActionListener a : entree.getActionListeners()) {
				bouton.addActionListener(a);
			}
			haut.add(bouton);
		}

		colonnesParties = new java.util.Vector<Object>(java.util.Arrays.asList("N°", traduction.getTraduction(Traduction.gameLabel),
				traduction.getTraduction(Traduction.gameStatusOption), traduction.getTraduction(Traduction.playersListTitle), "", "", ""));
		modeleParties = new DefaultTableModel(new java.util.Vector<java.util.Vector<Object>>(), colonnesParties) {
			@Override
			public boolean isCellEditable(int ligne, int colonne) {
				return false;
			}
		};
		tableParties = new JTable(modeleParties);
		tableParties.setName("jt_liste_parties");
		tableParties.setRowHeight(20);
		tableParties.setShowGrid(false);
		tableParties.setIntercellSpacing(new Dimension(0, 0));
		tableParties.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		tableParties.setSelectionBackground(SalleTchat.couleurSelection);
		tableParties.setSelectionForeground(Color.BLACK);
		tableParties.getTableHeader().setReorderingAllowed(false);
		tableParties.getTableHeader().setPreferredSize(new Dimension(0, 25));
		String[] icones = { null, null, null, null, "nb_joueurs.gif", "clock.gif", "cadenas.gif" };
		String[] bulles = { null, null, null, null, traduction.getTraduction(Traduction.playerCountOption),
				traduction.getTraduction(Traduction.turnTimeMinutesLabel), traduction.getTraduction(Traduction.passwordRequiredLabel) };
		int[] largeurs = { 40, 110, 110, 300, 40, 40, 30 };
		for (int i = 0; i < icones.length; i++) {
			javax.swing.table.TableColumn colonne = tableParties.getColumnModel().getColumn(i);
			colonne.setPreferredWidth(largeurs[i]);
			colonne.setHeaderRenderer(new IconRenderer(bulles[i]));
			if (icones[i] != null) {
				colonne.setHeaderValue(new TxtIcon("", Fonctions.getImageIcon("images/icones/" + icones[i])));
			}
			colonne.setCellRenderer(i == 4 ? new NombreJoueurCellTableRenderer()
					: i == 6 ? new CadenasCellTableRenderer(traduction) : new DefaultCellRenderer());
		}
		tableParties.setAutoCreateColumnsFromModel(false);
		// tri par clic sur l'entete de colonne
		tableParties.getTableHeader().addMouseListener(new ColumnHeaderListener(this));
		// double clic : la partie s'ouvre
		tableParties.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent e) {
				int ligne = tableParties.rowAtPoint(e.getPoint());
				if (e.getClickCount() >= 2 && ligne != -1) {
					ApercuPartie a = apercusParties.get(modeleParties.getValueAt(ligne, 0));
					if (a != null) {
						ouvrirPartie(a.getType_jeu(), a.getId());
					}
				}
			}
		});
		JScrollPane defilement = new JScrollPane(tableParties);
		defilement.getViewport().setBackground(SalleTchat.couleurFond);

		JPanel panel = new JPanel(new BorderLayout());
		panel.setName("panel_parties");
		panel.add(haut, BorderLayout.NORTH);
		panel.add(defilement, BorderLayout.CENTER);
		majComboFiltres(filtreParDefaut());
		return panel;
	}

	/** Les entrees creer une partie, rejoindre une partie (recherche automatique) et modifier les filtres. */
	JMenuItem[] entreesParties() {
		return new JMenuItem[] { itemTexte(traduction.getTraduction(Traduction.createGameLabel), "jmi_creer_partie", new Runnable() {
			public void run() {
				new CreerPartie(pseudo, Lobby.this);
			}
		}), itemTexte(traduction.getTraduction(Traduction.joinGameLabel), "jmi_rechercher_partie", new Runnable() {
			public void run() {
				new RechercherPartieAuto(Lobby.this);
			}
		}), itemTexte(traduction.getTraduction(Traduction.modifyFiltersLabel), "jmi_filtres_partie", new Runnable() {
			public void run() {
				new ListeFiltres(Lobby.this).setVisible(true);
			}
		}) };
	}

	public void majListePartie(final HashMap<Integer, ApercuPartie> liste) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				apercusParties = liste;
				rafraichitParties();
			}
		});
	}

	public void ajoutListePartie(final ApercuPartie partie) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				apercusParties.put(partie.getId(), partie);
				rafraichitParties();
			}
		});
	}

	public void modifieListePartie(ApercuPartie partie) {
		ajoutListePartie(partie);
	}

	public void supprimeListePartie(final int id) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				apercusParties.remove(id);
				rafraichitParties();
			}
		});
	}

	/** Remplit la table avec les parties que le filtre choisi laisse passer, triees comme avant. */
	void rafraichitParties() {
		if (modeleParties == null) {
			return;
		}
		java.util.Vector<java.util.Vector<Object>> lignes = new java.util.Vector<java.util.Vector<Object>>();
		for (ApercuPartie a : apercusParties.values()) {
			if (!filtreCourant.contientJeu(a.getType_jeu()) || !filtreCourant.contientDuree(Integer.parseInt(a.getNb_minutes().trim()))
					|| !filtreCourant.contientStatut(String.valueOf(a.getStatut_partie()))
					|| !filtreCourant.contientNombreJ(String.valueOf(a.getNb_joueurs_max()))) {
				continue;
			}
			java.util.Vector<Object> ligne = new java.util.Vector<Object>();
			ligne.add(a.getId());
			ligne.add(a.getType_jeu());
			ligne.add(texteStatutPartie(a.getStatut_partie()));
			ligne.add(a.getListeJoueurs());
			ligne.add(a.getNb_joueurs() + "/" + a.getNb_joueurs_max());
			ligne.add(a.getNb_minutes());
			ligne.add(a.isPrive() ? "1" : "0");
			lignes.add(ligne);
		}
		modeleParties.setDataVector(lignes, colonnesParties);
		declencheTri(colonneTri, true);
	}

	/** Les parties s'ouvrent dans les onglets d'une seule fenetre (option partie_onglets), sinon chacune dans sa fenetre. */
	boolean partiesEnOnglets() {
		return "O".equals(options.get(Options.gameTabs));
	}

	/**
	 * Garde la creation des fenetres de parties et des onglets du lobby. Ce n'est pas le Lobby : le
	 * thread Swing prend le verrou d'une fenetre (ses ecouteurs) en tenant celui de l'arbre AWT,
	 * que la creation de composants demande.
	 */
	final Object verrouFenetres = new Object();

	/** La fenetre des parties en onglets, creee a la premiere partie ouverte. */
	FenetrePartie fenetreParties() {
		synchronized (verrouFenetres) {
			if (gameTabsFrame == null) {
				gameTabsFrame = new PartiesOnglets(this);
			}
			return gameTabsFrame;
		}
	}

	/** Le statut d'une partie tel que les modeles le donnent (une partie finie est 2 ou 3). */
	String texteStatutPartie(int statut) {
		if (statut == ApercuPartie.statutOuverte) {
			return traduction.getTraduction(Traduction.notStartedStatus);
		}
		if (statut == ApercuPartie.statutLancee) {
			return traduction.getTraduction(Traduction.inProgressStatus);
		}
		if (statut == ApercuPartie.statutAnnulee) {
			return traduction.getTraduction(Traduction.savedStatus);
		}
		return traduction.getTraduction(Traduction.finishedStatus);
	}

	/** Le filtre a utiliser par defaut (Options.defaultGameFilter : rang parmi les filtres de base puis les personnels). */
	FiltrePartie filtreParDefaut() {
		ArrayList<FiltrePartie> tous = FiltrePartie.getdefautFiltres();
		tous.addAll(filtresPerso);
		int id = Integer.parseInt(options.get(Options.defaultGameFilter));
		return tous.get(id >= 0 && id < tous.size() ? id : 0);
	}

	/** Remet dans la liste les filtres de base et personnels, et choisit celui-ci (le premier s'il n'y est plus). */
	void majComboFiltres(FiltrePartie choisi) {
		if (comboFiltres == null) {
			return;
		}
		ArrayList<FiltrePartie> tous = FiltrePartie.getdefautFiltres();
		tous.addAll(filtresPerso);
		comboFiltres.setModel(new javax.swing.DefaultComboBoxModel<FiltrePartie>(tous.toArray(new FiltrePartie[0])));
		comboFiltres.setSelectedIndex(Math.max(0, tous.indexOf(choisi)));
	}

	/** Les filtres personnels de l'utilisateur, dans le dossier des reglages du client (Options.optionsPath). */
	java.io.File fichierFiltres() {
		return new java.io.File(System.getProperty("user.home") + "/" + Options.optionsPath + "/filtres_" + pseudo + ".ser");
	}

	/** Apres les options recues a la connexion : les filtres enregistres, et le filtre par defaut choisi. */
	@SuppressWarnings("unchecked")
	public void initFiltres() {
		ArrayList<FiltrePartie> lus = new ArrayList<FiltrePartie>();
		java.io.File fichier = fichierFiltres();
		if (fichier.exists()) {
			try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(fichier))) {
				lus = (ArrayList<FiltrePartie>) in.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final ArrayList<FiltrePartie> filtres = lus;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				filtresPerso = filtres;
				majComboFiltres(filtreParDefaut());
			}
		});
	}

	public void supprimeFiltrePartie(int index) {
		filtresPerso.remove(index);
		sauveFiltres();
	}

	/** Enregistre les filtres personnels (apres leur saisie ou suppression) et met a jour la liste des filtres. */
	public void sauveFiltres() {
		java.io.File fichier = fichierFiltres();
		fichier.getParentFile().mkdirs();
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(fichier))) {
			out.writeObject(filtresPerso);
		} catch (java.io.IOException e) {
			DialogPane.showMessageDialog(this, traduction.getTraduction(Traduction.errorTitle),
					traduction.getTraduction(Traduction.fileWriteError), DialogPane.NON_MODAL);
		}
		majComboFiltres(filtreCourant);
	}

	/** Trie la table des parties sur cette colonne ; false inverse l'ordre (second clic sur l'entete). */
	public void declencheTri(int colonne, boolean rafraichir) {
		colonneTri = colonne;
		if (!rafraichir) {
			triAscendant = !triAscendant;
		}
		java.util.Collections.sort(modeleParties.getDataVector(), new ColumnSorter(colonneTri, triAscendant));
		modeleParties.fireTableDataChanged();
	}

	// ---------------------------------------------------------------- moderation

	/** Privileges recus a la connexion (envoi_privileges). */
	public boolean admin, moderateur;
	public String avatar = InfosConnecte.avatar_defaut;
	/** Menu de moderation, visible pour les moderateurs et administrateurs seulement. */
	JMenu menuModeration;
	JMenuItem itemAlertes;
	/** Fenetres de moderation, creees a la premiere utilisation. */
	cylenor.PanelAlertes panelAlertes;
	cylenor.PanelListeBan panelListeBan;
	cylenor.PanelLogsPublics panelLogsPublics;
	cylenor.PanelLogsPrives panelLogsPrives;
	cylenor.ValiderAvatars validerAvatars;
	/** Indicateur "nouvelle alerte", eteint a l'ouverture de la liste des alertes. */
	boolean alerteAffichee;
	/** Places occupees par les popups d'alerte en bas de l'ecran. */
	final java.util.Set<Integer> placesPopups = new java.util.HashSet<Integer>();

	boolean estModerateur() {
		return moderateur || admin;
	}

	public void majPrivileges(int id, long expiration, boolean admin, boolean modo, boolean premium, String avatar,
			int avatarValue, String newAvatar) {
		this.admin = admin;
		this.moderateur = modo;
		this.avatar = avatar;
		// les joueurs surveilles sont en rouge pour la moderation
		highlightWatched = admin || modo;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (menuModeration != null) {
					menuModeration.setVisible(estModerateur());
				}
			}
		});
	}

	/** Menu de moderation : alertes, bannis, joueurs surveilles, logs et avatars a valider. */
	JMenu construitMenuModeration() {
		menuModeration = new JMenu(traduction.getTraduction(Traduction.moderatorRole));
		menuModeration.setName("menu_moderation");
		itemAlertes = itemModeration("Alertes", new Runnable() {
			public void run() {
				fenetreAlertes().ouvrirFenetre();
			}
		});
		itemModeration("Liste des bannis", new Runnable() {
			public void run() {
				fenetreBans().ouvrirFenetre();
			}
		});
		itemModeration("Joueurs à surveiller", new Runnable() {
			public void run() {
				if (panelListeSurveilles == null) {
					panelListeSurveilles = new PanelListeSurveilles(Lobby.this);
				}
			}
		});
		itemModeration("Logs publics", new Runnable() {
			public void run() {
				fenetreLogsPublics().ouvrirFenetre();
			}
		});
		itemModeration("Logs privés", new Runnable() {
			public void run() {
				fenetreLogsPrives().ouvrirFenetre();
			}
		});
		itemModeration("Avatars à valider", envoi(ConstantesGlobal.demande_liste_avatar()));
		menuModeration.setVisible(estModerateur());
		return menuModeration;
	}

	JMenuItem itemModeration(String texte, final Runnable action) {
		return menuModeration.add(itemTexte(texte, null, action));
	}

	cylenor.PanelAlertes fenetreAlertes() {
		if (panelAlertes == null) {
			panelAlertes = new cylenor.PanelAlertes(this);
		}
		return panelAlertes;
	}

	cylenor.PanelListeBan fenetreBans() {
		if (panelListeBan == null) {
			panelListeBan = new cylenor.PanelListeBan(this);
		}
		return panelListeBan;
	}

	cylenor.PanelLogsPublics fenetreLogsPublics() {
		if (panelLogsPublics == null) {
			panelLogsPublics = new cylenor.PanelLogsPublics(this);
		}
		return panelLogsPublics;
	}

	cylenor.PanelLogsPrives fenetreLogsPrives() {
		if (panelLogsPrives == null) {
			panelLogsPrives = new cylenor.PanelLogsPrives(this);
		}
		return panelLogsPrives;
	}

	/** Entrees du menu d'un joueur : le signaler, et pour la moderation le surveiller ou le bannir. */
	void ajouteEntreesModeration(JPopupMenu menu, final int id, final String pseudoJoueur) {
		if (id == idLogin) {
			return;
		}
		JMenuItem signaler = new JMenuItem("Signaler à la modération");
		signaler.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new AlerteJoueurTchat(Lobby.this, id, pseudoJoueur, 0);
			}
		});
		menu.add(signaler);
		if (!estModerateur()) {
			return;
		}
		boolean surveille = getInfoConnecte(id).isSurveille();
		JMenuItem surveiller = new JMenuItem(surveille ? "Ne plus surveiller" : "Surveiller");
		surveiller.addActionListener(ecouteur(envoi(surveille ? ConstantesGlobal.enleve_surveille(id)
				: ConstantesGlobal.ajout_surveille(id))));
		menu.add(surveiller);
		JMenuItem bannir = new JMenuItem("Bannir / infos ban");
		bannir.addActionListener(ecouteur(envoi(ConstantesGlobal.demandeBanInfoAdmin(id))));
		menu.add(bannir);
	}

	ActionListener ecouteur(final Runnable action) {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action.run();
			}
		};
	}

	public void majListeALertes(final ArrayList<InfosAlerte> alertes) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (estModerateur()) {
					fenetreAlertes().maj(alertes);
				}
			}
		});
	}

	/** Allume (popup en bas de l'ecran, entree du menu en rouge) ou eteint l'indicateur de nouvelle alerte. */
	public void setAfficheAlerte(boolean b) {
		if (b && !alerteAffichee) {
			afficheAlertePopup(Fonctions.getImageIcon("images/icones/policeman.png"),
					traduction.getTraduction(Traduction.moderatorRole), "Nouvelle alerte", new Runnable() {
						public void run() {
							fenetreAlertes().ouvrirFenetre();
						}
					});
		}
		alerteAffichee = b;
		if (itemAlertes != null) {
			itemAlertes.setForeground(b ? Color.RED : null);
		}
	}

	/** Ouvre une popup d'alerte a la premiere place libre en bas a droite de l'ecran. */
	public void afficheAlertePopup(ImageIcon icone, String titre, String texte, Runnable action) {
		int index = 0;
		synchronized (placesPopups) {
			while (placesPopups.contains(index)) {
				index++;
			}
			placesPopups.add(index);
		}
		Dimension ecran = Toolkit.getDefaultToolkit().getScreenSize();
		new AlertePopup(index, this, icone, titre, texte, ecran.width - AlertePopup.popupWidth,
				ecran.height - (100 + AlertePopup.popupHeight * index), action);
	}

	public void enleveAlertePopup(int index) {
		synchronized (placesPopups) {
			placesPopups.remove(index);
		}
	}

	public void majListeBan(final ArrayList<InfosBan> bans) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (estModerateur()) {
					fenetreBans().chargeListeBan(bans);
				}
			}
		});
	}

	public void afficheBanPanel(final InfosBan ban) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new BanPanel(Lobby.this, ban);
			}
		});
	}

	/** Le joueur est banni : type de bannissement, motif et duree restante. */
	public void afficheInfoBan(String type, long resteMs, String motif) {
		String debut = ouvert ? "Vous avez été banni" : traduction.getTraduction(Traduction.bannedError);
		DialogPane.showMessageDialog(ouvert ? this : null, traduction.getTraduction(Traduction.errorTitle),
				"<html>" + debut + " (" + type + ").<br>Motif : " + motif + "<br>Durée restante : " + new DureeBan(resteMs) + "</html>",
				DialogPane.NON_MODAL);
	}

	public void majListeSurveilles(final ArrayList<InfosRecherche> liste) {
		// sur le fil Swing : la liste que le panneau demande en se construisant arrive apres qu'il est range
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (panelListeSurveilles != null) {
					panelListeSurveilles.chargeListe(liste);
				}
			}
		});
	}

	/** Resultat d'une recherche des logs publics (LogTchat attend lui-meme le fil Swing). */
	public void majLogsPublics(String salle, String date, String hDeb, String hFin, String logs) {
		fenetreLogsPublics().afficheResultat(date, salle, hDeb, hFin, logs);
	}

	public void majLogsPrives(String j1, String j2, String date, String logs) {
		fenetreLogsPrives().afficheResultat(j1, j2, date, logs);
	}

	public void majListeAvatars(final String commandeBrute) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (validerAvatars == null) {
					validerAvatars = new cylenor.ValiderAvatars(Lobby.this);
				}
				validerAvatars.majListeAvatars(commandeBrute);
				validerAvatars.ouvrirFenetre();
			}
		});
	}

	// ---------------------------------------------------------------- options, nouvelles

	/** Page d'aide du site, sur la machine du serveur. */
	public static String aideUrl = "http://localhost/aide.html";
	/** Les nouvelles recues a la connexion. */
	ArrayList<InfosNews> news = new ArrayList<InfosNews>();

	public void majNews(ArrayList<InfosNews> news) {
		this.news = news;
	}

	/** Entrees du menu : options, avatar, nouvelles et notes de version. */
	void ajoutMenuOptions(JMenu menu) {
		menu.add(itemTexte("Options", "jmi_options", new Runnable() {
			public void run() {
				new OptionsJeux(Lobby.this, Lobby.this);
			}
		}));
		menu.add(itemTexte("Modifier avatar", "jmi_avatar", new Runnable() {
			public void run() {
				new ModifierAvatar(Lobby.this);
			}
		}));
		menu.add(itemTexte("Nouvelles", "jmi_news", new Runnable() {
			public void run() {
				afficheNews();
			}
		}));
		menu.add(itemTexte(traduction.getTraduction(Traduction.releaseNotesLabel), "jmi_notes_version", new Runnable() {
			public void run() {
				afficheNotesVersion();
			}
		}));
	}

	JMenuItem itemTexte(String texte, String nom, final Runnable action) {
		JMenuItem item = new JMenuItem(texte);
		item.setName(nom);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action.run();
			}
		});
		return item;
	}

	/** Affiche les nouvelles (titre, auteur, date, texte en BBCode) dans une fenetre. */
	public void afficheNews() {
		StringBuilder texte = new StringBuilder();
		for (InfosNews n : news) {
			texte.append("[b]").append(n.title).append("[/b]\n[i]").append(n.author).append(", ").append(n.date)
					.append("[/i]\n").append(n.content).append("\n\n");
		}
		afficheFenetre("Nouvelles", new HtmlRenderer(this, texte.toString()));
	}

	/** Affiche les notes de version, la page HTML changeLog.html. */
	public void afficheNotesVersion() {
		try {
			HtmlRenderer rendu = new HtmlRenderer(this, Fonctions.readStringFile("changeLog.html"));
			afficheFenetre(traduction.getTraduction(Traduction.releaseNotesLabel), rendu);
		} catch (java.io.IOException e) {
			afficheErreur(e.getMessage());
		}
	}

	void afficheFenetre(String titre, HtmlRenderer rendu) {
		FenetrePerso fenetre = new FenetrePerso(titre, new javax.swing.JScrollPane(rendu));
		fenetre.setSize(600, 400);
		fenetre.setResizable(true);
		fenetre.setLocationRelativeTo(this);
		fenetre.setVisible(true);
	}
}
