/*
 * Shows each player's vote in a two-column table and, when the game ended because a player
 * disconnected, lets the local player send a vote. The constructor loads themed images sized to
 * the fixed layout, builds the widgets in initComponents, then queues prepareTableau on the event
 * thread to install the real two-column model. maj later rebuilds the rows from ihm.jeu on the
 * event thread and hands them to majTableau, which needs the tableModel created by that queued
 * task, so prepareTableau must have run first. A vote leaves through ihm.lobby.connexion as a
 * command tagged with ihm.idPartie.
 */
package cylenor.ihm.a;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import cylenor.ConstantesGlobal;
import cylenor.ThemeManager;
import cylenor.b.JeuRummy;
import cylenor.ihm.lobby.IconRenderer;

public class VotePartie extends javax.swing.JPanel {

    /**
     * Scaled theme images whose sizes match the layout: backgroundImage covers the 350x380 panel,
     * panelImage the 330x280 table area and titleImage the 330x20 title strip.
     */
    Image backgroundImage;
    Image titleImage;
    Image panelImage;
    
    /**
     * Built in prepareTableau and passed again by majTableau, so each data swap keeps the same two
     * headers.
     */
    Vector<String> columnNames;
    DefaultTableModel tableModel;
    RummyIHM ihm;

    int pendingVotes = 0;

    int lastVote = 0;

    public VotePartie(RummyIHM ihm) {
        this.ihm = ihm;
        // getScaledInstance yields a lazily produced image, so each one is handed to prepareImage,
        // here or in initComponents, before it is first painted.
        backgroundImage = ThemeManager.theme.imageFontPartieMenu().getScaledInstance(350, 380, Image.SCALE_DEFAULT);
        panelImage = ThemeManager.theme.imageFontPartieMenu().getScaledInstance(330, 280, Image.SCALE_DEFAULT);
        titleImage = ThemeManager.theme.imageFondPartieTitreMenu().getScaledInstance(330, 20, Image.SCALE_DEFAULT);

        prepareImage(backgroundImage, this);

        setBorder(new LineBorder(Color.BLACK));
        
        
        // Creates the widgets used by the rest of the constructor and by prepareTableau, so it
        // must run first.
        initComponents();

        jl_vote.prepareImage(titleImage, jl_vote);   
        
        setSize(350,380);
        repaint();
        // Only queues the table setup; it runs on the event thread after the constructor returns.
        prepareTableau();
        // A player left the game: the others vote on how to go on
        if(this.ihm.jeu.motifFin.equals(JeuRummy.codeJoue)){
            // maj shows "--" instead of a vote for this same indexDernierJoueur.
            jl_vote.setText("Le joueur " + this.ihm.jeu.joueurs[this.ihm.jeu.indexDernierJoueur].nickname + " n'est plus connecté");
            jcb_choix_vote.removeAllItems();
            jcb_choix_vote.addItem("Continuer la partie");
            jcb_choix_vote.addItem("Attendre le retour du joueur");
            jcb_choix_vote.addItem("Annuler la partie");
            jb_choix1.setText("Voter");
            // Maps the chosen entry to a vote code: index 0 sends codeSuspendu, 1 symboleInconnu,
            // 2 codeQuatre, and with no selection (index -1) the placeholder "?" goes out. maj
            // shows these codes back as "Continuer", "Attendre" and "Annuler partie".
            jb_choix1.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    String vote = "?";
                    if(jcb_choix_vote.getSelectedIndex() == 0){
                        vote=JeuRummy.codeSuspendu;
                    }
                    if(jcb_choix_vote.getSelectedIndex() == 1){
                        vote=JeuRummy.symboleInconnu;
                    }
                    if(jcb_choix_vote.getSelectedIndex() == 2){
                        vote=JeuRummy.codeQuatre;
                    }

                    ihm.lobby.connexion.envoiCommande(ConstantesGlobal.choixVote(ihm.idPartie,vote),true);
                }
            });
            
            // Returns only in the disconnect case with boucleUnique off, so the disconnect message
            // stays as the title.
            if(!RummyIHM.boucleUnique) return;
        }
        
        // Reached when the end reason is another code or RummyIHM.boucleUnique is set; either way
        // the title becomes "Vote".
        jl_vote.setText("Vote");
    }
    
    
    /**
     * Rebuilds every row from ihm.jeu on the event thread, since it replaces the Swing model's
     * data.
     */
    void maj(){
        
        SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            
                                                    // Read once so the whole rebuild uses one value.
                                                    boolean boucleUnique = RummyIHM.boucleUnique;
                                                    
                                                    Vector<Vector<Object>>  tableauData = new Vector<Vector<Object>>();
                                                    // Walks slots 0 to nombreJoueurs-1 and skips null
                                                    // slots, so rows follow slot order with no gaps;
                                                    // only slot 0 gets the flag true from i==0.
                                                    for(int i = 0;i<ihm.jeu.nombreJoueurs;i++){
                                                        if(ihm.jeu.joueurs[i] != null){
                                                            Vector<Object> ligne = new Vector<Object>();
                                                            ligne.add(
                                                                        new JoueurTableau(ihm.jeu.joueurs[i].seat, i, ihm.jeu.joueurs[i].nickname, (i==0), ihm.jeu.joueurs[i].country)
                                                                        );
                                                            
                                                            // The disconnected player gets "--" in place of a
                                                            // vote; every other player's code is turned into a
                                                            // label.
                                                            if(ihm.jeu.indexDernierJoueur!=i){
                                                            // A note that matches none of the codes below is
                                                            // shown as is.
                                                            String valeur = ihm.jeu.joueurs[i].vote;
                                                                // Each code is tested separately: a vote equal to
                                                                // codeActif reads "Reprise partie" and one equal to
                                                                // codeAucun reads "Sauvegarder".
                                                                if(ihm.jeu.joueurs[i].vote.equals(JeuRummy.symboleInconnu)){
                                                                   valeur = "Attendre";
                                                                }

                                                                if(ihm.jeu.joueurs[i].vote.equals(JeuRummy.codeSuspendu)){
                                                                   valeur = "Continuer";
                                                                }

                                                                if(ihm.jeu.joueurs[i].vote.equals(JeuRummy.codeActif)){
                                                                   valeur = "Reprise partie";  
                                                                }

                                                                 if(ihm.jeu.joueurs[i].vote.equals(JeuRummy.codeAucun)){
                                                                   valeur = "Sauvegarder";
                                                                }

                                                                if(ihm.jeu.joueurs[i].vote.equals(JeuRummy.codeQuatre)){
                                                                   valeur = "Annuler partie";
                                                                }

                                                                ligne.add(  valeur ); 
                                                              // This third cell is dropped, because setDataVector
                                                              // resizes each row to the model's two columns.
                                                              if(boucleUnique){
                                                                 ligne.add("--");
                                                              }  
                                                            }else{
                                                               ligne.add("--"); 
                                                            }

                                                            tableauData.add(ligne);
                                                        }
                                                        // With boucleUnique set only slot 0 is examined,
                                                        // even when it is empty, so the table has at most
                                                        // one row.
                                                        if(boucleUnique){
                                                            break;
                                                        }

                                                    }

                                                    majTableau(tableauData);
                                        }});
        } 
    /**
     * super fills the white background set in initComponents; the image is drawn over it and the
     * children paint on top afterwards.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        g.drawImage(backgroundImage, 0, 0, this);
    }  
    
    /**
     * Swaps the four-column placeholder model from initComponents for an empty two-column one and
     * sets renderers, widths and the table's look.
     */
    void prepareTableau(){
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                columnNames = new Vector<String>();
                columnNames.add("Joueur");
                columnNames.add("Vote");


                tableModel = new DefaultTableModel(new Vector<Vector<Object>>(),columnNames);
                jt_liste.setModel(tableModel);
                // Disabled because the table only displays votes; clicks neither select nor edit
                // rows.
                jt_liste.setEnabled(false);
                
                jt_liste.getTableHeader().getColumnModel().getColumn(0).setHeaderRenderer(new IconRenderer(null));
                jt_liste.getColumnModel().getColumn( 0 ).setHeaderValue("Joueur");
                
                jt_liste.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                
                // Column 1 is pinned at 100 pixels, leaving the rest of the 330-pixel width to the
                // player column.
                jt_liste.getColumnModel().getColumn(1).setMinWidth(100);
                jt_liste.getColumnModel().getColumn(1).setPreferredWidth(100);
                jt_liste.getColumnModel().getColumn(1).setMaxWidth(100);

                
                jt_liste.getTableHeader().getColumnModel().getColumn(1).setHeaderRenderer(new IconRenderer(null));
                jt_liste.getColumnModel().getColumn( 1 ).setHeaderValue("Vote");

              jt_liste.getColumnModel().getColumn(0).setCellRenderer(
                        new AvatarCellRenderer());

              TableColumn column = jt_liste.getColumnModel().getColumn(1);
              DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
              renderer.setHorizontalAlignment(SwingConstants.CENTER);
              
              column.setCellRenderer(renderer);

                jt_liste.setIntercellSpacing(new Dimension(0,0));
                // 50-pixel rows fit the 50x50 avatar icons drawn in column 0.
                jt_liste.setRowHeight(50) ;
                jt_liste.setShowGrid(false);
                jt_liste.setColumnSelectionAllowed(false);
                jt_liste.setRowSelectionAllowed(true);
                jt_liste.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
                jt_liste.setShowVerticalLines(false);
                jt_liste.setShowHorizontalLines (false);
                
                jt_liste.getTableHeader().setReorderingAllowed(false);

                jScrollPane1.setViewportView(jt_liste);
                
                // A transparent viewport lets panelImage, painted by the scroll pane, show through
                // where the table does not cover it.
                jScrollPane1.getViewport().setOpaque(false);
                // Set last, after setModel has built the columns, so the setDataVector calls in
                // majTableau keep this column model with its renderers and widths instead of
                // rebuilding default columns.
                jt_liste.setAutoCreateColumnsFromModel(false);
            }
        });
    }
    
    /**
     * Needs tableModel and columnNames from prepareTableau and must run on the event thread, as
     * maj ensures.
     */
    public void majTableau(Vector<Vector<Object>> matrixTable) {
        tableModel.setDataVector(matrixTable, columnNames);
    }

    /**
     * Called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // The overridden paintComponent methods draw their image first and let Swing paint the
        // normal content on top; the label is not opaque, so its text shows over titleImage.
        jl_vote = new javax.swing.JLabel() {

            protected void paintComponent(Graphics g) {
                g.drawImage(titleImage, 0, 0, null);
                super.paintComponent(g);
            }
        };
        jScrollPane1 = new javax.swing.JScrollPane(){
            protected void paintComponent(Graphics g) {
                g.drawImage(panelImage, 0, 0, null);
                super.paintComponent(g);
            }
        };
        jt_liste = new javax.swing.JTable(){
            protected void paintComponent(Graphics g) {
                g.drawImage(panelImage, 0, 0, null);
                super.paintComponent(g);
            }
        };
        jb_choix1 = new javax.swing.JButton();
        jcb_choix_vote = new javax.swing.JComboBox();

        setBackground(new java.awt.Color(255, 255, 255));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jl_vote.prepareImage(titleImage, jl_vote);
        jl_vote.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jl_vote.setForeground(new java.awt.Color(255, 255, 255));
        jl_vote.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jl_vote.setText("Vote");
        jl_vote.setName("jl_vote"); // NOI18N
        add(jl_vote, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 4, 330, 20));

        jScrollPane1.prepareImage(panelImage, jScrollPane1);
        jScrollPane1.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jt_liste.prepareImage(panelImage, jt_liste);
        jt_liste.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jt_liste.setName("jt_liste"); // NOI18N
        jScrollPane1.setViewportView(jt_liste);

        add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 330, 280));

        jb_choix1.setText("Voter");
        jb_choix1.setName("jb_choix1"); // NOI18N
        // A height of -1 lets the button take its preferred height.
        add(jb_choix1, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 330, 80, -1));

        // Placeholder entries, replaced by the three vote choices only in the disconnect case.
        jcb_choix_vote.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jcb_choix_vote.setName("jcb_choix_vote"); // NOI18N
        add(jcb_choix_vote, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 330, 170, 23));
    }


    private javax.swing.JButton jb_choix1;
    private javax.swing.JComboBox jcb_choix_vote;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel jl_vote;
    private javax.swing.JTable jt_liste;
}
