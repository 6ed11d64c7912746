/*
 * Builds the in-game screen as one absolutely positioned panel. A strip across the top holds the
 * clock and word sum, a scrolling row of six avatar cards, and a read-only status text. The grid
 * sits centred below that strip. Along the bottom are the rack, a block of six icon buttons and an
 * empty chat container. The constructor derives every position and the shared cell size from the
 * panel size and the grid and rack row and column counts, so the geometry is fixed once built.
 * Callers fill and wire the parts through the accessors, and the window operations are forwarded
 * to the owner on the Swing event thread.
 */
package cylenor.ihm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.Fonctions;
import cylenor.ThemeManager;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.PartiesOnglets;

/**
 * Besides being a plain JPanel, it serves as the InterfaceGraphique that the game code drives
 * through ouvrir, fermer, setTitle and addWindowListener.
 */
public class ToutEcran extends JPanel implements InterfaceGraphique {
    /**
     * largeur and hauteur are the panel size passed to the constructor. largeur_rect and
     * hauteur_rect are the pixel size of one cell, shared by grid and rack so both use the same
     * cell size.
     */
    int largeur, hauteur, largeur_rect, hauteur_rect;
    /**
     * Only imageFondTexteStatut is assigned here: it caches the status text background after its
     * first scaling.
     */
    Image imageFondCentre, imageFondAutre, imageFondTexteStatut;
    JPanel panelInfo;
    JLabel statut_joueur, statut_partie_jl;
    JTextPane text_statut_partie;
    JPanel panel_grille, panel_plaquette;
    JButton b_valider, b_revoir_coup, b_afficher_regle, b_enregistrer, b_options, b_aide;
    /**
     * Host of this panel; the window methods act only when it is a JFrame or a PartiesOnglets, and
     * for any other type they do nothing.
     */
    Object owner;

    JLabel jl_plaquette, jl_tchat;   // titres
    JPanel tchatPane;

    // 6 derniers joueurs
    Image [] avatars;
    /**
     * Name captions, each placed under the picture of the card with the same number; card N draws
     * avatars[N-1].
     */
    JLabel jl_joueur1, jl_joueur2, jl_joueur3, jl_joueur4, jl_joueur5, jl_joueur6;
    JPanel image_avatar1, image_avatar2, image_avatar3, image_avatar4, image_avatar5, image_avatar6;

    // récup images de fond du thème
    Image imageFondPartieTitreMenuTemps, imageFondPartieTitreMenuListeJoueurs, imageFondPartieTitreMenuStatut, 
        imageFondPartieTitreMenuPlaquette, imageFondPartieTitreMenuTchat;
    /**
     * Shown under the clock, starting with the summation sign and "Mots : ".
     */
    JLabel labelSommeMots;
    JLabel chrono_partie;
    JLabel statut_temps;
    /**
     * Sized 1000 by 1000 and placed at the origin, so it covers the whole screen area for callers
     * that stack components on top.
     */
    JLayeredPane layeredPane;
    JPanel panelManyAdd;

    /**
     * Preconditions: nb_colonne_grille must be nonzero and nb_ligne_grille + nb_ligne_plaquette
     * must be nonzero, otherwise the cell size division throws ArithmeticException; avts should
     * hold at least six images before the first paint.
     */
    public ToutEcran(Image [] avts, Object owner, int l, int h,
        int nb_ligne_grille, int nb_colonne_grille,
        int nb_ligne_plaquette, int nb_colonne_plaquette) {
        super();
        // Simulation mode is read once here, for the flag toggle at the end of construction.
        boolean TEST1 = MotmyIHM.modeSimulation;
        this.owner = owner;

        this.avatars = avts;

        // Transparent so whatever lies behind shows wherever no child paints; double buffering
        // limits flicker from the many custom paints.
        setOpaque(false);
        setDoubleBuffered(true);
        
        largeur = l; hauteur = h;

        // Avatar cards are SIZE_AVATAR wide and SIZE_AVATAR + 25 tall, leaving room for the
        // caption under the picture.
        int SIZE_AVATAR = 75;  

        int TAILLE_PETITE_POLICE = 11;
        int TAILLE_GRANDE_POLICE = 18;

        int HAUTEUR_INFORMATION = 120;
        int LARGEUR_BOUTTON = 100;

        int decalage_en_haut = 5; // espace entre la partie affichant les informations et la partie dédiée à la grille

        int decalage_bas = 5; // espace au-dessus et au-dessous des titres de la plaquette et du tchat
        int ESPACE_REVOIR_COUP = 10;

        int hauteurLabel = 16;          // hauteur des titres
        int margeGauche = 3;

        // hauteur dispo - hauteur_infos - espace - margebas total - marge - hauteur_label
        int hauteur_dispo = hauteur - HAUTEUR_INFORMATION - decalage_en_haut - decalage_bas*2 - margeGauche - hauteurLabel;
        // Worked example with an 800 by 700 panel, a 15 by 15 grid and a 1 by 7 rack:
        // hauteur_dispo = 700 - 120 - 5 - 10 - 3 - 16 = 546, and largeur_rect = 800 / 15 = 53 by
        // integer division.
        largeur_rect = largeur / nb_colonne_grille;
        // Grid rows and rack rows share the remaining height: 546 / (15 + 1) = 34, so cells are 53
        // by 34 and not necessarily square.
        hauteur_rect = hauteur_dispo / (nb_ligne_grille + nb_ligne_plaquette);
        // The extra 2 pixels leave a one-pixel margin on each side; in the example the grid is 53
        // * 15 + 2 = 797 wide and 34 * 15 + 2 = 512 tall, and the rack is 373 by 36.
        int largeur_grille = largeur_rect * nb_colonne_grille + 2;
        int hauteur_grille = hauteur_rect * nb_ligne_grille + 2;
        int largeur_plaquette = largeur_rect * nb_colonne_plaquette + 2;
        int hauteur_plaquette = hauteur_rect * nb_ligne_plaquette + 2;
        // pour centrer la grille horizontalement
        int x_plaquette = ((largeur - largeur_grille) / 2);
        // Rack top = info height + top gap + grid height + two bottom gaps + title height: 120 + 5
        // + 512 + 10 + 16 = 663, so the rack ends at 699, inside the 700 height.
        int y_plaquette = HAUTEUR_INFORMATION + decalage_en_haut + hauteur_grille + decalage_bas * 2 + hauteurLabel;

        // Every child gets fixed coordinates computed below; nothing reflows if the panel is later
        // resized.
        setLayout(new AbsoluteLayout());

        // Info strip background, split by BorderLayout into clock (west), players (centre) and
        // game status (east).
        panelInfo = new JPanel(new BorderLayout()) {
            @Override
            public void paintComponent(Graphics g) {
                Dimension size = getSize();                        
                // Rescaled on every paint to the current size, unlike the cached title
                // backgrounds, so it always fills the strip.
                Image imgFondCentre = Fonctions.scale(ThemeManager.theme.imageFontPartieMenu(), size.width, size.height);            
                if (imgFondCentre != null) {
                    g.drawImage(imgFondCentre, 0, 0, null);
                    // The image is drawn before super.paintComponent; clearing opacity stops the
                    // superclass from filling the background over it.
                    setOpaque(false);
                }
                super.paintComponent(g);
            }
        };

        // panel temps
        JPanel temps = new JPanel(new BorderLayout());
        temps.setOpaque(false);
        statut_temps = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {
                // Scaled once, at the label's size during its first paint, then reused; a later
                // resize or theme change does not rescale it. The other title labels below follow
                // the same scheme.
                if (imageFondPartieTitreMenuTemps == null) {
                    imageFondPartieTitreMenuTemps = Fonctions.scale(
                        ThemeManager.theme.imageFondPartieTitreMenu(), getWidth(), getHeight());
                }
                g.drawImage(imageFondPartieTitreMenuTemps, 0, 0, null);
                super.paintComponent(g);
            }
        };
        statut_temps.setFont(new java.awt.Font("Verdana", 1, 12));
        statut_temps.setForeground(new java.awt.Color(255, 255, 255));
        statut_temps.setHorizontalAlignment(SwingConstants.CENTER);
        statut_temps.setText("Temps");
        temps.add(statut_temps, BorderLayout.NORTH);
        chrono_partie = new JLabel();
        chrono_partie.setFont(new java.awt.Font("Verdana", 1, TAILLE_GRANDE_POLICE));
        chrono_partie.setHorizontalAlignment(SwingConstants.LEADING);
        chrono_partie.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/cylenor/images/icones/clock.gif")));

        labelSommeMots = new JLabel(); 
        labelSommeMots.setFont(new java.awt.Font("Verdana", 1, 12));
        labelSommeMots.setHorizontalAlignment(SwingConstants.LEADING);
        labelSommeMots.setText("\u2211 Mots : ");

        chrono_partie.setName("jl_chrono");      
        temps.add(chrono_partie, BorderLayout.CENTER);

        labelSommeMots.setName("jl_chrono");      
        temps.add(labelSommeMots, BorderLayout.SOUTH);

        // Fixed 120 pixel width for the west column; the player list in the centre takes whatever
        // the east column's 300 pixels leave.
        temps.setPreferredSize( new Dimension(120, HAUTEUR_INFORMATION));

        // ajout à l'ouest
        panelInfo.add(temps, BorderLayout.WEST);

        // panel liste des joueurs
        JPanel statut_joueurs = new JPanel(new BorderLayout());
        statut_joueurs.setOpaque(false);
        statut_joueur = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {
                if (imageFondPartieTitreMenuListeJoueurs == null) {
                    imageFondPartieTitreMenuListeJoueurs = Fonctions.scale(ThemeManager.theme.imageFondPartieTitreMenu(), getWidth(), getHeight());
                }
                g.drawImage(imageFondPartieTitreMenuListeJoueurs, 0, 0, null);
                super.paintComponent(g);
            }
        };
        statut_joueur.setFont(new java.awt.Font("Verdana", 1, 12));
        statut_joueur.setForeground(new java.awt.Color(255, 255, 255));
        statut_joueur.setHorizontalAlignment(SwingConstants.CENTER);
        statut_joueur.setText("Liste des joueurs");
        statut_joueurs.add(statut_joueur, BorderLayout.NORTH);

        // carte 6 derniers joueurs
        JPanel centre = new JPanel(new java.awt.FlowLayout(FlowLayout.CENTER, 10, 0));
        centre.setOpaque(false);

        image_avatar1 = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                // Reads the avatars field at paint time, so an array swapped in by chargerAvatars
                // shows on the next repaint; an array shorter than six makes the later cards throw
                // when painted.
                g.drawImage(avatars[0], 0, 0, null);
            }
        };

        image_avatar2 = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(avatars[1], 0, 0, null);
            }
        };

        image_avatar3 = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(avatars[2], 0, 0, null);
            }
        };

        image_avatar4 = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(avatars[3], 0, 0, null);
            }
        };

        image_avatar5 = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(avatars[4], 0, 0, null);
            }
        };

        image_avatar6 = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(avatars[5], 0, 0, null);
            }
        };

        // Cards are transparent so only the avatar image and caption cover the info strip
        // background.
        image_avatar1.setOpaque(false);
        image_avatar2.setOpaque(false);
        image_avatar3.setOpaque(false);
        image_avatar4.setOpaque(false);
        image_avatar5.setOpaque(false);
        image_avatar6.setOpaque(false);

        // AbsoluteLayout lets the caption sit under the 75 pixel picture rather than over it.
        image_avatar1.setLayout(new AbsoluteLayout());
        image_avatar2.setLayout(new AbsoluteLayout());
        image_avatar3.setLayout(new AbsoluteLayout());
        image_avatar4.setLayout(new AbsoluteLayout());
        image_avatar5.setLayout(new AbsoluteLayout());
        image_avatar6.setLayout(new AbsoluteLayout());

        jl_joueur1 = new JLabel();
        jl_joueur2 = new JLabel();
        jl_joueur3 = new JLabel();
        jl_joueur4 = new JLabel();
        jl_joueur5 = new JLabel();
        jl_joueur6 = new JLabel();

        jl_joueur1.setFont(new java.awt.Font("Tahoma", 1, TAILLE_PETITE_POLICE));
        jl_joueur1.setHorizontalAlignment(SwingConstants.CENTER);
        jl_joueur1.setText("");
        // Caption box is 75 by 24 at y 75, inside a card 75 wide and 100 tall.
        image_avatar1.add(jl_joueur1, new AbsoluteConstraints(0, 75, 75, 24));
        image_avatar1.setPreferredSize(new Dimension(SIZE_AVATAR, SIZE_AVATAR + 25));

        jl_joueur2.setFont(new java.awt.Font("Tahoma", 1, 11));
        jl_joueur2.setHorizontalAlignment(SwingConstants.CENTER);
        jl_joueur2.setText("");
        image_avatar2.add(jl_joueur2, new AbsoluteConstraints(0, 75, 75, 24));
        image_avatar2.setPreferredSize(new Dimension(SIZE_AVATAR, SIZE_AVATAR + 25));

        jl_joueur3.setFont(new java.awt.Font("Tahoma", 1, 11));
        jl_joueur3.setHorizontalAlignment(SwingConstants.CENTER);
        jl_joueur3.setText("");
        image_avatar3.add(jl_joueur3, new AbsoluteConstraints(0, 75, 75, 24));
        image_avatar3.setPreferredSize(new Dimension(SIZE_AVATAR, SIZE_AVATAR + 25));

        jl_joueur4.setFont(new java.awt.Font("Tahoma", 1, 11));
        jl_joueur4.setHorizontalAlignment(SwingConstants.CENTER);
        jl_joueur4.setText("");
        image_avatar4.add(jl_joueur4, new AbsoluteConstraints(0, 75, 75, 24));
        image_avatar4.setPreferredSize(new Dimension(SIZE_AVATAR, SIZE_AVATAR + 25));

        jl_joueur5.setFont(new java.awt.Font("Tahoma", 1, 11));
        jl_joueur5.setHorizontalAlignment(SwingConstants.CENTER);
        jl_joueur5.setText("");
        image_avatar5.add(jl_joueur5, new AbsoluteConstraints(0, 75, 75, 24));
        image_avatar5.setPreferredSize(new Dimension(SIZE_AVATAR, SIZE_AVATAR + 25));

        jl_joueur6.setFont(new java.awt.Font("Tahoma", 1, 11));
        jl_joueur6.setHorizontalAlignment(SwingConstants.CENTER);
        jl_joueur6.setText("");
        image_avatar6.add(jl_joueur6, new AbsoluteConstraints(0, 75, 75, 24));
        image_avatar6.setPreferredSize(new Dimension(SIZE_AVATAR, SIZE_AVATAR + 25));

        centre.add(image_avatar1);
        centre.add(image_avatar2);
        centre.add(image_avatar3);
        centre.add(image_avatar4);
        centre.add(image_avatar5);
        centre.add(image_avatar6);

        // ajoute le scroll sur le centre
        JScrollPane scroll_centre = new JScrollPane(centre);
        scroll_centre.setBorder(null);
        scroll_centre.setOpaque(false);
        scroll_centre.getViewport().setOpaque(false);
        // ajout au center
        statut_joueurs.add(scroll_centre, BorderLayout.CENTER);
        // ajout au centre
        panelInfo.add(statut_joueurs, BorderLayout.CENTER);

        // panel statut partie
        JPanel statut_partie = new JPanel(new BorderLayout());
        statut_partie_jl = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {
                if (imageFondPartieTitreMenuStatut == null) {
                    imageFondPartieTitreMenuStatut = Fonctions.scale(
                        ThemeManager.theme.imageFondPartieTitreMenu(), getWidth(), getHeight());
                }
                g.drawImage(imageFondPartieTitreMenuStatut, 0, 0, null);                    
                super.paintComponent(g);
            }
        };

        statut_partie_jl.setFont(new java.awt.Font("Verdana", 1, 12));
        statut_partie_jl.setForeground(new java.awt.Color(255, 255, 255));
        statut_partie_jl.setHorizontalAlignment(SwingConstants.CENTER);
        statut_partie_jl.setText("Statut de la partie");          
        statut_partie_jl.setName("jl_statut_partie"); 
        statut_partie.add(statut_partie_jl, BorderLayout.NORTH);

        // texte statut de la partie on ajoute un JScrollPane pour le JTextPane
        text_statut_partie = new JTextPane() {
            // Same cached scaling as the title labels, but with the menu background image; the
            // pane is made transparent below so super.paintComponent writes the text over that
            // image instead of a filled background.
            @Override
            public void paintComponent(Graphics g) {
               if (imageFondTexteStatut == null) {
                    imageFondTexteStatut = Fonctions.scale(ThemeManager.theme.imageFontPartieMenu(), getWidth(), getHeight());
               }
               g.drawImage(imageFondTexteStatut, 0, 0, null);                                     
               super.paintComponent(g);
            }
        }; 
        JScrollPane panel = new JScrollPane();
        panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        panel.setOpaque(false);
        // Read-only: callers write status text through getTextStatutPartie.
        text_statut_partie.setEditable(false);
        text_statut_partie.setOpaque(false);
        panel.setViewportView(text_statut_partie);
        // ajout au centre
        statut_partie.add(panel, BorderLayout.CENTER);    

        statut_partie.setPreferredSize( new Dimension(300, HAUTEUR_INFORMATION));

        // ajout à l'est
        panelInfo.add(statut_partie, BorderLayout.EAST);

        // The info strip spans the full panel width at the top, HAUTEUR_INFORMATION pixels tall.
        add(panelInfo, new AbsoluteConstraints(0, 0, largeur, HAUTEUR_INFORMATION));

        panel_grille = new JPanel(new BorderLayout());
        panel_plaquette = new JPanel(new BorderLayout());
        panel_grille.setOpaque(false);
        panel_plaquette.setOpaque(false);

        // espace entre info et grille
        int y_grille = HAUTEUR_INFORMATION + decalage_en_haut;

        // largeur restante à droite de la plaquette et des boutons
        int largeurTchatPane = largeur - (margeGauche * 2 + largeur_plaquette + ESPACE_REVOIR_COUP * 2 + LARGEUR_BOUTTON);

        // x_plaquette is actually the grid's x, centring it: (800 - 797) / 2 = 1 in the example.
        // The rack itself is left-aligned at margeGauche.
        add(panel_grille, new AbsoluteConstraints(x_plaquette, y_grille, largeur_grille, hauteur_grille));
        add(panel_plaquette, new AbsoluteConstraints(margeGauche, y_plaquette, largeur_plaquette, hauteur_plaquette));        

        // Button block is placed right of the rack at x = margeGauche + largeur_plaquette +
        // ESPACE_REVOIR_COUP, 100 wide, with the rack's top and height. The gridy values 0, 2 and
        // 3 give three rows of two buttons; no button uses row 1, so that row takes no height.
        JPanel panel_boutons = new JPanel(new GridBagLayout());
        panel_boutons.setOpaque(false);
        b_valider = new JButton();
        b_revoir_coup = new JButton();
        b_enregistrer = new JButton();
        b_afficher_regle = new JButton();
        b_options = new JButton();
        b_aide = new JButton();

        b_valider.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/cylenor/images/icones/valider.png")));
        b_valider.setToolTipText("Valider");
        b_valider.setName("jb_valider");                                
        GridBagConstraints gbcBValider = new GridBagConstraints();
        gbcBValider.gridy = 0;
        panel_boutons.add(b_valider, gbcBValider);
 
        b_enregistrer.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/cylenor/images/icones/arrow_swap.png")));
        b_enregistrer.setToolTipText("Echanger jetons");
        b_enregistrer.setName("jb_echanger");
        GridBagConstraints gbcBEnregistrer = new GridBagConstraints();
        gbcBEnregistrer.gridy = 0;
        // Vertical insets of 5 pixels on this button and on the rules button space the rows apart.
        gbcBEnregistrer.insets = new Insets(5, 0, 5, 0);
        panel_boutons.add(b_enregistrer, gbcBEnregistrer);

        b_revoir_coup.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/cylenor/images/icones/view_grid.png")));
        b_revoir_coup.setToolTipText("Visionner dernier coup");
        b_revoir_coup.setName("jb_revoir_coup");
        GridBagConstraints gbcBRevoirCoup = new GridBagConstraints();
        gbcBRevoirCoup.gridy = 2;
        panel_boutons.add(b_revoir_coup, gbcBRevoirCoup);

        b_afficher_regle.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/cylenor/images/icones/rules.png")));
        b_afficher_regle.setToolTipText("Règles");
        b_afficher_regle.setName("jb_regles");
        GridBagConstraints gbcBRegles = new GridBagConstraints();
        gbcBRegles.gridy = 2;
        gbcBRegles.insets = new Insets(5, 0, 5, 0);
        panel_boutons.add(b_afficher_regle, gbcBRegles);

        b_options.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/cylenor/images/icones/options.png")));
        b_options.setToolTipText("Options");
        b_options.setName("jb_options");
        GridBagConstraints gbcBOptions = new GridBagConstraints();
        gbcBOptions.gridy = 3;
        panel_boutons.add(b_options, gbcBOptions);

        b_aide.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/cylenor/images/icones/help2.png")));
        b_aide.setToolTipText("Aide");                       
        b_aide.setName("jb_aide");
        GridBagConstraints gbcBAide = new GridBagConstraints();
        gbcBAide.gridy = 3;
        panel_boutons.add(b_aide, gbcBAide);

        // boutons à droite de la plaquette, même hauteur que la plaquette
        add(panel_boutons, new AbsoluteConstraints(margeGauche + largeur_plaquette + ESPACE_REVOIR_COUP, 
             y_plaquette, LARGEUR_BOUTTON, hauteur_plaquette));

        jl_plaquette = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {
               if (imageFondPartieTitreMenuPlaquette == null) {
                  imageFondPartieTitreMenuPlaquette = Fonctions.scale(
                  ThemeManager.theme.imageFondPartieTitreMenu(), getWidth(), getHeight());
               }           
               g.drawImage(imageFondPartieTitreMenuPlaquette, 0, 0, null);                    
               super.paintComponent(g);
            }
        };
        jl_plaquette.setFont(new java.awt.Font("Verdana", 1, 12));
        jl_plaquette.setForeground(new java.awt.Color(255, 255, 255));
        jl_plaquette.setHorizontalAlignment(SwingConstants.CENTER);
        jl_plaquette.setText("Plaquette");

        jl_tchat = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {
               if (imageFondPartieTitreMenuTchat == null) {
                  imageFondPartieTitreMenuTchat = Fonctions.scale(
                  ThemeManager.theme.imageFondPartieTitreMenu(), getWidth(), getHeight());
               }           
               g.drawImage(imageFondPartieTitreMenuTchat, 0, 0, null);                    
               super.paintComponent(g);
            }
        };
        jl_tchat.setFont(new java.awt.Font("Verdana", 1, 12));
        jl_tchat.setForeground(new java.awt.Color(255, 255, 255));
        jl_tchat.setHorizontalAlignment(SwingConstants.CENTER);
        jl_tchat.setText("Tchat");

        tchatPane = new JPanel(new BorderLayout());
        tchatPane.setOpaque(false);

        // Titles sit decalage_bas above the rack: 663 - 16 - 5 = 642 in the example. The grid ends
        // at 125 + 512 = 637, leaving 5 pixels on each side of the title row.
        add(jl_plaquette, new AbsoluteConstraints(margeGauche, y_plaquette - hauteurLabel - decalage_bas, largeur_plaquette, hauteurLabel));
        add(jl_tchat, new AbsoluteConstraints(margeGauche + largeur_plaquette + LARGEUR_BOUTTON + ESPACE_REVOIR_COUP * 2, y_plaquette - hauteurLabel - decalage_bas, largeurTchatPane, hauteurLabel));
        // Chat column starts after rack, button block and two gaps: 3 + 373 + 100 + 20 = 496. Its
        // width is 800 - (6 + 373 + 20 + 100) = 301, ending at 797, one margin short of the right
        // edge.
        add(tchatPane, new AbsoluteConstraints(margeGauche + largeur_plaquette + LARGEUR_BOUTTON + ESPACE_REVOIR_COUP * 2, y_plaquette, largeurTchatPane, hauteur_plaquette));

        layeredPane = new JLayeredPane();
        layeredPane.setPreferredSize(new Dimension(1000, 1000));
        // Only an origin is given, so AbsoluteLayout uses the pane's preferred 1000 by 1000 size.
        add(layeredPane, new AbsoluteConstraints(0, 0));

        // In simulation mode each construction flips the shared Lobby.bascule flag.
        if (TEST1) { Lobby.bascule = !Lobby.bascule; }              

    }

    /**
     * Cell sizes from the constructor, for callers that lay tiles into the grid and rack panels.
     */
    public int getLargeur_rect() {
        return largeur_rect;
    }

    public int getHauteur_rect() {
        return hauteur_rect;
    }

    /**
     * Both panels are empty BorderLayout containers at construction, already sized and placed;
     * content is added by the caller.
     */
    public JPanel getPanelGrille() {
        return panel_grille;
    }

    public JPanel getPanelPlaquette() {
        return panel_plaquette;
    }

    public JButton getBoutonValider() {
        return b_valider;
    }

    public JButton getBoutonEnregistrer() {
        return b_enregistrer;
    }

    public JButton getBoutonAfficheRegles() {
        return b_afficher_regle;
    }

    public JLabel getLabelStatutPartie() {
        return statut_partie_jl;
    }

    /**
     * Empty at construction; sized to the chat column computed in the constructor.
     */
    public JPanel getConteneurTchat() {
        return tchatPane;
    }

    public JButton getBoutonOptions() {
        return b_options;
    }

    public JPanel getAvatarPanel1() {
        return image_avatar1;
    }

    public JPanel getAvatarPanel2() {
        return image_avatar2;
    }

    public JPanel getAvatarPanel3() {
        return image_avatar3;
    }

    public JPanel getAvatarPanel4() {
        return image_avatar4;
    }

    public JPanel getAvatarPanel5() {
        return image_avatar5;
    }

    public JPanel getAvatarPanel6() {
        return image_avatar6;
    }

    public JLabel getLabelJoueur1() {
        return jl_joueur1;
    }

    public JLabel getLabelJoueur2() {
        return jl_joueur2;
    }

    public JLabel getLabelJoueur3() {
        return jl_joueur3;
    }

    public JLabel getLabelJoueur4() {
        return jl_joueur4;
    }

    public JLabel getLabelJoueur5() {
        return jl_joueur5;
    }

    public JLabel getLabelJoueur6() {
        return jl_joueur6;
    }

    /**
     * Replaces the array the six cards paint from, without triggering a repaint; it should hold at
     * least six images.
     */
    public void chargerAvatars(Image [] avts) {
        // avatars des 6 derniers joueurs de la partie
        avatars = avts;
    }

    public JTextPane getTextStatutPartie() {
        return text_statut_partie;
    }

    public JPanel getPanelInfo() {
        return panelInfo;
    }

    public JButton getBoutonRevoirCoup() {
        return b_revoir_coup;
    }

    public JButton getBoutonAide() {
        return b_aide;
    }

    public JLabel getLabelTemps() {
        return chrono_partie;
    }

    public JLabel getLabelSommeMots() {
        return labelSommeMots;
    }

    /**
     * Forwarded only for a JFrame owner, scheduled with invokeLater so it can be called from any
     * thread; otherwise the listener is ignored.
     */
    @Override
    public void addWindowListener(final WindowListener l) {
        if (owner instanceof JFrame) {
            SwingUtilities.invokeLater(new Runnable() { public void run() {
                ((JFrame) owner).addWindowListener(l);
            }});
        }
    }

    /**
     * Same forwarding as addWindowListener: the title reaches only a JFrame owner, on the event
     * thread.
     */
    @Override
    public void setTitle(final String titre) {
        if (owner instanceof JFrame) {
             SwingUtilities.invokeLater(new Runnable() { public void run() {
                  ((JFrame) owner).setTitle(titre);
             }});
        } 
    }   

    /**
     * Showing is scheduled, not immediate. Outside simulation mode a JFrame owner is shown and the
     * method returns; in simulation mode control falls through to the PartiesOnglets check as
     * well.
     */
    @Override
    public void ouvrir() {
        if (owner instanceof JFrame) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ((JFrame) owner).setVisible(true);
                }
                
            });
            if (!MotmyIHM.modeSimulation) { return; }
        }

        if (owner instanceof PartiesOnglets) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ((PartiesOnglets) owner).setVisible(true);
                }
                
            });
        }
   }

    /**
     * Outside simulation mode a PartiesOnglets owner stops the method here; otherwise a JFrame
     * owner is disposed on the event thread, releasing its native window.
     */
    @Override
    public void fermer() {
        if (owner instanceof PartiesOnglets) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    PartiesOnglets partiesOnglets = (PartiesOnglets) ToutEcran.this.owner;
                }
                
            });
            if (!MotmyIHM.modeSimulation) {
                return;
            }
        }

        if (owner instanceof JFrame) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ((JFrame) owner).dispose();
                }
                
            });   
        }
    } 

    /**
     * Returns the pane placed at the origin by the constructor.
     */
    public JLayeredPane getLayeredPane() {
        return layeredPane;
    }

}
