/*
 * Shows a window for entering a personal game filter: a name plus four columns of check boxes for
 * games, turn durations, statuses and player counts. The constructor pre-checks each box from the
 * given filter. valider reads the boxes back, using their label text or their position in the
 * matching value list. It then adds the new FiltrePartie to lobby.filtresPerso, or replaces the
 * one at index, saves the filters and reloads the parent list.
 */
package cylenor.ihm.lobby;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import cylenor.ApercuPartie;
import cylenor.ConstantesJeux;
import cylenor.FiltrePartie;
import cylenor.Traduction;

/**
 * Saisie d'un filtre de parties personnel : nom, jeux, durées de tour, statuts et nombres de
 * joueurs acceptés. Un index de -1 crée un nouveau filtre, sinon le filtre à cette position de
 * lobby.filtresPerso est remplacé.
 */
public class SaisieFiltre extends JFrame {

    Lobby lobby;
    /**
     * Used to centre the window and reloaded once a filter is validated.
     */
    ListeFiltres parent;
    /**
     * A negative index appends the filter to lobby.filtresPerso; any other value replaces the
     * filter at that position.
     */
    int index;

    private JTextField jtf_nom;
    private ArrayList<JCheckBox> casesJeux = new ArrayList<JCheckBox>();
    private ArrayList<JCheckBox> casesDurees = new ArrayList<JCheckBox>();
    private ArrayList<JCheckBox> casesStatuts = new ArrayList<JCheckBox>();
    private ArrayList<JCheckBox> casesNombres = new ArrayList<JCheckBox>();
    /**
     * Kept as a field because valider maps each checked duration box back to its value by
     * position: box i stands for durees.get(i).
     */
    private ArrayList<Integer> durees = ConstantesJeux.getDureeTour();
    /** Statuts proposés, dans l'ordre du filtre "Toutes les parties". */
    private int[] statuts = {ApercuPartie.statutOuverte, ApercuPartie.statutLancee, ApercuPartie.statutEnCours, ApercuPartie.statutAnnulee};

    public SaisieFiltre(Lobby lobby, ListeFiltres parent, FiltrePartie filtre, int index) {
        this.lobby = lobby;
        this.parent = parent;
        this.index = index;
        Traduction t = lobby.traduction;
        setTitle(t.getTraduction(Traduction.gameFilterLabel));
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        JPanel contenu = new JPanel(new BorderLayout(0, 10));
        contenu.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel panelNom = new JPanel(new BorderLayout(5, 0));
        panelNom.add(new JLabel(t.getTraduction(Traduction.filterNameLabel)), BorderLayout.WEST);
        // filtre must not be null even for a new filter, since its label fills the name field and
        // its contents set the initial check marks.
        jtf_nom = new JTextField(filtre.label, 20);
        jtf_nom.setName("jtf_nom_filtre");
        panelNom.add(jtf_nom, BorderLayout.CENTER);
        contenu.add(panelNom, BorderLayout.NORTH);

        JPanel colonnes = new JPanel(new GridLayout(1, 4, 10, 0));

        JPanel panelJeux = colonne(t.getTraduction(Traduction.gamesToShowLabel));
        for (String jeu : ConstantesJeux.getListeJeux()) {
            // The box text is the game name itself, and valider stores that text unchanged.
            JCheckBox c = new JCheckBox(jeu, filtre.contientJeu(jeu));
            casesJeux.add(c);
            panelJeux.add(c);
        }
        colonnes.add(panelJeux);

        JPanel panelDurees = colonne(t.getTraduction(Traduction.turnDurationLabel));
        for (Integer duree : durees) {
            JCheckBox c = new JCheckBox(String.valueOf(duree), filtre.contientDuree(duree));
            casesDurees.add(c);
            panelDurees.add(c);
        }
        colonnes.add(panelDurees);

        // Paired with statuts by index, so both arrays must keep the same length and order or a
        // label will tick the wrong status.
        String[] libellesStatuts = {t.getTraduction(Traduction.gameNotStartedLabel), t.getTraduction(Traduction.gameInProgressLabel), t.getTraduction(Traduction.gameFinishedLabel), t.getTraduction(Traduction.gameSavedLabel)};
        JPanel panelStatuts = colonne(t.getTraduction(Traduction.gameStatusLabel));
        for (int i = 0; i < statuts.length; i++) {
            // Statuses are compared and stored as strings made from the int constants.
            JCheckBox c = new JCheckBox(libellesStatuts[i], filtre.contientStatut(String.valueOf(statuts[i])));
            casesStatuts.add(c);
            panelStatuts.add(c);
        }
        colonnes.add(panelStatuts);

        JPanel panelNombres = colonne(t.getTraduction(Traduction.playerCountLabel));
        // Five boxes, for 2 to 6 players; their text "2" to "6" is the value valider stores.
        for (int n = 2; n <= 6; n++) {
            JCheckBox c = new JCheckBox(String.valueOf(n), filtre.contientNombreJ(String.valueOf(n)));
            casesNombres.add(c);
            panelNombres.add(c);
        }
        colonnes.add(panelNombres);
        contenu.add(colonnes, BorderLayout.CENTER);

        JButton jb_valider = new JButton(t.getTraduction(Traduction.validateLabel));
        jb_valider.setName("jb_valider_filtre");
        jb_valider.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                valider();
            }
        });
        JPanel panelBouton = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panelBouton.add(jb_valider);
        contenu.add(panelBouton, BorderLayout.SOUTH);

        setContentPane(contenu);
        // pack runs before setLocationRelativeTo so the final size is known when centring. The
        // constructor does not make the window visible.
        pack();
        setLocationRelativeTo(parent);
    }

    private JPanel colonne(String titre) {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.add(new JLabel(titre));
        return p;
    }

    /**
     * Construit le filtre saisi, l'ajoute ou remplace l'ancien, enregistre les filtres et
     * recharge la liste. Un nom vide est refusé.
     */
    void valider() {
        String nom = jtf_nom.getText().trim();
        // Because the text is trimmed, a name of only spaces is also refused; the window stays
        // open so the user can correct it.
        if (nom.length() == 0) {
            DialogPane.showMessageDialog(this, lobby.traduction.getTraduction(Traduction.errorTitle), lobby.traduction.getTraduction(Traduction.filterNameRequired), DialogPane.MODAL);
            return;
        }
        ArrayList<String> jeux = new ArrayList<String>();
        for (JCheckBox c : casesJeux) {
            if (c.isSelected()) jeux.add(c.getText());
        }
        ArrayList<Integer> dureesChoisies = new ArrayList<Integer>();
        // For example, with durees [30, 60, 120] and only the second box checked, dureesChoisies
        // becomes [60].
        for (int i = 0; i < casesDurees.size(); i++) {
            if (casesDurees.get(i).isSelected()) dureesChoisies.add(durees.get(i));
        }
        ArrayList<String> statutsChoisis = new ArrayList<String>();
        for (int i = 0; i < casesStatuts.size(); i++) {
            if (casesStatuts.get(i).isSelected()) statutsChoisis.add(String.valueOf(statuts[i]));
        }
        ArrayList<String> nombres = new ArrayList<String>();
        for (JCheckBox c : casesNombres) {
            if (c.isSelected()) nombres.add(c.getText());
        }
        // Any list may be empty if no box in its column is checked.
        FiltrePartie filtre = new FiltrePartie(nom, jeux, dureesChoisies, statutsChoisis, nombres);
        if (index < 0) {
            lobby.filtresPerso.add(filtre);
        } else {
            lobby.filtresPerso.set(index, filtre);
        }
        // Saves the updated list first, then refreshes the parent so it shows the added or
        // replaced filter, and finally closes this window.
        lobby.sauveFiltres();
        parent.rechargeListe();
        dispose();
    }
}
