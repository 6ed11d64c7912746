package cylenor.ihm.lobby;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Un onglet de Onglets : son bouton (panneau et libellé), son contenu et ses actions.
 */
public class AssociationOnglet {

    JPanel tabPanel;
    JLabel tabLabel;
    JPanel content;
    /**
     * Key of the tab in Onglets. The Lobby passes 0 for the games list, a room id for a room tab
     * and a game id for a lobby game tab.
     */
    int id;
    Runnable onOpen;
    /** Action de fermeture de l'onglet (celle de la croix), aussi lancée par PartiesOnglets.fermerTout. */
    Runnable actionFermeture;
    Runnable onDeselect;
    int layout;
    Runnable resizeAction;
    String backgroundPath;

    public AssociationOnglet(JPanel tabPanel, JLabel tabLabel, JPanel content, int id, boolean fermable, Runnable onOpen, Runnable onClose, Runnable onDeselect, int layout, Runnable resizeAction, String backgroundPath) {
        this.tabPanel = tabPanel;
        this.tabLabel = tabLabel;
        this.content = content;
        this.id = id;
        this.onOpen = onOpen;
        this.actionFermeture = onClose;
        this.onDeselect = onDeselect;
        this.layout = layout;
        this.resizeAction = resizeAction;
        this.backgroundPath = backgroundPath;
    }
}
