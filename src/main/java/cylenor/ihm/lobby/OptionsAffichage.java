/*
 * Builds a display-options form with several check boxes, two spinners for the rummy rack's rows
 * and columns, and two color pickers for placed and played tokens. initComponents creates and
 * positions the controls. The constructor then links each "..." button to a JColorChooser dialog,
 * keeps the chosen color in a public field, and shows it on a label as a swatch and RGB text.
 * Other code reads and sets the options through the public fields; nothing here saves them.
 */
package cylenor.ihm.lobby;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OptionsAffichage extends JPanel {

    /**
     * Current token colors; they start as the constructor arguments and change only when a color
     * dialog is confirmed.
     */
    public Color tokenPlacedColor;
    public Color tokenPlayedColor;

    /**
     * Creates new form OptionsAffichage
     */
    public OptionsAffichage(Color couleur1, Color couleur2) {
        initComponents();
        this.setOpaque(true);
        // Overrides the setOpaque(false) from initComponents so the background color shows.
        this.setBackground(FenetrePerso.backgroundColor);
        this.tokenPlacedColor = couleur1;
        this.tokenPlayedColor = couleur2;
        this.placedColorButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                choixCouleurJetonPose();
            }
        });
        this.playedColorButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                choixCouleurJetonJoue();
            }
        });
        setCouleurIcone(placedColorLabel, couleur1);
        setCouleurIcone(playedColorLabel, couleur2);
    }

    /**
     * Draws a 20x20 swatch: the color fills the inner 18x18 square from (1,1), inside a 1-pixel
     * black outline covering 0 to 19. The text shows the RGB values, e.g. "[255, 0, 0]" for red.
     * couleur must not be null, because its components are read.
     */
    private void setCouleurIcone(JLabel cible, Color couleur) {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        g.setColor(couleur);
        g.fillRect(1, 1, 18, 18);
        g.setColor(Color.BLACK);
        g.drawRect(0, 0, 19, 19);
        g.dispose();
        cible.setIcon(new ImageIcon(image));
        cible.setText("[" + couleur.getRed() + ", " + couleur.getGreen() + ", " + couleur.getBlue() + "]");
    }

    /**
     * showDialog returns null when cancelled, so the previous color is kept; the label is redrawn
     * either way.
     */
    void choixCouleurJetonPose() {
        Color choix = JColorChooser.showDialog(this, "Choix couleur", tokenPlacedColor);
        if (choix != null) {
            tokenPlacedColor = choix;
        }
        setCouleurIcone(placedColorLabel, tokenPlacedColor);
    }

    /**
     * Same flow as the placed-token picker, applied to the played-token color and its label.
     */
    void choixCouleurJetonJoue() {
        Color choix = JColorChooser.showDialog(this, "Choix couleur", tokenPlayedColor);
        if (choix != null) {
            tokenPlayedColor = choix;
        }
        setCouleurIcone(playedColorLabel, tokenPlayedColor);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Each control also gets a name with setName, so other code can find it by name.
        tabsCheckBox = new javax.swing.JCheckBox();
        lobbyTabsCheckBox = new javax.swing.JCheckBox();
        showMovesCheckBox = new javax.swing.JCheckBox();
        colorBlindCheckBox = new javax.swing.JCheckBox();
        rowsLabel = new javax.swing.JLabel();
        rowsSpinner = new javax.swing.JSpinner();
        columnsLabel = new javax.swing.JLabel();
        columnsSpinner = new javax.swing.JSpinner();
        placedColorLabel = new javax.swing.JLabel();
        tokenPlacedLabel = new javax.swing.JLabel();
        placedColorButton = new javax.swing.JButton();
        playedColorLabel = new javax.swing.JLabel();
        tokenPlayedLabel = new javax.swing.JLabel();
        playedColorButton = new javax.swing.JButton();
        privateMessagesCheckBox = new javax.swing.JCheckBox();

        setOpaque(false);
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        tabsCheckBox.setText("Afficher les parties dans des onglets");
        tabsCheckBox.setName("jcb_partie_onglets"); // NOI18N
        tabsCheckBox.setOpaque(false);
        add(tabsCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 10, 259, -1));

        lobbyTabsCheckBox.setText("Afficher les onglets des parties dans le lobby");
        lobbyTabsCheckBox.setName("jcb_partie_onglets_lobby"); // NOI18N
        lobbyTabsCheckBox.setOpaque(false);
        add(lobbyTabsCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 40, 259, -1));

        showMovesCheckBox.setText("Montrer les déplacements des joueurs adverses");
        showMovesCheckBox.setName("jcb_voir_coup"); // NOI18N
        showMovesCheckBox.setOpaque(false);
        add(showMovesCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 100, 259, -1));

        colorBlindCheckBox.setText("Affichage adapté aux daltoniens");
        colorBlindCheckBox.setName("jcb_daltonien"); // NOI18N
        colorBlindCheckBox.setOpaque(false);
        add(colorBlindCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 130, 259, -1));

        rowsLabel.setText("Nombre lignes plaquette rummy");
        rowsLabel.setName("jLabel2"); // NOI18N
        add(rowsLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 160, -1, 20));

        // Rows range from 4 to 6 in steps of 1, starting at 4.
        rowsSpinner.setModel(new javax.swing.SpinnerNumberModel(4, 4, 6, 1));
        rowsSpinner.setName("js_nb_lignes_plaq_rummy"); // NOI18N
        add(rowsSpinner, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 160, 40, -1));

        columnsLabel.setText("Nombre colonnes plaquette rummy");
        columnsLabel.setName("jLabel1"); // NOI18N
        add(columnsLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 190, -1, 20));

        // Columns range from 14 to 20 in steps of 1, starting at 14.
        columnsSpinner.setModel(new javax.swing.SpinnerNumberModel(14, 14, 20, 1));
        columnsSpinner.setName("js_nb_colonnes_plaq_rummy"); // NOI18N
        add(columnsSpinner, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 190, 40, -1));

        // Placeholder text; the constructor replaces it with the swatch and RGB values.
        placedColorLabel.setText("jLabel2");
        placedColorLabel.setName("jl_couleur_jeton_pose"); // NOI18N
        add(placedColorLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 220, 120, 20));

        tokenPlacedLabel.setText("Couleur jeton posé");
        tokenPlacedLabel.setName("jLabel3"); // NOI18N
        add(tokenPlacedLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 220, 100, 20));

        placedColorButton.setText("...");
        placedColorButton.setName("jb_foreground_pose"); // NOI18N
        add(placedColorButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 220, 20, 20));

        playedColorLabel.setText("jLabel2");
        playedColorLabel.setName("jl_couleur_jeton_joue"); // NOI18N
        add(playedColorLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 250, 120, 20));

        tokenPlayedLabel.setText("Couleur jeton joué");
        tokenPlayedLabel.setName("jLabel4"); // NOI18N
        add(tokenPlayedLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 250, 100, 20));

        playedColorButton.setText("...");
        playedColorButton.setName("jb_foreground_joue"); // NOI18N
        add(playedColorButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 250, 20, 20));

        privateMessagesCheckBox.setText("Afficher les messages privés dans des onglets");
        privateMessagesCheckBox.setName("jcb_msg_prive_onglet"); // NOI18N
        privateMessagesCheckBox.setOpaque(false);
        // Placed at y 70, between the lobby tabs box (40) and the moves box (100), and wider than
        // them to fit its longer label.
        add(privateMessagesCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 70, 320, -1));
    }


    /**
     * Public controls are read or set by other code; the private ones are used only inside this
     * form.
     */
    public javax.swing.JCheckBox colorBlindCheckBox;
    private javax.swing.JLabel columnsLabel;
    public javax.swing.JSpinner columnsSpinner;
    public javax.swing.JCheckBox lobbyTabsCheckBox;
    private javax.swing.JButton placedColorButton;
    public javax.swing.JLabel placedColorLabel;
    private javax.swing.JButton playedColorButton;
    public javax.swing.JLabel playedColorLabel;
    public javax.swing.JCheckBox privateMessagesCheckBox;
    private javax.swing.JLabel rowsLabel;
    public javax.swing.JSpinner rowsSpinner;
    public javax.swing.JCheckBox showMovesCheckBox;
    public javax.swing.JCheckBox tabsCheckBox;
    private javax.swing.JLabel tokenPlacedLabel;
    private javax.swing.JLabel tokenPlayedLabel;
}
