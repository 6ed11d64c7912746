/*
 * Subclass of CloseTabPaneUI that replaces the look-and-feel painting. A tab is filled with its
 * colorTab colour when one is set for its index, otherwise white when selected or grey when not.
 * It then gets a grey rounded border and no focus indicator, and the content area gets a plain
 * rectangle below the tab rows.
 */
package cylenor.ihm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Variante de CloseTabPaneUI qui dessine elle-même les onglets (fond, bordure arrondie, sans
 * indicateur de focus), quel que soit le look and feel.
 */
public class CloseTabPaneEnhancedUI extends CloseTabPaneUI {

    /**
     * Static, so these colours are shared by every pane that uses this UI.
     */
    static Color couleurSelection = Color.WHITE;
    static Color couleurOnglet = new Color(225, 225, 225);
    static Color couleurBordure = new Color(130, 130, 130);

    public CloseTabPaneEnhancedUI() {
        super();
    }

    @Override
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        Color c = colorTab == null ? null : colorTab.get(tabIndex);
        if (c == null) {
            c = isSelected ? couleurSelection : couleurOnglet;
        }
        g.setColor(c);
        // A height of h + 4 pushes the lower rounded corners 4 px past the bottom of the tab.
        g.fillRoundRect(x + 1, y + 1, w - 2, h + 4, 6, 6);
    }

    @Override
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        g.setColor(couleurBordure);
        g.drawRoundRect(x, y, w - 1, h + 4, 6, 6);
    }

    @Override
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
    }

    @Override
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
        int largeur = tabPane.getWidth();
        int hauteur = tabPane.getHeight();
        // The rectangle starts just below the tab area and spans the pane's full width.
        int y = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
        g.setColor(couleurBordure);
        g.drawRect(0, y, largeur - 1, hauteur - y - 1);
    }
}
