/*
 * Shows the bans as a single-selection list in its own FenetrePerso window, with one button that
 * opens the lobby's shared add window and one that opens a BanPanel for the selected entry. The
 * list is filled only through chargeListeBan, whose items the edit button casts to InfosBan. The
 * edit button is enabled only while a row is selected and PanelListeSurveilles.limitToOne is
 * false. The four Fenetre methods show, place, hide or dispose the window built at the end of the
 * constructor.
 */
package cylenor;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import cylenor.ihm.lobby.BanPanel;
import cylenor.ihm.lobby.Fenetre;
import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.Lobby;

public class PanelListeBan extends javax.swing.JPanel implements Fenetre {
    
    Lobby lobby;
    FenetrePerso fenetre;
    
    public PanelListeBan(Lobby lobby) {
        this.lobby = lobby;
        initComponents();
        // Starts disabled because nothing is selected yet; from here on only the selection
        // listener below changes it.
        jb_modifier_ban.setEnabled(false);
        jl_liste_ban.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (jl_liste_ban.getSelectedValue() != null & !PanelListeSurveilles.limitToOne) {
                    jb_modifier_ban.setEnabled(true);
                } else {
                    jb_modifier_ban.setEnabled(false);
                }
            }
        });
        
        jb_modifier_ban.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                // The list holds the array given to chargeListeBan, so this cast holds as long as
                // only InfosBan lists are loaded.
                Object obj = jl_liste_ban.getSelectedValue();
                if (obj != null) {
                    new BanPanel(lobby,(InfosBan)obj);
                }
            }
        });
        
        jb_ajout_ban.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                lobby.fenetreAjout.ouvrirFenetre();
            }
        });
        
        // The constructor never shows the window; it stays hidden until one of the ouvrirFenetre
        // methods is called.
        fenetre = new FenetrePerso("Liste des bannis", this);
        fenetre.setSize(500, 400);
        fenetre.setLocationRelativeTo(lobby);
    }
    
    public void chargeListeBan(ArrayList<InfosBan> bans) {
        // Replaces the whole contents with an array copied from bans, so later changes to that
        // list show up only after another call.
        jl_liste_ban.setListData(bans.toArray());
    }
    
    
    
    // This method is called from within the constructor to initialize the form.
     private void initComponents() {
          jScrollPane1 = new javax.swing.JScrollPane();
          jl_liste_ban = new javax.swing.JList();
          jPanel1 = new javax.swing.JPanel();
          jb_ajout_ban = new javax.swing.JButton();
          jb_modifier_ban = new javax.swing.JButton();

          setLayout(new java.awt.BorderLayout());

          jScrollPane1.setName("jScrollPane1"); // NOI18N

          // Single selection means getSelectedValue names exactly the one ban the edit button acts
          // on.
          jl_liste_ban.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
          jl_liste_ban.setName("jl_liste_ban"); // NOI18N
          jScrollPane1.setViewportView(jl_liste_ban);

          add(jScrollPane1, java.awt.BorderLayout.CENTER);

          jPanel1.setName("jPanel1"); // NOI18N

          jb_ajout_ban.setText("Ajouter");
          jb_ajout_ban.setName("jb_ajout_ban"); // NOI18N
          jb_ajout_ban.setPreferredSize(new java.awt.Dimension(100, 23));
          jPanel1.add(jb_ajout_ban);

          jb_modifier_ban.setText("Modifier");
          jb_modifier_ban.setName("jb_modifier_ban"); // NOI18N
          jb_modifier_ban.setPreferredSize(new java.awt.Dimension(100, 23));
          jPanel1.add(jb_modifier_ban);

          add(jPanel1, java.awt.BorderLayout.SOUTH);
     }
     
     
     @Override
     public void ouvrirFenetre() {
         fenetre.setVisible(true);
     }
     
     @Override
     public void ouvrirFenetre(Point location) {
         fenetre.setLocation(location);
         fenetre.setVisible(true);
     }
     
     @Override
     public void cacherFenetre() {
         fenetre.setVisible(false);
     }
     
     @Override
     public void fermerFenetre() {
         fenetre.dispose();
     }

     // Variables declaration
     private javax.swing.JPanel jPanel1;
     private javax.swing.JScrollPane jScrollPane1;
     private javax.swing.JButton jb_ajout_ban;
     private javax.swing.JButton jb_modifier_ban;
     private javax.swing.JList jl_liste_ban;
     // End of variables declaration

     
}
