package cylenor.ihm;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * UI des onglets de CloseAndMaxTabbedPane : dessine une croix de fermeture (et, si elle est
 * activée, une icône pour maximiser) à droite du titre de chaque onglet, et transmet les
 * actions de la souris au panneau : croix -> fireCloseTabEvent, icône max -> fireMaxTabEvent,
 * double clic sur un onglet -> fireDoubleClickTabEvent, menu contextuel hors des onglets ->
 * firePopupOutsideTabEvent.
 */
public class CloseTabPaneUI extends BasicTabbedPaneUI {

    /**
     * Mode de compatibilité : UI simple à la place de la variante dessinée, et un seul écouteur
     * prévenu par événement. Valeur normale : false.
     */
    public static boolean compatMode = false;

    /** Côté des icônes de fermeture et d'agrandissement, en pixels. */
    static final int TAILLE_ICONE = 9;
    /** Espace laissé avant chaque icône. */
    static final int ECART = 5;

    /** Couleur de fond par index d'onglet, null pour la couleur normale. */
    Hashtable<Integer, Color> colorTab;
    /**
     * Defaults: close cross shown, maximise icon hidden.
     */
    boolean closeEnabled = true;
    boolean maxEnabled = false;
    /** Onglet dont la croix (ou l'icône max) est survolée, -1 sinon. */
    int survolFermer = -1;
    int survolMax = -1;
    private MouseAdapter gestionSouris;

    public CloseTabPaneUI() {
        super();
    }

    public boolean isCloseEnabled() {
        return closeEnabled;
    }

    public boolean isMaxEnabled() {
        return maxEnabled;
    }

    public void setCloseIcon(boolean b) {
        closeEnabled = b;
        // Tab widths depend on largeurIcones, so toggling an icon needs a new layout and not just
        // a repaint.
        rafraichir();
    }

    public void setMaxIcon(boolean b) {
        maxEnabled = b;
        rafraichir();
    }

    private void rafraichir() {
        if (tabPane != null) {
            tabPane.revalidate();
            tabPane.repaint();
        }
    }

    /** Largeur ajoutée à chaque onglet pour ses icônes. */
    int largeurIcones() {
        int l = 0;
        // With both icons each tab grows by 2 * (9 + 5) = 28 px. With the cross only it grows by
        // 14 px.
        if (closeEnabled) l += TAILLE_ICONE + ECART;
        if (maxEnabled) l += TAILLE_ICONE + ECART;
        return l;
    }

    @Override
    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        // The icon space is added on top of the normal width, so the title keeps its full room.
        return super.calculateTabWidth(tabPlacement, tabIndex, metrics) + largeurIcones();
    }

    /** Le titre est centré dans la partie de l'onglet laissée libre par les icônes. */
    @Override
    protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title, Icon icon, Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
        Rectangle r = new Rectangle(tabRect);
        // The title is laid out in a copy narrowed by the icon width, so the tab rectangle itself
        // stays unchanged.
        r.width -= largeurIcones();
        super.layoutLabel(tabPlacement, metrics, tabIndex, title, icon, r, iconRect, textRect, isSelected);
    }

    /** Place de la croix dans un onglet de limites r. */
    Rectangle zoneFermer(Rectangle r) {
        // Right-aligned inside the tab insets and vertically centred. For r = (0, 0, 100, 20) and
        // right inset 4, this gives x = 86 and y = 5 (integer division).
        return new Rectangle(r.x + r.width - tabInsets.right - TAILLE_ICONE - 1, r.y + (r.height - TAILLE_ICONE) / 2, TAILLE_ICONE, TAILLE_ICONE);
    }

    /** Place de l'icône max, à gauche de la croix si elle est affichée. */
    Rectangle zoneMax(Rectangle r) {
        Rectangle z = zoneFermer(r);
        // With the cross hidden, the max icon takes the cross's place at the right edge.
        if (closeEnabled) z.x -= TAILLE_ICONE + ECART;
        return z;
    }

    @Override
    protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect) {
        // Icons are drawn after the normal tab so they sit on top of its background.
        super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);
        Rectangle r = rects[tabIndex];
        if (closeEnabled) dessineFermer(g, zoneFermer(r), survolFermer == tabIndex);
        if (maxEnabled) dessineMax(g, zoneMax(r), survolMax == tabIndex);
    }

    void dessineFermer(Graphics g, Rectangle z, boolean survol) {
        if (survol) {
            g.setColor(new Color(220, 60, 60));
            g.fillRect(z.x - 1, z.y - 1, z.width + 2, z.height + 2);
            g.setColor(Color.WHITE);
        } else {
            g.setColor(Color.DARK_GRAY);
        }
        // Each diagonal is two lines one pixel apart, which draws a cross two pixels thick.
        g.drawLine(z.x + 1, z.y + 1, z.x + z.width - 2, z.y + z.height - 2);
        g.drawLine(z.x + 1, z.y + 2, z.x + z.width - 3, z.y + z.height - 2);
        g.drawLine(z.x + z.width - 2, z.y + 1, z.x + 1, z.y + z.height - 2);
        g.drawLine(z.x + z.width - 3, z.y + 1, z.x + 1, z.y + z.height - 3);
    }

    void dessineMax(Graphics g, Rectangle z, boolean survol) {
        if (survol) {
            g.setColor(new Color(90, 140, 220));
            g.fillRect(z.x - 1, z.y - 1, z.width + 2, z.height + 2);
            g.setColor(Color.WHITE);
        } else {
            g.setColor(Color.DARK_GRAY);
        }
        g.drawRect(z.x, z.y, z.width - 1, z.height - 1);
        // The second line doubles the top edge so that the square looks like a window with a title
        // bar.
        g.drawLine(z.x, z.y + 1, z.x + z.width - 1, z.y + 1);
    }

    @Override
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        // An index missing from colorTab gives null from get, which falls back to the
        // look-and-feel background.
        Color c = colorTab == null ? null : colorTab.get(tabIndex);
        if (c == null) {
            super.paintTabBackground(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
        } else {
            g.setColor(c);
            g.fillRect(x + 1, y + 1, w - 2, h - 1);
        }
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        gestionSouris = new GestionSouris();
        // One adapter handles both clicks and motion, so hover state and click tests share the
        // same zone methods.
        tabPane.addMouseListener(gestionSouris);
        tabPane.addMouseMotionListener(gestionSouris);
    }

    @Override
    protected void uninstallListeners() {
        // Listeners are removed before super and the field is cleared, so a later installListeners
        // cannot add a second copy.
        tabPane.removeMouseListener(gestionSouris);
        tabPane.removeMouseMotionListener(gestionSouris);
        gestionSouris = null;
        super.uninstallListeners();
    }

    /**
     * Souris sur le panneau à onglets. getTabBounds et tabForCoordinate travaillent dans les
     * coordonnées du panneau, défilement des onglets compris.
     */
    private class GestionSouris extends MouseAdapter {

        private boolean surFermer(int i, MouseEvent e) {
            return closeEnabled && zoneFermer(getTabBounds(tabPane, i)).contains(e.getPoint());
        }

        private boolean surMax(int i, MouseEvent e) {
            return maxEnabled && zoneMax(getTabBounds(tabPane, i)).contains(e.getPoint());
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            int i = tabForCoordinate(tabPane, e.getX(), e.getY());
            // Hover only counts over a tab's own icon. The repaint below happens only when that
            // changes, not on every mouse move.
            int f = (i >= 0 && surFermer(i, e)) ? i : -1;
            int m = (i >= 0 && surMax(i, e)) ? i : -1;
            if (f != survolFermer || m != survolMax) {
                survolFermer = f;
                survolMax = m;
                tabPane.repaint();
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            if (survolFermer != -1 || survolMax != -1) {
                survolFermer = -1;
                survolMax = -1;
                tabPane.repaint();
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // The popup trigger is tested on both press and release because platforms differ on
            // which of the two reports it.
            popupHorsOnglet(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // A release that opened the popup, or any button other than the left one, does nothing
            // more.
            if (popupHorsOnglet(e) || !SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            if (!(tabPane instanceof CloseAndMaxTabbedPane)) {
                return;
            }
            int i = tabForCoordinate(tabPane, e.getX(), e.getY());
            if (i < 0) {
                return;
            }
            // Close and maximise fire on release, so a press that moves off the icon before
            // release still counts if the pointer is back on it at release.
            if (surFermer(i, e)) {
                // Hover is cleared before firing. If a listener removes the tab, index i would
                // otherwise highlight the tab that moves into its place.
                survolFermer = -1;
                ((CloseAndMaxTabbedPane) tabPane).fireCloseTabEvent(e, i);
            } else if (surMax(i, e)) {
                survolMax = -1;
                ((CloseAndMaxTabbedPane) tabPane).fireMaxTabEvent(e, i);
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e) || !(tabPane instanceof CloseAndMaxTabbedPane)) {
                return;
            }
            int i = tabForCoordinate(tabPane, e.getX(), e.getY());
            // A double click on an icon is not also reported as a double click on the tab.
            if (i >= 0 && !surFermer(i, e) && !surMax(i, e)) {
                ((CloseAndMaxTabbedPane) tabPane).fireDoubleClickTabEvent(e, i);
            }
        }

        /** Menu contextuel demandé hors des onglets : prévient le panneau. */
        private boolean popupHorsOnglet(MouseEvent e) {
            if (e.isPopupTrigger() && tabPane instanceof CloseAndMaxTabbedPane
                    && tabForCoordinate(tabPane, e.getX(), e.getY()) < 0) {
                ((CloseAndMaxTabbedPane) tabPane).firePopupOutsideTabEvent(e);
                return true;
            }
            return false;
        }
    }
}
