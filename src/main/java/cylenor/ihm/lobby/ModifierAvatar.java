/*
 * Shows a small window where the player picks an image file, sees a 100 by 100 preview of it, and
 * sends it to the server as their new avatar. The Browse button opens a chooser limited to JPEG,
 * GIF and PNG, and chargeImage checks the extension, stores the file in fichier and paints a
 * scaled copy in the preview panel. The Modify button runs valider_avatar, which reads the chosen
 * file again, writes a copy no larger than 100 by 100 to a temporary file, base64-encodes it and
 * sends it with its extension through lobby.connexion. Every failure is shown to the player in a
 * dialog instead of being thrown.
 */
package cylenor.ihm.lobby;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import cylenor.ConstantesGlobal;
import cylenor.FiltreExtension;
import cylenor.Fonctions;

public class ModifierAvatar extends JPanel {
    Lobby lobby;
    FenetrePerso fenetre;
    /**
     * Scaled preview that the preview panel's paintComponent draws; it stays null until a file
     * loads, so the panel starts empty.
     */
    Image image;
    /**
     * The file last accepted by chargeImage; valider_avatar reads this file again and does not use
     * the preview.
     */
    File fichier;

    public ModifierAvatar(Lobby lobby) {
        this.lobby = lobby;
        initComponents();
        // The panel is placed in its own FenetrePerso window and shown before the listeners are
        // attached.
        fenetre =new FenetrePerso("Modifier avatar",this);
        fenetre.setSize(400,310);
        fenetre.setLocationRelativeTo(this.lobby);
        fenetre.setVisible(true);

        boutonAnnuler.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fenetre.dispose();
            }
        });
        // The path field only displays the chosen path; a file can be picked only through the
        // chooser.
        champFichier.setEnabled(false);

        boutonParcourir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser=new JFileChooser();
                // Only the image filters below are offered; the first one is selected.
                chooser.setAcceptAllFileFilterUsed(false);
                chooser.addChoosableFileFilter(new FiltreExtension("jpg","Fichier JPEG"));
                chooser.addChoosableFileFilter(new FiltreExtension("gif","Fichier GIF"));
                chooser.addChoosableFileFilter(new FiltreExtension("png","Fichier PNG"));
                if (chooser.showDialog(fenetre.getRootPane(),"Ouvrir")== JFileChooser.APPROVE_OPTION) {
                    File tmp=chooser.getSelectedFile();
                    if (tmp!=null) {
                        chargeImage(tmp);
                    }
                }
            }
        });

        boutonModifier.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                valider_avatar();
            }
        });
    }

    void chargeImage(File f){
        // Takes the text after the last dot, so "photo.JPG" gives "JPG", which passes the
        // case-insensitive check. A name with no dot has lastIndexOf -1, so the whole name is
        // tested.
        String type= f.getName().substring(f.getName().lastIndexOf(".")+1);
        if(type.equalsIgnoreCase("png")
                ||type.equalsIgnoreCase("jpg")
                ||type.equalsIgnoreCase("jpeg")
                ||type.equalsIgnoreCase("gif")) {
            try {
                // fichier and the path field are set before the read, so they keep the new file
                // even if reading it fails below.
                fichier=f;
                champFichier.setText(fichier.getPath());
                // Scales to exactly 100 by 100 without keeping the aspect ratio. ImageIO.read
                // returns null for content it cannot decode; the NullPointerException that follows
                // is caught and shown as the load error.
                image=ImageIO.read(f).getScaledInstance(100,100,Image.SCALE_SMOOTH);
                panelAvatar.repaint();
            } catch (Exception e) {
                DialogPane.showMessageDialog(lobby,"Erreur","Erreur impossible de charger l'image");
            }
        }else{
            DialogPane.showMessageDialog(lobby,"Mauvais format","Veuillez choisir une image au format png, gif ou jpg");
        }
    }

    /**
     * Gives a BufferedImage for ImageIO.write: a BufferedImage is returned as it is, and any other
     * Image is drawn onto a new opaque RGB image of the same size, so any transparency is lost.
     */
    BufferedImage toBufferedImage(Image img)
    {
        if (img instanceof BufferedImage)
        {
            return (BufferedImage) img;
        }

        // Create an RGB buffered image without transparency
        BufferedImage bimage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);

        // Draw the image on to the buffered image
        Graphics bGr = bimage.createGraphics();
        bGr.drawImage(img, 0, 0, null);
        // The Graphics object holds native resources, so it is released as soon as drawing ends.
        bGr.dispose();

        // Return the buffered image
        return bimage;
    }

    /**
     * Needs a file chosen through chargeImage, or it shows a dialog and sends nothing. The window
     * closes only after the command has been sent; on any exception it stays open and shows an
     * error.
     */
    void valider_avatar(){
        if(fichier!=null){
            try {
                // The extension serves as both the temporary file's suffix and the ImageIO format
                // name, so "avatar.png" is written in PNG format.
                String extensionImg=fichier.getName().substring(fichier.getName().lastIndexOf(".")+1);
                BufferedImage imgTmp=ImageIO.read(fichier);
                // The player id starts the temp-file prefix (which needs 3 characters at least), and
                // the extension is appended with no dot as its suffix.
                File outputfile = File.createTempFile(lobby.idLogin+"_avatar",extensionImg);
                // Only images larger than 100 pixels in either direction are resized, and always
                // to 100 by 100: 300x150 becomes 100x100, while 80x60 is written at its own size.
                if(imgTmp.getWidth()>100||imgTmp.getHeight()>100){
                    ImageIO.write(toBufferedImage(imgTmp.getScaledInstance(100,100,Image.SCALE_SMOOTH)), extensionImg, new FileOutputStream(outputfile));
                }else{
                    ImageIO.write(toBufferedImage(imgTmp), extensionImg, new FileOutputStream(outputfile));
                }
                // The temporary file's path is passed, so the encoding works on the resized copy
                // and not on the original file.
                String s= Fonctions.encodeBase64(outputfile.getAbsolutePath());
                lobby.connexion.envoiCommande(ConstantesGlobal.nouvel_avatar(s,extensionImg),false);
                // The temporary copy is deleted once the command has gone out; the original file
                // is left alone.
                outputfile.delete();
                fenetre.dispose();
            } catch (Exception e) {
                e.printStackTrace();
                DialogPane.showMessageDialog(lobby,"Erreur","Erreur impossible d'envoyer l'image");
            }
        }else{
            DialogPane.showMessageDialog(lobby,"Erreur","Veuillez choisir un fichier d'image sur votre ordinateur");
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        labelFichier = new JLabel();
        champFichier = new JTextField();
        boutonParcourir = new JButton();
        labelPrevisualisation = new JLabel();
        // Paints the current preview image at the top-left corner, over the normal panel painting;
        // a null image draws nothing.
        panelAvatar = new JPanel(){
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(image,0,0,null);
            }
        };
        boutonModifier = new JButton();
        boutonAnnuler = new JButton();
        labelInfos = new JLabel();

        labelFichier.setText("Fichier :");
        labelFichier.setName("jLabel1"); // NOI18N

        champFichier.setName("jtf_fichier"); // NOI18N

        boutonParcourir.setText("Parcourir");
        boutonParcourir.setName("jb_choix_fichier"); // NOI18N

        labelPrevisualisation.setText("Pr\u00e9visualisation :");
        labelPrevisualisation.setName("jLabel2"); // NOI18N

        panelAvatar.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        panelAvatar.setName("panel_avatar"); // NOI18N
        // Non-opaque, so the parent's background shows around a preview smaller than the bordered
        // area.
        panelAvatar.setOpaque(false);

        GroupLayout panelAvatarLayout = new GroupLayout(panelAvatar);
        panelAvatar.setLayout(panelAvatarLayout);
        panelAvatarLayout.setHorizontalGroup(
                panelAvatarLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 100, Short.MAX_VALUE)
        );
        panelAvatarLayout.setVerticalGroup(
                panelAvatarLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 100, Short.MAX_VALUE)
        );

        boutonModifier.setText("Modifier");
        boutonModifier.setName("jb_modifier"); // NOI18N

        boutonAnnuler.setText("Annuler");
        boutonAnnuler.setName("jb_annuler"); // NOI18N

        labelInfos.setName("jl_infos_fichiers"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(layout.createSequentialGroup()
                                                .add(labelFichier)
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                                        .add(layout.createSequentialGroup()
                                                                .add(boutonAnnuler, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .add(62, 62, 62)
                                                                .add(boutonModifier, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
                                                        .add(GroupLayout.LEADING, layout.createSequentialGroup()
                                                                .add(champFichier, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                                .add(boutonParcourir))
                                                        .add(GroupLayout.LEADING, labelInfos, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                                .add(GroupLayout.LEADING, labelPrevisualisation, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .add(GroupLayout.LEADING, panelAvatar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(47, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .add(28, 28, 28)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(labelFichier)
                                        .add(champFichier, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(boutonParcourir))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(labelInfos, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(labelPrevisualisation)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(panelAvatar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, 46, Short.MAX_VALUE)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(boutonModifier)
                                        .add(boutonAnnuler))
                                .add(23, 23, 23))
        );
    }// </editor-fold>                        

    private JButton boutonAnnuler;
    private JButton boutonModifier;
    private JButton boutonParcourir;
    private JLabel labelFichier;
    private JLabel labelInfos;
    private JLabel labelPrevisualisation;
    private JPanel panelAvatar;
    private JTextField champFichier;
}
