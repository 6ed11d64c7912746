package cylenor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import cylenor.ihm.lobby.Fenetre;
import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.PanelInfoConnecte;

/**
 * Connected-players window: a count label and one PanelInfoConnecte row per player, placed by
 * absolute layout.
 */
public class PanelListeConnectes extends javax.swing.JPanel implements Fenetre {

    Lobby lobby;
    FenetrePerso fenetre;
    
    public PanelListeConnectes(Lobby lobby) {
        this.lobby = lobby;
        initComponents();
        fenetre = new FenetrePerso("Liste connectés", this);
        fenetre.setSize(300, 500);
        fenetre.setLocationRelativeTo(lobby);        
    }

    /** Held by one rebuild at a time, across its invokeAndWait. */
    private final Object verrouLignes = new Object();

    /**
     * Rebuilds every row from lobby.connectes, read while holding lobby.verrouConnectes. When limitToOne
     * is true, only the first entry is collected and drawn.
     */
    public void majListeConnectes() {
         final boolean b = PanelListeSurveilles.limitToOne;
         // Only verrouLignes is held across invokeAndWait: the event thread takes lobby.verrouConnectes
         // (friends list, chat), so holding it there would deadlock. Calling this from the event thread
         // makes invokeAndWait throw, so it must be called from another thread.
         synchronized (verrouLignes) {
              final ArrayList<InfosConnecte> listeConnecteAffiche;
              synchronized (lobby.verrouConnectes) {
                  jl_nb_connectes.setText(lobby.connectes.size() + " connectés");
                  Set set2 = lobby.connectes.entrySet();
                  Iterator i = set2.iterator();
                  listeConnecteAffiche = new ArrayList(lobby.connectes.size());

                  // Collect connected players
                  while (i.hasNext()) {
                       Map.Entry me = (Map.Entry) i.next();
                       listeConnecteAffiche.add((InfosConnecte)me.getValue());
                       if (b) break;
                  }
              }

              // Sort
              Collections.sort(listeConnecteAffiche);
              
              try {
                  // The old rows are removed and the new ones added together on the event thread,
                  // which also paints the list, and this waits until they are in place.
                  SwingUtilities.invokeAndWait(new Runnable() {
                      
                      @Override
                      public void run() {
                          panel_connectes.removeAll();

                  int line_nb = 0;
                  int height = 30;
                  for (int j = 0; j < listeConnecteAffiche.size(); j++) {
                       // The boolean alternates per row: true for rows 0, 2, 4.
                       PanelInfoConnecte connecte = new PanelInfoConnecte(lobby,listeConnecteAffiche.get(j),line_nb++%2==0,lobby.estIgnore(listeConnecteAffiche.get(j).getId_client()),-1);
                       connecte.setPreferredSize(new Dimension(300, height));
                       // Right click on a row opens the player's menu.
                       final InfosConnecte infos = listeConnecteAffiche.get(j);
                       connecte.addMouseListener(new MouseAdapter() {
                           @Override
                           public void mousePressed(MouseEvent e) {
                               if (e.getButton() == MouseEvent.BUTTON3) {
                                   lobby.contextMenuJoueur(infos).show(e.getComponent(), e.getX(), e.getY());
                               }
                           }
                       });
                       // Row j sits at y = j * 30, for example row 3 at y = 90, spanning the full
                       // width.
                       panel_connectes.add(connecte, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, j * height, -1, height));                        
                       if (b) break;
                       
                  }
                  panel_connectes.revalidate();
                  panel_connectes.repaint();
                      }
                  });
              } catch (InterruptedException ex) {
                  ex.printStackTrace();
              } catch (InvocationTargetException ex) {
                  ex.printStackTrace();
              }
         }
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
     
    // This method is called from within the constructor to initialize the form.
     private void initComponents() {
          jPanel2 = new javax.swing.JPanel();
          jl_nb_connectes = new javax.swing.JLabel();
          jScrollPane1 = new javax.swing.JScrollPane();
          panel_connectes = new javax.swing.JPanel();

          setLayout(new java.awt.BorderLayout());

          jPanel2.setName("jPanel2"); // NOI18N

          jl_nb_connectes.setText("jLabel1");
          jl_nb_connectes.setName("jl_nb_connectes"); // NOI18N
          jPanel2.add(jl_nb_connectes);

          add(jPanel2, java.awt.BorderLayout.SOUTH);

          jScrollPane1.setName("jScrollPane1"); // NOI18N

          panel_connectes.setName("panel_connectes"); // NOI18N
          panel_connectes.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
          jScrollPane1.setViewportView(panel_connectes);

          add(jScrollPane1, java.awt.BorderLayout.CENTER);
     }


     // Variables declaration
     private javax.swing.JPanel jPanel2;
     private javax.swing.JScrollPane jScrollPane1;
     private javax.swing.JLabel jl_nb_connectes;
     private javax.swing.JPanel panel_connectes;
     // End of variables declaration

     
}
