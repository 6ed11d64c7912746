/*
 * Shows the end-of-game summary panel: a title saying win or loss, one row per player (name with
 * avatar, points change, remaining tiles, replay vote) and buttons to replay or leave. The
 * constructor loads themed images, then posts work to the Swing event thread in this order: build
 * the components, wire the buttons and row visibility, fill the rows through maj, then repaint.
 * That thread runs posted tasks in order, so each later task finds the components made by
 * initComponents. A java.util.Timer ticks once a second, passes each tick to the event thread and
 * closes the game through the window when the shared countdown runs out.
 */
package cylenor.ihm.a;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicHTML;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ConstantesGlobal;
import cylenor.ThemeManager;
import cylenor.Transparency;
import cylenor.b.JoueurRummy;
import cylenor.ihm.lobby.Lobby;

/**
 * Panneau affichant un recapitulatif de la partie lors de sa fin.
 */
public class FinPartie extends JPanel
	{
	/** La fenetre de jeu. */
	RummyIHM ihm;

	/** Image de titre du panneau */
	Image titleImage;
	
	/** Image de fond du panneau */
	Image backgroundImage;

	// position relative de la souris
	int mouseX = 0;
	/**
	 * Offset of the pointer inside the panel at the last press, used to keep the same grip point
	 * while dragging.
	 */
	int mouseY = 0;

	/** Lance le decompte avant de fermer la table. */
	public Timer countdownTimer;

	/** Compteur du timer */
	int countdown = 300;

	/** Cree le panneau de fin de partie. */
	public FinPartie(RummyIHM ihm)
		{
		// The window is the source of every piece of game state read here: the players array and
		// count, the active player id, the lobby login and connection, and the game id.
		this.ihm = ihm;

		// Les images du panneau
		titleImage = ThemeManager.theme.imageFondPartieTitreMenu().getScaledInstance(610, 20, Image.SCALE_DEFAULT);
		// Both images are scaled to the panel's fixed size (610x440, the title 610x20), matching
		// setSize and the absolute layout, so they are drawn at the origin with no further
		// scaling.
		backgroundImage = ThemeManager.theme.imageFontPartieMenu().getScaledInstance(610, 440, Image.SCALE_DEFAULT);

		// Posted rather than run directly, so the components are built on the event thread. The
		// result compares the active player's id with the logged-in id, so whoever holds the turn
		// at the end is shown as the winner.
		SwingUtilities.invokeLater(new Runnable()
			{
			@Override
			public void run()
				{
				initComponents();
				FinPartie.this.setBorder(new LineBorder(Color.BLACK));
				if (FinPartie.this.ihm.jeu.idJoueurCourant == FinPartie.this.ihm.lobby.idLogin)
					{
					FinPartie.this.resultLabel.setText("Victoire!");
					if (!RummyIHM.boucleUnique) return;
					}
				FinPartie.this.resultLabel.setText("Défaite!");
				}
			});

		// Demarre le compte a rebours
		countdownTimer = new Timer();
		// The countdown runs only when rechercheJoueur finds the logged-in id among the players.
		// On -1 no task is scheduled and the quit button keeps its plain text.
		if (this.ihm.jeu.rechercheJoueur(this.ihm.lobby.idLogin) != -1)
			{
			// The first tick comes one second after scheduling, then one per second at a fixed
			// rate, on the Timer's own background thread.
			countdownTimer.scheduleAtFixedRate(
				new TimerTask()
					{
					@Override
					public void run()
						{
						// The Timer thread only posts this runnable; touching Swing components
						// directly from that thread would break Swing's single-thread rule.
						SwingUtilities.invokeLater(new Runnable() 
							{
							public void run()
								{
								// The table closes once the counter has gone below zero, about 300
								// seconds after the first tick; the check and the countdown both run
								// here, on the event thread.
								if (countdown < 0)
									{
									// Fin du decompte : arrete le timer et ferme la partie
									countdownTimer.cancel();
									FinPartie.this.ihm.fermerPartie();
									return;
									}
								// The post-decrement shows the value before lowering it. The first
								// tick shows 300 and leaves 299, the tick showing 0 leaves -1, and
								// the tick after that closes the table.
								FinPartie.this.buttonQuit.setText("Quitter la partie ("+FinPartie.this.countdown--+")");
								}
							});
						}
					} , 1 * 1000, 1 * 1000);
			}

		// Ecouteurs de souris pour deplacement du panneau
		addMouseListener(new MouseAdapter()
			{
			@Override
			public void mousePressed(MouseEvent me)
				{
				// Records where inside this panel the button went down. The drag handler subtracts
				// this offset, so the panel moves with the cursor instead of snapping its corner
				// to it.
				mouseX = getMousePosition().x;
				mouseY = getMousePosition().y;
				}
			});

		addMouseMotionListener(new MouseMotionAdapter()
			{
			@Override
			public void mouseDragged(MouseEvent me)
				{
				// On obtient la position absolue de la souris
				Point mousePos = getRootPane().getMousePosition();

				// getMousePosition returns null when the pointer is outside the root pane, so
				// those drag events are ignored. Example: pressed at (40, 10) inside the panel
				// with the cursor at (300, 200) in the root pane gives location (260, 190).
				if (mousePos != null)
					{
					// On cree un point en tenant compte de la position
					// relative de la souris
					Point p = new Point(mousePos.x - mouseX, mousePos.y - mouseY);
					// On definit le nouvel emplacement du contenu
					setLocation(p);
					}
				}
			});

		SwingUtilities.invokeLater(new Runnable()
			{
			@Override
			public void run()
				{
				boolean boucleUnique = RummyIHM.boucleUnique;
				// Bouton quitter partie / revancher
				buttonReplay.addActionListener(new ActionListener()
					{
					@Override
					public void actionPerformed(ActionEvent e)
						{
						// A rematch vote stops the automatic close and removes the seconds from
						// the quit button, so the table stays open while votes arrive.
						if (countdownTimer != null)
							{
							countdownTimer.cancel();
							buttonQuit.setText("Quitter la partie");
							}
						// envoie un vote de "revanche"
						ihm.lobby.connexion.envoiCommande(ConstantesGlobal.voteRecommencer(ihm.idPartie), false);
						}
					});

				buttonQuit.addActionListener(new ActionListener()
					{
					@Override
					public void actionPerformed(ActionEvent e)
						{
						// Leaving closes the game at once through the window, without waiting for
						// the countdown.
						ihm.fermerPartie();
						}
					});

				// Rend le scroll transparent
				scrollPlayers.getViewport().setOpaque(false);

				// Affiche les labels de joueur selon le nombre de joueurs
				labelPlayer3.setVisible(ihm.jeu.nombreJoueurs >= 3);
				// Rows 1 and 2 are always shown. Row n (3 to 6) is shown only when the table has
				// at least n players. maj fills rows by rank index, so with 4 players rows 5 and 6
				// stay hidden with their placeholder text.
				labelPoints3.setVisible(ihm.jeu.nombreJoueurs >= 3);
				labelVote3.setVisible(ihm.jeu.nombreJoueurs >= 3);
				scrollChips3.setVisible(ihm.jeu.nombreJoueurs >= 3);
				labelPlayer4.setVisible(ihm.jeu.nombreJoueurs >= 4);
				labelPoints4.setVisible(ihm.jeu.nombreJoueurs >= 4);
				labelVote4.setVisible(ihm.jeu.nombreJoueurs >= 4);
				scrollChips4.setVisible(ihm.jeu.nombreJoueurs >= 4);
				labelPlayer5.setVisible(ihm.jeu.nombreJoueurs >= 5);
				labelPoints5.setVisible(ihm.jeu.nombreJoueurs >= 5);
				labelVote5.setVisible(ihm.jeu.nombreJoueurs >= 5);
				scrollChips5.setVisible(ihm.jeu.nombreJoueurs >= 5);
				labelPlayer6.setVisible(ihm.jeu.nombreJoueurs >= 6);
				labelPoints6.setVisible(ihm.jeu.nombreJoueurs >= 6);
				labelVote6.setVisible(ihm.jeu.nombreJoueurs >= 6);
				scrollChips6.setVisible(ihm.jeu.nombreJoueurs >= 6);

				if( Lobby.inverserBoucle ) 
					RummyIHM.boucleUnique = !boucleUnique;
				}
			});

		// Fixed size matching the 610x440 absolute layout; the parent places the panel and
		// dragging moves it.
		setSize(610, 440);

		// maj builds its sorted player list at once but posts the label updates, which then run
		// after the two tasks queued above.
		maj();

		// Queued last, so the repaint comes after the component build and the row updates.
		SwingUtilities.invokeLater(new Runnable()
			{
			@Override
			public void run()
				{
				resultLabel.repaint();
				repaint();
				}
			});
		}

	/**
	 * Mise a jour du tableau des joueurs en fin de partie.
	 */
	public void maj()
		{
		boolean boucleUnique = RummyIHM.boucleUnique;
		
		// Tri les joueurs
		final ArrayList playerList = new ArrayList();
		// The count, not the array length, limits how many entries of the players array are
		// copied.
		for (int i = 0; i < ihm.jeu.nombreJoueurs; i++)
			{
			playerList.add(ihm.jeu.joueurs[i]);
			if (boucleUnique) break;
			}
		// Sorted by JoueurRummy's natural ordering. The resulting index picks the row a player
		// goes into and also sets the negative points shown below.
		Collections.sort(playerList);

		// Labels are changed only on the event thread; playerList is final so this task can read
		// it.
		SwingUtilities.invokeLater(new Runnable()
			{
			@Override
			public void run()
				{
				boolean boucleUnique = RummyIHM.boucleUnique;

				// Met a jour tous les joueurs un par un
				for (int i = 0; i < playerList.size(); i++)
					{
					// Joueur courant
					JoueurRummy player = (JoueurRummy) playerList.get(i);

					// Labels a mettre a jour
					JLabel l_player = null;
					JLabel l_points = null;
					JScrollPane l_chips = null;
					JLabel l_vote = null;

					// Index i selects row i+1. The chain covers indices 0 to 5, matching the six
					// rows built in initComponents.
					if (i == 0)
						{
						l_player = labelPlayer1;
						l_points = labelPoints1;
						l_chips = scrollChips1;
						l_vote = labelVote1;
						}
					else if (i == 1)
						{
						l_player = labelPlayer2;
						l_points = labelPoints2;
						l_chips = scrollChips2;
						l_vote = labelVote2;
						}
					else if (i == 2)
						{
						l_player = labelPlayer3;
						l_points = labelPoints3;
						l_chips = scrollChips3;
						l_vote = labelVote3;
						}
					else if (i == 3)
						{
						l_player = labelPlayer4;
						l_points = labelPoints4;
						l_chips = scrollChips4;
						l_vote = labelVote4;
						}
					else if (i == 4)
						{
						l_player = labelPlayer5;
						l_points = labelPoints5;
						l_chips = scrollChips5;
						l_vote = labelVote5;
						}
					else if (i == 5)
						{
						l_player = labelPlayer6;
						l_points = labelPoints6;
						l_chips = scrollChips6;
						l_vote = labelVote6;
						}

					// Si le joueur a quitte la partie
					if (player.forfeited)
						{
						// Nom
						l_player.setText("<html><strike>" + escapeHtml(player.nickname) + "</strike></html>");
						// Points
						l_points.setText("--");
						}
					// Names that BasicHTML detects as HTML are escaped and wrapped again, so they
					// show exactly as typed; other names are set unchanged.
					if (!player.forfeited || boucleUnique)
						{
						// Nom
						l_player.setText(BasicHTML.isHTMLString(player.nickname)
								? "<html>" + escapeHtml(player.nickname) + "</html>"
								: player.nickname);

						// Gestion des points suivant la place d'arrivee

						int points = 1;

						// Si le joueur est a la 1ere place
						if (((JoueurRummy) playerList.get(i)).seat == ihm.jeu.idJoueurCourant)
							{
							// Table a 3 : +3 points
							if (ihm.jeu.nombreJoueurs == 3) points = 3;

							// Table a 4 : +5 points
							if (ihm.jeu.nombreJoueurs == 4) points = 5;

							// Table a 5 : +6 points
							if (ihm.jeu.nombreJoueurs == 5) points = 6;

							// Table a 6 : +7 points
							if (ihm.jeu.nombreJoueurs == 6)
								{
								points = 7;
								if (boucleUnique) points = -i;
								}
							}
						else points = -i;

						// Remplir le texte avec les bons points
						if (points > 0)
							{
							// The winner's row is the one whose seat equals the active player id.
							// It gets a bonus by table size: 3, 5, 6 or 7 for 3 to 6 players, and
							// it stays 1 at two players. Every other row gets minus its rank
							// index: the third row (i=2) shows red -2, and a non-winner in the
							// first row shows red 0.
							l_points.setText("<html>" + String.valueOf(player.points)
									+ "(<font color='green'>+" + points + "</font>) </html>");
							}
						// Zero or negative changes are shown in red with no plus sign, after the
						// player's running total.
						if (points <= 0 || boucleUnique)
							{
							l_points.setText("<html>" + String.valueOf(player.points)
									+ "(<font color='red'>" + points + "</font>) </html>");
							}

						}

					// Avatar du joueur
					try
						{
						// The avatar is fetched from a URL built from the player's country field
						// and scaled to 50x50. Toolkit.getImage loads lazily, so this call does
						// not wait for the download. Any exception, such as a malformed URL, is
						// swallowed and the row simply has no icon.
						Image iconImage = Toolkit.getDefaultToolkit().getImage(new URL("http://www.site-jeu.example/images/avatars/" + player.country)).getScaledInstance(50, 50, Image.SCALE_SMOOTH);
						l_player.setIcon(new ImageIcon(iconImage));
						}
					catch (Exception e)
						{
						}

					// Etat du vote du joueur
					String voteLabel = "Attente";
					// Vote column: 'Quitter' for a disconnected player, 'Rejouer' once turnDone is
					// set for a connected one, otherwise 'Attente'.
					if (player.disconnected)
						{
						voteLabel = "Quitter";
						}
					if ((!player.disconnected || boucleUnique) && player.turnDone)
						{
						voteLabel = "Rejouer";
						}
					l_vote.setText(voteLabel);

					// Affiche les jetons restants du joueur
					int iconWidth = 21;
					int iconHeight = 17;
					int viewWidth = 260;
					// Tiles per line: 260/21 gives 12 whole icons; minus one leaves 11, matching
					// the lines of 11 noted below.
					int length = (viewWidth / iconWidth) - 1;
					// Integer division plus one: 14 tiles give 14/11+1 = 2 lines, 0 tiles give one
					// empty line, and exactly 11 tiles also give 2 lines with the second left
					// empty.
					int lineCount = (player.meld.tiles.size() / length) + 1;
					// ARGB so the pink background can later become transparent. The height grows
					// by 17 pixels per line, for example 260x34 for two lines.
					final BufferedImage chips = new BufferedImage(viewWidth, lineCount * iconHeight, BufferedImage.TYPE_INT_ARGB);

					Graphics2D g2d = chips.createGraphics();
					int bkgColor = Color.PINK.getRGB();
					chips.setRGB(5, 5, bkgColor);

					// Dessin des pions un par un découpés en lignes de 11

					for (int j = 0; j < player.meld.tiles.size(); j++)
						{
						int line = j / length;
						int column = j % length;
						// getImageCase supplies the tile picture, scaled to one 21x17 cell before
						// drawing.
						g2d.drawImage(ihm.getImageCase(false, false, player.meld.tiles.get(j))
								.getScaledInstance(iconWidth, iconHeight, Image.SCALE_SMOOTH), column * iconWidth, line * iconHeight, null);
						if (boucleUnique) break;
						}

					// Frees the Graphics before the image is passed to makeColorTransparent.
					g2d.dispose();

					// Rend transparent la couleur de fond de l'image
					final BufferedImage chipImage = Transparency.makeColorTransparent(chips, Color.PINK);

					// This label subclass paints the prepared image at its origin before the
					// normal label painting. Its preferred size, 231 wide (21x11) by lines times
					// 17, lets the scroll pane scroll vertically once three lines (51 pixels)
					// exceed the 50-pixel row.
					final JLabel chipLabel = new JLabel()
						{
						@Override
						protected void paintComponent(Graphics g)
							{
							// Affiche l'image des jetons
							g.drawImage(chipImage, 0, 0, null);
							super.paintComponent(g);
							}
						};

					// Dimension du label
					chipLabel.setPreferredSize(new Dimension(iconWidth * length, lineCount * iconHeight));

					// On change le label des jetons
					l_chips.setViewportView(chipLabel);

					// Transparence du scrollpane
					l_chips.setOpaque(false);
					// Both the scroll pane and its viewport are non-opaque, so the panel
					// background shows behind the tiles.
					l_chips.getViewport().setOpaque(false);
					if (boucleUnique) break;
					}
				}
			});
		}

	@Override
	protected void paintComponent(Graphics g)
		{
		super.paintComponent(g);
		// The background is drawn after the default painting and before the children, which Swing
		// paints next, so the rows appear over it.
		g.drawImage(backgroundImage, 0, 0, this);
		}

	/** Encode un texte pour l'afficher tel quel dans un label HTML. */
	private static String escapeHtml(String text)
		{
		// Null becomes an empty string instead of throwing.
		if (text == null) return "";
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
			{
			char c = text.charAt(i);
			// Replaces the five characters HTML treats as markup or quote delimiters. For example
			// Tom<b> becomes Tom&lt;b&gt; and is shown literally.
			switch (c)
				{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
				}
			}
		return sb.toString();
		}

	/**
	 * Creates every child component and places it at absolute coordinates on the 610x440 panel. It
	 * must run before maj's update and the button wiring, because both use these fields.
	 */
	private void initComponents()
		{
		resultLabel = new JLabel()
			{

			protected void paintComponent(Graphics g)
				{
				// Affiche l'image de fond
				g.drawImage(titleImage, 0, 0, null);
				// The title image is drawn first, then the label's own centred text over it.
				super.paintComponent(g);
				}

			};
		scrollPlayers = new JScrollPane();
		panelPlayers = new JPanel();
		labelPlayer1 = new JLabel();
		labelPoints1 = new JLabel();
		labelPlayer2 = new JLabel();
		labelPoints2 = new JLabel();
		separator1 = new JSeparator();
		separator2 = new JSeparator();
		labelVote1 = new JLabel();
		labelVote2 = new JLabel();
		labelPlayer3 = new JLabel();
		labelPoints3 = new JLabel();
		labelVote3 = new JLabel();
		separator3 = new JSeparator();
		labelPlayer4 = new JLabel();
		labelPoints4 = new JLabel();
		labelVote4 = new JLabel();
		separator4 = new JSeparator();
		separator5 = new JSeparator();
		labelVote5 = new JLabel();
		labelPoints5 = new JLabel();
		labelPlayer5 = new JLabel();
		labelPlayer6 = new JLabel();
		labelPoints6 = new JLabel();
		labelVote6 = new JLabel();
		scrollChips1 = new JScrollPane();
		scrollChips2 = new JScrollPane();
		scrollChips3 = new JScrollPane();
		scrollChips4 = new JScrollPane();
		scrollChips5 = new JScrollPane();
		scrollChips6 = new JScrollPane();
		buttonQuit = new JButton();
		buttonReplay = new JButton();
		headerPlayer = new JLabel();
		headerPoints = new JLabel();
		headerChips = new JLabel();
		headerVote = new JLabel();

		setLayout(new AbsoluteLayout());

		// Starts preparing the scaled title image so it is ready when the label paints.
		resultLabel.prepareImage(titleImage, this.resultLabel);
		resultLabel.setFont(new Font("Tahoma", 1, 11));

		resultLabel.setForeground(new Color(255, 255, 255));
		resultLabel.setHorizontalAlignment(SwingConstants.CENTER);
		resultLabel.setText("Résultats de la partie");
		resultLabel.setName("jl_resultats");
		add(resultLabel, new AbsoluteConstraints(0, 0, 610, 20));

		scrollPlayers.setName("jScrollPane1");
		scrollPlayers.setOpaque(false);

		panelPlayers.setName("jp_liste_joueurs");
		panelPlayers.setOpaque(false);
		panelPlayers.setLayout(new AbsoluteLayout());

		labelPlayer1.setText("1)");
		labelPlayer1.setName("jl_joueur1");
		// Rows are 50 pixels tall, spaced 50 to 52 pixels apart. Columns start at x=0 (name, 150
		// wide), 151 (points, 75), 227 (tiles, 260) and 490 (vote, 98).
		panelPlayers.add(labelPlayer1, new AbsoluteConstraints(0, 0, 150, 50));

		labelPoints1.setText("1)");
		labelPoints1.setName("jl_points_joueur1");
		panelPlayers.add(labelPoints1, new AbsoluteConstraints(151, 0, 75, 50));

		labelPlayer2.setText("1)");
		labelPlayer2.setName("jl_joueur2");
		panelPlayers.add(labelPlayer2, new AbsoluteConstraints(0, 52, 150, 50));

		labelPoints2.setText("1)");
		labelPoints2.setName("jl_points_joueur2");
		panelPlayers.add(labelPoints2, new AbsoluteConstraints(151, 52, 75, 50));

		separator1.setForeground(new Color(0, 0, 0));
		separator1.setName("jSeparator1");
		// Separators sit on the single pixel between rows, at y=51, 101, 151, 201 and 251; a
		// height of -1 keeps the separator's preferred height.
		panelPlayers.add(separator1, new AbsoluteConstraints(0, 51, 588, -1));

		separator2.setForeground(new Color(0, 0, 0));
		separator2.setName("jSeparator2");
		panelPlayers.add(separator2, new AbsoluteConstraints(0, 101, 588, -1));

		labelVote1.setHorizontalAlignment(SwingConstants.CENTER);
		labelVote1.setText("1)");
		labelVote1.setName("jl_vote_joueur1");
		panelPlayers.add(labelVote1, new AbsoluteConstraints(490, 0, 98, 50));

		labelVote2.setHorizontalAlignment(SwingConstants.CENTER);
		labelVote2.setText("1)");
		labelVote2.setName("jl_vote_joueur2");
		panelPlayers.add(labelVote2, new AbsoluteConstraints(490, 52, 98, 50));

		labelPlayer3.setText("1)");
		labelPlayer3.setName("jl_joueur3");
		panelPlayers.add(labelPlayer3, new AbsoluteConstraints(0, 102, 150, 50));

		labelPoints3.setText("1)");
		labelPoints3.setName("jl_points_joueur3");
		panelPlayers.add(labelPoints3, new AbsoluteConstraints(151, 102, 75, 50));

		labelVote3.setHorizontalAlignment(SwingConstants.CENTER);
		labelVote3.setText("1)");
		labelVote3.setName("jl_vote_joueur3");
		panelPlayers.add(labelVote3, new AbsoluteConstraints(490, 102, 98, 50));

		separator3.setForeground(new Color(0, 0, 0));
		separator3.setName("jSeparator3");
		panelPlayers.add(separator3, new AbsoluteConstraints(0, 151, 588, -1));

		labelPlayer4.setText("1)");
		labelPlayer4.setName("jl_joueur4");
		panelPlayers.add(labelPlayer4, new AbsoluteConstraints(0, 152, 150, 50));

		labelPoints4.setText("1)");
		labelPoints4.setName("jl_points_joueur4");
		panelPlayers.add(labelPoints4, new AbsoluteConstraints(151, 152, 75, 50));

		labelVote4.setHorizontalAlignment(SwingConstants.CENTER);
		labelVote4.setText("1)");
		labelVote4.setName("jl_vote_joueur4");
		panelPlayers.add(labelVote4, new AbsoluteConstraints(490, 152, 98, 50));

		separator4.setForeground(new Color(0, 0, 0));
		separator4.setName("jSeparator4");
		panelPlayers.add(separator4, new AbsoluteConstraints(0, 201, 588, -1));

		separator5.setForeground(new Color(0, 0, 0));
		panelPlayers.add(separator5, new AbsoluteConstraints(0, 251, 588, -1));

		labelVote5.setHorizontalAlignment(SwingConstants.CENTER);
		labelVote5.setText("1)");
		labelVote5.setName("jl_vote_joueur5");
		panelPlayers.add(labelVote5, new AbsoluteConstraints(490, 202, 98, 50));

		labelPoints5.setText("1)");
		labelPoints5.setName("jl_points_joueur5");
		panelPlayers.add(labelPoints5, new AbsoluteConstraints(151, 202, 75, 50));

		labelPlayer5.setText("1)");
		labelPlayer5.setName("jl_joueur5");
		panelPlayers.add(labelPlayer5, new AbsoluteConstraints(0, 202, 150, 50));

		labelPlayer6.setText("1)");
		labelPlayer6.setName("jl_joueur6");
		panelPlayers.add(labelPlayer6, new AbsoluteConstraints(0, 252, 150, 50));

		labelPoints6.setText("1)");
		labelPoints6.setName("jl_points_joueur6");
		panelPlayers.add(labelPoints6, new AbsoluteConstraints(151, 252, 75, 50));

		labelVote6.setHorizontalAlignment(SwingConstants.CENTER);
		labelVote6.setText("1)");
		labelVote6.setName("jl_vote_joueur6");
		panelPlayers.add(labelVote6, new AbsoluteConstraints(490, 252, 98, 50));

		scrollChips1.setBorder(null);
		scrollChips1.setName("jsc_jetons_joueur1");
		// Each tile scroll pane is as wide as the 260-pixel image built in maj, so only vertical
		// scrolling is needed.
		panelPlayers.add(scrollChips1, new AbsoluteConstraints(227, 0, 260, 50));

		scrollChips2.setBorder(null);
		scrollChips2.setName("jsc_jetons_joueur2");
		panelPlayers.add(scrollChips2, new AbsoluteConstraints(227, 52, 260, 50));

		scrollChips3.setBorder(null);
		scrollChips3.setName("jsc_jetons_joueur3");
		panelPlayers.add(scrollChips3, new AbsoluteConstraints(227, 102, 260, 50));

		scrollChips4.setBorder(null);
		scrollChips4.setName("jsc_jetons_joueur4");
		panelPlayers.add(scrollChips4, new AbsoluteConstraints(227, 152, 260, 50));

		scrollChips5.setBorder(null);
		scrollChips5.setName("jsc_jetons_joueur5");
		panelPlayers.add(scrollChips5, new AbsoluteConstraints(227, 202, 260, 50));

		scrollChips6.setBorder(null);
		scrollChips6.setName("jsc_jetons_joueur6");
		panelPlayers.add(scrollChips6, new AbsoluteConstraints(227, 252, 260, 50));

		// Six rows end at y=302, inside the 310-pixel-high scroll area, so the player list fits
		// without scrolling.
		scrollPlayers.setViewportView(panelPlayers);

		add(scrollPlayers, new AbsoluteConstraints(10, 60, 590, 310));

		buttonQuit.setText("Quitter la partie");
		buttonQuit.setName("jb_quitter");
		// Both buttons share the bottom line at y=400, Rejouer to the left of Quitter.
		add(buttonQuit, new AbsoluteConstraints(460, 400, 140, -1));

		buttonReplay.setText("Rejouer");
		buttonReplay.setName("jb_rejouer");
		add(buttonReplay, new AbsoluteConstraints(290, 400, 140, -1));

		headerPlayer.setFont(new Font("Tahoma", 1, 11));
		headerPlayer.setText("Joueur");
		headerPlayer.setName("jLabel3");
		add(headerPlayer, new AbsoluteConstraints(10, 40, 150, 20));

		headerPoints.setFont(new Font("Tahoma", 1, 11));
		headerPoints.setText("Points");
		headerPoints.setName("jLabel4");
		add(headerPoints, new AbsoluteConstraints(161, 40, 75, 20));

		headerChips.setFont(new Font("Tahoma", 1, 11));
		headerChips.setText("Jetons restants");
		headerChips.setName("jLabel5");
		add(headerChips, new AbsoluteConstraints(237, 40, 263, 20));

		headerVote.setFont(new Font("Tahoma", 1, 11));
		headerVote.setHorizontalAlignment(SwingConstants.CENTER);
		headerVote.setText("Vote");
		headerVote.setName("jLabel9");
		add(headerVote, new AbsoluteConstraints(500, 40, 100, 20));

		}

	// Variables declaration
	private JLabel headerPlayer;
	/**
	 * Component fields are set only in initComponents, so they stay null until that first posted
	 * task runs.
	 */
	private JLabel headerPoints;
	private JLabel headerChips;
	private JLabel headerVote;
	private JScrollPane scrollPlayers;
	private JSeparator separator1;
	private JSeparator separator2;
	private JSeparator separator3;
	private JSeparator separator4;
	private JSeparator separator5;
	private JButton buttonQuit;
	private JButton buttonReplay;
	private JLabel labelPlayer1;
	private JLabel labelPlayer2;
	private JLabel labelPlayer3;
	private JLabel labelPlayer4;
	private JLabel labelPlayer5;
	private JLabel labelPlayer6;
	private JLabel labelPoints1;
	private JLabel labelPoints2;
	private JLabel labelPoints3;
	private JLabel labelPoints4;
	private JLabel labelPoints5;
	private JLabel labelPoints6;
	private JLabel resultLabel;
	private JLabel labelVote1;
	private JLabel labelVote2;
	private JLabel labelVote3;
	private JLabel labelVote4;
	private JLabel labelVote5;
	private JLabel labelVote6;
	private JPanel panelPlayers;
	private JScrollPane scrollChips1;
	private JScrollPane scrollChips2;
	private JScrollPane scrollChips3;
	private JScrollPane scrollChips4;
	private JScrollPane scrollChips5;
	private JScrollPane scrollChips6;
}
