/*
 * Builds the game screen as one panel whose children are placed at absolute pixel positions
 * computed once in the constructor from the total size and the row and column counts of the grid
 * and plaquette. From top to bottom it stacks an information strip (clock, six avatar slots,
 * status text), a centred grid panel, and a bottom row holding the plaquette, a column of icon
 * buttons and a chat area. The panels are left empty here; other code reaches them through the
 * getters and fills them, and cell sizes are exposed so it can draw on the same grid. Window
 * operations are forwarded to the owner and queued on the Swing event thread.
 */
package cylenor.ihm.b;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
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
 * Aire de jeu et autre décorations
 *
 */
public class ToutEcran extends JPanel implements InterfaceGraphique {

    /**
     * Total size in pixels of the game area, split by the constructor between the information
     * strip, grid, plaquette, buttons and chat.
     */
    int largeur, hauteur;
    /**
     * Taille d'un rectangle dessiné dans la grille et la plaquette
     */
    int largeur_rect, hauteur_rect, hauteur_rectb;
    /**
     * Host of this panel; the window methods at the end test its type on each call, and an owner
     * that is neither a JFrame nor a PartiesOnglets makes them do nothing.
     */
    Object owner;
    //Images
    Image img_fond;
    Image img_phaseFrom;
    /**
     * Text pane background, scaled on the pane's first paint and then reused.
     */
    Image img_statutPartieText;
    /**
     * One image per avatar panel, indexes 0 to 5, read at paint time; whenever the player list is
     * painted the array must be non-null with at least six entries, or the paint throws.
     */
    Image[] img_avatars;

    /**
     * Title label backgrounds: each stays null until its label first paints, is then scaled to
     * that label's size and kept, so a later resize still draws the first-sized image.
     */
    Image img_titreTemps;
    Image img_titreJoueurs;
    Image img_titreStatut;
    Image img_titrePlaquette;
    Image img_titreTchat;
    JPanel pn_infoPartie;
    JLabel jl_titreTemps;
    JLabel jl_chrono;
    JLabel jl_titreJoueurs;
    JLabel jl_titreStatutPartie;
    JPanel pn_avatar1, pn_avatar2, pn_avatar3, pn_avatar4, pn_avatar5, pn_avatar6;
    JLabel jl_joueur1, jl_joueur2, jl_joueur3, jl_joueur4, jl_joueur5, jl_joueur6;
    JTextPane tx_statutPartie;
    JPanel pn_jeu;
    JPanel pn_plaquette;
    JPanel pn_tchat;
    JButton jb_valider;
    JButton jb_grandrev;
    JButton jb_regles;
    JButton jb_trier;
    JButton jb_options;
    JButton jb_aide;
    JLabel jl_titrePlaquette;
    JLabel jl_titreTchat;
    /**
     * Extra full-size layer added last in the constructor; exposed through getLayeredPane.
     */
    JLayeredPane layeredPane;
    JPanel pn_ext;

    /**
     * Fenêtre représentant une partie de rami
     *
     * @param img_avatars
     * @param owner
     * @param largeur
     * @param hauteur
     * @param lig_grille
     * @param col_grille
     * @param lig_plaquette
     * @param col_plaquette
     */
    @SuppressWarnings("OverridableMethodCallInConstructor")
    public ToutEcran(Image[] img_avatars, Object owner, int largeur, int hauteur, int lig_grille, int col_grille, int lig_plaquette, int col_plaquette) {
        // The constructor sets fields first, then computes margins and cell sizes, then builds and
        // places the info strip, grid, plaquette, buttons, titles, chat and the layered pane, each
        // at coordinates derived from the same numbers.
        super();

        // The debug setting is read once here and only used to decide the Lobby toggle at the end
        // of the constructor.
        boolean debug = TriomyIHM.modeDebugPartie;

        this.owner = owner;
        //Fixe l'image
        this.img_avatars = img_avatars;

        // Caractéristiques faible
        setOpaque(false);
        // Non-opaque, so whatever lies behind this panel shows through its gaps; double buffering
        // lets the absolute children repaint without flicker.
        setDoubleBuffered(true);

        this.largeur = largeur; //On fixe la largeur totale de la fenêtre de jeu
        this.hauteur = hauteur; //Hauteur totale

        /**
         * Contraintes de la fenêtre
         */
        // Marges entre les panels
        int scale = 1;
        // Margins: 5 above the grid, 5 (doubled) around the plaquette title, 10 on both sides of
        // the buttons, 3 at the left and right edges.
        int mrgs = 5 * scale;
        int mrgs2 = 5 * scale;
        int mrgs3 = 10 * scale;
        int mrgs4 = 3 * scale;
        // Height of 16 used for the plaquette and chat title labels.
        int moitie_panel = 8 * scale * 2;

        int cx;   //Coordonnée de placement du panel grille

        /*
         Hauteur par défaut pour l'info partie et la liste des joueurs
         */
        int haut_defaut = 120 * scale;
        // Height left for grid plus plaquette rows after the 120 strip, the margins and a title:
        // hh = hauteur - 154, for example 800 gives 646.
        int hh = hauteur - haut_defaut - mrgs - mrgs2 * 2 - mrgs4 - moitie_panel;

        // Integer division, so the remainder is lost: largeur 1010 with 20 columns gives 50.
        // col_grille of zero, or zero grid plus plaquette rows, throws ArithmeticException.
        this.largeur_rect = largeur / col_grille;  //Largeur d'un rectangle
        // Grid and plaquette rows share hh equally, for example 646 / (8 + 2) = 64.
        this.hauteur_rect = hh / (lig_grille + lig_plaquette);
        this.hauteur_rectb = hh / (lig_grille + lig_plaquette);

        // Each extent adds 2 pixels on top of whole cells; with 50 × 64 cells, 20 × 8 grid and 10
        // × 2 plaquette this gives grid 1002 × 514 and plaquette 502 × 130.
        int largeur_grille = (largeur_rect * col_grille) + 2;
        int hauteur_grille = (hauteur_rect * lig_grille) + 2;
        int l_plaquette = (largeur_rect * col_plaquette) + 2;

        int h_plaquette = (hauteur_rect * lig_plaquette) + 2;

        // la position du panel grille au milieu
        cx = (largeur - largeur_grille) / 2;

        // With AbsoluteLayout each add below gives explicit x, y, width and height, so preferred
        // sizes of these top-level children are ignored unless a constraint omits the size.
        setLayout(new AbsoluteLayout());

        //Construction du panel contenant les infos sur la partie
        pn_infoPartie = new JPanel(new BorderLayout()
        ) {
            // Strip background: drawn only when a scaled image is returned, otherwise the panel
            // keeps its default opaque background.
            @Override
            public void paintComponent(Graphics gra) {
                //On redimensionne l'image de fond à chaque fois
                Dimension d = getSize();

                // Scaled on every paint, unlike the title labels, so the image always matches the
                // strip's current size.
                Image img = cylenor.Fonctions.scale(ThemeManager.theme.imageFontPartieMenu(),
                        d.width, d.height);

                if (img != null) {
                    gra.drawImage(img, 0, 0, null); //On applique le fond avec l'image converti
                    // Turning opacity off before super.paintComponent stops the UI delegate from
                    // filling the background over the image just drawn.
                    setOpaque(false);
                }
                super.paintComponent(gra);
            }

        };

        ////Panel temps
        JPanel pn_temps = new JPanel(new BorderLayout());
        // Transparent so the strip background shows behind the clock.
        pn_temps.setOpaque(false);
        //Titre
        jl_titreTemps = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {

                //création de l'image fond
                if (img_titreTemps == null) {

                    // Built only once, at the label's size during its first paint.
                    img_titreTemps = cylenor.Fonctions.scale(ThemeManager.theme.imageFondPartieTitreMenu(),
                            getWidth(), getHeight());

                }

                g.drawImage(img_titreTemps, 0, 0, null);
                // Drawing the image before super.paintComponent keeps the white title text on top
                // of it.
                super.paintComponent(g);
            }
        };
        // Style 1 is bold; the white foreground is drawn over the themed title image.
        jl_titreTemps.setFont(new java.awt.Font("Verdana", 1, 12)); // NOI18N
        jl_titreTemps.setForeground(new java.awt.Color(255, 255, 255));
        jl_titreTemps.setHorizontalAlignment(SwingConstants.CENTER);
        jl_titreTemps.setText("Temps");

        pn_temps.add(jl_titreTemps, BorderLayout.NORTH);

        jl_chrono = new JLabel();
        jl_chrono.setFont(new java.awt.Font("Verdana", 1, 18));
        jl_chrono.setHorizontalAlignment(SwingConstants.LEADING);
        // The clock icon sits left of whatever text other code writes into this label.
        jl_chrono.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cylenor/images/icones/clock.gif")));
        jl_chrono.setName("jl_chrono");

        pn_temps.add(jl_chrono, BorderLayout.CENTER);
        // Fixes the clock column at 120 × 120, the same height as the whole strip.
        pn_temps.setPreferredSize(new Dimension(haut_defaut, haut_defaut));

        // The strip is a BorderLayout: clock WEST, player list CENTER taking the leftover width,
        // status EAST at 300 wide.
        pn_infoPartie.add(pn_temps, BorderLayout.WEST);

        /**
         * Liste des joueurs
         */
        JPanel pn_Listejoueurs = new JPanel(new BorderLayout());
        pn_Listejoueurs.setOpaque(false);
        //titre
        jl_titreJoueurs = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {

                //création de l'image fond
                if (img_titreJoueurs == null) {

                    img_titreJoueurs = cylenor.Fonctions.scale(ThemeManager.theme.imageFondPartieTitreMenu(),
                            getWidth(), getHeight());
                }

                g.drawImage(img_titreJoueurs, 0, 0, null);
                super.paintComponent(g);
            }
        };
        jl_titreJoueurs.setFont(new java.awt.Font("Verdana", 1, 12)); // NOI18N
        jl_titreJoueurs.setForeground(new java.awt.Color(255, 255, 255));
        jl_titreJoueurs.setHorizontalAlignment(SwingConstants.CENTER);
        jl_titreJoueurs.setText("Liste des joueurs");

        pn_Listejoueurs.add(jl_titreJoueurs, BorderLayout.NORTH);

        //liste
        JPanel pn_liste = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
        // Transparent so the strip image shows between the avatars; the layout spaces them 10
        // pixels apart with no vertical gap.
        pn_liste.setOpaque(false);

        // Les avatars sont lus dans le champ, qui peut être rechargé par chargerAvatars
        pn_avatar1 = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                // Background first, then the avatar, so the image is not hidden; the field is read
                // through ToutEcran.this on each paint, so replacing the array changes what the
                // next paint shows.
                super.paintComponent(g);
                // Each avatar is drawn unscaled from the panel's top-left corner, so images larger
                // than the 75-pixel square above the name label spill under it.
                g.drawImage(ToutEcran.this.img_avatars[0], 0, 0, null);
            }
        };

        pn_avatar2 = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(ToutEcran.this.img_avatars[1], 0, 0, null);
            }
        };

        pn_avatar3 = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(ToutEcran.this.img_avatars[2], 0, 0, null);
            }
        };

        pn_avatar4 = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(ToutEcran.this.img_avatars[3], 0, 0, null);
            }
        };

        pn_avatar5 = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(ToutEcran.this.img_avatars[4], 0, 0, null);
            }
        };

        pn_avatar6 = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(ToutEcran.this.img_avatars[5], 0, 0, null);
            }
        };

        pn_avatar1.setOpaque(false);
        pn_avatar2.setOpaque(false);
        pn_avatar3.setOpaque(false);
        pn_avatar4.setOpaque(false);
        pn_avatar5.setOpaque(false);
        pn_avatar6.setOpaque(false);

        pn_avatar1.setLayout(new AbsoluteLayout());
        pn_avatar2.setLayout(new AbsoluteLayout());
        pn_avatar3.setLayout(new AbsoluteLayout());
        pn_avatar4.setLayout(new AbsoluteLayout());
        pn_avatar5.setLayout(new AbsoluteLayout());
        pn_avatar6.setLayout(new AbsoluteLayout());

        jl_joueur1 = new JLabel();
        jl_joueur1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jl_joueur1.setHorizontalAlignment(SwingConstants.CENTER);
        jl_joueur1.setText("");

        // The name label fills the strip below the 75-pixel image area: x 0, y 75, width 75,
        // height 24, inside a 75 × 100 panel.
        pn_avatar1.add(jl_joueur1, new AbsoluteConstraints(0, 75, 75, 24));
        pn_avatar1.setPreferredSize(new Dimension(75, 100));

        jl_joueur2 = new JLabel();
        jl_joueur2.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jl_joueur2.setHorizontalAlignment(SwingConstants.CENTER);
        jl_joueur2.setText("");

        pn_avatar2.add(jl_joueur2, new AbsoluteConstraints(0, 75, 75, 24));
        pn_avatar2.setPreferredSize(new Dimension(75, 100));

        jl_joueur3 = new JLabel();
        jl_joueur3.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jl_joueur3.setHorizontalAlignment(SwingConstants.CENTER);
        jl_joueur3.setText("");

        pn_avatar3.add(jl_joueur3, new AbsoluteConstraints(0, 75, 75, 24));
        pn_avatar3.setPreferredSize(new Dimension(75, 100));

        jl_joueur4 = new JLabel();
        jl_joueur4.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jl_joueur4.setHorizontalAlignment(SwingConstants.CENTER);
        jl_joueur4.setText("");

        pn_avatar4.add(jl_joueur4, new AbsoluteConstraints(0, 75, 75, 24));
        pn_avatar4.setPreferredSize(new Dimension(75, 100));

        jl_joueur5 = new JLabel();
        jl_joueur5.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jl_joueur5.setHorizontalAlignment(SwingConstants.CENTER);
        jl_joueur5.setText("");

        pn_avatar5.add(jl_joueur5, new AbsoluteConstraints(0, 75, 75, 24));
        pn_avatar5.setPreferredSize(new Dimension(75, 100));

        jl_joueur6 = new JLabel();
        jl_joueur6.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jl_joueur6.setHorizontalAlignment(SwingConstants.CENTER);
        jl_joueur6.setText("");

        pn_avatar6.add(jl_joueur6, new AbsoluteConstraints(0, 75, 75, 24));
        pn_avatar6.setPreferredSize(new Dimension(75, 100));

        pn_liste.add(pn_avatar1);
        pn_liste.add(pn_avatar2);
        pn_liste.add(pn_avatar3);
        pn_liste.add(pn_avatar4);
        pn_liste.add(pn_avatar5);
        pn_liste.add(pn_avatar6);

        // The six 75-pixel avatars plus gaps can be wider than the centre column, so the list
        // scrolls instead of being clipped.
        JScrollPane listeJoueurs = new JScrollPane(pn_liste);
        listeJoueurs.setBorder(null);
        listeJoueurs.setOpaque(false);
        // Both the scroll pane and its viewport must be non-opaque for the strip image to show
        // behind the avatars.
        listeJoueurs.getViewport().setOpaque(false);

        pn_Listejoueurs.add(listeJoueurs, BorderLayout.CENTER);

        pn_infoPartie.add(pn_Listejoueurs, BorderLayout.CENTER);

        /**
         * Panel statut de la partie
         */
        JPanel pn_statutPartie = new JPanel(new BorderLayout());
       
        //titre
        jl_titreStatutPartie = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {

                //création de l'image fond
                if (img_titreStatut == null) {

                    img_titreStatut = cylenor.Fonctions.scale(ThemeManager.theme.imageFondPartieTitreMenu(),
                            getWidth(), getHeight());
                }

                g.drawImage(img_titreStatut, 0, 0, null);
                super.paintComponent(g);
            }
        };
        jl_titreStatutPartie.setFont(new java.awt.Font("Verdana", 1, 12)); // NOI18N
        jl_titreStatutPartie.setForeground(new java.awt.Color(255, 255, 255));
        jl_titreStatutPartie.setHorizontalAlignment(SwingConstants.CENTER);
        jl_titreStatutPartie.setText("Statut de la partie");
        jl_titreStatutPartie.setName("jl_statut_partie");

        pn_statutPartie.add(jl_titreStatutPartie, BorderLayout.NORTH);

        //Status de la partie
        tx_statutPartie = new JTextPane() {
            @Override
            public void paintComponent(Graphics g) {

                //création de l'image fond
                if (img_statutPartieText == null) {
                    // Same lazy caching as the title labels, sized to the text pane at its first
                    // paint.
                    img_statutPartieText = cylenor.Fonctions.scale(ThemeManager.theme.imageFontPartieMenu(),
                            getWidth(), getHeight());
                }

                g.drawImage(img_statutPartieText, 0, 0, null);
                // The pane is set non-opaque below, so super.paintComponent draws the text over
                // this image without filling a background.
                super.paintComponent(g);
            }
        };

        // Only this scroll pane is given a black line border in the strip.
        JScrollPane scrollstatut = new JScrollPane();
        scrollstatut.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0))); // NOI18N
        scrollstatut.setOpaque(false);

        // Read-only: text is written by code through getTextStatutPartie, not typed by the player.
        tx_statutPartie.setEditable(false);
        tx_statutPartie.setOpaque(false);

        scrollstatut.setViewportView(tx_statutPartie);

        pn_statutPartie.add(scrollstatut, BorderLayout.CENTER);

        //defini la taille
        pn_statutPartie.setPreferredSize(new java.awt.Dimension(100 * 3, haut_defaut));

        // Status column preferred size is 300 × 120 (100 × 3 wide).
        pn_infoPartie.add(pn_statutPartie, BorderLayout.EAST);

        //Ajoute le panel info partie sur l'aire générale
        add(pn_infoPartie, new AbsoluteConstraints(0, 0, largeur, haut_defaut));

        // Construction des Panel grille et plaquette et des boutons
        pn_jeu = new JPanel(new BorderLayout());
        // Both panels start empty and transparent; their contents are supplied through
        // getPanelGrille and getPanelPlaquette.
        pn_plaquette = new JPanel(new BorderLayout());

        pn_jeu.setOpaque(false);
        pn_plaquette.setOpaque(false);

        //Place au max les démarrages grille et plaquette
        int haut_jeu = haut_defaut + mrgs + hauteur_grille + mrgs2 * 2 + moitie_panel;
        // Button column width; the same 100 is used again when placing pn_boutons.
        int boutons_lar = 100 * 1;
        // Chat starts after the plaquette and button column: 3 + 502 + 10 + 100 + 10 = 625 in the
        // running example. With grid top at 125 and height 514, haut_jeu = 120 + 5 + 514 + 10 + 16
        // = 665, so a 130-high plaquette ends at 795 within an 800 height.
        int tchat_lar_start = mrgs4 + l_plaquette + mrgs3 + boutons_lar + mrgs3;

        //Ajout de la grille de jeu
        add(pn_jeu, new AbsoluteConstraints(cx, haut_defaut + mrgs, largeur_grille, hauteur_grille));

        //Panel Plaquette
        add(pn_plaquette, new AbsoluteConstraints(mrgs4, haut_jeu, l_plaquette, h_plaquette));

        /**
         * Postionnement avec GridBagLayout pour les boutons à droite
         */
        JPanel pn_boutons = new JPanel(new GridBagLayout());
        // The GridBagLayout centres the button block inside the 100 × h_plaquette area it is
        // given.
        pn_boutons.setOpaque(false);

        jb_valider = new JButton();
        jb_grandrev = new JButton();
        jb_trier = new JButton();
        jb_regles = new JButton();
        jb_options = new JButton();
        jb_aide = new JButton();

        jb_valider.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cylenor/images/icones/valider.png"))); // NOI18N
        jb_valider.setToolTipText("Valider");
        jb_valider.setName("jb_valider");

        GridBagConstraints gbc_val = new GridBagConstraints();
        // The first two buttons share row 0 and the next two share row 2. Row 1 is left for the
        // save button TriomyIHM adds.
        gbc_val.gridy = 0;
        // gridx is left at its default RELATIVE, so each button goes to the next column of its
        // row; the order of adds therefore sets left and right.
        pn_boutons.add(jb_valider, gbc_val);

        jb_grandrev.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cylenor/images/icones/view_grid.png"))); // NOI18N
        jb_grandrev.setToolTipText("Visionner dernier coup");
        jb_grandrev.setName("jb_revoir_coup");

        GridBagConstraints gbc_grandrev = new GridBagConstraints();
        // Added second in row 0, so it sits to the right of the validate button.
        gbc_grandrev.gridy = 0;
        pn_boutons.add(jb_grandrev, gbc_grandrev);

        jb_trier.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cylenor/images/icones/trier.png"))); // NOI18N
        jb_trier.setToolTipText("Trier");
        jb_trier.setName("jb_trier");
        GridBagConstraints gbc_trier = new GridBagConstraints();
        gbc_trier.gridy = 2;
        // Vertical insets of 5 set row 2 apart from the rows above and below; rows 0 and 3 have
        // none.
        gbc_trier.insets = new java.awt.Insets(5, 0, 5, 0);
        pn_boutons.add(jb_trier, gbc_trier);

        jb_regles.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cylenor/images/icones/rules.png"))); // NOI18N
        jb_regles.setToolTipText("Règles");
        jb_regles.setName("jb_regles");
        GridBagConstraints gbc_regles = new GridBagConstraints();
        gbc_regles.gridy = 2;
        gbc_regles.insets = new java.awt.Insets(5, 0, 5, 0);
        pn_boutons.add(jb_regles, gbc_regles);

        jb_options.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cylenor/images/icones/options.png"))); // NOI18N
        jb_options.setToolTipText("Options");
        jb_options.setName("jb_options");

        GridBagConstraints gbc_opt = new GridBagConstraints();
        // Row 3 holds options then help, side by side in that order.
        gbc_opt.gridy = 3;
        pn_boutons.add(jb_options, gbc_opt);

        jb_aide.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cylenor/images/icones/help2.png"))); // NOI18N
        jb_aide.setToolTipText("Aide");
        jb_aide.setName("jb_aide");

        GridBagConstraints gbc_aide = new GridBagConstraints();
        gbc_aide.gridy = 3;
        pn_boutons.add(jb_aide, gbc_aide);

        //Ajout panel des boutons
        add(pn_boutons, new AbsoluteConstraints(mrgs4 + l_plaquette + mrgs3, haut_jeu, 100, h_plaquette));

        //Ajout plaquette avec son titre
        //titre
        jl_titrePlaquette = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {

                //création de l'image fond
                if (img_titrePlaquette == null) {
                    // Same lazy scaling as the other title labels, at the plaquette title's
                    // first-paint size.
                    img_titrePlaquette = cylenor.Fonctions.scale(ThemeManager.theme.imageFondPartieTitreMenu(),
                            getWidth(), getHeight());
                }

                g.drawImage(img_titrePlaquette, 0, 0, null);
                super.paintComponent(g);
            }
        };
        jl_titrePlaquette.setFont(new java.awt.Font("Verdana", 1, 12)); // NOI18N
        jl_titrePlaquette.setForeground(new java.awt.Color(255, 255, 255));
        jl_titrePlaquette.setHorizontalAlignment(SwingConstants.CENTER);
        jl_titrePlaquette.setText("Plaquette");

        //Label titre Tchat
        jl_titreTchat = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {

                //création de l'image fond
                if (img_titreTchat == null) {
                    img_titreTchat = cylenor.Fonctions.scale(ThemeManager.theme.imageFondPartieTitreMenu(),
                            getWidth(), getHeight());
                }

                g.drawImage(img_titreTchat, 0, 0, null);
                super.paintComponent(g);
            }
        };
        jl_titreTchat.setFont(new java.awt.Font("Verdana", 1, 12)); // NOI18N
        jl_titreTchat.setForeground(new java.awt.Color(255, 255, 255));
        jl_titreTchat.setHorizontalAlignment(SwingConstants.CENTER);
        jl_titreTchat.setText("Tchat");

        //Panel du tchat, à droite des boutons
        pn_tchat = new JPanel(new BorderLayout());
        // Starts empty and transparent; the chat is added by code through getConteneurTchat.
        pn_tchat.setOpaque(false);

        //Longueur panel tchat
        int tchat_lar = largeur - (mrgs4 * 2 + l_plaquette + mrgs3 * 2 + boutons_lar);

        // Title y is haut_jeu - 16 - 5 = 644 in the example: 5 pixels under the grid's bottom at
        // 639 and 5 above the plaquette at 665.
        add(jl_titrePlaquette, new AbsoluteConstraints(mrgs4, haut_jeu - moitie_panel - mrgs2, l_plaquette, moitie_panel));
        // Chat width 1010 - (6 + 502 + 20 + 100) = 382 in the example, so the chat ends at 1007
        // leaving the same 3-pixel edge margin as on the left.
        add(jl_titreTchat, new AbsoluteConstraints(tchat_lar_start, haut_jeu - moitie_panel - mrgs2, tchat_lar, moitie_panel));

        // Chat body shares haut_jeu and h_plaquette with the plaquette, so both bottom rows line
        // up.
        add(pn_tchat, new AbsoluteConstraints(tchat_lar_start, haut_jeu, tchat_lar, h_plaquette));

        //Ajout du panel supérieur
        layeredPane = new JLayeredPane();
        // With the two-argument constraint below giving only a position, the layer's size comes
        // from this 1000 × 1000 preferred size.
        layeredPane.setPreferredSize(new Dimension(1000, 1000));

        // Placed at the origin, overlapping the other children at the top left.
        add(layeredPane, new AbsoluteConstraints(0, 0));

        // En mode débogage, bascule l'indicateur du lobby
        if (debug == true) {
            // Flipped, not set: each construction in debug mode inverts the flag, so two such
            // constructions restore its earlier value.
            Lobby.basculeDebug = !Lobby.basculeDebug;
        }

    }

    // Accesseurs
    /**
     * retourne la largeur d'un rectangle dessiné dans la grille et la
     * plaquette
     *
     * @return la largeur d'un rectangle dessiné dans la grille et la
     * plaquette
     */
    @Override
    public int getLargeur_rect() {
        // Cell width from integer division of the total width by the grid column count.
        return largeur_rect;
    }

    /**
     * retourne la hauteur d'un rectangle dessiné dans la grille et la
     * plaquette
     *
     * @return la hauteur d'un rectangle dessiné dans la grille et la
     * plaquette
     */
    @Override
    public int getHauteur_rect() {
        // Cell height shared by grid and plaquette rows.
        return hauteur_rect;
    }

    /**
     * retourne le panel de la grille de jeu
     *
     * @return le panel de la grille de jeu
     */
    @Override
    public JPanel getPanelGrille() {
        return pn_jeu;
    }

    /**
     * retourne le panel de la plaquette
     *
     * @return le panel de la plaquette
     */
    @Override
    public JPanel getPanelPlaquette() {
        return pn_plaquette;
    }

    /**
     * retourne le bouton valider
     *
     * @return le bouton valider
     */
    @Override
    public JButton getBoutonValider() {
        return jb_valider;
    }

    /**
     * retourne le bouton trier
     *
     * @return le bouton trier
     */
    @Override
    public JButton getBoutonEnregistrer() {
        // Returns the button with the sort icon and the "Trier" tooltip, placed in row 2 of the
        // button grid.
        return jb_trier;
    }

    /**
     * retourne le bouton pour afficher les règles
     *
     * @return le bouton pour afficher les règles
     */
    @Override
    public JButton getBoutonAfficheRegles() {
        return jb_regles;
    }

    /**
     * retourne le label du statut de la partie
     *
     * @return le label du statut de la partie
     */
    @Override
    public JLabel getLabelStatutPartie() {
        // Returns the "Statut de la partie" title label; the status text itself is in the pane
        // from getTextStatutPartie.
        return jl_titreStatutPartie;
    }

    /**
     * retourne le conteneur des messages du tchat
     *
     * @return le conteneur des messages du tchat
     */
    @Override
    public JPanel getConteneurTchat() {
        return pn_tchat;
    }

    /**
     * retourne le bouton des options
     *
     * @return le bouton des options
     */
    @Override
    public JButton getBoutonOptions() {
        return jb_options;
    }

    public JPanel getAvatarPanel1() {
        return pn_avatar1;
    }

    public JPanel getAvatarPanel2() {
        return pn_avatar2;
    }

    public JPanel getAvatarPanel3() {
        return pn_avatar3;
    }

    public JPanel getAvatarPanel4() {
        return pn_avatar4;
    }

    public JPanel getAvatarPanel5() {
        return pn_avatar5;
    }

    public JPanel getAvatarPanel6() {
        return pn_avatar6;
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
     * Swaps the array read by the avatar panels; this method does not repaint, so the new images
     * appear on the next repaint, and the array must still hold six entries.
     */
    public void chargerAvatars(Image[] img_avatar) {
        this.img_avatars = img_avatar;
    }

    /**
     * Read-only pane inside the bordered scroll pane of the status column.
     */
    public JTextPane getTextStatutPartie() {
        return tx_statutPartie;
    }

    public JPanel getPanelInfo() {
        return pn_infoPartie;
    }

    public JButton getBoutonRevoirCoup() {
        return jb_grandrev;
    }

    public JButton getBoutonAide() {
        return jb_aide;
    }

    public JLabel getLabelTemps() {
        // Returns the clock label carrying the clock icon, not the "Temps" title above it.
        return jl_chrono;
    }

    @Override
    public void addWindowListener(final WindowListener listener) {
        // Parameters are final so the anonymous Runnable can capture them; for a non-JFrame owner
        // the listener is dropped.
        if( owner instanceof JFrame ) {
            // invokeLater makes the call usable from any thread, but the listener is attached only
            // after the event thread runs it, not before this method returns.
            SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ((JFrame) owner).addWindowListener(listener);
            }
            });
        }
    }

    @Override
    public void setTitle(final String titre) {
        // Only a JFrame owner gets the title; the change is queued on the event thread.
        if( owner instanceof JFrame ) {
            SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ((JFrame) owner).setTitle(titre);
            }
            });
        }
    }

    @Override
    public void ouvrir() {
        // Shows a JFrame owner later on the event thread; outside debug mode the method returns
        // here.
        if( owner instanceof JFrame ) {
            SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ((JFrame) owner).setVisible(true);
            }
            });
            // In debug mode control falls through to the PartiesOnglets check below.
            if (!TriomyIHM.modeDebugPartie) {
                return;
            }
        }
        // Reached for a PartiesOnglets owner, or in debug mode after the JFrame branch; it is
        // shown on the event thread.
        if( owner instanceof PartiesOnglets ) {
            SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ((PartiesOnglets) owner).setVisible(true);
            }
            });
        }
        
    }

    @Override
    public void fermer() {
        if( owner instanceof PartiesOnglets ) {
            SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                PartiesOnglets p= (PartiesOnglets) owner;
            }
            });
            if (!TriomyIHM.modeDebugPartie) {
                return;
            }
        }
        // A JFrame owner is disposed on the event thread, releasing its native window resources.
        if( owner instanceof JFrame ) {
            SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ((JFrame) owner).dispose();
            }
            });
        }
        
    }

    @Override
    public JLayeredPane getLayeredPane() {
        // Returns the 1000 × 1000 layer created in the constructor, not a root pane's layered
        // pane.
        return layeredPane;
    }
}
