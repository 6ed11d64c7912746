/*
 * Paints a lock-state table column. One JLabel instance is reused as a stamp for every cell: it
 * shows a padlock icon with a password-required tooltip when the cell value is 1 and nothing
 * otherwise, on selection colours or on alternating row colours taken from SalleTchat.
 */
package cylenor.ihm.lobby;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import cylenor.Fonctions;
import cylenor.Traduction;

public class CadenasCellTableRenderer extends JLabel implements TableCellRenderer
{
    
    Traduction translator;
    
    public CadenasCellTableRenderer(Traduction translator)
    {
        this.translator = translator;
    }
    
    /*
     * This method is called each time a cell in a column using this renderer needs to be rendered.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex)
    {
        int keepMouseHandlers = FenetrePerso.keepMouseHandlers;
        // The value's string form must parse as an integer; anything else makes painting throw
        // NumberFormatException.
        int etat = Integer.parseInt(value.toString());
        this.setText("");
        if (etat == 1)
        {
            this.setToolTipText(this.translator.getTraduction(Traduction.passwordRequiredLabel));
            this.setIcon(Fonctions.getImageIcon("images/icones/cadenas.gif"));
            if (keepMouseHandlers != 0)
            {
                this.setIcon(null);
                this.setToolTipText("");
            }
        }
        else
        {
            // The same label paints every cell, so each branch must reset the icon and tooltip, or
            // a locked row's padlock would carry over into the next cell.
            this.setIcon(null);
            this.setToolTipText("");
        }
        
        // When keepMouseHandlers is 0, selected cells return here with the table's selection
        // colours and skip the row stripes below.
        if (isSelected)
        {
            this.setOpaque(true);
            this.setBackground(table.getSelectionBackground());
            this.setForeground(table.getSelectionForeground());
            if (keepMouseHandlers == 0)
            {
                this.setHorizontalAlignment(SwingConstants.CENTER);
                return this;
            }
            
        }
        
        this.setOpaque(true);
        
        // Row parity picks the stripe: row 0 gets evenRowColor and row 1 gets oddRowColor.
        if ((rowIndex % 2) == 0)
        {
            this.setBackground(SalleTchat.evenRowColor);
            if (keepMouseHandlers != 0)
            {
                this.setBackground(SalleTchat.oddRowColor);
            }
        }
        else
        {
            this.setBackground(SalleTchat.oddRowColor);
        }
        
        this.setForeground(table.getForeground());
        this.setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }
    
    // Overridden as no-ops
    @Override
    public void validate()
    {
    }
    
    /**
     * The label is only stamped and never sits in a live component tree, so layout and
     * property-change notifications are dropped to keep painting cheap.
     */
    @Override
    public void revalidate()
    {
    }
    
    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
    }
    
    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
    {
    }
}
