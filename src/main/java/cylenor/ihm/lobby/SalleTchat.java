package cylenor.ihm.lobby;

import java.awt.Color;

/**
 * Palette partagée par les listes, les tchats et les écrans de partie du lobby.
 */
public class SalleTchat {

    /** Fond des zones de tchat, des listes et des écrans de configuration. */
    public static Color couleurFond = new Color(255, 255, 235);

    /** Fond de la ligne sélectionnée dans les tableaux. */
    public static Color couleurSelection = new Color(255, 220, 185);

    /** Bordure des entêtes et des cadres. */
    public static Color couleurBordure = new Color(153, 153, 153);

    /** Fond des libellés de titre ("Règles", "Tchat"...). */
    public static Color couleurEntete = new Color(255, 220, 185);

    /** Lignes paires et impaires des tableaux. */
    public static Color evenRowColor = new Color(255, 255, 255);
    /**
     * These fields are public and not final, so reassigning one changes the color for every later
     * reader.
     */
    public static Color oddRowColor = new Color(212, 234, 255);
}
