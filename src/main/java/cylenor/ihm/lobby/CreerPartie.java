/*
 * Builds and shows the "create game" dialog, then asks the server to create a game of the chosen
 * type. The constructor creates the components, sets their translated texts and fills the game
 * combo from ConstantesJeux. It then wraps the panel in its own FenetrePerso window. The Create
 * button and the Enter key both run ouvrirPartie on a new thread. That method sends the creation
 * command with the selected type and the stored pseudo, waits for the acknowledgement and then
 * opens the game, reports the game limit or shows the server text. The window is disposed once the
 * reply has been handled.
 */
package cylenor.ihm.lobby;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.Traduction;

/**
 * Permet la création d'une partie
 */
public class CreerPartie extends JPanel {

    /**
     * Paneau de création d'une partie
     *
     * @param pseudo le pseudo actuel de l'utilisateur
     * @param lobby la fenêtre principale du lobby
     */
    public CreerPartie(String pseudo,Lobby lobby) {
        super();
        // lobby must be set first, because the translated texts below read lobby.traduction.
        this.lobby = lobby;

        this.pseudo = pseudo;

        // Creates the components that the following lines relabel, and fills the combo with
        // placeholder items that are replaced further down.
        initComponents();

        labelJeu.setText(this.lobby.traduction.getTraduction(Traduction.gameTypeLabel));

        boutonCreer.setText(this.lobby.traduction.getTraduction(Traduction.createLabel));

        boutonAnnuler.setText(this.lobby.traduction.getTraduction(Traduction.cancelLabel));

        //On initialise les écouteurs des boutons
        boutonAnnuler.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // fenetre is assigned only at the end of the constructor, but this listener can
                // fire only once that window is shown.
                fenetre.dispose();
            }
        });

        boutonCreer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // ouvrirPartie blocks while it waits for the server reply, so it runs on its own
                // thread rather than on the Swing event thread.
                new Thread((new Runnable() {
                    public void run() {
                        ouvrirPartie();
                    }
                })).start();
            }
        });

        // A single listener is shared by the combo and its editor. Each Enter press starts a
        // separate thread that creates a game, just like the Create button.
        KeyAdapter keyListener= new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Lance l'action du bouton sur appui de la touche entrée
                if (KeyEvent.VK_ENTER==e.getKeyCode()) {
                    new Thread((new Runnable() {
                        public void run() {
                            ouvrirPartie();
                        }
                    })).start();
                }                
            }
        };

        comboJeu.addKeyListener(keyListener);
        // The listener is also attached to the editor component, so Enter is caught when the
        // editor field has the focus rather than the combo itself.
        comboJeu.getEditor().getEditorComponent().addKeyListener(keyListener);



        //on remplit la liste des jeux disponibles
        ArrayList<String> liste_jeu = ConstantesJeux.getListeJeux();

        // Removes the placeholder items from initComponents. If the game list is empty, the combo
        // stays empty and getSelectedItem returns null.
        comboJeu.removeAllItems();
        for (int i=0; i < liste_jeu.size(); i++) {
            comboJeu.addItem(liste_jeu.get(i));
        }

        // Sets the panel size before FenetrePerso is built around it.
        this.setSize(300,120);
        // The window is titled with the translated create-game label and holds this panel.
        fenetre = new FenetrePerso(this.lobby.traduction.getTraduction(Traduction.createGameLabel), this);
        fenetre.setLocationRelativeTo(lobby);
        fenetre.setVisible(true);
    }

    /**
     * Called on a worker thread. It shows a wait cursor, sends the request and restores the cursor
     * afterwards.
     */
    void ouvrirPartie() {


        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        String type_jeu = (String)comboJeu.getSelectedItem();

        lobby.connexion.envoiCommande(ConstantesGlobal.creer_partie(type_jeu, pseudo),true);


        //on attend la réponse du serveur
        String retour_serveur = lobby.connexion.attendreAcquittement(ConstantesGlobal.createGameCommand, 10);
        // A reply carrying the game-id tag means success. Balises.getBalises extracts the values
        // tagged with that key, and the first one is read as the id.
        if (retour_serveur.contains(ConstantesGlobal.gameIdKey)) {
            ArrayList<String> ligne = Balises.getBalises(retour_serveur, ConstantesGlobal.gameIdKey);

            // parseInt throws NumberFormatException if the tagged value is not an integer.
            int id_partie = Integer.parseInt(ligne.get(0));

            // An id of -1 opens nothing, but the window still closes. A reply tagged with id 42
            // leads to lobby.ouvrirPartie(type_jeu, 42).
            if (id_partie != -1) {
                lobby.ouvrirPartie(type_jeu, id_partie);
            }
        }
        else if (! retour_serveur.equals("")) {
            // An exact match with the limit reply shows the dedicated limit error. Any other
            // non-empty text is shown as it is, and an empty reply shows nothing.
            if (retour_serveur.equals(ConstantesGlobal.gameLimitReply)) {
                lobby.afficheErreurLimiteParties();
            }
            else DialogPane.showMessageDialog(lobby, "Information", retour_serveur);
        }
        // These last two steps run after every reply branch.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        fenetre.dispose();
    }

    /**
     * Lays the components out with GroupLayout. The label sits left of the combo, and the two
     * 95-pixel buttons sit under it with an 18-pixel gap.
     */
    private void initComponents() {

        labelJeu = new JLabel();
        comboJeu = new JComboBox();
        boutonAnnuler = new JButton();
        boutonCreer = new JButton();

        labelJeu.setText("Jeu ");
        labelJeu.setName("jLabel1"); // NOI18N

        comboJeu.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        comboJeu.setName("jcb_type_jeu"); // NOI18N

        boutonAnnuler.setText("Annuler");
        boutonAnnuler.setName("jb_annuler"); // NOI18N

        boutonCreer.setText("Créer");
        boutonCreer.setName("jb_creer"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The empty 0..288 element in the parallel group makes the panel at least 288 pixels wide.
        // The vertical group does the same with 96 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 288, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(labelJeu)
                .add(18, 18, 18)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(boutonAnnuler, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(boutonCreer, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
                    .add(comboJeu, 0, 212, Short.MAX_VALUE))
                .add(28, 28, 28))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 96, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labelJeu)
                    .add(comboJeu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(31, 31, 31)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(boutonAnnuler)
                    .add(boutonCreer))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

    }
    /**
     * Sent with the creation command as the creating player.
     */
    String pseudo;
    Lobby lobby;
    /**
     * Created at the end of the constructor and disposed by Cancel and at the end of ouvrirPartie.
     */
    FenetrePerso fenetre;
    private JLabel labelJeu;
    private JButton boutonAnnuler;
    private JButton boutonCreer;
    private JComboBox comboJeu;

}
