/*
 * Runs the client side of one rummy table: it takes game state from the server through majInstance
 * and switches between the configuration, game, vote and end-of-game screens. It also paints the
 * shared grid and the local player's tray as custom panels. A mouse press on either panel picks
 * one token, or a connected group when Ctrl or Shift is held; dragging moves a floating DropPanel
 * image that snaps to cells, and release hands the move to setChoixAction. setChoixAction edits
 * the grid or tray, checks moves through JeuRummy and sends a MontrerCoup so other clients can
 * animate it. A one-second Timer counts down the turn and makes the current player's client call
 * valider when it reaches zero, while verrouSynchro keeps timer ticks and incoming updates from
 * interleaving. The drag fields (source cell, hovered cell, sourceSurPlaquette, survolePlaquette,
 * matriceDrag, jetonsSelectionnes) are set on press, updated on drag and reset after release.
 */
package cylenor.ihm.a;

import java.awt.BasicStroke;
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
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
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
import cylenor.b.EchangeJeuRummy;
import cylenor.b.JetonRummy;
import cylenor.b.JeuRummy;
import cylenor.b.JoueurRummy;
import cylenor.b.MontrerCoup;
import cylenor.b.PiocheRummy;
import cylenor.b.ValideJeuRummy;
import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.FenetrePartie;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.OptionsJeux;
import cylenor.ihm.lobby.Partie;

public class RummyIHM implements Partie {

	/**
	 * Token text colours chosen by getCouleurJeton: black by default, red, green for "orange"
	 * tokens and blue.
	 */
	Color couleurDefaut = new Color(0, 0, 0);
	Color couleurRouge = new Color(255, 0, 0);
	Color couleurVert = new Color(0, 180, 0);
	Color couleurBleu = new Color(0, 0, 255);
	
	/**
	 * White is the fill of a token cell that was neither placed this turn nor counted among played
	 * tokens (see getImageCase).
	 */
	Color couleurBlanche = Color.WHITE;
	Color couleurGrise = Color.GRAY;
	Color couleurRougeVive = Color.RED;
	Color couleurJaunePale = new Color(255, 255, 153);
	
	/**
	 * Lock shared by the timer thread and both majInstance overloads, so tempsRestant and jeu are
	 * never changed by a tick in the middle of an update.
	 */
	final Object verrouSynchro = new Object();
	/**
	 * Null while the configuration screen is shown; chargeEcranJeu sets it, and majInstance clears
	 * it when the server reports the game as not launched.
	 */
	InterfaceGraphique ecranJeu;
	Integer idPartie;
	ConfigPartie panneauConfig;
	public PanelChat panneauChat;
	/**
	 * Stays null until the first server update, when majInstance creates it and fills it from the
	 * exchange.
	 */
	JeuRummy jeu;
	Lobby lobby;
	long horodatage; 
	
	int dimensionIconeX = 20;
	int dimensionIconeY = 20;
		
	JPanel panneauGrille;
	JPanel panneauPlaquette;
	
	Image imageFond;
	Image imageFondGrille;
	Image imageFondPlaquette;
	Image imageCache1;
	Image imageCache2;
	Image imageCache3;
	Image imageCache4;
	Image imageCache5;
	Image imageCache6;
	Image imageCache7;
	Image imageCache8;	
	Image imageJokerBleu;
	Image imageJokerRouge;
	
	/**
	 * Cell size in pixels; these defaults are replaced on the event thread by the sizes the
	 * ToutEcran computes. Every cell coordinate here is index * size + 1, e.g. column 3 with width
	 * 30 starts at x = 91.
	 */
	int largeurCase = 30;
	int hauteurCase = 25;
	
	/**
	 * ajustementDragDrop is subtracted from the pointer's root-pane y so it matches the panel
	 * locations; it is copied from conteneur.ajustementDragAndDrop when the game screen is wired.
	 */
	int decalageYSouris = 0;
	int decalageXSouris = 0;
	int ajustementDragDrop = 0;
	
	/**
	 * Cell under the pointer during a drag; -1 means the pointer is over neither panel, which
	 * makes a release do nothing. survolePlaquette tells whether the indexes refer to the tray or
	 * the grid.
	 */
	int colonneSurvol = -1;
	int ligneSurvol = -1;
	boolean survolePlaquette = false;
	
	/**
	 * Cell where the drag began, or -1 when no drag is active; sourceSurPlaquette is true when it
	 * is a tray cell.
	 */
	int colonneSource = -1;
	int ligneSource = -1;
	boolean sourceSurPlaquette = false;
	
	/**
	 * matriceDrag is the cropped matrix of a group being dragged (null for one token), and
	 * jetonsSelectionnes lists the dragged tokens, which both panels skip while painting.
	 * decalageColDrag and decalageLigDrag are the anchor token's position inside matriceDrag.
	 */
	JetonRummy[][] matriceDrag = null;
	ArrayList<JetonRummy> jetonsSelectionnes = null;	
	int decalageColDrag = 0;
	int decalageLigDrag = 0;
	/**
	 * Holds modeSimple or modeGauche while a Ctrl or Shift drag is under way so dropActionChanged
	 * can flip it; -1 disables that toggle.
	 */
	int modeSelection = -1;
	/**
	 * True while the pointer is outside both panels during a drag, false once it has entered a
	 * cell.
	 */
	boolean sansDeplacement = true;
	
	/**
	 * Local layout of the player's tiles, sized rows x columns from the lobby options; the server
	 * only sends the list of tiles, and majPlaquette(ArrayList) keeps their positions here.
	 */
	JetonRummy[][] plaquette;
	Dimension dimensionPanneau = null;
	/**
	 * Floating panel in the root pane's DRAG_LAYER that shows the image of the dragged token or
	 * group.
	 */
	DropPanel panneauDrop;
	VotePartie panneauVote;
	FinPartie panneauFin;
	/**
	 * Fires once a second to count down tempsRestant, which majInstance resets from
	 * jeu.dureeChrono on each update of a running game.
	 */
	Timer minuteur;
	long tempsRestant = 0;
	Insets marges;
	
	/**
	 * modeSimple and modeGauche are the two values modeSelection toggles between; modeTous,
	 * modeDroite and modeGauche choose the directions creerMatriceJ follows; delaiAnimation is the
	 * pause in milliseconds between two animation steps of translatePoint.
	 */
	static int modeSimple = 1;
	static long delaiAnimation = 4;
	static int modeTous = 0;
	static int modeDroite = 1;
	static int modeGauche = 2;

	FenetrePartie conteneur;
	/**
	 * Visibility applied to the vote and end-of-game overlays each time they are shown.
	 */
	boolean affichagePanneaux = true;
	Color couleurBordure = Color.YELLOW;
	int epaisseurBordure = 2;
	/**
	 * Slot of this game in the FenetrePartie, passed to chargePanel.
	 */
	public int positionPanneau;
	/**
	 * Set by reconnectePartie when a running game is rejoined; the next update from the server
	 * consumes it once and may then keep the local grid.
	 */
	boolean reconnexion = false;
	
	// Indicateur de contrôle de flux, faux par défaut
	public static boolean GOTOEXEMPT;
	// Indicateur de boucle des ecrans de la partie, faux par défaut
	public static boolean boucleUnique = false;
	
	/**
	 * Builds the tray from the lobby options, creates the chat for room "rummy_"+idPartie, asks
	 * the server to join the game and starts the countdown Timer, first run after one second and
	 * then once a second.
	 */
	public RummyIHM(Lobby lobby, int idPartie, int position) {

		this.lobby = lobby;
		positionPanneau = position;

		// Both sizes are parsed from option strings, so a non-numeric option makes
		// Integer.parseInt throw NumberFormatException here.
		plaquette = new JetonRummy[(Integer.parseInt(lobby.options.get(Options.rummyTrayRows)))][(Integer.parseInt(lobby.options.get(Options.rummyTrayColumns)))];
		this.idPartie = idPartie;
		panneauChat = new PanelChat(lobby, "rummy_"+idPartie);
		
		// Envoi demande connexion partie
		lobby.connexion.envoiCommande(ConstantesGlobal.connexionPartie(idPartie), false);	
		marges = lobby.getInsets();
		minuteur = new Timer();

		// The task runs on the Timer thread, so each label change is posted to the event thread
		// with invokeLater and checks ecranJeu again there, because it may have become null in
		// between.
		minuteur.scheduleAtFixedRate(new TimerTask() {
			public void run() {

				synchronized(verrouSynchro) {
					
					// The countdown runs only in a launched, unfinished game whose round is not
					// over and whose actions are not blocked; in every other state the label just
					// shows "--".
					if(jeu!=null&&jeu.partieLancee&&!jeu.partieTerminee&&!jeu.mancheTerminee&&!jeu.actionsBloquees){							
						// Trace with tempsRestant = 1: this tick shows "1" and leaves 0; the next
						// tick shows "--", sees 0 in the post-decrement test and validates,
						// leaving -1; later ticks fail the test, so valider runs only once per
						// countdown.
						if(tempsRestant <= 0) {
							
							SwingUtilities.invokeLater(new Runnable() {
								
								public void run() {
									
									if(ecranJeu != null){
										
										ecranJeu.getLabelTemps().setForeground(Color.BLACK);
										ecranJeu.getLabelTemps().setText("--");
									}
								}
							});

							if(tempsRestant--==0){
								// Only the client seated at the current index sends the
								// validation, so a timeout produces one request instead of one per
								// connected client.
								if(jeu.joueurs[jeu.indexJoueurCourant].seat==lobby.idLogin){
									valider();
								}
							}
						}
						else if(ecranJeu!=null){
							// In the last ten seconds the label turns red, and for the player
							// whose turn it is the turn-end sound plays on even values (10, 8, 6,
							// 4, 2) when that option is "O".
							if(tempsRestant <= 10&&tempsRestant > 0){
								
								if(jeu.indexJoueurCourant == jeu.rechercheJoueur(lobby.idLogin)){
									if(tempsRestant % 2 == 0){
										if(lobby.options.get(Options.soundTurnEnd).equals("O")){
											BibliothequeSons.sonnerieFinTour();
										}
									}
								}

								SwingUtilities.invokeLater(new Runnable() {
									
									public void run() {
										
										if(ecranJeu != null){
											ecranJeu.getLabelTemps().setForeground(Color.RED);
										}
									}
								});
							}
							else{
								
								SwingUtilities.invokeLater(new Runnable() {
									
									public void run() {
										
										if(ecranJeu != null){
											ecranJeu.getLabelTemps().setForeground(Color.BLACK);
										}
									}
								});
							}
							
							// The value is copied into a final local before the decrement because
							// the runnable runs later and needs the number that belongs to this
							// tick.
							final long tempsAffiche = tempsRestant--;
							
							SwingUtilities.invokeLater(new Runnable() {
								
								public void run() {
									
									if(ecranJeu != null){

										ecranJeu.getLabelTemps().setText(""+tempsAffiche);
									}
								}
							});
						}				
					}
					else{
						
						SwingUtilities.invokeLater(new Runnable() {
							
							public void run() {
								
								if(ecranJeu != null){
									ecranJeu.getLabelTemps().setText("--");
								}	
							}
						});
					}
				}
			}
		}, 1000, 1000);
	}
	
	/**
	 * Must be called before any screen is loaded, since every screen method draws into this
	 * container or its root pane.
	 */
	public void setConteneur(FenetrePartie conteneur) {
		
		this.conteneur = conteneur;
	}

	public PanelChat getPanelChat() {
		return panneauChat;
	}	

	/**
	 * Renders the component off-screen with paintAll into an RGB image of its current size; a
	 * component of width or height 0 makes the BufferedImage constructor throw
	 * IllegalArgumentException.
	 */
	public Image getImage(Component component) {

		if (component == null)
			return null;

		int componentWidth = component.getWidth();
		int componentHeight = component.getHeight();

		BufferedImage image = new BufferedImage(componentWidth,
				componentHeight, BufferedImage.TYPE_INT_RGB);

		Graphics2D g2 = image.createGraphics();
		component.paintAll(g2);
		g2.dispose();

		return image;
	}
	
	/**
	 * Same rendering as getImage, typed as BufferedImage so ImageIO can write it.
	 */
	public BufferedImage getImageBuf(Component component) {

		if (component == null)
			return null;

		int componentWidth = component.getWidth();
		int componentHeight = component.getHeight();

		BufferedImage image = new BufferedImage(componentWidth,
				componentHeight, BufferedImage.TYPE_INT_RGB);

		Graphics2D g2 = image.createGraphics();
		component.paintAll(g2);
		g2.dispose();

		return image;
	}
	
	/**
	 * Asks for a file name, proposing screen_rummy.jpg with a JPEG filter, and writes a snapshot
	 * of the panel; a write failure is only printed.
	 */
	public void enregistrer_image(JPanel panel){

		JFileChooser chooser = new JFileChooser();
		chooser.addChoosableFileFilter(new FiltreExtension("jpg","Fichier JPEG"));
		
		chooser.setSelectedFile(new File("screen_rummy.jpg"));
		
		int returnVal = chooser.showDialog(conteneur.getRootPane(),"Enregistrer");

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			
			File file = chooser.getSelectedFile();

			try {
				
				ImageIO.write(getImageBuf(panel), "jpg", file);

			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shows a dialog with a snapshot of the grid as it was at the start of the turn (grilleTour),
	 * the server's error message and the possible joker values. The current grid is copied first
	 * and put back after the snapshot, on success and on exception, so the player's unvalidated
	 * moves stay on the board.
	 */
	public void erreurValidation(String message){
		
		final JetonRummy[][] clonage = jeu.copieGrille();
		jeu.grille = jeu.grilleTour;	
		
		panneauGrille.repaint();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				
				try{
					// The dialog image is 70% of the grid panel, e.g. a 600x400 panel gives
					// 420x280.
					Dimension dim = new Dimension(
							(int) (ecranJeu.getPanelGrille().getWidth() * 0.7), 
							(int) (ecranJeu.getPanelGrille().getHeight() * 0.7));
					
					// The snapshot is taken with paintAll while jeu.grille still points to
					// grilleTour, which is why the grid is restored only after this call.
					final Image im = getImage(ecranJeu.getPanelGrille()).getScaledInstance(
							dim.width, 
							dim.height, 
							Image.SCALE_SMOOTH);
					
					final JPanel container =  new JPanel(new BorderLayout(0, 10));
					
					JPanel imageContainer = new JPanel(){
						
						@Override
						public void paintComponent(Graphics g) {
							
							if(im != null){
								// Centres the image horizontally: left edge = (container width -
								// scaled width) / 2.
								g.drawImage(im, (int)((container.getWidth()-(ecranJeu.getPanelGrille().getWidth() * 0.7))/2), 0, null);
								setOpaque(false);
							}
							super.paintComponent(g);
						}
					};
					
					imageContainer.prepareImage(im, imageContainer);	
					imageContainer.setSize(dim);
					imageContainer.setPreferredSize(dim);
					imageContainer.validate();
					
					JPanel subContainer = new JPanel(new BorderLayout());
					subContainer.setOpaque(false);
					
					JLabel info1; 
					
					// A non-empty messageRelance is shown in red after the translated error
					// prefix.
					if(jeu.messageRelance!=null&&!jeu.messageRelance.equals("")) {
						
						info1 = new JLabel(lobby.traduction.getTraduction(Traduction.errorPrefix)+jeu.messageRelance);
						info1.setForeground(new Color(255,0,0));
					} 
					else{
						info1 = new JLabel("Pas d'erreur");
					}
					
					JLabel info2 = new JLabel(lobby.traduction.getTraduction(Traduction.jokerPossibleValuesMessage)+jeu.valeursJokersPossibles);
					subContainer.add(info1, BorderLayout.NORTH);
					subContainer.add(info2, BorderLayout.CENTER);
					
					// An empty messageRelance leaves the first label blank, so the dialog then
					// shows only the joker line.
					if(jeu.messageRelance.equals(""))
						info1.setText("");
					
					container.add(imageContainer, BorderLayout.NORTH);
					container.add(subContainer, BorderLayout.CENTER);
					container.setSize(dim.width, dim.height+100);
					container.validate();

					jeu.grille = clonage;	
					DialogPane.showMessageDialog(conteneur.getRootPane(), "Rapport erreurs", container);	
					
					panneauGrille.repaint();
					panneauPlaquette.repaint();
					
				}catch(Exception e){
					jeu.grille = clonage;	
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Animates comp from p1 to p2 by moving p1 at most two pixels per axis per step, sleeping
	 * delaiAnimation ms each time and posting setLocation to the event thread, then calling itself
	 * until the points match. From (0,0) to (5,1) it takes three steps: (2,1), (4,1), (5,1). p1 is
	 * changed in place, the calling thread is blocked for steps x 4 ms, and each step adds one
	 * level of recursion.
	 */
	private void translatePoint(final Component comp,final  Point p1,final  Point p2) {
		
		if(p1.x==p2.x&&p1.y==p2.y)
			return;
		
		int pas = 2;
		
		if (p1.x > p2.x) {
			if (p1.x - p2.x < pas) {
				p1.x--;
			} else{
				p1.x -= pas;
			}
		}

		if (p1.x < p2.x) {
			if (p2.x - p1.x < pas) {
				p1.x++;
			} else{
				p1.x += pas;
			}
		}

		if (p1.y > p2.y) {
			if (p1.y - p2.y < pas) {
				p1.y--;
			} else{
				p1.y -= pas;
			}
		}

		if (p1.y < p2.y) {
			if (p2.y - p1.y < pas) {
				p1.y++;
			} else{
				p1.y += pas;
			}
		}

		try {
			Thread.sleep(delaiAnimation);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				comp.setLocation(p1);
			}
		});

		translatePoint(comp, p1, p2);
	}
	/**
	 * Picks the dialog parent from what is on screen: the configuration panel if present, else the
	 * game window's root pane, else no parent.
	 */
	public void messageErreur(String message){
		
		JComponent component;
		
		if(panneauConfig!=null){
			component = panneauConfig;
		}
		else if(ecranJeu != null){
			component = conteneur.getRootPane();
		}
		else{
			component = null;
		}

		DialogPane.showMessageDialog(component, "Erreur", message, DialogPane.MODAL);
	}
	
	/**
	 * Applies one server state. On the first call it creates jeu and picks the screen for the
	 * state (configuration, game, vote or end). On later calls it compares the new state with the
	 * previous one to open or close screens, play sounds, restore local moves after a reconnection
	 * and send the relaunch command. In every case it finishes by resetting the countdown.
	 */
	void majInstance(EchangeJeuRummy echange){

		synchronized(verrouSynchro) {
			
			if(jeu == null){			
				// The game object is filled entirely by setEchangeJeu on the next line;
				// setEchangeJeu also receives the login so it can tell which player is local.
				jeu = new JeuRummy("", new BigInteger("1"), "", 4);						
				jeu.setEchangeJeu(echange, lobby.idLogin);							
				
				if(!jeu.partieLancee) {
					chargeEcranConfigPartie();
				} 
				else {
					// rechercheJoueur returns -1 for a spectator, who then gets no tray contents.
					int posU = jeu.rechercheJoueur(lobby.idLogin);						
					
					if(posU!=-1){
						majPlaquette(jeu.joueurs[posU].meld.tiles);
					}							
					
					// A player who opens a saved game is ready for its relaunch
					if(jeu.actionsBloquees&&posU!=-1&&!jeu.joueurs[posU].turnDone)
						lobby.connexion.envoiCommande(ConstantesGlobal.estPret(idPartie), false);
						
					// A round that is over shows the vote overlay on top of the game screen; a
					// finished game shows the end panel instead.
					if(!jeu.partieTerminee){
						chargeEcranJeu();	
						
						if(jeu.mancheTerminee){
							chargeEcranVote();
							if(GOTOEXEMPT) {
								chargeEcranJeu();	
								chargeEcranFinPartie();
							}								
						}
					}
					else{
						chargeEcranJeu();
						chargeEcranFinPartie();
					}						
				}
			}
			else {

				// These values are read before setEchangeJeu replaces them: the old end flag
				// detects transitions, and the old grid and players are what a reconnection may
				// restore.
				boolean gameHasEnded = jeu.partieTerminee;
				int precIndJoueur = jeu.indexJoueurCourant;			
				JetonRummy[][] precGrille = jeu.grille;
				JoueurRummy[] precJoueurs = jeu.joueurs;
				
				jeu.setEchangeJeu(echange, lobby.idLogin);
				
				// Without partieLancee the configuration screen is shown and
				// ecranJeu is dropped, and with it the game screen is built on demand.
				if(!echange.partieLancee&&panneauConfig == null) {
					
					chargeEcranConfigPartie();
					ecranJeu = null;
				}
				
				if(echange.partieLancee&&ecranJeu == null){
					chargeEcranJeu();
				}
				
				// A game that was finished and is running again, such as after a new game, no
				// longer needs the end panel.
				if(gameHasEnded&&!echange.partieTerminee) {
					fermeEcranFinPartie();
				}
				
				if(echange.partieLancee){
					
					int posU = jeu.rechercheJoueur(lobby.idLogin);
					
					if(posU!=-1){
						majPlaquette(jeu.joueurs[posU].meld.tiles);
					}
					
					// The host relaunches a saved game once all its players are ready again
					boolean relancer = jeu.actionsBloquees&&jeu.joueurs[0].seat==lobby.idLogin;
					// relancer stays true only if every player has lost or is marked turnDone;
					// with three players and one not ready it becomes false and nothing is sent.
					for(int i = 0; i < jeu.nombreJoueurs; i++)
						relancer = relancer&&(jeu.joueurs[i].aPerdu()||jeu.joueurs[i].turnDone);
					if(relancer)
						lobby.connexion.envoiCommande(ConstantesGlobal.relancerPartie(idPartie), false);
					
					// After a reconnection the local grid and players are kept only if the turn
					// did not change and it is the local player's turn, so moves made before the
					// cut survive; in every other case the server state wins.
					if(reconnexion) {
						reconnexion = false;
						
						// Restauration de l'état local si c'est toujours notre tour
						if(echange.indexJoueurCourant==precIndJoueur&&posU==echange.indexJoueurCourant) {
							jeu.grille = precGrille;
							jeu.joueurs = precJoueurs;
							
							majPlaquette(precJoueurs[posU].meld.tiles);
						}
					} 
					else if(!echange.partieTerminee&&echange.indexJoueurCourant==jeu.rechercheJoueur(lobby.idLogin)) {
						if(lobby.options.get(Options.soundTurn).equals("O"))
							BibliothequeSons.sonneriePartie();
					}
												
					majEcranJeu();
					
					// On the update that ends the game, idJoueurCourant is compared with the login
					// to pick the victory or defeat sound, then the vote overlay is replaced by
					// the end panel.
					if(echange.partieTerminee&&!gameHasEnded) {
						
						if(lobby.options.get(Options.soundGameEnd).equals("O")){
							
							if(jeu.idJoueurCourant == lobby.idLogin){
								BibliothequeSons.sonnerieVictoirePartie();
								
								if(GOTOEXEMPT)
									BibliothequeSons.sonnerieDefaitePartie();
							}
							else{
								BibliothequeSons.sonnerieDefaitePartie();
							}
						}

						fermeEcranvote();
						chargeEcranFinPartie();
					}
					else {
						// The vote overlay is open only while the round is over; any other update
						// closes it.
						if(echange.mancheTerminee){	
							chargeEcranVote();
							if(GOTOEXEMPT) {
								fermeEcranvote();
							}
						}
						else {
							fermeEcranvote();
						}
						
						if(echange.partieTerminee&&panneauFin!=null) {
							panneauFin.maj();
						}
					}
					
					if(GOTOEXEMPT){
						panneauConfig.maj();
					}	
				}
				else{	
					// A game that is not launched only refreshes the configuration panel.
					panneauConfig.maj();
				}
			}

			// The countdown is cleared whenever the game is not running, the game is over, the
			// actions are blocked or the round is over. Otherwise it restarts from the server's
			// duration, clamped at 0 so a negative value does not stay negative.
			if(!echange.partieLancee||echange.partieTerminee||echange.actionsBloquees||echange.mancheTerminee){
				if(ecranJeu != null){
					SwingUtilities.invokeLater(new Runnable() {
						
						public void run() {
							ecranJeu.getLabelTemps().setText("--");
						}
					});
				}
			} 
			else{				
				tempsRestant = jeu.dureeChrono;
				if(tempsRestant < 0){
					tempsRestant = 0;				
				}	
			}
		}				
	}
	
	/**
	 * Parses the text sent by the server and applies it; the lock is re-entrant, so the nested
	 * synchronized block in the other overload does not deadlock.
	 */
	public void majInstance(String message){
		
		synchronized(verrouSynchro) {
			
			majInstance(EchangeJeuRummy.loadFromText(message));
		}
	}
	
	/**
	 * Builds the whole game screen: avatars, the ToutEcran, the painted grid and tray panels with
	 * their mouse handlers, then the event-thread wiring of buttons, chat and drop panel. Each
	 * call creates new panels and listeners, which is how changeResolutionJeu adapts the screen to
	 * a new size.
	 */
	void chargeEcranJeu(){
		
		if(panneauConfig != null){

			panneauConfig = null;
		}
		
		if(ecranJeu != null){

			ecranJeu = null;
		}
		
		int dimP = 75;
		// One slot per seat, up to six; seats beyond nombreJoueurs stay null.
		java.awt.Image[] tabImage = new java.awt.Image[6];
				
		for(int i = 0; i < jeu.nombreJoueurs; i++){
			
			if(jeu.joueurs[i] != null){

				try{
					// The avatar is fetched over the network by the player's country field and
					// scaled to 75x75; any failure falls back to the bundled default avatar.
					tabImage[i] = Fonctions.getImageURL(new URL("http://www.jeu-tuiles.example/images/avatars/"+ jeu.joueurs[i].country)).getScaledInstance(dimP, dimP, Image.SCALE_SMOOTH);
				}
				catch(Exception e){

					tabImage[i] = Fonctions.getImage("images/avatars/defaut.gif").getScaledInstance(dimP, dimP, Image.SCALE_SMOOTH);
				}
			}
		}

		// The ToutEcran receives the grid and tray dimensions so it can compute the cell sizes
		// that are copied back into largeurCase and hauteurCase.
		final ToutEcran te = new ToutEcran(
				tabImage,
				conteneur.getConteneur(),
				conteneur.getDimensionPanel(idPartie).width,
				conteneur.getDimensionPanel(idPartie).height,
				jeu.grille.length,
				jeu.grille[0].length,	
				plaquette.length,
				plaquette[0].length);
		
		ecranJeu = te;

		conteneur.chargePanel(positionPanneau, te, FenetrePartie.ALTERNATE_MODE);		
		
		// Paints the grid: the background is scaled once and cached until cleared, then each cell
		// shows its token, a preview of a swap or an empty outline. Hover and source cells get a
		// second inner outline.
		panneauGrille = new JPanel(){

			@Override
			protected void paintComponent(Graphics g) {
				
				super.paintComponent(g);			

				if(imageFondGrille == null)
					imageFondGrille = Fonctions.scale(ThemeManager.theme.imageFondPartieGrille(), getWidth(), getHeight());

				g.drawImage(imageFondGrille, 0, 0, null);	
	
				Graphics2D g2D = (Graphics2D) g.create();
				Graphics gCopier = g.create();
				
		        for(int li=0; li<jeu.grille.length; li++){		          
		         	
		        	for(int co=0;co<jeu.grille[0].length;co++){	          		

		          		// Tokens being dragged are skipped here because the DropPanel already
		          		// shows them under the pointer.
		          		if(jeu.grille[li][co]!=null&&!(jetonsSelectionnes!=null&&jetonsSelectionnes.contains(jeu.grille[li][co]))){
		          		
			              	gCopier.drawImage(
			          			getImageCase(
			          				false,
			          				(colonneSurvol==co&&ligneSurvol==li&&!survolePlaquette)||
				          			(colonneSource==co&&ligneSource==li&&!sourceSurPlaquette), 
			          					jeu.grille[li][co]),
			          						(co*largeurCase)+1, 
			          						(li*hauteurCase)+1, 
			          						null
			          			);
		          		}
		          		else if(jetonsSelectionnes!=null&&jetonsSelectionnes.size()==1&&!sourceSurPlaquette&&ligneSource==li&&colonneSource==co&&colonneSurvol!=-1&&ligneSurvol!=-1){
		          			
		          			JetonRummy jetonCible = null;
		          			
		          			if(!survolePlaquette)
		          				jetonCible =  jeu.grille[ligneSurvol][colonneSurvol];
		          			else
		          				jetonCible =  plaquette[ligneSurvol][colonneSurvol];
		          			
		          			if(jetonCible!=null){
		          				
				          		gCopier.drawImage(
			          					getImageCase(
			          						false,
			          						(colonneSurvol==co&&ligneSurvol==li&&!survolePlaquette)||
			          						(colonneSource==co&&ligneSource==li&&!sourceSurPlaquette),
			          						jetonCible),
			          							(co*largeurCase)+1, 
			          							(li*hauteurCase)+1, 
			          							null
			          					);		
		          			}
		          			else{
		              			gCopier.setColor(Color.BLACK);
		              			gCopier.drawRect((co*largeurCase)+1, (li*hauteurCase)+1, largeurCase, hauteurCase);
		          			}	  		
		          		}
		          		else{
	              			gCopier.setColor(Color.BLACK);
	              			gCopier.drawRect((co*largeurCase)+1, (li*hauteurCase)+1, largeurCase, hauteurCase);
		          		}
	  	
		          		// Inner outline offset by one pixel on each side (size - 2) marks the
		          		// source cell; the next block does the same for the hovered cell.
		          		if(colonneSource==co&&ligneSource==li&&!sourceSurPlaquette){
		          			g2D.setStroke(new BasicStroke(1.5f));
		          			gCopier.setColor(Color.BLACK);		 
			            	gCopier.drawRect((co*largeurCase)+2, (li*hauteurCase)+2, largeurCase-2, hauteurCase-2);
		          		}
		          		
		          		if(colonneSurvol==co&&ligneSurvol==li&&!survolePlaquette){
		          			g2D.setStroke(new BasicStroke(1.5f));
		          			gCopier.setColor(Color.BLACK);		 
			            	gCopier.drawRect((co*largeurCase)+2, (li*hauteurCase)+2, largeurCase-2, hauteurCase-2);
		          		}	          			          		
		          	}        	
		        }
		    }
		};
		
		// Paints the tray the same way as the grid, with the tray flags in place of the grid ones;
		// it reuses the grid background image from the theme.
		panneauPlaquette = new JPanel(){

			@Override
			protected void paintComponent(Graphics g) {
				
				super.paintComponent(g);
				
				if(imageFondPlaquette == null)
					imageFondPlaquette = Fonctions.scale(ThemeManager.theme.imageFondPartieGrille(), getWidth(), getHeight());
				
				g.drawImage(imageFondPlaquette, 0, 0, null);

				Graphics2D g2D = (Graphics2D) g.create();
				Graphics gCopier = g.create();
				
		        for(int li=0; li<plaquette.length; li++){	        	
		         	
		        	for(int co=0;co<plaquette[0].length;co++){  
	          		
		          		if(plaquette[li][co]!=null&&!(jetonsSelectionnes!=null&&jetonsSelectionnes.contains(plaquette[li][co]))){
		          		
			              	gCopier.drawImage(
			            		  getImageCase(
			            			true, (colonneSurvol==co&&ligneSurvol==li&&survolePlaquette)||
			            			(colonneSource==co&&ligneSource==li&&sourceSurPlaquette),
			            				plaquette[li][co]), 
			            				(co*largeurCase)+1, 
			            				(li*hauteurCase)+1, 
			            				null);
		          		}	 
		          		else if(jetonsSelectionnes!=null&&jetonsSelectionnes.size()==1&&sourceSurPlaquette&&ligneSource==li&&colonneSource==co&&colonneSurvol!=-1&&ligneSurvol!=-1){
		          			
		          			JetonRummy jetonCible = null;
		          			
		          			if(!survolePlaquette)
		          				jetonCible =  jeu.grille[ligneSurvol][colonneSurvol];
		          			else
		          				jetonCible =  plaquette[ligneSurvol][colonneSurvol];
		          			
		          			if(jetonCible!=null){
		          				
				          		gCopier.drawImage(
			          					getImageCase(
			          						true,
			          						(colonneSurvol==co&&ligneSurvol==li&&survolePlaquette)||
			          						(colonneSource==co&&ligneSource==li&&sourceSurPlaquette),
			          						jetonCible
			          					), 
			          					(co*largeurCase)+1, 
			          					(li*hauteurCase)+1, 
			          					null);		
		          			}
		          			else{
		              			gCopier.setColor(Color.BLACK);
		              			gCopier.drawRect((co*largeurCase)+1, (li*hauteurCase)+1, largeurCase, hauteurCase);
		          			}	          				        		
		          		}
		          		else
		          		{
	              			gCopier.setColor(Color.BLACK);
	              			gCopier.drawRect((co*largeurCase)+1, (li*hauteurCase)+1, largeurCase, hauteurCase);
		          		}
	  	
		          		if(colonneSource==co&&ligneSource==li&&sourceSurPlaquette){
		          			g2D.setStroke(new BasicStroke(1.5f));
		          			gCopier.setColor(Color.BLACK);		 
			            	gCopier.drawRect((co*largeurCase)+2, (li*hauteurCase)+2, largeurCase-2, hauteurCase-2);
		          		}
		          		
		          		if(colonneSurvol==co&&ligneSurvol==li&&survolePlaquette){
		          			g2D.setStroke(new BasicStroke(1.5f));
		          			gCopier.setColor(Color.BLACK);	
			            	gCopier.drawRect((co*largeurCase)+2, (li*hauteurCase)+2, largeurCase-2, hauteurCase-2);
		          		} 
		          	}
		        }
		    }
		};

		MouseMotionListener mouseListener = new MouseMotionListener() {
			
			public void mouseMoved(MouseEvent arg0) {
				
			}
			
			// Tracks the pointer in root-pane coordinates, so a drag that started in one panel can
			// end in the other. The cell is (pointer - panel origin) / cell size: panel at x =
			// 100, pointer at 175 and width 30 give column 2.
			public void mouseDragged(MouseEvent e) {
				
				Rectangle readerRect = new Rectangle(ecranJeu.getPanelGrille().getLocation(),
						new Dimension(panneauGrille.getWidth(), panneauGrille.getHeight()));
				
				Rectangle readerRectTray = new Rectangle(ecranJeu.getPanelPlaquette().getLocation(),
						new Dimension(panneauPlaquette.getWidth(), panneauPlaquette.getHeight()));

				Point mouserPos = conteneur.getRootPane().getMousePosition();
				
				// Drags that did not start on a token are ignored.
				if(mouserPos==null||colonneSource==-1||ligneSource==-1)
					return;
				
				mouserPos.y -= ajustementDragDrop;
				
				// Free position used when the pointer is over neither panel: the pointer plus the
				// stored offsets.
				Point ap = new Point(
						conteneur.getRootPane().getMousePosition().x + decalageXSouris,
						conteneur.getRootPane().getMousePosition().y + decalageYSouris);
				
				if (mouserPos == null) {
					return;
				} 
				else if (readerRect.contains(mouserPos)) {

					int colonne = (mouserPos.x - ecranJeu.getPanelGrille().getLocation().x) / largeurCase;
					int ligne = (mouserPos.y - ecranJeu.getPanelGrille().getLocation().y) / hauteurCase;
					
					if(ligne<0||ligne>=jeu.grille.length||colonne<0||colonne>=jeu.grille[0].length)
						return;					

					// Over the grid the drop image snaps so the anchor token sits on the hovered
					// cell: the matrix origin is moved back by the anchor offset, e.g. anchor at
					// matrix column 1 and hovered column 5 place the image at column 4. It only
					// moves and repaints when the cell or panel changes.
					if(colonne!=colonneSurvol||ligne!=ligneSurvol||survolePlaquette){

						Point pa = new Point(ecranJeu.getPanelGrille().getLocation().x + ((colonne-decalageColDrag)*largeurCase)+1, ecranJeu.getPanelGrille().getLocation().y + conteneur.ajustementDragAndDrop() 
								+ ((ligne-decalageLigDrag)*hauteurCase)+1);
						panneauDrop.setLocation(pa);
	
						survolePlaquette = false;
						colonneSurvol = colonne;
						ligneSurvol = ligne;
						
						panneauGrille.repaint();
					}
					if(sansDeplacement)
						sansDeplacement = false;
					
				} 
				else if (readerRectTray.contains(mouserPos)) {

					// Over the tray the same snapping applies, but the image is repositioned on
					// every drag event while the repaint still waits for a cell change.
					int colonne = (mouserPos.x - ecranJeu.getPanelPlaquette().getLocation().x) / largeurCase;
					int ligne = (mouserPos.y - ecranJeu.getPanelPlaquette().getLocation().y) / hauteurCase;
					
					if(ligne<0||ligne>=plaquette.length||colonne<0||colonne>=plaquette[0].length)
						return;
					
					Point pa = new Point(ecranJeu.getPanelPlaquette().getLocation().x + ((colonne-decalageColDrag)*largeurCase)+1, ecranJeu.getPanelPlaquette().getLocation().y + conteneur.ajustementDragAndDrop() 
							+ ((ligne-decalageLigDrag)*hauteurCase)+1);
					panneauDrop.setLocation(pa);		
					
					if(colonne!=colonneSurvol||ligne!=ligneSurvol||!survolePlaquette){
					
						survolePlaquette = true;
						colonneSurvol = colonne;
						ligneSurvol = ligne;
						
						panneauPlaquette.repaint();
					}
					if(sansDeplacement)
						sansDeplacement = false;
				}
				else{
					// Outside both panels the image follows the pointer freely and the hover is
					// cleared, so releasing there cancels the move.
					panneauDrop.setLocation(ap);
					sansDeplacement = true;
					
					survolePlaquette = false;
					colonneSurvol = -1;
					ligneSurvol = -1;
				}
			}
		};

		panneauGrille.addMouseMotionListener(mouseListener);
		panneauPlaquette.addMouseMotionListener(mouseListener);
		
		panneauGrille.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent arg0) {
			
			}
			
			// Starts a drag on the grid. Nothing happens once the game or round is over, or when
			// the press is outside the grid or on an empty cell.
			@Override
			public void mousePressed(MouseEvent arg0) {
	
				if(jeu.partieTerminee||jeu.mancheTerminee)
					return;
				
				ecranJeu.setCursor(new Cursor(Cursor.HAND_CURSOR));

				Point pointEC = arg0.getPoint();

				int co = (int) (pointEC.getX() / largeurCase);
				int li = (int) (pointEC.getY() / hauteurCase);
				
				if (li < 0 || li >= jeu.grille.length || co < 0 || co >= jeu.grille[0].length || jeu.grille[li][co]==null)
					return;
				else {
					
					colonneSource = co;	
					ligneSource = li;
					sourceSurPlaquette = false;

				}
				
				boolean controlKey = arg0.isControlDown();
				boolean shiftKey = arg0.isShiftDown();
				
				// Ctrl+Shift selects in all directions; otherwise the right button selects towards
				// the top and left (modeGauche) and any other button towards the bottom and right
				// (modeDroite).
				int mode;
				
				if(controlKey&&shiftKey)
					mode = modeTous;
				else if(arg0.getButton() == MouseEvent.BUTTON3)
					mode = modeGauche;
				else
					mode = modeDroite;
				
				// modeSelection remembers Ctrl (modeSimple) or Shift (modeGauche) for dropActionChanged.
				// Ctrl+Shift or no modifier disables the toggle with -1.
				if(controlKey&&shiftKey){
					
					modeSelection = -1;
				}
				else{
					if(controlKey){
						modeSelection = modeSimple;
					}
					else if(shiftKey){
						modeSelection = modeGauche;
					}
					else{
						modeSelection = -1;
					}
				}
				
				// Clears the state of any earlier drag before a new selection is built.
				JetonRummy[][] matrice = null;
				ArrayList<JetonRummy> jetonsCoule = null;
				jetonsSelectionnes = null;
				matriceDrag = null;
				decalageColDrag = 0;
				decalageLigDrag = 0;

				if(controlKey||shiftKey){
					
					if(sourceSurPlaquette){
						
						jetonsCoule = creerMatriceJ(plaquette, new ArrayList<JetonRummy>(), li, co, controlKey, shiftKey, mode);
						
						if(jetonsCoule.size()>0){
							matrice = adapterMatriceJ(plaquette, jetonsCoule);
							jetonsSelectionnes = jetonsCoule;
						}
					}
					else{
						
						// With Ctrl or Shift, creerMatriceJ gathers the connected tokens and
						// adapterMatriceJ crops them into a matrix; an empty result falls through
						// to the single-token drag.
						jetonsCoule = creerMatriceJ(jeu.grille, new ArrayList<JetonRummy>(), li, co, controlKey, shiftKey, mode);
						
						if(jetonsCoule.size()>0){
							matrice = adapterMatriceJ(jeu.grille, jetonsCoule);
							jetonsSelectionnes = jetonsCoule;
						}
					}
				}

				// Group drag: the image holds every token of the matrix, each drawn from the live
				// board found by uid, and the source cell is replaced by the anchor computed
				// below.
				if(matrice!=null){

					matriceDrag = matrice;
					
					colonneSource = -1;
					ligneSource = -1;

					BufferedImage bi = new BufferedImage(
							(largeurCase+2) * matrice[0].length, 
							(hauteurCase+2) * matrice.length,
							BufferedImage.TYPE_INT_ARGB);
					
					Graphics2D g2D = bi.createGraphics();

					// Pink is the key colour that Transparency.makeColorTransparent turns
					// transparent before the image goes to the drop panel.
					bi.setRGB(5, 5, Color.PINK.getRGB());
					
					for (int ligneI = 0; ligneI < matrice.length; ligneI++) {		
						for (int colonneI = 0; colonneI < matrice[0].length; colonneI++) {
							
							if (matrice[ligneI][colonneI] != null) {	
								
								int posCase[];
								
								if(sourceSurPlaquette){
									
									posCase = recherchePosition(plaquette, matrice[ligneI][colonneI].uid);								
									g2D.drawImage(
										getImageCase(
											true,
											false,											
											plaquette[posCase[0]][posCase[1]]
										), (colonneI*largeurCase)+1, (ligneI*hauteurCase)+1, null);
								}
								else{		

									posCase = recherchePosition(jeu.grille, matrice[ligneI][colonneI].uid);
									g2D.drawImage(
										getImageCase(
											false,
											false,											
											jeu.grille[posCase[0]][posCase[1]]
										), (colonneI*largeurCase)+1, (ligneI*hauteurCase)+1, null);
								}
							}
						}
					}					
					
					// The anchor is the first non-null token scanning column by column, top to
					// bottom: for [[null,7],[6,null]] it is the 6, with column offset 0 and row
					// offset 1. Its board cell becomes the source and its matrix position the drag
					// offset.
					boolean trouve = false;
					
					for(int colonne = 0; colonne < matrice[0].length; colonne++){
						if(trouve)
							break;
						for(int ligne = 0; ligne < matrice.length; ligne++){						
							if(trouve)
								break;
							if(matrice[ligne][colonne]!=null){
	
								if(sourceSurPlaquette){
									
									int posCase[] = recherchePosition(plaquette, matrice[ligne][colonne].uid);
									ligneSource = posCase[0];
									colonneSource = posCase[1];
								}
								else{		
									
									int posCase[] = recherchePosition(jeu.grille, matrice[ligne][colonne].uid);
									ligneSource = posCase[0];
									colonneSource = posCase[1];
								}
								
								decalageColDrag = colonne;
								decalageLigDrag = ligne;
								
								trouve = true;
								break;
							}
						}
					}

					g2D.dispose();
					
					BufferedImage img_final = Transparency.makeColorTransparent(bi, Color.PINK);
					panneauDrop.setImage(img_final);

					// Places the image so that the anchor is drawn over its own cell, i.e. the
					// matrix origin at (source - offset) cells from the panel origin.
					Point pa = new Point(ecranJeu.getPanelGrille().getLocation().x + ((colonneSource-decalageColDrag)*largeurCase)+1, ecranJeu.getPanelGrille().getLocation().y 
							+ conteneur.ajustementDragAndDrop() + ((ligneSource-decalageLigDrag)*hauteurCase)+1);
					panneauDrop.setLocation(pa);	
					panneauDrop.setVisible(true);
					panneauDrop.repaint();
					
					return;
				}
				
				// Single-token drag: a one-cell image of the pressed token, which also becomes the
				// only selected token.
				BufferedImage bi = new BufferedImage(
						largeurCase+2,
						hauteurCase+2, 
						BufferedImage.TYPE_INT_ARGB);
				
				Graphics2D g2D = bi.createGraphics();

				bi.setRGB(5, 5, Color.PINK.getRGB());			

				g2D.drawImage(
					getImageCase(
						false,
						false,											
						jeu.grille[li][co]
					), 1, 1, null);	
						
				BufferedImage img_final = Transparency.makeColorTransparent(bi, Color.PINK);
				panneauDrop.setImage(img_final);

				jetonsSelectionnes = new ArrayList<JetonRummy>();
				jetonsSelectionnes.add(jeu.grille[li][co]);

				Point pa = new Point(ecranJeu.getPanelGrille().getLocation().x + ((co-decalageColDrag)*largeurCase)+1, ecranJeu.getPanelGrille().getLocation().y 
						+ conteneur.ajustementDragAndDrop() + ((li-decalageLigDrag)*hauteurCase)+1);
				panneauDrop.setLocation(pa);	
				panneauDrop.setVisible(true);
				panneauDrop.repaint();
			}
			
			@Override
			public void mouseReleased(MouseEvent arg0) {		
				
				ecranJeu.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
				panneauDrop.repaint();
				panneauDrop.setVisible(false);
				panneauDrop.setImage(null);
				panneauDrop.repaint();
				
				if(colonneSource != -1 && ligneSource != -1 && colonneSurvol != -1 && ligneSurvol != -1){
					if(matriceDrag!=null){
						
						setChoixAction(matriceDrag);	
						
						if(GOTOEXEMPT){
							setChoixAction();	
						}
					}
					else{						
						setChoixAction();
					}
				}
				
				jetonsSelectionnes = null;
				
				colonneSource = -1;
				ligneSource = -1;
				colonneSurvol = -1;
				ligneSurvol = -1;
				
				survolePlaquette = false;
				sansDeplacement = true;
				
				panneauGrille.repaint();
				panneauPlaquette.repaint();
			}
		});
		
		panneauPlaquette.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent arg0) {
		
			}
			
			@Override
			public void mousePressed(MouseEvent arg0) {
				
				ecranJeu.setCursor(new Cursor(Cursor.HAND_CURSOR));

				Point pointEC = arg0.getPoint();

				int co = (int) (pointEC.getX() / largeurCase);
				int li = (int) (pointEC.getY() / hauteurCase);
				
				if (li < 0 || li >= plaquette.length || co < 0 || co >= plaquette[0].length || plaquette[li][co]==null)
					return;
				else {

					colonneSource = co;
					ligneSource = li;
					
					sourceSurPlaquette = true;
				}
				
				boolean controlKey = arg0.isControlDown();
				boolean shiftKey = arg0.isShiftDown();
				
				int mode;
				
				if(controlKey&&shiftKey)
					mode = modeTous;
				else if(arg0.getButton() == MouseEvent.BUTTON3)
					mode = modeGauche;
				else
					mode = modeDroite;
				
				if(controlKey&&shiftKey){
					
					modeSelection = -1;
				}
				else{
					if(controlKey){
						modeSelection = modeSimple;
					}
					else if(shiftKey){
						modeSelection = modeGauche;
					}
					else{
						modeSelection = -1;
					}
				}
				
				JetonRummy[][] matrice = null;
				ArrayList<JetonRummy> jetonsCoule = null;
				jetonsSelectionnes = null;
				matriceDrag = null;
				decalageColDrag = 0;
				decalageLigDrag = 0;

				if(controlKey||shiftKey){
					
					if(sourceSurPlaquette){
						
						jetonsCoule = creerMatriceJ(plaquette, new ArrayList<JetonRummy>(), li, co, controlKey, shiftKey, mode);
						
						if(jetonsCoule.size()>0){
							matrice = adapterMatriceJ(plaquette, jetonsCoule);
							jetonsSelectionnes = jetonsCoule;
						}
					}
					else{
						
						jetonsCoule = creerMatriceJ(jeu.grille, new ArrayList<JetonRummy>(), li, co, controlKey, shiftKey, mode);
						
						if(jetonsCoule.size()>0){
							matrice = adapterMatriceJ(jeu.grille, jetonsCoule);
							jetonsSelectionnes = jetonsCoule;
						}
					}
				}

				if(matrice!=null){

					matriceDrag = matrice;
					
					colonneSource = -1;
					ligneSource = -1;

					BufferedImage bi = new BufferedImage(
							(largeurCase+2) * matrice[0].length, 
							(hauteurCase+2) * matrice.length,
							BufferedImage.TYPE_INT_ARGB);
					
					Graphics2D g2D = bi.createGraphics();

					bi.setRGB(5, 5, Color.PINK.getRGB());
					
					for (int ligneI = 0; ligneI < matrice.length; ligneI++) {		
						for (int colonneI = 0; colonneI < matrice[0].length; colonneI++) {
							
							if (matrice[ligneI][colonneI] != null) {	
								
								int posCase[];
								
								if(sourceSurPlaquette){
									
									posCase = recherchePosition(plaquette, matrice[ligneI][colonneI].uid);								
									g2D.drawImage(
										getImageCase(
											true,
											false,											
											plaquette[posCase[0]][posCase[1]]
										), (colonneI*largeurCase)+1, (ligneI*hauteurCase)+1, null);
								}
								else{		

									posCase = recherchePosition(jeu.grille, matrice[ligneI][colonneI].uid);
									g2D.drawImage(
										getImageCase(
											false,
											false,											
											jeu.grille[posCase[0]][posCase[1]]
										), (colonneI*largeurCase)+1, (ligneI*hauteurCase)+1, null);
								}
							}
						}
					}					

					boolean trouve = false;
					
					for(int colonne = 0; colonne < matrice[0].length; colonne++){
						if(trouve)
							break;
						for(int ligne = 0; ligne < matrice.length; ligne++){						
							if(trouve)
								break;
							if(matrice[ligne][colonne]!=null){
	
								if(sourceSurPlaquette){
									
									int posCase[] = recherchePosition(plaquette, matrice[ligne][colonne].uid);
									ligneSource = posCase[0];
									colonneSource = posCase[1];
								}
								else{		
									
									int posCase[] = recherchePosition(jeu.grille, matrice[ligne][colonne].uid);
									ligneSource = posCase[0];
									colonneSource = posCase[1];
								}
								
								decalageColDrag = colonne;
								decalageLigDrag = ligne;
								
								trouve = true;
								break;
							}
						}
					}

					g2D.dispose();
					
					BufferedImage img_final = Transparency.makeColorTransparent(bi, Color.PINK);
					panneauDrop.setImage(img_final);

					Point pa = new Point(ecranJeu.getPanelPlaquette().getLocation().x + ((colonneSource-decalageColDrag)*largeurCase)+1, ecranJeu.getPanelPlaquette().getLocation().y 
							+ conteneur.ajustementDragAndDrop() + ((ligneSource-decalageLigDrag)*hauteurCase)+1);
					panneauDrop.setLocation(pa);	
					panneauDrop.setVisible(true);
					panneauDrop.repaint();

					return;
				}
				
				BufferedImage bi = new BufferedImage(
						largeurCase+2,
						hauteurCase+2, 
						BufferedImage.TYPE_INT_ARGB);
				
				Graphics2D g2D = bi.createGraphics();

				bi.setRGB(5, 5, Color.PINK.getRGB());			

				g2D.drawImage(
					getImageCase(
						true,
						false,											
						plaquette[li][co]
					), 1, 1, null);	
						
				BufferedImage img_final = Transparency.makeColorTransparent(bi, Color.PINK);
				panneauDrop.setImage(img_final);
				
				jetonsSelectionnes = new ArrayList<JetonRummy>();
				jetonsSelectionnes.add(plaquette[li][co]);

				Point pa = new Point(ecranJeu.getPanelPlaquette().getLocation().x + ((co-decalageColDrag)*largeurCase)+1, ecranJeu.getPanelPlaquette().getLocation().y 
						+ conteneur.ajustementDragAndDrop() + ((li-decalageLigDrag)*hauteurCase)+1);
				panneauDrop.setLocation(pa);	
				panneauDrop.setVisible(true);
				panneauDrop.repaint();
			}
			
			@Override
			public void mouseReleased(MouseEvent arg0) {		
				
				ecranJeu.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
				panneauDrop.setVisible(false);
				panneauDrop.setImage(null);
				
				if(colonneSource != -1 && ligneSource != -1 && colonneSurvol != -1 && ligneSurvol != -1){
					
					if(matriceDrag!=null){
						
						setChoixAction(matriceDrag);			
						if(GOTOEXEMPT){
							setChoixAction();
						}
					}
					else{
						
						setChoixAction();
					}
				}
				
				colonneSurvol = -1;
				ligneSurvol = -1;
				colonneSource = -1;
				ligneSource = -1;
				matriceDrag = null;
				jetonsSelectionnes = null;				
				
				survolePlaquette = false;
				
				panneauPlaquette.repaint();	
			}
		});
		
		try {
			// The remaining wiring runs later on the event thread: it creates panneauDrop, copies
			// the real cell sizes, hooks the buttons and avatars, adds the chat and panels and
			// opens the screen.
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					
					DropPanel dp = new DropPanel();
					panneauDrop = dp;
					panneauDrop.setVisible(false);
	
					// From here on the real cell sizes replace the defaults used by every
					// coordinate computation.
					hauteurCase = te.getHauteur_rect();
					largeurCase = te.getLargeur_rect();
					
					ecranJeu = te;
					
					ecranJeu.getBoutonOptions().addActionListener(new ActionListener() {
						
						public void actionPerformed(ActionEvent e) {							
							
							lobby.afficheOptions(conteneur.getRootPane());
						}
					});
					
					// Right-clicking an avatar opens the lobby's context menu for the player in
					// that seat; panels 3 to 6 check nombreJoueurs first so the joueurs index
					// exists.
					ecranJeu.getAvatarPanel1().addMouseListener(new MouseAdapter() {
						
						@Override
						public void mousePressed(MouseEvent e) {
							
							JPopupMenu cm = lobby.contextMenuJoueur(InfosConnecte.getDefaut(jeu.joueurs[0].seat, jeu.joueurs[0].nickname));
							
							if((e.getButton() == MouseEvent.BUTTON3)) {			
								cm.show(e.getComponent(), e.getX(), e.getY());
							} 			
						}
					});
					ecranJeu.getAvatarPanel2().addMouseListener(new MouseAdapter() {
						
						@Override
						public void mousePressed(MouseEvent e) {
							
							JPopupMenu cm = lobby.contextMenuJoueur(InfosConnecte.getDefaut(jeu.joueurs[1].seat, jeu.joueurs[1].nickname));
							
							if((e.getButton() == MouseEvent.BUTTON3)) {			
								cm.show(e.getComponent(), e.getX(), e.getY());
							} 			
						}
					});
					ecranJeu.getAvatarPanel3().addMouseListener(new MouseAdapter() {
						
						@Override
						public void mousePressed(MouseEvent e) {
							
							if(jeu.nombreJoueurs>=3){
								
								JPopupMenu cm = lobby.contextMenuJoueur(InfosConnecte.getDefaut(jeu.joueurs[2].seat, jeu.joueurs[2].nickname));
								
								if((e.getButton() == MouseEvent.BUTTON3)) {			
									cm.show(e.getComponent(), e.getX(), e.getY());
								} 			
							}
						}
					});
					ecranJeu.getAvatarPanel4().addMouseListener(new MouseAdapter() {
						
						@Override
						public void mousePressed(MouseEvent e) {
							
							if(jeu.nombreJoueurs>=4){
								
								JPopupMenu cm = lobby.contextMenuJoueur(InfosConnecte.getDefaut(jeu.joueurs[3].seat, jeu.joueurs[3].nickname));
								
								if((e.getButton() == MouseEvent.BUTTON3)) {			
									cm.show(e.getComponent(), e.getX(), e.getY());
								} 			
							}
						}
					});
					ecranJeu.getAvatarPanel5().addMouseListener(new MouseAdapter() {
						
						@Override
						public void mousePressed(MouseEvent e) {
							
							if(jeu.nombreJoueurs>=5){
								
								JPopupMenu cm = lobby.contextMenuJoueur(InfosConnecte.getDefaut(jeu.joueurs[4].seat, jeu.joueurs[4].nickname));
								
								if((e.getButton() == MouseEvent.BUTTON3)) {			
									cm.show(e.getComponent(), e.getX(), e.getY());
								} 		
							}
						}
					});
					ecranJeu.getAvatarPanel6().addMouseListener(new MouseAdapter() {
						
						@Override
						public void mousePressed(MouseEvent e) {
							
							if(jeu.nombreJoueurs>=6){
								
								JPopupMenu cm = lobby.contextMenuJoueur(InfosConnecte.getDefaut(jeu.joueurs[5].seat, jeu.joueurs[5].nickname));
								
								if((e.getButton() == MouseEvent.BUTTON3)) {			
									cm.show(e.getComponent(), e.getX(), e.getY());
								} 		
							}
						}
					});
					
					chargeTitreFenetre();	

					ecranJeu.getBoutonValider().addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {

							valider();
						}
					});

					// This button sorts the tray with triPlaquette; an exception is printed and
					// the tray is repainted either way.
					ecranJeu.getBoutonEnregistrer().addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {
							
							JetonRummy[][] clonage = plaquette;
							
							try {
								triPlaquette();
							} catch (Exception e1) {
								
								plaquette = clonage;
								e1.printStackTrace();
							}
							
							ecranJeu.getPanelPlaquette().repaint();
						}
					});
					
					// The save button takes row 1 of the button column, which the screen leaves empty
					javax.swing.JButton boutonSauvegarder = new javax.swing.JButton(lobby.traduction.getTraduction(Traduction.saveLabel));
					boutonSauvegarder.setMargin(new Insets(0, 0, 0, 0));
					boutonSauvegarder.setFont(new Font("Verdana", 0, 10));
					boutonSauvegarder.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {

							enregistrer();
						}
					});
					// Added at grid x 0, y 1, spanning two cells and filling horizontally, in the
					// same container as the validate button.
					ecranJeu.getBoutonValider().getParent().add(boutonSauvegarder, new java.awt.GridBagConstraints(0, 1, 2, 1, 0, 0,
							java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					
					ecranJeu.getBoutonRevoirCoup().addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {

							// Shows the start-of-turn grid with the current server message,
							// reusing the error report dialog.
							erreurValidation("");
						}
					});
					
					ecranJeu.getBoutonAfficheRegles().addActionListener(new ActionListener() {
						
						public void actionPerformed(ActionEvent e) {
							
							JDialog dialogue = new JDialog();
							dialogue.setTitle("Règles");
							dialogue.add(new Regles(jeu.options));
							
							dialogue.pack();
							dialogue.setLocationRelativeTo(conteneur.getRootPane());		
							dialogue.setVisible(true);								
						}
					});					

					// The chat is added in a further event-thread task, after the current wiring
					// has finished.
					SwingUtilities.invokeLater(new Runnable() {
						
						public void run() {

							ecranJeu.getConteneurTchat().add(panneauChat);
						}
					});
					
					imageJokerBleu = Fonctions.getImage("images/icones/joker_bleu.gif");
					imageJokerRouge = Fonctions.getImage("images/icones/joker_rouge.gif");
				 
					// Clearing the cached backgrounds makes both panels rescale them to their new
					// sizes on the next paint.
					imageFondPlaquette = null;
					imageFondGrille = null;

					ajustementDragDrop = conteneur.ajustementDragAndDrop();
				 
					panneauGrille.setOpaque(true);				 
					panneauGrille.setDoubleBuffered(true);					
					panneauPlaquette.setOpaque(false);

					ecranJeu.getPanelGrille().add(panneauGrille);
					ecranJeu.getPanelPlaquette().add(panneauPlaquette);	
					
					// DRAG_LAYER keeps the drop image above the game panels.
					conteneur.getRootPane().getLayeredPane().add(panneauDrop, JLayeredPane.DRAG_LAYER);
					conteneur.getRootPane().getLayeredPane().validate();

					majEcranJeu();				
										
					ecranJeu.ouvrir();
					majStatut();
					panneauChat.setFocusTchat();
				}
			});			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs before the queued wiring task, so this first revalidation happens before the panels
		// are added.
		conteneur.getRootPane().revalidate();
		conteneur.getRootPane().repaint();
	}
	
	/**
	 * Refreshes everything the game screen shows: tray, grid, players and status text, then puts
	 * the focus back on the chat.
	 */
	void majEcranJeu(){
				
		majPlaquette();		
		majGrille();
		majBoutons();
		majListeJoueurs();	
		majStatut();		
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				panneauChat.setFocusTchat();
			}
		});
	}
	
	void creerPanelConfigPartie(){

		panneauConfig = new ConfigPartie(this);		
	}
	
	/**
	 * The panel is created immediately so panneauConfig is non-null for messageErreur and
	 * chargeTitreFenetre; attaching the chat and showing the panel happen on the event thread. The
	 * empty list clears the tray.
	 */
	void chargeEcranConfigPartie(){

		creerPanelConfigPartie();
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {	
				panneauConfig.getConteneur_chat().add(panneauChat);
				chargeTitreFenetre();
				panneauConfig.maj();
				panneauConfig.setVisible(true);
				conteneur.chargePanel(positionPanneau, panneauConfig, FenetrePartie.DEFAULT_MODE);
				
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						panneauChat.setFocusTchat();
					}
				});	
			}
		});	

		majPlaquette(new ArrayList<JetonRummy>());
	}
	
	/**
	 * The title is chosen when the task runs: configuration title while panneauConfig exists,
	 * otherwise game type and player count.
	 */
	void chargeTitreFenetre(){	
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {	
	
				if(panneauConfig!=null){				
					conteneur.setTitrePartie(idPartie, "# "+idPartie+" Configuration de la partie");				

					return;
				}
				
				conteneur.setTitrePartie(idPartie, "#"+idPartie+" "+jeu.options.get("type_jeu")+" - "+jeu.nombreJoueurs+" joueurs");
			}
		});		
	}
	
	/**
	 * Stores the flag and applies it on the event thread to whichever overlays exist; later
	 * overlays take it when they are shown.
	 */
	public void setAfficheLayeredPane(boolean flag){
		
		affichagePanneaux = flag;
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				
				if(panneauVote!=null){
					
					panneauVote.setVisible(affichagePanneaux);		
				}
				
				if(panneauFin!=null){
					
					panneauFin.setVisible(affichagePanneaux);
				}
			}
		});
	}
	
	void creerPanelVote(){
		
		panneauVote = new VotePartie(this);
	}

	/**
	 * The first call creates the vote panel in the POPUP_LAYER; later calls only refresh it and
	 * centre it again. Centring uses (root size - panel size) / 2, e.g. a root 800 wide and a
	 * panel 300 wide give x offset 250.
	 */
	void chargeEcranVote(){
		
		if(panneauVote==null&&conteneur.getRootPane()!=null){
			
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					
					creerPanelVote();
					panneauVote.maj();
					final Point p;
			                  
					panneauVote.setVisible(affichagePanneaux);					
					conteneur.getRootPane().getLayeredPane().add(panneauVote, JLayeredPane.POPUP_LAYER);
					conteneur.getRootPane().getLayeredPane().validate();
					
					Point p1 = conteneur.getRootPane().getLocation();		
					Point p2 = new Point(p1.x+((conteneur.getRootPane().getWidth()-panneauVote.getWidth())/2),
							p1.y+((conteneur.getRootPane().getHeight()-panneauVote.getHeight())/2));
					
					p = p2;
					
					panneauVote.setLocation( p );
					
					conteneur.getRootPane().getLayeredPane().repaint();
				}
			});
			
			return;
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {		
				
				panneauVote.setVisible(affichagePanneaux);
				panneauVote.maj();
				final Point p;
				
				Point p1 = conteneur.getRootPane().getLocation();		
				Point p2 = new Point(p1.x+((conteneur.getRootPane().getWidth()-panneauVote.getWidth())/2),
						p1.y+((conteneur.getRootPane().getHeight()-panneauVote.getHeight())/2));                 
				
				p = p2;
				
				panneauVote.setLocation( p );
	
				conteneur.getRootPane().getLayeredPane().repaint();
			}
		});
	}
	
	/**
	 * Setting panneauVote to null makes the next chargeEcranVote create a fresh panel.
	 */
	void fermeEcranvote(){	
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {	
				
				if(panneauVote!=null&&conteneur.getRootPane()!=null){
	
					conteneur.getRootPane().getLayeredPane().remove(panneauVote);
					conteneur.getRootPane().getLayeredPane().validate();
					panneauVote = null;
					conteneur.getRootPane().repaint();
					conteneur.getRootPane().getLayeredPane().repaint();
				}
			}
		});
	}
	
	void creerPanelFinPartie(){
		
		panneauFin = new FinPartie(this);
	}

	/**
	 * The end panel is created at once and added on the event thread, centred over the grid panel
	 * rather than the whole window.
	 */
	void chargeEcranFinPartie(){
		
		creerPanelFinPartie();

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				
				if(conteneur.getRootPane()!=null){
			
					final Point p;
					panneauFin.setVisible(affichagePanneaux);	
					conteneur.getRootPane().getLayeredPane().add(panneauFin, JLayeredPane.POPUP_LAYER);
					conteneur.getRootPane().getLayeredPane().validate();
					
					Point p1 = ecranJeu.getPanelGrille().getLocation();		
					Point p2 = new Point(p1.x+((ecranJeu.getPanelGrille().getWidth()-panneauFin.getWidth())/2),
							p1.y+((ecranJeu.getPanelGrille().getHeight()-panneauFin.getHeight())/2));
					
					p = p2;
					
					panneauFin.setLocation( p );
					conteneur.getRootPane().getLayeredPane().repaint();
				}
			}
		});
	}

	void fermeEcranFinPartie(){
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				
				if(panneauFin!=null&&conteneur.getRootPane()!=null){
					
					conteneur.getRootPane().getLayeredPane().remove(panneauFin);
					conteneur.getRootPane().getLayeredPane().validate();
					panneauFin = null;
					conteneur.getRootPane().repaint();
				}
			}
		});
	}
	
	/**
	 * The dialog is modal, so the game screen is closed only after the player dismisses it.
	 */
	void chargeEcranErreurFatale(String message){
		
		DialogPane.showMessageDialog(lobby, "Erreur", message, DialogPane.MODAL);
		
		if(ecranJeu!=null)
			ecranJeu.fermer();	
	}
	
	/**
	 * Rebuilds the tray from the sorted tile list: each colour starts on its own row, in order of
	 * first appearance, and fills the first free cell from that row down, falling back to the
	 * first free cell anywhere. With sorted tiles red, red, blue, joker: the reds fill row 0
	 * columns 0 and 1, the blue row 1 column 0, and the joker uses row 0, so it lands at row 0
	 * column 2. Throws when a tile fits nowhere.
	 */
	void triPlaquette() throws Exception {

		int posU = jeu.rechercheJoueur(lobby.idLogin);
		
		if(posU==-1)
			return;
		
		for(int ligne = 0; ligne < plaquette.length; ligne++){
			for(int colonne = 0; colonne < plaquette[0].length; colonne++){
				
				plaquette[ligne][colonne] = null;
			}
		}
		
		int compteur = 0;
		HashMap<String, Integer> map = new HashMap<>(4);
		// Sorts the player's tile list in place with JetonRummy's natural order, so the row each
		// colour gets follows that order.
		Collections.sort(jeu.joueurs[posU].meld.tiles);
		
		for(int index = 0; index < jeu.joueurs[posU].meld.tiles.size(); index++){
			
			JetonRummy jeton = jeu.joueurs[posU].meld.tiles.get(index);	
			int compteurCouleur = 0;
			boolean place = false;
			
			if(!jeton.joker){
				if(map.containsKey(jeton.colour)){
					
					compteurCouleur = map.get(jeton.colour);
				}
				else{
					map.put(jeton.colour, compteur);
					compteurCouleur = compteur;
					compteur++;
				}
			}
			else{
				// Jokers use row 0 as their start, and from now on a new colour is given row 4;
				// when that row is past the tray, the fallback scan places the tile.
				compteur = 4;
			}
			
			if(!place){
				
				for(int ligne = compteurCouleur; ligne < plaquette.length; ligne++){
					if(place)
						break;
					for(int colonne = 0; colonne < plaquette[0].length; colonne++){	
						if(place)
							break;
						if(plaquette[ligne][colonne] == null){
							plaquette[ligne][colonne] = jeton;
							place = true;
						}
					}
				}
			}
			
			if(!place){
				
				for(int ligne = 0; ligne < plaquette.length; ligne++){
					if(place)
						break;
					for(int colonne = 0; colonne < plaquette[0].length; colonne++){	
						if(place)
							break;
						if(plaquette[ligne][colonne] == null){
							plaquette[ligne][colonne] = jeton;
							place = true;
						}
					}
				}
			}
			
			if(!place){
				throw new Exception("Erreur tri");
			}
		}	
	}
	
	void majPlaquette(){
		
		panneauPlaquette.repaint();
	}
	
	void majGrille(){

		panneauGrille.repaint();
	}
	
	void majBoutons(){		

	}
	
	/**
	 * Writes each seat's nickname, struck through for a forfeited player, and puts a yellow border
	 * on the current player's avatar. Seats 1 and 2 are always shown and seats 3 to 6 only when
	 * nombreJoueurs reaches them.
	 */
	void majListeJoueurs(){
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {	
				
				ecranJeu.getAvatarPanel1().setVisible(true);
				
				if(!jeu.joueurs[0].forfeited) {
					ecranJeu.getLabelJoueur1().setText(jeu.joueurs[0].nickname);
				} else{
					ecranJeu.getLabelJoueur1().setText("<html><strike>"+jeu.joueurs[0].nickname+"</strike></html>");
				}	
				
				if(jeu.indexJoueurCourant==0){
					ecranJeu.getAvatarPanel1().setBorder(new LineBorder(couleurBordure, epaisseurBordure));

					if(GOTOEXEMPT){
						ecranJeu.getAvatarPanel1().setBorder(null);
					}
				}
				else{
					ecranJeu.getAvatarPanel1().setBorder(null);
				}					
				ecranJeu.getAvatarPanel1().repaint();		
				
				ecranJeu.getAvatarPanel2().setVisible(true);	
				
				if(!jeu.joueurs[1].forfeited) {
					ecranJeu.getLabelJoueur2().setText(jeu.joueurs[1].nickname);
				} else{
					ecranJeu.getLabelJoueur2().setText("<html><strike>"+jeu.joueurs[1].nickname+"</strike></html>");
				}		
				
				if(jeu.indexJoueurCourant==1){
					ecranJeu.getAvatarPanel2().setBorder(new LineBorder(couleurBordure, epaisseurBordure));

					if(GOTOEXEMPT){
						ecranJeu.getAvatarPanel2().setBorder(null);
					}
				}
				else{
					ecranJeu.getAvatarPanel2().setBorder(null);
				}				
				ecranJeu.getAvatarPanel2().repaint();
				
				if(jeu.nombreJoueurs>=3){
					
					ecranJeu.getAvatarPanel3().setVisible(true);		
					
					if(!jeu.joueurs[2].forfeited) {
						ecranJeu.getLabelJoueur3().setText(jeu.joueurs[2].nickname);
					} else{
						ecranJeu.getLabelJoueur3().setText("<html><strike>"+jeu.joueurs[2].nickname+"</strike></html>");
					}		
					
					if(jeu.indexJoueurCourant==2){
						ecranJeu.getAvatarPanel3().setBorder(new LineBorder(couleurBordure, epaisseurBordure));

						if(GOTOEXEMPT){
							ecranJeu.getAvatarPanel3().setBorder(null);
						}
					}
					else{
						ecranJeu.getAvatarPanel3().setBorder(null);
					}						
					ecranJeu.getAvatarPanel3().repaint();
					
					if(GOTOEXEMPT) {
						ecranJeu.getAvatarPanel3().setVisible(false);
					}
				} else{
					ecranJeu.getAvatarPanel3().setVisible(false);
				}
				
				if(jeu.nombreJoueurs>=4){
				
					ecranJeu.getAvatarPanel4().setVisible(true);	
					
					if(!jeu.joueurs[3].forfeited) {
						ecranJeu.getLabelJoueur4().setText(jeu.joueurs[3].nickname);
					} else{
						ecranJeu.getLabelJoueur4().setText("<html><strike>"+jeu.joueurs[3].nickname+"</strike></html>");
					}		
					
					if(jeu.indexJoueurCourant==3){
						ecranJeu.getAvatarPanel4().setBorder(new LineBorder(couleurBordure, epaisseurBordure));

						if(GOTOEXEMPT){
							ecranJeu.getAvatarPanel4().setBorder(null);
						}
					}
					else{
						ecranJeu.getAvatarPanel4().setBorder(null);
					}						
					ecranJeu.getAvatarPanel4().repaint();
					
					if(GOTOEXEMPT) {
						ecranJeu.getAvatarPanel4().setVisible(false);
					}
				}
				else{
					ecranJeu.getAvatarPanel4().setVisible(false);
				}
				
				if(jeu.nombreJoueurs>=5){
					
					ecranJeu.getAvatarPanel5().setVisible(true);	
					
					if(!jeu.joueurs[4].forfeited) {
						ecranJeu.getLabelJoueur5().setText(jeu.joueurs[4].nickname);
					} else{
						ecranJeu.getLabelJoueur5().setText("<html><strike>"+jeu.joueurs[4].nickname+"</strike></html>");
					}		
					
					if(jeu.indexJoueurCourant==4){
						ecranJeu.getAvatarPanel5().setBorder(new LineBorder(couleurBordure, epaisseurBordure));

						if(GOTOEXEMPT){
							ecranJeu.getAvatarPanel5().setBorder(null);
						}
					}
					else{
						ecranJeu.getAvatarPanel5().setBorder(null);
					}						
					ecranJeu.getAvatarPanel5().repaint();
					
					if(GOTOEXEMPT) {
						ecranJeu.getAvatarPanel5().setVisible(false);
					}
				} else{
					ecranJeu.getAvatarPanel5().setVisible(false);
				}
				
				if(jeu.nombreJoueurs>=6){
				
					ecranJeu.getAvatarPanel6().setVisible(true);	
					
					if(!jeu.joueurs[5].forfeited) {
						ecranJeu.getLabelJoueur6().setText(jeu.joueurs[5].nickname);
					} else{
						ecranJeu.getLabelJoueur6().setText("<html><strike>"+jeu.joueurs[5].nickname+"</strike></html>");
					}		
					
					if(jeu.indexJoueurCourant==5){
						ecranJeu.getAvatarPanel6().setBorder(new LineBorder(couleurBordure, epaisseurBordure));

						if(GOTOEXEMPT){
							ecranJeu.getAvatarPanel6().setBorder(null);
						}
					}
					else{
						ecranJeu.getAvatarPanel6().setBorder(null);
					}							
					ecranJeu.getAvatarPanel6().repaint();
				}
				else{
					ecranJeu.getAvatarPanel6().setVisible(false);
				}
			}
		});		
	}

	/**
	 * Defines the "message" style and clears the status document on the event thread.
	 */
	void vider_statut_texte(){

		ecranJeu.getTextStatutPartie().revalidate();
		
		final StyledDocument doc = (StyledDocument) ecranJeu.getTextStatutPartie().getDocument();
		Style message = doc.addStyle("message", null);
		
		StyleConstants.setFontSize(message, 11);
		StyleConstants.setBold(message, true);
		StyleConstants.setAlignment(message, StyleConstants.ALIGN_JUSTIFIED);
		StyleConstants.setForeground(message, new Color(0, 0, 0));
		
		message = doc.getStyle("message");

		try {
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					
					try{		  					  					
						ecranJeu.getTextStatutPartie().setText("");
						doc.remove(0, doc.getLength());		  	
						
					} catch (Exception e1) {
						e1.printStackTrace();
					}
							
					ecranJeu.getTextStatutPartie().revalidate();
					ecranJeu.getTextStatutPartie().repaint();																	
				}
			});					
		} 
		catch (Exception ex) {	
			
		} 
	}
	
	/**
	 * Clears the status text, then queues the new text; both tasks are on the event-thread queue,
	 * so the clear runs first. The text depends on the state: not started, finished with the turn
	 * count, saved and interrupted, or whose turn it is with the last move and a note when
	 * toursSansJeu is above 0.
	 */
	void majStatut(){
						
		try{									
			vider_statut_texte();
			
	  		ecranJeu.getTextStatutPartie().revalidate();
					  	
			final StyledDocument doc = (StyledDocument) ecranJeu.getTextStatutPartie().getDocument();
			// addStyle with an existing name replaces that style, so the 12-point "message" style
			// wins over the one set while clearing.
			Style styleMessage = doc.addStyle("message", null);
			
			StyleConstants.setFontSize(styleMessage, 12);
			StyleConstants.setFontFamily(styleMessage, "verdana");
			StyleConstants.setAlignment(styleMessage, StyleConstants.ALIGN_JUSTIFIED);
			StyleConstants.setForeground(styleMessage, new Color(0, 0, 0));
			
			Style styleSouligne = doc.addStyle("souligne", null);
			StyleConstants.setForeground(styleSouligne, new Color(0, 0, 0));
			StyleConstants.setFontSize(styleSouligne, 12);
			StyleConstants.setFontFamily(styleSouligne, "verdana");
			StyleConstants.setUnderline(styleSouligne, true);
			StyleConstants.setAlignment(styleSouligne, StyleConstants.ALIGN_JUSTIFIED);
			StyleConstants.setForeground(styleSouligne, new Color(0, 0, 0));
			
			Style styleTour = doc.addStyle("tour", null);
			StyleConstants.setFontSize(styleTour, 12);
			StyleConstants.setFontFamily(styleTour, "verdana");
			StyleConstants.setAlignment(styleTour, StyleConstants.ALIGN_JUSTIFIED);
			StyleConstants.setForeground(styleTour, couleurVert);
			
			final Style message = doc.getStyle("message");
			final Style tour = doc.getStyle("tour");
			final Style souligne = doc.getStyle("souligne");
			
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					
					try{							

					  	if(!jeu.partieLancee){
					  		doc.insertString(doc.getLength(), lobby.traduction.getTraduction(Traduction.gameNotStartedMessage)+"\n"+jeu.messageTour, message);
					  	}
					  	else if(jeu.partieTerminee){			

					  		doc.insertString(doc.getLength(), 
					  				jeu.messageTour+"\n"+
					  				jeu.compteurTours+" "+lobby.traduction.getTraduction(Traduction.turnsPlayedSuffix)+"\n", message);
					  	}
					  	else{
					  		
						  	if(jeu.actionsBloquees){
						  		doc.insertString(doc.getLength(), lobby.traduction.getTraduction(Traduction.gameInterruptedSavedMessage)+"\n", message);						  		
						  	}
						  	else{

						  		// The turn line is inserted at offset 0 so it is the first line of
						  		// the text.
						  		if(jeu.joueurs[jeu.indexJoueurCourant].seat==lobby.idLogin)
						  			doc.insertString(0, lobby.traduction.getTraduction(Traduction.yourTurnMessage)+"\n", tour);
						  		else{
						  			doc.insertString(0, lobby.traduction.getTraduction(Traduction.turnOfPrefix)+jeu.joueurs[jeu.indexJoueurCourant].nickname+" "+lobby.traduction.getTraduction(Traduction.playingSuffix)+"\n", message);
						  		}
						  		
							  	if(!jeu.messageTour.equals("")){	
							  		doc.insertString(doc.getLength(), lobby.traduction.getTraduction(Traduction.lastMoveLabel)+"\n", souligne);
							  		doc.insertString(doc.getLength(), jeu.messageTour+"\n", message);
							  	} 				  				  	
						  	}
						  				  	
						  	if(jeu.toursSansJeu>0){
						  		doc.insertString(doc.getLength(), "\n"+lobby.traduction.getTraduction(Traduction.drawPileEmptyMessage)+"\n", message);
						  	}
					  	}
				  	} 
					catch (Exception e1) {
						e1.printStackTrace();
					}
					
			  		ecranJeu.getTextStatutPartie().revalidate();
			  		ecranJeu.getTextStatutPartie().repaint();

			  		ecranJeu.getPanelInfo().revalidate();
				}
			});								
	  	} catch (Exception e) {

	  		e.printStackTrace();
	  	}
	}
		
	void majStatutConnexion(int position) {

	}

	/**
	 * Adds the listener to each component and, recursively, to every child of a Container.
	 */
	private void ajoutKeyListenerComposants(Component[] composants, KeyListener keyListener){
		
		if(composants==null)return;

		for(int i=0;i<composants.length;i++){
			
			composants[i].addKeyListener(keyListener);
			
			if(composants[i] instanceof Container){
				ajoutKeyListenerComposants(((Container)composants[i]).getComponents(), keyListener);
			}
		}
	}
	
	/**
	 * Called when the drag direction changes: modeSimple becomes modeGauche on toDroite, and
	 * modeGauche becomes modeSimple on toGauche; with both flags set the second test flips it
	 * back. When the mode changed and the dragged group is one row or one column, the matrix is
	 * transposed and its image redrawn, e.g. 1x3 becomes 3x1.
	 */
	public void dropActionChanged(boolean toDroite, boolean toGauche){
		boolean flagRepaint = false;
		if(modeSelection!=-1){

			if(modeSelection==modeSimple&&toDroite){
				modeSelection = modeGauche;
				flagRepaint = true;
			}
			if(modeSelection==modeGauche&&toGauche){
				modeSelection = modeSimple;
				flagRepaint = true;
			}
		}
		
		if(flagRepaint&&matriceDrag!=null&&(matriceDrag[0].length==1||matriceDrag.length==1)){
			JetonRummy[][] nMatrice;
			if(matriceDrag.length==1){
				//meld verticalisé
				nMatrice = new JetonRummy[matriceDrag[0].length][1];
				for(int i=0;i<matriceDrag[0].length;i++){
					nMatrice[i][0] = matriceDrag[0][i];
					if(GOTOEXEMPT)
						break;
				}
				matriceDrag = nMatrice;
			}
			else if(matriceDrag[0].length==1){
				//meld horizontalisé
				nMatrice = new JetonRummy[1][matriceDrag.length];
				for(int i=0;i<matriceDrag.length;i++){
					nMatrice[0][i] = matriceDrag[i][0];
					if(GOTOEXEMPT)
						break;
				}
				matriceDrag = nMatrice;
			}
				
			// The image is rebuilt from the transposed matrix, drawing each token from its live
			// board cell and highlighting the one that is the current source.
			BufferedImage bi = new BufferedImage(
					(largeurCase+2) * matriceDrag[0].length, 
					(hauteurCase+2) * matriceDrag.length,
					BufferedImage.TYPE_INT_ARGB);
			
			Graphics2D g2D = bi.createGraphics();

			bi.setRGB(5, 5, Color.PINK.getRGB());
			
			for (int ligneI = 0; ligneI < matriceDrag.length; ligneI++) {		
				for (int colonneI = 0; colonneI < matriceDrag[0].length; colonneI++) {
					
					if (matriceDrag[ligneI][colonneI] != null) {	
						
						int posCase[];
						
						if(sourceSurPlaquette){
							
							posCase = recherchePosition(plaquette, matriceDrag[ligneI][colonneI].uid);								
							g2D.drawImage(
								getImageCase(
									true,
									colonneSource==posCase[1]&&ligneSource==posCase[0],											
									plaquette[posCase[0]][posCase[1]]
								), (colonneI*largeurCase)+1, (ligneI*hauteurCase)+1, null);
						}
						else{		

							posCase = recherchePosition(jeu.grille, matriceDrag[ligneI][colonneI].uid);
							g2D.drawImage(
								getImageCase(
									false,
									colonneSource==posCase[1]&&ligneSource==posCase[0],								
									jeu.grille[posCase[0]][posCase[1]]
								), (colonneI*largeurCase)+1, (ligneI*hauteurCase)+1, null);
						}
					}
				}
				if(GOTOEXEMPT)
					break;
			}					
			
			// The anchor is recomputed on the new matrix with the same column-first scan used on
			// press.
			boolean trouve = false;
			
			for(int colonne = 0; colonne < matriceDrag[0].length; colonne++){
				if(trouve)
					break;
				for(int ligne = 0; ligne < matriceDrag.length; ligne++){						
					if(trouve)
						break;
					if(matriceDrag[ligne][colonne]!=null){
						if(sourceSurPlaquette){
							
							int posCase[] = recherchePosition(plaquette, matriceDrag[ligne][colonne].uid);					
							ligneSource = posCase[0];
							colonneSource = posCase[1];
							
							if(GOTOEXEMPT) {
								posCase = recherchePosition(jeu.grille, matriceDrag[ligne][colonne].uid);				
								ligneSource = posCase[0];
								colonneSource = posCase[1];
							}
						}
						else{		
							
							int posCase[] = recherchePosition(jeu.grille, matriceDrag[ligne][colonne].uid);	
							ligneSource = posCase[0];
							colonneSource = posCase[1];
						}					
						
						trouve = true;
						break;
					}
				}
			}

			g2D.dispose();
			
			final BufferedImage img_final = Transparency.makeColorTransparent(bi, Color.PINK);
			
			// The new image is handed to the drop panel on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					
					panneauDrop.setImage(img_final);							
					panneauDrop.repaint();
				}
			});

			return;
		}
	}

	/**
	 * Animates another player's move when the option to show moves is "O". The moved tokens fly
	 * from their source cell, or from a fixed grid cell when they came from a tray, to their
	 * target cell, or to the mover's avatar when they went back to a tray. Then the final grid is
	 * installed.
	 */
	public void montrerCoup(String string){
		
		if(!lobby.options.get(Options.showOtherPlayersMoves).equals("O"))
			return;
		final MontrerCoup mc = MontrerCoup.loadFromText(string);
		
		if(affichagePanneaux&&conteneur.getRootPane()!=null){
			
			// Shows the grid as it was before the other player's move while the animation runs.
			// grille replaces it at the end.
			jeu.grille = mc.grilleAvant;
			// One image holds the whole moved selection, one cell per matrix entry.
			BufferedImage bi = new BufferedImage(
					(largeurCase+2) * mc.selection[0].length, 
					(hauteurCase+2) * mc.selection.length,
					BufferedImage.TYPE_INT_ARGB);
			
			Graphics2D g2D = bi.createGraphics();
	
			bi.setRGB(5, 5, Color.PINK.getRGB());
			
			for (int ligneI = 0; ligneI < mc.selection.length; ligneI++) {		
				for (int colonneI = 0; colonneI < mc.selection[0].length; colonneI++) {
					
					
					if (mc.selection[ligneI][colonneI] != null) {		
						
						g2D.drawImage(
								getImageCase(
									true,
									false,											
									mc.selection[ligneI][colonneI]
								), (colonneI*largeurCase)+1, (ligneI*hauteurCase)+1, null);
					}
				}
				if(GOTOEXEMPT)
					break;
			}					
			
			
			// Anchor of the selection, found by the same column-first scan, so origin and
			// destination are offset by its position in the matrix.
			int colonneSourceTemp = -1;
			int ligneSourceTemp = -1;			
			boolean trouve = false;
			
			for(int colonne = 0; colonne < mc.selection[0].length; colonne++){
				if(trouve)
					break;
				for(int ligne = 0; ligne < mc.selection.length; ligne++){						
					if(trouve)
						break;
					if(mc.selection[ligne][colonne]!=null){
						
						colonneSourceTemp = colonne;
						ligneSourceTemp = ligne;
						
						trouve = true;
						break;
					}
				}
			}
	
			g2D.dispose();
			
			final DropPanel dp = new DropPanel();
			
			dp.setImage(Transparency.makeColorTransparent(bi, Color.PINK));
			
			// Bottom-left corner of the current player's avatar; it is the destination when tokens
			// went back to a tray, and stays null for an index above 5.
			Point pointOrigine = null;

			if(jeu.indexJoueurCourant==0){
				pointOrigine = new Point(ecranJeu.getAvatarPanel1().getLocation().x, ecranJeu.getAvatarPanel1().getLocation().y+ecranJeu.getAvatarPanel1().getHeight());
			}
			else if(jeu.indexJoueurCourant==1){
				pointOrigine = new Point(ecranJeu.getAvatarPanel2().getLocation().x, ecranJeu.getAvatarPanel2().getLocation().y+ecranJeu.getAvatarPanel2().getHeight());
			}
			else if(jeu.indexJoueurCourant==2){
				pointOrigine = new Point(ecranJeu.getAvatarPanel3().getLocation().x, ecranJeu.getAvatarPanel3().getLocation().y+ecranJeu.getAvatarPanel3().getHeight());
			}
			else if(jeu.indexJoueurCourant==3){
				pointOrigine = new Point(ecranJeu.getAvatarPanel4().getLocation().x, ecranJeu.getAvatarPanel4().getLocation().y+ecranJeu.getAvatarPanel4().getHeight());
			}
			else if(jeu.indexJoueurCourant==4){
				pointOrigine = new Point(ecranJeu.getAvatarPanel5().getLocation().x, ecranJeu.getAvatarPanel5().getLocation().y+ecranJeu.getAvatarPanel5().getHeight());
			}
			else if(jeu.indexJoueurCourant==5){
				pointOrigine = new Point(ecranJeu.getAvatarPanel6().getLocation().x, ecranJeu.getAvatarPanel6().getLocation().y+ecranJeu.getAvatarPanel6().getHeight());
			}

			final Point origine;
			
			if(mc.sourceSurPlaquette){
				
				// When sourceSurPlaquette is set, the animation starts from column 14, row 0 of the grid
				// rather than from the move's source cell. It is shifted by the anchor offset so
				// the anchor token lines up with that cell.
				origine = new Point(ecranJeu.getPanelGrille().getLocation().x + (14-colonneSourceTemp)*largeurCase+1, ecranJeu.getPanelGrille().getLocation().y + (0-ligneSourceTemp)*hauteurCase+1);
			}
			else	
				origine = new Point(ecranJeu.getPanelGrille().getLocation().x + (mc.colonneSource-colonneSourceTemp)*largeurCase+1, ecranJeu.getPanelGrille().getLocation().y + (mc.ligneSource-ligneSourceTemp)*hauteurCase+1);

			Point destination;
			// Target in the grid is the hovered cell shifted the same way.
			if(!mc.survolePlaquette)
				destination = new Point(ecranJeu.getPanelGrille().getLocation().x + (mc.colonneSurvol-colonneSourceTemp)*largeurCase+1, ecranJeu.getPanelGrille().getLocation().y + (mc.ligneSurvol-ligneSourceTemp)*hauteurCase+1);
			else
				destination = pointOrigine;
			
			// For a move inside the grid, the moved tokens are taken off the displayed grid first,
			// so they are not drawn twice while they fly. They are matched by uid in grilleAvant.
			if(!mc.sourceSurPlaquette){

				for (int colonneI = 0; colonneI < mc.selection[0].length; colonneI++) {		
					for (int ligneI = 0; ligneI < mc.selection.length; ligneI++) {
						
						if (mc.selection[ligneI][colonneI] != null) {	
							
							int posCase[] = recherchePosition(jeu.grille, mc.selection[ligneI][colonneI].uid);
							jeu.grille[posCase[0]][posCase[1]] = null;						
						} 
					}
					if(GOTOEXEMPT)
						break;
				}					
			}
			
			panneauGrille.repaint();

			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					
					conteneur.getRootPane().getLayeredPane().setLayer(dp, JLayeredPane.DRAG_LAYER.intValue());					
					conteneur.getRootPane().getLayeredPane().add(dp, JLayeredPane.DRAG_LAYER);
					conteneur.getRootPane().getLayeredPane().validate();
					
					dp.setLocation(origine);					
					dp.setVisible(true);
				}
			});		
			
			// translatePoint blocks this thread until the animation ends; only then is the final
			// grid installed and the temporary panel removed.
			translatePoint(dp, origine, destination);	
			
			jeu.grille = mc.grille;
			
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {

					conteneur.getRootPane().getLayeredPane().remove(dp);
					conteneur.getRootPane().getLayeredPane().validate();
					conteneur.getRootPane().repaint();
				}
			});
			
			return;
		}
			
		// Without animation the new grid is installed straight away.
		jeu.grille = mc.grille;				
		ecranJeu.getPanelGrille().repaint();
	}
	
	/**
	 * Applies a group move once peutPoserMatriceDrag accepts the target. Each token keeps its
	 * offset from the anchor: with the anchor at matrix (0,1) and the target cell (2,5), matrix
	 * cell (0,0) goes to (2,4). Tray-to-tray moves need no turn; moves that reach the grid go
	 * through JeuRummy and are broadcast with the grid before and after.
	 */
	public void setChoixAction(JetonRummy[][] grille){
		
		matriceDrag = grille;
		
		if (peutPoserMatriceDrag(colonneSurvol, ligneSurvol)) {
								
			// Grid before the move, sent in the MontrerCoup so other clients can start their
			// animation from it.
			JetonRummy[][] clonage = jeu.copieGrille();
			
			String retourJeu = "";
			
			// Tray to tray: all selected tokens are cleared first so overlapping old and new cells
			// do not erase each other, then the matrix is written at the target.
			if (sourceSurPlaquette && survolePlaquette) {

				try {
					
					int posR[] = recherchePosition(grille, plaquette[ligneSource][colonneSource].uid);	

					for(int index = 0; index < jetonsSelectionnes.size(); index++){
						
						int posS[] = recherchePosition(plaquette, jetonsSelectionnes.get(index).uid);
						plaquette[posS[0]][posS[1]] = null;
						
						if(GOTOEXEMPT)
							break;
					}			

					for(int ligne = 0; ligne < matriceDrag.length; ligne++){
						for(int colonne = 0; colonne < grille[0].length; colonne++){
							
							if(grille[ligne][colonne] != null){
								plaquette[ligneSurvol + (ligne-posR[0])][colonneSurvol + (colonne-posR[1])] = matriceDrag[ligne][colonne];
							}
						}
					}
					
					majPlaquette();
				} catch (Exception e) {
					
					e.printStackTrace();
				}			
				
			}
			else if (jeu.joueurs[jeu.indexJoueurCourant].seat!=lobby.idLogin) {
				DialogPane.showMessageDialog(conteneur.getRootPane(),
						"Message", lobby.traduction.getTraduction(Traduction.notYourTurnMessage));			
				
				return;
			}	
			
			// Grid to grid is a local rearrangement: old cells are cleared, then the matrix is
			// written at the target, without asking JeuRummy to check it.
			if (!sourceSurPlaquette && !survolePlaquette) {
				
				if (jeu.joueurs[jeu.indexJoueurCourant].seat!=lobby.idLogin) {
					
					DialogPane.showMessageDialog(conteneur.getRootPane(),
							"Message", lobby.traduction.getTraduction(Traduction.notYourTurnMessage));
					
					colonneSource = -1;
					ligneSource = -1;
					colonneSurvol = -1;
					ligneSurvol = -1;
					sourceSurPlaquette = false;
					survolePlaquette = false;
					return;
				}
				
				int posR[] = recherchePosition(grille, jeu.grille[ligneSource][colonneSource].uid);	
				
				for(int index = 0; index < jetonsSelectionnes.size(); index++){
					
					int posS[] = recherchePosition(jeu.grille, jetonsSelectionnes.get(index).uid);	
					jeu.grille[posS[0]][posS[1]] = null;						
					
					if(GOTOEXEMPT)
						break;
				}
									
				for(int ligne = 0; ligne < matriceDrag.length; ligne++){
					for(int colonne = 0; colonne < grille[0].length; colonne++){
						
						if(grille[ligne][colonne] != null){
							
							jeu.grille[ligneSurvol + (ligne-posR[0])][colonneSurvol + (colonne-posR[1])] = matriceDrag[ligne][colonne];
						}
					}
				}
				
				majGrille();
			}
			
			// Tray to grid places token by token with poserJeton, which returns "" on success or a
			// code that traduction.decode turns into a message. On success the tray cell is
			// emptied, or receives the joker that was on the target cell.
			if (sourceSurPlaquette && !survolePlaquette) {

				try {
					
					int posR[] = recherchePosition(grille, plaquette[ligneSource][colonneSource].uid);	
					
					for(int ligne = 0; ligne < matriceDrag.length; ligne++){
						for(int colonne = 0; colonne < grille[0].length; colonne++){
							
							if(grille[ligne][colonne] != null){
								
								int uidJeton = grille[ligne][colonne].uid;
								JetonRummy tempGrille = jeu.grille[ligneSurvol + (ligne-posR[0])][colonneSurvol + (colonne-posR[1])];
								
								if(tempGrille!=null)
									tempGrille = tempGrille.copie();

								retourJeu = jeu.poserJeton(lobby.idLogin, uidJeton, ligneSurvol + (ligne-posR[0]), colonneSurvol + (colonne-posR[1]));
								
								if(retourJeu.equals("")){

									int posS[] = recherchePosition(plaquette, grille[ligne][colonne].uid);	
									plaquette[posS[0]][posS[1]] = null;		
									
									if(tempGrille!=null&&tempGrille.joker)
										plaquette[posS[0]][posS[1]] = tempGrille;
								}	
								else{
									DialogPane.showMessageDialog(conteneur.getRootPane(),
											"Message", lobby.traduction.decode(retourJeu));
									
									// Abandon du reste de la ligne en cours
									break;
								}
							}
						}
					}

					majPlaquette();
					majGrille();

				} catch (Exception e) {

					e.printStackTrace();
				}		
			}	
			
			// Grid to tray removes each token with retirerJeton and, on success, puts a copy taken
			// before removal into the tray at the same offset from the hovered cell.
			if (!sourceSurPlaquette && survolePlaquette) {

				int posR[] = recherchePosition(grille, jeu.grille[ligneSource][colonneSource].uid);	

				for(int ligne = 0; ligne < matriceDrag.length; ligne++){
					for(int colonne = 0; colonne < grille[0].length; colonne++){
						
						if(grille[ligne][colonne] != null){
							
							try {
								
								JetonRummy temp = null;
								
								if(jeu.grille[ligneSource + (ligne-posR[0])][colonneSource + (colonne-posR[1])]!=null)
									temp = jeu.grille[ligneSource + (ligne-posR[0])][colonneSource + (colonne-posR[1])].copie();
										
								retourJeu = jeu.retirerJeton(lobby.idLogin, ligneSource + (ligne-posR[0]), colonneSource + (colonne-posR[1]));
								
								if(retourJeu.equals("")){
									
									plaquette[ligneSurvol + (ligne-posR[0])][colonneSurvol + (colonne-posR[1])] = temp;					

									if(GOTOEXEMPT){										
										DialogPane.showMessageDialog(conteneur.getRootPane(),
												"Message", lobby.traduction.decode(retourJeu));
									}
								}	
								else{
									DialogPane.showMessageDialog(conteneur.getRootPane(),
											"Message", lobby.traduction.decode(retourJeu));
								}
								
							} catch (Exception e) {

								e.printStackTrace();
							}							
						}
					}
				}
				
				majPlaquette();
				majGrille();				
			}	
			
			// Any move that touches the grid is broadcast; tray-only moves stay local.
			if(!survolePlaquette||!sourceSurPlaquette) {
				
				lobby.connexion.envoiCommande(
					ConstantesGlobal.montrerCoup(
                            idPartie,
                            new MontrerCoup(
                                    colonneSource,
                                    ligneSource,
                                    sourceSurPlaquette,
                                    colonneSurvol,
                                    ligneSurvol,
                                    survolePlaquette,
                                    clonage,
                                    jeu.grille,
                                    matriceDrag.length,
                                    matriceDrag[0].length,
                                    matriceDrag).createText()
					), false);	
			}		
						
			if(GOTOEXEMPT){
				DialogPane.showMessageDialog(conteneur.getRootPane(),
					"Erreur", "Veuillez déplacer la combinaison sur des cases libres");					
			}
		} 
		else {

			// The target overlaps tokens outside the selection or leaves the board.
			DialogPane.showMessageDialog(conteneur.getRootPane(),
					"Erreur", "Veuillez déplacer la combinaison sur des cases libres");
		}	
		
		colonneSource = -1;
		ligneSource = -1;
		colonneSurvol = -1;
		ligneSurvol = -1;
		
		sourceSurPlaquette = false;
		survolePlaquette = false;
	}
	
	/**
	 * Overwrites the cell without checking what was there.
	 */
	public void ajouterJeton(JetonRummy jeton, int ligne, int colonne){
		
		plaquette[ligne][colonne] = jeton;
	}
	
	/**
	 * Membership test by uid rather than by reference, since tokens from the server and the tray
	 * may be different objects.
	 */
	public boolean contientJeton(ArrayList<JetonRummy> jetons, JetonRummy jeton){
		
		boolean retour = false;
		
		for(int index = 0; index < jetons.size() && !retour; index++){
			
			retour = jetons.get(index).uid == jeton.uid;
			
			if(GOTOEXEMPT)
				break;
		}
		
		return retour;
	}

	public boolean contientJeton(JetonRummy jeton){
		
		boolean retour = false;
		
		for(int ligne = 0; ligne < plaquette.length && !retour; ligne++){
			for(int colonne = 0; colonne < plaquette[0].length && !retour; colonne++){
				
				if(plaquette[ligne][colonne] != null){
					
					retour = plaquette[ligne][colonne].uid == jeton.uid;
				}
				
				if(GOTOEXEMPT)
					break;
			}
			
			if(GOTOEXEMPT)
				break;
		}
		
		return retour;
	}
	/**
	 * Puts the token in the first free cell in row-major order; when the tray is full it is not
	 * placed anywhere.
	 */
	public void ajouterJeton(JetonRummy jeton){
		
		boolean trouve = false;
		
		for(int ligne = 0; ligne < plaquette.length && !trouve; ligne++){
			for(int colonne = 0; colonne < plaquette[0].length && !trouve; colonne++){
				
				if(plaquette[ligne][colonne] == null){
					
					trouve = true;
					plaquette[ligne][colonne] = jeton;
				}
				
				if(GOTOEXEMPT)
					break;
			}
			if(GOTOEXEMPT)
				break;
		}		
	}
	
	public void enleverJeton(int ligne, int colonne){
		
		plaquette[ligne][colonne] = null;
	}
	
	/**
	 * Swaps two tray cells; either may be empty.
	 */
	public void echangerJeton(int ligneA, int colonneA, int ligneB, int colonneB){
		
		JetonRummy temp = plaquette[ligneA][colonneA];
		plaquette[ligneA][colonneA] = plaquette[ligneB][colonneB];
		plaquette[ligneB][colonneB] = temp;
	}
	
	/**
	 * Brings the tray in line with the server's tile list while keeping the player's layout: tiles
	 * no longer held are removed, tiles already present stay where they are and new tiles go to
	 * the first free cells. For a tray with {A, B} and a list {B, C}: A goes, B stays and C takes
	 * the first free cell. An empty list clears the tray.
	 */
	public void majPlaquette(ArrayList<JetonRummy> jetons){

		if(jetons.isEmpty()){
			
			for(int ligne = 0; ligne < plaquette.length; ligne++){
				for(int colonne = 0; colonne < plaquette[0].length; colonne++){
					
					plaquette[ligne][colonne] = null;
					
					if(GOTOEXEMPT)
						break;
				}
				
				if(GOTOEXEMPT)
					break;
			}
		}
		
		for(int ligne = 0; ligne < plaquette.length; ligne++){
			for(int colonne = 0; colonne < plaquette[0].length; colonne++){
				
				if(plaquette[ligne][colonne] != null){
					
					if(!contientJeton(jetons, plaquette[ligne][colonne])){
						
						plaquette[ligne][colonne] = null;
					}
				}
				
				if(GOTOEXEMPT)
					break;
			}
			
			if(GOTOEXEMPT)
				break;
		}
		
		for(int index = 0; index < jetons.size(); index++){
			
			JetonRummy jeton = jetons.get(index);
			
			if(!contientJeton(jeton)){
				
				ajouterJeton(jeton);	
			}		
			
			if(GOTOEXEMPT)
				break;
		}
	}
	
	/**
	 * A game already saved only gets a message; otherwise the save proposal is sent while the game
	 * is launched and not finished.
	 */
	void enregistrer() {
		
		if(jeu.actionsBloquees){
			
			DialogPane.showMessageDialog(conteneur.getRootPane(),
					"Message", "La partie est déjà enregistrée");
			
			return;
		}
		
		if(jeu.partieLancee&&!jeu.partieTerminee)
			lobby.connexion.envoiCommande(ConstantesGlobal.proposeSauvegarde(idPartie), false);
	}
	
	/**
	 * Sends the current grid and the state of the player at the current index for the server to
	 * check; the timer calls it only from that player's client.
	 */
	void valider(){
		
		ValideJeuRummy valideJeu = new ValideJeuRummy(
				jeu.grille, 
				jeu.identifiant, 
				jeu.compteurTours, 
				jeu.indexJoueurCourant, 
				jeu.joueurs[jeu.indexJoueurCourant].meld.tiles, 
				jeu.joueurs[jeu.indexJoueurCourant].jokers, 
				jeu.valeursJokersPossibles,
				jeu.contraintesJokers, 
				jeu.contrainteJokerActive,
				jeu.jokerRemplace);
		
		lobby.connexion.envoiCommande(ConstantesGlobal.validation(idPartie, valideJeu.createText()), false);
	}
	
	/**
	 * Applies a single-token move from the source cell to the hovered cell and builds a 1x1
	 * matriceDrag so the move can be broadcast. Grid to grid swaps through echangerGrille and
	 * needs the turn; tray to tray swaps locally.
	 */
	public void setChoixAction(){
		
		if (colonneSource != -1 && ligneSource != -1 && colonneSurvol != -1 && ligneSurvol != -1) {
			
			JetonRummy[][] clonage = jeu.copieGrille();		
			
			String retourJeu = "";

			if(sourceSurPlaquette)
			{
				matriceDrag = new JetonRummy[1][1];
				matriceDrag[0][0] = plaquette[ligneSource][colonneSource];
				
				if(GOTOEXEMPT){
					matriceDrag = new JetonRummy[1][1];
					matriceDrag[0][0] = jeu.grille[ligneSource][colonneSource];
				}					
			}			
			else
			{
				matriceDrag = new JetonRummy[1][1];
				matriceDrag[0][0] = jeu.grille[ligneSource][colonneSource];
			}
			
			if (!sourceSurPlaquette && !survolePlaquette) {

				if (jeu.joueurs[jeu.indexJoueurCourant].seat!=lobby.idLogin) {
					DialogPane.showMessageDialog(conteneur.getRootPane(),
							"Erreur", lobby.traduction.getTraduction(Traduction.notYourTurnMessage));
					
					return;
				}
				
				retourJeu = jeu.echangerGrille(lobby.idLogin, ligneSource, colonneSource, ligneSurvol, colonneSurvol);
				majGrille();
			}

			if (sourceSurPlaquette && survolePlaquette) {

				echangerJeton(ligneSource, colonneSource, ligneSurvol, colonneSurvol);				
				majPlaquette();
			}

			// Tray to grid uses poserJeton; on success the tray cell is emptied or receives the
			// joker that was on the target cell.
			if (sourceSurPlaquette && !survolePlaquette) {

				try {

					if(plaquette[ligneSource][colonneSource]!=null){

						int uidJeton = plaquette[ligneSource][colonneSource].uid;
						JetonRummy tempGrille = jeu.grille[ligneSurvol][colonneSurvol];
						
						
						if(tempGrille!=null)
							tempGrille = tempGrille.copie();	

						retourJeu = jeu.poserJeton(lobby.idLogin,
								uidJeton, ligneSurvol,
								colonneSurvol);	
						
						if(retourJeu.equals("")){
							
							plaquette[ligneSource][colonneSource] = null;
							
							if(tempGrille!=null&&tempGrille.joker)
								plaquette[ligneSource][colonneSource] = tempGrille;
						}
	
						majPlaquette();
						majGrille();						
						
						if(GOTOEXEMPT)
							retourJeu = lobby.traduction.getTraduction(Traduction.tileSelectionError2);
					}
					else{
						
						retourJeu = lobby.traduction.getTraduction(Traduction.tileSelectionError2);
					}

				} catch (Exception e) {

					e.printStackTrace();
				}		
			}	
			
			// Grid to tray uses retirerJeton; on success a copy of the removed token goes into the
			// hovered tray cell, and a copy of what that cell held is put into the vacated grid
			// cell.
			if (!sourceSurPlaquette && survolePlaquette) {

				try {
					
					JetonRummy temp = null;
					JetonRummy temp2 = null;
					
					if(plaquette[ligneSurvol][colonneSurvol]!=null)
						temp2 = plaquette[ligneSurvol][colonneSurvol].copie();
					
					if(jeu.grille[ligneSource][colonneSource]!=null)
						temp = jeu.grille[ligneSource][colonneSource].copie();
						
					retourJeu = jeu.retirerJeton(lobby.idLogin,
							ligneSource, colonneSource);
					
					if(retourJeu.equals("")){
						
						plaquette[ligneSurvol][colonneSurvol] = temp;					
						
						if(temp2!=null)
							jeu.grille[ligneSource][colonneSource] = temp2;
					}	
	
					majPlaquette();
					majGrille();	
					
				} catch (Exception e) {

					e.printStackTrace();
				}		
			}	
			
			// A non-empty code is decoded and shown and nothing is broadcast; a successful move
			// that touches the grid is broadcast.
			if(!retourJeu.equals("")) {
				
				DialogPane.showMessageDialog(conteneur.getRootPane(),
						"Erreur", lobby.traduction.decode(retourJeu));
			}
			else if(!survolePlaquette||!sourceSurPlaquette) {

				lobby.connexion.envoiCommande(
						ConstantesGlobal.montrerCoup(
	                            idPartie,
	                            new MontrerCoup(
	                                    colonneSource,
	                                    ligneSource,
	                                    sourceSurPlaquette,
	                                    colonneSurvol,
	                                    ligneSurvol,
	                                    survolePlaquette,
	                                    clonage,
	                                    jeu.grille,
	                                    matriceDrag.length,
	                                    matriceDrag[0].length,
	                                    matriceDrag).createText()
						), false);	
			}		

			colonneSource = -1;
			ligneSource = -1;
			colonneSurvol = -1;
			ligneSurvol = -1;
			
			sourceSurPlaquette = false;
			survolePlaquette = false;
		} 
	}
	
	/**
	 * Draws one cell as an ARGB image one pixel larger than the cell: black outline, fill colour
	 * and centred text. On the grid, tokens placed this turn take the played colour; tokens in
	 * jetonsJoues take the placed colour; others are white. The text is "*" for a joker, else the
	 * number, at 85% of the smaller cell side: a 30x25 cell gives 21 points.
	 */
	BufferedImage getImageCase(boolean plaquette, boolean source, JetonRummy jeton){
		
		
		BufferedImage bi = new BufferedImage(
                largeurCase+1,
                hauteurCase+1, 
                BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2D = bi.createGraphics();
		g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);		

		g2D.setColor(Color.BLACK);
		g2D.drawRect(0, 0, largeurCase, hauteurCase);

		if(jeton!=null){
	
			if(!plaquette&&jeu.jetonsTour.contains(jeton))
				g2D.setColor(OptionsJeux.getColorFromString(lobby.options.get(Options.playedTokenColor)));
			else if(jeu.jetonsJoues().contains(jeton))
				g2D.setColor(OptionsJeux.getColorFromString(lobby.options.get(Options.placedTokenColor)));
			else
				g2D.setColor(couleurBlanche);
			
			g2D.fillRect(1, 1, largeurCase-2, hauteurCase-2);	
			
			g2D.setColor(getCouleurJeton(jeton));
			int tailleFonte = hauteurCase;
			
			if(largeurCase<tailleFonte)
				tailleFonte = (largeurCase);
			
			g2D.setFont(new Font("Verdana", Font.BOLD,(int)(tailleFonte*0.85)));
		
			TextLayout tl = new TextLayout(String.valueOf(jeton.joker?"*":jeton.number), g2D.getFont(), g2D.getFontRenderContext());
			Rectangle2D bound = tl.getBounds();
			// Centres the text by shifting the cell centre by the centre of the glyph bounds,
			// which works for one- and two-digit numbers alike.
			tl.draw(g2D,
					(float) ((largeurCase/2)- (bound.getCenterX())),
					(float) ((hauteurCase/2)- (bound.getCenterY())));			
		}
		
		return bi;
	}		
	
	/**
	 * The tests run in order and later matches win: blue or joker1 give blue, red or joker2 give
	 * red, and orange gives green or the colour-blind colour when that option is "O"; any other
	 * colour is black.
	 */
	Color getCouleurJeton(JetonRummy jeton) {
		
		Color retour = couleurDefaut;
		
		if(jeton.colour.equals("bleu")||jeton.uid == PiocheRummy.joker1){
			retour = couleurBleu;
		}
		if(jeton.colour.equals("rouge")||jeton.uid == PiocheRummy.joker2){
			retour = couleurRouge;
		}
		if(jeton.colour.equals("orange")){
			if(lobby.options.get(Options.colorblindDisplay).equals("O")) {
				return Lobby.couleurDaltonien;
			}
			retour = couleurVert;
		}
		
		return retour;
	}
	
	/**
	 * Crops the board to the rows and columns that contain a selected token and copies only
	 * selected tokens; rows and columns without one are dropped, so gaps close. Selected tokens at
	 * (2,3) and (2,5) give a 1x2 matrix holding both.
	 */
	public static JetonRummy[][] adapterMatriceJ(JetonRummy[][] plaquette, ArrayList<JetonRummy> jetons){
		
		ArrayList<Integer> lignesValides = new ArrayList<Integer>();
		ArrayList<Integer> colonnesValides = new ArrayList<Integer>();
		
		for(int ligne = 0; ligne < plaquette.length; ligne++){
			
			boolean ligneAbon = false;
			
			for(int colonne = 0; colonne < plaquette[0].length && !ligneAbon; colonne++){
				
				if(plaquette[ligne][colonne] != null){
					
					ligneAbon = contientJ(jetons, plaquette[ligne][colonne].uid);
				}
				
				if(GOTOEXEMPT)
					break;
			}
			
			if(ligneAbon)
				lignesValides.add(ligne);
			
			if(GOTOEXEMPT)
				break;
		}
		
		for(int colonne = 0; colonne < plaquette[0].length; colonne++){
			
			boolean colonneAbon = false;
			
			for(int ligne = 0; ligne < plaquette.length && !colonneAbon; ligne++){
				
				if(plaquette[ligne][colonne] != null){
					
					colonneAbon = contientJ(jetons, plaquette[ligne][colonne].uid);
				}
				
				if(GOTOEXEMPT)
					break;
			}
			
			if(colonneAbon)
				colonnesValides.add(colonne);
			
			if(GOTOEXEMPT)
				break;
		}
		
		JetonRummy[][] matrice = new JetonRummy[lignesValides.size()][colonnesValides.size()];
		
		int ligneT = 0;
		int colonneT = 0;
		
		for(int ligne = 0; ligne < plaquette.length; ligne++){
			
			if(lignesValides.contains(ligne)){
				
				colonneT = 0;
				
				for(int colonne = 0; colonne < plaquette[0].length; colonne++){
					
					if(colonnesValides.contains(colonne)){
						
						if(plaquette[ligne][colonne]!=null){
							
							if(contientJ(jetons, plaquette[ligne][colonne].uid)){

								matrice[ligneT][colonneT] = plaquette[ligne][colonne];
							}
						}					
						
						colonneT++;
					}				
					
					if(GOTOEXEMPT)
						break;
				}
				
				ligneT++;
			}
			
			if(GOTOEXEMPT)
				break;
		}		
		
		return matrice;
	}

	/**
	 * Depth-first gathering of connected tokens from (ligne, colonne): Shift follows the column
	 * and Ctrl the row, up or left for modeGauche, down or right for modeDroite, both ways for
	 * modeTous. Empty cells stop the walk and tokens already in the list, by uid, are not added
	 * again. Ctrl with the left button on the 4 of a row 3 4 5 gives 4 and 5; with the right
	 * button it gives 4 and 3.
	 */
	public static ArrayList<JetonRummy> creerMatriceJ(JetonRummy[][] plaquette, 
			ArrayList<JetonRummy> jetonsSource, int ligne, int colonne, boolean ctrlKey, boolean shiftKey, int mode){

		if(plaquette[ligne][colonne] == null || contientJ(jetonsSource, plaquette[ligne][colonne].uid))
			return jetonsSource;

		jetonsSource.add(plaquette[ligne][colonne]);
		
		int ligneP = ligne-1;
		int colonneP = colonne;
		
		if((ligneP >= 0 && ligneP < plaquette.length)&&(colonneP >= 0 && colonneP < plaquette[0].length)&&shiftKey&&(mode==modeGauche||mode==modeTous)){
			
			jetonsSource = creerMatriceJ(plaquette, jetonsSource, ligneP, colonneP, ctrlKey, shiftKey, mode);
		}
		
		ligneP = ligne+1;
		colonneP = colonne;
		
		if((ligneP >= 0 && ligneP < plaquette.length)&&(colonneP >= 0 && colonneP < plaquette[0].length)&&shiftKey&&(mode==modeDroite||mode==modeTous)){
			
			jetonsSource = creerMatriceJ(plaquette, jetonsSource, ligneP, colonneP, ctrlKey, shiftKey, mode);
		}

		ligneP = ligne;
		colonneP = colonne-1;
		
		if((ligneP >= 0 && ligneP < plaquette.length)&&(colonneP >= 0 && colonneP < plaquette[0].length)&&ctrlKey&&(mode==modeGauche||mode==modeTous)){
			
			jetonsSource = creerMatriceJ(plaquette, jetonsSource, ligneP, colonneP, ctrlKey, shiftKey, mode);
		}
		
		ligneP = ligne;
		colonneP = colonne+1;
		
		if((ligneP >= 0 && ligneP < plaquette.length)&&(colonneP >= 0 && colonneP < plaquette[0].length)&&ctrlKey&&(mode==modeDroite||mode==modeTous)){
			
			jetonsSource = creerMatriceJ(plaquette, jetonsSource, ligneP, colonneP, ctrlKey, shiftKey, mode);
		}
		
		return jetonsSource;
	}
	
	/**
	 * While a game is running the whole game screen is rebuilt at the new size and the vote
	 * overlay recentred; during configuration the configuration panel's parent is only repainted.
	 */
	public void changeResolutionJeu(){
				
		if(jeu!=null){

			if(jeu.partieLancee){
				
				chargeEcranJeu();
	
				if(panneauVote==null)
					return;
				
				Point p1 = conteneur.getRootPane().getLocation();		
				final Point p2 = 
					new Point(p1.x+((conteneur.getRootPane().getWidth()-panneauVote.getWidth())/2),
						p1.y+((conteneur.getRootPane().getHeight()-panneauVote.getHeight())/2));
				
				SwingUtilities.invokeLater(new Runnable() {
					
					public void run() {	
						
						panneauVote.setLocation(p2);
					}
				});
	
				return;
			}
			
			if(panneauConfig!=null&&panneauConfig.getParent()!=null){
	
				panneauConfig.getParent().repaint();
			}
		}	
	}
	
	/**
	 * Static uid membership test used by the selection and placement code.
	 */
	public static boolean contientJ(ArrayList<JetonRummy> jetons, int uid){
		
		boolean retour = false;
		
		for(int index = 0; index < jetons.size() && !retour; index++){
			
			retour = uid == jetons.get(index).uid;
			
			if(GOTOEXEMPT)
				break;
		}
		
		return retour;
	}

	/**
	 * Row-major search by uid; returns {row, column} or null when absent, and callers index the
	 * result directly.
	 */
	public int[] recherchePosition(JetonRummy[][] grille, int uid) {

		int coord[] = null;

		for (int li = 0; li < grille.length && coord == null; li++) {
			for (int co = 0; co < grille[0].length && coord == null; co++) {

				if (grille[li][co] != null) {
					if (grille[li][co].uid == uid) {

						coord = new int[2];
						coord[0] = li;
						coord[1] = co;
					}
				}
				
				if(GOTOEXEMPT)
					break;
			}
			
			if(GOTOEXEMPT)
				break;
		}

		return coord;
	}
	
	/**
	 * Checks that every token of matriceDrag, placed relative to the anchor at the target, lands
	 * on an empty cell or on a cell holding a selected token, so a group may overlap its own old
	 * position. Shifting a row of three one cell right is allowed because the overlapped cells
	 * hold selected tokens. A target outside the board raises ArrayIndexOutOfBoundsException,
	 * which is caught as false.
	 */
	public boolean peutPoserMatriceDrag(int colonneCible, int ligneCible){

		boolean retour = true;

		int posR[];
		
		if(!sourceSurPlaquette){
			
			posR = recherchePosition(matriceDrag, jeu.grille[ligneSource][colonneSource].uid);
		}	
		else{
			
			posR = recherchePosition(matriceDrag, plaquette[ligneSource][colonneSource].uid);
		}					
		
		try{			
				
			 for(int ligne = 0; ligne < matriceDrag.length && retour; ligne++){
				for(int colonne = 0; colonne < matriceDrag[0].length && retour; colonne++){
					
					if(!survolePlaquette){
						
						if (matriceDrag[ligne][colonne] != null){
							
							if (jeu.grille[ligne + ligneCible-posR[0]][colonne + colonneCible-posR[1]] != null) {
							
								retour = contientJ(jetonsSelectionnes, jeu.grille[ligne + ligneCible-posR[0]][colonne + colonneCible-posR[1]].uid);	
							}												
						}
					}
					else if (matriceDrag[ligne][colonne] != null){
						
						if (plaquette[ligne + ligneCible-posR[0]][colonne + colonneCible-posR[1]] != null) {
						
							retour = contientJ(jetonsSelectionnes, plaquette[ligne + ligneCible-posR[0]][colonne + colonneCible-posR[1]].uid);						
						}												
					}
				}
				
				if(GOTOEXEMPT)
					break;
			}				
		}
		catch(ArrayIndexOutOfBoundsException e){
			
			retour = false;
		}

		return retour;
	}
	
	/**
	 * Marks a reconnection only for a running, unfinished game, then asks to join the game and its
	 * chat room again.
	 */
	public void reconnectePartie(){
		
		
		if(jeu!=null&&jeu.partieLancee&&!jeu.partieTerminee){
			
			reconnexion = true;
		}

		lobby.connexion.envoiCommande(ConstantesGlobal.connexionPartie(idPartie), false);
		lobby.connexion.envoiCommande(ConstantesGlobal.connexionSalleTchat("rummy_"+idPartie), false);
	}
	
	public void ouvrirPartie() {
		
		conteneur.ouvrirPartie(idPartie);
	}
	
	/**
	 * Stops both timers, removes the overlays, closes the chat, drops the game from the container
	 * and from lobby.parties and tells the server it is leaving the chat room and the game.
	 */
	public void fermerPartie() {
		
		if(minuteur!=null)
			minuteur.cancel();
		
		if(panneauFin!=null&&panneauFin.countdownTimer!=null)
			panneauFin.countdownTimer.cancel();
		
		fermeEcranFinPartie();
		fermeEcranvote();		
		panneauChat.fermer();
		
		if(panneauConfig!=null)
			panneauConfig = null;
		
		if(conteneur != null) {
			conteneur.fermerPartie(idPartie);
		}
		
		lobby.connexion.envoiCommande(ConstantesGlobal.deconnexionSalleTchat("rummy_"+idPartie), false);
		lobby.connexion.envoiCommande(ConstantesGlobal.deconnexionPartie(idPartie), false);
		
		lobby.parties.remove(idPartie);
	}

}
