/*
 * Builds the end-of-game panel: a 610x440 box the user can drag, which ranks up to six players
 * with avatar, points, remaining tiles and replay vote, and heads it with victory or defeat for
 * the local login. The constructor builds the fixed grid through initComponents, loads the theme
 * backgrounds, starts a countdown that ticks once per second and wires the two buttons, then calls
 * maj to fill the rows from triomy.jeu. maj can be called again later to refresh the same widgets.
 * The countdown and both buttons share the timer field: Rejouer cancels it, while the countdown
 * running out or a click on Quitter closes the game through triomy.fermerPartie.
 */
package cylenor.ihm.b;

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

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ConstantesGlobal;
import cylenor.ThemeManager;
import cylenor.Transparency;
import cylenor.a.Joueur;
import cylenor.ihm.lobby.Lobby;

/**
 * Uses AbsoluteLayout, so every child has fixed pixel bounds; the 610x440 size set at the end of
 * the constructor matches both scaled background images.
 */
public class FinPartie extends javax.swing.JPanel{
    /**
     * Title strip background, scaled to 610x20 to cover labelResultat's bounds exactly;
     * labelResultat's paint override reads this field each time it paints.
     */
    Image imageFondTitre;
    Image imageFond;
    TriomyIHM triomy;
    /**
     * Pointer offset inside this panel, recorded on mouse press; the drag handler subtracts it so
     * the point that was grabbed stays under the cursor.
     */
    int dragX=0;
    int dragY=0;
    /**
     * Countdown timer, cancelled by the Rejouer handler and by the tick that closes the game.
     */
    public Timer timer;
    /**
     * Seconds shown on the Quitter button. Starting at 300, the first tick, one second after
     * construction, shows 300; the tick at 301 s shows 0 and leaves -1, and the tick at 302 s
     * cancels the timer and closes the game.
     */
    int secondesRestantes=300;
    public FinPartie(TriomyIHM triomy) {        
        super();
        boolean modeDebugPartie=TriomyIHM.modeDebugPartie;
        this.triomy = triomy;
        // Must run first: every label, button and scroll pane used below is created in
        // initComponents.
        initComponents();
        this.setBorder(new LineBorder(Color.BLACK));
        // Assigned after initComponents; this still takes effect because labelResultat's override
        // reads the field only when it paints, which happens later.
        imageFondTitre=ThemeManager.theme.imageFondPartieTitreMenu().getScaledInstance(610, 20, Image.SCALE_DEFAULT);
        imageFond=ThemeManager.theme.imageFontPartieMenu().getScaledInstance(610, 440, Image.SCALE_DEFAULT);
        // jeu.vainqueur is used as an index into jeu.joueurs; the headline reads Victoire! only
        // when that player's id_login equals the lobby's idLogin, and Défaite! otherwise.
        if (this.triomy.jeu.joueurs[this.triomy.jeu.vainqueur].id_login == this.triomy.lobby.idLogin) {
            this.labelResultat.setText("Victoire!");
            if(modeDebugPartie) labelResultat.setText("Défaite!");
        } else {
            this.labelResultat.setText("Défaite!");
        }
        // compte à rebours avant la fermeture automatique de la partie
        timer = new Timer();
        // The timer runs on its own thread; the countdown, the button text and fermerPartie all go
        // through invokeLater, so they run on the event thread.
        timer.scheduleAtFixedRate(new TimerTask() {
                         @Override
                         public void run() {
                             SwingUtilities.invokeLater(new Runnable() {
                                 public void run() {
                                     // A negative count means 0 has already been shown; the timer
                                     // is cancelled before the game is closed so no later tick
                                     // runs this again.
                                     if(secondesRestantes<0){
                                         timer.cancel();
                                         triomy.fermerPartie();
                                         return;
                                     }
                                     // The value is read and decremented inside the deferred
                                     // Runnable, on the same thread as the check above.
                                     boutonQuitter.setText("Quitter la partie ("+(secondesRestantes--)+")");
                                 }
                             });
                         }
                 }, 1000, 1000);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                dragX= getMousePosition().x;
                dragY= getMousePosition().y;    
            }
         
        });
         
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                // Pointer position in root pane coordinates; getMousePosition returns null when
                // the pointer is outside the root pane, and the move is then skipped. Example:
                // grabbed at (30,10), pointer at (200,150), so the panel is placed at (170,140).
                Point location = getRootPane().getMousePosition();
                if(location!=null){                    
                Point frameLocation =  new Point(location.x-dragX, location.y-dragY);
                setLocation(frameLocation);
                }
            }
        });
        
        // Makes the list viewport see-through so the background drawn in paintComponent shows
        // behind the rows; scrollListe itself is made non-opaque in initComponents.
        this.scrollListe.getViewport().setOpaque(false);
        
        // Voting to replay stops the countdown and restores the button text without seconds, so
        // the game no longer closes on its own; the vote for this idPartie is then sent through
        // the lobby connection.
        this.boutonRejouer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(timer!=null){
                    timer.cancel();
                    boutonQuitter.setText("Quitter la partie");
                }
                triomy.lobby.connexion.envoiCommande(ConstantesGlobal.voteRecommencer(FinPartie.this.triomy.idPartie),false);
            }
        });
        
        this.boutonQuitter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Closes the game at once through the same call the countdown makes when it runs
                // out.
                triomy.fermerPartie();
            }
        });
        // Rows 1 and 2 always stay visible; each of rows 3 to 6 is shown only when jeu.nb_joueurs
        // reaches its number, e.g. with 4 players rows 5 and 6 are hidden.
        this.labelJoueur3.setVisible(triomy.jeu.nb_joueurs>=3);
        this.labelPoints3.setVisible(triomy.jeu.nb_joueurs>=3);
        this.labelVote3.setVisible(triomy.jeu.nb_joueurs>=3);
        this.scrollJetons3.setVisible(triomy.jeu.nb_joueurs>=3);
        
        this.labelJoueur4.setVisible(triomy.jeu.nb_joueurs>=4);
        this.labelPoints4.setVisible(triomy.jeu.nb_joueurs>=4);
        this.labelVote4.setVisible(triomy.jeu.nb_joueurs>=4);
        this.scrollJetons4.setVisible(triomy.jeu.nb_joueurs>=4);

        this.labelJoueur5.setVisible(triomy.jeu.nb_joueurs>=5);
        this.labelPoints5.setVisible(triomy.jeu.nb_joueurs>=5);
        this.labelVote5.setVisible(triomy.jeu.nb_joueurs>=5);
        this.scrollJetons5.setVisible(triomy.jeu.nb_joueurs>=5);

        this.labelJoueur6.setVisible(triomy.jeu.nb_joueurs>=6);
        this.labelPoints6.setVisible(triomy.jeu.nb_joueurs>=6);
        this.labelVote6.setVisible(triomy.jeu.nb_joueurs>=6);
        this.scrollJetons6.setVisible(triomy.jeu.nb_joueurs>=6);
        
        setSize(610, 440);

        // Fills the rows before the panel is first painted.
        maj();
        this.labelResultat.repaint();
        this.repaint();        
        if(Lobby.basculerModeDebug) TriomyIHM.modeDebugPartie=!modeDebugPartie;
    }
    
    /**
     * Rebuilds the player rows from current game data: players are copied from jeu.joueurs,
     * sorted, and the i-th sorted player is written into row i+1. Text, icons and token views are
     * replaced in place, so a later call refreshes the panel without rebuilding the layout.
     */
    public void maj(){
        boolean modeDebugPartie=TriomyIHM.modeDebugPartie ;
        ArrayList listePlaceP = new ArrayList();
        for(int i=0;i<triomy.jeu.nb_joueurs;i++){
            listePlaceP.add(triomy.jeu.joueurs[i]);
            if(modeDebugPartie) break;
        }
        // Raw list sort: it relies on Joueur being Comparable, and the ranking shown is whatever
        // order its compareTo defines.
        Collections.sort(listePlaceP);
        Joueur joueur=null;
        for(int i=0;i<listePlaceP.size();i++){
            joueur=(Joueur)listePlaceP.get(i);
            JLabel labelJoueur=null;
            JLabel labelPoints=null;
            JScrollPane scrollPanelJetons=null;
            JLabel labelResultat=null;            
            // Picks the four widgets of one row; sorted indices 0 to 5 map to rows 1 to 6.
            if(i==0){
                labelJoueur=this.labelJoueur1;
                labelPoints=this.labelPoints1;
                scrollPanelJetons=this.scrollJetons1;
                labelResultat=this.labelVote1;
            }else if(i==1){
                labelJoueur=this.labelJoueur2;
                labelPoints=this.labelPoints2;
                scrollPanelJetons=this.scrollJetons2;
                labelResultat=this.labelVote2;
            }
            else if(i==2){
                labelJoueur=this.labelJoueur3;
                labelPoints=this.labelPoints3;
                scrollPanelJetons=this.scrollJetons3;
                labelResultat=this.labelVote3;
            }
            else if(i==3){
                labelJoueur=this.labelJoueur4;
                labelPoints=this.labelPoints4;
                scrollPanelJetons=this.scrollJetons4;
                labelResultat=this.labelVote4;
            }
            else if(i==4){
                labelJoueur=this.labelJoueur5;
                labelPoints=this.labelPoints5;
                scrollPanelJetons=this.scrollJetons5;
                labelResultat=this.labelVote5;
            }
            else if(i==5){
                labelJoueur=this.labelJoueur6;
                labelPoints=this.labelPoints6;
                scrollPanelJetons=this.scrollJetons6;
                labelResultat=this.labelVote6;
            }
            // A disconnected player's login is struck through with HTML markup and the score is
            // replaced by --.
            if(joueur.deconnecte) {
                labelJoueur.setText("<html><strike>"+joueur.login+"</strike></html>");
                labelPoints.setText("--");
                if(modeDebugPartie){
                    labelJoueur.setText(joueur.login);
                    labelPoints.setText(String.valueOf(joueur.points));
                }
            }else{
                labelJoueur.setText(joueur.login);
                labelPoints.setText(String.valueOf(joueur.points));
            }
            // Avatar image loaded by URL from joueur.avatar and scaled to 50x50 for the name
            // label; any exception is caught, and the label then keeps no new icon.
            try {
                Image img = Toolkit.getDefaultToolkit().getImage(new URL("http://www.jeux-en-ligne.example/images/avatars/" + joueur.avatar));
                Image newimg=img.getScaledInstance( 50, 50,  Image.SCALE_SMOOTH);
                labelJoueur.setIcon(new ImageIcon(newimg));
            } catch (Exception e) {}
            
            // Vote column: Attente by default, Quitter once the player has left; pret turns it
            // into Rejouer only if the player has not left, so Quitter wins when both flags are
            // set.
            String vote="Attente";
            if(joueur.quitter_partie){
                vote="Quitter"; 
            }
            if(joueur.pret && (!joueur.quitter_partie || modeDebugPartie)) vote="Rejouer";
            labelResultat.setText(vote);
            // Tiles are drawn 21x17. NbColumn = 260/21 - 1 = 12 - 1 = 11 per line, and nbLignes =
            // size/11 + 1: 10 tiles give 1 line, 11 give 2, and 0 still give 1, so the canvas
            // height is never zero, which BufferedImage would reject.
            int largeurJeton=21;
            int hauteurJeton=17;
            int NbColumn = 260/largeurJeton-1;
            int nbLignes=(joueur.plaquette.tab_jetons.size()/NbColumn)+1;

            // Canvas 260 wide, the width of the token column, with one 17-pixel strip per line.
            BufferedImage rowimg = new BufferedImage(260, nbLignes * hauteurJeton, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = rowimg.createGraphics();
            
            // le rose sert ensuite de couleur rendue transparente
            rowimg.setRGB(5, 5, Color.PINK.getRGB());
            for(int j=0;j<joueur.plaquette.tab_jetons.size();j++){                
                int row = j / NbColumn;
                int col = j % NbColumn;
                g.drawImage(triomy.getImageCase(false, false, false, joueur.plaquette.tab_jetons.get(j)).getScaledInstance( largeurJeton, hauteurJeton,  java.awt.Image.SCALE_SMOOTH),col * largeurJeton, row * hauteurJeton,null);
                if(modeDebugPartie) break;
            }
            
            // The Graphics is released before the canvas is passed to
            // Transparency.makeColorTransparent; its result, with pink made transparent, is the
            // image the label below paints.
            g.dispose();
            final BufferedImage img_jet = Transparency.makeColorTransparent(rowimg,Color.PINK);            
            // The label paints the token image itself before its normal painting, so it needs no
            // icon. Its preferred size is 231 x nbLignes*17 (11 columns of 21), so the
            // 50-pixel-high pane scrolls only once nbLignes reaches 3 (51 px).
            JLabel label=new JLabel(){
                @Override
                protected void paintComponent(Graphics g) {
                    g.drawImage(img_jet, 0, 0, null);
                    super.paintComponent(g);
                }
            }; 
            label.setPreferredSize(new Dimension(largeurJeton*NbColumn, nbLignes*hauteurJeton));
            // Replaces any view left by an earlier maj call; the pane and its viewport are both
            // made non-opaque so the background shows around the tokens.
            scrollPanelJetons.setViewportView(label);
            scrollPanelJetons.setOpaque(false);
            scrollPanelJetons.getViewport().setOpaque(false);
            if(modeDebugPartie) break;
        }
    }
    
    
    
    /**
     * Draws the 610x440 background after the default painting; Swing paints the children
     * afterwards, so they appear on top of it.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(imageFond, 0, 0, this); 
    }
    
    /**
     * Widgets built in initComponents; labelJoueurN, labelPointsN, labelVoteN and scrollJetonsN
     * together form row N of the result list.
     */
    private javax.swing.JButton boutonQuitter;
    private javax.swing.JButton boutonRejouer;
    private javax.swing.JLabel enteteJetons;
    private javax.swing.JLabel enteteJoueur;
    private javax.swing.JLabel entetePoints;
    private javax.swing.JLabel enteteVote;
    private javax.swing.JLabel labelJoueur1;
    private javax.swing.JLabel labelJoueur2;
    private javax.swing.JLabel labelJoueur3;
    private javax.swing.JLabel labelJoueur4;
    private javax.swing.JLabel labelJoueur5;
    private javax.swing.JLabel labelJoueur6;
    private javax.swing.JLabel labelPoints1;
    private javax.swing.JLabel labelPoints2;
    private javax.swing.JLabel labelPoints3;
    private javax.swing.JLabel labelPoints4;
    private javax.swing.JLabel labelPoints5;
    private javax.swing.JLabel labelPoints6;
    private javax.swing.JLabel labelResultat;
    private javax.swing.JLabel labelVote1;
    private javax.swing.JLabel labelVote2;
    private javax.swing.JLabel labelVote3;
    private javax.swing.JLabel labelVote4;
    private javax.swing.JLabel labelVote5;
    private javax.swing.JLabel labelVote6;
    private javax.swing.JPanel panelListeJoueurs;
    private javax.swing.JScrollPane scrollJetons1;
    private javax.swing.JScrollPane scrollJetons2;
    private javax.swing.JScrollPane scrollJetons3;
    private javax.swing.JScrollPane scrollJetons4;
    private javax.swing.JScrollPane scrollJetons5;
    private javax.swing.JScrollPane scrollJetons6;
    private javax.swing.JScrollPane scrollListe;
    private javax.swing.JSeparator separateur1;
    private javax.swing.JSeparator separateur2;
    private javax.swing.JSeparator separateur3;
    private javax.swing.JSeparator separateur4;
    private javax.swing.JSeparator separateur5;
    
    /**
     * Creates every child and places it with fixed pixel bounds. Inside panelListeJoueurs each row
     * is 50 px high at y = 0, 52, 102, 152, 202 and 252, with columns for player 0-150, points
     * 151-226, tokens 227-487 and vote 490-588; the separators sit at y = 51, 101, 151, 201 and
     * 251.
     */
    private void initComponents() {
        // Draws the title strip image before the normal label painting, so the centered white text
        // lands on top of it.
        labelResultat = new JLabel(){
            @Override
            protected void paintComponent(Graphics g) {
                g.drawImage(imageFondTitre, 0, 0, null);
                super.paintComponent(g);
            }
        };
        scrollListe = new JScrollPane();
        panelListeJoueurs = new JPanel();
        labelJoueur1 = new JLabel();
        labelPoints1 = new JLabel();
        labelJoueur2 = new JLabel();
        labelPoints2 = new JLabel();
        separateur1 = new JSeparator();
        separateur2 = new JSeparator();
        labelVote1 = new JLabel();
        labelVote2 = new JLabel();
        labelJoueur3 = new JLabel();
        labelPoints3 = new JLabel();
        labelVote3 = new JLabel();
        separateur3 = new JSeparator();
        labelJoueur4 = new JLabel();
        labelPoints4 = new JLabel();
        labelVote4 = new JLabel();
        separateur4 = new JSeparator();
        separateur5 = new JSeparator();
        labelVote5 = new JLabel();
        labelPoints5 = new JLabel();
        labelJoueur5 = new JLabel();
        labelJoueur6 = new JLabel();
        labelPoints6 = new JLabel();
        labelVote6 = new JLabel();
        scrollJetons1 = new JScrollPane();
        scrollJetons2 = new JScrollPane();
        scrollJetons3 = new JScrollPane();
        scrollJetons4 = new JScrollPane();
        scrollJetons5 = new JScrollPane();
        scrollJetons6 = new JScrollPane();
        boutonQuitter = new JButton();
        boutonRejouer = new JButton();
        enteteJoueur = new JLabel();
        entetePoints = new JLabel();
        enteteJetons = new JLabel();
        enteteVote = new JLabel();

        //======== this ========
        setLayout(new AbsoluteLayout());

        //---- labelResultat ----
        labelResultat.prepareImage(imageFondTitre, labelResultat);
        labelResultat.setFont(new Font("Tahoma", Font.BOLD, 11));
        labelResultat.setForeground(new Color(255, 255, 255));
        labelResultat.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder; the constructor replaces it with Victoire! or Défaite!.
        labelResultat.setText("R\u00e9sultats de la partie");
        labelResultat.setName("jl_resultats");
        add(labelResultat, new AbsoluteConstraints(0, 0, 610, 20));

        //======== scrollListe ========
        {
            scrollListe.setName("jScrollPane1");
            scrollListe.setOpaque(false);

            //======== panelListeJoueurs ========
            {
                panelListeJoueurs.setName("jp_liste_joueurs");
                panelListeJoueurs.setOpaque(false);
                panelListeJoueurs.setLayout(new AbsoluteLayout());

                //---- labelJoueur1 ----
                labelJoueur1.setText("1)");
                labelJoueur1.setName("jl_joueur1");
                // The 1) texts here and in the other rows are placeholders that maj overwrites for
                // every row it fills.
                panelListeJoueurs.add(labelJoueur1, new AbsoluteConstraints(0, 0, 150, 50));

                //---- labelPoints1 ----
                labelPoints1.setText("1)");
                labelPoints1.setName("jl_points_joueur1");
                panelListeJoueurs.add(labelPoints1, new AbsoluteConstraints(151, 0, 75, 50));

                //---- labelJoueur2 ----
                labelJoueur2.setText("1)");
                labelJoueur2.setName("jl_joueur2");
                panelListeJoueurs.add(labelJoueur2, new AbsoluteConstraints(0, 52, 150, 50));

                //---- labelPoints2 ----
                labelPoints2.setText("1)");
                labelPoints2.setName("jl_points_joueur2");
                panelListeJoueurs.add(labelPoints2, new AbsoluteConstraints(151, 52, 75, 50));

                //---- separateur1 ----
                separateur1.setForeground(new Color(0, 0, 0));
                separateur1.setName("jSeparator1");
                // Width 588 spans all four columns; a height of -1 makes AbsoluteLayout use the
                // separator's preferred height.
                panelListeJoueurs.add(separateur1, new AbsoluteConstraints(0, 51, 588, -1));

                //---- separateur2 ----
                separateur2.setForeground(new Color(0, 0, 0));
                separateur2.setName("jSeparator2");
                panelListeJoueurs.add(separateur2, new AbsoluteConstraints(0, 101, 588, -1));

                //---- labelVote1 ----
                labelVote1.setHorizontalAlignment(SwingConstants.CENTER);
                labelVote1.setText("1)");
                labelVote1.setName("jl_vote_joueur1");
                panelListeJoueurs.add(labelVote1, new AbsoluteConstraints(490, 0, 98, 50));

                //---- labelVote2 ----
                labelVote2.setHorizontalAlignment(SwingConstants.CENTER);
                labelVote2.setText("1)");
                labelVote2.setName("jl_vote_joueur2");
                panelListeJoueurs.add(labelVote2, new AbsoluteConstraints(490, 52, 98, 50));

                //---- labelJoueur3 ----
                labelJoueur3.setText("1)");
                labelJoueur3.setName("jl_joueur3");
                panelListeJoueurs.add(labelJoueur3, new AbsoluteConstraints(0, 102, 150, 50));

                //---- labelPoints3 ----
                labelPoints3.setText("1)");
                labelPoints3.setName("jl_points_joueur3");
                panelListeJoueurs.add(labelPoints3, new AbsoluteConstraints(151, 102, 75, 50));

                //---- labelVote3 ----
                labelVote3.setHorizontalAlignment(SwingConstants.CENTER);
                labelVote3.setText("1)");
                labelVote3.setName("jl_vote_joueur3");
                panelListeJoueurs.add(labelVote3, new AbsoluteConstraints(490, 102, 98, 50));

                //---- separateur3 ----
                separateur3.setForeground(new Color(0, 0, 0));
                separateur3.setName("jSeparator3");
                panelListeJoueurs.add(separateur3, new AbsoluteConstraints(0, 151, 588, -1));

                //---- labelJoueur4 ----
                labelJoueur4.setText("1)");
                labelJoueur4.setName("jl_joueur4");
                panelListeJoueurs.add(labelJoueur4, new AbsoluteConstraints(0, 152, 150, 50));

                //---- labelPoints4 ----
                labelPoints4.setText("1)");
                labelPoints4.setName("jl_points_joueur4");
                panelListeJoueurs.add(labelPoints4, new AbsoluteConstraints(151, 152, 75, 50));

                //---- labelVote4 ----
                labelVote4.setHorizontalAlignment(SwingConstants.CENTER);
                labelVote4.setText("1)");
                labelVote4.setName("jl_vote_joueur4");
                panelListeJoueurs.add(labelVote4, new AbsoluteConstraints(490, 152, 98, 50));

                //---- separateur4 ----
                separateur4.setForeground(new Color(0, 0, 0));
                separateur4.setName("jSeparator4");
                panelListeJoueurs.add(separateur4, new AbsoluteConstraints(0, 201, 588, -1));

                //---- separateur5 ----
                separateur5.setForeground(new Color(0, 0, 0));
                panelListeJoueurs.add(separateur5, new AbsoluteConstraints(0, 251, 588, -1));

                //---- labelVote5 ----
                labelVote5.setHorizontalAlignment(SwingConstants.CENTER);
                labelVote5.setText("1)");
                labelVote5.setName("jl_vote_joueur5");
                panelListeJoueurs.add(labelVote5, new AbsoluteConstraints(490, 202, 98, 50));

                //---- labelPoints5 ----
                labelPoints5.setText("1)");
                labelPoints5.setName("jl_points_joueur5");
                panelListeJoueurs.add(labelPoints5, new AbsoluteConstraints(151, 202, 75, 50));

                //---- labelJoueur5 ----
                labelJoueur5.setText("1)");
                labelJoueur5.setName("jl_joueur5");
                panelListeJoueurs.add(labelJoueur5, new AbsoluteConstraints(0, 202, 150, 50));

                //---- labelJoueur6 ----
                labelJoueur6.setText("1)");
                labelJoueur6.setName("jl_joueur6");
                panelListeJoueurs.add(labelJoueur6, new AbsoluteConstraints(0, 252, 150, 50));

                //---- labelPoints6 ----
                labelPoints6.setText("1)");
                labelPoints6.setName("jl_points_joueur6");
                panelListeJoueurs.add(labelPoints6, new AbsoluteConstraints(151, 252, 75, 50));

                //---- labelVote6 ----
                labelVote6.setHorizontalAlignment(SwingConstants.CENTER);
                labelVote6.setText("1)");
                labelVote6.setName("jl_vote_joueur6");
                panelListeJoueurs.add(labelVote6, new AbsoluteConstraints(490, 252, 98, 50));

                //======== scrollJetons1 ========
                {
                    scrollJetons1.setBorder(null);
                    scrollJetons1.setName("jsc_jetons_joueur1");
                    // 260 wide, the same width as the token canvas maj draws for this pane.
                    panelListeJoueurs.add(scrollJetons1, new AbsoluteConstraints(227, 0, 260, 50));

                    //======== scrollJetons2 ========
                    {
                        scrollJetons2.setBorder(null);
                        scrollJetons2.setName("jsc_jetons_joueur2");
                        panelListeJoueurs.add(scrollJetons2, new AbsoluteConstraints(227, 52, 260, 50));

                        //======== scrollJetons3 ========
                        {
                            scrollJetons3.setBorder(null);
                            scrollJetons3.setName("jsc_jetons_joueur3");
                            panelListeJoueurs.add(scrollJetons3, new AbsoluteConstraints(227, 102, 260, 50));

                            //======== scrollJetons4 ========
                            {
                                scrollJetons4.setBorder(null);
                                scrollJetons4.setName("jsc_jetons_joueur4");
                                panelListeJoueurs.add(scrollJetons4, new AbsoluteConstraints(227, 152, 260, 50));

                                //======== scrollJetons5 ========
                                {
                                    scrollJetons5.setBorder(null);
                                    scrollJetons5.setName("jsc_jetons_joueur5");
                                    panelListeJoueurs.add(scrollJetons5, new AbsoluteConstraints(227, 202, 260, 50));

                                    //======== scrollJetons6 ========
                                    {
                                        scrollJetons6.setBorder(null);
                                        scrollJetons6.setName("jsc_jetons_joueur6");
                                        panelListeJoueurs.add(scrollJetons6, new AbsoluteConstraints(227, 252, 260, 50));

                                        // The player grid becomes the content of scrollListe once
                                        // all six rows have been added.
                                        scrollListe.setViewportView(panelListeJoueurs);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The list starts at x = 10, which is why each column header below sits 10 px right of its
        // column inside the grid, e.g. Points at 161 for the column at 151.
        add(scrollListe, new AbsoluteConstraints(10, 60, 590, 310));

        //---- boutonQuitter ----
        boutonQuitter.setText("Quitter la partie");
        boutonQuitter.setName("jb_quitter");
        // Both buttons share y = 400 near the bottom of the 440-high panel; a height of -1 takes
        // the button's preferred height.
        add(boutonQuitter, new AbsoluteConstraints(460, 400, 140, -1));

        //---- boutonRejouer ----
        boutonRejouer.setText("Rejouer");
        boutonRejouer.setName("jb_rejouer");
        add(boutonRejouer, new AbsoluteConstraints(290, 400, 140, -1));

        //---- enteteJoueur ----
        enteteJoueur.setFont(new Font("Tahoma", Font.BOLD, 11));
        enteteJoueur.setText("Joueur");
        enteteJoueur.setName("jLabel3");
        add(enteteJoueur, new AbsoluteConstraints(10, 40, 150, 20));

        //---- entetePoints ----
        entetePoints.setFont(new Font("Tahoma", Font.BOLD, 11));
        entetePoints.setText("Points");
        entetePoints.setName("jLabel4");
        add(entetePoints, new AbsoluteConstraints(161, 40, 75, 20));

        //---- enteteJetons ----
        enteteJetons.setFont(new Font("Tahoma", Font.BOLD, 11));
        enteteJetons.setText("Jetons restants");
        enteteJetons.setName("jLabel5");
        add(enteteJetons, new AbsoluteConstraints(237, 40, 263, 20));

        //---- enteteVote ----
        enteteVote.setFont(new Font("Tahoma", Font.BOLD, 11));
        enteteVote.setHorizontalAlignment(SwingConstants.CENTER);
        enteteVote.setText("Vote");
        enteteVote.setName("jLabel9");
        add(enteteVote, new AbsoluteConstraints(500, 40, 100, 20));
    }
}
