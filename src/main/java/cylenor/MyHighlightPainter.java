/*
 * Swing text highlight painter that fills highlighted ranges with the given colour.
 */
package cylenor;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

class MyHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {

    public MyHighlightPainter(Color color) {
        super(color);
    }
}
