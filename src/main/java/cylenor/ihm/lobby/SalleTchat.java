package cylenor.ihm.lobby;

import java.awt.Color;

/**
 * Palette partagée par les listes, les tchats et les écrans de partie du lobby.
 * Plusieurs noms désignent la même couleur : ils partagent une seule valeur.
 */
public class SalleTchat {

    /** Fond des zones de tchat, des listes et des écrans de configuration. */
    public static Color couleurFond = new Color(255, 255, 235);
    public static Color backgroundColor = couleurFond;
    public static Color couleurFondTchat = couleurFond;

    /** Fond de la ligne sélectionnée dans les tableaux. */
    public static Color couleurSelection = new Color(255, 220, 185);

    /** Bordure des entêtes et des cadres. */
    public static Color couleurBordure = new Color(153, 153, 153);

    /** Fond des libellés de titre ("Règles", "Tchat"...). */
    public static Color couleurEntete = new Color(255, 220, 185);
    public static Color couleurFondTitre = couleurEntete;
    public static Color couleurFondLabel = couleurEntete;

    /** Lignes paires et impaires des tableaux. */
    public static Color couleurLignePaire = new Color(255, 255, 255);
    public static Color evenRowColor = couleurLignePaire;
    public static Color couleurLigneImpaire = new Color(212, 234, 255);
    public static Color oddRowColor = couleurLigneImpaire;
}
