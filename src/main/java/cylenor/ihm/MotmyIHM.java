/*
 * Client screen for one game. The constructor joins the game on the server, and each state sent by
 * the server is parsed in majInstance and applied on the Swing thread by appliquer. appliquer
 * picks the setup screen or the game screen, the vote overlay and the turn timer. An update that
 * arrives before setConteneur supplies the window is kept in echangeEnAttente and replayed.
 * Dragging tokens goes through Glisser and deposer, which change jeu and the client-side rack
 * layout plaquetteJetons; nothing reaches the server until valider. Drawing, dragging and updates
 * all share this state on the Swing thread.
 */
package cylenor.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.math.BigInteger;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import cylenor.ConstantesGlobal;
import cylenor.EchangeJeu;
import cylenor.Fonctions;
import cylenor.Jeton;
import cylenor.Jeu;
import cylenor.PanelChat;
import cylenor.Traduction;
import cylenor.ValideJeu;
import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.FenetrePartie;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.Partie;

/**
 * Ecran d'une partie de Motmy. Avant le lancement il montre ConfigPartie, ensuite ToutEcran avec
 * la grille et la plaquette dessinees depuis jeu. Les jetons sont deplaces localement par jeu
 * (poserJeton, retirerJeton, echangerGrille) et le coup est envoye au serveur par valider().
 * Chaque recup_instance du serveur remplace l'etat de jeu (majInstance).
 */
public class MotmyIHM implements Partie
{
	/**
	 * Public and static; AvatarCellRenderer reads it to skip selection colours.
	 */
	public static boolean modeSimulation = false;
	/**
	 * The rack is a 3x12 grid, 36 slots, drawn with the same cell size as the board.
	 */
	static int LIGNES_PLAQUETTE = 3, COLONNES_PLAQUETTE = 12;
	/**
	 * couleurJoue marks tokens placed this turn, couleurDernierCoup marks tokens from the last
	 * moves, and couleurEchange marks rack tokens chosen for exchange.
	 */
	static Color couleurGrille = new Color(0, 102, 51), couleurJeton = new Color(255, 250, 230),
		couleurJoue = new Color(255, 255, 153), couleurDernierCoup = new Color(204, 255, 204),
		couleurEchange = new Color(255, 180, 180);

	Jeu jeu;
	Lobby lobby;
	Integer idPartie;
	PanelChat panelChat;
	FenetrePartie fenetrePartie;
	ConfigPartie configPartie;
	VotePartie votePartie;
	ToutEcran ecranJeu;
	JPanel panelGrilleJeu, panelPlaquetteJeu;
	DropPanel dropPanel;
	/** Place des jetons sur la plaquette, gardee par le client seul. */
	Jeton[][] plaquetteJetons = new Jeton[LIGNES_PLAQUETTE][COLONNES_PLAQUETTE];
	/**
	 * tourChrono is the nb_tours value the running timer was started for, or -1 before any start,
	 * so appliquer restarts the timer only when the turn changes.
	 */
	Timer timerTour;
	int tempsRestant;
	int tourChrono = -1;
	/**
	 * Wanted visibility of the vote overlay, applied also to an overlay created later.
	 */
	boolean afficheFenetres = true;
	/** Mise a jour arrivee avant que la fenetre soit donnee par setConteneur. */
	EchangeJeu echangeEnAttente;
	/**
	 * Drag state: set in Glisser.mousePressed, read by deposer, cleared in mouseReleased.
	 */
	Jeton jetonDeplace;
	boolean sourcePlaquette;
	int ligneSource, colonneSource;

	public MotmyIHM(Lobby lobby, int idPartie)
	{
		this.lobby = lobby;
		this.idPartie = idPartie;
		// The chat channel is named from the game id, e.g. game 42 uses "rummy_42".
		this.panelChat = new PanelChat(lobby, "rummy_"+idPartie);
		// The join request goes out at once, so server updates may arrive before the window is
		// given.
		lobby.connexion.envoiCommande(ConstantesGlobal.connexionPartie(idPartie), false);
	}

	public void setConteneur(final FenetrePartie fenetrePartie)
	{
		// Runs on the Swing thread so that setting the window and replaying the kept update happen
		// in order with the appliquer calls queued by majInstance.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				MotmyIHM.this.fenetrePartie = fenetrePartie;
				if(echangeEnAttente != null)
					appliquer(echangeEnAttente);
				// Only the latest kept update matters, because each one replaces the whole game
				// state.
				echangeEnAttente = null;
			}
		});
	}

	public PanelChat getPanelChat()
	{
		return panelChat;
	}

	/**
	 * Etat complet de la partie envoye par le serveur; il est applique sur le fil de Swing, ou
	 * jouent aussi les deplacements de jetons.
	 */
	public void majInstance(String lecture)
	{
		// Parsing is done on the caller's thread; only appliquer runs on the Swing thread.
		final EchangeJeu echange = EchangeJeu.loadFromText(lecture);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				appliquer(echange);
			}
		});
	}

	void appliquer(EchangeJeu echange)
	{
		// Without a window nothing can be shown yet, so the update is kept; a newer one replaces
		// it.
		if(fenetrePartie == null)
		{
			echangeEnAttente = echange;
			return;
		}
		if(jeu == null)
			jeu = new Jeu("", BigInteger.ONE, "", 4);
		jeu.setEchangeJeu(echange, lobby.idLogin);
		// Before the start: stop the timer, remove any vote overlay, build the setup screen once
		// and refresh it on each update.
		if(!jeu.debutee)
		{
			arreterChrono();
			fermeEcranVote();
			if(configPartie == null)
				chargeEcranConfigPartie();
			configPartie.maj();
			return;
		}
		// The game screen is built on the first update after the start; returning to setup sets
		// ecranJeu to null, so it is rebuilt later.
		if(ecranJeu == null)
			chargeEcranJeu();
		majEcranJeu();
		if(jeu.vote_en_cours)
			chargeEcranVote();
		else
			fermeEcranVote();
		// The timer is stopped during the end, a save or a vote. Otherwise it restarts only when
		// none runs or the turn changed: an update with nb_tours still 5 keeps counting, and a
		// change to 6 starts a full count.
		if(jeu.fin || jeu.sauvegarde || jeu.vote_en_cours)
		{
			arreterChrono();
			ecranJeu.getLabelTemps().setText("--");
		}
		else if(timerTour == null || tourChrono != jeu.nb_tours)
			lancerChrono();
	}

	void chargeEcranConfigPartie()
	{
		// Clearing ecranJeu and the rack layout means the next game start rebuilds both from
		// scratch.
		ecranJeu = null;
		configPartie = new ConfigPartie(this);
		configPartie.getConteneur_chat().add(panelChat);
		plaquetteJetons = new Jeton[LIGNES_PLAQUETTE][COLONNES_PLAQUETTE];
		fenetrePartie.chargePanel(idPartie, configPartie, FenetrePartie.DEFAULT_MODE);
		fenetrePartie.setTitrePartie(idPartie, "# "+idPartie+" Configuration de la partie");
	}

	void chargeEcranJeu()
	{
		configPartie = null;
		// Six slots to match the six player labels; a present player gets the default image at
		// 75x75, and the others stay null.
		Image[] avatars = new Image[6];
		Image defaut = Fonctions.getImage("images/avatars/defaut.gif");
		for(int i=0;i<jeu.nb_joueurs;i++)
		{
			if(jeu.joueurs[i] != null && defaut != null)
				avatars[i] = defaut.getScaledInstance(75, 75, Image.SCALE_SMOOTH);
		}
		Dimension d = fenetrePartie.getDimensionPanel(idPartie);
		// The screen is at least 800x600, whatever the panel size.
		ecranJeu = new ToutEcran(avatars, fenetrePartie.getConteneur(), Math.max(d.width, 800), Math.max(d.height, 600),
				jeu.lignes, jeu.colonnes, LIGNES_PLAQUETTE, COLONNES_PLAQUETTE);
		// Both panels draw from jeu and plaquetteJetons each time they paint, so a repaint is
		// enough after any change.
		panelGrilleJeu = new JPanel()
		{
			@Override
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				dessineGrille(g);
			}
		};
		panelPlaquetteJeu = new JPanel()
		{
			@Override
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				dessinePlaquette(g);
			}
		};
		panelGrilleJeu.setName("jp_grille");
		panelPlaquetteJeu.setName("jp_plaquette");
		panelGrilleJeu.setBackground(couleurGrille);
		panelPlaquetteJeu.setBackground(couleurGrille.darker());
		// One listener on both panels lets a drag start on one and end on the other; mouseReleased
		// converts the point to each panel.
		Glisser glisser = new Glisser();
		panelGrilleJeu.addMouseListener(glisser);
		panelGrilleJeu.addMouseMotionListener(glisser);
		panelPlaquetteJeu.addMouseListener(glisser);
		panelPlaquetteJeu.addMouseMotionListener(glisser);
		ecranJeu.getPanelGrille().add(panelGrilleJeu, BorderLayout.CENTER);
		ecranJeu.getPanelPlaquette().add(panelPlaquetteJeu, BorderLayout.CENTER);
		ecranJeu.getConteneurTchat().add(panelChat);

		ecranJeu.getBoutonValider().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				valider();
			}
		});
		ecranJeu.getBoutonEnregistrer().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The exchange button validates only when at least one rack token is marked;
				// otherwise it explains how to mark tokens.
				int j = jeu.rechercheJoueur(lobby.idLogin);
				if(j != -1 && jeu.joueurs[j].plaquette.liste_echange_jetons.size() > 0)
					valider();
				else
					DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Echanger jetons",
							"Cliquez avec le bouton droit sur les jetons de la plaquette a echanger", DialogPane.NON_MODAL);
			}
		});
		ecranJeu.getBoutonRevoirCoup().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				erreurValidation(jeu.info_erreur_rapport);
			}
		});
		ecranJeu.getBoutonAfficheRegles().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JDialog dialog = new JDialog();
				dialog.setTitle("Règles");
				dialog.add(new Regles(jeu.regles));
				dialog.pack();
				dialog.setLocationRelativeTo(fenetrePartie.getRootPane());
				dialog.setVisible(true);
			}
		});
		ecranJeu.getBoutonOptions().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				lobby.afficheOptions(fenetrePartie.getRootPane());
			}
		});

		// On a rebuild (see changeResolutionJeu) the old drag image panel is removed so only one
		// stays in the layered pane.
		if(dropPanel != null)
			fenetrePartie.getRootPane().getLayeredPane().remove(dropPanel);
		dropPanel = new DropPanel();
		dropPanel.setVisible(false);
		// DRAG_LAYER keeps the dragged token above every other component of the window.
		fenetrePartie.getRootPane().getLayeredPane().add(dropPanel, JLayeredPane.DRAG_LAYER);
		fenetrePartie.chargePanel(idPartie, ecranJeu, FenetrePartie.ALTERNATE_MODE);
		fenetrePartie.setTitrePartie(idPartie, "#"+idPartie+" "+jeu.regles.get("type_jeu")+" - "+jeu.nb_joueurs+" joueurs");
	}

	/**
	 * Plaquette, joueurs, score des mots et statut, depuis jeu.
	 */
	void majEcranJeu()
	{
		// -1 when the local user is not a player, and then the rack is left as it is.
		int moi = jeu.rechercheJoueur(lobby.idLogin);
		if(moi != -1)
			majPlaquette(jeu.joueurs[moi].plaquette.tab_jetons);
		JLabel[] labels = {ecranJeu.getLabelJoueur1(), ecranJeu.getLabelJoueur2(), ecranJeu.getLabelJoueur3(),
				ecranJeu.getLabelJoueur4(), ecranJeu.getLabelJoueur5(), ecranJeu.getLabelJoueur6()};
		for(int i=0;i<labels.length;i++)
		{
			if(i < jeu.nb_joueurs && jeu.joueurs[i] != null)
			{
				labels[i].setText(jeu.joueurs[i].login);
				// The player whose turn it is shows in red, unless the game is over.
				labels[i].setForeground(i == jeu.joueur_tour && !jeu.fin ? Color.RED : Color.BLACK);
			}
			else
				labels[i].setText("");
		}
		// Segments are rebuilt from the current grid before their word sum is shown.
		jeu.construireSegments();
		ecranJeu.getLabelSommeMots().setText("\u2211 Mots : "+jeu.calculeSommeMots(jeu.segments));
		StringBuilder statut = new StringBuilder();
		if(!jeu.fin && jeu.joueurs[jeu.joueur_tour] != null)
		{
			if(jeu.joueurs[jeu.joueur_tour].id_login == lobby.idLogin)
				statut.append("C'est votre tour\n");
			else
				statut.append("Tour de ").append(jeu.joueurs[jeu.joueur_tour].login).append("\n");
		}
		for(int i=0;i<jeu.nb_joueurs;i++)
			if(jeu.joueurs[i] != null)
				statut.append(jeu.joueurs[i].login).append(" : ").append(jeu.joueurs[i].points).append(" points\n");
		// un texte vide cote serveur (null) arrive ecrit "null"
		for(String texte : new String[] {jeu.info, jeu.info_erreur_rapport, jeu.statut})
		{
			if(texte != null && !texte.equals("") && !texte.equals("null"))
				statut.append(texte).append("\n");
		}
		ecranJeu.getTextStatutPartie().setText(statut.toString());
		panelGrilleJeu.repaint();
		panelPlaquetteJeu.repaint();
	}

	/**
	 * Garde la place des jetons encore sur la plaquette et met les nouveaux dans les cases libres.
	 */
	void majPlaquette(ArrayList<Jeton> jetons)
	{
		// First pass: empty the slots whose token is no longer in the rack list.
		for(int i=0;i<LIGNES_PLAQUETTE;i++)
			for(int j=0;j<COLONNES_PLAQUETTE;j++)
				if(plaquetteJetons[i][j] != null && !jetons.contains(plaquetteJetons[i][j]))
					plaquetteJetons[i][j] = null;
		// A token already placed (same id) keeps its slot with the new object; a new one takes the
		// first free slot in row order, e.g. k = 13 gives row 1, column 1. With all 36 slots
		// taken, an extra token gets no slot and is not drawn.
		for(Jeton jeton : jetons)
		{
			boolean present = false;
			for(int i=0;i<LIGNES_PLAQUETTE;i++)
				for(int j=0;j<COLONNES_PLAQUETTE;j++)
					if(plaquetteJetons[i][j] != null && plaquetteJetons[i][j].id == jeton.id)
					{
						plaquetteJetons[i][j] = jeton;
						present = true;
					}
			for(int k=0;k<LIGNES_PLAQUETTE*COLONNES_PLAQUETTE && !present;k++)
			{
				if(plaquetteJetons[k/COLONNES_PLAQUETTE][k%COLONNES_PLAQUETTE] == null)
				{
					plaquetteJetons[k/COLONNES_PLAQUETTE][k%COLONNES_PLAQUETTE] = jeton;
					present = true;
				}
			}
		}
	}

	void dessineGrille(Graphics g)
	{
		int l = ecranJeu.getLargeur_rect(), h = ecranJeu.getHauteur_rect();
		ArrayList joues = jeu.jetonsJoues();
		g.setColor(couleurGrille.brighter());
		for(int i=0;i<jeu.lignes;i++)
			for(int j=0;j<jeu.colonnes;j++)
			{
				Jeton jeton = jeu.grille[i][j];
				// An empty cell gets an outline. Token colour order: placed this turn, then last
				// moves, then normal.
				if(jeton == null)
					g.drawRect(j*l, i*h, l, h);
				else
					dessineJeton(g, jeton, j*l, i*h, l, h, joues.contains(jeton) ? couleurJoue
							: jeu.derniers_coups.contains(jeton) ? couleurDernierCoup : couleurJeton);
				// dessineJeton leaves the colour black, so the outline colour is set again for the
				// next cell.
				g.setColor(couleurGrille.brighter());
			}
	}

	void dessinePlaquette(Graphics g)
	{
		int l = ecranJeu.getLargeur_rect(), h = ecranJeu.getHauteur_rect();
		int moi = jeu.rechercheJoueur(lobby.idLogin);
		for(int i=0;i<LIGNES_PLAQUETTE;i++)
			for(int j=0;j<COLONNES_PLAQUETTE;j++)
			{
				Jeton jeton = plaquetteJetons[i][j];
				g.setColor(couleurGrille.brighter());
				if(jeton == null)
					g.drawRect(j*l, i*h, l, h);
				else
					dessineJeton(g, jeton, j*l, i*h, l, h, moi != -1 &&
							jeu.joueurs[moi].plaquette.liste_echange_jetons.contains(jeton) ? couleurEchange : couleurJeton);
			}
	}

	/**
	 * Un jeton: sa lettre (pour un joker, * et la lettre choisie) et sa valeur.
	 */
	void dessineJeton(Graphics g, Jeton jeton, int x, int y, int l, int h, Color fond)
	{
		g.setColor(fond);
		g.fillRoundRect(x+1, y+1, l-2, h-2, 6, 6);
		g.setColor(Color.BLACK);
		g.drawRoundRect(x+1, y+1, l-2, h-2, 6, 6);
		String lettre = jeton.joker ? "*"+jeu.getValeurJoker(jeton.id, jeu.valeurs_jokers) : jeton.lettre;
		// Letter size is 3/5 of the cell height with a minimum of 8, e.g. h = 40 gives 24 pt.
		g.setFont(new Font("Verdana", Font.BOLD, Math.max(8, h*3/5)));
		FontMetrics fm = g.getFontMetrics();
		// Centred horizontally; the baseline puts the ascent about in the middle, 2 px higher.
		g.drawString(lettre, x+(l-fm.stringWidth(lettre))/2, y+(h+fm.getAscent())/2-2);
		if(!jeton.joker)
		{
			// The value goes in the lower right corner at h/4 (minimum 6); a joker shows no value.
			g.setFont(new Font("Verdana", Font.PLAIN, Math.max(6, h/4)));
			g.drawString(String.valueOf(jeton.valeur), x+l-g.getFontMetrics().stringWidth(""+jeton.valeur)-3, y+h-3);
		}
	}

	BufferedImage imageJeton(Jeton jeton)
	{
		int l = ecranJeu.getLargeur_rect(), h = ecranJeu.getHauteur_rect();
		// ARGB, so the area outside the rounded token stays transparent in the drag image.
		BufferedImage image = new BufferedImage(l, h, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		dessineJeton(g, jeton, 0, 0, l, h, couleurJoue);
		g.dispose();
		return image;
	}

	/**
	 * Glisser-deposer d'un jeton entre plaquette et grille; clic droit sur la plaquette: jeton a
	 * echanger; double clic sur un joker: sa lettre.
	 */
	class Glisser extends MouseAdapter
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			// No interaction before the game has started.
			if(jeu == null || !jeu.debutee)
				return;
			boolean plaquette = e.getComponent() == panelPlaquetteJeu;
			// Pixels become a cell by integer division, e.g. y = 85 with cells 40 high gives row
			// 2.
			int l = e.getY()/ecranJeu.getHauteur_rect(), c = e.getX()/ecranJeu.getLargeur_rect();
			Jeton jeton = getJeton(plaquette, l, c);
			if(jeton == null)
				return;
			if(SwingUtilities.isRightMouseButton(e))
			{
				int moi = jeu.rechercheJoueur(lobby.idLogin);
				if(plaquette && moi != -1)
				{
					ArrayList<Jeton> echange = jeu.joueurs[moi].plaquette.liste_echange_jetons;
					// Toggles the mark: remove returns false when the token was not marked, and
					// then it is added.
					if(!echange.remove(jeton))
						echange.add(jeton);
					panelPlaquetteJeu.repaint();
				}
				return;
			}
			// A double click on a joker asks for its letter and starts no drag.
			if(e.getClickCount() == 2 && jeton.joker)
			{
				choisirLettreJoker(jeton);
				return;
			}
			jetonDeplace = jeton;
			sourcePlaquette = plaquette;
			ligneSource = l;
			colonneSource = c;
			dropPanel.setImage(imageJeton(jeton));
			// Placed before it is shown, so the image appears under the pointer and not at its old
			// place.
			placeDropPanel(e);
			dropPanel.setVisible(true);
		}

		@Override
		public void mouseDragged(MouseEvent e)
		{
			if(jetonDeplace != null)
				placeDropPanel(e);
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			if(jetonDeplace == null)
				return;
			dropPanel.setVisible(false);
			// The board is tested first. A release outside both panels drops nothing, and the
			// token stays where it was.
			Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), panelGrilleJeu);
			if(panelGrilleJeu.contains(p))
				deposer(false, p.y/ecranJeu.getHauteur_rect(), p.x/ecranJeu.getLargeur_rect());
			else
			{
				p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), panelPlaquetteJeu);
				if(panelPlaquetteJeu.contains(p))
					deposer(true, p.y/ecranJeu.getHauteur_rect(), p.x/ecranJeu.getLargeur_rect());
			}
			jetonDeplace = null;
		}

		void placeDropPanel(MouseEvent e)
		{
			Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), fenetrePartie.getRootPane().getLayeredPane());
			// Centres the drag image on the pointer in layered-pane coordinates.
			dropPanel.setLocation(p.x-dropPanel.getWidth()/2, p.y-dropPanel.getHeight()/2);
		}
	}

	Jeton getJeton(boolean plaquette, int l, int c)
	{
		// Only upper bounds are checked; the cell numbers come from points inside the panel.
		if(plaquette)
			return l < LIGNES_PLAQUETTE && c < COLONNES_PLAQUETTE ? plaquetteJetons[l][c] : null;
		return l < jeu.lignes && c < jeu.colonnes ? jeu.grille[l][c] : null;
	}

	/**
	 * Depose jetonDeplace sur la case (l,c) de la plaquette ou de la grille.
	 */
	void deposer(boolean versPlaquette, int l, int c)
	{
		// retour is "" on success. Cases: rack to board calls poserJeton and frees the rack slot
		// only on success; board to another board cell calls echangerGrille; rack to rack swaps
		// the two slots (an empty target just moves it); board to a free rack slot calls
		// retirerJeton. Any other target does nothing.
		String retour = "";
		if(!versPlaquette)
		{
			if(sourcePlaquette)
			{
				retour = jeu.poserJeton(lobby.idLogin, jetonDeplace.id, l, c);
				if(retour.equals(""))
					plaquetteJetons[ligneSource][colonneSource] = null;
			}
			else if(l != ligneSource || c != colonneSource)
				retour = jeu.echangerGrille(lobby.idLogin, ligneSource, colonneSource, l, c);
		}
		else if(l < LIGNES_PLAQUETTE && c < COLONNES_PLAQUETTE)
		{
			if(sourcePlaquette)
			{
				plaquetteJetons[ligneSource][colonneSource] = plaquetteJetons[l][c];
				plaquetteJetons[l][c] = jetonDeplace;
			}
			else if(plaquetteJetons[l][c] == null)
			{
				retour = jeu.retirerJeton(lobby.idLogin, ligneSource, colonneSource);
				if(retour.equals(""))
					plaquetteJetons[l][c] = jetonDeplace;
			}
		}
		if(!retour.equals(""))
			DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur", lobby.traduction.decode(retour), DialogPane.NON_MODAL);
		// Refreshed in every case, so a refused move is shown back in its old place.
		majEcranJeu();
	}

	void choisirLettreJoker(Jeton joker)
	{
		String lettre = JOptionPane.showInputDialog(fenetrePartie.getRootPane(),
				lobby.traduction.getTraduction(Traduction.jokerHintMessage));
		// Exactly one letter after trimming is accepted, upper-cased: " e " gives "E"; anything
		// else is ignored.
		if(lettre != null && lettre.trim().length() == 1 && Character.isLetter(lettre.trim().charAt(0)))
		{
			jeu.setValeurJoker(joker.id, lettre.trim().toUpperCase());
			majEcranJeu();
		}
	}

	/**
	 * Envoie la grille, la plaquette, les jokers et les jetons a echanger du joueur dont c'est le
	 * tour; appele par le bouton Valider, le bouton d'echange et a la fin du chrono.
	 */
	void valider()
	{
		// Nothing is sent unless the game is running and it is the local user's turn, so a timer
		// ending on another player's turn sends nothing.
		if(jeu == null || !jeu.debutee || jeu.fin || jeu.joueurs[jeu.joueur_tour].id_login != lobby.idLogin)
			return;
		int t = jeu.joueur_tour;
		// The whole board and the current player's rack, jokers and exchange list are sent, not
		// only the move.
		ValideJeu valideJeu = new ValideJeu(jeu.grille, jeu.id, jeu.nb_tours, t, jeu.joueurs[t].plaquette.tab_jetons,
				jeu.joueurs[t].joker, jeu.valeurs_jokers, jeu.contrainte_joker, jeu.joueurs[t].plaquette.liste_echange_jetons,
				jeu.deux_jokers, jeu.ne_plus_calculer_contrainte);
		lobby.connexion.envoiCommande(ConstantesGlobal.validation(idPartie, valideJeu.createText()), false);
	}

	/**
	 * Compte a rebours du tour (regle "temps", en secondes); a zero le joueur du tour valide.
	 */
	void lancerChrono()
	{
		arreterChrono();
		tourChrono = jeu.nb_tours;
		try
		{
			// The "temps" rule is in seconds; a missing or unreadable value gives 60.
			tempsRestant = Integer.parseInt(jeu.regles.get("temps"));
		}
		catch(Exception e)
		{
			tempsRestant = 60;
		}
		timerTour = new Timer(1000, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(ecranJeu == null)
					return;
				ecranJeu.getLabelTemps().setForeground(tempsRestant <= 10 ? Color.RED : Color.BLACK);
				ecranJeu.getLabelTemps().setText(String.valueOf(tempsRestant));
				// The label shows the value before it is decreased. With temps = 3, ticks show 3,
				// 2, 1, 0, and validation happens on the 0 tick, about 4 s after the start; it
				// turns red from 10 down.
				if(tempsRestant-- <= 0)
				{
					arreterChrono();
					ecranJeu.getLabelTemps().setText("--");
					valider();
				}
			}
		});
		timerTour.start();
	}

	void arreterChrono()
	{
		if(timerTour != null)
			timerTour.stop();
		// Set to null so appliquer sees that no timer runs.
		timerTour = null;
	}

	void chargeEcranVote()
	{
		if(votePartie == null)
		{
			votePartie = new VotePartie(this);
			votePartie.setVisible(afficheFenetres);
			// The vote overlay sits in POPUP_LAYER, centred in the root pane.
			fenetrePartie.getRootPane().getLayeredPane().add(votePartie, JLayeredPane.POPUP_LAYER);
			votePartie.setLocation((fenetrePartie.getRootPane().getWidth()-votePartie.getWidth())/2,
					(fenetrePartie.getRootPane().getHeight()-votePartie.getHeight())/2);
		}
		votePartie.maj();
	}

	void fermeEcranVote()
	{
		if(votePartie != null)
		{
			fenetrePartie.getRootPane().getLayeredPane().remove(votePartie);
			votePartie = null;
			// The repaint clears the area the removed overlay covered.
			fenetrePartie.getRootPane().repaint();
		}
	}

	public void ouvrirPartie()
	{
		fenetrePartie.ouvrirPartie(idPartie);
	}

	public void fermerPartie()
	{
		// Only the timer and the overlay are handled on the Swing thread; closing the chat,
		// leaving the server game and removing it from lobby.parties run on the caller's thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				arreterChrono();
				fermeEcranVote();
			}
		});
		panelChat.fermer();
		configPartie = null;
		if(fenetrePartie != null)
			fenetrePartie.fermerPartie(idPartie);
		lobby.connexion.envoiCommande(ConstantesGlobal.deconnexionPartie(idPartie), false);
		lobby.parties.remove(idPartie);
	}

	/**
	 * Showing a move is not used by this game and does nothing.
	 */
	public void montrerCoup(String lecture)
	{
	}

	public void messageErreur(final String message)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				DialogPane.showMessageDialog(fenetrePartie == null ? null : fenetrePartie.getRootPane(), "Erreur", message, DialogPane.NON_MODAL);
			}
		});
	}

	public void erreurValidation(final String message)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Rapport erreur", message, DialogPane.NON_MODAL);
			}
		});
	}

	public void setAfficheLayeredPane(boolean b)
	{
		// Kept so that a vote overlay created later takes the same visibility.
		afficheFenetres = b;
		if(votePartie != null)
			votePartie.setVisible(b);
	}

	public void changeResolutionJeu()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if(ecranJeu != null)
				{
					// The game screen is rebuilt to fit the new size, only when one exists, then
					// filled from jeu.
					chargeEcranJeu();
					majEcranJeu();
				}
			}
		});
	}

	public void dropActionChanged(boolean draganddroptoolmode, boolean firstfit)
	{
	}

	public void reconnectePartie()
	{
		// Sends the same join request as the constructor.
		lobby.connexion.envoiCommande(ConstantesGlobal.connexionPartie(idPartie), false);
	}
}
