package cylenor;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Class permettant la rendre une couleur transparente.
 */
public class Transparency {

    public static BufferedImage makeColorTransparent(final BufferedImage im, final Color color) {
        RGBImageFilter filter = new RGBImageFilter() {

            // the color we are looking for... Alpha bits are set to opaque
            public int transparentRgb = color.getRGB() | 0xff000000;

            @Override
            public final int filterRGB(int x, int y, int rgb) {
                if ((rgb | 0xff000000) == transparentRgb) {
                    // Mark the alpha bits as zero - transparent
                    return 0x00ffffff & rgb;
                } else {
                    // nothing to do
                    return rgb;
                }
            }
        };

        FilteredImageSource filteredImgSrc = new FilteredImageSource(im.getSource(), filter);
        Image img = Toolkit.getDefaultToolkit().createImage(filteredImgSrc);

        BufferedImage result = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        result.getGraphics().drawImage(img, 0, 0, null);
        return result;
    }
}
