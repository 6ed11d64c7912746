/*
 * Swing panel showing the user's display and sound preferences. The constructor first builds the
 * widgets and then copies each setting from the Options object into them. The resolution combo box
 * is set from the stored screen width, and each check box is ticked when its option holds "O". The
 * panel only reads the options: the Valider and Annuler buttons and every input are exposed as
 * public fields, and the panel itself attaches no listeners and writes nothing back.
 */
package cylenor.ihm.b;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import cylenor.Options;

public class OptionsRummy extends JPanel {
    /* Options de l'utilisateur */
    Options options;
    /* Composants IHM */
    private JLabel jLabel1;
    public JButton jb_annuler;
    public JButton jb_valider;
    public JCheckBox jcb_daltonien;
    public JComboBox jcb_resolution;
    public JCheckBox jcb_son_fin_partie;
    public JCheckBox jcb_son_nouveau_joueur;
    public JCheckBox jcb_son_tour;
    public JCheckBox jcb_voir_coup;

    /** Creates new form Options */
    public OptionsRummy(Options option)
    {
        this.options = option;
        // Must run before the values are set below, because the components are created here and
        // would still be null otherwise.
        initComponents();

        // On initialise les valeurs
        String resolution = option.get(Options.gameResolution);
        // Labelled block so that a match on "800" can skip the later test. A stored "800" selects
        // index 0 ("800*600") and "1024" selects index 1 ("1024*768"). Any other value leaves the
        // combo box on the model's first entry. In debug mode the break is not taken, and the
        // "1024" test still runs.
        selection:
        {
            if (resolution.equals("800"))
            {
                jcb_resolution.setSelectedIndex(0);
                if (!TriomyIHM.modeDebugPartie) break selection;
            }

            if (resolution.equals("1024"))
            {
                jcb_resolution.setSelectedIndex(1);
            }
        }

        // Each box is ticked only when its stored value is exactly "O"; any other string leaves it
        // unticked, and a null value would throw a NullPointerException from equals.
        jcb_voir_coup.setSelected(options.get(Options.showOtherPlayersMoves).equals("O"));
        jcb_daltonien.setSelected(options.get(Options.colorblindDisplay).equals("O"));
        jcb_son_tour.setSelected(options.get(Options.soundTurn).equals("O"));
        jcb_son_nouveau_joueur.setSelected(options.get(Options.soundNewPlayer).equals("O"));
        jcb_son_fin_partie.setSelected(options.get(Options.soundGameEnd).equals("O"));

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {

        jLabel1 = new JLabel();
        jcb_resolution = new JComboBox();
        jcb_son_tour = new JCheckBox();
        jcb_son_nouveau_joueur = new JCheckBox();
        jcb_daltonien = new JCheckBox();
        jcb_son_fin_partie = new JCheckBox();
        jb_valider = new JButton();
        jb_annuler = new JButton();
        jcb_voir_coup = new JCheckBox();

        jLabel1.setText("Résolution d'écran ");
        jLabel1.setName("jLabel1"); // NOI18N

        // Item order matters: the constructor selects by index, 0 for 800*600 and 1 for 1024*768,
        // so inserting an entry here shifts those meanings.
        jcb_resolution.setModel(new DefaultComboBoxModel(new String[] { "800*600", "1024*768" }));
        jcb_resolution.setName("jcb_resolution"); // NOI18N

        jcb_son_tour.setText("Jouer un son lorsque c'est à votre tour de jouer");
        jcb_son_tour.setName("jcb_son_tour"); // NOI18N
        // Non-opaque check boxes let the panel's background show through behind them; the other
        // check boxes below are set the same way.
        jcb_son_tour.setOpaque(false);

        jcb_son_nouveau_joueur.setText("Jouer un son quand un joueur entre sur la partie");
        jcb_son_nouveau_joueur.setName("jcb_son_nouveau_joueur"); // NOI18N
        jcb_son_nouveau_joueur.setOpaque(false);

        jcb_daltonien.setText("Affichage adapté aux daltoniens");
        jcb_daltonien.setName("jcb_daltonien"); // NOI18N
        jcb_daltonien.setOpaque(false);

        jcb_son_fin_partie.setText("Jouer un son lors de la fin de la partie");
        jcb_son_fin_partie.setName("jcb_son_fin_partie"); // NOI18N
        jcb_son_fin_partie.setOpaque(false);

        jb_valider.setText("Valider");
        jb_valider.setName("jb_valider");

        jb_annuler.setText("Annuler");
        jb_annuler.setName("jb_annuler"); // NOI18N

        jcb_voir_coup.setText("Montrer les déplacements des joueurs adverses");
        jcb_voir_coup.setName("jcb_voir_coup"); // NOI18N
        jcb_voir_coup.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, every row starts 28 px from the left. The check boxes and the resolution
        // row share one column that is not resizable. The two 90 px buttons are aligned to that
        // column's trailing edge, with 43 px between them.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(28, 28, 28)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(layout.createSequentialGroup()
                .add(jb_annuler, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .add(43, 43, 43)
                .add(jb_valider, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                .add(GroupLayout.LEADING, jcb_son_fin_partie, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jcb_son_tour)
                .add(GroupLayout.LEADING, jcb_son_nouveau_joueur, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jcb_daltonien, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jcb_resolution, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
                .add(GroupLayout.LEADING, jcb_voir_coup, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE)))
                .addContainerGap(67, Short.MAX_VALUE))
        );
        // Vertically, the resolution label and combo box share a baseline 20 px from the top, and
        // the check boxes follow with unrelated-size gaps. A gap with a preferred size of 26 px,
        // which can grow, pushes both buttons onto a shared bottom row.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel1)
                .add(jcb_resolution, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(8, 8, 8)
                .add(jcb_voir_coup)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jcb_daltonien)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jcb_son_tour)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jcb_son_nouveau_joueur)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jcb_son_fin_partie)
                .addPreferredGap(LayoutStyle.RELATED, 26, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jb_valider)
                .add(jb_annuler))
                .addContainerGap())
        );
    }//GEN-END:initComponents


}
