/*
 * Builds the in-game screen as one panel of absolutely placed children: a top information band
 * (clock, a scrollable row of six avatar panels, game status text), the card grid centred under
 * it, and a bottom row holding the plaquette, a 3-row button block and a chat container. The
 * constructor computes every position once from the screen size and the grid and plaquette row and
 * column counts, and derives a single card cell size that callers read back through the getters.
 * Other code fills the exposed widgets. The window methods act on the host object by its runtime
 * type and post their work to the event thread.
 */
package cylenor.ihm.a;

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
 * Every widget is created in the constructor and only handed out afterwards; no method here
 * rebuilds or relays out the screen, so a new size or cell count needs a new instance.
 */
public class ToutEcran extends JPanel implements InterfaceGraphique {

    // ── Geometrie ecran ──────────────────────────────────────────────────────
    int largeurEcran;
    /**
     * Screen size as given to the constructor; every absolute x, y, width and height below is
     * derived from these two values.
     */
    int hauteurEcran;

    /**
     * Pixel size of one card cell, shared by the grid and the plaquette so a card has the same
     * size in both; callers read it through getLargeur_rect and getHauteur_rect.
     */
    int largeurRect;
    int hauteurRect;

    /**
     * Held as Object and tested with instanceof in the window methods: only a JFrame or a
     * PartiesOnglets is acted on, and null or any other type turns those methods into no-ops.
     */
    Object fenetre;

    // ── Images (Theme) ──────────────────────────────────────────────────────
    Image imageFondEcran;
    Image imageFondGenerique;
    /**
     * Cached scaled background of the status text pane, computed on its first paint at the size it
     * has then and never reset afterwards.
     */
    Image imageFondTexteStatut;
    /**
     * Read by index 0 to 5 on every paint of the six avatar panels, so the array must hold at
     * least six entries by the time they are painted.
     */
    Image[] avatars;

    /**
     * Each title label keeps its own cached scaled copy of the theme title image, sized on the
     * label's first paint; nothing clears these fields, so later resizes or theme changes do not
     * rescale them.
     */
    Image imageFondTitreTemps;
    Image imageFondTitreListe;
    Image imageFondTitreStatut;
    Image imageFondTitrePlaquette;
    Image imageFondTitreTchat;

    // ── Panels ──────────────────────────────────────────────────────────────
    JPanel panelInfo;

    JLabel labelTitreTemps;
    JLabel labelTemps;

    JLabel labelTitreListe;
    JLabel labelStatutPartie;

    JPanel panelAvatar1, panelAvatar2, panelAvatar3;
    JPanel panelAvatar4, panelAvatar5, panelAvatar6;

    JLabel labelJoueur1, labelJoueur2, labelJoueur3;
    JLabel labelJoueur4, labelJoueur5, labelJoueur6;

    JTextPane textStatutPartie;
    JPanel    panelGrille;
    JPanel    panelPlaquette;
    JPanel    conteneurTchat;

    JButton boutonValider;
    JButton boutonRevoirCoup;
    JButton boutonAfficheRegles;
    JButton boutonEnregistrer;
    JButton boutonOptions;
    JButton boutonAide;

    JLabel labelPlaquette;
    JLabel labelTchat;

    /**
     * Spans the panel from its origin so other code can stack components over the layout; exposed
     * through getLayeredPane.
     */
    JLayeredPane calques;

    JPanel panelSupplementaire;

    /*----------------------------------------------------------------------*/
    /*                       CONSTRUCTEUR PRINCIPAL                          */
    /*----------------------------------------------------------------------*/
    public ToutEcran(Image[] avatars_, Object fenetre_,
            int largeur, int hauteur,
            int nb_lignes_grille, int nb_colonnes_grille,
            int nb_ligne_plaquette, int nb_colonne_plaquette) {

        // Read once at construction; the same flag decides at the end whether Lobby.bascule is
        // toggled, and in ouvrir and fermer whether the second branch still runs after the first
        // matches.
        boolean lobby = RummyIHM.boucleUnique;

        this.fenetre = fenetre_;
        this.avatars = avatars_;

        // Non-opaque so that whatever the host paints behind this panel shows through the gaps
        // between the absolutely placed children.
        setOpaque(false);
        setDoubleBuffered(true);

        this.largeurEcran = largeur;
        this.hauteurEcran = hauteur;

        // ── Constantes de mise en page ─────────────────────────────────────
        int espacement_vertical_min  = 5;
        // Pixel constants that every position below is built from; changing one moves the grid,
        // the titles, the plaquette and the chat together.
        int espacement_vertical_prog = 5;
        int espacement_horizontal    = 10;
        int titre_hauteur            = 16;
        int pad_x                    = 3;
        int boutons_largeur          = 100;
        int hauteur_top              = 120;

        // Height left for card rows once the top band, gaps, padding and one title row are
        // removed; e.g. a height of 768 gives 768 - 120 - 5 - 10 - 3 - 16 = 614.
        int hauteur_dispo = hauteurEcran
              - hauteur_top
              - espacement_vertical_min
              - espacement_vertical_prog * 2
              - pad_x
              - titre_hauteur;

        // ── Dimensions des cellules ────────────────────────────────────────
        largeurRect  = largeurEcran / nb_colonnes_grille;
        // Integer division floors both sizes, so the cells never overrun the space; a zero column
        // count or a zero row total throws ArithmeticException. E.g. width 1000 over 13 columns
        // gives 76, and 614 over 4 grid rows plus 2 plaquette rows gives 102.
        hauteurRect  = hauteur_dispo / (nb_lignes_grille + nb_ligne_plaquette);

        // The extra 2 pixels leave room for a one-pixel edge on each side; e.g. 76 * 13 + 2 = 990
        // wide and 102 * 4 + 2 = 410 high.
        int largeurGrille    = largeurRect * nb_colonnes_grille + 2;
        int hauteurGrille    = hauteurRect * nb_lignes_grille + 2;
        int largeurPlaquette = largeurRect * nb_colonne_plaquette + 2;
        int hauteurPlaquette = hauteurRect * nb_ligne_plaquette + 2;

        // Centres the grid horizontally; with 1000 and 990 the offset is 5. Because largeurRect is
        // floored, the offset never drops below -1.
        int decalage_grille    = (largeurEcran - largeurGrille) / 2;

        setLayout(new AbsoluteLayout());

        // ══════════════════════════════════════════════════════════════════
        // PANEL D'INFORMATIONS (haut)
        // ══════════════════════════════════════════════════════════════════
        panelInfo = new JPanel(new BorderLayout()) {
            @Override
            public void paintComponent(Graphics g) {
                Dimension taille = getSize();
                // Rescales the theme image on every paint at the current size, unlike the title
                // labels, which cache theirs.
                Image img = Fonctions.scale(ThemeManager.theme.imageFontPartieMenu(),
                        taille.width, taille.height);
                // Turning opacity off before super.paintComponent stops the background fill from
                // covering the image; when the theme gives no image the panel stays opaque and
                // shows its plain background.
                if (img != null) { g.drawImage(img, 0, 0, null); setOpaque(false); }
                super.paintComponent(g);
            }
        };

        JPanel panelTemps = new JPanel(new BorderLayout());
        panelTemps.setOpaque(false);

        labelTitreTemps = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {
                // The scale runs only on the first paint; the cached result is reused afterwards
                // even if the label changes size.
                if (imageFondTitreTemps == null)
                    imageFondTitreTemps = Fonctions.scale(
                            ThemeManager.theme.imageFondPartieTitreMenu(), getWidth(), getHeight());
                g.drawImage(imageFondTitreTemps, 0, 0, null);
                // The image is drawn before super.paintComponent so that the label text is painted
                // on top of it.
                super.paintComponent(g);
            }
        };
        labelTitreTemps.setFont(new java.awt.Font("Verdana", 1, 12));
        labelTitreTemps.setForeground(new java.awt.Color(255, 255, 255));
        labelTitreTemps.setHorizontalAlignment(SwingConstants.CENTER);
        labelTitreTemps.setText("Temps");
        panelTemps.add(labelTitreTemps, BorderLayout.NORTH);

        labelTemps = new JLabel();
        labelTemps.setFont(new java.awt.Font("Verdana", 1, 18));
        labelTemps.setHorizontalAlignment(SwingConstants.LEADING);
        labelTemps.setIcon(new ImageIcon(
                getClass().getResource("/cylenor/images/icones/clock.gif")));
        labelTemps.setName("jl_chrono");
        panelTemps.add(labelTemps, BorderLayout.CENTER);
        // 120 by 120, matching hauteur_top, so the clock block fills the full height of the top
        // band.
        panelTemps.setPreferredSize(new Dimension(120, 120));
        panelInfo.add(panelTemps, BorderLayout.WEST);

        // Liste joueurs + avatars
        JPanel panelListe = new JPanel(new BorderLayout());
        panelListe.setOpaque(false);

        labelTitreListe = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {
                if (imageFondTitreListe == null)
                    imageFondTitreListe = Fonctions.scale(
                            ThemeManager.theme.imageFondPartieTitreMenu(), getWidth(), getHeight());
                g.drawImage(imageFondTitreListe, 0, 0, null);
                super.paintComponent(g);
            }
        };
        labelTitreListe.setFont(new java.awt.Font("Verdana", 1, 12));
        labelTitreListe.setForeground(new java.awt.Color(255, 255, 255));
        labelTitreListe.setHorizontalAlignment(SwingConstants.CENTER);
        labelTitreListe.setText("Liste des joueurs");
        panelListe.add(labelTitreListe, BorderLayout.NORTH);

        // Panel avatars scrollable
        JPanel panelAvatars = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
        panelAvatars.setOpaque(false);

        // super.paintComponent runs first and the avatar is drawn after it at the top-left; the
        // name label, as a child, is painted over both afterwards.
        panelAvatar1 = new JPanel() { @Override public void paintComponent(Graphics g){ super.paintComponent(g); g.drawImage(avatars[0],0,0,null); }};
        panelAvatar2 = new JPanel() { @Override public void paintComponent(Graphics g){ super.paintComponent(g); g.drawImage(avatars[1],0,0,null); }};
        panelAvatar3 = new JPanel() { @Override public void paintComponent(Graphics g){ super.paintComponent(g); g.drawImage(avatars[2],0,0,null); }};
        panelAvatar4 = new JPanel() { @Override public void paintComponent(Graphics g){ super.paintComponent(g); g.drawImage(avatars[3],0,0,null); }};
        panelAvatar5 = new JPanel() { @Override public void paintComponent(Graphics g){ super.paintComponent(g); g.drawImage(avatars[4],0,0,null); }};
        panelAvatar6 = new JPanel() { @Override public void paintComponent(Graphics g){ super.paintComponent(g); g.drawImage(avatars[5],0,0,null); }};

        panelAvatar1.setOpaque(false); panelAvatar2.setOpaque(false);
        panelAvatar3.setOpaque(false); panelAvatar4.setOpaque(false);
        panelAvatar5.setOpaque(false); panelAvatar6.setOpaque(false);

        panelAvatar1.setLayout(new AbsoluteLayout());
        panelAvatar2.setLayout(new AbsoluteLayout());
        panelAvatar3.setLayout(new AbsoluteLayout());
        panelAvatar4.setLayout(new AbsoluteLayout());
        panelAvatar5.setLayout(new AbsoluteLayout());
        panelAvatar6.setLayout(new AbsoluteLayout());

        labelJoueur1 = new JLabel();
        labelJoueur1.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelJoueur1.setHorizontalAlignment(SwingConstants.CENTER);
        labelJoueur1.setText("");
        // The name sits at y 75, 75 wide and 24 high, under the avatar area inside the 75 by 100
        // panel; the other five panels use the same geometry.
        panelAvatar1.add(labelJoueur1, new AbsoluteConstraints(0, 75, 75, 24));
        panelAvatar1.setPreferredSize(new Dimension(75, 100));

        labelJoueur2 = new JLabel();
        labelJoueur2.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelJoueur2.setHorizontalAlignment(SwingConstants.CENTER);
        labelJoueur2.setText("");
        panelAvatar2.add(labelJoueur2, new AbsoluteConstraints(0, 75, 75, 24));
        panelAvatar2.setPreferredSize(new Dimension(75, 100));

        labelJoueur3 = new JLabel();
        labelJoueur3.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelJoueur3.setHorizontalAlignment(SwingConstants.CENTER);
        labelJoueur3.setText("");
        panelAvatar3.add(labelJoueur3, new AbsoluteConstraints(0, 75, 75, 24));
        panelAvatar3.setPreferredSize(new Dimension(75, 100));

        labelJoueur4 = new JLabel();
        labelJoueur4.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelJoueur4.setHorizontalAlignment(SwingConstants.CENTER);
        labelJoueur4.setText("");
        panelAvatar4.add(labelJoueur4, new AbsoluteConstraints(0, 75, 75, 24));
        panelAvatar4.setPreferredSize(new Dimension(75, 100));

        labelJoueur5 = new JLabel();
        labelJoueur5.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelJoueur5.setHorizontalAlignment(SwingConstants.CENTER);
        labelJoueur5.setText("");
        panelAvatar5.add(labelJoueur5, new AbsoluteConstraints(0, 75, 75, 24));
        panelAvatar5.setPreferredSize(new Dimension(75, 100));

        labelJoueur6 = new JLabel();
        labelJoueur6.setFont(new java.awt.Font("Tahoma", 1, 11));
        labelJoueur6.setHorizontalAlignment(SwingConstants.CENTER);
        labelJoueur6.setText("");
        panelAvatar6.add(labelJoueur6, new AbsoluteConstraints(0, 75, 75, 24));
        panelAvatar6.setPreferredSize(new Dimension(75, 100));

        panelAvatars.add(panelAvatar1); panelAvatars.add(panelAvatar2);
        panelAvatars.add(panelAvatar3); panelAvatars.add(panelAvatar4);
        panelAvatars.add(panelAvatar5); panelAvatars.add(panelAvatar6);

        // A FlowLayout asks for a single row, six panels at 75 plus seven gaps of 10, which is 520
        // pixels, so a narrower centre area scrolls horizontally rather than wrapping.
        JScrollPane scrollAvatars = new JScrollPane(panelAvatars);
        scrollAvatars.setBorder(null);
        scrollAvatars.setOpaque(false);
        scrollAvatars.getViewport().setOpaque(false);
        panelListe.add(scrollAvatars, BorderLayout.CENTER);
        panelInfo.add(panelListe, BorderLayout.CENTER);

        // Statut partie
        JPanel panelStatut = new JPanel(new BorderLayout());

        labelStatutPartie = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {
                if (imageFondTitreStatut == null)
                    imageFondTitreStatut = Fonctions.scale(
                            ThemeManager.theme.imageFondPartieTitreMenu(), getWidth(), getHeight());
                g.drawImage(imageFondTitreStatut, 0, 0, null);
                super.paintComponent(g);
            }
        };
        labelStatutPartie.setFont(new java.awt.Font("Verdana", 1, 12));
        labelStatutPartie.setForeground(new java.awt.Color(255, 255, 255));
        labelStatutPartie.setHorizontalAlignment(SwingConstants.CENTER);
        labelStatutPartie.setText("Statut de la partie");
        labelStatutPartie.setName("jl_statut_partie");
        panelStatut.add(labelStatutPartie, BorderLayout.NORTH);

        // Same first-paint cache as the title labels, but it uses the menu background image, not
        // the title image.
        textStatutPartie = new JTextPane() {
            @Override
            public void paintComponent(Graphics g) {
                if (imageFondTexteStatut == null)
                    imageFondTexteStatut = Fonctions.scale(
                            ThemeManager.theme.imageFontPartieMenu(), getWidth(), getHeight());
                g.drawImage(imageFondTexteStatut, 0, 0, null);
                super.paintComponent(g);
            }
        };

        JScrollPane scrollStatut = new JScrollPane();
        scrollStatut.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        scrollStatut.setOpaque(false);
        // Read-only and transparent, so the status text appears over the cached background and
        // users cannot type into it.
        textStatutPartie.setEditable(false);
        textStatutPartie.setOpaque(false);
        scrollStatut.setViewportView(textStatutPartie);
        panelStatut.add(scrollStatut, BorderLayout.CENTER);
        // 300 wide and the full band height; the player list in CENTER takes whatever width the
        // clock and status blocks leave.
        panelStatut.setPreferredSize(new Dimension(300, hauteur_top));
        panelInfo.add(panelStatut, BorderLayout.EAST);
        // The information band spans the whole width at y 0 and is hauteur_top high; everything
        // else is positioned below that value.
        add(panelInfo, new AbsoluteConstraints(0, 0, largeurEcran, hauteur_top));

        // ══════════════════════════════════════════════════════════════════
        // PANEL GRILLE CARTES
        // ══════════════════════════════════════════════════════════════════
        panelGrille     = new JPanel(new BorderLayout());
        panelPlaquette  = new JPanel(new BorderLayout());

        panelGrille.setOpaque(false);
        panelPlaquette.setOpaque(false);

        // Top of the plaquette, buttons and chat, placed below the grid with room for two vertical
        // gaps and the title row; e.g. 120 + 5 + 410 + 10 + 16 = 561, and with a plaquette 206
        // high the bottom lands at 767 on a 768 screen.
        int y_bouton = hauteur_top + espacement_vertical_min + hauteurGrille
                     + espacement_vertical_prog * 2 + titre_hauteur;

        // The grid starts 5 pixels under the band; the plaquette is left-aligned at pad_x instead
        // of being centred.
        add(panelGrille,    new AbsoluteConstraints(decalage_grille,              hauteur_top + espacement_vertical_min, largeurGrille,    hauteurGrille));
        add(panelPlaquette, new AbsoluteConstraints(pad_x,                        y_bouton,                              largeurPlaquette, hauteurPlaquette));

        // Boutons (3 lignes de 2)
        JPanel panelBoutons = new JPanel(new GridBagLayout());
        panelBoutons.setOpaque(false);

        boutonValider      = new JButton();
        boutonRevoirCoup   = new JButton();
        boutonEnregistrer  = new JButton();
        boutonAfficheRegles = new JButton();
        boutonOptions      = new JButton();
        boutonAide         = new JButton();

        boutonValider.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/valider.png")));
        boutonValider.setToolTipText("Valider");
        boutonValider.setName("jb_valider");
        GridBagConstraints gbc = new GridBagConstraints();
        // No gridx is set, so each button goes to the next column of its row: two per row, on rows
        // 0, 2 and 3. Row 1 is left for the save button RummyIHM adds.
        gbc.gridy = 0;
        panelBoutons.add(boutonValider, gbc);

        boutonRevoirCoup.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/view_grid.png")));
        boutonRevoirCoup.setToolTipText("Visionner dernier coup");
        boutonRevoirCoup.setName("jb_revoir_coup");
        gbc = new GridBagConstraints();
        gbc.gridy = 0;
        panelBoutons.add(boutonRevoirCoup, gbc);

        boutonEnregistrer.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/trier.png")));
        boutonEnregistrer.setToolTipText("Trier");
        boutonEnregistrer.setName("jb_trier");
        gbc = new GridBagConstraints();
        // The 5-pixel top and bottom insets separate this row from its neighbours; rows 0 and 3
        // have none.
        gbc.gridy = 2;
        gbc.insets = new Insets(5, 0, 5, 0);
        panelBoutons.add(boutonEnregistrer, gbc);

        boutonAfficheRegles.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/rules.png")));
        boutonAfficheRegles.setToolTipText("Règles");
        boutonAfficheRegles.setName("jb_regles");
        gbc = new GridBagConstraints();
        gbc.gridy = 2;
        gbc.insets = new Insets(5, 0, 5, 0);
        panelBoutons.add(boutonAfficheRegles, gbc);

        boutonOptions.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/options.png")));
        boutonOptions.setToolTipText("Options");
        boutonOptions.setName("jb_options");
        gbc = new GridBagConstraints();
        gbc.gridy = 3;
        panelBoutons.add(boutonOptions, gbc);

        boutonAide.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/help2.png")));
        boutonAide.setToolTipText("Aide");
        boutonAide.setName("jb_aide");
        gbc = new GridBagConstraints();
        gbc.gridy = 3;
        panelBoutons.add(boutonAide, gbc);

        // Placed 10 pixels right of the plaquette, 100 wide and as high as the plaquette, so the
        // three button rows share that height.
        add(panelBoutons, new AbsoluteConstraints(pad_x + largeurPlaquette + espacement_horizontal, y_bouton, boutons_largeur, hauteurPlaquette));

        // Titres sections
        labelPlaquette = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {
                // Same lazy, never-reset cache pattern as the other title labels.
                if (imageFondTitrePlaquette == null)
                    imageFondTitrePlaquette = Fonctions.scale(
                            ThemeManager.theme.imageFondPartieTitreMenu(), getWidth(), getHeight());
                g.drawImage(imageFondTitrePlaquette, 0, 0, null);
                super.paintComponent(g);
            }
        };
        labelPlaquette.setFont(new java.awt.Font("Verdana", 1, 12));
        labelPlaquette.setForeground(new java.awt.Color(255, 255, 255));
        labelPlaquette.setHorizontalAlignment(SwingConstants.CENTER);
        labelPlaquette.setText("Plaquette");

        labelTchat = new JLabel() {
            @Override
            public void paintComponent(Graphics g) {
                if (imageFondTitreTchat == null)
                    imageFondTitreTchat = Fonctions.scale(
                            ThemeManager.theme.imageFondPartieTitreMenu(), getWidth(), getHeight());
                g.drawImage(imageFondTitreTchat, 0, 0, null);
                super.paintComponent(g);
            }
        };
        labelTchat.setFont(new java.awt.Font("Verdana", 1, 12));
        labelTchat.setForeground(new java.awt.Color(255, 255, 255));
        labelTchat.setHorizontalAlignment(SwingConstants.CENTER);
        labelTchat.setText("Tchat");

        conteneurTchat = new JPanel(new BorderLayout());
        conteneurTchat.setOpaque(false);

        // Width left for the chat after both paddings, the plaquette, the buttons and two 10-pixel
        // gaps; with width 1000 and a 6-column plaquette (458 wide), 1000 - (6 + 458 + 20 + 100) =
        // 416, which ends the chat 3 pixels from the right edge.
        int largeur_tchat = largeurEcran - (pad_x * 2 + largeurPlaquette + espacement_horizontal * 2 + boutons_largeur);
        // Both titles sit 5 pixels above y_bouton, leaving another 5 pixels between them and the
        // grid bottom (e.g. 561 - 21 = 540, against a grid bottom of 535).
        add(labelPlaquette,   new AbsoluteConstraints(pad_x, y_bouton - titre_hauteur - espacement_vertical_prog, largeurPlaquette, titre_hauteur));
        add(labelTchat,       new AbsoluteConstraints(pad_x + largeurPlaquette + boutons_largeur + espacement_horizontal * 2,
                y_bouton - titre_hauteur - espacement_vertical_prog, largeur_tchat, titre_hauteur));
        add(conteneurTchat,   new AbsoluteConstraints(pad_x + largeurPlaquette + boutons_largeur + espacement_horizontal * 2,
                y_bouton, largeur_tchat, hauteurPlaquette));

        calques = new JLayeredPane();
        calques.setPreferredSize(new Dimension(1000, 1000));
        // With no width or height given, AbsoluteLayout sizes the pane from its 1000 by 1000
        // preferred size.
        add(calques, new AbsoluteConstraints(0, 0));

        // Each construction made while the flag is set flips the value, so two such constructions
        // restore the previous value.
        if (lobby) Lobby.bascule = !Lobby.bascule;
    }

    // ── Accesseurs ──────────────────────────────────────────────────────────
    public int getLargeur_rect()  { return largeurRect; }
    /**
     * Cell sizes fixed by the constructor; card components placed in the grid and the plaquette
     * are expected to use them.
     */
    public int getHauteur_rect()  { return hauteurRect; }

    public JPanel    getPanelGrille()       { return panelGrille; }
    public JPanel    getPanelPlaquette()    { return panelPlaquette; }
    public JButton   getBoutonValider()     { return boutonValider; }
    /**
     * Returns the button shown with the sort icon, tooltip "Trier" and name "jb_trier".
     */
    public JButton   getBoutonEnregistrer() { return boutonEnregistrer; }
    public JButton   getBoutonAfficheRegles(){ return boutonAfficheRegles; }
    public JLabel    getLabelStatutPartie() { return labelStatutPartie; }
    public JPanel    getConteneurTchat()    { return conteneurTchat; }
    public JButton   getBoutonOptions()     { return boutonOptions; }
    public JPanel    getAvatarPanel1()      { return panelAvatar1; }
    public JPanel    getAvatarPanel2()      { return panelAvatar2; }
    public JPanel    getAvatarPanel3()      { return panelAvatar3; }
    public JPanel    getAvatarPanel4()      { return panelAvatar4; }
    public JPanel    getAvatarPanel5()      { return panelAvatar5; }
    public JPanel    getAvatarPanel6()      { return panelAvatar6; }
    public JLabel    getLabelJoueur1()      { return labelJoueur1; }
    public JLabel    getLabelJoueur2()      { return labelJoueur2; }
    public JLabel    getLabelJoueur3()      { return labelJoueur3; }
    public JLabel    getLabelJoueur4()      { return labelJoueur4; }
    public JLabel    getLabelJoueur5()      { return labelJoueur5; }
    public JLabel    getLabelJoueur6()      { return labelJoueur6; }

    /**
     * Replaces only the array that the avatar panels read; nothing repaints here, so the new
     * images appear on their next paint.
     */
    public void chargerAvatars(Image[] avatars_) { this.avatars = avatars_; }
    public JTextPane getTextStatutPartie()  { return textStatutPartie; }
    public JPanel    getPanelInfo()         { return panelInfo; }
    public JButton   getBoutonRevoirCoup()  { return boutonRevoirCoup; }
    public JButton   getBoutonAide()        { return boutonAide; }
    public JLabel    getLabelTemps()        { return labelTemps; }

    /**
     * Ignored unless the host is a JFrame; the listener is attached later on the event thread, so
     * it does not receive events fired before that queued task runs.
     */
    public void addWindowListener(final WindowListener listener) {
        if (fenetre instanceof JFrame) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { ((JFrame) fenetre).addWindowListener(listener); }
            });
        }
    }

    /**
     * Ignored unless the host is a JFrame; the title changes on the event thread after this call
     * returns.
     */
    public void setTitle(final String title) {
        if (fenetre instanceof JFrame) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { ((JFrame) fenetre).setTitle(title); }
            });
        }
    }

    /**
     * Showing is posted with invokeLater, so this returns before the window appears and can be
     * called from any thread.
     */
    public void ouvrir() {
        if (fenetre instanceof JFrame) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { ((JFrame) fenetre).setVisible(true); }
            });
            if (!RummyIHM.boucleUnique) return;
        }
        if (fenetre instanceof PartiesOnglets) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { ((PartiesOnglets) fenetre).setVisible(true); }
            });
        }
    }

    public void fermer() {
        if (fenetre instanceof PartiesOnglets) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { PartiesOnglets partiesOnglets = (PartiesOnglets) fenetre; }
            });
            if (!RummyIHM.boucleUnique) return;
        }
        // Disposal is posted to the event thread; a host that is neither type, or null, is left
        // untouched.
        if (fenetre instanceof JFrame) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { ((JFrame) fenetre).dispose(); }
            });
        }
    }

    /**
     * Returns the layered pane created in the constructor.
     */
    public JLayeredPane getLayeredPane() { return calques; }
}
