/*
 * Client view and controller for one table of a triangle-tile game. Server states arrive through
 * majInstance, which keeps the local Jeu current and switches between the configuration screen,
 * the game screen, and the vote and end overlays. The game screen paints the board and the
 * player's 2 x 17 rack as rows of alternating triangles. Drag-and-drop on them edits jeu.grille
 * and plaquetteJetons locally and places or removes tiles through jeu.poserJeton and
 * jeu.retirerJeton. A press fills a set of shared drag fields (source cell, hover cell, selection
 * matrix and list), mouseDragged updates them, and the release consumes them through
 * setChoixAction and resets them. A per-turn java.util.Timer counts down on the event thread and
 * calls valider when time runs out, while save, relaunch, validation and disconnect requests go to
 * the server through lobby.connexion; setConteneur must be called before the first state arrives,
 * because every screen is loaded into that window.
 */
package cylenor.ihm.b;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import cylenor.BibliothequeSons;
import cylenor.ConstantesGlobal;
import cylenor.FiltreExtension;
import cylenor.Fonctions;
import cylenor.InfosConnecte;
import cylenor.Options;
import cylenor.PanelChat;
import cylenor.ThemeManager;
import cylenor.Traduction;
import cylenor.Transparency;
import cylenor.a.EchangeJeu;
import cylenor.a.Jeton;
import cylenor.a.Jeu;
import cylenor.a.Joueur;
import cylenor.a.ValideJeu;
import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.FenetrePartie;
import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.Partie;

/**
 * Implements the lobby's Partie contract for one table. The lobby creates it with a table id, and
 * the hosting window is attached later through setConteneur. Server states then arrive through
 * majInstance(String) until fermerPartie tears everything down.
 */
public class TriomyIHM implements Partie
{
	Color colorBlack		= new Color(0, 0, 0);
	Color colorPureRed		= new Color(255, 0, 0);
	Color colorGreen		= new Color(0, 180, 0);
	Color colorBlue		= new Color(0, 0, 255);
	Color colorWhite		= Color.WHITE;
	Color colorGray		= Color.GRAY;
	Color colorRed			= Color.RED;
	Color colorYellowPale	= new Color(255, 255, 153);
	
	/**
	 * Game screen, null while the configuration screen is shown or before the game starts.
	 * majInstance rebuilds the game screen whenever it finds this null on a started game. The
	 * countdown code returns early while it is null, because the time label lives on it.
	 */
	InterfaceGraphique ecranJeu;
	Integer idPartie;

	/**
	 * Configuration screen, set by chargeEcranConfigPartie and cleared by chargeEcranJeu.
	 * messageErreur and chargeTitreFenetre use it to tell which screen is showing.
	 */
	ConfigPartie configPartie;
	public PanelChat panelChat;
	
	/**
	 * Local copy of the game state. It is created on the first majInstance call and then refreshed
	 * through setEchangeJeu, while local drags edit jeu.grille directly before the move is
	 * validated.
	 */
	Jeu jeu;
	Lobby lobby;
	long horodatage;
	int largeurInitiale = 20;
	int hauteurInitiale = 20;
	
	JPanel panelGrilleJeu;
	JPanel panelPlaquetteJeu;
	Image imageFondAccueil;
	/**
	 * Backgrounds are scaled to their panel's size on first paint and then cached. chargeEcranJeu
	 * resets them to null, so a rebuilt screen rescales them.
	 */
	Image imageFondGrille;
	Image imageFondPlaquette;
	Image imageCacheGrille;
	Image imageCachePlaquette;
	Image imageCacheJeton;
	Image imageCacheSelection;
	Image imageCacheSurvol;
	Image imageCacheVote;
	Image imageCacheFin;
	Image imageCacheConfig;
	Image imageJokerBleu;
	Image imageJokerRouge;
	/**
	 * Cell sizes in pixels; chargeEcranJeu replaces these defaults with the sizes ToutEcran
	 * computes. largeurCase and hauteurCase size the drag images and the board's press hit test,
	 * while tailleCase is the triangle side used for painting and for the drag and rack hit tests.
	 */
	int largeurCase = 30;
	int hauteurCase = 25;
	int tailleCase = 40;
	/**
	 * Added to the raw mouse position when the drop panel follows the pointer outside both panels.
	 */
	int decalageDragY = 0;
	int decalageDragX = 0;
	/**
	 * True while the dragged tile is outside both panels. mouseDragged clears it when the pointer
	 * enters a cell, and both mouseReleased handlers set it back to true on the board.
	 */
	boolean dragEnCours = true;
	/**
	 * Vertical correction taken from fenetrePartie.ajustementDragAndDrop. It is subtracted from
	 * root-pane mouse coordinates before they are compared with the panel rectangles.
	 */
	int decalageAjustement = 0;
	/**
	 * Cell under the pointer during a drag, or -1 when there is none; survolPlaquette tells
	 * whether that cell is in the rack or on the board.
	 */
	int colonneSurvol = -1;
	int ligneSurvol = -1;
	boolean survolPlaquette = false;
	/**
	 * Cell where the drag started, or -1 when there is none; sourceInPlaquette tells whether it is
	 * a rack cell or a board cell. A drop is applied only when both the source cell and the hover
	 * cell are set.
	 */
	int colonneSource = -1;
	int ligneSource = -1;
	boolean sourceInPlaquette = false;
	/**
	 * Bounding matrix of a multi-tile selection as built by adapterMatriceJ, or null for a single
	 * tile. jetonsSelectionnes lists the dragged tiles, and the paint methods skip them so they
	 * vanish from their cells while being dragged.
	 */
	Jeton[][] matriceSelection = null;
	ArrayList<Jeton> jetonsSelectionnes = null;
	/**
	 * Row and column, inside matriceSelection, of the anchor tile whose real cell is stored in the
	 * source fields. They are used to place the drop panel and to offset each tile from the hover
	 * cell.
	 */
	int decalageColonne = 0;
	int decalageLigne = 0;
	/**
	 * 1 after a Ctrl press, 2 after a Shift press, -1 otherwise. dropActionChanged flips it when
	 * the modifier keys change during a drag.
	 */
	int modeSelection = -1;
	/**
	 * Player's rack as a 2 x 17 grid, with the same layout of alternating triangles as the board.
	 * It holds the Jeton objects from the server list, which is how majPlaquette keeps their
	 * rotation.
	 */
	Jeton[][] plaquetteJetons;
	
	Dimension dimensionEcran = null;
	
	/**
	 * Created by chargeEcranJeu and added to the root pane's drag layer, so its location is in
	 * root-pane coordinates.
	 */
	DropPanel dropPanel;
	
	/**
	 * Vote and end overlays in the root pane's popup layer; each is null when not shown.
	 */
	VotePartie votePartie;
	FinPartie finPartie;
	
	/**
	 * Per-turn countdown. A cancelled java.util.Timer cannot take new tasks, so majInstance
	 * creates a fresh one each time. tempsRestant holds the seconds left and is read and
	 * decremented on the event thread.
	 */
	Timer timerTour;
	long tempsRestant = 0;
	Insets insetsFenetre;

	static int modeDirectionAucune = 1;
	/**
	 * Milliseconds slept for each one-pixel step in translatePoint.
	 */
	static long delaiDeplacement = 3;
	/**
	 * Direction modes for creerMatriceJ: Tous follows neighbours in both directions, Suivante only
	 * down or right, and Precedente only up or left.
	 */
	static int modeDirectionTous = 0;
	static int modeDirectionSuivante = 1;
	static int modeDirectionPrecedente = 2;
	
	FenetrePartie fenetrePartie;
	
	/**
	 * Visibility applied to the vote and end overlays when they are created, and again whenever
	 * setAfficheLayeredPane is called.
	 */
	boolean afficheFenetres = true;
	
	/**
	 * Border colour and width drawn around the avatar of the player whose turn it is.
	 */
	Color couleurTourJoueur = Color.YELLOW;
	int epaisseurBordureTour = 2;

	public int indexJoueur = -1;
	/**
	 * Static switch read by most methods. When true, many loops stop after their first element and
	 * both sides of several branches run.
	 */
	static public boolean modeDebugPartie = false;
	
	/**
	 * Allocates an empty 2 x 17 rack and this table's chat panel, then sends connexionPartie so
	 * the server starts sending game state. That state reaches majInstance, which loads screens
	 * into fenetrePartie, so setConteneur has to be called before it arrives.
	 */
	public TriomyIHM(Lobby lobby, int idPartie)
	{
		this.plaquetteJetons	= new Jeton[2][17];
		this.idPartie = idPartie;
		this.lobby = lobby;
		this.panelChat = new PanelChat(this.lobby, "rummy_"+idPartie);
		
		this.lobby.connexion.envoiCommande(ConstantesGlobal.connexionPartie(idPartie), false);
		
		this.insetsFenetre = this.lobby.getInsets();
	}
	
	/**
	 * Attaches the window that hosts every screen and overlay of this table; all screen loading
	 * goes through it.
	 */
	public void setConteneur(FenetrePartie fenetrePartie)
	{
		this.fenetrePartie = fenetrePartie;
	}
	
	public PanelChat getPanelChat()
	{
		return this.panelChat;
	}
	
	/**
	 * Paints the component and all its children into an RGB image of its current size using
	 * paintAll, so the result matches what it would show right now. A null component gives null. A
	 * component with zero width or height makes the BufferedImage constructor throw
	 * IllegalArgumentException.
	 */
	public Image getImage(Component component)
	{
		if(component == null)
			return null;
		  
		int width = component.getWidth();
		int height = component.getHeight();
		  
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		  
		Graphics2D g2d = image.createGraphics();
		component.paintAll(g2d);
		g2d.dispose();
		  
		return image;
	}
	
	
	/**
	 * Same rendering as getImage, but typed as BufferedImage because ImageIO.write needs one.
	 */
	public BufferedImage getImageBuf(Component component)
	{
		if(component == null)
			return null;
		  
		int width = component.getWidth();
		int height = component.getHeight();
		  
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		  
		Graphics2D g2d = image.createGraphics();
		component.paintAll(g2d);
		g2d.dispose();
		  
		return image;
	}
	
	/**
	 * Asks the user for a destination, offering a JPEG filter and a default file name, then writes
	 * the panel's current look there as JPEG. Cancelling the chooser writes nothing, and a write
	 * failure is only printed.
	 */
	public void enregistrer_image(JPanel panel)
	{
		JFileChooser fileChooser = new JFileChooser();
		
		FiltreExtension png = new FiltreExtension("jpg", "Fichier JPEG");
		fileChooser.addChoosableFileFilter(png);
		fileChooser.setSelectedFile(new File("screen_rummy.jpg"));  
				
		int returnValue = fileChooser.showDialog(this.fenetrePartie.getRootPane(), "Enregistrer");
		if(returnValue == JFileChooser.APPROVE_OPTION)
		{
			File selectedFile = fileChooser.getSelectedFile();
			try
			{
				ImageIO.write(this.getImageBuf(panel), "jpg", selectedFile);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}  
		}
	}
	
	/**
	 * Shows the last validated board in a dialog. It swaps jeu.grille for grille_validation,
	 * renders the grid panel synchronously with paintAll, and restores the saved grid before the
	 * dialog opens, or in the catch if building the dialog fails. The swap must come before
	 * getImage because the paint code reads jeu.grille; the repaint calls only queue work and take
	 * no part in the snapshot.
	 */
	public void erreurValidation(String info)
	{
		// Copy of the live grid, put back on both the normal path and the failure path below.
		Jeton[][] grilleSauvegarde = jeu.copieGrille();
		jeu.grille = jeu.grille_validation;
		
		panelGrilleJeu.repaint();
		
		try
		{
			// The snapshot is 70 % of the grid panel. A 600 x 500 panel gives a 420 x 350 image,
			// and the report panel becomes 420 x 450 to leave room for the text and the link.
			Dimension dim = new Dimension((int)(ecranJeu.getPanelGrille().getWidth()*0.7), (int)(ecranJeu.getPanelGrille().getHeight()*0.7));
			Image image = getImage(ecranJeu.getPanelGrille()).getScaledInstance(dim.width, dim.height, Image.SCALE_SMOOTH);
			
			final JPanel jp_erreur = new JPanel(new BorderLayout());

			final JPanel img = new JPanel()
			{
				// Draws the snapshot first, then turns opacity off so the superclass call does not
				// fill its background over the image.
				@Override
				public void paintComponent(Graphics g)
				{
					if(image != null)
					{
						g.drawImage(image, 0, 0, null);
						this.setOpaque(false);
					}
					
					super.paintComponent(g);
				}
			
			};
		
			img.prepareImage(image, img);
			img.setSize(dim);
			img.setPreferredSize(dim);
			img.validate();
		
			// Underlined HTML label that acts as a link: clicking it saves the whole report panel,
			// image and text, through enregistrer_image.
			final JLabel lienSauvegarde = new JLabel("<html><u>"+this.lobby.traduction.getTraduction(Traduction.screenshotHint)+"</u></html>");
			lienSauvegarde.addMouseListener(new MouseListener()
			{
			
				public void mouseReleased(MouseEvent arg0)
				{
					
				}
			
				public void mousePressed(MouseEvent arg0)
				{
					
				}
			
				public void mouseExited(MouseEvent arg0)
				{
					jp_erreur.setCursor( Cursor.getDefaultCursor() );
				}
			
				public void mouseEntered(MouseEvent arg0)
				{
					TriomyIHM.this.fenetrePartie.getRootPane().setCursor( new Cursor(Cursor.HAND_CURSOR) );
				}
			
				public void mouseClicked(MouseEvent arg0)
				{
					enregistrer_image(jp_erreur);
				}
			});
		
			JPanel panel_info_tech = new JPanel(new BorderLayout());
			JLabel lab_erreur = null;
			
			// A non-empty report shows in red after a translated prefix. A null report shows 'Pas
			// d'erreur'. An empty report takes the same else branch but is then blanked by the
			// check below, so its label ends up empty.
			if(jeu.info_erreur_rapport != null && !jeu.info_erreur_rapport.equals(""))
			{
				lab_erreur = new JLabel(this.lobby.traduction.getTraduction(Traduction.errorPrefix)+jeu.info_erreur_rapport);
				lab_erreur.setForeground(new Color(255, 0, 0));
			}
			else
				lab_erreur = new JLabel("Pas d'erreur");
			
			panel_info_tech.add(lab_erreur, BorderLayout.NORTH);
			if("".equals(jeu.info_erreur_rapport))
				lab_erreur.setText("");
        
			jp_erreur.add(img, BorderLayout.NORTH);
			jp_erreur.add(panel_info_tech, BorderLayout.CENTER);
			jp_erreur.add(lienSauvegarde, BorderLayout.SOUTH);
			jp_erreur.setSize(dim.width, dim.height+100);
			jp_erreur.validate();
                
			// The live grid is back in place before the dialog is shown, so the board no longer
			// shows the validated layout once the snapshot exists.
			jeu.grille = grilleSauvegarde;
                
			DialogPane.showMessageDialog(this.fenetrePartie.getRootPane(), "Rapport erreur", jp_erreur);
		}
		catch(Exception e)
		{
			jeu.grille = grilleSauvegarde;
			e.printStackTrace();
		}
                
		panelGrilleJeu.repaint();
		
		this.panelPlaquetteJeu.repaint();
	}

	/**
	 * Moves comp towards cible by shifting origine one pixel per axis per call. Each step sleeps
	 * delaiDeplacement ms, schedules setLocation on the event thread, and recurses until origine
	 * equals cible. From (0,0) to (3,1) the steps are (1,1), (2,1) and (3,1), so the recursion
	 * depth follows the larger distance. Because it sleeps, it has to run off the event thread,
	 * and it mutates origine in place.
	 */
	private void translatePoint(final Component comp, final Point origine, final Point cible)
	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		
		if( origine.x==cible.x && origine.y==cible.y )
			return;
		
		if( origine.x>cible.x )
		{
			origine.x--;
			if( modeDebug && origine.x<cible.x )
				origine.x++;
		}
		else if( origine.x<cible.x )
		{
			origine.x++;
		}
		
		if( origine.y>cible.y )
		{
			origine.y--;
			if( modeDebug && origine.y<cible.y )
				origine.y++;
		}
		else if( origine.y<cible.y )
		{
			origine.y++;
		}
		
		try {
			Thread.sleep(TriomyIHM.delaiDeplacement);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				comp.setLocation(origine);
			}
		});
		translatePoint(comp, origine, cible);
	}
	
	/**
	 * Opens a modal error dialog over the configuration screen when it exists, otherwise over the
	 * game window's root pane when the game screen exists, otherwise with no parent component.
	 */
	public void messageErreur(String message)
	{
		JComponent composant = null;
		
		if(configPartie != null)
		{
			composant = configPartie;
		}
		else if(ecranJeu != null)
		{
			composant = fenetrePartie.getRootPane();
		}
		
		DialogPane.showMessageDialog(composant, "Erreur", message, DialogPane.MODAL);
	}
	
	/**
	 * Applies one server state. The first call builds jeu, shows the configuration screen or the
	 * game screen with its vote or end overlay, and skips the update block because the state is
	 * already applied. Later calls apply the state and react to transitions: config to game,
	 * running to finished, a vote opening or closing, and a saved game whose players are ready
	 * again. Finally the turn countdown is stopped or restarted. Being synchronized, two states
	 * are never applied at once on this object.
	 */
	synchronized void majInstance(EchangeJeu echange)
	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		boolean miseAJour = true;
		
		if(jeu == null)
		{
			// Placeholder Jeu; setEchangeJeu then fills it from the exchange for the local login.
			jeu = new Jeu("", BigInteger.ONE, "");
			jeu.setEchangeJeu(echange, this.lobby.idLogin);
			
			// An unstarted game only needs the configuration screen, and miseAJour stays false so
			// the same state is not applied a second time.
			if(!jeu.debutee)
				chargeEcranConfigPartie();
			
			if(!jeu.debutee)
				miseAJour = false;
			else
			{
				int idJoueur = jeu.rechercheJoueur(lobby.idLogin);
				if(idJoueur != -1)
				{
					// The rack is synced before chargeEcranJeu, so the first paint of the new
					// screen already shows the player's tiles.
					majPlaquette(jeu.joueurs[idJoueur].plaquette.tab_jetons);
				}
				
				// A player who opens a saved game is ready for its relaunch
				if(jeu.sauvegarde && idJoueur != -1 && !jeu.joueurs[idJoueur].pret)
					lobby.connexion.envoiCommande(ConstantesGlobal.estPret(this.idPartie), false);
				
				if(!jeu.fin)
				{
					chargeEcranJeu();
					
					// A vote that is already running is shown as an overlay on top of the freshly
					// built game screen.
					if(jeu.vote_en_cours)
					{
						chargeEcranVote();
						
						if(modeDebug)
						{
							chargeEcranJeu();
							chargeEcranFinPartie();
						}
					}
				}
				else
				{
					chargeEcranJeu();
					
					chargeEcranFinPartie();
				}
				
				// The state was already applied when jeu was built, so the update block below is
				// skipped unless modeDebugPartie is set.
				miseAJour = modeDebug;
			}
		}
		
		if(miseAJour)
		{
			// Snapshot taken before setEchangeJeu overwrites the state. Only sauvegardeFin is read
			// later, to detect the transitions to and from the end of the game.
			Jeton[][] sauvegardeGrille = jeu.grille;
			Joueur[] sauvegardeJoueur = jeu.joueurs;
			boolean sauvegardeDebut = jeu.debutee;
			boolean sauvegardeFin = jeu.fin;
			boolean sauvegardeSave = jeu.sauvegarde;
			int sauvegardeTour = jeu.joueur_tour;
			
			// The exchange overwrites jeu. The transition checks below therefore compare echange
			// with the snapshot fields taken above, not with jeu.
			jeu.setEchangeJeu(echange, this.lobby.idLogin);
			
			// The end panel is closed when a new state arrives that is no longer finished.
			if(sauvegardeFin && !echange.fin)
				fermeEcranFinPartie();
			
			// debutee false means the config screen is shown. The game screen is built on
			// the first update where debutee is true, again after a rematch.
			if(!echange.debutee && this.configPartie == null)
			{
				// Clearing ecranJeu also makes the countdown code return before it touches a label
				// that is no longer shown.
				chargeEcranConfigPartie();
				ecranJeu = null;
			}
			
			if(echange.debutee && this.ecranJeu == null)
			{
				chargeEcranJeu();
			}
			
			// Started game: the rack, the relaunch check, the turn sound and the whole game screen
			// are refreshed on every update.
			if(echange.debutee)
			{
				int idJoueur = jeu.rechercheJoueur(lobby.idLogin);
				if(idJoueur != -1)
				{
					majPlaquette(jeu.joueurs[idJoueur].plaquette.tab_jetons);
				}
				
				// The host relaunches a saved game once all its players are ready again
				boolean relancer = jeu.sauvegarde && jeu.joueurs[0].id_login == lobby.idLogin;
				// AND over every seat: each player must have lost or be ready. With three seats,
				// where the host and the second player are ready and the third has lost, relancer
				// stays true and the host sends relancerPartie. This repeats on every update while
				// the condition holds.
				for(int i = 0; i < jeu.nb_joueurs; i++)
					relancer = relancer && (jeu.joueurs[i].aPerdu() || jeu.joueurs[i].pret);
				if(relancer)
					lobby.connexion.envoiCommande(ConstantesGlobal.relancerPartie(this.idPartie), false);
				
				// The turn sound plays on each running update whose turn index is the local
				// player's seat, when the soundTurn option is 'O'.
				if(!echange.fin && echange.joueur_tour == jeu.rechercheJoueur(lobby.idLogin) && lobby.options.get(Options.soundTurn).equals("O"))
				{
					BibliothequeSons.sonneriePartie();
				}
				
				majEcranJeu();
				
				// The end is reported once, on the first update with fin after a state
				// that was not finished. Later updates only refresh finPartie.
				boolean finDetectee = echange.fin && !sauvegardeFin;
				
				if(finDetectee)
				{
					// Victory or defeat sound, chosen by whether the winner's seat belongs to this
					// login.
					if(lobby.options.get(Options.soundGameEnd).equals("O"))
					{
						if(jeu.joueurs[jeu.vainqueur].id_login == lobby.idLogin)
						{
							BibliothequeSons.sonnerieVictoirePartie();
							
							if(modeDebug)
								BibliothequeSons.sonnerieDefaitePartie();
						}
						else
							BibliothequeSons.sonnerieDefaitePartie();
					}
					
					// The vote overlay is removed before the end overlay is added, so the end
					// overlay is the one left on screen.
					fermeEcranvote();
					chargeEcranFinPartie();
				}
				
				if(!finDetectee || modeDebug)
				{
					// Outside the end transition, the vote overlay follows vote_en_cours: it is
					// created or refreshed while a vote runs and removed otherwise.
					if(echange.vote_en_cours)
					{
						chargeEcranVote();
						if(modeDebug)
							fermeEcranvote();
					}
					else
						fermeEcranvote();
					
					// A game that was already finished keeps its end overlay and only refreshes
					// its content.
					if(echange.fin && finPartie != null)
					{
						finPartie.maj();
					}
				}
				
				if(modeDebug)
					configPartie.maj();
			}
			else
				configPartie.maj();
		}
		
		// In config, end, saved (sauvegarde) or vote states the countdown stops and shows "--". Only
		// running game turns reach the timer setup below.
		if(!echange.debutee || echange.fin || echange.sauvegarde || echange.vote_en_cours)
		{
			// The time label lives on the game screen, so without that screen there is nothing to
			// reset.
			if(this.ecranJeu == null) return;
			
			if(timerTour != null)
			{
				timerTour.cancel();
				timerTour = null;
			}
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// '--' replaces the seconds while no turn is being timed.
					ecranJeu.getLabelTemps().setText("--");
				}
			});
			
			if(!modeDebug)
				return;
		}
		
		// A cancelled java.util.Timer rejects new tasks with IllegalStateException, so the old
		// timer is cancelled and a new one is created in every case.
		if(timerTour != null)
		{
			timerTour.cancel();
			timerTour = null;
			timerTour = new Timer();
			if(modeDebug)
				timerTour = new Timer();
		}
		else
		{
			timerTour = new Timer();
		}
		
		// The seconds come from jeu.temps_tour. A negative value is clamped to 0, which sends the
		// first tick straight to the expiry branch.
		tempsRestant = jeu.temps_tour;
		if(tempsRestant < 0)
			tempsRestant = 0;
		
		// Ticks every second after a one-second delay, and each tick's work runs on the event
		// thread. A tick shows tempsRestant and then decrements it. With temps_tour 3 the label
		// shows 3, 2 and 1, then '--' on the fourth tick, which also cancels the timer.
		timerTour.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						boolean debugEco = TriomyIHM.modeDebugPartie;
						
						if(tempsRestant <= 0)
						{
							ecranJeu.getLabelTemps().setForeground(Color.BLACK);
							ecranJeu.getLabelTemps().setText("--");
							
							if(timerTour != null)
							{
								timerTour.cancel();
								timerTour = null;
							}
							
							// validation automatique du coup quand le temps du joueur est écoulé
							if(tempsRestant-- != 0 || jeu.joueurs[jeu.joueur_tour].id_login != lobby.idLogin)
								return;
							
							// Reached only on the tick that finds tempsRestant exactly 0, and only
							// when the turn belongs to this login. The test's decrement leaves -1,
							// so any later pass through the expiry branch returns before
							// validating again.
							valider();
							if(!debugEco)
								return;
						}
						
						if(ecranJeu != null)
						{
							// In the last ten seconds the label turns red. When the local player
							// is to play, the sound rings on even values, so with 10 seconds left
							// it rings at 10, 8, 6, 4 and 2.
							if(tempsRestant > 0 && tempsRestant <= 10)
							{
								if(jeu.joueur_tour == jeu.rechercheJoueur(lobby.idLogin))
								{
									if(tempsRestant % 2 == 0)
									{
										if(lobby.options.get(Options.soundTurnEnd).equals("O"))
										{
											BibliothequeSons.sonnerieFinTour();
										}
									}
								}
								
								ecranJeu.getLabelTemps().setForeground(Color.RED);
								
								if(debugEco)
									ecranJeu.getLabelTemps().setForeground(Color.BLACK);
							}
							else
								ecranJeu.getLabelTemps().setForeground(Color.BLACK);
							
							// Shows the current value, then lowers it for the next tick.
							ecranJeu.getLabelTemps().setText(String.valueOf(tempsRestant--));
						}
					}
				});
				
			}
		}, 1000, 1000);
	}
	
	/**
	 * Text form of an update: EchangeJeu.loadFromText parses it and the synchronized overload
	 * applies it.
	 */
	public void majInstance(String echange)
	{
		majInstance(EchangeJeu.loadFromText(echange));
	}
	
	
	/**
	 * Builds the whole game screen from scratch: player avatars, the ToutEcran layout sized to the
	 * window, the button and avatar listeners, the two custom-painted panels for board and rack,
	 * their drag-and-drop listeners, and the floating drop panel. It drops any configuration
	 * screen and previous game screen first, then ends by filling the screen with majEcranJeu and
	 * opening it. changeResolutionJeu also calls it to apply a new size.
	 */
	void chargeEcranJeu()
	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		
		if(this.configPartie != null)
			this.configPartie = null;
		
		if(this.ecranJeu != null)
			this.ecranJeu = null;
		
		int largeurAvatar = 75;
		int hauteurAvatar = 75;
		
		// Six slots, one per seat index 0 to 5. Any failure loading a remote avatar falls back to
		// the bundled default image, and both are scaled to 75 x 75.
		Image[] tab_avatar_joueur = new Image[6];
		for(int i=0;i<jeu.nb_joueurs;i++)
		{
			if(jeu.joueurs[i] != null)
			{
				try
				{
					URL urlImage = new URL("http://www.jeux-en-ligne.example/images/avatars/"+jeu.joueurs[i].avatar);
					
					tab_avatar_joueur[i] = Fonctions.getImageURL(urlImage).getScaledInstance(largeurAvatar, hauteurAvatar, Image.SCALE_SMOOTH);
				}
				catch (Exception e)
				{
					tab_avatar_joueur[i] = Fonctions.getImage("images/avatars/defaut.gif").getScaledInstance(largeurAvatar, hauteurAvatar, Image.SCALE_SMOOTH);
				}
			}
			if(modeDebug) break;
		}
		
		// Floating panel that carries the image of the dragged tiles. It stays hidden until a
		// press picks a tile.
		dropPanel = new DropPanel();
		dropPanel.setVisible(false);
		
		// The layout receives the window panel size and the row and column counts of both the
		// board and the rack. It reports back the cell sizes that all painting and hit testing
		// below use.
		ToutEcran cp = new ToutEcran(tab_avatar_joueur, fenetrePartie.getConteneur(), fenetrePartie.getDimensionPanel(idPartie).width, fenetrePartie.getDimensionPanel(idPartie).height, jeu.grille.length, jeu.grille[0].length, this.plaquetteJetons.length, this.plaquetteJetons[0].length);
		this.hauteurCase = cp.getHauteur_rect();
		this.largeurCase = cp.getLargeur_rect();
		this.tailleCase = cp.hauteur_rectb;
		
		// ALTERNATE_MODE for the game screen, whereas chargeEcranConfigPartie loads the
		// configuration screen with DEFAULT_MODE.
		fenetrePartie.chargePanel(idPartie, cp, FenetrePartie.ALTERNATE_MODE);
		this.ecranJeu = cp;
		
		// The options dialog maps each checkbox to 'O' or 'N' in lobby.options. The resolution
		// combo maps index 0 to '800' and index 1 to '1024', and leaves the option unchanged for
		// any other index.
		this.ecranJeu.getBoutonOptions().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				OptionsRummy options = new OptionsRummy(lobby.options);
				
				final FenetrePerso f_options = new FenetrePerso("Options", options);
				f_options.setSize(350, 250);
				f_options.setLocationRelativeTo(fenetrePartie.getRootPane());
				f_options.setVisible(true);
				
				options.jb_annuler.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						f_options.dispose();
					}
				});
				
				options.jb_valider.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The choices are written on a background thread, and the dialog is
						// disposed once every option is stored.
						new Thread(new Runnable()
						{
							public void run()
							{
								boolean modeDebug = TriomyIHM.modeDebugPartie;
								
								if(options.jcb_resolution.getSelectedIndex() == 0)
									lobby.options.put(Options.gameResolution, "800");
								else if(options.jcb_resolution.getSelectedIndex() == 1)
									lobby.options.put(Options.gameResolution, "1024");
								
								if(options.jcb_daltonien.isSelected())
								{
									lobby.options.put(Options.colorblindDisplay, "O");
									if(modeDebug)
										lobby.options.put(Options.colorblindDisplay, "N");
								}
								else
									lobby.options.put(Options.colorblindDisplay, "N");
								
								if(options.jcb_son_fin_partie.isSelected())
								{
									lobby.options.put(Options.soundGameEnd, "O");
									if(modeDebug)
										lobby.options.put(Options.soundGameEnd, "N");
								}
								else
									lobby.options.put(Options.soundGameEnd, "N");
								
								if(options.jcb_son_nouveau_joueur.isSelected())
								{
									lobby.options.put(Options.soundNewPlayer, "O");
									if(modeDebug)
										lobby.options.put(Options.soundNewPlayer, "N");
								}
								else
									lobby.options.put(Options.soundNewPlayer, "N");
								
								if(options.jcb_son_tour.isSelected())
								{
									lobby.options.put(Options.soundTurn, "O");
									if(modeDebug)
										lobby.options.put(Options.soundTurn, "N");
								}
								else
									lobby.options.put(Options.soundTurn, "N");
								
								if(options.jcb_voir_coup.isSelected())
								{
									lobby.options.put(Options.showOtherPlayersMoves, "O");
									if(modeDebug)
										lobby.options.put(Options.showOtherPlayersMoves, "N");
								}
								else
									lobby.options.put(Options.showOtherPlayersMoves, "N");
								
								f_options.dispose();
							}
						}).start();
					}
				});
			}
		});
		
		// A right-click on a seat's avatar opens the lobby's player menu for that seat. Seats 3
		// and 4 check the player count first, because their panels exist even with fewer players.
		// Seats 5 and 6 get no menu here.
		this.ecranJeu.getAvatarPanel1().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				JPopupMenu menu = lobby.contextMenuJoueur(InfosConnecte.getDefaut(jeu.joueurs[0].id_login, jeu.joueurs[0].login));
				if(e.getButton() == MouseEvent.BUTTON3)
				{
					menu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		
		this.ecranJeu.getAvatarPanel2().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				JPopupMenu menu = lobby.contextMenuJoueur(InfosConnecte.getDefaut(jeu.joueurs[1].id_login, jeu.joueurs[1].login));
				if(e.getButton() == MouseEvent.BUTTON3)
				{
					menu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		
		this.ecranJeu.getAvatarPanel3().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				if(jeu.nb_joueurs < 3)
					return;
				
				JPopupMenu menu = lobby.contextMenuJoueur(InfosConnecte.getDefaut(jeu.joueurs[2].id_login, jeu.joueurs[2].login));
				if(e.getButton() == MouseEvent.BUTTON3)
				{
					menu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		
		this.ecranJeu.getAvatarPanel4().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				if(jeu.nb_joueurs < 4)
					return;
				
				JPopupMenu menu = lobby.contextMenuJoueur(InfosConnecte.getDefaut(jeu.joueurs[3].id_login, jeu.joueurs[3].login));
				if(e.getButton() == MouseEvent.BUTTON3)
				{
					menu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		
		chargeTitreFenetre();
		
		this.ecranJeu.getBoutonValider().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				valider();
			}
		});
		
		// Sorts the rack through triPlaquette; if sorting throws, the exception is printed and the
		// rack is repainted as it stands.
		this.ecranJeu.getBoutonEnregistrer().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Jeton[][] plaquetteSave = null;
				
				plaquetteSave = plaquetteJetons;
				
				try
				{
					triPlaquette();
				}
				catch(Exception e1)
				{
					plaquetteJetons = plaquetteSave;
					e1.printStackTrace();
				}
				ecranJeu.getPanelPlaquette().repaint();
			}
		});
		
		// The save button takes row 1 of the button column, which the screen leaves empty
		javax.swing.JButton boutonSauvegarder = new javax.swing.JButton(lobby.traduction.getTraduction(Traduction.saveLabel));
		boutonSauvegarder.setMargin(new Insets(0, 0, 0, 0));
		boutonSauvegarder.setFont(new Font("Verdana", 0, 10));
		boutonSauvegarder.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				enregistrer();
			}
		});
		// Grid-bag cell at column 0, row 1, spanning two columns and filling horizontally, with no
		// insets or padding.
		this.ecranJeu.getBoutonValider().getParent().add(boutonSauvegarder, new java.awt.GridBagConstraints(0, 1, 2, 1, 0, 0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		// Replays the last validated board through erreurValidation with an empty report, so the
		// dialog's error label stays blank.
		this.ecranJeu.getBoutonRevoirCoup().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				erreurValidation("");
			}
		});
		
		this.ecranJeu.getBoutonAfficheRegles().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Non-modal dialog that shows the game's rules map through Regles, centred on the
				// game window.
				JDialog dialog = new JDialog();
				dialog.setTitle("Règles");
				dialog.add(new Regles(jeu.regles));
				dialog.pack();
				dialog.setLocationRelativeTo(fenetrePartie.getRootPane());
				dialog.setVisible(true);
			}
		});

		// The shared chat panel moves from its previous container into the game screen, since a
		// Swing component has only one parent at a time.
		this.ecranJeu.getConteneurTchat().add(panelChat);
		
		imageJokerBleu = Fonctions.getImage("images/icones/joker_bleu.gif");
		imageJokerRouge = Fonctions.getImage("images/icones/joker_rouge.gif");
		
		// Cleared so the first paint of the new panels rescales the backgrounds to their size.
		imageFondPlaquette = null;
		imageFondGrille = null;
		
		decalageAjustement = fenetrePartie.ajustementDragAndDrop();
		
		// Paints the board row by row. Triangle j of row i has its left corner at x = j *
		// (tailleCase / 2) + 1, so neighbours overlap by half a side and alternate orientation,
		// with even rows starting point up. With tailleCase 40, cell (0,0) points up with its base
		// from (1,41) to (41,41) and its apex at (21,1). Cell (0,1) points down, with its top edge
		// from (21,1) to (61,1) and its apex at (41,41).
		panelGrilleJeu = new JPanel()
		{
			@Override
			protected void paintComponent(Graphics g)
			{
				boolean modeDebug = TriomyIHM.modeDebugPartie;
				super.paintComponent(g);
				
				if(imageFondGrille == null)
					imageFondGrille = Fonctions.scale(ThemeManager.theme.imageFondPartieGrille(), this.getWidth(), this.getHeight());
				g.drawImage(imageFondGrille, 0, 0, null);
				
				Graphics2D g2d = (Graphics2D)g.create();
				g.create();
				
				for(int i = 0 ; i<jeu.grille.length; i++)
				{
					// les triangles alternent pointe en haut et pointe en bas le long de chaque ligne
					boolean pointeHaut = i%2 == 0;
					
					for(int j = 0 ; j<jeu.grille[0].length; j++)
					{
						int[] xPoints = new int[3];
						int[] yPoints = new int[3];
						
						if(pointeHaut && !modeDebug)
						{
							xPoints[0] = j*(tailleCase/2) + 1;
							yPoints[0] = (i + 1)*tailleCase + 1;
							xPoints[1] = j*(tailleCase/2) + 1 + tailleCase;
							yPoints[1] = (i + 1)*tailleCase + 1;
							xPoints[2] = j*(tailleCase/2) + 1 + tailleCase/2;
							yPoints[2] = (i + 1)*tailleCase + 1 - tailleCase;
						}
						else
						{
							xPoints[0] = j*(tailleCase/2) + 1;
							yPoints[0] = (i + 1)*tailleCase + 1 - tailleCase;
							xPoints[1] = j*(tailleCase/2) + 1 + tailleCase;
							yPoints[1] = (i + 1)*tailleCase + 1 - tailleCase;
							xPoints[2] = j*(tailleCase/2) + 1 + tailleCase/2;
							yPoints[2] = (i + 1)*tailleCase + 1;
						}
						
						Polygon polygon = new Polygon(xPoints, yPoints, 3);
						g.drawPolygon(polygon);
						
						// triangle intérieur dans lequel le jeton est dessiné
						if(pointeHaut && !modeDebug)
						{
							// The inner triangle sits one pixel inside the outline on each side,
							// and its apex lies a distance equal to its base width from the base.
							// For the 40-pixel cell above, the base spans x 2 to 40, so the apex
							// is 38 pixels up, at y 3.
							xPoints[0] = polygon.xpoints[0] + 1;
							xPoints[1] = polygon.xpoints[1] - 1;
							xPoints[2] = polygon.xpoints[2];
							
							yPoints[0] = polygon.ypoints[0];
							yPoints[1] = polygon.ypoints[1];
							yPoints[2] = polygon.ypoints[0] - (xPoints[1] - xPoints[0]);
						}
						else
						{
							xPoints[0] = polygon.xpoints[0] + 1;
							xPoints[1] = polygon.xpoints[1] - 1;
							xPoints[2] = polygon.xpoints[2];
							
							yPoints[0] = polygon.ypoints[0] + 1;
							yPoints[1] = polygon.ypoints[1] + 1;
							yPoints[2] = polygon.ypoints[0] + (xPoints[1] - xPoints[0]);
						}
						
						Polygon polygon2 = new Polygon(xPoints, yPoints, 3);
						
						// Hover preview: while exactly one tile is dragged over this board cell,
						// the dragged tile, read from its source cell in the rack or on the board,
						// is painted here. Otherwise the cell's own tile is painted, unless it is
						// one of the tiles being dragged.
						boolean caseSurvolee = jetonsSelectionnes != null && jetonsSelectionnes.size() == 1 && !survolPlaquette && i == ligneSurvol && j == colonneSurvol;
						
						if(caseSurvolee)
						{
							Jeton jastuce = null;
							if(!sourceInPlaquette)
								jastuce = jeu.grille[ligneSource][colonneSource];
							else
								jastuce = plaquetteJetons[ligneSource][colonneSource];

							if(jastuce != null)
								paintJeton(g2d, jastuce, polygon2, pointeHaut);
						}
						
						if(!caseSurvolee || modeDebug)
						{
							if(jeu.grille[i][j] != null && (jetonsSelectionnes == null || !jetonsSelectionnes.contains(jeu.grille[i][j])))
							{
								paintJeton(g2d, jeu.grille[i][j], polygon2, pointeHaut);
							}
						}
						
						pointeHaut = !pointeHaut;
						
						if(modeDebug) break;
					}
					
					if(modeDebug) return;
				}
			}
		};

		// Same geometry and hover preview as the board, applied to the 2 x 17 rack; here the
		// preview needs survolPlaquette to be true.
		panelPlaquetteJeu = new JPanel()
		{
			@Override
			protected void paintComponent(Graphics g)
			{
				boolean modeDebug = TriomyIHM.modeDebugPartie;
				super.paintComponent(g);
				
				if(imageFondPlaquette == null)
					imageFondPlaquette = Fonctions.scale(ThemeManager.theme.imageFondPartieGrille(), this.getWidth(), this.getHeight());
				g.drawImage(imageFondPlaquette, 0, 0, null);
				
				Graphics2D g2d = (Graphics2D)g.create();
				g.create();
				
				for(int i = 0 ; i<plaquetteJetons.length; i++)
				{
					boolean pointeHaut = i%2 == 0;
					
					for(int j = 0 ; j<plaquetteJetons[0].length; j++)
					{
						int[] xPoints = new int[3];
						int[] yPoints = new int[3];
						
						if(pointeHaut && !modeDebug)
						{
							xPoints[0] = j*(tailleCase/2) + 1;
							yPoints[0] = (i + 1)*tailleCase + 1;
							xPoints[1] = j*(tailleCase/2) + 1 + tailleCase;
							yPoints[1] = (i + 1)*tailleCase + 1;
							xPoints[2] = j*(tailleCase/2) + 1 + tailleCase/2;
							yPoints[2] = (i + 1)*tailleCase + 1 - tailleCase;
						}
						else
						{
							xPoints[0] = j*(tailleCase/2) + 1;
							yPoints[0] = (i + 1)*tailleCase + 1 - tailleCase;
							xPoints[1] = j*(tailleCase/2) + 1 + tailleCase;
							yPoints[1] = (i + 1)*tailleCase + 1 - tailleCase;
							xPoints[2] = j*(tailleCase/2) + 1 + tailleCase/2;
							yPoints[2] = (i + 1)*tailleCase + 1;
						}
						
						Polygon polygon = new Polygon(xPoints, yPoints, 3);
						g.drawPolygon(polygon);
						
						if(pointeHaut && !modeDebug)
						{
							xPoints[0] = polygon.xpoints[0] + 1;
							xPoints[1] = polygon.xpoints[1] - 1;
							xPoints[2] = polygon.xpoints[2];
							
							yPoints[0] = polygon.ypoints[0];
							yPoints[1] = polygon.ypoints[1];
							yPoints[2] = polygon.ypoints[0] - (xPoints[1] - xPoints[0]);
						}
						else
						{
							xPoints[0] = polygon.xpoints[0] + 1;
							xPoints[1] = polygon.xpoints[1] - 1;
							xPoints[2] = polygon.xpoints[2];
							
							yPoints[0] = polygon.ypoints[0] + 1;
							yPoints[1] = polygon.ypoints[1] + 1;
							yPoints[2] = polygon.ypoints[0] + (xPoints[1] - xPoints[0]);
						}
						
						Polygon polygon2 = new Polygon(xPoints, yPoints, 3);
						
						boolean caseSurvolee = jetonsSelectionnes != null && jetonsSelectionnes.size() == 1 && survolPlaquette && i == ligneSurvol && j == colonneSurvol;
						
						if(caseSurvolee)
						{
							Jeton jastuce = null;
							if(!sourceInPlaquette)
								jastuce = jeu.grille[ligneSource][colonneSource];
							else
								jastuce = plaquetteJetons[ligneSource][colonneSource];
							
							if(jastuce != null)
								paintJeton(g2d, jastuce, polygon2, pointeHaut);
						}
						
						if(!caseSurvolee || modeDebug)
						{
							if(plaquetteJetons[i][j] != null && (jetonsSelectionnes == null || !jetonsSelectionnes.contains(plaquetteJetons[i][j])))
							{
								paintJeton(g2d, plaquetteJetons[i][j], polygon2, pointeHaut);
							}
						}
						
						pointeHaut = !pointeHaut;
						
						if(modeDebug) break;
					}
					
					if(modeDebug) return;
				}
			}
		};
		
		// The board panel is opaque and double-buffered; the rack panel is not opaque.
		panelGrilleJeu.setOpaque(true);
		panelGrilleJeu.setDoubleBuffered(true);
		this.panelPlaquetteJeu.setOpaque(false);
		
		// Shared by both panels, so it works in root-pane coordinates rather than the event's. The
		// pointer is shifted by decalageAjustement and tested against each panel's rectangle. A
		// hit gives column x / (tailleCase / 2 + 1) and row y / tailleCase, so with tailleCase 40
		// an offset of (65, 50) is column 3, row 1. Repaints happen only when the hovered cell
		// changes.
		final MouseMotionListener mouseMotionListener = new MouseMotionListener()
		{
			public void mouseMoved(MouseEvent e)
			{
			}
			
			public void mouseDragged(MouseEvent e)
			{
				boolean modeDebug = TriomyIHM.modeDebugPartie;
				// Each rectangle combines the container's location inside the game screen with the
				// size of the custom panel it holds.
				Rectangle rectanglePanelGrille = new Rectangle(ecranJeu.getPanelGrille().getLocation(), new Dimension(panelGrilleJeu.getWidth(), panelGrilleJeu.getHeight()));
				Rectangle rectanglePanelPlaquette = new Rectangle(ecranJeu.getPanelPlaquette().getLocation(), new Dimension(panelPlaquetteJeu.getWidth(), panelPlaquetteJeu.getHeight()));
				 
				Point positionSouris = fenetrePartie.getRootPane().getMousePosition();
				Point po = null;
				
				// Nothing to track when the pointer is outside the window or no tile was picked.
				if(positionSouris == null || colonneSource == -1 || ligneSource == -1)
					return;

				positionSouris.y -= decalageAjustement;
				
				// po comes from a fresh mouse read plus the drag offsets, without
				// decalageAjustement. It is where the drop panel goes when the pointer is outside
				// both panels.
				po = new Point(fenetrePartie.getRootPane().getMousePosition().x + decalageDragX, fenetrePartie.getRootPane().getMousePosition().y + decalageDragY);
				if(positionSouris == null)
					return;
			
				if(rectanglePanelGrille.contains(positionSouris))
				{
					int i = (positionSouris.x-ecranJeu.getPanelGrille().getLocation().x)/(tailleCase/2+1);
					int j = (positionSouris.y-ecranJeu.getPanelGrille().getLocation().y)/(tailleCase);
					
					// Positions outside the board's row and column range leave the hover cell
					// unchanged.
					if(j >= 0 && j < jeu.grille.length && i >= 0 && i < jeu.grille[0].length)
					{
						if(i != colonneSurvol || j != ligneSurvol || survolPlaquette)
						{
							// The drop panel moves over the hovered cell, shifted back by the
							// anchor's offset in the selection. It is then hidden, because the
							// board's own hover preview takes over.
							Point pointReference = new Point(ecranJeu.getPanelGrille().getLocation().x + (i - decalageColonne)*largeurCase + 1, ecranJeu.getPanelGrille().getLocation().y + fenetrePartie.ajustementDragAndDrop() + (j - decalageLigne)*hauteurCase + 1);
							
							dropPanel.setLocation(pointReference);
							survolPlaquette = false;
							
							colonneSurvol = i;
							ligneSurvol = j;
							panelGrilleJeu.repaint();
							
							dropPanel.setVisible(false);
						}
						
						if(dragEnCours)
							dragEnCours = false;
					}
					
					if(!modeDebug) return;
				}
				
				if(rectanglePanelPlaquette.contains(positionSouris))
				{
					int i = (positionSouris.x-ecranJeu.getPanelPlaquette().getLocation().x)/(tailleCase/2+1);
					int j = (positionSouris.y-ecranJeu.getPanelPlaquette().getLocation().y)/(tailleCase);
					
					if(j >= 0 && j < plaquetteJetons.length && i >= 0 && i < plaquetteJetons[0].length)
					{
						Point pointReference = new Point(ecranJeu.getPanelPlaquette().getLocation().x + (i - decalageColonne)*largeurCase + 1, ecranJeu.getPanelPlaquette().getLocation().y + fenetrePartie.ajustementDragAndDrop() + (j - decalageLigne)*hauteurCase + 1);
						
						if(i != colonneSurvol || j != ligneSurvol || !survolPlaquette)
						{
							survolPlaquette = true;
							
							colonneSurvol = i;
							ligneSurvol = j;
							panelPlaquetteJeu.repaint();
						}
						if(dragEnCours)
							dragEnCours = false;
						
						dropPanel.setVisible(false);
					}
					
					if(!modeDebug) return;
				}
				
				// hors des deux panneaux : le jeton suit la souris
				dropPanel.setLocation(po);
				dropPanel.setVisible(true);
				dragEnCours = true;
				survolPlaquette = false;
				
				// Clearing the hover cell here means a release outside both panels applies no
				// move.
				colonneSurvol = -1;
				ligneSurvol = -1;
			}
		};
		
		panelGrilleJeu.addMouseMotionListener(mouseMotionListener);
		panelPlaquetteJeu.addMouseMotionListener(mouseMotionListener);
		
		// A press picks the tile under the pointer, or a run of neighbours when modifiers are
		// held, and prepares its drag image. A release applies the move through setChoixAction and
		// resets all drag state.
		panelGrilleJeu.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent mouseEvent)
			{
			}
			
			@Override
			public void mousePressed(MouseEvent e)
			{
				boolean modeDebug = TriomyIHM.modeDebugPartie;
				// No moves are taken while the game is over or a vote is running.
				if(jeu.fin || jeu.vote_en_cours)
					return;
				
				ecranJeu.setCursor(new Cursor(Cursor.HAND_CURSOR));
				// The board's press hit test uses largeurCase and hauteurCase rather than the
				// triangle geometry used while dragging.
				int i = (int)(e.getPoint().getX()/largeurCase);
				int j = (int)(e.getPoint().getY()/hauteurCase);
				
				if(j < 0 || j >= jeu.grille.length || i < 0 || i >= jeu.grille[0].length || jeu.grille[j][i] == null)
					return;
				
				colonneSource = i;
				ligneSource = j;
				sourceInPlaquette = false;
				boolean ctrl = e.isControlDown();
				boolean maj = e.isShiftDown();
				int modeDirection = -1;
				
				// The modifiers and the button choose the neighbour search: Ctrl with Shift
				// follows every direction, the right button goes up and left, and anything else
				// goes down and right.
				if(ctrl && maj && !modeDebug)
					modeDirection = modeDirectionTous;
				else if(e.getButton() == MouseEvent.BUTTON3 && !modeDebug)
					modeDirection = modeDirectionPrecedente;
				else
					modeDirection = modeDirectionSuivante;
				
				if(ctrl && maj)
					modeSelection = -1;
				else if(ctrl && !modeDebug)
					modeSelection = 1;
				else if(maj && !modeDebug)
					modeSelection = 2;
				else
					modeSelection = -1;
				
				// Each press starts a new selection and drops any matrix and offsets left from the
				// previous drag.
				Jeton[][] selection = null;
				jetonsSelectionnes = null;
				matriceSelection = null;
				decalageColonne = 0;
				decalageLigne = 0;
				
				// sélection d'une suite de jetons voisins avec Ctrl (horizontal) ou Maj (vertical)
				if(ctrl || maj)
				{
					// sourceInPlaquette was just set to false, so on the board only the grid
					// search below applies in normal mode. Ctrl collects horizontal neighbours and
					// Shift vertical ones. The pressed tile is always in the list, so with any
					// modifier held a selection matrix is built, even for a single tile.
					if(sourceInPlaquette)
					{
						ArrayList<Jeton> liste = creerMatriceJ(plaquetteJetons, new ArrayList<Jeton>(), j, i, ctrl, maj, modeDirection);
						if(liste.size() > 0)
						{
							selection = adapterMatriceJ(plaquetteJetons, liste);
							jetonsSelectionnes = liste;
						}
					}
					
					if(!sourceInPlaquette || modeDebug)
					{
						ArrayList<Jeton> liste = creerMatriceJ(jeu.grille, new ArrayList<Jeton>(), j, i, ctrl, maj, modeDirection);
						if(liste.size() > 0)
						{
							selection = adapterMatriceJ(jeu.grille, liste);
							jetonsSelectionnes = liste;
						}
					}
				}
				
				// Multi-tile drag: the image holds every selected tile at its matrix position, and
				// the source fields move to the anchor tile.
				if(selection != null)
				{
					matriceSelection = selection;
					
					colonneSource = -1;
					ligneSource = -1;
					
					// For a 1 x 3 selection with largeurCase 30 and hauteurCase 25, the image is
					// 96 x 27 pixels. Pink is the transparency key that makeColorTransparent
					// clears once the tiles are drawn.
					BufferedImage bufIm = new BufferedImage((largeurCase + 2) * selection[0].length, (hauteurCase + 2) * selection.length, BufferedImage.TYPE_INT_ARGB);
					Graphics2D g2d = bufIm.createGraphics();
					bufIm.setRGB(5, 5, Color.PINK.getRGB()); 
	
					for(int b=0;b<selection.length;b++)
					{
						for(int c=0;c<selection[0].length;c++)
						{
							if(selection[b][c] != null)
							{
								int[] position = null;
								
								if(sourceInPlaquette)
								{
									position = recherchePosition(plaquetteJetons, selection[b][c].id);
									g2d.drawImage(getImageCase(true, true, false, plaquetteJetons[position[0]][position[1]]), (c)*largeurCase+1, (b)*hauteurCase+1, null);
								}
								else
								{
									position = recherchePosition(jeu.grille, selection[b][c].id);
									g2d.drawImage(getImageCase(true, false, false, jeu.grille[position[0]][position[1]]), (c)*largeurCase+1, (b)*hauteurCase+1, null);
								}
							}
							if(modeDebug) break;
						}
						if(modeDebug) break;
					}
	
					// The anchor is the first non-null cell when scanning column by column, top to
					// bottom. Its real board position becomes the source cell, and its matrix
					// indices become the offsets. For a row [A, B, C] the anchor is A, with
					// offsets 0 and 0.
					boolean trouve = false;
					
					for(int b=0;b<selection[0].length && !trouve;b++)
					{
						for(int c=0;c<selection.length && !trouve;c++)
						{
							if(selection[c][b] != null)
							{
								int[] position = null;
								
								if(sourceInPlaquette)
								{
									position = recherchePosition(plaquetteJetons, selection[c][b].id);
									ligneSource = position[0];
									colonneSource = position[1];
									
									if(modeDebug)
									{
										position = recherchePosition(jeu.grille, selection[c][b].id);
										ligneSource = position[0];
										colonneSource = position[1];
									}
								}
								else
								{
									position = recherchePosition(jeu.grille, selection[c][b].id);
									ligneSource = position[0];
									colonneSource = position[1];
								}
								
								decalageColonne = b;
								decalageLigne = c;
								trouve = true;
							}
							if(modeDebug) break;
						}
						if(modeDebug) break;
					}
	
					g2d.dispose();
					bufIm = Transparency.makeColorTransparent(bufIm, Color.PINK);
					
					dropPanel.setImage(bufIm);
					// The drop panel starts at the anchor's cell minus its matrix offsets, which
					// for a contiguous run is the selection's top-left cell.
					Point pointReference = new Point(ecranJeu.getPanelGrille().getLocation().x + (colonneSource - decalageColonne)*largeurCase + 1, ecranJeu.getPanelGrille().getLocation().y + fenetrePartie.ajustementDragAndDrop() + (ligneSource - decalageLigne)*hauteurCase + 1);
					dropPanel.setLocation(pointReference);
					
					dropPanel.setVisible(true);
					
					if(!modeDebug) return;
				}
				
				// Single tile: a one-cell image, and jetonsSelectionnes holds just this tile, so
				// the board hides it and the hover preview shows it.
				BufferedImage bufIm = new BufferedImage(largeurCase + 2, hauteurCase + 2, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2d = bufIm.createGraphics();
				bufIm.setRGB(5, 5, Color.PINK.getRGB()); 
				g2d.drawImage(getImageCase(true, false, false, jeu.grille[j][i]), 1, 1, null);
				
				bufIm = Transparency.makeColorTransparent(bufIm, Color.PINK);
				dropPanel.setImage(bufIm);
				
				jetonsSelectionnes = new ArrayList<Jeton>();
				jetonsSelectionnes.add(jeu.grille[j][i]);
				
				Point pointReference = new Point(ecranJeu.getPanelGrille().getLocation().x + (i - decalageColonne)*largeurCase + 1, ecranJeu.getPanelGrille().getLocation().y + fenetrePartie.ajustementDragAndDrop() + (j - decalageLigne)*hauteurCase + 1);
				dropPanel.setLocation(pointReference);
				dropPanel.setVisible(true);
			}
			
			@Override
			public void mouseReleased(MouseEvent e)
			{
				// Cursor type 0 is Cursor.DEFAULT_CURSOR.
				ecranJeu.setCursor(new Cursor(0));
				
				dropPanel.repaint();
				dropPanel.setVisible(false);
				dropPanel.setImage(null);
				
				dropPanel.repaint();
				
				// A move is applied only when the press picked a tile and the release happened
				// over a cell of either panel. A multi-tile selection goes through the matrix
				// overload.
				if(colonneSource != -1 && ligneSource != -1 && colonneSurvol != -1 && ligneSurvol != -1)
				{
					if(matriceSelection != null)
					{
						setChoixAction(matriceSelection);
						
						if(TriomyIHM.modeDebugPartie)
							setChoixAction();
					}
					else
						setChoixAction();
				}

				// Drag state is reset whatever the outcome, so the next press starts from a clean
				// state.
				jetonsSelectionnes = null;
				colonneSource = -1;
				ligneSource = -1;
				colonneSurvol = -1;
				ligneSurvol = -1;
				survolPlaquette = false;
				dragEnCours = true;
				
				panelGrilleJeu.repaint();
				panelPlaquetteJeu.repaint();
			}
		});
						
		// Same picking and dropping as on the board, but with the source marked as the rack; its
		// hit test uses the triangle geometry of tailleCase.
		panelPlaquetteJeu.addMouseListener(new MouseAdapter()
		{
			// a double-click turns the rack tile one step
			@Override
			public void mouseClicked(MouseEvent mouseEvent)
			{
				int i = mouseEvent.getX()/(tailleCase/2+1);
				int j = mouseEvent.getY()/tailleCase;
				
				if(mouseEvent.getClickCount() == 2 && j < plaquetteJetons.length && i < plaquetteJetons[0].length && plaquetteJetons[j][i] != null)
				{
					// The rack cell holds the same object that majPlaquette writes back into the
					// server list, so the rotation survives the sync that follows.
					plaquetteJetons[j][i].rotation();
					majPlaquette(jeu.joueurs[jeu.rechercheJoueur(lobby.idLogin)].plaquette.tab_jetons);
					majPlaquette();
				}
			}
			
			@Override
			public void mousePressed(MouseEvent e)
			{
				boolean modeDebug = TriomyIHM.modeDebugPartie;
				ecranJeu.setCursor(new Cursor(Cursor.HAND_CURSOR));
				
				Point p = e.getPoint();
				int i = (int)(p.getX()/(tailleCase/2+1));
				int j = (int)(p.getY()/tailleCase);
				
				if(j < 0 || j >= plaquetteJetons.length || i < 0 || i >= plaquetteJetons[0].length || plaquetteJetons[j][i] == null)
					return;
				
				colonneSource = i;
				ligneSource = j;
				sourceInPlaquette = true;
				
				boolean ctrl = e.isControlDown();
				boolean maj = e.isShiftDown();
				
				int modeDirection = -1;
				
				if(ctrl && maj && !modeDebug)
					modeDirection = modeDirectionTous;
				else if(e.getButton() == MouseEvent.BUTTON3 && !modeDebug)
					modeDirection = modeDirectionPrecedente;
				else
					modeDirection = modeDirectionSuivante;
				
				if(ctrl && maj)
					modeSelection = -1;
				else if(ctrl && !modeDebug)
					modeSelection = 1;
				else if(maj && !modeDebug)
					modeSelection = 2;
				else
					modeSelection = -1;
				
				Jeton[][] selection = null;
				jetonsSelectionnes = null;
				matriceSelection = null;
				decalageColonne = 0;
				decalageLigne = 0;
				 
				if(ctrl || maj)
				{
					if(sourceInPlaquette)
					{
						ArrayList<Jeton> liste = creerMatriceJ(plaquetteJetons, new ArrayList<Jeton>(), j, i, ctrl, maj, modeDirection);
						
						if(liste.size() > 0)
						{
							selection = adapterMatriceJ(plaquetteJetons, liste);
							jetonsSelectionnes = liste;
						}
					}
					
					if(!sourceInPlaquette || modeDebug)
					{
						ArrayList<Jeton> liste = creerMatriceJ(jeu.grille, new ArrayList<Jeton>(), j, i, ctrl, maj, modeDirection);
						
						if(liste.size() > 0)
						{
							selection = adapterMatriceJ(jeu.grille, liste);
							jetonsSelectionnes = liste;
						}
					}
				}
				
				if(selection != null)
				{
					matriceSelection = selection;
					
					colonneSource = -1;
					ligneSource = -1;
					
					BufferedImage bufIm = new BufferedImage((largeurCase + 2) * selection[0].length, (hauteurCase + 2) * selection.length, BufferedImage.TYPE_INT_ARGB);
					Graphics2D g2d = bufIm.createGraphics();
					bufIm.setRGB(5, 5, Color.PINK.getRGB()); 
				
					for(int b=0;b<selection.length;b++)
					{
						for(int c=0;c<selection[0].length;c++)
						{
							if(selection[b][c] != null)
							{
								int[] position = null;
								
								if(sourceInPlaquette)
								{
									position = recherchePosition(plaquetteJetons, selection[b][c].id);
									g2d.drawImage(getImageCase(true, true, false, plaquetteJetons[position[0]][position[1]]), (c)*largeurCase+1, (b)*hauteurCase+1, null);
								}
								else
								{
									position = recherchePosition(jeu.grille, selection[b][c].id);
									g2d.drawImage(getImageCase(true, false, false, jeu.grille[position[0]][position[1]]), (c)*largeurCase+1, (b)*hauteurCase+1, null);
								}
							}
							if(modeDebug) break;
						}
						if(modeDebug) break;
					}
					
					boolean trouve = false;
					
					for(int b=0;b<selection[0].length && !trouve;b++)
					{
						for(int c=0;c<selection.length && !trouve;c++)
						{
							if(selection[c][b] != null)
							{
								int[] position = null;
								
								if(sourceInPlaquette)
								{
									position = recherchePosition(plaquetteJetons, selection[c][b].id);
									
									ligneSource = position[0];
									colonneSource = position[1];
									
									if(modeDebug)
									{
										position = recherchePosition(jeu.grille, selection[c][b].id);
										ligneSource = position[0];
										colonneSource = position[1];
									}
								}
								else
								{
									position = recherchePosition(jeu.grille, selection[c][b].id);
									
									ligneSource = position[0];
									colonneSource = position[1];
								}
								
								decalageColonne = b;
								decalageLigne = c;
								trouve = true;
							}
							if(modeDebug) break;
						}
						if(modeDebug) break;
					}
				
					g2d.dispose();
					bufIm = Transparency.makeColorTransparent(bufIm, Color.PINK);
					
					// The rack press never shows the drop panel itself; mouseDragged makes it
					// visible once the pointer leaves both panels.
					dropPanel.setImage(bufIm);
					Point pointReference = new Point(ecranJeu.getPanelPlaquette().getLocation().x + (colonneSource - decalageColonne)*largeurCase + 1, ecranJeu.getPanelPlaquette().getLocation().y + fenetrePartie.ajustementDragAndDrop() + (ligneSource - decalageLigne)*hauteurCase + 1);
					dropPanel.setLocation(pointReference);
					
					if(!modeDebug) return;
				}
				
				// Single rack tile: the image is sized from tailleCase and drawn at the origin,
				// unlike the board's, which uses the rectangle cell sizes.
				BufferedImage bufIm = new BufferedImage(tailleCase + 2, tailleCase + 2, BufferedImage.TYPE_INT_ARGB);
				
				Graphics2D g2d = bufIm.createGraphics();
				bufIm.setRGB(5, 5, Color.PINK.getRGB()); 
				
				g2d.drawImage(getImageCase(true, true, false, plaquetteJetons[j][i]), 0, 0, null);
				
				bufIm = Transparency.makeColorTransparent(bufIm, Color.PINK);
				dropPanel.setImage(bufIm);
				
				jetonsSelectionnes = new ArrayList<Jeton>();
				jetonsSelectionnes.add(plaquetteJetons[j][i]);
				
				Point pointReference = new Point(ecranJeu.getPanelPlaquette().getLocation().x + (i - decalageColonne)*largeurCase + 1, ecranJeu.getPanelPlaquette().getLocation().y + fenetrePartie.ajustementDragAndDrop() + (j - decalageLigne)*hauteurCase + 1);
				
				dropPanel.setLocation(pointReference);
			}
						
			@Override
			public void mouseReleased(MouseEvent e)
			{
				ecranJeu.setCursor(new Cursor(0));

				dropPanel.setVisible(false);
				
				dropPanel.setImage(null);
				
				if(colonneSource != -1 && ligneSource != -1 && colonneSurvol != -1 && ligneSurvol != -1)
				{
					if(matriceSelection != null)
					{
						setChoixAction(matriceSelection);
						
						if(TriomyIHM.modeDebugPartie)
							setChoixAction();
					}
					else
						setChoixAction();
				}
				
				// Unlike the board release, this one also clears matriceSelection.
				colonneSurvol = -1;
				ligneSurvol = -1;
				colonneSource = -1;
				ligneSource = -1;
				matriceSelection = null;
				jetonsSelectionnes = null;
				survolPlaquette = false;
				panelPlaquetteJeu.repaint();
			}
		});
		
		ecranJeu.getPanelGrille().add(panelGrilleJeu);
		ecranJeu.getPanelPlaquette().add(panelPlaquetteJeu);
		
		// The drag layer keeps the drop panel above every other component of the window while it
		// moves.
		fenetrePartie.getRootPane().getLayeredPane().add(dropPanel, JLayeredPane.DRAG_LAYER);

		majEcranJeu();
		this.ecranJeu.ouvrir();
	}
	
	/**
	 * Refreshes the whole game screen from jeu: rack and board repaint, player list and status
	 * text, then keyboard focus goes to the chat input on the event thread.
	 */
	void majEcranJeu()
	{
		majPlaquette();
		majGrille();
		
		majBoutons();
		
		majListeJoueurs();
		majStatut();
		
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				panelChat.setFocusTchat();
			}
		});
	}
	
	/**
	 * Shows the configuration screen with the chat moved into it. The rack is replaced by an empty
	 * 2 x 17 grid, so tiles from an earlier game do not carry over.
	 */
	void chargeEcranConfigPartie()
	{
		this.configPartie = new ConfigPartie(this);
		this.configPartie.getConteneur_chat().add(this.panelChat);
		this.configPartie.maj();
		
		this.configPartie.setVisible(true);

		this.plaquetteJetons = new Jeton[2][17];
		fenetrePartie.chargePanel(idPartie, this.configPartie, FenetrePartie.DEFAULT_MODE);
		chargeTitreFenetre();
	}
	
	/**
	 * While configPartie exists, the title shows the configuration label; otherwise it shows the
	 * game type from jeu.regles and the player count.
	 */
	void chargeTitreFenetre()
	{
		if(configPartie != null)
		{
			fenetrePartie.setTitrePartie(idPartie, "# "+idPartie+" Configuration de la partie");
			
			if(!TriomyIHM.modeDebugPartie)
				return;
		}
		
		fenetrePartie.setTitrePartie(idPartie, "#"+idPartie+" "+jeu.regles.get("type_jeu")+" - "+jeu.nb_joueurs+" joueurs");
	}
	
	/**
	 * Stores the flag and applies it at once to any open vote or end overlay; overlays created
	 * later read it as well.
	 */
	public void setAfficheLayeredPane(boolean afficheFenetres)
	{
		this.afficheFenetres = afficheFenetres;
		
		if(votePartie != null)
			votePartie.setVisible(this.afficheFenetres);
		
		if(finPartie != null)
			finPartie.setVisible(this.afficheFenetres);
	}
	
	/**
	 * Creates the vote overlay once per vote in the popup layer, centred over the root pane. Later
	 * calls only refresh it with maj.
	 */
	synchronized void chargeEcranVote()
	{
		if(votePartie == null && fenetrePartie.getRootPane() != null)
		{
			votePartie = new VotePartie(this);
			votePartie.maj();
			votePartie.setVisible(afficheFenetres);
			
			new JLayeredPane().add(votePartie, JLayeredPane.POPUP_LAYER);
			fenetrePartie.getRootPane().getLayeredPane().add(votePartie, JLayeredPane.POPUP_LAYER);
			
			// centrage de la fenêtre de vote
			Point ptView = fenetrePartie.getRootPane().getLocation();
			// With an 800 x 600 root pane and a 300 x 200 overlay, the overlay sits 250 pixels
			// right and 200 pixels down from the root pane's location.
			Point ptConfig = new Point(ptView.x + (fenetrePartie.getRootPane().getWidth() - votePartie.getWidth()) / 2, ptView.y + (fenetrePartie.getRootPane().getHeight() - votePartie.getHeight()) / 2);
			votePartie.setLocation(ptConfig);
			
			if(!TriomyIHM.modeDebugPartie)
				return;
		}
		
		votePartie.maj();
	}
	
	/**
	 * Removes the overlay and clears the field, so the next chargeEcranVote builds a fresh one.
	 */
	void fermeEcranvote()
	{
		if(votePartie != null && fenetrePartie.getRootPane() != null)
		{
			fenetrePartie.getRootPane().getLayeredPane().remove(votePartie);
			votePartie = null;
			fenetrePartie.getRootPane().repaint();
		}
	}
	
	/**
	 * Adds a new end overlay on every call, centred over the board panel, so ecranJeu must exist
	 * when it runs.
	 */
	void chargeEcranFinPartie()
	{
		if(fenetrePartie.getRootPane() != null)
		{
			finPartie = new FinPartie(this);
			finPartie.setVisible(afficheFenetres);
			
			fenetrePartie.getRootPane().getLayeredPane().add(finPartie, JLayeredPane.POPUP_LAYER);
			
			// centrage sur la grille de jeu
			Point ptView = ecranJeu.getPanelGrille().getLocation();
			Point ptConfig = new Point(ptView.x + (ecranJeu.getPanelGrille().getWidth() - finPartie.getWidth()) / 2, ptView.y + (ecranJeu.getPanelGrille().getHeight() - finPartie.getHeight()) / 2);
			finPartie.setLocation(ptConfig);
		}
	}
	
	void fermeEcranFinPartie()
	{
		if(finPartie != null && fenetrePartie.getRootPane() != null)
		{
			fenetrePartie.getRootPane().getLayeredPane().remove(finPartie);
			finPartie = null;
			fenetrePartie.getRootPane().repaint();
		}
	}
	
	/**
	 * Shows a modal error over the lobby, then closes the game screen if one is open.
	 */
	void chargeEcranErreurFatale(String message)
	{
		DialogPane.showMessageDialog(lobby, "Erreur", message, DialogPane.MODAL);
		
		if(ecranJeu != null)
			ecranJeu.fermer();
	}
	
	/**
	 * Draws one tile into a fresh transparent image of tailleCase + 1 by tailleCase + 2 pixels,
	 * using the triangle of cell (0,0) from the board geometry; debut selects the point-up shape.
	 * A tile gets a white fill and its three values in black, while a null tile gives only the
	 * outline. With tailleCase 40 and point up, the top value is drawn at (18, 21) and the left
	 * and right values at (8, 38) and (29, 38).
	 */
	BufferedImage getImageCase(boolean debut, boolean plaquette, boolean bordercyan, Jeton jeton)
 	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		BufferedImage bufIm = new BufferedImage((tailleCase + 1), (tailleCase + 2), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bufIm.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		int tailleTemp = tailleCase;
		
		int [] xPoints = new int[3];
		int [] yPoints = new int[3];
		int i = 0;
		int j = 0;
		
		if(debut && !modeDebug)
		{
			xPoints[0] = j*(tailleTemp/2) + 1;
			yPoints[0] = (i + 1)*tailleTemp + 1;
			
			xPoints[1] = j*(tailleTemp/2) + 1 + tailleTemp;
			yPoints[1] = (i + 1)*tailleTemp + 1;
			
			xPoints[2] = j*(tailleTemp/2) + 1 + tailleTemp/2;
			yPoints[2] = (i + 1)*tailleTemp + 1 - tailleTemp;
		}
		else
		{
			xPoints[0] = j*(tailleTemp/2) + 1;
			yPoints[0] = (i + 1)*tailleTemp + 1 - tailleTemp;
			
			xPoints[1] = j*(tailleTemp/2) + 1 + tailleTemp;
			yPoints[1] = (i + 1)*tailleTemp + 1 - tailleTemp;
			
			xPoints[2] = j*(tailleTemp/2) + 1 + tailleTemp/2;
			yPoints[2] = (i + 1)*tailleTemp + 1;
		}
		
		Polygon po = new Polygon(xPoints, yPoints, 3);
		
		if(jeton != null)
		{
			g2d.setColor(Color.WHITE);
			g2d.fillPolygon(po);
			
			if(debut)
			{
				g2d.setFont(new Font("arial", Font.BOLD, 12));
				g2d.setColor(Color.BLACK);
				g2d.drawString(String.valueOf(jeton.valeur_haut), xPoints[2] - 3, yPoints[2] + 20);
				g2d.drawString(String.valueOf(jeton.valeur_gauche), xPoints[0] + 7, yPoints[0] - 3);
				g2d.drawString(String.valueOf(jeton.valeur_droite), xPoints[1] - 12, yPoints[0] - 3);
				
				if(!modeDebug)
				{
					g2d.setColor(Color.BLACK);
					g2d.drawPolygon(po);
					return bufIm;
				}
			}
			
			// Point-down layout: the top value sits above the bottom apex, the right value is
			// drawn at the left corner and the left value at the right corner.
			g2d.setFont(new Font("arial", Font.BOLD, 12));
			g2d.setColor(Color.BLACK);
			g2d.drawString(String.valueOf(jeton.valeur_haut), xPoints[2] - 3, yPoints[2] - 8);
			g2d.drawString(String.valueOf(jeton.valeur_droite), xPoints[0] + 7, yPoints[0] + 11);
			g2d.drawString(String.valueOf(jeton.valeur_gauche), xPoints[1] - 12, yPoints[0] + 11);
		}
		
		g2d.setColor(Color.BLACK);
		g2d.drawPolygon(po);
		
		return bufIm;
	}

	/**
	 * Every tile gets colorBlack here; per-value colours come from getCouleurFromValeur instead.
	 */
	Color getCouleurJeton(Jeton jeton)
	{
		Color couleurJeton = this.colorBlack;
		
		return couleurJeton;
	}
	
	/**
	 * Rebuilds the rack in sorted order. Every cell is cleared, the local player's server list is
	 * sorted in place with Collections.sort using Jeton's natural ordering, and each tile goes to
	 * the first free cell, row by row. Nothing happens if the login has no seat. More tiles than
	 * the 34 cells throws 'Erreur tri' and leaves the rack partly filled.
	 */
	void triPlaquette() throws Exception
 	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		int idJoueur = jeu.rechercheJoueur(lobby.idLogin);
		if(idJoueur == -1) return;
    	
		for(int i=0 ; i<plaquetteJetons.length; i++)
		{
			for(int j=0 ; j<plaquetteJetons[0].length; j++)
			{
				plaquetteJetons[i][j] = null;
				if(modeDebug) break;
			}
			if(modeDebug) break;
		}
		
		int compteur = 0;
		HashMap<Integer, Jeton> minetes = new HashMap<Integer, Jeton>(4);
	
		Collections.sort(jeu.joueurs[idJoueur].plaquette.tab_jetons);
	
		for(int i=0;i<jeu.joueurs[idJoueur].plaquette.tab_jetons.size();i++)
		{
			Jeton jeton = null;
			jeton = jeu.joueurs[idJoueur].plaquette.tab_jetons.get(i);	
			
			boolean flag = false;
			
			// le jeton va dans la première case libre de la plaquette
			for(int k=0;k<plaquetteJetons.length && flag == false;k++)
			{
				for(int l=0;l<plaquetteJetons[0].length && flag == false;l++)
				{
					if(plaquetteJetons[k][l] == null)
					{
						plaquetteJetons[k][l] = jeton;
						flag = true;
					}
					if(modeDebug) break;
				}
				if(modeDebug) break;
			}
			
			if(!flag)
				throw new Exception("Erreur tri");
			
			if(modeDebug) break;
    	}
	}
	
	void majPlaquette()
	{
		this.panelPlaquetteJeu.repaint();
	}
	
	void majGrille()
	{
		this.panelGrilleJeu.repaint();
	}
	
	void majBoutons()
 	{
	}
	
	/**
	 * Runs on the event thread and updates each of up to six seats: the login, struck through in
	 * HTML when the player is disconnected, and the turn border on the seat whose index equals
	 * joueur_tour. Seats 1 and 2 are always shown, so jeu.joueurs needs at least two entries.
	 * Seats 3 to 6 are hidden when nb_joueurs is below their number.
	 */
	void majListeJoueurs()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				boolean modeDebug = TriomyIHM.modeDebugPartie;
				ecranJeu.getAvatarPanel1().setVisible(true);
				
				if(!jeu.joueurs[0].deconnecte)
				{
					ecranJeu.getLabelJoueur1().setText(jeu.joueurs[0].login);
					if(modeDebug)
						ecranJeu.getLabelJoueur1().setText("<html><strike>"+jeu.joueurs[0].login+"</strike></html>");
				}
				else
					ecranJeu.getLabelJoueur1().setText("<html><strike>"+jeu.joueurs[0].login+"</strike></html>");
				if(jeu.joueur_tour == 0)
				{
					ecranJeu.getAvatarPanel1().setBorder(new LineBorder(couleurTourJoueur, epaisseurBordureTour));
					if(modeDebug)
					{
						ecranJeu.getAvatarPanel1().setBorder(null);
					}
				}
				else
				{
					ecranJeu.getAvatarPanel1().setBorder(null);
				}
				ecranJeu.getAvatarPanel1().repaint();
				
				ecranJeu.getAvatarPanel2().setVisible(true);
				if(!jeu.joueurs[1].deconnecte)
				{
					ecranJeu.getLabelJoueur2().setText(jeu.joueurs[1].login);
					if(modeDebug)
						ecranJeu.getLabelJoueur2().setText("<html><strike>"+jeu.joueurs[1].login+"</strike></html>");
				}
				else
					ecranJeu.getLabelJoueur2().setText("<html><strike>"+jeu.joueurs[1].login+"</strike></html>");
				if(jeu.joueur_tour == 1)
				{
					ecranJeu.getAvatarPanel2().setBorder(new LineBorder(couleurTourJoueur, epaisseurBordureTour));
					if(modeDebug)
					{
						ecranJeu.getAvatarPanel2().setBorder(null);
					}
				}
				else
				{
					ecranJeu.getAvatarPanel2().setBorder(null);
				}
				ecranJeu.getAvatarPanel2().repaint();
				
				if(jeu.nb_joueurs >= 3)
				{
					ecranJeu.getAvatarPanel3().setVisible(true);
					if(!jeu.joueurs[2].deconnecte)
					{
						ecranJeu.getLabelJoueur3().setText(jeu.joueurs[2].login);
						if(modeDebug)
							ecranJeu.getLabelJoueur3().setText("<html><strike>"+jeu.joueurs[2].login+"</strike></html>");
					}
					else
						ecranJeu.getLabelJoueur3().setText("<html><strike>"+jeu.joueurs[2].login+"</strike></html>");
					
					if(jeu.joueur_tour == 2)
					{
						ecranJeu.getAvatarPanel3().setBorder(new LineBorder(couleurTourJoueur, epaisseurBordureTour));
						if(modeDebug)
						{
							ecranJeu.getAvatarPanel3().setBorder(null);
						}
					}
					else
					{
						ecranJeu.getAvatarPanel3().setBorder(null);
					}
					ecranJeu.getAvatarPanel3().repaint();
					if(modeDebug)
					{
						ecranJeu.getAvatarPanel3().setVisible(false);
					}
				}
				else
					ecranJeu.getAvatarPanel3().setVisible(false);
				
				if(jeu.nb_joueurs >= 4)
				{
					ecranJeu.getAvatarPanel4().setVisible(true);
					if(!jeu.joueurs[3].deconnecte)
					{
						ecranJeu.getLabelJoueur4().setText(jeu.joueurs[3].login);
						if(modeDebug)
							ecranJeu.getLabelJoueur4().setText("<html><strike>"+jeu.joueurs[3].login+"</strike></html>");
					}
					else
						ecranJeu.getLabelJoueur4().setText("<html><strike>"+jeu.joueurs[3].login+"</strike></html>");
					if(jeu.joueur_tour == 3)
					{
						ecranJeu.getAvatarPanel4().setBorder(new LineBorder(couleurTourJoueur, epaisseurBordureTour));
						if(modeDebug)
						{
							ecranJeu.getAvatarPanel4().setBorder(null);
						}
					}
					else
					{
						ecranJeu.getAvatarPanel4().setBorder(null);
					}
					ecranJeu.getAvatarPanel4().repaint();
					if(modeDebug)
					{
						ecranJeu.getAvatarPanel4().setVisible(false);
					}
				}
				else
					ecranJeu.getAvatarPanel4().setVisible(false);
				
				if(jeu.nb_joueurs >= 5)
				{
					ecranJeu.getAvatarPanel5().setVisible(true);
					if(!jeu.joueurs[4].deconnecte)
					{
						ecranJeu.getLabelJoueur5().setText(jeu.joueurs[4].login);
						if(modeDebug)
							ecranJeu.getLabelJoueur5().setText("<html><strike>"+jeu.joueurs[4].login+"</strike></html>");
					}
					else
						ecranJeu.getLabelJoueur5().setText("<html><strike>"+jeu.joueurs[4].login+"</strike></html>");
					
					if(jeu.joueur_tour == 4)
					{
						ecranJeu.getAvatarPanel5().setBorder(new LineBorder(couleurTourJoueur, epaisseurBordureTour));
						if(modeDebug)
						{
							ecranJeu.getAvatarPanel5().setBorder(null);
						}
					}
					else
					{
						ecranJeu.getAvatarPanel5().setBorder(null);
					}
					ecranJeu.getAvatarPanel5().repaint();
					if(modeDebug)
					{
						ecranJeu.getAvatarPanel5().setVisible(false);
					}
				}
				else
					ecranJeu.getAvatarPanel5().setVisible(false);
				
				if(jeu.nb_joueurs >= 6)
				{
					ecranJeu.getAvatarPanel6().setVisible(true);
					if(!jeu.joueurs[5].deconnecte)
					{
						ecranJeu.getLabelJoueur6().setText(jeu.joueurs[5].login);
						if(modeDebug)
							ecranJeu.getLabelJoueur6().setText("<html><strike>"+jeu.joueurs[5].login+"</strike></html>");
					}
					else
						ecranJeu.getLabelJoueur6().setText("<html><strike>"+jeu.joueurs[5].login+"</strike></html>");
					if(jeu.joueur_tour == 5)
					{
						ecranJeu.getAvatarPanel6().setBorder(new LineBorder(couleurTourJoueur, epaisseurBordureTour));
						if(modeDebug)
						{
							ecranJeu.getAvatarPanel6().setBorder(null);
						}
					}
					else
					{
						ecranJeu.getAvatarPanel6().setBorder(null);
					}
					ecranJeu.getAvatarPanel6().repaint();
					if(modeDebug)
					{
						ecranJeu.getAvatarPanel6().setVisible(false);
					}
				}
				else
					ecranJeu.getAvatarPanel6().setVisible(false);
			}
		});
	}
	
	/**
	 * Registers a bold 11-point 'message' style, then empties the status text on the event thread
	 * and waits for it to finish. A failure in that hand-off is ignored.
	 */
	void vider_statut_texte()
	{
		ecranJeu.getTextStatutPartie().revalidate();
		StyledDocument doc = (StyledDocument)ecranJeu.getTextStatutPartie().getDocument();
		Style style = doc.addStyle("message", null);
		StyleConstants.setFontSize(style, 11);
		StyleConstants.setBold(style, true);
		StyleConstants.setAlignment(style, StyleConstants.ALIGN_JUSTIFIED);
		StyleConstants.setForeground(style, new Color(0, 0, 0));
		doc.getStyle("message");
		
		try
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					try
					{
						ecranJeu.getTextStatutPartie().setText("");
						doc.remove(0, doc.getLength());
					}
					catch(Exception e2)
					{
						e2.printStackTrace();
					}
				}
			});
		}
		catch(Exception e)
		{
			
		}
		
		ecranJeu.getTextStatutPartie().validate();
	}
	
	/**
	 * Rewrites the status text for the current state. An unstarted game shows the not-started
	 * message and jeu.info, a finished one shows jeu.info and the turn count, and both stop there.
	 * A saved game adds the interrupted message. Otherwise the turn line goes in at offset 0,
	 * green when it is the local player's turn, followed by the underlined last-move label and
	 * jeu.info when info is not empty. The empty-pile note is appended whenever tour_pioche_vide
	 * is positive.
	 */
	void majStatut()
 	{
		try
		{
			vider_statut_texte();
			ecranJeu.getTextStatutPartie().revalidate();
			StyledDocument doc = (StyledDocument)ecranJeu.getTextStatutPartie().getDocument();
			// Verdana 12-point styles: plain black for messages, underlined for the last-move
			// heading, and colorGreen for the local player's turn line.
			Style style2 = doc.addStyle("message", null);
			StyleConstants.setFontSize(style2, 12);
			StyleConstants.setFontFamily(style2, "verdana");
			StyleConstants.setAlignment(style2, StyleConstants.ALIGN_JUSTIFIED);
			StyleConstants.setForeground(style2, new Color(0, 0, 0));
			
			Style souligneStyle = doc.addStyle("souligne", null);
			StyleConstants.setForeground(souligneStyle, new Color(0, 0, 0));
			StyleConstants.setFontSize(souligneStyle, 12);
			StyleConstants.setFontFamily(souligneStyle, "verdana");
			StyleConstants.setUnderline(souligneStyle, true);
			StyleConstants.setAlignment(souligneStyle, StyleConstants.ALIGN_JUSTIFIED);
			StyleConstants.setForeground(souligneStyle, new Color(0, 0, 0));
			
			Style couleur = doc.addStyle("tour", null);
			StyleConstants.setFontSize(couleur, 12);
			StyleConstants.setFontFamily(couleur, "verdana");
			StyleConstants.setAlignment(couleur, StyleConstants.ALIGN_JUSTIFIED);
			StyleConstants.setForeground(couleur, colorGreen);
			
			Style style = doc.getStyle("message");
			Style couleurStyle = doc.getStyle("tour");
			Style souligneStyle2 = doc.getStyle("souligne");
			
			// The document edits run on the event thread, and this call waits for them so the
			// revalidate and repaint below see the new text.
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					boolean modeDebug = TriomyIHM.modeDebugPartie;
					try
					{
						if(!jeu.debutee)
						{ 
							doc.insertString(doc.getLength(), lobby.traduction.getTraduction(Traduction.gameNotStartedMessage)+"\n"+jeu.info, style);
							if(!modeDebug)
								return;
						}
						
						if(jeu.fin)
						{
							doc.insertString(doc.getLength(), jeu.info+"\n"+jeu.nb_tours+" "+lobby.traduction.getTraduction(Traduction.turnsPlayedSuffix)+"\n", style);
							if(!modeDebug)
								return;
						}
						
						if(jeu.sauvegarde)
						{
							doc.insertString(doc.getLength(), lobby.traduction.getTraduction(Traduction.gameInterruptedSavedMessage)+"\n", style);
						}
						
						if(!jeu.sauvegarde || modeDebug)
						{
							if(jeu.joueurs[jeu.joueur_tour].id_login == lobby.idLogin)
							{
								doc.insertString(0, lobby.traduction.getTraduction(Traduction.yourTurnMessage)+"\n", couleurStyle);
								if(modeDebug)
									doc.insertString(0, lobby.traduction.getTraduction(Traduction.turnOfPrefix)+jeu.joueurs[jeu.joueur_tour].login+" "+lobby.traduction.getTraduction(Traduction.playingSuffix)+"\n", style);
							}
							else
							{
								doc.insertString(0, lobby.traduction.getTraduction(Traduction.turnOfPrefix)+jeu.joueurs[jeu.joueur_tour].login+" "+lobby.traduction.getTraduction(Traduction.playingSuffix)+"\n", style);
							}
							
							if(!jeu.info.equals(""))
							{
								doc.insertString(doc.getLength(), lobby.traduction.getTraduction(Traduction.lastMoveLabel)+"\n", souligneStyle2);
								doc.insertString(doc.getLength(), jeu.info+"\n", style);
							}
						}
						
						if(jeu.tour_pioche_vide > 0)
						{
							doc.insertString(doc.getLength(), "\n"+lobby.traduction.getTraduction(Traduction.drawPileEmptyMessage)+"\n", style);
						}
					}
					catch(Exception e2)
					{
						e2.printStackTrace();
					}
				}
			});
			
			ecranJeu.getTextStatutPartie().revalidate();
			ecranJeu.getTextStatutPartie().repaint();
			ecranJeu.getPanelInfo().revalidate();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	void majStatutConnexion(int statut)
 	{
	}

	
	/**
	 * Attaches the listener to every component of the tree, depth first; a null array does
	 * nothing.
	 */
	private void ajoutKeyListenerComposants(Component[] composants, KeyListener listener)
	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		if(composants == null) return;
		
		for(int i=0; i<composants.length; i++)
		{
			composants[i].addKeyListener(listener);
			
			if(composants[i] instanceof Container)
				ajoutKeyListenerComposants(((Container)composants[i]).getComponents(), listener);
			
			if(modeDebug) break;
		}
	}
	
	
	/**
	 * Called when the modifier keys change during a drag. With modeSelection 1 and Ctrl held it
	 * becomes 2, and with 2 and Shift held it becomes 1; both rules can fire in one call. When a
	 * rule fired and the selection is a single row or column, the matrix is transposed, the drag
	 * image redrawn, and the source cell moved to the new anchor.
	 */
	public void dropActionChanged(boolean ctrl, boolean maj)
	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		boolean trouve = false;
		
		if(modeSelection != -1)
		{
			if(modeSelection == 1 && ctrl)
			{
				modeSelection = 2;
				trouve = true;
			}
			if(modeSelection == 2 && maj)
			{
				modeSelection = 1;
				trouve = true;
			}
		}
		
		// Only a one-row or one-column selection can be turned; any other shape, or the lack of a
		// multi-tile selection, leaves the drag unchanged.
		if(!trouve || matriceSelection == null || (matriceSelection[0].length != 1 && matriceSelection.length != 1))
			return;
		
		// une sélection d'une seule ligne devient une colonne, et inversement
		Jeton[][] tmp = null;
		// A 1 x 3 row [A, B, C] becomes the 3 x 1 column A, B, C. The second transposition is
		// skipped because ligneUnique was fixed before the first one changed the matrix.
		boolean ligneUnique = matriceSelection.length == 1;
		
		if(ligneUnique)
		{
			tmp = new Jeton[matriceSelection[0].length][1];
			
			for(int c=0;c<matriceSelection[0].length;c++)
			{
				tmp[c][0] = matriceSelection[0][c];
				if(modeDebug) break;
			}
			
			matriceSelection = tmp;
		}
		
		if((!ligneUnique || modeDebug) && matriceSelection[0].length == 1)
		{
			tmp = new Jeton[1][matriceSelection.length];
			
			for(int c=0;c<matriceSelection.length;c++)
			{
				tmp[0][c] = matriceSelection[c][0];
				if(modeDebug) break;
			}
			
			matriceSelection = tmp;
		}
		
		BufferedImage bufIm = new BufferedImage((largeurCase + 2) * matriceSelection[0].length, (hauteurCase + 2) * matriceSelection.length, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bufIm.createGraphics();
		bufIm.setRGB(5, 5, Color.PINK.getRGB()); 
		
		for(int b=0;b<matriceSelection.length;b++)
		{
			for(int c=0;c<matriceSelection[0].length;c++)
			{
				if(matriceSelection[b][c] != null)
				{
					int[] position = null;
					
					if(sourceInPlaquette)
					{
						position = recherchePosition(plaquetteJetons, matriceSelection[b][c].id);
						g2d.drawImage(getImageCase(true, true, (colonneSource == position[1] && ligneSource == position[0]), plaquetteJetons[position[0]][position[1]]), (c)*largeurCase+1, (b)*hauteurCase+1, null);
					}
					else
					{
						position = recherchePosition(jeu.grille, matriceSelection[b][c].id);
						g2d.drawImage(getImageCase(true, false, (colonneSource == position[1] && ligneSource == position[0]), jeu.grille[position[0]][position[1]]), (c)*largeurCase+1, (b)*hauteurCase+1, null);
					}
				}
				if(modeDebug) break;
			}
			if(modeDebug) break;
		}
		
		// Same anchor search as in mousePressed: the first tile found column by column gives the
		// new source cell.
		boolean trouve2 = false;
		for(int b=0;b<matriceSelection[0].length && !trouve2;b++)
		{
			for(int c=0;c<matriceSelection.length && !trouve2;c++)
			{
				if(matriceSelection[c][b] != null)
				{
					int[] position = null;
					
					if(sourceInPlaquette)
					{
						position = recherchePosition(plaquetteJetons, matriceSelection[c][b].id);
						ligneSource = position[0];
						colonneSource = position[1];
						
						if(modeDebug)
						{
							position = recherchePosition(jeu.grille, matriceSelection[c][b].id);
							ligneSource = position[0];
							colonneSource = position[1];
						}
					}
					else
					{
						position = recherchePosition(jeu.grille, matriceSelection[c][b].id);
						ligneSource = position[0];
						colonneSource = position[1];
					}
					
					trouve2 = true;
				}
				if(modeDebug) break;
			}
			if(modeDebug) break;
		}

		g2d.dispose();
		bufIm = Transparency.makeColorTransparent(bufIm, Color.PINK);
		
		dropPanel.setImage(bufIm);
		dropPanel.repaint();
	}
	
	public void montrerCoup(String statut)
	{
		
	}
	
	/**
	 * Applies a multi-tile drop once peutPoserMatriceDrag accepts the target cells. Each tile
	 * lands at the hover cell plus its offset from the anchor: a 1 x 3 row anchored at index
	 * (0,0), with the hover at row 2, column 5, goes to columns 5, 6 and 7 of row 2. Rack-to-rack
	 * moves are free, while any move touching the board requires the local player's turn.
	 */
	public void setChoixAction(Jeton[][] selection)
	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		
		// Stored again because peutPoserMatriceDrag reads the field, not this parameter.
		matriceSelection = selection;
		
		if(peutPoserMatriceDrag(colonneSurvol, ligneSurvol))
		{
			Jeton[][] grilleClone = jeu.copieGrille();
			String retour = "";
			boolean deplacementPlaquette = false;
			
			// Every selected tile is cleared from the rack before any is written, so a run moved
			// onto its own cells is not overwritten by itself.
			if(sourceInPlaquette && this.survolPlaquette)//plaquette to plaquette
			{
				try
				{						
					int[] position = recherchePosition(selection, plaquetteJetons[ligneSource][colonneSource].id);

					for(int p=0; p<jetonsSelectionnes.size(); p++)
					{
						int[] posTemporaire = recherchePosition(plaquetteJetons, jetonsSelectionnes.get(p).id);
						plaquetteJetons[posTemporaire[0]][posTemporaire[1]] = null;
						if(modeDebug) break;
					}
					
					for(int b=0;b<matriceSelection.length;b++)
					{
						for(int c=0;c<selection[0].length;c++)
						{
							if(selection[b][c] != null)
							{
								plaquetteJetons[ligneSurvol + (b - position[0])][colonneSurvol + (c - position[1])] = matriceSelection[b][c];
							}
							if(modeDebug) break;
						}
						if(modeDebug) break;
					}
					
					majPlaquette();
					deplacementPlaquette = true;
				}
				catch(Exception e1)
				{
					e1.printStackTrace();
					deplacementPlaquette = !modeDebug;
				}
			}
			
			// tout déplacement touchant la grille n'est permis qu'au joueur dont c'est le tour
			if(!deplacementPlaquette && jeu.joueurs[jeu.joueur_tour].id_login != lobby.idLogin)
			{
				DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur", lobby.traduction.getTraduction(Traduction.notYourTurnMessage2));
				return ;
			}
			
			if(!sourceInPlaquette && !survolPlaquette)//grille to grille
			{
				if(jeu.joueurs[jeu.joueur_tour].id_login != lobby.idLogin)
				{
					DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur", lobby.traduction.getTraduction(Traduction.notYourTurnMessage2));
					colonneSurvol = -1;
					ligneSurvol = -1;
					colonneSource = -1;
					ligneSource = -1;
					
					sourceInPlaquette = false;
					survolPlaquette = false;
					
					return ;
				}
				
				// Board-to-board moves edit jeu.grille locally, in the same clear-then-write
				// order; the server only sees them through valider.
				int[] position = recherchePosition(selection, jeu.grille[ligneSource][colonneSource].id);

				for(int p=0; p<jetonsSelectionnes.size(); p++)
				{
					int[] posTemporaire = recherchePosition(jeu.grille, jetonsSelectionnes.get(p).id);
					jeu.grille[posTemporaire[0]][posTemporaire[1]] = null;
					if(modeDebug) break;
				}
				
				for(int b=0;b<matriceSelection.length;b++)
				{
					for(int c=0;c<selection[0].length;c++)
					{
						if(selection[b][c] != null)
						{
							jeu.grille[ligneSurvol + (b - position[0])][colonneSurvol + (c - position[1])] = matriceSelection[b][c];
						}
						if(modeDebug) break;
					}
					if(modeDebug) break;
				}
				
				majGrille();
			}
		
			if(sourceInPlaquette && !survolPlaquette)//plaquette to grille
			{
				try
				{
					// Each tile is placed through jeu.poserJeton, which returns an empty string on
					// success or an error code that traduction.decode turns into text. The
					// target's previous tile is copied first, because the call may overwrite that
					// cell.
					int[] position = recherchePosition(selection, plaquetteJetons[ligneSource][colonneSource].id);
					
					for(int b=0;b<matriceSelection.length;b++)
					{
						for(int c=0;c<selection[0].length;c++)
						{
							if(selection[b][c] != null)
							{
								int idJetonTemp = selection[b][c].id;
								
								Jeton jTemp = jeu.grille[ligneSurvol + (b - position[0])][colonneSurvol + (c - position[1])];
								if(jTemp != null) jTemp = jTemp.copie();
								
								// poserJeton takes the column before the row.
								retour = jeu.poserJeton(lobby.idLogin, idJetonTemp, colonneSurvol + (c - position[1]), ligneSurvol + (b - position[0]));
								
								if(retour.equals(""))
								{
									int[] posTemporaire = recherchePosition(plaquetteJetons, selection[b][c].id);
									
									plaquetteJetons[posTemporaire[0]][posTemporaire[1]] = null;
									
									// un joker remplacé sur la grille revient dans la plaquette
									if(jTemp != null && jTemp.joker)
									{
										plaquetteJetons[posTemporaire[0]][posTemporaire[1]] = jTemp;
									}
									
									if(modeDebug)
										DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur", lobby.traduction.decode(retour));
								}
								else
								{
									DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur", lobby.traduction.decode(retour));
									// The break leaves only the current row of the selection;
									// later rows are still tried.
									break;
								}
							}
							
							if(modeDebug) break;
						}
						if(modeDebug) break;
					}
					
					majPlaquette();
					majGrille();
				}
				catch(Exception e2)
				{
					e2.printStackTrace();
				}
			}
			
			if(!sourceInPlaquette && survolPlaquette)//grille to plaquette
			{
				// Board-to-rack: each tile is copied before jeu.retirerJeton, which takes the row
				// before the column. The copy lands in the rack at the hover cell plus its offset.
				int[] position = recherchePosition(selection, jeu.grille[ligneSource][colonneSource].id);
				
				for(int b=0;b<matriceSelection.length;b++)
				{
					for(int c=0;c<selection[0].length;c++)
					{
						if(selection[b][c] != null)
						{
							try
							{
								Jeton jTemp = null;
								if(jeu.grille[ligneSource + (b - position[0])][colonneSource + (c - position[1])] != null) jTemp = jeu.grille[ligneSource + (b - position[0])][colonneSource + (c - position[1])].copie();
								
								retour = jeu.retirerJeton(lobby.idLogin, ligneSource + (b - position[0]), colonneSource + (c - position[1]));
								
								if(retour.equals(""))
								{
									plaquetteJetons[ligneSurvol + (b - position[0])][colonneSurvol + (c - position[1])] = jTemp;
									
									if(modeDebug)
									{
										DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur", lobby.traduction.decode(retour));
									}
								}
								else
								{
									DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur", lobby.traduction.decode(retour));
								}
							}
							catch(Exception e3)
							{
								e3.printStackTrace();
							}
						}
						
						if(modeDebug) break;
					}
					if(modeDebug) break;
				}
				
				majPlaquette();
				majGrille();
			}
						
			if(modeDebug)
			{
				DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur", "Veuillez déplacer la combinaison sur des cases libres");
			}
		}
		else
			DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur", "Veuillez déplacer la combinaison sur des cases libres");
		
		colonneSurvol = -1;
		ligneSurvol = -1;
		colonneSource = -1;
		ligneSource = -1;
		
		sourceInPlaquette = false;
		survolPlaquette = false;
	}
	
	public void ajouterJeton(Jeton jeton, int i, int j)
	{
		plaquetteJetons[i][j] = jeton;
	}
	
	/**
	 * Linear search by id rather than by reference, so a different object for the same tile still
	 * counts as present.
	 */
	public boolean contientJeton(ArrayList<Jeton> jetons, Jeton jeton)
	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		boolean contient = false;
		
		for(int i=0;i<jetons.size() && !contient;i++)
		{
			contient = (jetons.get(i).id == jeton.id);
			
			if(modeDebug) break;
		}
		
		return contient;
	}
	
	/**
	 * Scans the rack row by row for a tile with the same id, skipping empty cells.
	 */
	public boolean contientJeton(Jeton jeton)
	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		boolean contient = false;
		
		for(int i=0;i<plaquetteJetons.length && !contient;i++)
		{
			for(int j=0;j<plaquetteJetons[0].length && !contient;j++)
			{
				if(plaquetteJetons[i][j] != null)
					contient = (plaquetteJetons[i][j].id == jeton.id);
				
				if(modeDebug) break;
			}
			
			if(modeDebug) return contient;
		}
		
		return contient;
	}
	
	/**
	 * Puts the tile in the first free cell, row by row; when all 34 cells are taken it is not
	 * stored.
	 */
	public void ajouterJeton(Jeton jeton)
	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		boolean flag = false;
		
		for(int i=0;i<plaquetteJetons.length && !flag;i++)
		{
			for(int j=0;j<plaquetteJetons[0].length && !flag;j++)
			{
				if(plaquetteJetons[i][j] == null)
				{
					flag = true;
					plaquetteJetons[i][j] = jeton;
				}
				
				if(modeDebug) break;
			}
			
			if(modeDebug) return;
		}
	}
	
	public void enleverJeton(int i, int j)
	{
		plaquetteJetons[i][j] = null;
	}
	
	/**
	 * Swaps two rack cells, either of which may be empty; single-tile rack-to-rack drops use it.
	 */
	public void echangerJeton(int i, int j, int x, int y)
	{
		Jeton jetonTemp = plaquetteJetons[i][j];
		
		plaquetteJetons[i][j] = plaquetteJetons[x][y];
		plaquetteJetons[x][y] = jetonTemp;
	}
	
	/**
	 * Syncs the rack with the server's tile list. Tiles still held keep their cell and the way they
	 * were turned, which the list takes, tiles gone are removed, and new tiles go into the first
	 * free cells. An empty list clears everything.
	 */
	public void majPlaquette(ArrayList<Jeton> jetons)
	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		// An empty server list clears the rack, and the loops below then find nothing to keep or
		// add.
		if(jetons.isEmpty())
		{
			for(int i=0;i<plaquetteJetons.length;i++)
			{
				for(int j=0;j<plaquetteJetons[0].length;j++)
				{
					plaquetteJetons[i][j] = null;
					
					if(modeDebug) break;
				}
				if(modeDebug) break;
			}
		}
		
		// retrait des jetons qui ne sont plus dans la plaquette du joueur
		for(int i=0;i<plaquetteJetons.length;i++)
		{
			for(int j=0;j<plaquetteJetons[0].length;j++)
			{
				if(plaquetteJetons[i][j] != null)
				{
					// A kept tile's rack object replaces the list entry that indexOf finds, which
					// compares with Jeton.equals; this is how a local rotation is kept.
					if(!contientJeton(jetons, plaquetteJetons[i][j]))
					{
						plaquetteJetons[i][j] = null;
					}
					else
						jetons.set(jetons.indexOf(plaquetteJetons[i][j]), plaquetteJetons[i][j]);
				}
				
				if(modeDebug) break;
			}
			if(modeDebug) break;
		}
		
		// Tiles not yet in the rack, compared by id, go to the first free cells, row by row.
		for(int k=0; k<jetons.size(); k++)
		{
			Jeton jeton = jetons.get(k);
			
			if(!this.contientJeton(jeton))
			{
				ajouterJeton(jeton);
			}
			
			if(modeDebug) break;
		}
	}
	
	/**
	 * Proposes saving the game to the server while it is running and not finished; an already
	 * saved game only gets an error dialog.
	 */
	void enregistrer()
 	{
		if(jeu.sauvegarde)
		{
			DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur", "La partie est déjà enregistrée");

			if(!TriomyIHM.modeDebugPartie)
				return;
		}
		
		if(jeu.debutee && !jeu.fin)
			lobby.connexion.envoiCommande(ConstantesGlobal.proposeSauvegarde(this.idPartie), false);
	}
	
	/**
	 * Sends the turn for validation: the current board, the game id, the turn count, the seat to
	 * play, that seat's rack list and the last placement positions, serialised by
	 * ValideJeu.createText. Both the validate button and the countdown on expiry call it.
	 */
	void valider()
 	{
		ValideJeu valideJeu = new ValideJeu(jeu.grille, jeu.id, jeu.nb_tours, jeu.joueur_tour, jeu.joueurs[jeu.joueur_tour].plaquette.tab_jetons, jeu.pos_jet_x, jeu.pos_jet_y, jeu.pos_jet);
		this.lobby.connexion.envoiCommande(ConstantesGlobal.validation(this.idPartie, valideJeu.createText()), false);
	}

	/**
	 * Applies a single-tile drop from the source cell onto the hover cell, and returns at once if
	 * either is unset. Board-to-board swaps through jeu.echangerGrille and needs the local
	 * player's turn; rack-to-rack swaps the two cells; rack-to-board places through poserJeton;
	 * board-to-rack takes the tile back through retirerJeton. A non-empty result is decoded and
	 * shown, and the drag fields are reset.
	 */
	public void setChoixAction()
	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		
		if(colonneSource == -1 || ligneSource == -1 || colonneSurvol == -1 || ligneSurvol == -1) return;
		
		String retour = "";
		
		matriceSelection = new Jeton[1][1];
		
		if(sourceInPlaquette)
		{
			matriceSelection[0][0] = plaquetteJetons[ligneSource][colonneSource];
			if(modeDebug)
			{
				matriceSelection = new Jeton[1][1];
				matriceSelection[0][0] = jeu.grille[ligneSource][colonneSource];
			}
		}
		else
		{
			matriceSelection = new Jeton[1][1];
			matriceSelection[0][0] = jeu.grille[ligneSource][colonneSource];
		}
		
		if(!sourceInPlaquette && !survolPlaquette)//grille to grille
		{
			if(jeu.joueurs[jeu.joueur_tour].id_login != lobby.idLogin)
			{
				DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur", lobby.traduction.getTraduction(Traduction.notYourTurnMessage2));
				return ;
			}

			// Its result joins the common error display at the end of the method.
			retour = jeu.echangerGrille(lobby.idLogin, colonneSource, ligneSource, colonneSurvol, ligneSurvol);	
			majGrille();
		}
	
		if(sourceInPlaquette && this.survolPlaquette)//plaquette to plaquette
		{
			echangerJeton(ligneSource, colonneSource, ligneSurvol, colonneSurvol);
			majPlaquette();
		}
		
		if(sourceInPlaquette && !survolPlaquette)//plaquette to grille
		{
			try
			{
				if(plaquetteJetons[ligneSource][colonneSource] != null)
				{
					int idJetonTemp = plaquetteJetons[ligneSource][colonneSource].id;
					
					Jeton jTemp = jeu.grille[ligneSurvol][colonneSurvol];
					if(jTemp != null) jTemp = jTemp.copie();

					retour = jeu.poserJeton(lobby.idLogin, idJetonTemp, colonneSurvol, ligneSurvol);
					
					if(retour.equals(""))
					{
						plaquetteJetons[ligneSource][colonneSource] = null;
						
						// un joker remplacé sur la grille revient dans la plaquette
						if(jTemp != null && jTemp.joker)
						{
							plaquetteJetons[ligneSource][colonneSource] = jTemp;
						}
					}
					
					majPlaquette();
					majGrille();
					if(modeDebug)
					{
						retour = lobby.traduction.getTraduction(Traduction.tileSelectionError2);
					}
				}
				else
				{
					// A drop from an empty rack cell reports a selection error.
					retour = lobby.traduction.getTraduction(Traduction.tileSelectionError2);
				}
			}
			catch(Exception e2)
			{
				e2.printStackTrace();
			}
		}
		
		if(!sourceInPlaquette && survolPlaquette)//grille to plaquette
		{
			try
			{
				Jeton jTemp = null;
				Jeton jTempT = null;
				
				// Board-to-rack swaps the two cells: the tile taken from the board goes to the
				// hovered rack cell, and any tile already there goes onto the board cell just
				// emptied. Both are copied before retirerJeton changes the board.
				if(plaquetteJetons[ligneSurvol][colonneSurvol] != null) jTemp = plaquetteJetons[ligneSurvol][colonneSurvol].copie();
				if(jeu.grille[ligneSource][colonneSource] != null) jTempT = jeu.grille[ligneSource][colonneSource].copie();
				
				retour = jeu.retirerJeton(lobby.idLogin, ligneSource, colonneSource);
				
				if(retour.equals(""))
				{
					plaquetteJetons[ligneSurvol][colonneSurvol] = jTempT;
			
					if(jTemp != null)
						jeu.grille[ligneSource][colonneSource] = jTemp;
				}
				majPlaquette();
				majGrille();
			}
			catch(Exception e3)
			{
				e3.printStackTrace();
			}
		}
		
		if(!retour.equals(""))
			DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur", lobby.traduction.decode(retour));
		
		colonneSurvol = -1;
		ligneSurvol = -1;
		colonneSource = -1;
		ligneSource = -1;
		sourceInPlaquette = false;
		survolPlaquette = false;
	}
	
	/**
	 * Digit colour used by paintJeton: 0 black, 1 blue, 2 red, 3 magenta, and grey for anything
	 * else, so a value of 5 is drawn grey.
	 */
	Color getCouleurFromValeur(int valeur)
	{
		switch(valeur)
		{
			case 0 		: 		return Color.BLACK;
			case 1      :		return Color.BLUE;
			case 2		:       return Color.RED;
			case 3		:		return Color.MAGENTA;
			default		:		return Color.GRAY;
		}
	}
	
	/**
	 * Fills the given inner polygon white and writes the three values, each coloured by
	 * getCouleurFromValeur, at fixed offsets from its corners; a null tile draws nothing. For a
	 * point-down cell the right value goes at the left corner and the left value at the right
	 * corner.
	 */
	void paintJeton(Graphics2D g2d, Jeton jeton , Polygon po, boolean trianglePointeHaut)
	{
		int[] xPoints = po.xpoints;
		int[] yPoints = po.ypoints;
		
		if(jeton != null)
		{
			g2d.setColor(Color.WHITE);
			g2d.fillPolygon(po);
			
			if(trianglePointeHaut)
			{
				g2d.setFont(new Font("arial", Font.BOLD, 12));
				g2d.setColor(getCouleurFromValeur(jeton.valeur_haut));
				g2d.drawString(String.valueOf(jeton.valeur_haut), xPoints[2] - 3, yPoints[2] + 20);
				g2d.setColor(getCouleurFromValeur(jeton.valeur_gauche));
				g2d.drawString(String.valueOf(jeton.valeur_gauche), xPoints[0] + 7, yPoints[0] - 3);
				g2d.setColor(getCouleurFromValeur(jeton.valeur_droite));
				g2d.drawString(String.valueOf(jeton.valeur_droite), xPoints[1] - 12, yPoints[0] - 3);
				
				if(!TriomyIHM.modeDebugPartie)
					return;
			}
			
			g2d.setFont(new Font("arial", Font.BOLD, 12));
			g2d.setColor(getCouleurFromValeur(jeton.valeur_haut));
			g2d.drawString(String.valueOf(jeton.valeur_haut), xPoints[2] - 3, yPoints[2] - 8);
			g2d.setColor(getCouleurFromValeur(jeton.valeur_droite));
			g2d.drawString(String.valueOf(jeton.valeur_droite), xPoints[0] + 7, yPoints[0] + 11);
			g2d.setColor(getCouleurFromValeur(jeton.valeur_gauche));
			g2d.drawString(String.valueOf(jeton.valeur_gauche), xPoints[1] - 12, yPoints[0] + 11);
		}
	}
	
	// réduit la grille aux lignes et colonnes contenant des jetons de la liste
	public static Jeton[][] adapterMatriceJ(Jeton[][] plaquetteJetons, ArrayList<Jeton> liste)
	{
		// Keeps each row and each column that holds at least one listed tile, then copies only
		// listed tiles into the compacted matrix in their original order. Listed tiles A, B and C
		// at (2,5), (2,6) and (3,6) give rows {2, 3} and columns {5, 6}, so the result is the 2 x
		// 2 matrix [[A, B], [null, C]]. An empty list gives a 0 x 0 array, and the callers only
		// pass non-empty lists.
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		ArrayList<Integer> lignesJetonsAGarder = new ArrayList<Integer>();
		ArrayList<Integer> colonnesJetonsAGarder = new ArrayList<Integer>();
		
		for(int i=0;i<plaquetteJetons.length;i++)
		{
			boolean contient = false;

			for(int j=0;j<plaquetteJetons[0].length && !contient;j++)
			{
				if(plaquetteJetons[i][j] != null)
					contient = (contientJ(liste, plaquetteJetons[i][j].id));
				
				if(modeDebug) break;
			}
			
			if(contient)
				lignesJetonsAGarder.add(i);
			
			if(modeDebug) break;
		}
		
		for(int j=0;j<plaquetteJetons[0].length;j++)
		{
			boolean contient = false;

			for(int i=0;i<plaquetteJetons.length && !contient;i++)
			{
				if(plaquetteJetons[i][j] != null)
					contient = (contientJ(liste, plaquetteJetons[i][j].id));
				
				if(modeDebug) break;
			}
			
			if(contient)
				colonnesJetonsAGarder.add(j);
			
			if(modeDebug) break;
		}
		
		Jeton[][] nouvellePlaquette = new Jeton[lignesJetonsAGarder.size()][colonnesJetonsAGarder.size()];
		
		for(int i=0, k=0;i<plaquetteJetons.length;i++)
		{
			if(lignesJetonsAGarder.contains(i))
			{
				for(int j=0, l=0;j<plaquetteJetons[0].length;j++)
				{
					if(colonnesJetonsAGarder.contains(j))
					{
						if(plaquetteJetons[i][j] != null && contientJ(liste, plaquetteJetons[i][j].id))
							nouvellePlaquette[k][l] = plaquetteJetons[i][j];
						
						l++;
					}
					
					if(modeDebug) break;
				}
				
				k++;
			}
			
			if(modeDebug) break;
		}
		
		return nouvellePlaquette;
	}
	
	/**
	 * Linear search by id; an empty list gives false.
	 */
	public static boolean contientJ(ArrayList<Jeton> liste, int id)
	{
		boolean contient = false;
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		
		for(int i=0;i<liste.size() && !contient;i++)
		{
			contient = (id == liste.get(i).id);
			if(modeDebug) break;
		}
		
		return contient;
	}
	
	// ajoute récursivement à la liste les jetons voisins dans les directions autorisées
	public static ArrayList<Jeton> creerMatriceJ(Jeton[][] grille, ArrayList<Jeton> liste, int j, int i, boolean ctrl, boolean maj, int modeDirection)
	{
		// A tile is added before its neighbours are visited, so a tile reached twice is skipped
		// and the recursion ends, and an empty cell stops a run. Ctrl follows horizontal
		// neighbours and Shift vertical ones, limited by modeDirection. With tiles A, B and C in
		// columns 4 to 6 of one row, Ctrl on B gives [B, C] with Suivante, [B, A] with Precedente
		// and [B, A, C] with Tous.
		if(grille[j][i] != null && !contientJ(liste, grille[j][i].id))
		{
			liste.add(grille[j][i]);
			
			if(j - 1 >= 0 && j - 1 < grille.length && i >= 0 && i < grille[0].length && maj && (modeDirection == modeDirectionPrecedente || modeDirection == modeDirectionTous))
			{
				liste = creerMatriceJ(grille, liste, j - 1, i, ctrl, maj, modeDirection);
			}
			
			if(j + 1 >= 0 && j + 1 < grille.length && i >= 0 && i < grille[0].length && maj && (modeDirection == modeDirectionSuivante || modeDirection == modeDirectionTous))
			{
				liste = creerMatriceJ(grille, liste, j + 1, i, ctrl, maj, modeDirection);
			}
			
			if(j >= 0 && j < grille.length && i - 1 >= 0 && i - 1 < grille[0].length && ctrl && (modeDirection == modeDirectionPrecedente || modeDirection == modeDirectionTous))
			{
				liste = creerMatriceJ(grille, liste, j, i - 1, ctrl, maj, modeDirection);
			}
			
			if(j >= 0 && j < grille.length && i + 1 >= 0 && i + 1 < grille[0].length && ctrl && (modeDirection == modeDirectionSuivante || modeDirection == modeDirectionTous))
			{
				liste = creerMatriceJ(grille, liste, j, i + 1, ctrl, maj, modeDirection);
			}
		}
		
		return liste;
	}
	
	/**
	 * When the game has started, rebuilds the game screen at the new size and re-centres any open
	 * vote overlay; before the start it only repaints the configuration screen's parent.
	 */
	public void changeResolutionJeu()
	{
		if(jeu.debutee)
		{
			chargeEcranJeu();

			if(votePartie == null)
				return;
			
			Point ptView = fenetrePartie.getRootPane().getLocation();
			Point ptConfig = new Point(ptView.x + (fenetrePartie.getRootPane().getWidth() - votePartie.getWidth()) / 2, ptView.y + (fenetrePartie.getRootPane().getHeight()- votePartie.getHeight()) / 2);
			votePartie.setLocation(ptConfig);
			
			if(!TriomyIHM.modeDebugPartie)
				return;
		}

		if(configPartie != null && configPartie.getParent() != null)
		{
			configPartie.getParent().repaint();
		}
	}
	
	/**
	 * Returns {row, column} of the first cell, scanning row by row, that holds a tile with this
	 * id, or null when no cell does.
	 */
	public int[] recherchePosition(Jeton[][] grilleBase, int idJeton)
	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		boolean trouve = false;
		int[] position = null;

		for(int b=0; b<grilleBase.length && !trouve; b++)
		{
			for(int c=0; c<grilleBase[0].length && !trouve; c++)
			{
				if(grilleBase[b][c] != null && grilleBase[b][c].id == idJeton)
				{
					trouve = true;
					position = new int[2];
					position[0] = b;
					position[1] = c;
				}
				if(modeDebug) break;
			}
			if(modeDebug) break;
		}
		
		return position;
	}
	
	/**
	 * Checks a drop of matriceSelection anchored at the given cell. Each non-null tile's target is
	 * that cell plus its offset in the matrix, and an occupied target must hold one of the dragged
	 * tiles, so a run can slide over its own cells. Moving [A, B, C] from columns 4 to 6 to start
	 * at column 5 targets 5, 6 and 7: B and C are being dragged, so the drop is allowed if column
	 * 7 is empty. A target outside the board or rack raises ArrayIndexOutOfBoundsException, which
	 * yields false.
	 */
	public boolean peutPoserMatriceDrag(int colonne, int ligne)
	{
		boolean modeDebug = TriomyIHM.modeDebugPartie;
		boolean dropAutorise = true;
		int[] position;
		
		if(!sourceInPlaquette)
			position = recherchePosition(matriceSelection, jeu.grille[ligneSource][colonneSource].id);
		else
			position = recherchePosition(matriceSelection, plaquetteJetons[ligneSource][colonneSource].id);

		try
		{
			// les cases de destination doivent être libres ou occupées par des jetons de la sélection
			for(int b=0;b<matriceSelection.length && dropAutorise;b++)
			{
				for(int c=0;c<matriceSelection[0].length && dropAutorise;c++)
				{
					if(!survolPlaquette)
					{
						// Over the board, occupancy is read from jeu.grille; over the rack, from
						// plaquetteJetons.
						if(matriceSelection[b][c] != null && jeu.grille[b+ligne-position[0]][c+colonne-position[1]] != null)
						{
							dropAutorise = contientJ(jetonsSelectionnes, jeu.grille[b+ligne-position[0]][c+colonne-position[1]].id);
							
							if(modeDebug && plaquetteJetons[b+ligne-position[0]][c+colonne-position[1]] != null)
								dropAutorise = contientJ(jetonsSelectionnes, plaquetteJetons[b+ligne-position[0]][c+colonne-position[1]].id);
						}
					}
					else
					{
						if(matriceSelection[b][c] != null && plaquetteJetons[b+ligne-position[0]][c+colonne-position[1]] != null)
							dropAutorise = contientJ(jetonsSelectionnes, plaquetteJetons[b+ligne-position[0]][c+colonne-position[1]].id);
					}
					if(modeDebug) break;
				}
				if(modeDebug) return dropAutorise;
			}
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			dropAutorise = false;
		}

		return dropAutorise;
	}
	
	/**
	 * Sends connexionPartie again, the same command the constructor sends for this table.
	 */
	public void reconnectePartie()
	{
		lobby.connexion.envoiCommande(ConstantesGlobal.connexionPartie(idPartie), false);
	}
	
	public void ouvrirPartie()
	{
		fenetrePartie.ouvrirPartie(idPartie);
	}
	
	/**
	 * Tears the table down. Both timers are cancelled, the overlays are removed while the root
	 * pane is still there, the chat is closed, and the window releases this table.
	 */
	public void fermerPartie()
	{
		if(timerTour != null)
		{
			timerTour.cancel();
		}
		
		if(finPartie != null && finPartie.timer != null)
		{
			finPartie.timer.cancel();
		}

		fermeEcranFinPartie();
		fermeEcranvote();
		
		this.panelChat.fermer();
		
		if(configPartie != null)
			configPartie = null;
		
		if(fenetrePartie != null)
			fenetrePartie.fermerPartie(idPartie);
		
		// The disconnection is sent after the local teardown, and the lobby forgets the table id
		// last.
		lobby.connexion.envoiCommande(ConstantesGlobal.deconnexionPartie(this.idPartie), false);

		lobby.parties.remove(this.idPartie);
	}
}
