package cylenor.ihm;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Cette classe est un JPanel ajusté à la taille de l'image qui sera affichée
 */ 
public class DropPanel extends JPanel {

    /**
     * Variable contenant l'image à afficher.
     */ 	
  private BufferedImage image = null;

  /**
   *  Variable contenant la localisation de l'image à afficher.
   */ 
  private Point imageLocation = new Point(0, 0);

  /**
   *  Variable contenant la largeur de l'image à afficher.
   */ 
  private int imageWidth;

  /**
   *  Variable contenant la hauteur de l'image à afficher.
   */ 
  private int imageHeight;

  private AlphaComposite composite;

  /** 
   *  Constructeur vide
   */ 
  public DropPanel() {

    // Not opaque, so whatever lies beneath shows around and through the image.
    setOpaque(false);
    composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9F);
  }


  /**
   *  Retourne un Rectangle ajusté en position et en taille autour de l'image affichée
   */ 
  public Rectangle getRectangleImage() {
    // Adds a 50-pixel margin on every side. A 40x60 image at (10,10) gives (-40,-40,140,160).
    return new Rectangle((int) imageLocation.getX() - 50, (int) imageLocation.getY() - 50, imageWidth + 100,
        imageHeight + 100);
  }

  /**
   *  Place l'image (BufferedImage) dans le DropPanel et le taille à l'image sinon de 0 si l'image est à null
   */ 
  public void setImage(BufferedImage image) {

    this.image = image;

    if (image != null) {
      imageWidth = image.getWidth();
      imageHeight = image.getHeight();

      // In MotmyIHM.modeSimulation the image is kept but the panel is sized to 0.
      if (MotmyIHM.modeSimulation)
        imageWidth = imageHeight = 0;
    } else
      imageWidth = imageHeight = 0;

    setSize(imageWidth, imageHeight);
    repaint();
  }



  /** 
   *  Méthode heritée du JPanel, affiche l'image taillée de la bonne manière
   */ 
  public void paintComponent(Graphics g) {
    super.paintComponent(g);


    if (image == null)
      return;
    Graphics2D G = (Graphics2D)g;

    // Drawn at the panel origin, not at imageLocation.
    G.drawImage(image, 0, 0, null);
  }
}
