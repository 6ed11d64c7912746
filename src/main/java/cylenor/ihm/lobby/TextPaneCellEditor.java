package cylenor.ihm.lobby;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.TableCellEditor;

/**
 * Editeur en lecture seule d'une cellule de texte long : le texte défile et peut être copié,
 * la valeur de la cellule reste inchangée.
 */
public class TextPaneCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final JTextPane textPane;
    private final JScrollPane scrollPane;
    private Object valeur;

    public TextPaneCellEditor() {
        textPane = new JTextPane();
        textPane.setEditable(false);
        scrollPane = new JScrollPane(textPane);
        scrollPane.setBorder(null);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The original object is kept so that getCellEditorValue returns it unchanged. The pane
        // text is never read back.
        valeur = value;
        textPane.setText(value == null ? "" : value.toString());
        // Without this the caret ends after the text and the pane scrolls to the bottom.
        textPane.setCaretPosition(0);
        textPane.setBackground(table.getSelectionBackground());
        return scrollPane;
    }

    public Object getCellEditorValue() {
        return valeur;
    }
}
