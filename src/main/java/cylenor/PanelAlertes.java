/*
 * Swing panel that lists moderation alerts in a table shown inside its own FenetrePerso window.
 * Callers push the full alert list through maj, which may raise the lobby's alert flag, keeps only
 * the alerts whose status matches the combo box, turns them into row vectors and re-sorts them by
 * the remembered column. A row click stores the alert id in idAlerteSelectionnee and enables the
 * two buttons, and sortAllRowsBy tries to select that id again after each sort. Deleting sends a
 * command on a worker thread and shows the translated server reply as an error when the reply is
 * not empty.
 */
package cylenor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import cylenor.ihm.lobby.ColumnHeaderListener;
import cylenor.ihm.lobby.ColumnSorter;
import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.SalleTchat;
import cylenor.ihm.lobby.TextPaneCellEditor;
import cylenor.ihm.lobby.TextPaneCellRenderer;

public class PanelAlertes extends javax.swing.JPanel implements cylenor.ihm.lobby.Fenetre{

    /**
     * Id of the alert the user picked, or -1 after annuleSelectionAlerte; the buttons and
     * getAlerteSelectionnee work from this id rather than from the table's row index.
     */
    int idAlerteSelectionnee;
    /**
     * Column index of the last sort, reused by maj so a refresh keeps the user's chosen ordering.
     */
    int colonneTri = 0;
    Vector<String> nomsColonnes;
    /**
     * Sort direction; only a call to declencheTri with rafraichir false flips it.
     */
    boolean triAscendant = true;
    DefaultTableModel modeleTableau;
    Lobby lobby;
    /**
     * Last list passed to maj, kept by reference; the status filter and the details lookup both
     * read from it.
     */
    ArrayList<InfosAlerte> alertes;
    FenetrePerso fenetre;

    
    /**
     * Order matters: initComponents creates the widgets the listeners below attach to, and
     * prepareTableau then swaps the placeholder model for the seven-column one. The window is
     * sized and placed here but stays hidden until ouvrirFenetre.
     */
    public PanelAlertes(Lobby lobby) {
        this.lobby = lobby;
        alertes = new ArrayList<InfosAlerte>();
        
        initComponents();
        
        jt_liste.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // The view row can be used as a model row because sorting reorders the model's own
                // data vector instead of going through a row sorter.
                Point p = evt.getPoint();
                int row = jt_liste.rowAtPoint(p);

                if (row != -1) {
                    try {
                        jt_liste.setRowSelectionInterval(row, row);
                        // Column 0 holds the alert id as an Integer, so a cell of another type
                        // lands in the catch.
                        int idAlerte = (Integer) modeleTableau.getValueAt(row, 0);
                        setSelectionAlerte(idAlerte);
                    } catch (ClassCastException e) {
                        if (PanelListeSurveilles.limitToOne) annuleSelectionAlerte();
                    }
                } else {
                    // A click below the last row clears both the selection and the stored id.
                    annuleSelectionAlerte();
                }

            }
        });
        jb_supprimer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // The send and the wait run off the event thread so the window stays responsive;
                // cursor changes are posted back to the event thread.
                new Thread(new Runnable() {

                    public void run() {

                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                PanelAlertes.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                            }
                        });
                        // Reads idAlerteSelectionnee when the thread runs, not when the button was
                        // pressed.
                        lobby.connexion.envoiCommande(ConstantesGlobal.supprime_alerte(idAlerteSelectionnee), true);
                        String res = lobby.connexion.attendreAcquittement(ConstantesGlobal.deleteAlertCommand, 5);
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                PanelAlertes.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            }
                        });
                        // A null or empty reply counts as success; any other reply is used as a
                        // translation key for the error dialog. The table is not changed here.
                        if (res != null && !res.equals("")) {
                            DialogPane.showMessageDialog(null, "Erreur", lobby.traduction.getTraduction(res), DialogPane.MODAL);
                        }
                    }
                }).start();
            }
        });
        jb_voir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Returns null when nothing is selected or when the stored id is missing from the
                // current list, so the button then does nothing.
                InfosAlerte alerte = getAlerteSelectionnee();
                if(alerte != null){
                    new ModifAlerte(lobby,alerte);
                }
            }
        });
        jcb_statut_alerte.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // State 1 is ItemEvent.SELECTED, so the deselect event for the old item is ignored
                // and the table is rebuilt once per change, from the stored list.
                if (evt.getStateChange() == 1) {
                    maj(alertes);
                }
            }
        });
        
        prepareTableau();
        
        fenetre = new FenetrePerso("Liste des alertes", this);
        fenetre.setSize(500,400);
        fenetre.setLocationRelativeTo(lobby);

    
    }
    /**
     * Opening the window clears the lobby's alert flag, treating the alerts as seen.
     */
    public void ouvrirFenetre(){
        lobby.setAfficheAlerte(false);
        fenetre.setVisible(true);
    }
    public void ouvrirFenetre(Point p){
        lobby.setAfficheAlerte(false);
        fenetre.setLocation(p);
        fenetre.setVisible(true);
    }
    public void cacherFenetre(){
        fenetre.setVisible(false);
    }
    public void fermerFenetre(){
        fenetre.dispose();
    }
    
    /**
     * Linear search by id over the stored list; it returns null when no alert has that id,
     * including the -1 of an empty selection.
     */
    InfosAlerte getAlerteSelectionnee() {
        boolean limitToOne = PanelListeSurveilles.limitToOne;
        InfosAlerte res = null;
        int i = 0;
        while (i < alertes.size() && res == null) {
            InfosAlerte alerte = alertes.get(i);
            if (alerte.getId_alerte() == idAlerteSelectionnee) {
                res = alerte;
            }
            i++;
            if(limitToOne) break;
        }
        return res;
    }

    /**
     * The incoming list is first compared against the previous one with contains, so the lobby
     * flag is raised only for alerts that are new and still in progress. The list is then
     * filtered, formatted and sorted again.
     */
    public void maj(ArrayList<InfosAlerte> alertes) {
        boolean limitToOne = PanelListeSurveilles.limitToOne;
        for (int i = 0; i < alertes.size(); i++) {
            if (!this.alertes.contains(alertes.get(i)) && alertes.get(i).getStatut_alerte() == InfosAlerte.STATUT_EN_COURS) {
                lobby.setAfficheAlerte(true);
            }
            if(limitToOne) break;
        }
        this.alertes = alertes;
        String formatDate = "dd/MM/yyyy HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(formatDate);
        Vector v = new Vector();
        for (int i = 0; i < this.alertes.size(); i++) {
            InfosAlerte alerte = this.alertes.get(i);
            // "En cours" in the combo box selects STATUT_EN_COURS; any other entry, here
            // "Traitées", selects STATUT_REGLEE.
            int statut = InfosAlerte.STATUT_EN_COURS;
            if (!((String) jcb_statut_alerte.getSelectedItem()).equals("En cours")) {
                statut = InfosAlerte.STATUT_REGLEE;
            }
            if (statut == alerte.getStatut_alerte()) {
                Vector ligne = new Vector();
                // The alert date is passed to the Date constructor, so it is read as milliseconds
                // since the epoch and shown as, for example, 05/03/2021 14:07.
                Date d = new Date(alerte.getDate_alerte());
                String type_alerte = "?";
                // Maps the type constant to a display label, and a type matched by none of the
                // tests keeps "?".
                determinationType:
                {
                    if (alerte.getType_alerte() == InfosAlerte.TYPE_MESSAGE) {
                        type_alerte = "Tchat public";
                        if(!limitToOne) break determinationType;
                    }
                    if (alerte.getType_alerte() == InfosAlerte.TYPE_DECONNEXION) {
                        type_alerte = "Tchat privé";
                        if(!limitToOne) break determinationType;
                    }
                    if (alerte.getType_alerte() == InfosAlerte.TYPE_SIGNALEMENT_SMILEY) {
                        type_alerte = "Salle perso";
                        if(!limitToOne) break determinationType;
                    }
                    if (alerte.getType_alerte() == InfosAlerte.TYPE_VITESSE_AVATAR) {
                        type_alerte = "Infos profil";
                        if(!limitToOne) break determinationType;
                    }
                    if (alerte.getType_alerte() == InfosAlerte.TYPE_AVATAR_PERSONNALISE) {
                        type_alerte = "Abus";
                        if(!limitToOne) break determinationType;
                    }
                    if (alerte.getType_alerte() == InfosAlerte.TYPE_COULEURS_SMILEY) {
                        type_alerte = "Autres";
                    }
                }
                // Cell order must follow nomsColonnes, and the id must come first as an Integer
                // because the click handler and sortAllRowsBy read column 0 that way.
                ligne.add(alerte.getId_alerte());
                ligne.add(sdf.format(d));
                ligne.add(alerte.getPseudo_joueur());
                ligne.add(type_alerte);
                ligne.add(alerte.getPseudo_signal_alerte());
                ligne.add(alerte.getContenu_alerte());
                ligne.add(alerte.getCommentaire_alerte());


                v.add(ligne);
            }
            if(limitToOne) break;
        }
        // Replacing the data drops the old ordering, so the rows are sorted again with rafraichir
        // true, which keeps the current direction.
        majTableau(v);
        declencheTri(colonneTri, true);
    }

    
    /**
     * Builds the seven-column model and styles the table. The first five columns get equal
     * minimum, preferred and maximum widths, so they cannot resize and the two text columns take
     * any extra space.
     */
    void prepareTableau(){
        boolean limitToOne = PanelListeSurveilles.limitToOne;
        nomsColonnes = new Vector<String>();
        nomsColonnes.add("Id");
        nomsColonnes.add("Date");
        nomsColonnes.add("Pseudo");
        nomsColonnes.add("Type alerte");
        nomsColonnes.add("Signalé par");
        nomsColonnes.add("Contenu");
        nomsColonnes.add("Commentaire");
        modeleTableau = new DefaultTableModel(new Vector(), nomsColonnes);
        jt_liste.setModel(modeleTableau);
        
        // Fixes the header height at 25 pixels.
        jt_liste.getTableHeader().setPreferredSize(new Dimension(jt_liste.getTableHeader().getWidth(), 25));
        jt_liste.setRowHeight(40);
        jt_liste.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jt_liste.setIntercellSpacing(new Dimension(0, 0));
        jt_liste.setShowGrid(false);
        jt_liste.setColumnSelectionAllowed(false);
        jt_liste.setRowSelectionAllowed(true);
        jt_liste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jt_liste.setShowVerticalLines(false);
        jt_liste.setShowHorizontalLines(true);

        int i = -1;

        jt_liste.getColumnModel().getColumn(++i).setMinWidth(30);
        jt_liste.getColumnModel().getColumn(i).setPreferredWidth(30);
        jt_liste.getColumnModel().getColumn(i).setMaxWidth(30);
        // The same setup repeats for every column, and ++i moves to the next column, so the blocks
        // must stay in the same order as nomsColonnes.
        jt_liste.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(new cylenor.ihm.lobby.IconRenderer(null));
        jt_liste.getColumnModel().getColumn(i).setHeaderValue("Id");
        jt_liste.getColumnModel().getColumn(i).setCellRenderer(new cylenor.ihm.lobby.DefaultCellRenderer());

        jt_liste.getColumnModel().getColumn(++i).setMinWidth(100);
        jt_liste.getColumnModel().getColumn(i).setPreferredWidth(100);
        jt_liste.getColumnModel().getColumn(i).setMaxWidth(100);
        jt_liste.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(new cylenor.ihm.lobby.IconRenderer(null));
        jt_liste.getColumnModel().getColumn(i).setHeaderValue("Date");
        jt_liste.getColumnModel().getColumn(i).setCellRenderer(new cylenor.ihm.lobby.DefaultCellRenderer());

        jt_liste.getColumnModel().getColumn(++i).setMinWidth(80);
        jt_liste.getColumnModel().getColumn(i).setPreferredWidth(80);
        jt_liste.getColumnModel().getColumn(i).setMaxWidth(80);
        jt_liste.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(new cylenor.ihm.lobby.IconRenderer(null));
        jt_liste.getColumnModel().getColumn(i).setHeaderValue("Pseudo");
        jt_liste.getColumnModel().getColumn(i).setCellRenderer(new cylenor.ihm.lobby.DefaultCellRenderer());
 
        jt_liste.getColumnModel().getColumn(++i).setMinWidth(80);
        jt_liste.getColumnModel().getColumn(i).setPreferredWidth(80);
        jt_liste.getColumnModel().getColumn(i).setMaxWidth(80);
        jt_liste.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(new cylenor.ihm.lobby.IconRenderer(null));
        jt_liste.getColumnModel().getColumn(i).setHeaderValue("Type");
        jt_liste.getColumnModel().getColumn(i).setCellRenderer(new cylenor.ihm.lobby.DefaultCellRenderer());
        
        jt_liste.getColumnModel().getColumn(++i).setMinWidth(80);
        jt_liste.getColumnModel().getColumn(i).setPreferredWidth(80);
        jt_liste.getColumnModel().getColumn(i).setMaxWidth(80);
        jt_liste.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(new cylenor.ihm.lobby.IconRenderer(null));
        jt_liste.getColumnModel().getColumn(i).setHeaderValue("Signalé par");
        jt_liste.getColumnModel().getColumn(i).setCellRenderer(new cylenor.ihm.lobby.DefaultCellRenderer());
       
        jt_liste.getColumnModel().getColumn(++i).setMinWidth(150);
        jt_liste.getColumnModel().getColumn(i).setPreferredWidth(150);
        jt_liste.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(new cylenor.ihm.lobby.IconRenderer(null));
        jt_liste.getColumnModel().getColumn(i).setHeaderValue("Contenu signalé");
        // Content and comment cells use a text pane renderer and editor to show longer text within
        // the 40-pixel rows.
        TableColumn tableColumn = jt_liste.getColumnModel().getColumn(i);
        tableColumn.setCellRenderer(new TextPaneCellRenderer());
        tableColumn.setCellEditor(new TextPaneCellEditor());

        jt_liste.getColumnModel().getColumn(++i).setMinWidth(150);
        jt_liste.getColumnModel().getColumn(i).setPreferredWidth(150);
        jt_liste.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(new cylenor.ihm.lobby.IconRenderer(null));
        jt_liste.getColumnModel().getColumn(i).setHeaderValue("Commentaire");
        TableColumn tableColumn2 = jt_liste.getColumnModel().getColumn(i);
        tableColumn2.setCellRenderer(new TextPaneCellRenderer());
        tableColumn2.setCellEditor(new TextPaneCellEditor());
        
            
        
        jt_liste.setSelectionBackground(SalleTchat.couleurSelection);
        jt_liste.setSelectionForeground(Color.BLACK);
        jt_liste.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jt_liste);
          
        // With automatic column creation off, later setDataVector and fireTableStructureChanged
        // calls keep the widths, renderers and header values set above.
        jt_liste.setAutoCreateColumnsFromModel(false);
        
        // Header clicks go to a ColumnHeaderListener built with this panel.
        jt_liste.getTableHeader().addMouseListener(new ColumnHeaderListener(this));
        
        jt_liste.setBackground(SalleTchat.couleurFond);
        jScrollPane1.setBackground(SalleTchat.couleurFond);
        jt_liste.getParent().setBackground(SalleTchat.couleurFond);
        if(limitToOne) Lobby.bascule = !Lobby.bascule;
    }

    /**
     * rafraichir true keeps the direction and false toggles it, whatever the column. For example,
     * with triAscendant true, declencheTri(2, false) sorts column 2 in descending order.
     */
    public void declencheTri(int colonne, boolean rafraichir) {
        colonneTri = colonne;
        if (!rafraichir) {
            triAscendant = !triAscendant;
        }
        sortAllRowsBy(modeleTableau, colonne, triAscendant);
    }

    /**
     * Sorts the model's data vector in place with ColumnSorter and then fires a structure change
     * so the view repaints. It then searches the rows for the stored id to select that row again,
     * and if the id is gone it clears the selection and disables the buttons.
     */
    public void sortAllRowsBy(DefaultTableModel model, int colonne, boolean ascendant) {
        boolean limitToOne = PanelListeSurveilles.limitToOne;
        int ligneSelectionnee = -1;
        Vector data = model.getDataVector();
        Collections.sort(data, new ColumnSorter(colonne, ascendant));
        model.fireTableStructureChanged();
        for (int y = 0; y < data.size(); y++) {
            Vector ligne = (Vector) data.get(y);
            int idAlerteLigne = (Integer) ligne.get(0);
            if (idAlerteSelectionnee != -1 && idAlerteSelectionnee == idAlerteLigne) {
                ligneSelectionnee = y;
            }
            if(limitToOne) break;
        }
        if (ligneSelectionnee != -1) {
            jt_liste.setRowSelectionInterval(ligneSelectionnee, ligneSelectionnee);
            if(limitToOne) annuleSelectionAlerte();
        } else {
            annuleSelectionAlerte();
        }

        // Sets the same model on the table again after the sort.
        jt_liste.setModel(model);
    }
    
    /**
     * Replaces every row at once and passes the column names again, since setDataVector needs
     * them.
     */
    public void majTableau(Vector<Vector<Object>> v){
        modeleTableau.setDataVector(v, nomsColonnes);        
    }
    
    /**
     * The id is stored at once, but the buttons are enabled through invokeLater so Swing is only
     * touched on the event thread.
     */
    void setSelectionAlerte(final int idAlerte) {
        idAlerteSelectionnee = idAlerte;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jb_supprimer.setEnabled(true);
                jb_voir.setEnabled(true);
            }
        });
    }
    
    /**
     * Resets the id to -1 so that sortAllRowsBy and getAlerteSelectionnee both treat the panel as
     * having no selection.
     */
    void annuleSelectionAlerte() {
        jt_liste.clearSelection();
        idAlerteSelectionnee = -1;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jb_supprimer.setEnabled(false);
                jb_voir.setEnabled(false);
            }
        });
    }
    
    /**
     * Lays out the panel with the table in a scroll pane in the center, the status combo at the
     * top and the right-aligned buttons at the bottom; the table model set here is a placeholder.
     */
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jt_liste = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jcb_statut_alerte = new javax.swing.JComboBox();
        jPanel2 = new javax.swing.JPanel();
        jb_supprimer = new javax.swing.JButton();
        jb_voir = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout(0, 10));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jt_liste.setModel(new javax.swing.table.DefaultTableModel(new Object[][]{{}, {}, {}, {}}, new String[]{}));
        jt_liste.setName("jt_liste"); // NOI18N
        jScrollPane1.setViewportView(jt_liste);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setOpaque(false);

        jLabel1.setText("Statut alertes :");
        jLabel1.setName("jLabel1"); // NOI18N
        jPanel1.add(jLabel1);

        // These labels must match the literal "En cours" that maj compares against to choose the
        // status filter.
        jcb_statut_alerte.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"En cours", "Traitées"}));
        jcb_statut_alerte.setName("jcb_statut_alerte"); // NOI18N
        jcb_statut_alerte.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel1.add(jcb_statut_alerte);

        add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setOpaque(false);
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jb_supprimer.setText("Supprimer");
        jb_supprimer.setName("jb_supprimer"); // NOI18N
        jb_supprimer.setPreferredSize(new java.awt.Dimension(85, 23));
        jPanel2.add(jb_supprimer);

        jb_voir.setText("Voir détails");
        jb_voir.setName("jb_voir"); // NOI18N
        jPanel2.add(jb_voir);

        add(jPanel2, java.awt.BorderLayout.PAGE_END);
    }

    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jb_supprimer;
    private javax.swing.JButton jb_voir;
    private javax.swing.JComboBox jcb_statut_alerte;
    private javax.swing.JTable jt_liste;



}
