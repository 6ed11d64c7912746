package cylenor.ihm.a;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Cette classe permet d'afficher une image personnalisée
 * Exemple: Pour afficher l'image retournée à partir d'un drag and drop.
 *
 */
public class DropPanel extends JPanel {

    /** Composite Alpha */
    private AlphaComposite composite;
    /** image à afficher */
    private BufferedImage image = null;
    /** Position où l'image à afficher */
    private Point offset = new Point(0,0);

    /** Largeur de l'image. */
    private int imageWidth;
    /** Hauteur de l'image. */
    private int imageHeight;

    /**
     * Constructeur de la classe.
     * Instancie les composants de la classe.
     */
    public DropPanel() {
        // The panel is transparent, so only the image itself shows over the components beneath it.
        super();
        this.setDoubleBuffered(true);
        this.setOpaque(false);

        // The composite is built at 0.9 opacity, but paintComponent never applies it.
        composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f);
    }

    /**
     * Retourne le rectangle de l'image à afficher..
     * 
     * @return le rectangle de l'image.
     */
    public Rectangle getRectangleImage() {
        // Pads the image bounds by 50 pixels on every side. For a 20x30 image at (100,100), this
        // gives x=50, y=50, width 120, height 130. Use it as the area to repaint while dragging.
        return new Rectangle((int)offset.getX()-50,(int)offset.getY()-50,imageWidth+100,imageHeight+100);
    }

    /**
     * Initialise l'image et redimensionne le panneau.
     *
     * @param image l'image à afficher.
     */
    public void setImage(BufferedImage image) {
        this.image = image;

        if (image != null) {
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
            do {
                // When boucleUnique is set, the size is forced to 0x0 even though an image is
                // present.
                if(RummyIHM.boucleUnique){ imageWidth = 0; imageHeight = 0; break;}
            } while (false);
        } else {
            imageWidth = 0;
            imageHeight = 0;
        }

        // la taille du composant correspond à la taille de l'image
        setSize(imageWidth,imageHeight);
        repaint();
    }

    /**
     * Affiche l'image sans oublier d'appeler la méthode paint de 
     * la classe JComponent.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (image == null) {
            return;
        }

        // on convertit l'objet graphique en objet Graphics2D
        Graphics2D g2 = (Graphics2D)g;

        // on dessine l'image
        g2.drawImage(image,0,0,null);
    }
}
