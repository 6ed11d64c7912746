/*
 * Shows the watched players in its own window, which the constructor opens at once, and keeps that
 * list in step with the server. Loading is split: demandeListe sends the request and blocks until
 * an acknowledgement comes or its wait ends, while the entries themselves arrive through
 * chargeListe. Removing an entry sends the removal command, then a worker thread waits for its
 * acknowledgement and asks for the whole list again. A right click opens the lobby's player menu
 * for the row under the pointer, and closing the window clears lobby.panelListeSurveilles.
 */
package cylenor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.Lobby;

public class PanelListeSurveilles extends javax.swing.JPanel {
    
    Lobby lobby;
    FenetrePerso fenetre;
    /**
     * Public static switch also read by the ban, connected and public-log panels: while it is true
     * the remove and edit buttons stay disabled and their loops stop after the first item.
     */
    static public boolean limitToOne=false;
    static public boolean breakLoops=false;
    static public boolean loopOnce=false;
    
    public PanelListeSurveilles(Lobby lobby) {
        
        this.lobby = lobby;
        initComponents();
        jb_supprimer.setEnabled(false);
        jl_liste.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (jl_liste.getSelectedValue() != null & !limitToOne) {
                    jb_supprimer.setEnabled(true);
                } else {
                    jb_supprimer.setEnabled(false);
                }
            }
        });
        jl_liste.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Right button only; the row under the pointer is selected first, so the menu and
                // the list selection refer to the same player.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    int index = jl_liste.locationToIndex(e.getPoint());
                    // locationToIndex returns -1 only for an empty list; otherwise it gives the
                    // nearest row, so a click below the last row acts on that row.
                    if (index == -1) {
                        return;
                    }
                    jl_liste.setSelectedIndex(index);
                    InfosRecherche recherche = (InfosRecherche) jl_liste.getSelectedValue();

                    // A watched entry carries only an id and a pseudo, so a default InfosConnecte
                    // is made from them to reuse the lobby's player menu.
                    InfosConnecte joueur = InfosConnecte.getDefaut(recherche.getId_client(), recherche.getPseudo());
                    lobby.contextMenuJoueur(joueur).show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
        
        jb_ajout.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                lobby.fenetreAjout.ouvrirFenetre();
            }
        });
        
        jb_supprimer.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                Object obj = jl_liste.getSelectedValue();
                if (obj != null) {
                    InfosRecherche recherche = (InfosRecherche)obj; 
                    lobby.connexion.envoiCommande(ConstantesGlobal.enleve_surveille(recherche.getId_client()), true);
                    // synchro avec la réception du paquet
                    new Thread(new Runnable() {
                        
                        @Override
                        public void run() {
                            // Runs on its own thread so the event thread is not blocked; the list
                            // is asked for again whatever the wait returns, and the deleted player
                            // leaves the view once the new list arrives.
                            lobby.connexion.attendreAcquittement(ConstantesGlobal.removeWatchedCommand, 5);
                            demandeListe();
                        }
                    }).start();
                }
            }
        });
        
        fenetre = new FenetrePerso("Liste des joueurs à surveiller", this);
        fenetre.setSize(500, 400);
        fenetre.setLocationRelativeTo(lobby);
        fenetre.setVisible(true);
        // Closing the window drops the lobby's reference to this panel.
        fenetre.ajoutActionfermeture(new Runnable() {

            @Override
            public void run() {
                lobby.panelListeSurveilles = null;
            }
        });
        // The first request runs on a worker thread because demandeListe blocks while waiting.
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                demandeListe();
            }
        }).start();
    }
    
    /**
     * Blocks its caller for up to 10 on the acknowledgement, so callers run it off the event
     * thread; the wait cursor is set and cleared through invokeLater, and cleared whether or not
     * an acknowledgement came.
     */
    public void demandeListe() {
        lobby.connexion.envoiCommande(ConstantesGlobal.demande_liste_surveilles(), true);
        SwingUtilities.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
            }
        });
        lobby.connexion.attendreAcquittement(ConstantesGlobal.requestWatchedListCommand, 10);
        SwingUtilities.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }
    
    public void chargeListe(ArrayList<InfosRecherche> listes) {
        // Sorts the caller's own list in place by the natural order of InfosRecherche before
        // showing a copy of it.
        Collections.sort(listes);
        jl_liste.setListData(listes.toArray());
    }
    
    
    
    // This method is called from within the constructor to initialize the form.
     private void initComponents() {
          jScrollPane1 = new javax.swing.JScrollPane();
          jl_liste = new javax.swing.JList();
          jPanel1 = new javax.swing.JPanel();
          jb_ajout = new javax.swing.JButton();
          jb_supprimer = new javax.swing.JButton();

          setLayout(new java.awt.BorderLayout());

          jScrollPane1.setName("jScrollPane1"); // NOI18N

          jl_liste.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
          jl_liste.setName("jl_liste"); // NOI18N
          jScrollPane1.setViewportView(jl_liste);

          add(jScrollPane1, java.awt.BorderLayout.CENTER);

          jPanel1.setName("jPanel1"); // NOI18N
          jPanel1.setOpaque(false);

          jb_ajout.setText("Ajouter");
          jb_ajout.setName("jb_ajout"); // NOI18N
          jb_ajout.setPreferredSize(new java.awt.Dimension(100, 23));
          jPanel1.add(jb_ajout);

          jb_supprimer.setText("Supprimer");
          jb_supprimer.setName("jb_supprimer"); // NOI18N
          jb_supprimer.setPreferredSize(new java.awt.Dimension(100, 23));
          jPanel1.add(jb_supprimer);

          add(jPanel1, java.awt.BorderLayout.SOUTH);
     }
     
     
     
     // Variables declaration
     private javax.swing.JPanel jPanel1;
     private javax.swing.JScrollPane jScrollPane1;
     private javax.swing.JButton jb_ajout;
     private javax.swing.JButton jb_supprimer;
     private javax.swing.JList jl_liste;
     // End of variables declaration

}
