/*
 * Shows a chat log in a read-only styled text pane and lets the user flag a line with an alert
 * marker. majMessagesTchat appends each MessageTchat as a new line of time, pseudo and text,
 * turning smiley codes into icons, and records it in messages so that document line n maps to
 * messages entry n-1. A click on a line inserts the six-character "Alerte" marker at its start and
 * stores that line in selectedLine. A later click on that marker opens an AlerteTchat for the
 * message, while leaving the pane or choosing another line removes the marker. Text is inserted
 * into and removed from the document only on the Swing event thread.
 */
package cylenor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ihm.lobby.AlerteTchat;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.SalleTchat;

// Classe permetant d'afficher le log du tchat ! 
public class LogTchat extends JPanel {

    /**
     * Guards the replacement of connectedInfos in majListeConnectesInfos.
     */
    public final Object connectedInfosLock = new Object();
    /**
     * Held while majMessagesTchat appends to messages and to the document, so one batch is written
     * as a whole.
     */
    public final Object messagesLock = new Object();
    Lobby lobby;
    private final Hashtable<String, Style> styles;
    private final Hashtable<String, ImageIcon> smileys;
    /**
     * Either a plain integer or some text followed by '_' and an integer; the click handler turns
     * it into the id passed to AlerteTchat.
     */
    public String targetId;
    ArrayList<InfosConnecte> connectedInfos;
    /**
     * One entry per appended message, in document order. Each message starts with a line break, so
     * the message on document line n is entry n-1. The list is raw and its entries are cast back
     * to MessageTchat where read.
     */
    ArrayList messages = new ArrayList();
    JLabel marker;
    /**
     * Document installed in jtp_chat; the click and highlight code reach line elements and line
     * numbers through it.
     */
    StyleTchat doc;
    /**
     * Document line that currently carries the "Alerte" marker, or -1 when no line does.
     */
    int selectedLine = -1;

    /**
     * initComponents must run first because it creates jtp_chat. The StyleTchat document must be
     * installed before initPanel, which registers its styles on whatever document jtp_chat holds
     * at that moment.
     */
    public LogTchat(Lobby lobby, String targetId) {
        this.lobby = lobby;
        this.targetId = targetId;
        this.connectedInfos = new ArrayList<InfosConnecte>();
        styles = new Hashtable<String, Style>();
        smileys = Lobby.getListeSmileys();
        marker = new JLabel(Fonctions.getImageIcon("images/icones/intersection_16.png"));
        marker.setPreferredSize(new Dimension(5, 5));
        initComponents();
        doc = new StyleTchat(new StyleContext());

        jtp_chat.setDocument(doc);
        initPanel();
    }

    void perteConnexion() {
        System.out.println("perte connexion tchat");
    }

    public JTextPane getJtp_chat() {
        return jtp_chat;

    }

    private void initPanel() {      // méthode utilisée pour initialiser le panel à son ouverture
        int i = PanelChat.flagTest;
        // Relies on Hashtable.keys() and elements() walking the table in the same order, so that
        // each smiley code is paired with its own icon; each style is named by the code itself.
        Enumeration keys = smileys.keys(); // Ajoute un style par smiley
        Enumeration imgs = smileys.elements();
        StyledDocument doc = (StyledDocument) jtp_chat.getDocument();
        while (keys.hasMoreElements() && imgs.hasMoreElements()) {
            String txt = (String) keys.nextElement();
            Style style = doc.addStyle(txt, null);
            ImageIcon ii = (ImageIcon) imgs.nextElement();
            // Codes without an image still get a style but stay out of styles, so majMessagesTchat
            // prints them as plain text.
            if (ii != null) {
                StyleConstants.setIcon(style, ii);
                styles.put(txt, style);
            }
            if (i != 0) {
                break;
            }
        }
        // Named styles looked up later by majMessagesTchat and the click handler; "alerte" carries
        // an icon, so the marker text is drawn as that image.
        Style style = doc.addStyle("date", null);
        StyleConstants.setFontSize(style, 9);
        StyleConstants.setForeground(style, new Color(0, 0, 0));
        style = doc.addStyle("message", null);
        StyleConstants.setFontSize(style, 11);
        StyleConstants.setForeground(style, new Color(0, 0, 0));
        style = doc.addStyle("prive", null);
        StyleConstants.setFontSize(style, 9);
        StyleConstants.setForeground(style, new Color(0, 0, 0));
        style = doc.addStyle("login", null);
        StyleConstants.setFontSize(style, 11);
        StyleConstants.setForeground(style, new Color(255, 0, 0));
        style = doc.addStyle("alerte", null);
        StyleConstants.setFontSize(style, 11);
        StyleConstants.setForeground(style, new Color(255, 0, 0));
        StyleConstants.setIcon(style, Fonctions.getImageIcon("images/icones/intersection_16.png"));

        // Read-only so the user cannot edit the log, but left enabled so that clicks still move
        // the caret and reach the listener below.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jtp_chat.setEditable(false);
                jtp_chat.setEnabled(true);
            }
        });

        jtp_chat.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int i = PanelChat.flagTest;
                // A click while a marker is shown opens the alert window if the caret falls within
                // the six characters of "Alerte" at the start of the marked line. The window
                // receives that line's message.
                if (selectedLine != -1) {
                    if (messages.get(selectedLine - 1) instanceof MessageTchat) {
                        int debutLigne = LogTchat.this.doc.getDefaultRootElement().getElement(selectedLine).getStartOffset();
                        int caretPos = jtp_chat.getCaretPosition();
                        if (caretPos >= debutLigne && caretPos <= debutLigne + 6) {
                            int localId = -1;
                            int remoteId_ = 0;
                            // A targetId with an underscore yields the negated number after it,
                            // e.g. "x_12" gives -12; without one the whole id is parsed, e.g. "34"
                            // gives 34. A non-numeric part throws NumberFormatException.
                            int pos = targetId.indexOf("_");
                            if (pos != -1) {
                                remoteId_ = 0 - Integer.parseInt(targetId.substring(pos + 1));
                                if (i != 0) {
                                    remoteId_ = Integer.valueOf(targetId);
                                }
                            } else {
                                remoteId_ = Integer.valueOf(targetId);
                            }
                            new AlerteTchat(lobby, (MessageTchat) messages.get(selectedLine - 1), remoteId_);
                        }

                    }
                }
                // Moving to another line first removes the old marker. The six removed characters
                // are exactly the "Alerte" string inserted below, so the two lengths must stay
                // equal.
                int ligne = getCurrentLigne();
                if (ligne != selectedLine && !messages.isEmpty()) {
                    if (selectedLine != -1) {
                        try {
                            doc.remove(LogTchat.this.doc.getDefaultRootElement().getElement(selectedLine).getStartOffset(), 6);
                        } catch (BadLocationException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (ligne > 0) {
                        if (messages.get(ligne - 1) instanceof MessageTchat) {
                            if (ligne > 0) {
                                if (!((MessageTchat) messages.get(ligne - 1)).getPseudo().equals("INFO")) {
                                    selectedLine = ligne;
                                    jtp_chat.setCaretPosition(LogTchat.this.doc.getDefaultRootElement().getElement(ligne).getStartOffset());
                                    try {
                                        // The marker is inserted at the line's start offset with
                                        // the alerte style, so it shows as the alert icon ahead of
                                        // the line's text.
                                        doc.insertString(LogTchat.this.doc.getDefaultRootElement().getElement(ligne).getStartOffset(), "Alerte", doc.getStyle("alerte"));
                                    } catch (BadLocationException ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    selectedLine = -1;
                                }
                            } else {
                                selectedLine = -1;
                            }
                        } else {
                            selectedLine = -1;
                        }
                    } else {
                        selectedLine = -1;
                    }
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // Leaving the pane removes the marker and clears the selection, so no marker stays
                // behind in the log.
                if (selectedLine != -1) {
                    try {
                        doc.remove(LogTchat.this.doc.getDefaultRootElement().getElement(selectedLine).getStartOffset(), 6);
                    } catch (BadLocationException ex) {
                        ex.printStackTrace();
                    }
                    selectedLine = -1;
                }
            }
        });

        validate();
    }

    /**
     * Messages are cleared together with the text so that the line-to-message mapping starts over
     * from an empty document.
     */
    public void clearLog() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jtp_chat.setText(null);
                messages.clear();
                selectedLine = -1;
            }
        });
    }

    /**
     * Must be called off the Swing event thread, because invokeAndWait refuses to run from it. The
     * call blocks until the batch has been written.
     */
    public void majMessagesTchat(final ArrayList liste_msg) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jtp_chat.setDoubleBuffered(true);
            }
        });
        try {
            final StyledDocument doc = (StyledDocument) jtp_chat.getDocument();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    int i = PanelChat.flagTest;
                    try {
                        synchronized (messagesLock) {
                            int j = 0;
                            // Only MessageTchat entries are shown; other elements of liste_msg are
                            // skipped.
                            while (j < liste_msg.size()) {
                                if (liste_msg.get(j) instanceof MessageTchat) {
                                    MessageTchat message_textuel = (MessageTchat) liste_msg.get(j);
                                    messages.add(message_textuel);
                                    Style style_heure = doc.getStyle("date");
                                    Style style_name = doc.getStyle("login");
                                    Style style_texte = doc.getStyle("message");
                                    // The text is walked backwards and each finished chunk is
                                    // inserted at totalLength, just after the pseudo. Each chunk
                                    // therefore lands in front of the ones already inserted, and
                                    // the original order comes back.
                                    StringBuffer listString = new StringBuffer(message_textuel.getMessage());
                                    listString.reverse();                   //On inverse la chaine de caractere
                                    StringBuffer motActuel = new StringBuffer("");   //On initialise notre mot avec une chaine vide
                                    try {
                                        // Each message opens a new paragraph, which is what ties
                                        // document line n to messages entry n-1.
                                        doc.insertString(doc.getLength(), "\n\r", style_texte);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    String name = message_textuel.getPseudo();
                                    StyleConstants.setForeground(style_name, new Color(255, 0, 0));
                                    doc.insertString(doc.getLength(), message_textuel.getDateFormat() + " ", style_heure);
                                    doc.insertString(doc.getLength(), name + " : ", style_name);
                                    int totalLength = doc.getLength();
                                    int index = 0;
                                    while (index < listString.length()) {
                                        // Read backwards, a ':', ';' or '^' is the first character
                                        // of a possible smiley. If the text gathered so far is a
                                        // key of styles, it is inserted with that smiley's style
                                        // and drawn as its icon. Example: for "hi :)" the walk
                                        // reads ')' and then ':' to form ":)", which is inserted
                                        // as the icon; the space is then flushed as " ", and "hi"
                                        // is flushed at the last character, giving "hi :)".
                                        if (listString.substring(index, index + 1).equals(":")
                                                || listString.substring(index, index + 1).equals(";")
                                                || listString.substring(index, index + 1).equals("^")) {
                                            motActuel.insert(0, listString.substring(index, index + 1));
                                            StringBuffer mot = new StringBuffer(motActuel.toString());
                                            if (styles.containsKey(mot.toString())) {   // On teste si la chaine correspond a un smiley
                                                Style smiley = doc.getStyle(motActuel.toString());  
                                                doc.insertString(totalLength, motActuel.toString(), smiley);  // On insere le smiley
                                                motActuel = new StringBuffer("");   // On reinitialise
                                            } else if (listString.substring(index, index + 1).equals(" ") || index == listString.length() - 1) {
                                                doc.insertString(totalLength, motActuel.toString(), style_texte);
                                                motActuel = new StringBuffer("");   // On reinitialise
                                            }
                                        } else {
                                            motActuel.insert(0, listString.substring(index, index + 1));
                                            StringBuffer mot = motActuel;
                                            // A space or the message's first character ends a
                                            // chunk. The space is kept at the chunk's front, so
                                            // "ab cd" is inserted as " cd" and then "ab".
                                            if (listString.substring(index, index + 1).equals(" ") || index == listString.length() - 1) {
                                                doc.insertString(totalLength, mot.toString(), style_texte);
                                                motActuel = new StringBuffer("");   // On reinitialise
                                            }
                                        }
                                        index++;
                                        if (i != 0) {
                                            break;
                                        }
                                    }
                                }
                                j++;
                                if (i != 0) {
                                    break;
                                }
                            }
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The end position sits one past the document length, so subtracting one puts the
                // caret after the last character.
                jtp_chat.setCaretPosition(jtp_chat.getDocument().getEndPosition().getOffset() - 1);
                jtp_chat.revalidate();                                        // ajustement au texte ajouté
                jtp_chat.repaint();
            }
        });
    }

    public void surligne() {         // methode permetant de surligner une ligne du tchat !
        int beginHighLight = jtp_chat.getSelectionStart();
        int endHighLight = jtp_chat.getSelectionEnd();
        int startIndex = Math.min(beginHighLight, endHighLight);
        int endIndex = Math.max(beginHighLight, endHighLight);
        // test holds the bounds that doc.getIndexLigne gives for the caret's line. That range gets
        // the "surligne" style, and the text before and after it gets "nonsurligne".
        int test[] = doc.getIndexLigne(jtp_chat.getCaretPosition());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                doc.changeStyleSurligne(test[0], test[1], doc.getStyle("surligne"));
                doc.changeStyleSurligne(0, test[0], doc.getStyle("nonsurligne"));
                doc.changeStyleSurligne(test[1], jtp_chat.getDocument().getLength(), doc.getStyle("nonsurligne"));
                jtp_chat.revalidate();
            }
        });

    }

    /**
     * The list passed in is stored itself, not copied.
     */
    public void majListeConnectesInfos(ArrayList<InfosConnecte> _connectedInfos) {
        synchronized (connectedInfosLock) {
            connectedInfos = _connectedInfos;
        }
    }

    private int getCurrentLigne() {            // renvoie la ligne appelante 
        return doc.getNumLigne(jtp_chat.getCaretPosition());
    }

    /**
     * Adds one to what doc.getNumColonne reports for the caret.
     */
    public int getCurrentColonne() {            // Renvoie la colonne appelante
        return doc.getNumColonne(jtp_chat.getCaretPosition()) + 1;
    }

    /**
     * Puts the text pane in a scroll pane at the centre and, below it, jPanel1 holding an
     * absolute-layout jPanel2 on the east and jPanel3 in the centre. The text pane takes
     * SalleTchat.couleurFond as its background.
     */
    private void initComponents() {

        jScrollPane2 = new JScrollPane();
        jtp_chat = new JTextPane();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();

        setOpaque(false);
        setLayout(new BorderLayout(0, 5));

        jScrollPane2.setName("jScrollPane2");

        jtp_chat.setBackground(SalleTchat.couleurFond);
        jtp_chat.setName("jtp_chat");
        jScrollPane2.setViewportView(jtp_chat);

        add(jScrollPane2, BorderLayout.CENTER);

        jPanel1.setName("jPanel1");
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BorderLayout(5, 0));

        jPanel2.setName("jPanel2");
        jPanel2.setOpaque(false);
        jPanel2.setLayout(new AbsoluteLayout());
        jPanel1.add(jPanel2, BorderLayout.EAST);

        jPanel3.setName("jPanel3");
        jPanel3.setLayout(new BorderLayout());
        jPanel1.add(jPanel3, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.SOUTH);
    }
    private JScrollPane jScrollPane2;
    private JTextPane jtp_chat;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
}
