/*
 * Hosts one game in its own frame as the lobby's FenetrePartie: the game hands over its panel
 * through chargePanel, and fermerPartie disposes the frame and tells the lobby. On a real resize
 * the new size is saved to the options, the background is marked stale, and the game is asked to
 * rebuild at the new resolution. The imageStale flag links the resize handler to the paint code,
 * which rescales the background only on the next paint after a change.
 */
package cylenor.ihm.b;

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
import cylenor.ihm.lobby.Partie;

/**
 * Game window: paints a loading background, saves its size in the options on resize, and keeps the
 * lobby's reference to the active game window in sync. Motmy's games open in it too.
 */
public class JFramePartie extends JFrame implements FenetrePartie {
    Lobby lobby;
    JPanel panelCentre;
    Dimension taille;
    Partie triomy;
    /**
     * Starts true so the first paint builds the scaled background; the resize handler sets it back
     * to true.
     */
    boolean imageStale = true;
    Image imageFond;

    public JFramePartie(Lobby lobby, Dimension taille,Partie triomy) {
        this.setIconImage(Fonctions.getImage("images/icones/ico64.png"));
        this.lobby = lobby;
        this.taille = taille;
        this.setLayout(new BorderLayout());
        this.triomy = triomy;
        panelCentre = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (imageStale) {
                    // Scales only when stale, at the panel's size at that moment, instead of on
                    // every repaint.
                    imageFond = Fonctions.scale(ThemeManager.theme.imageFontPartie(), this.getWidth(), this.getHeight());
                    imageStale = false;
                }
                g.drawImage(imageFond, 0, 0, null);
                g.setFont(new Font("Verdana", 1, 18));
                g.drawString("Chargement...", (this.getWidth() / 2 - 50), (this.getHeight() / 2));
            }
        };
        this.getContentPane().add(panelCentre, BorderLayout.CENTER);
        Dimension min = new Dimension(640, 480);
        // A -1 x -1 size passes through untouched; any other size is raised to at least 640x480,
        // e.g. 800x400 becomes 800x480. The caller's Dimension object is itself changed.
        if(taille.width!=-1&&taille.height!=-1){
            if (taille.width < min.width) {
                taille.width = min.width;
            }
            if (taille.height < min.height) {
                taille.height = min.height;
            }
        }
        int largeur = taille.width;
        int hauteur = taille.height;
        // -1 x -1 signifie une fenêtre maximisée
        boolean max = taille.height == -1 && taille.width == -1;
        if (max) {            
            setExtendedState(JFrame.MAXIMIZED_BOTH);
            largeur = getWidth();
            hauteur = getHeight();
            if (TriomyIHM.modeDebugPartie) setSize(largeur, hauteur);
        } else {
            setSize(largeur, hauteur);
        }
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing goes through the game's fermerPartie rather than disposing here;
                // JFrame's default close operation only hides the window.
                triomy.fermerPartie();
            }
            public void windowActivated (WindowEvent e) {
                lobby.fenetreActive=getInstance();
            }
            public void windowDeactivated (WindowEvent e) {
                lobby.fenetreActive=null;
            }
        });        
        this.setVisible(true);
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // The size check and the fields it changes are handled on the event thread, which
                // also runs paintComponent; only the rebuild of the screen runs on its own thread.
                // Skips events where the size has not actually changed, so the saved
                // option is not rewritten and the game is not resized again for nothing.
                if (JFramePartie.this.taille.width!=getWidth() || JFramePartie.this.taille.height!=getHeight()) {
                    JFramePartie.this.taille = getSize();                                
                    Dimension d;
                    if (JFramePartie.this.getExtendedState() == JFrame.MAXIMIZED_BOTH) {
                        // Maximized is stored as -1,-1, the same pair the constructor reads as a
                        // request to open maximized.
                        d = new Dimension(-1, -1);                                   
                        if (TriomyIHM.modeDebugPartie) d= getSize();
                    } else {
                        d = getSize();                                    
                    }
                    // Stored as width,height, e.g. 1024,768, or -1,-1 when maximized.
                    lobby.options.put(Options.gameResolution, d.width + "," + d.height);
                    imageStale = true;
                    new Thread(new Runnable() {
                        public void run() {
                            triomy.changeResolutionJeu();
                        }
                    }).start();
                }
            }
        });
    }
    
    /**
     * Lets the anonymous listeners above refer to the frame, where this would mean the listener
     * itself.
     */
    JFramePartie getInstance(){
        return this;
    }

    @Override
    public void chargePanel(final int idPartie, final JPanel panel, final int disposition) {
        // Runs on the event thread and removes the previous content first. ALTERNATE_MODE
        // stretches the panel over the whole center through BorderLayout; other modes center it at
        // its preferred size in a GridBagLayout, with ipadx and ipady enlarging it by 10 px each
        // way.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel.setVisible(true);
                panelCentre.removeAll();
                if (disposition==ALTERNATE_MODE) {
                    panelCentre.setLayout(new BorderLayout());
                    panelCentre.add(panel, BorderLayout.CENTER);
                }
                if (disposition!=ALTERNATE_MODE||TriomyIHM.modeDebugPartie) {
                    GridBagConstraints c = new GridBagConstraints();
                    c.ipady = 10;
                    c.ipadx = 10;
                    panelCentre.setLayout(new GridBagLayout());
                    panelCentre.add(panel, c);

                }
                panelCentre.validate();
                panelCentre.repaint();
                getContentPane().add(panelCentre, BorderLayout.CENTER);
                JFramePartie.this.validate();
                JFramePartie.this.repaint();
            }
        });

    }

    @Override
    public void setTitrePartie(final int idPartie, final String titre) {
        this.setTitle(titre);
    }

    @Override
    public void alerteTour(final int idPartie) {
    }

    @Override
    public Dimension getDimensionPanel(final int idPartie) {
        return panelCentre.getSize();
    }

    @Override
    public int ajustementDragAndDrop() {
        // Reports no drag-and-drop offset for this window.
        return 0;
    }

    @Override
    public Object getConteneur() {
        // The frame itself is the container handed back to callers.
        return this;
    }

    @Override
    public void ouvrirPartie(final int idPartie) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                JFramePartie.this.setVisible(true);                
            }
        });
    }

    @Override
    public void fermerPartie(final int idPartie) {
        // Dispose is queued on the event thread while fermeOngletLobby runs right away on the
        // calling thread, so the lobby is notified before the frame is actually disposed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFramePartie.this.dispose();
            }
        });
        lobby.fermeOngletLobby(idPartie);
    }

}
