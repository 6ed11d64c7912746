package cylenor.ihm.lobby;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.TableCellRenderer;

/**
 * Affiche sur plusieurs lignes le texte long d'une cellule (contenu signalé, commentaire).
 */
public class TextPaneCellRenderer extends JTextPane implements TableCellRenderer {

    public TextPaneCellRenderer() {
        super();
        // Without opacity a JTextPane does not paint its background, so the selection and
        // alternating row colours set below would not show.
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setText(value == null ? "" : value.toString());
        if (isSelected) {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        } else {
            // couleurs alternées selon la parité de la ligne, comme DefaultCellRenderer
            setBackground(row % 2 == 0 ? SalleTchat.evenRowColor : SalleTchat.oddRowColor);
            setForeground(table.getForeground());
        }
        // One component serves every cell, so each call resets the text and both colours before it
        // is returned.
        return this;
    }
}
