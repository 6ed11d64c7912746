package cylenor.ihm.lobby;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import cylenor.Options;
import cylenor.Traduction;

/**
 * Fenêtre des options de jeu : elle affiche le formulaire OptionsAffichage rempli avec les
 * options de l'utilisateur et enregistre ses valeurs par lobby.options.put à la validation.
 * Les couleurs sont stockées sous la forme "r,g,b".
 */
public class OptionsJeux extends JPanel {

    FenetrePerso fenetre;
    Lobby lobby;
    OptionsAffichage formulaire;

    /**
     * Construit et ouvre la fenêtre, centrée sur parent (sur l'écran si parent est null).
     */
    public OptionsJeux(Lobby lobby, Component parent) {
        this.lobby = lobby;
        Options options = lobby.options;
        // Each stored color must be "r,g,b" with parts from 0 to 255, otherwise getColorFromString
        // throws and the window is never built.
        formulaire = new OptionsAffichage(getColorFromString(options.get(Options.placedTokenColor)), getColorFromString(options.get(Options.playedTokenColor)));
        // Booleans are stored as "O" or "N"; any other stored value leaves the box unchecked.
        formulaire.tabsCheckBox.setSelected(options.get(Options.gameTabs).equals("O"));
        formulaire.lobbyTabsCheckBox.setSelected(options.get(Options.lobbyGameTabs).equals("O"));
        formulaire.privateMessagesCheckBox.setSelected(options.get(Options.privateMessageTab).equals("O"));
        formulaire.showMovesCheckBox.setSelected(options.get(Options.showOtherPlayersMoves).equals("O"));
        formulaire.colorBlindCheckBox.setSelected(options.get(Options.colorblindDisplay).equals("O"));
        // NumberFormatException is an IllegalArgumentException, so non-numeric text is caught here
        // too; if rows fails, columns is not read.
        try {
            formulaire.rowsSpinner.setValue(Integer.valueOf(options.get(Options.rummyTrayRows)));
            formulaire.columnsSpinner.setValue(Integer.valueOf(options.get(Options.rummyTrayColumns)));
        } catch (IllegalArgumentException e) {
            // valeur enregistrée illisible ou hors limites : le spinner garde sa valeur par défaut
        }

        setLayout(new BorderLayout());
        setBackground(FenetrePerso.backgroundColor);
        add(formulaire, BorderLayout.CENTER);
        JPanel boutons = new JPanel(new FlowLayout(FlowLayout.CENTER, 40, 5));
        boutons.setOpaque(false);
        JButton jb_annuler = new JButton(lobby.traduction.getTraduction(Traduction.cancelLabel));
        jb_annuler.setName("jb_annuler");
        JButton jb_valider = new JButton(lobby.traduction.getTraduction(Traduction.validateLabel));
        jb_valider.setName("jb_valider");
        boutons.add(jb_annuler);
        boutons.add(jb_valider);
        add(boutons, BorderLayout.SOUTH);

        jb_annuler.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fenetre.dispose();
            }
        });
        jb_valider.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enregistrer();
                fenetre.dispose();
            }
        });

        // The listeners read fenetre only on click, which can only happen once this window exists
        // and is shown.
        fenetre = new FenetrePerso("Options", this);
        fenetre.setSize(380, 360);
        fenetre.setLocationRelativeTo(parent);
        fenetre.setVisible(true);
    }

    /**
     * Enregistre les valeurs du formulaire. Seules les valeurs modifiées sont envoyées, car
     * chaque put part au serveur.
     */
    void enregistrer() {
        enregistre(Options.gameTabs, ouiNon(formulaire.tabsCheckBox.isSelected()));
        enregistre(Options.lobbyGameTabs, ouiNon(formulaire.lobbyTabsCheckBox.isSelected()));
        enregistre(Options.privateMessageTab, ouiNon(formulaire.privateMessagesCheckBox.isSelected()));
        enregistre(Options.showOtherPlayersMoves, ouiNon(formulaire.showMovesCheckBox.isSelected()));
        enregistre(Options.colorblindDisplay, ouiNon(formulaire.colorBlindCheckBox.isSelected()));
        enregistre(Options.rummyTrayRows, String.valueOf(formulaire.rowsSpinner.getValue()));
        enregistre(Options.rummyTrayColumns, String.valueOf(formulaire.columnsSpinner.getValue()));
        enregistre(Options.placedTokenColor, getStringFromColor(formulaire.tokenPlacedColor));
        enregistre(Options.playedTokenColor, getStringFromColor(formulaire.tokenPlayedColor));
    }

    private void enregistre(String cle, String valeur) {
        // valeur is compared first, so a missing stored value counts as a change instead of
        // failing.
        if (!valeur.equals(lobby.options.get(cle))) {
            lobby.options.put(cle, valeur);
        }
    }

    private static String ouiNon(boolean b) {
        return b ? "O" : "N";
    }

    /**
     * Lit une couleur écrite "r,g,b" (par exemple "255,255,153").
     */
    public static Color getColorFromString(String s) {
        // trim accepts "255, 255, 153". Fewer than three parts or non-numeric text throws, extra
        // parts are ignored, and Color rejects parts outside 0 to 255.
        String[] rgb = s.split(",");
        return new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
    }

    /**
     * Ecrit une couleur sous la forme "r,g,b", inverse de getColorFromString.
     */
    public static String getStringFromColor(Color c) {
        // Alpha is dropped; Color(255, 255, 153) gives "255,255,153".
        return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
    }
}
