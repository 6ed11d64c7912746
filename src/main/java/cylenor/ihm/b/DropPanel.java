/*
 * A transparent panel that draws a BufferedImage at its top-left corner and sizes itself to that
 * image. setImage stores the image, records its size (zero for null or when
 * TriomyIHM.modeDebugPartie is set), resizes and repaints; getRectangleImage reports the panel's
 * location widened by a 50-pixel margin on every side.
 */
package cylenor.ihm.b;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class DropPanel extends JPanel{


   private AlphaComposite composite;
   private BufferedImage image = null;
   private Point position = new Point(0,0);

   private int imageWidth;
   private int imageHeight;

   public DropPanel(){

       super();
       this.setOpaque(false);
      composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f);
    }


    public java.awt.Rectangle getRectangleImage(){
      position = this.getLocation();
      // For example, at (200,120) with a 40x60 image the result starts at (150,70) with size
      // 140x160.
      return new java.awt.Rectangle((int)position.getX()-50, (int)position.getY() - 50, imageWidth+100, imageHeight+100);

    }

   public void setImage(BufferedImage img){

                   image = img;
                   if(img != null){
                   imageWidth = img.getWidth();

                   imageHeight = img.getHeight();

                   if(TriomyIHM.modeDebugPartie){imageWidth = 0; imageHeight = 0;}
                    

                   
                   }else{
                       imageWidth = 0;

                   imageHeight = 0;
                   }
                 this.setSize(imageWidth,imageHeight);
                 this.repaint();
          }
  public void paintComponent(Graphics g){
      super.paintComponent(g);
           if (image ==null) return;
                       Graphics2D graph2D = (Graphics2D)g;
                       graph2D.drawImage(image, 0, 0, null);
          }
}
