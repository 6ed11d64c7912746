/*
 * Shows the excluded players of one room as a sorted list and lets the user remove any selected
 * ones. The constructor sorts the given list in place and fills the JList from it. The Enlever
 * button removes the selected entries from that same list object, so the caller's list changes
 * too. It then sends one command built by ConstantesGlobal.enleve_exclus_salle through the lobby's
 * connection and refreshes the display.
 */
package cylenor.ihm.lobby;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ConstantesGlobal;
import cylenor.InfosRecherche;

/**
 * Affiche et permet de supprimer des membres de la liste des exclus
 * @see FenetrePerso
 */
public class JoueursExclusSalle extends JPanel {
    int salle;
    ArrayList<InfosRecherche> joueursExclus;
    Lobby lobby;
    /** Creates new form JoueursExclusSalle */
    public JoueursExclusSalle(Lobby lobby,int salle,ArrayList<InfosRecherche> exclusSalle) {
        this.salle = salle;
        this.joueursExclus = exclusSalle;
        this.lobby = lobby;
        initComponents();
        // Sorting relies on InfosRecherche's natural ordering and reorders the caller's list, not
        // a copy.
        Collections.sort(joueursExclus);
        listeJoueurs.setListData(joueursExclus.toArray());
        boutonEnlever.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Collects every selected player so that one command covers them all. An empty
                // selection sends nothing.
                ArrayList<InfosRecherche> lexclus_s = new ArrayList<InfosRecherche> ();
                Object sel[]  =  listeJoueurs.getSelectedValues();
                for(Object o : sel) {
                    InfosRecherche ir = (InfosRecherche) o;
                    lexclus_s.add(ir);
                    // Removal uses InfosRecherche's equals and drops only the first matching
                    // entry.
                    joueursExclus.remove(ir);
                }
                if(lexclus_s.size() > 0) {
                    String s  =  ConstantesGlobal.enleve_exclus_salle(salle, InfosRecherche.createFromText(lexclus_s));
                    lobby.connexion.envoiCommande(s,false);
                }
                // The JList is refilled from the updated list even when nothing was sent.
                listeJoueurs.setListData(joueursExclus.toArray());
            }
        });
    }
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        scrollListe = new JScrollPane();
        listeJoueurs = new JList<>();
        boutonEnlever = new JButton();
        labelTitre = new JLabel();

        // AbsoluteLayout places the title at 10,10 and the list at 10,30 with a size of 230x240.
        // The button sits to the right at 250,80 at its preferred size (-1 means preferred).
        setLayout(new AbsoluteLayout());

        scrollListe.setName("jScrollPane1"); // NOI18N

        listeJoueurs.setName("jl_liste_joueurs"); // NOI18N
        scrollListe.setViewportView(listeJoueurs);

        add(scrollListe, new AbsoluteConstraints(10, 30, 230, 240));

        boutonEnlever.setText("Enlever");
        boutonEnlever.setName("jb_enlever"); // NOI18N
        add(boutonEnlever, new AbsoluteConstraints(250, 80, -1, -1));

        labelTitre.setHorizontalAlignment(SwingConstants.CENTER);
        labelTitre.setText("Liste joueurs exclus ");
        labelTitre.setName("jLabel1"); // NOI18N
        add(labelTitre, new AbsoluteConstraints(10, 10, 230, -1));
    }// </editor-fold>//GEN-END:initComponents
                                          

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton boutonEnlever;
    private JLabel labelTitre;
    /**
     * The JList is raw, so getSelectedValues returns Object[] and each entry is cast back to
     * InfosRecherche.
     */
    private JList listeJoueurs;
    private JScrollPane scrollListe;
    // End of variables declaration//GEN-END:variables
    
}
