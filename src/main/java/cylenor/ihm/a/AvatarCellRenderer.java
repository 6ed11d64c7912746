/*
 * Renders a table cell as a label holding the value's text, drawn with adjustable opacity. For
 * JoueurTableau values it loads the player's avatar from a remote address built from the avatar
 * name, scales it to 50x50 and paints it fully opaque. Other values get no icon and half opacity.
 */
package cylenor.ihm.a;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class AvatarCellRenderer extends JLabel implements TableCellRenderer {
    /**
     * Set on each call of getTableCellRendererComponent: 1 for player cells, 0.5 otherwise. It is
     * read when the cell is painted.
     */
    float alpha=1f;

    @Override
    protected void paintComponent(java.awt.Graphics g)
    {
        java.awt.Graphics2D surfaceR = ((java.awt.Graphics2D)g);

            // With the composite set first, the whole label, icon and text included, is blended at
            // the current alpha.
            surfaceR.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, alpha));
            super.paintComponent(surfaceR);
    }

    /**
     * value must be non-null, because toString is called on it first.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
        boolean boucle = RummyIHM.boucleUnique;
        setText(value.toString());

        // Runs once; each break jumps straight to the alignment step.
        do {
            if (value instanceof JoueurTableau) {
                try {
                    JoueurTableau joueur=(JoueurTableau)value;
                    // Scaling to 50x50 fits the 50 px row height used by the vote table.
                    Image im =Toolkit.getDefaultToolkit().getImage(new URL("http://www.cartes-en-ligne.example/images/avatars/"+joueur.getAvatar())).getScaledInstance(50, 50, Image.SCALE_SMOOTH);
                    setIcon(new ImageIcon(im));
                    setOpaque(true);

                    alpha=1f;

                    // Outside boucleUnique mode, selected cells keep the selection colours. In
                    // that mode they fall through, and white overrides them.
                    if (isSelected) {
                       setBackground(table.getSelectionBackground());
                       setForeground(table.getSelectionForeground());
                        if (!boucle)   {   break;    }
                    }

                    setBackground(Color.WHITE);
                    setForeground(table.getForeground());
                    break;
                } catch (MalformedURLException ex) {
                    ex.printStackTrace();
                    if (!boucle)   {   break;    }
                }
            }
            // Clearing the icon stops an avatar left over from an earlier cell from being stamped
            // here.
            setOpaque(true);
            setBackground(Color.WHITE);
            setForeground(table.getForeground());

            alpha=0.5f;

            setIcon(null);
        } while (false);
        setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        return this;
    }

    /**
     * The single instance is stamped for every cell, and these no-op overrides skip the layout and
     * property-change work on each stamp.
     */
    @Override
    public void validate() {}
    @Override
    public void revalidate() {}
    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}
    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
}
