/*
 * Draws a table cell whose value is a player's ready status, parsed from the value's text as an
 * integer. A status of 1 shows a green target icon with a "ready" tooltip, and 0 shows a red one
 * with a "not ready" tooltip. Any other status shows no icon. One label instance is reused for
 * every cell, so each call to getTableCellRendererComponent sets its icon, tooltip, colours and
 * alpha afresh. paintComponent then applies that alpha when Swing stamps the cell.
 */
package cylenor.ihm.lobby;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import cylenor.Fonctions;
import cylenor.Traduction;

public class JoueurPretCellTableRenderer extends JLabel implements TableCellRenderer{
    
    Traduction traduction;
    /**
     * Opacity that paintComponent applies. It is reassigned on every render path so that a
     * half-transparent status -1 cell does not leak its value into the next cell.
     */
    float alpha = 1.0f;

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d =(Graphics2D) g;

        // SRC_OVER with this alpha blends everything the label paints, background included. For a
        // status of -1 the whole cell is drawn at 0.5.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,alpha));
        super.paintComponent(g2d);
    }
    
    public JoueurPretCellTableRenderer(Traduction traduction) {
        this.traduction = traduction;
    }
    
    /**
     * These no-op overrides stop the many setters called for each cell from triggering layout or
     * property-change work, because the label is only used to paint cells.
     */
    @Override
    public void validate() {
    }

    @Override
    public void revalidate() {
    }

    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The value's text must be an integer. Non-numeric text throws NumberFormatException, and
        // a null value throws NullPointerException.
        int status = Integer.parseInt(value.toString());
        setText("");
        if (status == 1) {
            setToolTipText("Le joueur prêt à débuter la partie");
            setIcon(Fonctions.getImageIcon("images/icones/target-green.gif"));
        } else if (status == 0) {
            setToolTipText("Le joueur n'est pas prêt à débuter la partie");
            setIcon(Fonctions.getImageIcon("images/icones/target-red.gif"));
        } else {
            // The icon and tooltip are cleared because the shared label may still carry those of
            // the previous cell.
            setIcon(null);
            setToolTipText(null);
        }
        
        // A selected row takes the table's selection colours unless its status is -1. Such a row
        // stays white at half opacity even when selected. For example, a selected status of 2 gets
        // full alpha, selection colours and no icon.
        if (isSelected && status != -1) {
            alpha = 1.0f;
            setOpaque(true);
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
            setHorizontalAlignment(SwingConstants.CENTER);
            return this;
        }
        if (status == -1) {
            setOpaque(true);
            setBackground(Color.WHITE);
            setForeground(table.getForeground());
            alpha = 0.5f;
            setHorizontalAlignment(SwingConstants.CENTER);
            return this;
        }
        
        alpha = 1.0f;
        setOpaque(true);
        setForeground(table.getForeground());
        setBackground(Color.WHITE);
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }
    
}
