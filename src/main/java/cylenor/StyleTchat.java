/*
 * A styled text document for the chat that maps character offsets to line and column numbers
 * through its root element's line elements. When built, it registers underline styles in the
 * shared style context, which changeStyleSurligne then applies over a range.
 */
package cylenor;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class StyleTchat extends DefaultStyledDocument {
  public static int marginLigne = 3;
  public static int compteurStyle = 0;

  public StyleTchat(StyleContext sc) {
    super(sc);
    initStyle(sc);
  }

  public void changeStyleSurligne(int deb, int len, Style s) {
    // Passing false merges the style's attributes into the existing ones instead of replacing
    // them.
    this.setCharacterAttributes(deb, len, s, false);
  }

  private Element getRootElement() {
    return this.getDefaultRootElement();
  }

  public int getNumLigne(int pos) {
    boolean last = false;
    int i;
    Element ld = this.getRootElement();

    i = ld.getElementIndex(pos);

    // the index of the line containing the caret position
    if (pos != ld.getElement(i).getEndOffset()) {
      return i;
    } else {
      if (i == 0) {
        last = true;
      } else {
        last = false;
        i++;
      }
      return last ? 0 : i;
    }
  }

  public int getNumColonne(int pos) {
    Element leaf;
    int e;

    leaf = this.getRootElement();
    e = leaf.getElementIndex(pos);
    int segmentBegin = leaf.getElement(e).getStartOffset();
    // Column is the distance from the line's start, e.g. offset 12 on a line starting at 10 gives
    // 2.
    return pos - segmentBegin;
  }

  public int[] getIndexLigne(int pos) {
    Element leaf;
    Element element;
    int e;

    int[] res = new int[2];

    leaf = this.getRootElement();
    e = leaf.getElementIndex(pos);
    element = leaf.getElement(e);

    res[0] = element.getStartOffset();
    res[1] = element.getEndOffset();

    return res;
  }

  private static void initStyle(StyleContext sc) {
    Style s =
            sc.addStyle("styleNormal", sc.getStyle(StyleContext.DEFAULT_STYLE));

    Style surligne = sc.addStyle("surligne", s);
    StyleConstants.setUnderline(surligne, true);
    Style nonSurligne = sc.addStyle("nonsurligne", s);
    StyleConstants.setUnderline(nonSurligne, false);
  }
}
