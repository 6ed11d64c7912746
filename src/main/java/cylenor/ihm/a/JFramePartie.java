/*
 * Shows one game in its own top-level window. The constructor stores the lobby, the requested size
 * and the game interface, then queues the window build on the Swing event thread. It also attaches
 * a resize listener straight away. That listener saves the new resolution to the lobby options,
 * marks the background for rescaling and asks the game interface to relayout on a separate thread.
 * chargePanel later swaps the game's panel into the inner panel, whose painting draws the cached
 * background and a loading text beneath it. Window focus events keep lobby.fenetreActive pointing
 * at this frame, and closing goes through ihm.fermerPartie.
 */
package cylenor.ihm.a;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import cylenor.Fonctions;
import cylenor.Options;
import cylenor.ThemeManager;
import cylenor.ihm.lobby.FenetrePartie;
import cylenor.ihm.lobby.Lobby;

/**
 * Est utilise pour un affichage dans une fenetre seule
 */
public class JFramePartie  extends JFrame implements FenetrePartie {

    Lobby lobby;
    JPanel panel;
    /**
     * Requested window size, where -1 for both width and height means maximized; the resize
     * listener overwrites it with the current frame size so it can tell a real size change from a
     * repeated event.
     */
    Dimension size;
    RummyIHM ihm;
    /**
     * Set on every detected resize so the next paint rescales the theme background once to the
     * panel size and caches it in backgroundImage, instead of scaling on every paint.
     */
    boolean imageOutdated = true;
    Image backgroundImage;

    public JFramePartie(final Lobby lobby, Dimension size,RummyIHM ihm) {
        this.ihm = ihm;
        this.lobby = lobby;
        this.size = size;
        // Executer les traitements dans le thread Swing
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Initialiser les composant graphiques
                setLayout(new BorderLayout());
                setIconImage(Fonctions.getImage("images/icones/ico64.png"));
                // Inner panel that hosts the game component; Swing paints children after
                // paintComponent, so a loaded game panel is drawn over the background and the
                // loading text.
                panel = new JPanel(new BorderLayout()){
                    @Override
                    protected void paintComponent(Graphics g) {
                        super.paintComponent(g);
                        if (imageOutdated) {
                            backgroundImage = Fonctions.scale(ThemeManager.theme.imageFontPartie(), getWidth(), getHeight());
                            imageOutdated=false;
                        }
                        g.drawImage(backgroundImage, 0, 0, null);
                        g.setFont(new Font("Verdana", Font.BOLD, 18));
                        // The text starts 50 pixels left of the horizontal centre with its
                        // baseline at the vertical centre, e.g. at (350, 300) in an 800x600 panel.
                        g.drawString("Chargement...", (getWidth() / 2) - 50, getHeight() / 2);
                    }

                };
                getContentPane().add(panel, BorderLayout.CENTER);
                // Valeurs minimales du panel
                Dimension min = new Dimension(640, 480);
                // Si la taille est donnée
                if (JFramePartie.this.size.width != -1 && JFramePartie.this.size.height != -1) {
                    // Si la taille est inferieure au minimum
                    if (JFramePartie.this.size.width < min.width) {
                        // Each dimension is raised on its own, so a requested 500x700 becomes
                        // 640x700, while a -1,-1 request skips this clamp and is handled by the
                        // maximize branch below.
                        JFramePartie.this.size.width = min.width;
                    }
                    if (JFramePartie.this.size.height < min.height) {
                        JFramePartie.this.size.height = min.height;
                    }
                }
                int width = JFramePartie.this.size.width;
                int height = JFramePartie.this.size.height;
                // Si la fenetre est maximisables
                boolean max = JFramePartie.this.size.height == -1 && JFramePartie.this.size.width == -1;
                // Both values at -1 select the maximized state; the sizes are then read back from
                // the frame and passed to setSize only when RummyIHM.boucleUnique is set.
                if (max) {
                    setExtendedState(JFrame.MAXIMIZED_BOTH);
                    width = getWidth();
                    height = getHeight();
                    // Selon l'option, appliquer explicitement la taille de la fenetre maximisee
                    if ( RummyIHM.boucleUnique) {
                        setSize(width, height);
                    }
                } else {
                    setSize(width, height);
                }
                // Closing delegates to ihm.fermerPartie, and activation or deactivation sets or
                // clears lobby.fenetreActive so the lobby knows which game window has focus.
                addWindowListener(new WindowAdapter() {

                    @Override
                    public void windowClosing(WindowEvent e) {
                        ihm.fermerPartie();
                    }
                    
                    
                    @Override
                    public void windowActivated(WindowEvent e) {
                        // getInstance is needed here because this inside the adapter refers to the
                        // adapter, not the frame.
                        lobby.fenetreActive = getInstance();
                    }
                    
                    @Override
                    public void windowDeactivated(WindowEvent e) {
                        lobby.fenetreActive = null;
                    }
                    
                });
                // Rendre la fenetre visible
                setVisible(true);
            }
        });
        // Evenement pour la sauvegarde de la resolution
        addComponentListener(new ComponentAdapter() {
            // Lors du redimensionnement de la fenetre

            @Override
            public void componentResized(ComponentEvent e) {
                // La taille est geree sur le fil Swing, qui peint aussi le fond; seul le
                // redimensionnement du jeu se fait dans un thread a part
                // Si la dimension differe de la taille stockee
                if (JFramePartie.this.size.width != getWidth() || JFramePartie.this.size.height != getHeight()) {
                    // On stocke la nouvelle taille
                    JFramePartie.this.size = getSize();
                    // Si la fenetre est maximisée
                    Dimension dim;
                    // A maximized frame is saved as -1,-1, the same pair the constructor treats as
                    // maximize, unless RummyIHM.boucleUnique is set, in which case the actual
                    // pixel size is saved.
                    if (getExtendedState() == JFrame.MAXIMIZED_BOTH) {
                        // Stocker la valeur de non maximisation
                        dim = new Dimension(-1, -1);
                        if (RummyIHM.boucleUnique) {
                            dim = getSize();
                        }
                    } else {
                        // Otherwise the current size is saved, e.g. resizing to 1024x768 stores
                        // the option text 1024,768.
                        dim = getSize();
                    }
                    // Stocker dans les paramètres
                    lobby.options.put(Options.gameResolution, dim.width + "," + dim.height);
                    // Marks the cached background as stale so the inner panel rescales it on its
                    // next paint.
                    imageOutdated=true;
                    // A new thread is started for every detected size change, keeping the game
                    // relayout off the event thread that delivered the resize.
                    new Thread(new Runnable() {

                        public void run() {
                            ihm.changeResolutionJeu();
                        }
                    }).start();
                }

            }
        });
    }
    
    /**
     * Returns the frame itself for anonymous classes, where this names the inner object.
     */
    JFramePartie getInstance() {
        return this;
    }

    /**
     * Affiche le composant dans le panel de la fenetre
     *
     * @param idPartie
     * @param panel
     * @param disposition
     */
    public void chargePanel(int idPartie, final JPanel panel, final int disposition) {
        // All changes to the inner panel are queued on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Rendre le panel visible
                panel.setVisible(true);
                // The previously loaded component is removed first, so the inner panel holds only
                // the panel from the latest call.
                JFramePartie.this.panel.removeAll();
                // Centrer le  conteneur
                if (disposition == ALTERNATE_MODE) {
                    JFramePartie.this.panel.setLayout(new BorderLayout());
                    JFramePartie.this.panel.add(panel, BorderLayout.CENTER);
                }
                // In ALTERNATE_MODE the game panel fills the centre; otherwise it keeps its
                // preferred size, centred in a GridBagLayout with 10 pixels of internal padding
                // each way. When ALTERNATE_MODE and RummyIHM.boucleUnique both hold, the second
                // add moves the panel into the GridBagLayout, so the centred placement wins.
                if (disposition != ALTERNATE_MODE || RummyIHM.boucleUnique) {
                    // Centrer la jtable
                    GridBagConstraints constraints = new GridBagConstraints();
                    constraints.ipady = 10;
                    constraints.ipadx = 10;
                    JFramePartie.this.panel.setLayout(new GridBagLayout());
                    JFramePartie.this.panel.add(panel, constraints);
                }
                // Revalider la frame
                JFramePartie.this.panel.validate();
                JFramePartie.this.panel.repaint();
                getContentPane().add(JFramePartie.this.panel, BorderLayout.CENTER);
                validate();
                repaint();
            }
        });
    }

    public void alerteTour(int idPartie) {
    }

    public Dimension getDimensionPanel(int idPartie) {
        // Reports the inner panel's size rather than the frame's, so callers get the area left for
        // the game once the title bar and borders are taken out.
        return panel.getSize();
    }

    public Object getConteneur() {
        // The container handed to callers is the frame itself.
        return this;
    }

    public void ouvrirPartie(int idPartie) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                setVisible(true);
            }
        });
    }

    public void fermerPartie(int idPartie) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Disposal is queued on the event thread, while the lobby tab is closed right away
                // on the calling thread, so fermeOngletLobby may run before the window is gone.
                dispose();
            }
        });
        lobby.fermeOngletLobby(idPartie);
    }

    public void setTitrePartie(int idPartie, String string) {
        // Unlike the other window changes here, the title is set directly on the calling thread.
        setTitle(string);
    }
    
     public int ajustementDragAndDrop() {
        // No drag-and-drop correction applies to this window: the offset is always zero.
        return 0;
    }
}
