/*
 * Read-only HTML text pane that renders BBCode text. Smiley codes are first rewritten as image
 * tags pointing at a remote smileys folder, and the BBCode processor then turns the text into
 * HTML. Activated links open through BrowserControl with the lobby, and any failure to open the
 * browser is shown in a dialog.
 */
package cylenor.ihm.lobby;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.kefirsf.bb.BBProcessorFactory;
import org.kefirsf.bb.TextProcessorFactoryException;

import cylenor.BrowserControl;
import cylenor.Fonctions;

public class HtmlRenderer extends JTextPane {

    Lobby lobby;

    /**
     * The lobby is kept for link clicks, which open through its BrowserControl.
     */
    public HtmlRenderer(Lobby lobby, String tTexte) {
        this.lobby = lobby;
        // Set before the text, so that setText parses it as HTML.
        this.setContentType("text/html;");
        setBBcodeText(tTexte);

        // Hyperlink events are only fired while the pane is not editable, so this step is what
        // makes links clickable.
        this.setEditable(false);
        this.setBackground(FenetrePerso.backgroundColor);
        this.setCaretPosition(getDocument().getStartPosition().getOffset());



    }

    void setBBcodeText(String text) {
        // Smileys become [img] tags, then the BBCode is turned into HTML.
        text = decode(genereSmileys(text));
        StringBuilder info = new StringBuilder();
        info.append("<html><body>").append(text).append("</body></html>");
        setText(info.toString());
        // A new listener is added on every call, so a clicked link opens once for each call made
        // to setBBcodeText.
        this.addHyperlinkListener(new HyperlinkListener() {

            public void hyperlinkUpdate(HyperlinkEvent tHyperlinkEvent) {
                if (tHyperlinkEvent.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
                    try {
                        new BrowserControl(lobby).displayURL(tHyperlinkEvent.getURL().toString());
                    } catch (Exception e) {
                        DialogPane.showMessageDialog(null, "Erreur ouverture navigateur", e.getMessage(), DialogPane.MODAL);
                    }

                }
            }
        });
    }

    /*
     * Génère les balises smileys
     */
    String genereSmileys(String text) {
        Hashtable<String, ImageIcon> d_smileys = Lobby.getListeSmileys();
        Enumeration v_enum_codes = d_smileys.keys();
        while (v_enum_codes.hasMoreElements()) {
            String c_smile = (String) v_enum_codes.nextElement();
            ImageIcon m = d_smileys.get(c_smile);
            String t = m.toString().replace("file:", "file:/");
            // Keeps only the file name after the last slash, so .../smileys/smile.png gives
            // smile.png, which is then appended to the remote path.
            String h = t.substring(t.lastIndexOf("/") + 1);

            // Hashtable keys come in no set order, so if one code contains another, the result
            // depends on which is replaced first; String.replace swaps every occurrence.
            text = text.replace(c_smile, "[img]http://www.cardgames.example/images/smileys/" + h + "[/img]");
        }


        return text;
    }

    static String decode(String text) {
        String resultat = text;
        try {
            // Swing's HTML does not know &apos;, which the BBCode processor writes for '.
            resultat = BBProcessorFactory.getInstance().create().process(resultat).replace("&apos;", "'");
        } catch (TextProcessorFactoryException e) {
            // On failure the text is returned unconverted, still in BBCode.
            e.printStackTrace();
        }
        return resultat;
    }

    public static void main(String[] args) {
        try {
            HtmlRenderer aboutPanel;

            // Demo with no lobby, showing a local changelog file in a resizable FenetrePerso.
            aboutPanel = new HtmlRenderer(null, Fonctions.readStringFile("changeLog.html"));
            JPanel c = new JPanel(new BorderLayout());



            c.add(aboutPanel);

            aboutPanel.setEditable(false);
            JScrollPane j = new JScrollPane(c);
            final FenetrePerso fenetre = new FenetrePerso("Notes de version", j);
            fenetre.setSize(600, 400);
            fenetre.setResizable(true);
            fenetre.setLocationRelativeTo(null);
            fenetre.setVisible(true);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
