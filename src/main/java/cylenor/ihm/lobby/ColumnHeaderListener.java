/*
 * Turns a click on a table header into a sort request. The clicked view column is mapped to a
 * model column and passed to declencheTri on whichever Lobby, PanelListeSalles or PanelAlertes the
 * listener was built with.
 */
package cylenor.ihm.lobby;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import cylenor.PanelAlertes;

/**
 * Affichages données alertes+Propriétés des salles.
 * 
 */
public class ColumnHeaderListener extends MouseAdapter
{

    Lobby lobby;
    PanelListeSalles roomListPanel;
    PanelAlertes alertsPanel;

    /**
     * Each constructor sets exactly one target; the other two stay null and are skipped in
     * mouseClicked.
     */
    public ColumnHeaderListener(Lobby lobby)
    {
        super();
        this.lobby = lobby;
    }

    public ColumnHeaderListener(PanelListeSalles roomListPanel)
    {
        super();
        this.roomListPanel = roomListPanel;
    }

    public ColumnHeaderListener(PanelAlertes alertsPanel)
    {
        super();
        this.alertsPanel = alertsPanel;
    }

    @Override
    public void mouseClicked(MouseEvent evt)
    {
        JTable table = ((JTableHeader) evt.getSource()).getTable();
        TableColumnModel colModel = table.getColumnModel();
        // This is the view index; the converted model index is what sorting receives.
        int columnModelIndex = colModel.getColumnIndexAtX(evt.getX());
        int modelIndex = table.convertColumnIndexToModel(columnModelIndex);

        // A click past the last header gives -1 and is ignored before any rectangle or sort work.
        if (columnModelIndex == -1)
            return; // Return if not clicked on any column header
        // The header rectangle is narrowed by 3 px at its borders (for the first column, only on
        // the right) to tell border clicks from header clicks; the sort below runs either way.
        Rectangle r = table.getTableHeader().getHeaderRect(columnModelIndex);
        if (columnModelIndex == 0)
        {
            r.width -= 3;
            if (FenetrePerso.keepMouseHandlers != 0)
            {
                r.grow(-3, 0);
            }
        }
        else
            r.grow(-3, 0);
        if (!r.contains(evt.getX(), evt.getY()))
        {
            // Mouse was clicked on border of column
            int leftCol = columnModelIndex;
            if (evt.getX() < r.x)
                leftCol--;
        }
        if (this.lobby != null)
            this.lobby.declencheTri(modelIndex, false);

        if (this.roomListPanel != null)
            this.roomListPanel.declencheTri(modelIndex, false);

        if (this.alertsPanel != null)
            this.alertsPanel.declencheTri(modelIndex, false);

    }
}
