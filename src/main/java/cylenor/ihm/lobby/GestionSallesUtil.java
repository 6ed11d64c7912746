/*
 * Panel listing the user's rooms, with buttons to create, join, modify and delete, shown inside
 * its own FenetrePerso. Lobby pushes the room list in through majListeSalles and receives the
 * button actions. Create, join and modify go straight to Lobby methods, while delete sends a
 * command over the lobby's connection and waits for an acknowledgement before reporting any error.
 * The window is built once in the constructor and then only shown or hidden.
 */
package cylenor.ihm.lobby;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import cylenor.ConstantesGlobal;
import cylenor.InfosSalle;

public class GestionSallesUtil extends javax.swing.JPanel {

    /**
     * The last list passed to majListeSalles, held in sorted order.
     */
    ArrayList<InfosSalle> salles;
    Lobby lobby;
    FenetrePerso fenetre;



    /** Creates new form GestionSallesUtil */
    public GestionSallesUtil(Lobby lobby) {
        this.lobby = lobby;
        // The buttons and the list must exist before the listeners below are attached.
        initComponents();
        // ajout des listeners
           
        jb_creer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent tInput) {
                GestionSallesUtil.this.lobby.creerSalle();
            }
        });
        jb_supprimer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent tInput) {
                // With single selection at most one room is selected; nothing happens when none
                // is.
                Object o = jl_liste_salles.getSelectedValue();
                if (o != null) {
                    InfosSalle i = (InfosSalle) o;
                    GestionSallesUtil.this.lobby.connexion.envoiCommande(ConstantesGlobal.supprimer_salle(i.getId_salle()), true);
                    // Waits for the reply to the delete command, passing 10000 as the limit. A
                    // null or empty reply shows nothing; any other text is used as a key into the
                    // lobby's translations and shown in an error dialog.
                    String t = GestionSallesUtil.this.lobby.connexion.attendreAcquittement(ConstantesGlobal.deleteRoomCommand, 10000);
                    if (t != null && !t.equals("")) {
                        DialogPane.showMessageDialog(GestionSallesUtil.this.lobby, "Erreur", GestionSallesUtil.this.lobby.traduction.getTraduction(t), DialogPane.MODAL);
                    }
                }
            }
        });
        jb_rejoindre.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent tInput) {
                Object o = jl_liste_salles.getSelectedValue();
                if (o != null) {
                    InfosSalle i = (InfosSalle) o;
                    GestionSallesUtil.this.lobby.appelOuvertureSalle(i.getId_salle());
                }
            }
        });
        jb_modifier.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent tInput) {
                Object o = jl_liste_salles.getSelectedValue();
                if (o != null) {
                    InfosSalle i = (InfosSalle) o;
                    GestionSallesUtil.this.lobby.modifierSalle(i);
                }
            }
        });
        // Passing this panel to FenetrePerso makes it the frame's content, so init turns it
        // non-opaque and puts it in the centre panel; the size set next replaces the packed size.
        fenetre = new FenetrePerso("Gestion de vos salles", this);
        fenetre.setSize(400, 300);
        fenetre.setLocationRelativeTo(this.lobby);
    }

    void affiche() {
        // Reuses the one window, so showing it again after ferme keeps the same list contents.
        fenetre.setVisible(true);
    }

    void ferme() {
        fenetre.setVisible(false);
    }
    
    void majListeSalles(ArrayList<InfosSalle> salles) {
        this.salles = salles;
        // Sorts the caller's list in place, so the caller sees the new order; a null list throws
        // here.
        Collections.sort(this.salles);
        // The list view gets a new array, so later changes to salles are not shown until the next
        // call.
        jl_liste_salles.setListData(this.salles.toArray());
        
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jb_creer = new javax.swing.JButton();
        jb_rejoindre = new javax.swing.JButton();
        jb_modifier = new javax.swing.JButton();
        jb_supprimer = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jl_liste_salles = new javax.swing.JList();

        setLayout(new java.awt.BorderLayout(0, 10));

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setOpaque(false);

        jb_creer.setText("Créer");
        jb_creer.setName("jb_creer"); // NOI18N
        jb_creer.setPreferredSize(new java.awt.Dimension(81, 23));
        jPanel1.add(jb_creer);

        jb_rejoindre.setText("Rejoindre");
        jb_rejoindre.setName("jb_rejoindre"); // NOI18N
        jb_rejoindre.setPreferredSize(new java.awt.Dimension(81, 23));
        jPanel1.add(jb_rejoindre);

        jb_modifier.setText("Modifier");
        jb_modifier.setName("jb_modifier"); // NOI18N
        jb_modifier.setPreferredSize(new java.awt.Dimension(81, 23));
        jPanel1.add(jb_modifier);

        jb_supprimer.setText("Supprimer");
        jb_supprimer.setName("jb_supprimer"); // NOI18N
        jPanel1.add(jb_supprimer);

        add(jPanel1, java.awt.BorderLayout.SOUTH);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Single selection lets each button act on exactly one room.
        jl_liste_salles.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jl_liste_salles.setName("jl_liste_salles"); // NOI18N
        jScrollPane1.setViewportView(jl_liste_salles);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jb_creer;
    private javax.swing.JButton jb_modifier;
    private javax.swing.JButton jb_rejoindre;
    private javax.swing.JButton jb_supprimer;
    private javax.swing.JList jl_liste_salles;
    // End of variables declaration//GEN-END:variables
}
