/*
 * Renders list cells as headings or entries. String values are drawn bold, and any other value is
 * drawn plain and indented by three spaces. Selected cells become opaque with the list's selection
 * colours, while unselected ones are transparent and use the list foreground. One JLabel is reused
 * for every cell.
 */
package cylenor.ihm.lobby;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CriteresCellRenderer extends JLabel implements ListCellRenderer{

    public CriteresCellRenderer() {
    }


        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {



            // Only the style is changed, so the label's font name and size carry over between
            // calls.
            Font font = this.getFont();
            // les titres (String) en gras, les autres éléments en retrait
            if (value instanceof String) {
                this.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
                this.setText(value.toString());
            }
            else {
                this.setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));
                this.setText("   "+value.toString());
            }

            if (isSelected) {
                this.setOpaque(true);
                this.setBackground(list.getSelectionBackground());
                this.setForeground(list.getSelectionForeground());
                return this;
            }
            else {
                // Non-opaque, so the list background shows through. The background set for a
                // selected cell is left as it was but not painted.
                this.setOpaque(false);
                this.setForeground(list.getForeground());
                return this;
            }
        }

}
