package cylenor.ihm.lobby;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import cylenor.InfosConnecte;

/**
 * @see InfosConnecte
 * @see PanelInfoConnecte
 * @see Lobby
 */
public class ListeConnectesCellRenderer implements ListCellRenderer {
    
    Lobby lobby;   
    int salle;

    /**
     * @param lobby le lobby
     * @param salle id de la salle
     */
    public ListeConnectesCellRenderer(Lobby lobby,int salle) {
        this.salle = salle;
        this.lobby = lobby;
    }

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus
    ) {
        // Values must be InfosConnecte; a new panel is built for each call, with even indexes
        // flagged for alternate row styling.
        InfosConnecte infoconnecte = (InfosConnecte) value;
        return new PanelInfoConnecte(lobby, infoconnecte, index%2==0, isSelected,salle);
    }
}
