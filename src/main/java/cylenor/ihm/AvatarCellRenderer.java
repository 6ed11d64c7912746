/*
 * Shows a table cell as a label with the value's text and, for a JoueurTableau, its avatar image
 * loaded from a URL built from getAvatar() and scaled to 50x50. One instance is reused for every
 * cell, so each call sets the icon, colours and the opacity field again, and paintComponent
 * applies that opacity as an alpha composite. The static MotmyIHM.modeSimulation flag turns off
 * selection colours for player cells. The layout and property-change methods are emptied, so the
 * state changes made while rendering do not start layout passes or send events.
 */
package cylenor.ihm;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class AvatarCellRenderer extends JLabel
        implements TableCellRenderer {

    /**
     * Alpha from 0 to 1 used by paintComponent: 1 for player cells and 0.5 for cells without a
     * player.
     */
    float opacity = 1;

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // SRC_OVER with this alpha covers everything the label paints next: background, icon and
        // text.
        g2.setComposite(AlphaComposite.getInstance(
                AlphaComposite.SRC_OVER, opacity));
        super.paintComponent(g2);
    }

    @Override
    public 
      Component  getTableCellRendererComponent(
            JTable table, Object value,
            boolean isSelected, boolean hasFocus,
            int row, int column) { 
      
      // Read once per call; when true, a selected player cell keeps the white unselected look.
      boolean boucleUnique = MotmyIHM.modeSimulation; 
      
      // The text is set before the branch, so player and non-player cells both show
      // value.toString().
      setText(value.toString());
      
      if (value instanceof JoueurTableau){
          try { 
              JoueurTableau avatarValue = (JoueurTableau)value;
              
              
              Image img = Toolkit.getDefaultToolkit().getImage(new URL("http://www.tilegames.example/images/avatars/"+avatarValue.getAvatar()));

              // Always 50x50, so an image that is not square is stretched.
              img = img.getScaledInstance(50, 50, Image.SCALE_SMOOTH);
              setIcon(new ImageIcon(img));
              setOpaque(true);
              opacity = 1f;
              // In normal mode a selected player cell takes the table's selection colours; in
              // simulation mode it is reset to white with the table foreground.
              if (isSelected) {
                  setBackground(table.getSelectionBackground());
                  setForeground(table.getSelectionForeground());
                  if(boucleUnique) {
                     setBackground(Color.WHITE);
                     setForeground(table.getForeground());
                  }
              }else{
                     setBackground(Color.WHITE);
                     setForeground(table.getForeground());
              }
          } catch (MalformedURLException ex) {
              ex.printStackTrace();
              // In simulation mode a bad URL makes the cell look like an empty one: no icon and
              // half opacity.
              if(boucleUnique){
                  setOpaque(true);
                  setBackground(Color.WHITE);
                  setForeground(table.getForeground());
                  opacity = 0.5f;
                  setIcon(null);
              }
          }
      }else{
                  // Cells without a player are drawn half transparent
                  setOpaque(true);
                  setBackground(Color.WHITE);
                  setForeground(table.getForeground());
                  opacity = 0.5f;
                  setIcon(null);
              }

      // Alignment is set on every call because the one label instance is shared by all cells.
      setHorizontalAlignment(SwingConstants.LEADING);
      return this;
    }

    // Overridden to do nothing
    public void validate() {
    }

    public void revalidate() {
    }

    /**
     * Property change events are dropped, including those from the setters called while rendering.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    }

    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }
}
