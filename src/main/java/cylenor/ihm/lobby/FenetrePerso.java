/*
 * Undecorated window frame that hosts a content component under a custom header bar holding a
 * title, a help icon, an alert icon and a close icon, and that does its own moving and resizing.
 * Dragging the title label moves the frame, using an offset captured on press. Resizing runs
 * through a per-frame mouse listener on the root pane. On each move or press, getResizer maps the
 * pointer position to one of the shared stateless Resizer objects, which both picks the cursor and
 * applies drag deltas to the frame bounds. init must run before the header labels or the ajout
 * methods are used, and setResizable attaches or detaches the resize listener.
 */
package cylenor.ihm.lobby;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.event.MouseInputAdapter;

import cylenor.Fonctions;

public class FenetrePerso extends JFrame {

    /**
     * Title text kept from init; it is shown both on the header label and as the frame title.
     */
    String title;
    JComponent content;
    /**
     * Pointer position inside the frame when the title label is pressed; the title drag listener
     * subtracts it from the screen pointer position so the frame keeps the same grab point.
     */
    int dragOffsetX = 0;
    int dragOffsetY = 0;
    /**
     * Both colours are static and shared by every frame, and HtmlRenderer also reads
     * backgroundColor; init copies them into each frame, so changing them only affects frames
     * initialised afterwards.
     */
    public  static Color backgroundColor = new Color(255,255,235);
    public static Color borderColor = new Color(0, 0, 0);
    /**
     * Border whose insets getResizer reads to size the edge zones; init later sets a different
     * 2-pixel line border for display, so both have the same thickness.
     */
    private LineBorder border;
    
    // these could also be enums, where the value of the enum is the
    // top/bottom/left/right aspects of the cardinal points.
    private static final int TOP_FLAG = 1;
    /**
     * The flag values are chosen so that their sums index resizers: top 1, bottom 2, left 3, right
     * 6, giving top-left 4, bottom-left 5, top-right 7 and bottom-right 8.
     */
    private static final int BOTTOM_FLAG = 2;
    private static final int LEFT_FLAG = 3;
    private static final int RIGHT_FLAG = 6;
    
    /**
     * The index order must match the flag sums: 0 none, 1 north, 2 south, 3 west, 4 north-west, 5
     * south-west, 6 east, 7 north-east, 8 south-east. The entries hold no state, so one static
     * array serves every frame.
     */
    private static Resizer[] resizers = new Resizer[]{
        new Resizer(),
        new NorthResizer(),
        new SouthResizer(),
        new WestResizer(),
        new NorthWestResizer(),
        new SouthWestResizer(),
        new EastResizer(),
        new NorthEastResizer(),
        new SouthEastResizer()
    };    
    
/**
 * Default entry for interior points: it gives the normal cursor and a resize that leaves the
 * bounds unchanged.
 */
private static class Resizer {

    public Cursor getCursor() {
        return Cursor.getDefaultCursor();
    }

    /**
     * This gets called continuously to allow classes to alter the bounds of
     * the component, allowing a very smooth resize.
     * @param component The component that's being resized
     * @param dx the delta in x.
     * @param dy the delta in y.
     */
    public void resize(Component component, int dx, int dy) {
    }
}
/**
 * Moves the bottom-right corner: width and height grow by the deltas while the origin stays put.
 * For example, 640x480 with dx=10 and dy=-5 becomes 650x475.
 */
private static class SouthEastResizer extends Resizer {

    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
    }

    public void resize(Component component, int dx, int dy) {
        component.setBounds(component.getX(),
                component.getY(),
                component.getWidth() + dx,
                component.getHeight() + dy);
    }
}
/**
 * Only the width changes, so vertical pointer motion is ignored.
 */
private static class EastResizer extends Resizer {

    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    }

    public void resize(Component component, int dx, int dy) {
        component.setBounds(component.getX(),
                component.getY(),
                component.getWidth() + dx,
                component.getHeight());
    }
}

private static class NorthEastResizer extends Resizer {

    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
    }

    /**
     * The right edge follows dx. The top edge moves by dy while the height shrinks by the same dy,
     * so the bottom edge stays fixed: y=100, height=300 and dy=-20 give y=80, height=320.
     */
    public void resize(Component component, int dx, int dy) {
        component.setBounds(component.getX(),
                component.getY() + dy,
                component.getWidth() + dx,
                component.getHeight() - dy);
    }
}

/**
 * Bottom edge only: the height grows by dy and everything else is unchanged.
 */
private static class SouthResizer extends Resizer {

    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
    }

    public void resize(Component component, int dx, int dy) {
        component.setBounds(component.getX(),
                component.getY(),
                component.getWidth(),
                component.getHeight() + dy);
    }
}
private static class NorthResizer extends Resizer {

    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
    }

    /**
     * The top edge moves by dy and the height changes by -dy, so the bottom edge stays where it
     * was.
     */
    public void resize(Component component, int dx, int dy) {
        component.setBounds(component.getX(),
                component.getY() + dy,
                component.getWidth(),
                component.getHeight() - dy);
    }
}
private static class SouthWestResizer extends Resizer {

    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
    }

    /**
     * The left edge moves by dx with the width shrinking by dx, keeping the right edge fixed,
     * while the bottom edge follows dy.
     */
    public void resize(Component component, int dx, int dy) {
        component.setBounds(component.getX() + dx,
                component.getY(),
                component.getWidth() - dx,
                component.getHeight() + dy);
    }
}

private static class WestResizer extends Resizer {

    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
    }

    /* Only update the width */
    public void resize(Component component, int dx, int dy) {
        // x shifts by dx and the width by -dx, so the right edge is unchanged: x=200, width=400
        // and dx=15 give x=215, width=385.
        component.setBounds(component.getX() + dx,
                component.getY(),
                component.getWidth() - dx,
                component.getHeight());
    }
}
private static class NorthWestResizer extends Resizer {

    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
    }

    public void resize(Component component, int dx, int dy) {
        // Both top-left coordinates follow the deltas while width and height shrink by them, so
        // the bottom-right corner stays fixed.
        component.setBounds(component.getX() + dx,
                component.getY() + dy,
                component.getWidth() - dx,
                component.getHeight() - dy);
    }
}
/**
 * Per-frame listener on the root pane. A press chooses the resizer for the pressed spot, and drags
 * apply deltas through it until release; moves and enters update the cursor. Its coordinates are
 * relative to the root pane, which is why drags must compensate when the frame itself moves.
 */
private class MyMouseInputListener extends MouseInputAdapter {

    /**
     * Non-null only between a press and the following release; while it is null, drags do nothing
     * and exits may reset the cursor.
     */
    private Resizer activeResizer = null;
    /**
     * Reference point for the next drag delta, in root-pane coordinates; it is updated after every
     * drag step rather than held at the original press.
     */
    private int pressX;
    private int pressY;

    public void mouseEntered(MouseEvent mouseEvent) {
        // A hand cursor on the frame means the pointer is over one of the header icons (the hover
        // adapter in init sets it), so the resize cursor must not override it.
        if (getCursor().getType() != Cursor.HAND_CURSOR) {
            getRootPane().setCursor(getResizer(mouseEvent.getX(), mouseEvent.getY()).getCursor());
        }
    }

    public void mouseMoved(MouseEvent mouseEvent) {
    	 if (getCursor().getType() != Cursor.HAND_CURSOR) {
             getRootPane().setCursor(getResizer(mouseEvent.getX(), mouseEvent.getY()).getCursor());
         }
    }

    public void mousePressed(MouseEvent mouseEvent) {
        pressX = mouseEvent.getX();
        pressY = mouseEvent.getY();
        // Pressing in the interior still yields the default resizer, not null, so an interior drag
        // runs resize calls that leave the bounds unchanged.
        activeResizer = getResizer(pressX, pressY);
    }

    public void mouseDragged(MouseEvent mouseEvent) {
        // Each event applies only the motion since the previously processed position, because
        // pressX and pressY are moved forward after every step.
        if (activeResizer != null) {
            // Compute the delta, based on the press, and the current location.
            // note we'll only act on the current press if there is an active resizer.
            int dx = (mouseEvent.getX() - pressX);
            int dy = (mouseEvent.getY() - pressY);
            
            // But, resizing also means relocating. So we need to get the original
            // component location.
            int x = getX();
            int y = getY();
            
            // resize the component.
            activeResizer.resize(FenetrePerso.this, dx, dy);
            
            // make sure to update the location in case this resize operation
            // also moved it (i.e. it resized to the north or west)
            // and because this may have moved our component, we also need to
            // update the offset by the same amount.
            pressX = mouseEvent.getX() - (getX() - x);
            // Same correction as for pressX: a north drag from y=2 to y=-8 gives dy=-10 and moves
            // the frame up 10, so pressY becomes -8+10=2 again in the moved frame's coordinates.
            // For a south or east drag the frame does not move and the reference is simply the
            // current position.
            pressY = mouseEvent.getY() - (getY() - y);
            
            // and refresh.
            FenetrePerso.this.validate();
            FenetrePerso.this.repaint();
        }
    }

    public void mouseReleased(MouseEvent mouseEvent) {
        // don't have any active resizer
        activeResizer = null;
    }

    public void mouseExited(MouseEvent mouseEvent) {
        if (activeResizer == null) {
            // The cursor is reset only when no drag is under way, so leaving the root pane
            // mid-drag keeps the resize cursor.
            getRootPane().setCursor(Cursor.getDefaultCursor());
        }
    }
}
    
    /**
     * A single handler instance is registered for both mouse and motion events, which lets
     * setResizable remove exactly what it added.
     */
    private MyMouseInputListener mouseHandler = new MyMouseInputListener();
    /**
     * Leaves the frame uninitialised: init must be called before the header labels or the ajout
     * methods are used, because they are created there.
     */
    public FenetrePerso() {
    }

    public FenetrePerso(String titre, JComponent contenu) {
        init(titre, contenu);
    }

    /**
     * The listeners are removed first, so repeated calls never register the handler twice. When
     * resizing is turned off the method returns without re-adding them, unless keepMouseHandlers
     * is nonzero, in which case the handler is attached again as for a resizable frame.
     */
    public void setResizable(boolean resizable) {
        super.setResizable(resizable);
        getRootPane().removeMouseListener(mouseHandler);
        getRootPane().removeMouseMotionListener(mouseHandler);
        if (!resizable) { // disable the mouse input
            // because when a user positions over the edge we change the
            // cursor, and that's not something we want.
            getRootPane().removeMouseListener(mouseHandler);
            getRootPane().removeMouseMotionListener(mouseHandler);
            if(keepMouseHandlers != 0) {
        		// ne fais rien
        	} else {
        		return;
        	}
        }
        getRootPane().addMouseListener(mouseHandler);
        getRootPane().addMouseMotionListener(mouseHandler);
    }
    
    public void init(String titre, JComponent contenu) {

        
        setIconImage(Fonctions.getImage("images/icones/ico64.png"));
        
        border = new LineBorder(borderColor, 2);
        getRootPane().setBorder(border);
        contenu.setBackground(backgroundColor);
        title = titre;
        content = contenu;
        // Non-opaque content lets jp_centre's background, set below, show through.
        content.setOpaque(false);

        // The header labels and the centre panel only exist after this call, so every step below
        // depends on it running first.
        initComponents();
        jl_aide.setVisible(false);
        jl_alerte.setVisible(false);
        // jp_centre uses a BorderLayout, so adding without a constraint places the content in the
        // centre.
        jp_centre.add(content);
        jl_titre.setText(title);
        setTitle(title);
        // Overrides the colour set in initComponents.
        jp_centre.setBackground(backgroundColor);
        getRootPane().setBorder(BorderFactory.createLineBorder(borderColor, 2));
        // The offset is taken relative to the frame when the title label is pressed.
        jl_titre.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent tInput) {
                dragOffsetX = FenetrePerso.this.getMousePosition().x;
                dragOffsetY = FenetrePerso.this.getMousePosition().y;                            
            }
        });
        jl_titre.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent tInput) {
                
                // The screen pointer minus the press offset gives the new top-left corner. Pressed
                // at (50,10) in the frame with the pointer at (300,200) on screen, the frame moves
                // to (250,190).
                Point p = MouseInfo.getPointerInfo().getLocation();
                if (p != null) {                    
                    Point newP = new Point(p.x - dragOffsetX, p.y - dragOffsetY);                    
                    FenetrePerso.this.setLocation(newP);                    
                }                                
            }
        });
        
       // One adapter is shared by the three icon labels; its hand cursor also tells the resize
       // listener to leave the cursor alone.
       MouseAdapter mouseAdapter = new MouseAdapter() {
            public void mouseEntered(MouseEvent tInput) {
                FenetrePerso.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent tInput) {
                FenetrePerso.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        };
        jl_fermer.addMouseListener(mouseAdapter);
        jl_alerte.addMouseListener(mouseAdapter);
        jl_aide.addMouseListener(mouseAdapter);
        
        jl_alerte.setToolTipText("Signaler un abus");
        jl_aide.setToolTipText("Aide");
        jl_fermer.setToolTipText("Fermer");
        // Replaces the DO_NOTHING_ON_CLOSE set in initComponents.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Sizes the frame to its content; callers that want a fixed size call setSize afterwards,
        // as the demo and GestionSallesUtil do.
        pack();
    }

    /**
     * Shows the help icon and adds a click listener that runs the given task. Each call adds
     * another listener, so two calls run both tasks on every click.
     */
    public void ajoutAide(final Runnable run) {
        jl_aide.setVisible(true);
        jl_aide.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent tInput) {
                run.run();
            }
        });
    }

    /**
     * Works like ajoutAide, but for the alert icon.
     */
    public void ajoutSignalAlerte(final Runnable run) {
        jl_alerte.setVisible(true);
        jl_alerte.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent tInput) {
                run.run();
            }
        });
    }

    /**
     * The close icon keeps the listener from initComponents that disposes the frame, so a click
     * runs this task and also disposes.
     */
    public void ajoutActionfermeture(final Runnable run) {
        jl_fermer.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent tInput) {
                run.run();
            }
        });
    }

    protected Resizer getResizer(int x, int y) {
        // Each edge zone is twice the border width; the flags of the touched
        // edges add up to the index of the matching resizer.
        int width = getRootPane().getWidth();
        int height = getRootPane().getHeight();
        final Insets insets = border.getBorderInsets(getRootPane());
        // our resizer index, denoting which resize listener to use.
        int resizerIdx = 0;
        
        // Example with 2-pixel insets on a 640x480 root pane: x=638, y=1 meets x>=636 and y<=4,
        // giving 6+1=7, the north-east resizer; x=1, y=478 gives 3+2=5, south-west.
        if (y <= (insets.top*2)) {
            resizerIdx += TOP_FLAG;
        }
        if (y >= height - (insets.bottom*2)) {
            resizerIdx += BOTTOM_FLAG;
        }
        if (x <= (insets.left*2)) {
            resizerIdx += LEFT_FLAG;
        }
        if (x >= width - (insets.right*2)) {
            resizerIdx += RIGHT_FLAG;
        }
        // Left plus right together sum to 9, past the last index 8, and fall back to 0.
        if (resizerIdx>=resizers.length) {
            // we'll use the default (non-resize) resizer.
            resizerIdx=0;
        }
        return resizers[resizerIdx];
    }

    /**
     * Gives access to the title label, which also carries the drag-to-move listeners.
     */
    public JLabel getJl_titre() {
        return jl_titre;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        jp_centre = new javax.swing.JPanel();
        jp_header = new javax.swing.JPanel();
        jl_titre = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jl_alerte = new javax.swing.JLabel();
        jl_aide = new javax.swing.JLabel();
        jl_fermer = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // With no native title bar or borders, the header panel and the root-pane border serve as
        // the window's title bar and resize handles.
        setUndecorated(true);

        jp_centre.setBackground(new java.awt.Color(240, 243, 245));
        jp_centre.setName("jp_centre"); // NOI18N
        jp_centre.setLayout(new java.awt.BorderLayout(10, 10));
        getContentPane().add(jp_centre, java.awt.BorderLayout.CENTER);

        jp_header.setBackground(new java.awt.Color(255, 220, 185));
        jp_header.setName("jp_header"); // NOI18N
        jp_header.setLayout(new java.awt.BorderLayout());

        jl_titre.setBackground(new java.awt.Color(255, 255, 255));
        jl_titre.setFont(new java.awt.Font("Verdana", 1, 14));
        jl_titre.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jl_titre.setText("jLabel1");
        jl_titre.setName("jl_titre"); // NOI18N
        jl_titre.setPreferredSize(new java.awt.Dimension(34, 25));
        jp_header.add(jl_titre, java.awt.BorderLayout.CENTER);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setOpaque(false);

        jl_alerte.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cylenor/images/icones/intersection_16.png"))); // NOI18N
        jl_alerte.setName("jl_alerte"); // NOI18N
        jPanel1.add(jl_alerte);

        jl_aide.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cylenor/images/icones/help2.png"))); // NOI18N
        jl_aide.setName("jl_aide"); // NOI18N
        jPanel1.add(jl_aide);

        jl_fermer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cylenor/images/icones/delete.gif"))); // NOI18N
        jl_fermer.setName("jl_fermer"); // NOI18N
        jl_fermer.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jl_fermerMouseClicked(evt);
            }
        });
        jPanel1.add(jl_fermer);

        jp_header.add(jPanel1, java.awt.BorderLayout.EAST);

        getContentPane().add(jp_header, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jl_fermerMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jl_fermerMouseClicked
        dispose();
    }//GEN-LAST:event_jl_fermerMouseClicked

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Demo: builds the frame on the event dispatch thread, then calls setResizable(true),
        // which attaches the resize handler.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                FenetrePerso fenetrePerso = new FenetrePerso("Titre 1", new JPanel());
                fenetrePerso.setSize(640, 480);
                fenetrePerso.setLocationRelativeTo(null);
                fenetrePerso.setVisible(true);
                fenetrePerso.setResizable(true);
            }
        });
    }
    /**
     * Static switch, 0 by default, shared by every frame and read by setResizable and
     * IconRenderer. A nonzero value keeps the resize handler attached on non-resizable frames and
     * changes how IconRenderer renders cells.
     */
    public static int keepMouseHandlers;
    /** Drapeau de mise au point : 0 donne le fonctionnement normal. */
    public static int secousse = 0;
 
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jl_aide;
    private javax.swing.JLabel jl_alerte;
    private javax.swing.JLabel jl_fermer;
    private javax.swing.JLabel jl_titre;
    private javax.swing.JPanel jp_centre;
    private javax.swing.JPanel jp_header;
    // End of variables declaration//GEN-END:variables
}
