/*
 * Shows the user's friends in a tree dialog. The hidden root holds two group nodes, online and
 * offline, each labelled with translated text. majInfosConnectes rebuilds both groups from a
 * received list, puts online friends in as the lobby's own InfosConnecte for that client id, adds
 * counts to the group labels, reloads the model and expands both groups again. A right-click on a
 * friend opens the lobby's context menu for that player. Closing the window only hides it, and
 * showing or hiding is queued on the Swing event thread. The menu can open the lobby's add window
 * at this dialog's position or hide the dialog.
 */
package cylenor.ihm.lobby;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;

import cylenor.FonctionnalitesJava16;
import cylenor.Fonctions;
import cylenor.InfosConnecte;
import cylenor.Traduction;

/**
 * Fenetre permettant d'afficher la liste des connectes dans un arbre.
 * L'arbre contient 2 noeuds à la racine<br>
 * -un noeud contenant les nodes des amis connectes<br>
 * -un noeud contenant les nodes des amis hors ligne<br>
 * @see Lobby
 */
public class ListeAmis extends javax.swing.JDialog implements Fenetre{    
    /**
     * Hidden root of the tree. The two group nodes are final, so majInfosConnectes always refills
     * the same node objects that the JTree displays.
     */
    DefaultMutableTreeNode racine;
    final DefaultMutableTreeNode noeudConnectes;
    final DefaultMutableTreeNode noeudHorsLigne;
    Lobby lobby;
    /**
     * Créé la fenetre. Créé 3 composants dans l'arbre.
     * @param lobby le lobby
     */
    public ListeAmis(Lobby lobby) {
        this.lobby = lobby;
        racine = new DefaultMutableTreeNode();
        // The first labels are the bare translated words. majInfosConnectes later appends counts,
        // and ListeAmisRenderer still recognises the groups by matching this text as a prefix.
        noeudConnectes = new DefaultMutableTreeNode(this.lobby.traduction.getTraduction(Traduction.onlineStatus));
        noeudHorsLigne = new DefaultMutableTreeNode(this.lobby.traduction.getTraduction(Traduction.offlineStatus));
        racine.add(noeudConnectes);
        racine.add(noeudHorsLigne);
        // The window icon is set through a class loaded by name, only when Lobby.java16Disponible
        // is set. Any exception is swallowed, so the dialog then keeps its default icon.
        if(Lobby.java16Disponible) {
            try {
                FonctionnalitesJava16 fj16 = (FonctionnalitesJava16) Class.forName("cylenor.java16.Utilities").newInstance();
                fj16.setJdialogIcon(this, Fonctions.getImage("images/icones/ico64.png"));
            } catch (Exception ex) {
            }
        }
        // Must run after racine and its groups exist, because initComponents builds the JTree from
        // racine.
        initComponents();
        ListeAmisRenderer renduArbre = new ListeAmisRenderer(this.lobby.traduction);
        renduArbre.setOpenIcon(Fonctions.getImageIcon("images/icones/tree_open.gif"));
        renduArbre.setClosedIcon(Fonctions.getImageIcon("images/icones/tree_close.gif"));
        // A toggle click count of 1 lets a single click open or close a group.
        arbre.setToggleClickCount(1);
        arbre.setCellRenderer(renduArbre);
        arbre.setRootVisible(false);
        MouseAdapter mouseListener = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Only the right button (BUTTON3) opens a menu. getRowForLocation returns -1 when
                // the click lands below or beside every row.
                if (e.getButton() == MouseEvent.BUTTON3)
                {
                    int row = arbre.getRowForLocation(e.getX(), e.getY());
                    TreePath path = arbre.getPathForLocation(e.getX(),e.getY());
                    if(row != -1)
                    {
                        // The clicked row is selected first so that getLastSelectedPathComponent
                        // returns the node under the pointer. Group nodes hold a String and
                        // therefore show no menu.
                        arbre.clearSelection();
                        arbre.setSelectionPath(path);
                        DefaultMutableTreeNode noeud = (DefaultMutableTreeNode)
                             arbre.getLastSelectedPathComponent();
                        Object o = noeud.getUserObject();
                        if (o == null) return;
                        if(o instanceof InfosConnecte) {
                            InfosConnecte iconnecte = (InfosConnecte) o;
                            lobby.contextMenuJoueur(iconnecte).show(e.getComponent(), e.getX(), e.getY());
                        }
                    }
                }
            }
        };
        arbre.addMouseListener(mouseListener);

        // The dialog does nothing on close by itself; windowClosing only hides it, so the same
        // dialog and tree are kept and reused when reopened.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cacherFenetre();
            }
        });
        this.setTitle(this.lobby.traduction.getTraduction(Traduction.friendsListHeading));
    }

    /**
     * Recoit une liste d'InfosConnectes.<br>
     * Cherche l'infoConnecte correspondante dans la liste des joueurs connectes du lobby.<br>
     * Stoque l'infoConnecte dans le noeud correspondant (noeudConnectes ou noeudHorsLigne)
     * Incrémente un compteur (nb connectes ou hors ligne).<br>
     * Met à jour l'affichage
     * @param liste_infos_general la liste des InfosConnectes
     */
    void majInfosConnectes(List<InfosConnecte>liste_infos_general) {
        // Both groups are rebuilt from scratch on every call. A friend listed twice appears twice.
        noeudConnectes.removeAllChildren();
        noeudHorsLigne.removeAllChildren();
        int nbc = 0;
        int nbnc = 0;
        for(int i=0;i<liste_infos_general.size();i++) {
            InfosConnecte iconnecte = liste_infos_general.get(i);
            // Status statut_aucun means offline, and that entry is stored as received. Any other
            // status is replaced by the lobby's entry for the same client id.
            if(iconnecte.getStatut() == InfosConnecte.statut_aucun) {
                nbnc++;
                noeudHorsLigne.add(new DefaultMutableTreeNode(iconnecte));
            }
            else {
                iconnecte = lobby.getInfoConnecte(iconnecte.getId_client());
                noeudConnectes.add(new DefaultMutableTreeNode(iconnecte));
                nbc++;
            }
        }
        // For example, 3 online and 2 offline friends give the labels "<online> (3/5)" and
        // "<offline> (2/5)".
        int t = nbc+nbnc;
        noeudConnectes.setUserObject(lobby.traduction.getTraduction(Traduction.onlineStatus)+" ("+nbc+"/"+t+")");
        noeudHorsLigne.setUserObject(lobby.traduction.getTraduction(Traduction.offlineStatus)+" ("+nbnc+"/"+t+")");
        // The children were changed directly on the nodes without model events, so reload is
        // needed to refresh the view. It fires a structure change on the root that collapses the
        // groups, which is why they are expanded again below.
        arbre.revalidate();
        arbre.repaint();
        ((DefaultTreeModel)(arbre.getModel())).reload();
        // Rows 0 and 1 are the two groups because the root is hidden; row 1 is expanded first,
        // since opening row 0 puts its friends at row 1.
        arbre.expandRow(1);
        arbre.expandRow(0);
    }
    
    // <editor-fold defaultstate="collapsed" desc="Code généré">
    private void initComponents() {
        scrollArbre = new JScrollPane();
        arbre = new JTree(racine);
        barreMenu = new JMenuBar();
        menu = new JMenu();
        itemAjouter = new JMenuItem();
        itemQuitter = new JMenuItem();

        scrollArbre.setName("jScrollPane1"); // NOI18N

        arbre.setName("jTree1"); // NOI18N
        scrollArbre.setViewportView(arbre);

        barreMenu.setName("jMenuBar1"); // NOI18N

        menu.setText("Menu");
        menu.setName("jMenu1"); // NOI18N

        itemAjouter.setText("Ajouter");
        itemAjouter.setName("menu_ajouter"); // NOI18N
        itemAjouter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menu_ajouterActionPerformed(evt);
            }
        });
        menu.add(itemAjouter);

        itemQuitter.setText("Quitter");
        itemQuitter.setName("menu_quitter"); // NOI18N
        itemQuitter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menu_quitterActionPerformed(evt);
            }
        });
        menu.add(itemQuitter);

        barreMenu.add(menu);

        setJMenuBar(barreMenu);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, scrollArbre, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, scrollArbre, GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE)
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The new thread only posts the work back to the event thread. getLocationOnScreen is read
     * there, and the add window opens at this dialog's screen position.
     */
    private void menu_ajouterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menu_ajouterActionPerformed
        Thread t = new Thread(new Runnable() {

            public void run() {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        lobby.fenetreAjout.ouvrirFenetre(getLocationOnScreen());
                    }
                });
            }
        });
        t.start();
    }//GEN-LAST:event_menu_ajouterActionPerformed

    /**
     * Quitter only hides the dialog; it is not disposed.
     */
    private void menu_quitterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menu_quitterActionPerformed
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                setVisible(false);
            }
        });
    }//GEN-LAST:event_menu_quitterActionPerformed


    /** Affiche la fenetre et récupère le focus (requestFocus) */
    public void ouvrirFenetre() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                setVisible(true);
                requestFocus();
            }
        });
    }

    /**
     * Affiche la fenetre et récupère le focus (requestFocus)
     * @param p localisation de la fenetre à l'écran
     */
    public void ouvrirFenetre(Point p) {
        if (p != null) {
            setLocation(p);
        }
        ouvrirFenetre();
    }

    /** Masque la fenetre */
    public void cacherFenetre() {
        // Hiding is queued on the event thread like showing, so calls made from any thread are
        // applied in order.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                setVisible(false);
                requestFocus();
            }
        });
    }

    /** Masque la fenetre*/
    public void fermerFenetre() {
        cacherFenetre();
    }
    private JMenu menu;
    private JMenuBar barreMenu;
    private JScrollPane scrollArbre;
    private JTree arbre;
    private JMenuItem itemAjouter;
    private JMenuItem itemQuitter;
}
