/*
 * Shows a Swing panel listing avatars that await a decision, each with its label and image beside
 * a Valider and a Refuser button. The constructor builds the panel and wraps it in a scroll pane
 * inside a FenetrePerso window placed relative to the lobby; the Fenetre methods show, hide or
 * dispose that window. majListeAvatars rebuilds the whole list from a message, and each button
 * sends a valide_avatar command for its own avatar through the lobby's connection.
 */
package cylenor;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ihm.lobby.Fenetre;
import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.Lobby;

public class ValiderAvatars extends JPanel implements Fenetre {
    Lobby lobby;
    FenetrePerso fenetre;

    public ValiderAvatars(Lobby lobby) {
        this.lobby = lobby;
        initComponents();
        JScrollPane scroller = new JScrollPane(this);
        fenetre = new FenetrePerso("Avatars à valider", scroller);
        fenetre.setSize(450, 400);
        fenetre.setLocationRelativeTo(this.lobby);
    }

    /**
     * Replaces every row with one row for each avatars section in the message. Rows start at y 10
     * and step by 150, so the third row's label sits at y 310 and its buttons at y 360, 50 below
     * the top of their 100-high label. An entry whose fields or image URL fail to parse throws
     * inside the try and is left out, and later entries take its place without a gap.
     */
    public void majListeAvatars(String message) {
        boolean loop = PanelListeSurveilles.loopOnce;
        //récupérer les informations
        ArrayList<String> liste = Balises.getBalises(message, ConstantesGlobal.avatarsKey);
        this.removeAll();
        int posY = 10;
        for (int i = 0; i < liste.size(); i++) {
            try {
                String avatar = Balises.getValeurBalise(liste.get(i), ConstantesGlobal.avatarKey);
                String libelle = Balises.getValeurBalise(liste.get(i), ConstantesGlobal.libelleKey);
                // Declared final so both listeners below capture the database id of this entry.
                final int idDB = Integer.parseInt(Balises.getValeurBalise(liste.get(i), ConstantesGlobal.idKey));
                //créer le label
                System.out.println("avatar : " + avatar);
                JLabel label = new JLabel(libelle, new ImageIcon(new URL("http://www.cartes.example/images/avatars/nouveau/" + avatar)), JLabel.LEADING);
                JButton buttonValider = new JButton("Valider");
                JButton buttonRefuser = new JButton("Refuser");
                buttonValider.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // Valider sends 1 and Refuser sends 3 for the same id; false is passed to
                        // envoiCommande unchanged.
                        lobby.connexion.envoiCommande(ConstantesGlobal.valide_avatar(idDB, 1), false);
                    }
                });
                buttonRefuser.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        lobby.connexion.envoiCommande(ConstantesGlobal.valide_avatar(idDB, 3), false);
                    }
                });
                //maj interface
                add(label, new AbsoluteConstraints(20, posY, 150, 100));
                add(buttonValider, new AbsoluteConstraints(190, posY + 50, 100, 24));
                add(buttonRefuser, new AbsoluteConstraints(310, posY + 50, 100, 24));
                posY += 150;
            } catch (Exception exception) {
            }
            if (loop) break;
        }
        // Needed after removeAll and add on a panel that may already be on screen, so the layout
        // is redone and the old rows disappear.
        revalidate();
        repaint();
    }

    public void ouvrirFenetre() {
        fenetre.setVisible(true);
    }

    public void ouvrirFenetre(Point position) {
        fenetre.setLocation(position);
        fenetre.setVisible(true);
    }

    public void cacherFenetre() {
        fenetre.setVisible(false);
    }

    public void fermerFenetre() {
        fenetre.dispose();
    }

    /**
     * AbsoluteLayout places each row at the AbsoluteConstraints given in majListeAvatars.
     */
    private void initComponents() {
        setLayout(new AbsoluteLayout());
    }
}
