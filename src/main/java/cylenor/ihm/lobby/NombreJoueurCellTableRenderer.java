/*
 * Renders a table cell as a centred label with the value's text, using selection colours for
 * selected rows and alternating colours from SalleTchat otherwise. When
 * FenetrePerso.keepMouseHandlers is non-zero, selected rows lose their highlight and every row
 * gets oddRowColor.
 */
package cylenor.ihm.lobby;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class NombreJoueurCellTableRenderer extends JLabel implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable t, Object obj, boolean isSelect, boolean hasFocus, int row, int col) {
        boolean cond=FenetrePerso.keepMouseHandlers!=0;

        // A null cell value makes toString throw, so this column must always hold a value.
        setText(obj.toString());

        if(isSelect){
            setOpaque(true);
            setBackground(t.getSelectionBackground());
            setForeground(t.getSelectionForeground());
            if (!cond) {
                (this).setHorizontalAlignment(JLabel.CENTER);
                return this;
            }
        }
        setOpaque(true);
        if(row%2==0){
            setBackground(SalleTchat.evenRowColor);
            if(cond){
                setBackground(SalleTchat.oddRowColor);
            }
        }else{
            setBackground(SalleTchat.oddRowColor);
        }
        setForeground(t.getForeground());
        (this).setHorizontalAlignment(JLabel.CENTER);
        return this;
    }

    /**
     * Left empty so that repainting a cell does no layout or property-change work.
     */
    public void validate() {
    }

    public void revalidate() {
    }

    protected void firePropertyChange(String s1, Object obj1, Object obj2) {
    }

    public void firePropertyChange(String s1, boolean flag1, boolean flag2) {
    }
}
