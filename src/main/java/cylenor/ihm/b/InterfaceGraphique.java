/*
 * Declares what a game window exposes to the game code: its info, grid and tile-rack panels, the
 * action buttons, status, chat and timer widgets, six avatar panels with six player labels, plus
 * avatar loading, open and close.
 */
package cylenor.ihm.b;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextPane;

/**
 * addKeyListener, addWindowListener, setCursor, getRootPane, getLayeredPane and setTitle have the
 * same signatures as the JFrame methods, so a JFrame subclass meets them without writing them.
 */
public interface InterfaceGraphique {
    public void addKeyListener(KeyListener e);
    public void addWindowListener(WindowListener e);    
    public void setCursor(Cursor c);
    public JRootPane getRootPane();
    public JPanel getPanelInfo();
    public JPanel getPanelGrille();
    public JPanel getPanelPlaquette();
    public JButton getBoutonValider();
    public JButton getBoutonEnregistrer();
    public JButton getBoutonAfficheRegles();
    public JButton getBoutonRevoirCoup();
    public JButton getBoutonAide();
    public JButton getBoutonOptions();
    public JLabel getLabelStatutPartie();
    public JTextPane getTextStatutPartie();  
    public JPanel getConteneurTchat();  
    public JPanel getAvatarPanel1();
    public JPanel getAvatarPanel2();
    public JPanel getAvatarPanel3();
    public JPanel getAvatarPanel4();
    public JPanel getAvatarPanel5();
    public JPanel getAvatarPanel6();
    public JLabel getLabelJoueur1();
    public JLabel getLabelJoueur2();
    public JLabel getLabelJoueur3();
    public JLabel getLabelJoueur4();
    public JLabel getLabelJoueur5();
    public JLabel getLabelJoueur6();
    public JLabel getLabelTemps();
    public JLayeredPane getLayeredPane();    
    public void chargerAvatars(Image[] avatars);
    public void ouvrir();
    public void fermer();
    public int getLargeur_rect();
    public int getHauteur_rect();
    public void setTitle(String titre);
}
