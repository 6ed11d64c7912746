/*
 * Shows a table of chat rooms in its own window: private rooms when typeListe is 0, with an extra
 * owner column, or public rooms otherwise. The user can join a room, ask for its details, refresh
 * the list, or mark a room to open at start-up. The constructor wires the listeners, builds the
 * columns once through prepareTableau, fills the rows through maj, then shows the window. The
 * selected room is kept in idSalleSelectionnee, and the buttons are enabled or disabled on the
 * event thread to follow it.
 */
package cylenor.ihm.lobby;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import cylenor.ConstantesGlobal;
import cylenor.Fonctions;
import cylenor.InfosSalle;
import cylenor.Options;
import cylenor.Traduction;

//liste des salles publiques ou privees
//la liste des salles privees comporte en plus une colonne proprietaire
public class PanelListeSalles extends javax.swing.JPanel {

    public PanelListeSalles(ArrayList<InfosSalle> listeSalles,Lobby lobby,int typeListe)
    {
        this.listeSalles=listeSalles;
        this.lobby=lobby;
        this.typeListe=typeListe;
        initComponents();
        // These controls stay disabled until a row is chosen; setSelectionSalle enables them and
        // annuleSelectionSalle disables them again.
        jb_rejoindre.setEnabled(false);
        jcb_ouvrir_salle_defaut.setEnabled(false);
        jb_infos.setEnabled(false);
        jt_liste.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // rowAtPoint gives -1 for a click below the last row, which clears the selection.
                // The table itself is disabled, so this listener sets the selection by hand.
                int row=jt_liste.rowAtPoint(evt.getPoint());
                if(row==-1) annuleSelectionSalle();
                else
                {
                try{
                jt_liste.setRowSelectionInterval(row,row);
                // Column 0 holds the SalleTableau built by maj; a cell of any other type clears
                // the selection instead of selecting it.
                SalleTableau s=(SalleTableau)(modeleTableau.getValueAt(row,0));
                setSelectionSalle(s.idSalle,s.nomSalle);
                // By this point the first click has already set idSalleSelectionnee, so a double
                // click opens that room and hides the list.
                if (evt.getClickCount() >= 2) {
                    lobby.appelOuvertureSalle(idSalleSelectionnee);
                    fermer();
                }
                }catch(ClassCastException e){annuleSelectionSalle();}
                }
            }
      });
    jb_infos.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
          // Only sends the request for the selected room's details; this panel does not handle the
          // reply.
          if (idSalleSelectionnee!=-1) lobby.connexion.envoiCommande(ConstantesGlobal.demande_info_salle(idSalleSelectionnee),false);
        }
      });

    jb_rejoindre.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
          if (idSalleSelectionnee!=-1)
          {
            lobby.appelOuvertureSalle(idSalleSelectionnee);
            fermer();
          }
        }
      });
    jb_actualiser.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
            // Asks the server for the list that matches typeListe; the rows change only when a new
            // list is passed to maj.
            if(typeListe==0) lobby.connexion.envoiCommande(ConstantesGlobal.demande_liste_salle_privees(),false);
            else lobby.connexion.envoiCommande(ConstantesGlobal.demande_salles_publiques(),false);
            }
      });
    jcb_ouvrir_salle_defaut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        if(idSalleSelectionnee!=-1)
        {
        // Stores the room id as a string, the form that setSelectionSalle compares against.
        lobby.options.put(Options.defaultRoom, String.valueOf(idSalleSelectionnee));
        }
        }
      });

    // The window title depends on the list type.
    String type="";
    if(this.typeListe==0) {type="Liste salles priv\u00e9es";}
    else{type="Liste salles publiques";}

    fenetre=new FenetrePerso(type,this);
    fenetre.setSize(500,400);
    fenetre.setResizable(true);
    fenetre.setLocationRelativeTo(lobby);
    // prepareTableau must run before maj, which writes into modeleTableau and sorts through
    // jt_liste.
    prepareTableau();

    maj(listeSalles);

    fenetre.setVisible(true);
    }

    /**
     * Rebuilds every row from the given rooms: a SalleTableau with id and name, the language, the
     * connected count as a string, a password flag and, for private lists, the owner. An empty
     * list gives an empty table. The rows are then re-sorted on the last sort column without
     * changing direction.
     */
    void maj(ArrayList<InfosSalle> listeSalles)
   {
   this.listeSalles=listeSalles;
   InfosSalle s;
   Vector donnees=new Vector();
   for(int i=0;i<this.listeSalles.size();i++)
    {
    s=this.listeSalles.get(i);
    Vector v=new Vector();
    v.add(new SalleTableau(s.getId_salle(),s.getNom_salle()));
    v.add(s.getLangue());
    v.add(String.valueOf(s.getNb_connectes()));
    String mdp="0";
    // Null and empty passwords both give "0"; for example, a room with password null shows "0" and
    // one with any text shows "1".
    if(s.getMdp()!=null && !s.getMdp().equals("")) mdp="1";
    v.add(mdp);
    if(typeListe==0)
    v.add(s.getNom_proprietaire());

    donnees.add(v);
    }
   majTableau(donnees);
   declencheTri(colonneTri,true);
   }// fin maj()

//AFFICHE LA FENETRE
    void affiche()
   {
     fenetre.setVisible(true);
     }

// MASQUE LA FENETRE
    void fermer()
    {
     fenetre.setVisible(false);
     }

     /**
      * Records the chosen room, then updates the controls on the event thread. The checkbox is
      * ticked and locked when the stored default room equals this id. For example, with default
      * "12", choosing room 12 ticks and disables it, and choosing room 7 unticks and enables it.
      */
     void setSelectionSalle(int id,String nom_salle)
{
  idSalleSelectionnee=id;
  nomSalleSelectionnee=nom_salle;
  SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
          jb_rejoindre.setEnabled(true);
          jb_infos.setEnabled(true);
          jcb_ouvrir_salle_defaut.setSelected((lobby.options.get(Options.defaultRoom).equals(String.valueOf(id))));
          jcb_ouvrir_salle_defaut.setEnabled(!jcb_ouvrir_salle_defaut.isSelected());
      }
  });
}
    void prepareTableau()
    {
        //TABLEAU
        nomsColonnes=new Vector<>();
        nomsColonnes.add("Nom");
        nomsColonnes.add("Langue");
        nomsColonnes.add("Nb connect\u00e9s");
        nomsColonnes.add("Mot de passe requis");
        // The owner column exists only for private lists, so every later use of index 4 is guarded
        // by the same test.
        if(typeListe==0)nomsColonnes.add("Proprietaire");
        modeleTableau=new DefaultTableModel(new Vector(),nomsColonnes);

        jt_liste.setModel(modeleTableau);
        // A disabled JTable ignores its own mouse selection, leaving selection to the listener set
        // up in the constructor.
        jt_liste.setEnabled(false);

        jt_liste.getTableHeader().setPreferredSize(new Dimension(jt_liste.getTableHeader().getWidth(),25));
        jt_liste.setRowHeight(20);
        jt_liste.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                        jt_liste.getColumnModel().getColumn(0).setMinWidth(200);
                        jt_liste.getColumnModel().getColumn(0).setPreferredWidth(200);
                        jt_liste.getTableHeader().getColumnModel().getColumn(0).setHeaderRenderer(new IconRenderer(null));
                        jt_liste.getColumnModel().getColumn(0).setHeaderValue("Nom");

                        jt_liste.getColumnModel().getColumn(1).setMinWidth(50);
                        jt_liste.getColumnModel().getColumn(1).setPreferredWidth(50);
                        jt_liste.getColumnModel().getColumn(1).setMaxWidth(50);
                        jt_liste.getTableHeader().getColumnModel().getColumn(1).setHeaderRenderer(new IconRenderer(null));
                        jt_liste.getColumnModel().getColumn(1).setHeaderValue("Langue");

                        jt_liste.getColumnModel().getColumn(2).setMinWidth(30);
                        jt_liste.getColumnModel().getColumn(2).setPreferredWidth(30);
                        jt_liste.getColumnModel().getColumn(2).setMaxWidth(30);
                        // Columns 2 and 3 show an icon as their header value, and the header
                        // renderer receives translated text.
                        jt_liste.getTableHeader().getColumnModel().getColumn(2).setHeaderRenderer(new IconRenderer(lobby.traduction.getTraduction(Traduction.playerCountOption)));
                        jt_liste.getColumnModel().getColumn(2).setHeaderValue( new TxtIcon("", Fonctions.getImageIcon("images/icones/nb_joueurs.gif")));

                        jt_liste.getColumnModel().getColumn(3).setMinWidth(30);
                        jt_liste.getColumnModel().getColumn(3).setPreferredWidth(30);
                        jt_liste.getColumnModel().getColumn(3).setMaxWidth(30);
                        jt_liste.getTableHeader().getColumnModel().getColumn(3).setHeaderRenderer(new IconRenderer(lobby.traduction.getTraduction(Traduction.passwordRequiredLabel)));
                        jt_liste.getColumnModel().getColumn(3).setHeaderValue( new TxtIcon("", Fonctions.getImageIcon("images/icones/cadenas.gif")));

                        //colonne proprietaire uniquement pour les salles privees
                        if(typeListe==0){
                        jt_liste.getColumnModel().getColumn(4).setMinWidth(150);
                        jt_liste.getColumnModel().getColumn(4).setPreferredWidth(150);
                        jt_liste.getColumnModel().getColumn(4).setMaxWidth(150);
                        jt_liste.getTableHeader().getColumnModel().getColumn(4).setHeaderRenderer(new IconRenderer(null));
                        jt_liste.getColumnModel().getColumn(4).setHeaderValue("Proprietaire");
                        }
                        jt_liste.setSelectionBackground(SalleTchat.couleurSelection);
                        jt_liste.setSelectionForeground(Color.BLACK);
                        jt_liste.getColumnModel().getColumn(0).setCellRenderer(new DefaultCellRenderer());
                        jt_liste.getColumnModel().getColumn(1).setCellRenderer(new DefaultCellRenderer());
                        jt_liste.getColumnModel().getColumn(2).setCellRenderer(new DefaultCellRenderer());
                        // Column 3 holds the "0"/"1" strings from maj, drawn by
                        // CadenasCellTableRenderer.
                        jt_liste.getColumnModel().getColumn(3).setCellRenderer(new CadenasCellTableRenderer(lobby.traduction));
                        if(typeListe==0)jt_liste.getColumnModel().getColumn(4).setCellRenderer(new DefaultCellRenderer());
                        jt_liste.setIntercellSpacing(new Dimension(0,0));
                        jt_liste.setShowGrid(false);
                        jt_liste.setColumnSelectionAllowed(false);
                        jt_liste.setRowSelectionAllowed(true);

                        jt_liste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
                        jt_liste.setShowVerticalLines(false);
                        jt_liste.setShowHorizontalLines(true);
                        jt_liste.getTableHeader().setReorderingAllowed(false);
            jScrollPane1.setViewportView(jt_liste);


                        // With auto-creation off, the structure-change events from setDataVector
                        // and fireTableStructureChanged keep the widths and renderers set above
                        // instead of rebuilding default columns.
                        jt_liste.setAutoCreateColumnsFromModel(false);
                        // Header clicks are passed to ColumnHeaderListener, which receives this
                        // panel.
                        jt_liste.getTableHeader().addMouseListener(new ColumnHeaderListener(this)); //permet le tri via clic sur l'ent\u00eate de colonne
                        jt_liste.setBackground(SalleTchat.couleurFond);
                        jScrollPane1.setBackground(SalleTchat.couleurFond);
                        jt_liste.getParent().setBackground(SalleTchat.couleurFond);

    }//fin prepare liste
 /**
  * Sorts on the given column. With premier true the current direction is kept, as maj does; with
  * false the direction is flipped before sorting.
  */
 public void declencheTri(int colonne,boolean premier)
{
   colonneTri=colonne;
   if(!premier)triAscendant=!triAscendant;
   sortAllRowsBy(modeleTableau,colonneTri,  triAscendant);

}

 //trie les lignes de la table par une colonne donnée et dans un ordre donné  et réapplique la sélection de ligne
 public void sortAllRowsBy(DefaultTableModel model, int colIndex, boolean ascending)
   {
     // Sorts the model's row vector in place, then looks for the row whose room id matches the
     // selection. For example, if selected room 5 ends up in row 2, row 2 is selected again. If
     // the room is no longer listed, the selection is cleared and the buttons are disabled.
     int aSelectionner=-1;

        Vector data = model.getDataVector();
        Collections.sort(data, new ColumnSorter(colIndex, ascending));
        model.fireTableStructureChanged();
        for(int i=0;i<data.size();i++) //reapplique la sélection de ligne si necessaire
        {
           // Every row has a SalleTableau in column 0 because maj builds them that way.
           SalleTableau s=(SalleTableau)((Vector)data.get(i)).get(0);
           if(idSalleSelectionnee!=-1 && idSalleSelectionnee==s.idSalle ){aSelectionner=i;}
        }
        if(aSelectionner!=-1)
        {
          jt_liste.setRowSelectionInterval(aSelectionner,aSelectionner);
        }
        else annuleSelectionSalle();
        jt_liste.setModel(model);

  }

public void majTableau(Vector<Vector<Object>> tableParties)
{
// Replaces all rows at once; the column names are passed again with them.
modeleTableau.setDataVector(tableParties,nomsColonnes);
}

/**
 * Sets idSalleSelectionnee to -1, the value that the join, info and default-room listeners check
 * before acting.
 */
void annuleSelectionSalle()
{
    jt_liste.clearSelection();
    idSalleSelectionnee=-1;
    SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
              jb_rejoindre.setEnabled(false);
              jb_infos.setEnabled(false);
              jcb_ouvrir_salle_defaut.setEnabled(false);
              }});
}

    //PROPRIETES
ArrayList<InfosSalle> listeSalles;

/**
 * Column names built in prepareTableau and passed again on every data replacement.
 */
Vector<String> nomsColonnes;



/**
 * Chooses the columns, the window title and the refresh request.
 */
int typeListe;// 0=privee, sinon publique
FenetrePerso fenetre;
Lobby lobby;
DefaultTableModel modeleTableau;
private javax.swing.JButton jb_actualiser;
private javax.swing.JButton jb_infos;
private javax.swing.JButton jb_rejoindre;
private javax.swing.JCheckBox jcb_ouvrir_salle_defaut;
private javax.swing.JPanel jPanel1;
private javax.swing.JPanel jPanel2;
private javax.swing.JScrollPane jScrollPane1;
private javax.swing.JTable jt_liste;
/**
 * Last sorted column and direction, reused by maj; they start on the name column in ascending
 * order.
 */
int colonneTri=0;
boolean triAscendant=true;



/**
 * Id of the chosen room, -1 once cleared; it is 0 before any selection is made.
 */
int idSalleSelectionnee;
String nomSalleSelectionnee;


/**
 * This method is called from within the constructor to initialize the form.
 */
@SuppressWarnings("unchecked")
private void initComponents() {

        // Builds the widgets and layout: the table in the centre, and at the bottom the checkbox
        // on the left with the buttons on the right.
        jScrollPane1 = new javax.swing.JScrollPane();
        jt_liste = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jb_actualiser = new javax.swing.JButton();
        jb_infos = new javax.swing.JButton();
        jb_rejoindre = new javax.swing.JButton();
        jcb_ouvrir_salle_defaut = new javax.swing.JCheckBox();

        setLayout(new java.awt.BorderLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // A placeholder four-column model, replaced by the one set in prepareTableau.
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

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setOpaque(false);

        jb_actualiser.setText("Actualiser");
        jb_actualiser.setName("jb_actualiser"); // NOI18N
        jPanel2.add(jb_actualiser);

        jb_infos.setText("Infos");
        jb_infos.setName("jb_infos"); // NOI18N
        jb_infos.setPreferredSize(new java.awt.Dimension(79, 23));
        jPanel2.add(jb_infos);

        jb_rejoindre.setText("Rejoindre");
        jb_rejoindre.setName("jb_rejoindre_salle"); // NOI18N
        jPanel2.add(jb_rejoindre);

        jPanel1.add(jPanel2, java.awt.BorderLayout.EAST);

        jcb_ouvrir_salle_defaut.setText("Ouvrir cette salle au d\u00e9marrage");
        jcb_ouvrir_salle_defaut.setName("jcb_ouvrir_salle_defaut"); // NOI18N
        jcb_ouvrir_salle_defaut.setOpaque(false);
        jPanel1.add(jcb_ouvrir_salle_defaut, java.awt.BorderLayout.WEST);

        add(jPanel1, java.awt.BorderLayout.SOUTH);
    }

}
