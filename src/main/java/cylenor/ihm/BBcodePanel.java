/*
 * A BBCode editor panel in which every toolbar action edits the one JTextArea, zoneTexte. entoure
 * wraps the current selection in an opening and a closing tag; image and lien ask for an address
 * through DialogPane and replace the selection; choixCouleur turns a chosen colour into a color
 * tag. The caller exchanges the text through setTexte and getTexte. lobby provides the translated
 * labels and is passed to HtmlRenderer for the preview.
 */
package cylenor.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import cylenor.Traduction;
import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.HtmlRenderer;
import cylenor.ihm.lobby.Lobby;

/**
 * Editeur de texte BBCode (message d'accueil d'une salle) : une barre de boutons qui insèrent
 * les balises autour de la sélection, la zone de texte et un aperçu rendu par HtmlRenderer.
 */
public class BBcodePanel extends JPanel {

    /**
     * Used for the translated labels and handed to HtmlRenderer in apercu.
     */
    Lobby lobby;
    private JTextArea zoneTexte;

    public BBcodePanel(Lobby lobby) {
        this.lobby = lobby;
        initComponents();
    }

    public void setTexte(String texte) {
        zoneTexte.setText(texte);
        // The caret goes back to 0 so a long text is shown from its first line.
        zoneTexte.setCaretPosition(0);
    }

    public String getTexte() {
        return zoneTexte.getText();
    }

    /**
     * Entoure la sélection (vide s'il n'y en a pas) des balises debut et fin.
     */
    void entoure(String debut, String fin) {
        // The start is read before replaceSelection, which moves the selection. Example: in "abc"
        // with "b" selected (start 1), entoure("[b]","[/b]") gives "a[b]b[/b]c" and selects 4..5,
        // the "b" inside the tags.
        int d = zoneTexte.getSelectionStart();
        String selection = zoneTexte.getSelectedText();
        // With no selection the empty pair of tags is inserted and the caret is left between them.
        if (selection == null) selection = "";
        zoneTexte.replaceSelection(debut + selection + fin);
        zoneTexte.select(d + debut.length(), d + debut.length() + selection.length());
        // Gives focus back to the text after a toolbar button took it.
        zoneTexte.requestFocusInWindow();
    }

    void choixCouleur() {
        // The chooser returns null when cancelled, and then nothing is inserted.
        Color c = JColorChooser.showDialog(this, lobby.traduction.getTraduction(Traduction.colorChoiceLabel), Color.BLACK);
        if (c != null) {
            // The colour becomes lowercase hex, e.g. Color(255,128,0) gives "[color=#ff8000]".
            entoure("[color=" + String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue()) + "]", "[/color]");
        }
    }

    void image() {
        String adresse = DialogPane.showInputDialog(getTopLevelAncestor(), lobby.traduction.getTraduction(Traduction.imageAddressLabel), lobby.traduction.getTraduction(Traduction.imageAddressLabel), "http://");
        // Unlike entoure, the selection is replaced and not wrapped, so selected text is lost.
        if (adresse != null && adresse.length() > 0) {
            zoneTexte.replaceSelection("[img]" + adresse + "[/img]");
        }
    }

    void lien() {
        String adresse = DialogPane.showInputDialog(getTopLevelAncestor(), lobby.traduction.getTraduction(Traduction.pageUrlLabel), lobby.traduction.getTraduction(Traduction.pageUrlLabel), "http://");
        if (adresse == null || adresse.length() == 0) {
            return;
        }
        String nom = zoneTexte.getSelectedText();
        if (nom == null || nom.length() == 0) {
            nom = DialogPane.showInputDialog(getTopLevelAncestor(), lobby.traduction.getTraduction(Traduction.linkNameLabel), lobby.traduction.getTraduction(Traduction.linkNameLabel), adresse);
        }
        if (nom == null || nom.length() == 0) {
            nom = adresse;
        }
        zoneTexte.replaceSelection("[url=" + adresse + "]" + nom + "[/url]");
    }

    /**
     * Montre le texte tel que la salle l'affichera.
     */
    void apercu() {
        // Rendered from the current text, and each click opens a new window.
        HtmlRenderer rendu = new HtmlRenderer(lobby, getTexte());
        FenetrePerso f = new FenetrePerso(lobby.traduction.getTraduction(Traduction.previewLabel), new JScrollPane(rendu));
        f.setSize(470, 250);
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }

    /**
     * Small margins keep the toolbar compact, and each button gets the component name it is given.
     */
    private JButton bouton(String texte, String nom, ActionListener action) {
        JButton b = new JButton(texte);
        b.setName(nom);
        b.setMargin(new Insets(1, 4, 1, 4));
        b.addActionListener(action);
        return b;
    }

    private void initComponents() {
        setLayout(new BorderLayout(0, 2));
        setOpaque(false);

        JPanel barre = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        barre.setOpaque(false);
        barre.add(bouton("B", "jb_gras", new ActionListener() {
            public void actionPerformed(ActionEvent e) { entoure("[b]", "[/b]"); }
        }));
        barre.add(bouton("I", "jb_italique", new ActionListener() {
            public void actionPerformed(ActionEvent e) { entoure("[i]", "[/i]"); }
        }));
        barre.add(bouton("U", "jb_souligne", new ActionListener() {
            public void actionPerformed(ActionEvent e) { entoure("[u]", "[/u]"); }
        }));
        barre.add(bouton(lobby.traduction.getTraduction(Traduction.colorChoiceLabel), "jb_couleur", new ActionListener() {
            public void actionPerformed(ActionEvent e) { choixCouleur(); }
        }));
        barre.add(bouton("Image", "jb_image", new ActionListener() {
            public void actionPerformed(ActionEvent e) { image(); }
        }));
        barre.add(bouton("Lien", "jb_lien", new ActionListener() {
            public void actionPerformed(ActionEvent e) { lien(); }
        }));
        barre.add(bouton(lobby.traduction.getTraduction(Traduction.previewLabel), "jb_apercu", new ActionListener() {
            public void actionPerformed(ActionEvent e) { apercu(); }
        }));
        add(barre, BorderLayout.NORTH);

        zoneTexte = new JTextArea();
        // Wraps at word boundaries, so long lines wrap instead of scrolling sideways.
        zoneTexte.setLineWrap(true);
        zoneTexte.setWrapStyleWord(true);
        zoneTexte.setName("jta_bbcode");
        add(new JScrollPane(zoneTexte), BorderLayout.CENTER);
    }
}
