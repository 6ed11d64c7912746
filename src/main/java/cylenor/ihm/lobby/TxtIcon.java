package cylenor.ihm.lobby;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Valeur d'entête de colonne composée d'un texte et d'une icône, affichée par IconRenderer.
 */
public class TxtIcon {

    String texte;
    Icon icone;

    public TxtIcon(String texte, ImageIcon icone) {
        this.texte = texte;
        this.icone = icone;
    }

    @Override
    public String toString() {
        // Only the text comes out here; the icon is shown only by a renderer that reads the field.
        return texte;
    }
}
