/*
 * Shows the progress of a game vote as a table of players and their choices, with a combo box and
 * button for sending one's own choice. The constructor scales the theme images, builds the widgets
 * in initComponents, and then queues the table setup on the event thread through prepareTableau.
 * For an exclusion vote it fills the combo with three options and makes the button send the chosen
 * vote code over the lobby connection. maj rebuilds every row from parentIHM.jeu on the event
 * thread and hands the rows to majTableau, which swaps them into the shared tableModel.
 */
package cylenor.ihm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import cylenor.ConstantesGlobal;
import cylenor.Jeu;
import cylenor.ThemeManager;
import cylenor.ihm.lobby.IconRenderer;

/**
 * Cette classe affiche un vote en cours.
 * 
 */
public class VotePartie extends JPanel
{
    /**
     * The scaled sizes match the widget bounds: 350x380 for the panel, 330x280 for the scroll pane
     * and 330x20 for the title. tableImage is painted behind both the scroll pane and the table.
     */
    Image background, titleImage, tableImage;
    /**
     * Built once in prepareTableau and passed again on every majTableau call, so each refresh
     * keeps the two headers.
     */
    Vector<String> columnNames;
    /**
     * Stays null until the runnable queued by prepareTableau has run on the event thread.
     */
    DefaultTableModel tableModel;
    MotmyIHM parentIHM;
    int pendingCount=0, refreshCount=0;

    /**
     * Constructeur de la classe.
     * Instancie les composants de la classe.
     */
    public VotePartie(MotmyIHM parentIHM)
    {
        this.parentIHM=parentIHM;

        background=ThemeManager.theme.imageFontPartieMenu().getScaledInstance(350, 380, Image.SCALE_DEFAULT);
        tableImage=ThemeManager.theme.imageFontPartieMenu().getScaledInstance(330, 280, Image.SCALE_DEFAULT);
        titleImage=ThemeManager.theme.imageFondPartieTitreMenu().getScaledInstance(330, 20, Image.SCALE_DEFAULT);
       
        // Starts loading the scaled image in the background, with the panel as observer so it
        // repaints once the pixels are ready.
        prepareImage(background, this);

        setBorder(new LineBorder(Color.BLACK));
        // Must run before the next lines and prepareTableau, which use titleLabel, votesTable and
        // scrollPane created there.
        initComponents();
        
        titleLabel.prepareImage(titleImage, titleLabel);
        setSize(350, 380);
        repaint();
        // Only queues work on the event thread, so the table still holds the placeholder model
        // when the constructor returns.
        prepareTableau();
       
        // The title names the player stored at index joueur_vote of the players array.
        if(this.parentIHM.jeu.type_vote.equals(Jeu.TYPE_VOTE_EXCLUSION) ){
            this.titleLabel.setText("Le joueur "+this.parentIHM.jeu.joueurs[this.parentIHM.jeu.joueur_vote].login+" n'est plus connecté");
            // Replaces the placeholder items set in initComponents.
            choiceBox.removeAllItems();
            choiceBox.addItem("Continuer la partie");
            choiceBox.addItem("Attendre le retour du joueur");
            choiceBox.addItem("Annuler la partie");
            voteButton.setText("Voter");
            // The selected index maps to a vote code: 0 to CHOIX_VOTE_EXCLUSION, 1 to
            // CHOIX_VOTE_ATTENDRE, 2 to CHOIX_VOTE_ANNULER_PARTIE. Any other index sends "?".
            voteButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae){
                   String choix="?";
                   // Example: with the second entry selected, index 1 gives CHOIX_VOTE_ATTENDRE;
                   // the three checks are independent, and at most one matches.
                   if(choiceBox.getSelectedIndex()==0) choix=Jeu.CHOIX_VOTE_EXCLUSION;
                   if(choiceBox.getSelectedIndex()==1) choix=Jeu.CHOIX_VOTE_ATTENDRE;
                   if(choiceBox.getSelectedIndex()==2) choix=Jeu.CHOIX_VOTE_ANNULER_PARTIE;

                   // The command is built by ConstantesGlobal.choixVote from this game's idPartie
                   // and the chosen code.
                   VotePartie.this.parentIHM.lobby.connexion.envoiCommande(ConstantesGlobal.choixVote(VotePartie.this.parentIHM.idPartie, choix), true);
                }
            });
            // Outside simulation mode the constructor stops here and keeps the player title. In
            // simulation mode it falls through, and the title is overwritten with "Vote".
            if(!MotmyIHM.modeSimulation) return;
        }
        // For other vote types the combo keeps its placeholder items, and no listener is attached
        // to the button here.
        this.titleLabel.setText("Vote");

    }
   
     

   
    /**
     * Rebuilds every row from the game state as it is when the runnable runs, not when maj is
     * called, so any thread may call it. Runnables on the event thread run in order, so a call
     * after construction sees tableModel already set by prepareTableau.
     */
    void maj() {
            SwingUtilities.invokeLater(new java.lang.Runnable()
            {
                public void run()
                {
                    Jeu jeu=parentIHM.jeu;
                    boolean boucle = MotmyIHM.modeSimulation;

                    Vector votes=new Vector();

                    //Parcours de la liste des joueurs
                    for (int i=0; i<jeu.nb_joueurs; i++)
                    {

                        // Empty player slots produce no row. For example, with nb_joueurs 4 and
                        // slot 2 null, the table shows 3 rows.
                        if(jeu.joueurs[i]!=null) {
                            //On prépare la ligne de la table de joueurs
                            Vector<Object> lignes=new Vector<Object>();

                            ////////////////
                            //On déclare les cellules a afficher
                            ////////////////
                            //Pseudo du joueur
                            lignes.add(new JoueurTableau(parentIHM.jeu.joueurs[i].id_login, i, jeu.joueurs[i].login, i==0, jeu.joueurs[i].avatar));

                            // The player being voted on gets "--" in the vote column instead of a
                            // choice.
                            if(parentIHM.jeu.joueur_vote != i ) {
                            // Starts as the raw code, so a code matching none of the checks below
                            // is shown unchanged.
                            String s=jeu.joueurs[i].choix_vote;
                            // Outside simulation mode each match breaks out of this block, so the
                            // first matching code sets the label. In simulation mode every later
                            // check still runs against the same code.
                            choix: {
                            if(jeu.joueurs[i].choix_vote.equals(Jeu.CHOIX_VOTE_ATTENDRE)){
                                    s = "Attendre";
                                    if ( !boucle ) { break choix; }
                            }
                            if(jeu.joueurs[i].choix_vote.equals(Jeu.CHOIX_VOTE_EXCLUSION)){
                                    s = "Continuer";
                                    if ( !boucle ) { break choix; }
                            }
                            if(jeu.joueurs[i].choix_vote.equals(Jeu.CHOIX_VOTE_REPRISE_PARTIE)){
                                    s = "Reprise partie";
                                    if ( !boucle ) { break choix; }
                            }
                            if(jeu.joueurs[i].choix_vote.equals(Jeu.CHOIX_VOTE_SAUVEGARDE)){
                                    s = "Sauvegarder";
                                    if ( !boucle ) { break choix; }
                            }
                            if(jeu.joueurs[i].choix_vote.equals(Jeu.CHOIX_VOTE_ANNULER_PARTIE)){
                                    s = "Annuler partie";
                            }
                            }
                            lignes.add(s);
                            // setDataVector trims each row to the two column names, so this extra
                            // cell is cut off.
                            if ( boucle ) { lignes.add("--"); }

                        } else {
                              lignes.add("--");
                        }

                        //On ajoute la ligne aux données
                        votes.add(lignes);
                    }
                }

                //On ajoute le model au tableModel
                majTableau(votes);
            }
        });
    }

    /**
     * Méthode pour afficher le fond de panneau.
     */
    @Override
    protected void paintComponent(Graphics g)
    {
	super.paintComponent(g);
        // Drawn after super clears the panel. Child widgets are painted afterwards, so they appear
        // on top of the background.
        g.drawImage(background, 0, 0, this);
    }

    /**
     * Méthode pour créer le tableau.
     */
   void prepareTableau()
    {
        // Runs later on the event thread. Column widths, renderers and tableModel exist only after
        // this runnable has run.
        SwingUtilities.invokeLater(new java.lang.Runnable()
        {
            public void run()
            {
                //Initialisation des noms des colonnes du tableau
                columnNames = new Vector<String>();
                columnNames.add("Joueur");
                columnNames.add("Vote");

                // Starts empty, and majTableau supplies the rows.
                tableModel = new DefaultTableModel(new Vector(), columnNames);

                // Replaces the four-column placeholder model from initComponents, leaving the two
                // columns that indexes 0 and 1 configure below.
                votesTable.setModel(tableModel);
                votesTable.setEnabled(false);
               
                //On applique le renderer à notre table
                votesTable.getTableHeader().getColumnModel().getColumn(0).setHeaderRenderer (new IconRenderer(null));
                votesTable.getColumnModel().getColumn(0).setHeaderValue("Joueur");
                //On s'assure qu'on ne peut sélectionner qu'une ligne à l'écran
                votesTable.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
               
                //Largeur fixe de la colonne des votes
                votesTable.getColumnModel().getColumn(1).setMinWidth(100);
                // Fixes the vote column at 100 px, and the player column takes the rest of the
                // table width.
                votesTable.getColumnModel().getColumn(1).setPreferredWidth(100);
                votesTable.getColumnModel().getColumn(1).setMaxWidth(100);
                votesTable.getTableHeader().getColumnModel().getColumn(1).setHeaderRenderer (new IconRenderer(null));
                votesTable.getColumnModel().getColumn(1).setHeaderValue("Vote");
                //Les cellules de la première colonne sont rendues par AvatarCellRenderer
                votesTable.getColumnModel().getColumn(0).setCellRenderer(new AvatarCellRenderer());
               
                //On centre au maximum
                TableColumn col2 = votesTable.getColumnModel().getColumn(1);
                DefaultTableCellRenderer rCentre = new DefaultTableCellRenderer();
                rCentre.setHorizontalAlignment( SwingConstants.CENTER );
                col2.setCellRenderer( rCentre );

                //Pas d'espace entre les cellules
                votesTable.setIntercellSpacing(new Dimension(0, 0));
               
                //Toutes les lignes ont la même hauteur
                votesTable.setRowHeight(50);
               
                //On masque les lignes horizontales et verticales
                votesTable.setShowGrid(false);

                //Pas de colonne sélectionnable
                votesTable.setColumnSelectionAllowed(false);
                //Les lignes sont sélectionnables
                votesTable.setRowSelectionAllowed(true);
                //On peut sélectionner une ligne à la fois
                votesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
               
                votesTable.setShowVerticalLines(false);
                votesTable.setShowHorizontalLines(false);
               
                //On rend l'entête de la table indéplaçable
                votesTable.getTableHeader().setReorderingAllowed(false);
               
                //On ajoute la table des votes dans le scrollPane
                scrollPane.setViewportView(votesTable);
                //On rend le viewport transparent
                scrollPane.getViewport().setOpaque(false);
                //On ne crée pas de colonne automatiquement
                votesTable.setAutoCreateColumnsFromModel(false);

           
            }
        });
    }

    
/**
     * Méthode pour mettre à jour le tableau.
     * @param data les données du tableau.
     */
    public void majTableau(Vector<Vector<Object>> data)
    {
        // Replaces all rows at once. It needs tableModel from prepareTableau and should run on the
        // event thread, as maj arranges.
        tableModel.setDataVector(data, columnNames);
    }
   

    
 
 /**
  * Places the widgets at fixed pixel positions. Each overridden paintComponent draws its image
  * before super, so the label text and table cells appear over the image.
  */
 private void initComponents() {

        titleLabel = new javax.swing.JLabel(){
            @Override
            protected void paintComponent(Graphics g)
            {
                // With a null observer, only the pixels already loaded are drawn. Loading was
                // started by prepareImage.
                g.drawImage(titleImage, 0, 0, null);
                super.paintComponent(g);
            }};
        scrollPane = new javax.swing.JScrollPane(){
            @Override
            protected void paintComponent(Graphics g)
            {
                g.drawImage(tableImage, 0, 0, null);
                super.paintComponent(g);
            }};
        votesTable = new javax.swing.JTable(){
            @Override
            protected void paintComponent(Graphics g)
            {
                g.drawImage(tableImage, 0, 0, null);
                super.paintComponent(g);
            }};
        voteButton = new javax.swing.JButton();
        choiceBox = new javax.swing.JComboBox();

        setBackground(new java.awt.Color(255, 255, 255));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        titleLabel.prepareImage(titleImage, titleLabel);
        titleLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
        titleLabel.setForeground(new java.awt.Color(255, 255, 255));
        titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleLabel.setText("Vote");
        titleLabel.setName("jl_vote");
        add(titleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 4, 330, 20));

        scrollPane.prepareImage(tableImage, scrollPane);
        scrollPane.setBackground(new java.awt.Color(255, 255, 255));
        scrollPane.setName("jScrollPane1");

        votesTable.prepareImage(tableImage, votesTable);
        // This four-column placeholder model is replaced by prepareTableau.
        votesTable.setModel(new javax.swing.table.DefaultTableModel(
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
        votesTable.setName("jt_liste"); // NOI18N
        scrollPane.setViewportView(votesTable);

        add(scrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 330, 280));

        voteButton.setText("Voter");
        voteButton.setName("jb_choix1"); // NOI18N
        add(voteButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 330, 80, -1));

        choiceBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        choiceBox.setName("jcb_choix_vote"); // NOI18N
        add(choiceBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 330, 170, 23));
    }

 // Variables declaration - do not modify                     
    private javax.swing.JComboBox choiceBox;
    private javax.swing.JButton voteButton;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JTable votesTable;
    // End of variables declaration                  


}
