/*
 * Renders table cells through one reused JLabel. It shows the value's text, or nothing for null,
 * and always centres it. Selected cells take the table's selection colours. Other rows alternate
 * between the SalleTchat even and odd row colours. The overridden validate, revalidate and
 * firePropertyChange methods do nothing.
 */
package cylenor.ihm.lobby;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DefaultCellRenderer extends JLabel implements TableCellRenderer{

    public  DefaultCellRenderer(){

    }


    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Null becomes empty text, so the previous cell's text does not carry over.
        if (value != null) {
            setText(value.toString());
        }
        else {
            setText("");
        }


        if (isSelected) {
            setOpaque(true);
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
            setHorizontalAlignment(CENTER);
            return this;
        }

        
        setOpaque(true);
        
        // couleurs alternées selon la parité de la ligne
       if (row%2 ==0){
            setBackground(SalleTchat.evenRowColor);
        }
        else {
            setBackground(SalleTchat.oddRowColor);
        }
        setForeground(table.getForeground());
        setHorizontalAlignment(CENTER);
        return this;
    }


        /**
         * These empty overrides skip layout and property-change notification each time the label
         * is reconfigured for a cell, as Swing's own DefaultTableCellRenderer does.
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

    



}
