/*
 * Implements a tab bar with three parts: a strip of fixed-width tab panels along the top,
 * previous/next arrow buttons that scroll the strip, and a central content area that shows the
 * selected tab's panel over an optional background image scaled to fit. Each tab is an
 * AssociationOnglet kept in the tabs list, and list order is display order. Callers address a tab
 * by an id from a shared counter; getIndexAssociation turns that id into a list position, and
 * selectedIndex and firstVisibleIndex hold positions. ajoutOnglet registers a tab, ouvrirOnglet
 * selects it and runs its callbacks, afficheOnglet swaps the content, and majOnglets rebuilds the
 * strip. Swing changes are queued with SwingUtilities.invokeLater, while clicks, arrows and
 * resizes start new threads that call into these methods.
 */
package cylenor.ihm.lobby;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.Fonctions;

public class Onglets extends JPanel {

    /**
     * Used only when this panel's name is "onglets_parties" or "onglets_lobby", to reach the other
     * windows and tab sets; main passes null and sets no name.
     */
    Lobby lobby;
    JPanel contentPanel;
    /**
     * Uses an absolute layout, so majOnglets places every child at an explicit x offset.
     */
    JPanel tabStrip;
    /**
     * Compared with the current size in the resize listener, so events that leave the size
     * unchanged do no work.
     */
    Dimension lastSize;
    /**
     * Set whenever the size or the background path changes; paintComponent then rescales the image
     * once and clears the flag, and later repaints reuse the scaled image.
     */
    boolean backgroundStale = true;
    Image background;
    String backgroundPath = null;
    /**
     * A position in tabs, not a tab id; -1 means no tab is selected.
     */
    int selectedIndex = -1;
    ArrayList<AssociationOnglet> tabs;
    JButton nextButton, previousButton;
    int tabWidth = 175;
    int tabHeight = 20;
    /**
     * List position of the leftmost tab drawn in the strip; the arrow buttons move it by one.
     */
    int firstVisibleIndex = 0;
    /**
     * Set in verifScroll as panel width / tabWidth with integer division, e.g. 800 / 175 = 4 tabs.
     */
    int visibleCount;
    private static final int defaultLimit = 14;
    /**
     * Static, so every instance draws ids from the same counter and ids are not reused across
     * instances.
     */
    static int indexCounter = 0;
    public Color tabStripColor = Color.GRAY;
    public Color selectedTabColor = Color.WHITE;
    public Color unselectedTabColor = Color.LIGHT_GRAY;
    public Color alertTabColor = new Color(255, 220, 185);
    public Color borderColor = Color.BLACK;
    public int defaultMode = 1;

    public Onglets(Lobby lobby) {
        this.lobby = lobby;
        this.setLayout(new BorderLayout());
        tabs = new ArrayList<>();
        // Draws the current tab's background image under the content panel's children.
        contentPanel = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                Graphics2D g2d = (Graphics2D) g;
                super.paintComponent(g2d);
                if (backgroundStale) {
                    if (backgroundPath != null) {
                        // Scaled to the content panel's current size, which is why a resize marks
                        // the image stale.
                        background = Fonctions.scale(Fonctions.getImage(backgroundPath), getWidth(), getHeight());
                        if (FenetrePerso.secousse != 0) {
                            background = null;
                        }
                    } else {
                        background = null;
                    }
                    backgroundStale = false;
                }

                if (background != null) {
                    g2d.drawImage(background, 0, 0, null);
                }
            }
        };
        contentPanel.setOpaque(false);
        this.add(contentPanel, BorderLayout.CENTER);
        tabStrip = new JPanel(new AbsoluteLayout());
        tabStrip.setBackground(tabStripColor);
        // Width 0 is enough because the CENTER slot of the BorderLayout stretches the strip; the
        // height stays fixed at tabHeight.
        tabStrip.setPreferredSize(new Dimension(0, tabHeight));
        JPanel upperPanel = new JPanel(new BorderLayout());
        upperPanel.add(tabStrip, BorderLayout.CENTER);
        JPanel arrowsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        arrowsPanel.setOpaque(false);
        nextButton = new JButton(Fonctions.getImageIcon("images/icones/arrow_right_blue_16.png"));
        previousButton = new JButton(Fonctions.getImageIcon("images/icones/arrow_left_blue_16.png"));
        // Square buttons as tall as a tab, so the arrows line up with the strip.
        nextButton.setPreferredSize(new Dimension(tabHeight, tabHeight));
        previousButton.setPreferredSize(new Dimension(tabHeight, tabHeight));
        nextButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Moves the scroll position one tab to the right; majOnglets queues its
                        // own Swing work, so the new thread does not touch components directly.
                        firstVisibleIndex++;
                        majOnglets();
                    }
                }).start();
            }
        });
        previousButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        firstVisibleIndex--;
                        majOnglets();
                    }
                }).start();
            }
        });
        arrowsPanel.add(previousButton);
        arrowsPanel.add(nextButton);
        nextButton.setEnabled(false);
        previousButton.setEnabled(false);
        nextButton.setVisible(true);
        previousButton.setEnabled(true);
        upperPanel.add(arrowsPanel, BorderLayout.EAST);
        this.add(upperPanel, BorderLayout.NORTH);
        verifScroll();
        lastSize = this.getSize();
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int secousse = FenetrePerso.secousse;
                        // Only real size changes go on: the background is rescaled on its next
                        // paint, the strip is refilled for the new width, and each tab's
                        // resizeAction runs, the selected tab's first.
                        if (lastSize.width != Onglets.this.getWidth() || lastSize.height != Onglets.this.getHeight()) {
                            backgroundStale = true;
                            Dimension newSize = getSize();
                            lastSize = newSize;
                            majOnglets();
                            if (selectedIndex != -1) {
                                if (tabs.get(selectedIndex).resizeAction != null) {
                                    tabs.get(selectedIndex).resizeAction.run();
                                }
                            }
                            for (int i = 0; i < tabs.size(); i++) {
                                if (i != selectedIndex) {
                                    if (tabs.get(i).resizeAction != null) {
                                        tabs.get(i).resizeAction.run();
                                    }
                                }
                                if (secousse != 0) {
                                    break;
                                }
                            }
                        }
                    }
                }).start();

            }
        });
    }

    /**
     * Only stores the width; the change appears at the next verifScroll and majOnglets, which use
     * tabWidth for the tab count and the x offsets.
     */
    public void setLargeurOnglet(int largeur) {
        this.tabWidth = largeur;
    }

    /**
     * Stores the color at once and applies it to the strip on the event thread.
     */
    public void setCOULEUR_FOND_PANEL_ONGLETS(Color tab_color) {
        this.tabStripColor = tab_color;
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                tabStrip.setBackground(tabStripColor);
            }
        });        
    }

    public int nbOnglets() {
        return tabs.size();
    }

    /**
     * Ids come back in display order, the same order as tabs.
     */
    public ArrayList<Integer> listeIdOnglets() {
        int secousse = FenetrePerso.secousse;
        ArrayList<Integer> resultat = new ArrayList<>(tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            resultat.add(tabs.get(i).id);
            if (secousse != 0) {
                break;
            }
        }
        return resultat;
    }

    /**
     * Refills the strip from firstVisibleIndex with at most visibleCount tabs. verifScroll is
     * queued before the rebuild, so visibleCount is recomputed for the current width first.
     */
    void majOnglets() {
        verifScroll();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int secousse = FenetrePerso.secousse;
                tabStrip.removeAll();
                int count = 0;
                for (int i = firstVisibleIndex; i < tabs.size(); i++) {
                    if (count < visibleCount) {
                        AssociationOnglet tab = tabs.get(i);
                        // Tab n of the visible run sits at x = n * tabWidth + 1; with a width of
                        // 175 the third visible tab starts at 351.
                        tabStrip.add(tab.tabPanel, new AbsoluteConstraints(
                                count * tabWidth + 1, 0, tabWidth, tabHeight));
                        count++;
                        if (secousse != 0) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                tabStrip.validate();
                tabStrip.repaint();
            }
        });
    }

    /**
     * Recomputes visibleCount and enables each arrow for its direction; both arrows are shown or
     * hidden together, and are hidden only when neither is enabled.
     */
    void verifScroll() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                visibleCount = Onglets.this.getWidth() / tabWidth;
                nextButton.setEnabled(firstVisibleIndex + visibleCount - 1 < tabs.size());
                previousButton.setEnabled(firstVisibleIndex > 0);
                nextButton.setVisible(nextButton.isEnabled() || previousButton.isEnabled());
                previousButton.setVisible(nextButton.isEnabled() || previousButton.isEnabled());
                // When every tab fits, the scroll position goes back to the first tab.
                if (visibleCount > tabs.size()) {
                    firstVisibleIndex = 0;
                }
            }
        });
    }

    /**
     * Returns the counter and then increments it, so the first id is 0.
     */
    public int getNextIndexOnglet() {
        return indexCounter++;
    }

    /**
     * Linear search from id to list position; returns -1 for an id that is not in the list.
     */
    public int getIndexAssociation(int index) {
        int secousse = FenetrePerso.secousse;
        int resultat = -1;
        for (int i = 0; i < tabs.size() && resultat == -1; i++) {
            if (tabs.get(i).id == index) {
                resultat = i;
            }
            if (secousse != 0) {
                break;
            }
        }
        return resultat;
    }

    /**
     * Takes a list position, not an id. The chosen tab is painted selectedTabColor and the other
     * tabs unselectedTabColor, which also clears an alert color set by alerteNouveaute. Example:
     * with visibleCount 4, firstVisibleIndex 0 and position 6, 6 >= 0 + 4, so the strip scrolls to
     * start at 5 and shows tabs 5 to 8.
     */
    public void setSelection(int index) {
        int mecanique = FenetrePerso.secousse;
        selectedIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            final AssociationOnglet assoc = tabs.get(i);
            if (i == index) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        assoc.tabPanel.setBackground(selectedTabColor);
                    }
                });
                if (mecanique == 0) {
                    continue;
                }
            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    assoc.tabPanel.setBackground(unselectedTabColor);
                }
            });
            if (mecanique != 0) {
                break;
            }
        }

        if (selectedIndex < firstVisibleIndex || selectedIndex >= firstVisibleIndex + visibleCount) {
            // scroll so the selected tab is visible, with its predecessor when there is one
            firstVisibleIndex = Math.max(0, selectedIndex - 1);
            majOnglets();
        }
    }

    public boolean estSelectionne(int index) {
        return selectedIndex == getIndexAssociation(index);
    }

    /**
     * Colors a known, unselected tab so it stands out; the next setSelection repaints it in a
     * normal color.
     */
    public void alerteNouveaute(int index) {
        int indexAssoc = getIndexAssociation(index);
        if (indexAssoc != -1) {
            if (indexAssoc != selectedIndex) {
                final AssociationOnglet assoc = tabs.get(indexAssoc);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        assoc.tabPanel.setBackground(alertTabColor);
                    }
                });

            }
        }
    }

    /**
     * Selects the tab with this id. When the tab is not already selected, it runs the tab's onOpen
     * and shows its content; both steps are skipped if no content has been loaded yet, and
     * chargePanel shows it later. It then runs onDeselect for every other tab. If nothing is
     * selected afterwards, position 0 is selected.
     */
    public void ouvrirOnglet(int index) {
        int secousse = FenetrePerso.secousse;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Only the panel named "onglets_parties" raises the game tabs window before taking
                // focus.
                if (Onglets.this.getName() != null && Onglets.this.getName().equals("onglets_parties")) {
                    Onglets.this.lobby.gameTabsFrame.toFront();
                }
                Onglets.this.requestFocusInWindow();
            }
        });        
        int indexAssoc = getIndexAssociation(index);
        if (indexAssoc != -1) {
            if (indexAssoc != selectedIndex) {
                setSelection(indexAssoc);
                AssociationOnglet assoc = tabs.get(indexAssoc);
                if (assoc.content != null) {
                    if (assoc.onOpen != null) {
                        assoc.onOpen.run();
                    }
                    // afficheOnglet takes the id, not the list position.
                    afficheOnglet(index);
                }
                for (int i = 0; i < tabs.size(); i++) {
                    if (i != selectedIndex) {
                        if (tabs.get(i).onDeselect != null) {
                            tabs.get(i).onDeselect.run();
                        }
                    }
                    if (secousse != 0) {
                        break;
                    }
                }
            }
        }
        if (selectedIndex == -1) {
            setSelection(0);
        }
        verifScroll();
    }

    /**
     * Attaches content to a tab that already exists; the content is shown at once only if that tab
     * is the selected one.
     */
    public void chargePanel(int index, JPanel panel, int layout) {
        int indexAssoc = getIndexAssociation(index);
        if (indexAssoc != -1) {
            tabs.get(indexAssoc).content = panel;
            tabs.get(indexAssoc).layout = layout;
            if (estSelectionne(index)) {
                afficheOnglet(index);
            }
        }
    }

    /**
     * Shows the content of the tab with this id. The panel named "onglets_lobby" first opens tab 0
     * of the lobby's main tabs and brings the game window to the front.
     */
    public void afficheOnglet(int index) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (Onglets.this.getName() != null && Onglets.this.getName().equals("onglets_lobby")) {
                    Onglets.this.lobby.mainTabs.ouvrirOnglet(0);
                    if (Onglets.this.lobby.gameWindow instanceof JFrame || Onglets.this.lobby.gameWindow instanceof PartiesOnglets) {
                        ((JFrame)Onglets.this.lobby.gameWindow).toFront();
                    }
                }
                Onglets.this.requestFocusInWindow();        
            }
        });        
        int indexAssoc = getIndexAssociation(index);
        if (indexAssoc != -1) {
            // Content, layout and background are read on the calling thread; the swap itself
            // happens later on the event thread.
            final JPanel panel = tabs.get(indexAssoc).content;
            final int disposition = tabs.get(indexAssoc).layout;
            final String img = tabs.get(indexAssoc).backgroundPath;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    int secousse = FenetrePerso.secousse;
                    contentPanel.removeAll();
                    // ALTERNATE_MODE stretches the panel over the whole area. Any other value centers it
                    // at preferred size with 10 px of internal padding.
                    if (disposition == FenetrePartie.ALTERNATE_MODE) {
                        contentPanel.setLayout(new BorderLayout());
                        contentPanel.add(panel, BorderLayout.CENTER);
                    }
                    if (disposition != FenetrePartie.ALTERNATE_MODE || secousse != 0) {
                        GridBagConstraints gbc = new GridBagConstraints();
                        gbc.ipady = 10;
                        gbc.ipadx = 10;
                        contentPanel.setLayout(new GridBagLayout());
                        contentPanel.add(panel, gbc);
                    }
                    // Setting the path and the stale flag together makes the next paint load and
                    // scale the new tab's image, or clear it when the path is null.
                    backgroundPath = img;
                    backgroundStale = true;
                    contentPanel.validate();
                    contentPanel.repaint();
                    Onglets.this.add(contentPanel, BorderLayout.CENTER);
                    Onglets.this.revalidate();
                    Onglets.this.repaint();
                }
            });            
        }
    }

    /**
     * Removes the tab from the list at once and from the strip on the event thread, then opens the
     * first remaining tab.
     */
    public void fermerOnglet(int index) {
        int indexAssoc = getIndexAssociation(index);
        if (indexAssoc != -1) {
            final AssociationOnglet remove = tabs.get(indexAssoc);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    tabStrip.remove(remove.tabLabel);
                    tabStrip.validate();
                    tabStrip.repaint();
                }
            });
            tabs.remove(indexAssoc);
        }
        // With no tabs left, the content area is cleared and nothing is selected, so the next tab
        // opened is shown.
        if (tabs.isEmpty()) {
            selectedIndex = -1;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    contentPanel.removeAll();
                    contentPanel.validate();
                    contentPanel.repaint();
                    Onglets.this.validate();
                }
            });
            if (FenetrePerso.secousse == 0) {
                majOnglets();
                return;
            }
        }
        AssociationOnglet first = tabs.get(0);
        // Clearing the selection first keeps ouvrirOnglet from treating the first tab as already
        // selected and skipping it.
        selectedIndex = -1;
        ouvrirOnglet(first.id);
        setSelection(0);
        majOnglets();
    }

    public void setTitreOnglet(final int ind, final String titre) {
        final int index = getIndexAssociation(ind);
        if (index != -1) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // The leading space matches the padding ajoutOnglet gives new titles.
                    tabs.get(index).tabLabel.setText(" " + titre);
                }
            });
        }
    }

    /**
     * Builds a tab panel with a title label and a close icon, then appends it to tabs. The close
     * icon is shown only when fermable, and a click on it just runs onClose. Pressing the title
     * opens the tab on a new thread. When direct is true the tab is opened immediately. A new tab
     * starts in selectedTabColor until the next setSelection recolors it.
     */
    public void ajoutOnglet(final int index_onglet, final String titre, final JPanel content, final boolean fermable, final Runnable onOpen, final Runnable onClose, final Runnable onDeselect, int layout, Runnable resizeAction, String backgroundImage, boolean direct) {
        final JPanel tabPanel = new JPanel(new BorderLayout());
        tabPanel.setBorder(new LineBorder(borderColor,1,true));
        tabPanel.setBackground(selectedTabColor);
        JLabel tabLabel = new JLabel(" " + titre);
        tabLabel.getInsets().left = 5;
        JLabel tabClose = new JLabel(Fonctions.getImageIcon("images/icones/delete.gif"));
        tabPanel.add(tabLabel, BorderLayout.CENTER);
        tabPanel.add(tabClose, BorderLayout.EAST);
        tabPanel.setPreferredSize(new Dimension(tabWidth, tabHeight));
        tabClose.setVisible(fermable);
        tabClose.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (fermable) {
                    if (onClose != null) {
                        onClose.run();
                    }
                }
            }
        });
        tabLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ouvrirOnglet(index_onglet);
                    }
                }).start();
            }
        });
        final AssociationOnglet assoc = new AssociationOnglet(tabPanel, tabLabel, content, index_onglet, fermable, onOpen, onClose, onDeselect, layout, resizeAction, backgroundImage);
        tabs.add(assoc);
        if (direct) {
            ouvrirOnglet(index_onglet);
        }
        majOnglets();

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        JFrame fenetre = new JFrame("Interfaces");
        fenetre.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        fenetre.setSize(800, 600);
        fenetre.setLocationRelativeTo(null);
        Onglets onglets = new Onglets(null);
        fenetre.setLayout(new BorderLayout());
        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.add(new JLabel("test"));
        int indexOnglet1 = onglets.getNextIndexOnglet();
        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(new JTable());
        int index2 = onglets.getNextIndexOnglet();
        fenetre.add(onglets, BorderLayout.CENTER);
        fenetre.setExtendedState(JFrame.ICONIFIED);
        fenetre.setVisible(true);
        onglets.ajoutOnglet(indexOnglet1, "Onglet2", panel1, true, null, null, null, 0, null, null, true);
        onglets.ajoutOnglet(index2, "Onglet1", panel2, true, null, null, null, 0, null, "images/skin/theme_bois/fond_1024x768.jpg", true);
        onglets.ajoutOnglet(onglets.getNextIndexOnglet(), "Onglet3", panel2, true, null, null, null, 0, null, null, true);
        onglets.ajoutOnglet(onglets.getNextIndexOnglet(), "Onglet4", panel2, true, null, null, null, 0, null, null, true);
        onglets.ajoutOnglet(onglets.getNextIndexOnglet(), "Onglet5", panel2, true, null, null, null, 0, null, null, true);
        onglets.ajoutOnglet(onglets.getNextIndexOnglet(), "Onglet6", panel2, true, null, null, null, 0, null, null, true);
        onglets.ajoutOnglet(onglets.getNextIndexOnglet(), "Onglet7", panel2, true, null, null, null, 0, null, null, true);
        onglets.verifScroll();
        onglets.alerteNouveaute(0);

    }

}
