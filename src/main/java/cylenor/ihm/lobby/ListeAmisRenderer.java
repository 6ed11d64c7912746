/*
 * Draws nodes of the friends tree. The default rendering runs first, then the icon, and for
 * friends the text, is replaced according to the node's user object. Group nodes are recognised by
 * a label that starts with the translated online or offline word. Friend nodes show their pseudo
 * and an icon chosen from their status.
 */
package cylenor.ihm.lobby;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import cylenor.Fonctions;
import cylenor.InfosConnecte;
import cylenor.Traduction;

/**
 * Classe de rendu pour l'arbre des amis
 * @see ListeAmis
 */
public class ListeAmisRenderer extends DefaultTreeCellRenderer {
    Traduction traduction;
    
    /**
     * Icons are loaded once per renderer and shared by every cell it draws.
     */
    ImageIcon iconeEnLigne = Fonctions.getImageIcon("images/icones/online_man.png");
    ImageIcon iconeHorsLigne = Fonctions.getImageIcon("images/icones/offline_man.png");
    ImageIcon iconeOccupe = Fonctions.getImageIcon("images/icones/busy_man.png");
    ImageIcon iconeAbsent = Fonctions.getImageIcon("images/icones/away_man.png");

    /**
     * Construteur
     * @param traduction les traductions des libellés des noeuds
     */
    public ListeAmisRenderer(Traduction traduction) {
        this.traduction = traduction;
    }

    @Override
    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {
        // The superclass sets the text from toString, the selection colours and the open or closed
        // icons. Everything after this call overrides those values.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        DefaultMutableTreeNode noeud = (DefaultMutableTreeNode) value;
        Object o = noeud.getUserObject();
        if(o == null) return this;
        if(!(o instanceof InfosConnecte)) {
            String s = o.toString();
            // A prefix match is used because ListeAmis appends counts such as " (3/5)" to the
            // group labels. If one translation were a prefix of the other, the second check would
            // win.
            if(s.startsWith(traduction.getTraduction(Traduction.onlineStatus))) {
                setIcon(iconeEnLigne);
            }
            if(s.startsWith(traduction.getTraduction(Traduction.offlineStatus))) {
                setIcon(iconeHorsLigne);
            }
        } else {
            InfosConnecte iconnecte = (InfosConnecte) o;
            setText(iconnecte.getPseudo());
            // The checks are made in order: away first, then busy or in at least one game, then
            // free, then none. For example, a free friend in one game gets the busy icon. Any
            // other status keeps the icon set by the superclass.
            if(iconnecte.getStatut() == InfosConnecte.statut_absent) setIcon(iconeAbsent);
            else if(iconnecte.getStatut() == InfosConnecte.statut_occupe || iconnecte.getListe_parties().size()>0) setIcon(iconeOccupe);
            else if(iconnecte.getStatut() == InfosConnecte.statut_libre) setIcon(iconeEnLigne);
            else if(iconnecte.getStatut() == InfosConnecte.statut_aucun) setIcon(iconeHorsLigne);
        }
        
        return this;
    }
}
