/*
 * Opens a window for an automatic game search, where the user picks a game, a player count and a
 * turn time. The constructor fills the three combo boxes, shows the window straight away and wires
 * the buttons. Changing the game rebuilds the player-count choices and keeps the previous count
 * when the new game still allows it. The search button sends the chosen criteria, waits for the
 * server's reply, and either opens the matching game through the lobby or reports that none was
 * found, then closes the window.
 */
package cylenor.ihm.lobby;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.Traduction;

public class RechercherPartieAuto extends JPanel {

    Lobby lobby;
    FenetrePerso window;
    private JButton jb_annuler;
    private JButton jb_rechercher;
    private JComboBox jcb_jeu;
    private JComboBox jcb_nb_joueurs;
    private JComboBox jcb_temps;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;

    /**
     * Creates new form RechercherPartieAuto
     */
    public RechercherPartieAuto(Lobby lobby) {
        super();
        this.lobby = lobby;
        initComponents();


        // Initial counts 2 to 4 with 4 selected, matching no particular game until the game
        // selection changes.
        jcb_nb_joueurs.addItem(2);
        jcb_nb_joueurs.addItem(3);
        jcb_nb_joueurs.addItem(4);
        jcb_nb_joueurs.setSelectedItem(4);
        ArrayList<String> al_jeu = ConstantesJeux.getListeJeux();
        for (int i = 0; i < al_jeu.size(); i++) {
            jcb_jeu.addItem(al_jeu.get(i));
        }
        ArrayList<Integer> al_temps = ConstantesJeux.getDureeTour();
        for (int i = 0; i < al_temps.size(); i++) {
            jcb_temps.addItem(al_temps.get(i));
        }
        // On a non-editable combo box, setSelectedItem leaves the selection unchanged when 60 is
        // not among the durations.
        jcb_temps.setSelectedItem(60);
        window = new FenetrePerso("Recherche partie", this);
        window.setSize(335, 235);
        window.setLocationRelativeTo(this.lobby);
        // Shown at construction, so each new instance opens a window right away and the listeners
        // are added while it is already visible.
        window.setVisible(true);

        jb_annuler.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                window.dispose();
            }
        });
        jb_rechercher.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Runs on the event thread, sending the command and then waiting up to the limit
                // of 5 for the acknowledgement before the window is disposed.
                lobby.connexion.envoiCommande(ConstantesGlobal.recherche_partie((String) jcb_jeu.getSelectedItem(),
                        (Integer) jcb_temps.getSelectedItem(), (Integer) jcb_nb_joueurs.getSelectedItem()), true);
                String reponse = lobby.connexion.attendreAcquittement(ConstantesGlobal.searchGameCommand, 5);
                try {
                    // If the reply is null, lacks the game id tag, or is not a number, the
                    // exception is swallowed and the window just closes. A game opens only for an
                    // id other than -1; -1 says that none was found.
                    int id_partie = Integer.parseInt(Balises.getValeurBalise(reponse, ConstantesGlobal.gameIdKey));
                    if (id_partie != -1) {
                        lobby.ouvrirPartie((String) jcb_jeu.getSelectedItem(), id_partie);
                    } else {
                        DialogPane.showMessageDialog(lobby, "Recherche partie", lobby.traduction.getTraduction(Traduction.noResultFound));
                    }
                } catch (Exception exc) {
                }
                // Reached on every path, including a swallowed parse failure, so the window always
                // closes after one search.
                window.dispose();
            }
        });
        // Only the game combo box drives this listener; rebuilding the player-count list fires
        // events on that other box, not here.
        jcb_jeu.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // 1 is ItemEvent.SELECTED, so the deselection event of the previous game is
                // ignored.
                if (e.getStateChange() == 1) {//selection d'un item
                    String jeu_select = (String) jcb_jeu.getSelectedItem();
                    // Read before removeAllItems, which leaves the box with no selection. A Rummy
                    // game offers 2 to 6 and Rummy defi only 2, for example.
                    int nb_joueurs_select = (Integer) jcb_nb_joueurs.getSelectedItem();
                    if (jeu_select.equals(ConstantesJeux.gameCrazyRummy)) {
                        jcb_nb_joueurs.removeAllItems();
                        jcb_nb_joueurs.addItem(2);
                        jcb_nb_joueurs.addItem(3);
                        jcb_nb_joueurs.addItem(4);
                        // When the old count is not offered, the first added value stays selected:
                        // 4 chosen, then Speedy Rummy gives the list 2, 3, and 2 remains selected.
                        // A game matching none of these branches keeps the current list.
                        jcb_nb_joueurs.setSelectedItem(nb_joueurs_select);
                    }
                    if (jeu_select.equals(ConstantesJeux.gameRummy)) {
                        jcb_nb_joueurs.removeAllItems();
                        jcb_nb_joueurs.addItem(2);
                        jcb_nb_joueurs.addItem(3);
                        jcb_nb_joueurs.addItem(4);
                        jcb_nb_joueurs.addItem(5);
                        jcb_nb_joueurs.addItem(6);
                        jcb_nb_joueurs.setSelectedItem(nb_joueurs_select);
                    }
                    if (jeu_select.equals(ConstantesJeux.gameSpeedyRummy)) {
                        jcb_nb_joueurs.removeAllItems();
                        jcb_nb_joueurs.addItem(2);
                        jcb_nb_joueurs.addItem(3);
                        jcb_nb_joueurs.setSelectedItem(nb_joueurs_select);
                    }
                    if (jeu_select.equals(ConstantesJeux.gameRummyDefi)) {
                        jcb_nb_joueurs.removeAllItems();
                        jcb_nb_joueurs.addItem(2);
                        jcb_nb_joueurs.setSelectedItem(nb_joueurs_select);
                    }
                    if (jeu_select.equals(ConstantesJeux.gameMotmy)) {
                        jcb_nb_joueurs.removeAllItems();
                        jcb_nb_joueurs.addItem(2);
                        jcb_nb_joueurs.addItem(3);
                        jcb_nb_joueurs.addItem(4);
                        jcb_nb_joueurs.setSelectedItem(nb_joueurs_select);
                    }
                }

            }
        });
    }

    /**
     * Initializes the form components and their layout.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        jcb_jeu = new JComboBox();
        jLabel2 = new JLabel();
        jcb_nb_joueurs = new JComboBox();
        jLabel3 = new JLabel();
        jcb_temps = new JComboBox();
        jb_rechercher = new JButton();
        jb_annuler = new JButton();

        // Fixed pixel positions, sized for the 335 by 235 window set in the constructor; the
        // labels are not translated.
        setLayout(new AbsoluteLayout());

        jLabel1.setText("Type partie :"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        add(jLabel1, new AbsoluteConstraints(27, 43, -1, -1));

        jcb_jeu.setName("jcb_jeu"); // NOI18N
        add(jcb_jeu, new AbsoluteConstraints(138, 40, 155, -1));

        jLabel2.setText("Nombre joueurs :"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        add(jLabel2, new AbsoluteConstraints(27, 81, -1, -1));

        jcb_nb_joueurs.setName("jcb_nb_joueurs"); // NOI18N
        add(jcb_nb_joueurs, new AbsoluteConstraints(138, 78, 155, -1));

        jLabel3.setText("Temps : "); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        add(jLabel3, new AbsoluteConstraints(27, 119, -1, -1));

        jcb_temps.setName("jcb_temps"); // NOI18N
        add(jcb_temps, new AbsoluteConstraints(138, 116, 155, -1));

        jb_rechercher.setText("Rechercher"); // NOI18N
        jb_rechercher.setName("jb_rechercher"); // NOI18N
        add(jb_rechercher, new AbsoluteConstraints(193, 178, 100, -1));

        jb_annuler.setText("Annuler"); // NOI18N
        jb_annuler.setName("jb_annuler"); // NOI18N
        add(jb_annuler, new AbsoluteConstraints(58, 178, 100, -1));
    }
}
