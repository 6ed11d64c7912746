package cylenor.ihm.lobby;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import cylenor.ApercuPartie;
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
import cylenor.PanelListeConnectes;
import cylenor.PanelListeSurveilles;
import cylenor.Theme;
import cylenor.ThemeManager;
import cylenor.Traduction;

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
	String cleAuto;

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
					traduction.getTraduction(Traduction.searchConnectionError), DialogPane.NON_MODAL);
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
			}
		});
	}

	void construitFenetre() {
		setTitle("cylenor - " + pseudo);
		getContentPane().setLayout(new BorderLayout());
		mainTabs = new Onglets(this);
		mainTabs.setName("onglets_lobby");
		getContentPane().add(mainTabs, BorderLayout.CENTER);
		panelListeConnectes = new PanelListeConnectes(this);
		setJMenuBar(construitMenu());
		Dimension ecran = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(Math.min(1000, ecran.width), Math.min(700, ecran.height));
		setLocationRelativeTo(null);
	}

	JMenuBar construitMenu() {
		JMenuBar barre = new JMenuBar();
		JMenu menu = new JMenu(traduction.getTraduction(Traduction.menuLabel));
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
		barre.add(fenetres);
		return barre;
	}

	JMenuItem item(String cle, final Runnable action) {
		JMenuItem item = new JMenuItem(traduction.getTraduction(cle));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action.run();
			}
		});
		return item;
	}

	/** Fermeture du lobby : deconnexion du serveur et fin du programme. */
	public void deconnexion() {
		if (connexion != null) {
			connexion.fermeConnexion();
		}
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
		cleAuto = cle;
	}

	/** Connexion perdue sans l'avoir demande (serveur arrete...). */
	public void perteConnexionGlobal() {
		DialogPane.showMessageDialog(ouvert ? this : null, traduction.getTraduction(Traduction.errorTitle),
				traduction.getTraduction(Traduction.searchConnectionError), DialogPane.NON_MODAL);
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

	// ---------------------------------------------------------------- joueurs connectes (issue 5)

	public void majListeConnectes(HashMap<Integer, InfosConnecte> liste) {
		synchronized (verrouConnectes) {
			connectes = liste;
		}
		if (panelListeConnectes != null) {
			panelListeConnectes.majListeConnectes();
		}
	}

	public void ajoutListeConnectes(InfosConnecte infos) {
		synchronized (verrouConnectes) {
			connectes.put(infos.getId_client(), infos);
		}
		if (panelListeConnectes != null) {
			panelListeConnectes.majListeConnectes();
		}
	}

	public void modifieListeConnectes(InfosConnecte infos) {
		ajoutListeConnectes(infos);
	}

	public void supprimeListeConnectes(InfosConnecte infos) {
		synchronized (verrouConnectes) {
			connectes.remove(infos.getId_client());
		}
		if (panelListeConnectes != null) {
			panelListeConnectes.majListeConnectes();
		}
	}

	public InfosConnecte getInfoConnecte(int idClient) {
		synchronized (verrouConnectes) {
			InfosConnecte infos = connectes.get(idClient);
			return infos != null ? infos : InfosConnecte.getDefaut(idClient, "");
		}
	}

	public void actualiseNbConnectes(int nb) {
	}

	public void majListeIgnores(ArrayList<InfosIgnore> liste) {
		listeIgnores = liste;
	}

	public boolean estIgnore(int idClient) {
		for (InfosIgnore ignore : listeIgnores) {
			if (ignore.getId_client() == idClient) {
				return true;
			}
		}
		return false;
	}

	public JPopupMenu contextMenuJoueur(InfosConnecte infos) {
		JPopupMenu menu = new JPopupMenu();
		return menu;
	}

	public void afficheProfilJoueur(InfosConnecte infos) {
	}

	public void afficheClassementJoueur(int id, String pseudo, ArrayList<InfosClassement> classement) {
	}

	public void majListeAmis(ArrayList<InfosConnecte> liste) {
	}

	public void majListeRecherche(ArrayList<InfosRecherche> liste) {
	}

	public boolean enTrainDeJouer(String pseudo, ArrayList<Integer> idsParties) {
		return false;
	}

	// ---------------------------------------------------------------- salles et tchat (issue 3)

	public void appelOuvertureSalle(int idSalle) {
		connexion.envoiCommande(ConstantesGlobal.demande_ouverture_salle(idSalle), false);
	}

	public void ouvertureSalle(InfosSalle salle) {
	}

	public void affichePanelInfoSalle(InfosSalle salle) {
	}

	public void afficheChoixListeSallesPrivees(ArrayList<InfosSalle> salles) {
	}

	public void afficheChoixListeSallesPubliques(ArrayList<InfosSalle> salles) {
	}

	public void majMessages(String salle, ArrayList<MessageTchat> messages) {
	}

	// ---------------------------------------------------------------- messages prives (issue 4)

	public void majMessagesPrives(ArrayList<MessageTchat> messages, int expediteur, String destinataire) {
	}

	public void erreurDestInjoignable(int id) {
	}

	public void erreurDestBanni(int id) {
	}

	// ---------------------------------------------------------------- salles utilisateur (issue 6)

	public void creerSalle() {
	}

	public void modifierSalle(InfosSalle salle) {
	}

	public void gererSalle(ArrayList<InfosSalle> salles) {
	}

	public void gereExclusSalle(int idSalle, ArrayList<InfosRecherche> exclus) {
	}

	public void expulseSalle(String idSalle) {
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
	}

	// --- Rummy ---
	void ouvrirPartieRummy(String typeJeu, int id) {
		if (!typeJeu.equals(cylenor.ConstantesJeux.gameRummy) && !typeJeu.equals(cylenor.ConstantesJeux.gameCrazyRummy)
				&& !typeJeu.equals(cylenor.ConstantesJeux.gameRummyDefi)
				&& !typeJeu.equals(cylenor.ConstantesJeux.gameSpeedyRummy)) {
			return;
		}
		// resolution_jeu : "800", "1024" ou "largeur,hauteur" (taille enregistree par la fenetre)
		String resolution = options.get(Options.gameResolution);
		Dimension taille = resolution.equals("800") ? new Dimension(800, 600) : new Dimension(1024, 768);
		if (resolution.contains(",")) {
			String[] valeurs = resolution.split(",");
			taille = new Dimension(Integer.parseInt(valeurs[0].trim()), Integer.parseInt(valeurs[1].trim()));
		}
		cylenor.ihm.a.RummyIHM ihm = new cylenor.ihm.a.RummyIHM(this, id, 0);
		ihm.setConteneur(new cylenor.ihm.a.JFramePartie(this, taille, ihm));
		parties.put(id, ihm);
	}

	// --- Triomy ---
	void ouvrirPartieTriomy(String typeJeu, int id) {
		if (!typeJeu.equals(cylenor.ConstantesJeux.gameTriomy)) {
			return;
		}
		String resolution = options.get(Options.gameResolution);
		Dimension taille = resolution.equals("800") ? new Dimension(800, 600) : new Dimension(1024, 768);
		if (resolution.contains(",")) {
			String[] valeurs = resolution.split(",");
			taille = new Dimension(Integer.parseInt(valeurs[0].trim()), Integer.parseInt(valeurs[1].trim()));
		}
		cylenor.ihm.b.TriomyIHM ihm = new cylenor.ihm.b.TriomyIHM(this, id);
		// le constructeur a deja demande l'instance : majInstance (synchronized) attend la fenetre
		synchronized (ihm) {
			parties.put(id, ihm);
			ihm.setConteneur(new cylenor.ihm.b.JFramePartie(this, taille, ihm));
		}
	}

	// --- Motmy ---
	void ouvrirPartieMotmy(String typeJeu, int id) {
	}

	public void majInstanceJeu(int id, String typj, String instance) {
		Partie partie = parties.get(id);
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
	}

	public void afficheOptions(JRootPane racine) {
	}

	public void afficheAide(String cleTitre) {
	}

	// ---------------------------------------------------------------- liste des parties et filtres (issue 10)

	public void majListePartie(HashMap<Integer, ApercuPartie> liste) {
	}

	public void ajoutListePartie(ApercuPartie partie) {
	}

	public void modifieListePartie(ApercuPartie partie) {
	}

	public void supprimeListePartie(int id) {
	}

	public void initFiltres() {
	}

	public void supprimeFiltrePartie(int index) {
	}

	public void sauveFiltres() {
	}

	public void declencheTri(int colonne, boolean rafraichir) {
	}

	// ---------------------------------------------------------------- moderation (issue 11)

	public void majPrivileges(int id, long expiration, boolean admin, boolean modo, boolean premium, String avatar,
			int avatarValue, String newAvatar) {
	}

	public void majListeALertes(ArrayList<InfosAlerte> alertes) {
	}

	public void setAfficheAlerte(boolean b) {
	}

	public void enleveAlertePopup(int index) {
	}

	public void majListeBan(ArrayList<InfosBan> bans) {
	}

	public void afficheBanPanel(InfosBan ban) {
	}

	public void afficheInfoBan(String type, long resteMs, String motif) {
	}

	public void majListeSurveilles(ArrayList<InfosRecherche> liste) {
		if (panelListeSurveilles != null) {
			panelListeSurveilles.chargeListe(liste);
		}
	}

	public void majLogsPublics(String salle, String date, String hDeb, String hFin, String logs) {
	}

	public void majLogsPrives(String j1, String j2, String date, String logs) {
	}

	public void majListeAvatars(String commandeBrute) {
	}

	// ---------------------------------------------------------------- options, nouvelles (issue 12)

	public void majNews(ArrayList<InfosNews> news) {
	}
}
