/*
 * Table cell renderer that stamps every cell with one shared JLabel. Cells holding a TxtIcon get
 * its icon and text, cells holding a JoueurTableau get the player text and an avatar icon, and
 * anything else gets its text with no icon. Selection and focus are ignored, so selected cells
 * look the same as the others.
 */
package cylenor.ihm.lobby;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import cylenor.ihm.a.JoueurTableau;

public class IconRenderer extends DefaultTableCellRenderer {

    JLabel label;
    String tooltip;

    public IconRenderer(String tTooltip) {
        super();
        this.tooltip = tTooltip;
        label = new JLabel();
        label.setOpaque(true);
        label.setBackground(SalleTchat.couleurFond);
        label.setHorizontalAlignment(JLabel.CENTER);
        if (tooltip != null) {
            label.setToolTipText(tooltip);
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable tInputTable, Object tInputObj,
            boolean tInput, boolean tInput2, int tInput3, int tInput4) {
    	
    	// A nonzero value makes TxtIcon cells fall through to the checks below instead of
    	// returning at once, and strips the avatar icon from player cells.
    	int keepMouseHandlers=FenetrePerso.keepMouseHandlers;


        LinesBorder l = new LinesBorder(SalleTchat.couleurBordure, 1);

        // tInput4 is the column index; every column but the first calls setThickness(0, 7) on the
        // border.
        if (tInput4 != 0) {
            l.setThickness(0, 7);
        }
        label.setBorder(l);
        if (tInputObj instanceof TxtIcon) {
            label.setIcon(((TxtIcon) tInputObj).icone);
            label.setText(((TxtIcon) tInputObj).texte);
            
            if(keepMouseHandlers != 0) {
        		// ne fais rien
        	} else {
        		return label;
        	}
        } 
        if (tInputObj instanceof JoueurTableau){
            JoueurTableau j = (JoueurTableau)tInputObj;   
                    
            label.setText(j.toString());
            label.setIcon(new ImageIcon("http://www.cardgames.example/images/avatars/"+j.getAvatar()));
                if(keepMouseHandlers != 0) {
            		label.setText(tInputObj == null ? "" : tInputObj.toString());
                    label.setIcon(null);
            	}
            }else {
            // A null value shows as empty text.
            label.setText(tInputObj == null ? "" : tInputObj.toString());
            label.setIcon(null);
        }
        
        return label;
    }
    /**
     * These empty overrides stop the repeated stamping of the shared label from triggering layout
     * or property-change work.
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
