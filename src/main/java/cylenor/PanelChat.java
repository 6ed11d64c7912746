/*
 * Builds one chat-room tab: a scrolling styled text pane for messages, an input field, and buttons
 * for sending, picking smileys and toggling auto-scroll. The constructor asks the server to join
 * the room. Incoming batches reach majMessagesTchat, which appends them to the document and to the
 * messages list, keeping the two in step so that a line clicked in the pane can be traced back to
 * its message for the "Alerte" report. Outgoing text passes a smiley-count check and then a
 * five-message flood window in envoi_message_tchat before being sent as a command. Tab in the
 * input completes a nickname from connectes, and fermer asks the server to leave the room.
 */
package cylenor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;

import cylenor.ihm.lobby.AlerteTchat;
import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.SalleTchat;

/**
 * Most fields are created inside tasks queued on the Swing event thread. Code that touches the
 * components must therefore run after initComponents has run.
 */
public class PanelChat extends javax.swing.JPanel {

    /** Drapeau de mise au point : 0 donne le fonctionnement normal. */
    public static int flagTest = 0;
    /**
     * Held while the connected-users list reference is replaced in majListeConnectesInfos.
     */
    public final Object lockInfos = new Object();
    /**
     * Held by majMessagesTchat while it appends to messages and the document together.
     */
    public final Object lockMessages = new Object();
    Lobby lobby;
    /**
     * Maps each smiley code to a document style carrying its icon. Codes whose icon is null never
     * enter it. Message rendering and ControleFlood.nombreSmileys both consult this map.
     */
    private final Hashtable<String, javax.swing.text.Style> styles;
    /**
     * Either a plain integer or text with an underscore and an integer after it. The alert handler
     * turns "x_7" into room -7 and "12" into room 12.
     */
    public String salleId;
    ArrayList<InfosConnecte> connectes;
    /**
     * Holds one entry per non-ignored message shown. Document root element k holds messages.get(k
     * - 1), because element 0 is the empty line before the first inserted newline.
     */
    ArrayList<MessageTchat> messages = new ArrayList<MessageTchat>();
    JLabel iconLabel;
    MessageTchat lastMessage;
    /**
     * The chat pane's document. It is null until the constructor's queued task runs.
     */
    StyleTchat document;
    /**
     * Root-element index of the line currently carrying the "Alerte" marker, or -1 when no line is
     * marked.
     */
    int ligneAlerte = -1;
    //gestion du flood
    long messageTimes[];
    /**
     * Also the length of messageTimes, which keeps the send times of the last five accepted
     * messages, newest at index 0. Its slots start at zero, so the first five sends always pass
     * the window check.
     */
    int floodWindow = 5;
    /**
     * If the oldest of the last five sends is younger than this many milliseconds, the new send is
     * refused.
     */
    long floodDelay = 10000;
    /**
     * After a refusal, every send is refused for this many milliseconds.
     */
    long floodCooldown = 15000;
    /**
     * Time of the last refusal. At -1 the cooldown test compares against 14999, which never
     * exceeds the current epoch time.
     */
    long dernierFlood = -1;
    int floodCount = 0;
    final private Hashtable<String, javax.swing.ImageIcon> smileys;
    /**
     * When true, new text moves the caret to the end of the pane and the caret policy keeps the
     * view following inserts.
     */
    boolean autoScroll = true;
    private javax.swing.JButton boutonEnvoi;
    private javax.swing.JButton boutonScroll;
    private javax.swing.JButton boutonSmileys;
    private javax.swing.JTextField champSaisie;
    private javax.swing.JTextPane zoneChat;
    private javax.swing.JPanel panelInput;
    private javax.swing.JPanel panelSouth;
    private javax.swing.JScrollPane scrollChat;
    private javax.swing.JPanel panelEast;

    /**
     * Construit le panneau de tchat et demande la connexion à la salle
     * @param lobby Le lobby
     * @param id Identifiant de la salle correspondant à l'onglet à construire
     */
    public PanelChat(Lobby lobby, String id) {
        // The lobby supplies translations, the server connection, the current login and the ignore
        // list used throughout the panel.
        this.lobby = lobby;
        this.salleId = id;

        connectes = new ArrayList<InfosConnecte>();
        styles = new Hashtable<String, javax.swing.text.Style>();
        smileys = Lobby.getListeSmileys();
        iconLabel = new JLabel(Fonctions.getImageIcon("images/icones/intersection_16.png"));
        iconLabel.setPreferredSize(new Dimension(5, 5));
        messageTimes = new long[floodWindow];
        // The components and the StyleTchat document are built on the event thread. The join
        // command below is sent without waiting for this task to run.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                PanelChat.this.initComponents();
                document = new StyleTchat(new javax.swing.text.StyleContext());
                zoneChat.setDocument(document);
                boutonEnvoi.setText(PanelChat.this.lobby.traduction.getTraduction(Traduction.sendLabel));
                PanelChat.this.initPanel();
            }
        });

        this.lobby.connexion.envoiCommande(ConstantesGlobal.connexionSalleTchat(id), false);


    }

    /**
     * Only logs the loss. The panel's state is left untouched.
     */
    void perteConnexion() {
        System.out.println("perte connexion tchat");
    }

    /**
     * Needs initComponents to have run, otherwise champSaisie is still null.
     */
    public void setFocusTchat() {
        champSaisie.requestFocusInWindow();
    }

    /**
     * Registers the document styles and wires every listener. It runs on the event thread after
     * initComponents and after the StyleTchat document has been installed, because it reads
     * zoneChat's document and the buttons.
     */
    private void initPanel() {
        // Without this, Swing would use Tab to move focus, and the key listener below would never
        // see the Tab press that triggers nickname completion.
        champSaisie.setFocusTraversalKeysEnabled(false);

        String key;
        javax.swing.ImageIcon smiley;
        // Walks keys and values in parallel, so the n-th key gets the n-th icon. A style is added
        // to the document for every key, but only keys with a non-null icon go into the styles
        // map.
        Enumeration<String> cle_enum = smileys.keys();
        Enumeration<javax.swing.ImageIcon> smiley_enum = smileys.elements();
        javax.swing.text.StyledDocument doc = (javax.swing.text.StyledDocument) zoneChat.getDocument();


        javax.swing.text.Style style;
        // A key whose icon is null still gets an empty named style in the document. It is left out
        // of styles, though, so the renderer treats it as plain text.
        while (cle_enum.hasMoreElements() && smiley_enum.hasMoreElements()) {
            key = cle_enum.nextElement();
            style = doc.addStyle(key, null);
            smiley = smiley_enum.nextElement();
            if (smiley != null) {
                javax.swing.text.StyleConstants.setIcon(style, smiley);
                styles.put(key, style);
            }
        }

        // Named styles used when rendering: date and prive at 9 pt, message and login at 11 pt.
        // The login colour is overwritten per message in majMessagesTchat, and alerte also carries
        // the marker icon.
        style = doc.addStyle("date", null);
        javax.swing.text.StyleConstants.setFontSize(style, 9);
        javax.swing.text.StyleConstants.setForeground(style, new Color(0, 0, 0));

        style = doc.addStyle("message", null);
        javax.swing.text.StyleConstants.setFontSize(style, 11);
        javax.swing.text.StyleConstants.setForeground(style, new Color(0, 0, 0));

        style = doc.addStyle("prive", null);
        javax.swing.text.StyleConstants.setFontSize(style, 9);
        javax.swing.text.StyleConstants.setForeground(style, new Color(0, 0, 0));

        style = doc.addStyle("login", null);
        javax.swing.text.StyleConstants.setFontSize(style, 11);
        javax.swing.text.StyleConstants.setForeground(style, new Color(255, 0, 0));

        style = doc.addStyle("alerte", null);
        javax.swing.text.StyleConstants.setFontSize(style, 11);
        javax.swing.text.StyleConstants.setForeground(style, new Color(255, 0, 0));
        javax.swing.text.StyleConstants.setIcon(style, Fonctions.getImageIcon("images/icones/intersection_16.png"));


        // Already on the event thread, so this runs after the current task and finishes the button
        // look once initPanel has returned.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                PanelChat.this.boutonSmileys.setText("");
                PanelChat.this.zoneChat.setEditable(false);
                PanelChat.this.boutonSmileys.setIcon(Lobby.iconesSmileys[0]);
                PanelChat.this.boutonScroll.setText("");
                PanelChat.this.boutonScroll.setIcon(Fonctions.getImageIcon("images/icones/play.gif"));
                PanelChat.this.boutonScroll.setToolTipText(PanelChat.this.lobby.traduction.getTraduction(Traduction.disableAutoScrollLabel));
            }
        });

        // Toggles auto-scroll. With ALWAYS_UPDATE the caret, and so the view, follows text
        // inserted at the end. NEVER_UPDATE leaves the view where the user scrolled, while the
        // icon and tooltip show the state that a click would switch to.
        boutonScroll.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                autoScroll = !autoScroll;
                if (autoScroll) {
                    boutonScroll.setIcon(Fonctions.getImageIcon("images/icones/play.gif"));
                    boutonScroll.setToolTipText(lobby.traduction.getTraduction(Traduction.disableAutoScrollLabel));
                    ((javax.swing.text.DefaultCaret) zoneChat.getCaret()).setUpdatePolicy(javax.swing.text.DefaultCaret.ALWAYS_UPDATE);
                } else {
                    ((javax.swing.text.DefaultCaret) zoneChat.getCaret()).setUpdatePolicy(javax.swing.text.DefaultCaret.NEVER_UPDATE);
                    boutonScroll.setIcon(Fonctions.getImageIcon("images/icones/pause.gif"));
                    boutonScroll.setToolTipText(lobby.traduction.getTraduction(Traduction.enableAutoScrollLabel));
                }
            }
        });

        // Opens a 400x300 window whose bottom-right corner sits at the button's top-left corner on
        // screen. The window is filled with a grid of clickable smiley icons taken from
        // Lobby.liste_codes().
        boutonSmileys.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent evt) {
                JPanel panStyle = new JPanel();
                FenetrePerso f = new FenetrePerso(lobby.traduction.getTraduction(Traduction.smileysLabel), panStyle);
                f.setSize(400, 300);
                panStyle.setLayout(new FlowLayout(FlowLayout.CENTER));
                f.setLocation(boutonSmileys.getLocationOnScreen().x - 400, boutonSmileys.getLocationOnScreen().y - 300);
                f.setVisible(true);

                f.setAlwaysOnTop(true);
                GridBagLayout gl = new GridBagLayout();
                GridBagConstraints gc = new GridBagConstraints();
                gc.weightx = 1000;
                gc.weighty = 650;
                panStyle.setLayout(gl);

                // With cpt_col starting at 1 and wrapping when cpt_col % 8 == 0, the wrap happens
                // before the eighth icon. For example, indexes 0 to 6 fill columns 0 to 6, then
                // index 7 starts row 1 at column 0, so each row holds seven icons.
                int nbcolonnes = 8;
                int cpt_col = 1;
                int nbligne = 0;
                int nbcol = 0;
                String codes[] = Lobby.liste_codes();

                for (int i = 0; i < codes.length; i++) {

                    if (cpt_col % nbcolonnes == 0) {
                        nbligne++;
                        nbcol = 0;
                        cpt_col = 1;

                    }
                    gc.gridx = nbcol;
                    gc.gridy = nbligne;

                    // A final copy is needed so the anonymous listener can capture this
                    // iteration's code.
                    final String tmp_cle = codes[i];
                    JLabel smiley = new JLabel(smileys.get(tmp_cle));

                    smiley.addMouseListener(new MouseListener() {

                        // Appends the code to the end of the input, whatever the caret position,
                        // then closes the picker.
                        public void mouseClicked(MouseEvent evt) {
                            champSaisie.setText(champSaisie.getText() + tmp_cle);
                            f.dispose();
                        }

                        public void mousePressed(MouseEvent arg0) {
                        }

                        public void mouseReleased(MouseEvent arg0) {
                        }

                        public void mouseEntered(MouseEvent arg0) {
                        }

                        public void mouseExited(MouseEvent arg0) {
                        }
                    });

                    panStyle.add(smiley, gc);
                    panStyle.validate();
                    cpt_col++;
                    nbcol++;

                }

            }

            public void mousePressed(MouseEvent arg0) {
            }

            public void mouseReleased(MouseEvent arg0) {
            }

            public void mouseEntered(MouseEvent arg0) {
            }

            public void mouseExited(MouseEvent arg0) {
            }
        });

        // Implements the report marker. The first click on a message line inserts "Alerte" at its
        // start. A click on that marker's six characters opens AlerteTchat for the matching
        // message, and leaving the pane removes the marker.
        zoneChat.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                if (ligneAlerte != -1) {
                    int startOffset = document.getDefaultRootElement().getElement(ligneAlerte).getStartOffset();
                    int caretPos = zoneChat.getCaretPosition();

                    // Caret offsets from the line start to start + 6 count as hitting the marker.
                    // The check runs before the marker is moved, so ligneAlerte still names the
                    // marked line.
                    if (caretPos >= startOffset && caretPos <= (startOffset + "Alerte".length())) {
                        int idSalle = -1;
                        // The room id is taken from salleId. For example, "x_7" gives -7 from the
                        // part after the underscore, while an id without an underscore is parsed
                        // whole.
                        int indSousLigne = salleId.indexOf("_");

                        if (indSousLigne != -1) {
                            idSalle = 0 - (Integer.parseInt(salleId.substring(indSousLigne + 1)));
                        } else {
                            idSalle = Integer.valueOf(salleId);
                        }
                        AlerteTchat at = new AlerteTchat(lobby, messages.get(ligneAlerte - 1), idSalle);
                    }
                }
                int ligne = getCurrentLigne();

                // When the click stays on the marked line, nothing changes, so a click that opens
                // an alert leaves its marker in place.
                if (ligne != ligneAlerte && !messages.isEmpty()) {

                    // The old marker is removed first. "Alerte" is inserted text, so leaving it
                    // would shift offsets and show stray markers.
                    if (ligneAlerte != -1) {
                        try {
                            doc.remove(document.getDefaultRootElement().getElement(ligneAlerte).getStartOffset(), "Alerte".length());
                        } catch (BadLocationException ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (ligne <= 0 || messages.get(ligne - 1).getPseudo().equals("INFO")) {
                        ligneAlerte = -1;
                        return;
                    }

                    // The caret is moved to the line start before insertion, so the marker lands
                    // at the beginning of the clicked line.
                    ligneAlerte = ligne;
                    zoneChat.setCaretPosition(document.getDefaultRootElement().getElement(ligne).getStartOffset());

                    try {
                        doc.insertString(document.getDefaultRootElement().getElement(ligne).getStartOffset(), "Alerte", doc.getStyle("alerte"));
                    } catch (BadLocationException ex) {
                        ex.printStackTrace();
                    }

                }

            }

            // Removes the marker when the pointer leaves the pane, so at most one marker exists
            // and only while the pointer is over the text.
            @Override
            public void mouseExited(MouseEvent evt) {
                if (ligneAlerte != -1) {
                    try {
                        doc.remove(document.getDefaultRootElement().getElement(ligneAlerte).getStartOffset(), "Alerte".length());
                    } catch (BadLocationException ex) {
                        ex.printStackTrace();
                    }
                    ligneAlerte = -1;
                }

            }
        });

        // The send button and Enter share the same flow. Input with more smileys than
        // ControleFlood.floodLimit opens a modal error and stays in the field; otherwise the text
        // is passed to envoi_message_tchat and the field is cleared.
        boutonEnvoi.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                if (ControleFlood.nombreSmileys(champSaisie.getText(), styles) > ControleFlood.floodLimit) {
                    DialogPane.showMessageDialog(null, lobby.traduction.getTraduction(Traduction.errorTitle), lobby.traduction.getTraduction(Traduction.smileyLimitPrefix) + ControleFlood.floodLimit + lobby.traduction.getTraduction(Traduction.smileyLimitSuffix), DialogPane.MODAL);
                    return;
                }
                envoi_message_tchat(champSaisie.getText());
                champSaisie.setText("");
            }
        });


        champSaisie.addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent evt) {
            }

            // Enter is handled on key press. A refused message is kept in the field so the user
            // can edit it.
            public void keyPressed(KeyEvent evt) {
                if (KeyEvent.VK_ENTER == evt.getKeyCode()) {
                    if (ControleFlood.nombreSmileys(champSaisie.getText(), styles) > ControleFlood.floodLimit) {
                        DialogPane.showMessageDialog(null, lobby.traduction.getTraduction(Traduction.errorTitle), lobby.traduction.getTraduction(Traduction.smileyLimitPrefix) + ControleFlood.floodLimit + lobby.traduction.getTraduction(Traduction.smileyLimitSuffix), DialogPane.MODAL);

                    } else {
                        envoi_message_tchat(champSaisie.getText());
                        champSaisie.setText("");
                    }
                }
                // Tab completes the word before the caret. The lobby's connected-users lock is
                // held while connectes is read.
                if (KeyEvent.VK_TAB == evt.getKeyCode()) {
                    synchronized (lobby.verrouConnectes) {
                        // The word is found by scanning left from the selection start until a
                        // space or a colon. For example, "hello jo" with the caret at 8 gives rac
                        // "jo".
                        int position = champSaisie.getSelectionStart();
                        String text = champSaisie.getText();
                        String rac = "";
                        char c;
                        boolean trouve = false;

                        for (int i = position - 1; i >= 0 && !trouve; --i) {
                            c = text.charAt(i);

                            if ((c == 32) || (c == ':')) {
                                trouve = true;
                            } else {
                                rac = c + rac;
                            }
                        }

                        // Replaces the prefix with what Fonctions.recherche returns for it and
                        // keeps the text after the caret. With "hello jo|", the result is "hello "
                        // followed by that return value.
                        text = text.substring(0, position - rac.length()) + (Fonctions.recherche(rac, connectes)) + text.substring(position);
                        champSaisie.setText(text);
                    }
                }

            }

            public void keyReleased(KeyEvent evt) {
            }
        });

        // The input field gets a ControleFlood document. This is installed after the listeners,
        // which read the field's text rather than its document.
        champSaisie.setDocument(new ControleFlood(new javax.swing.text.StyleContext()));

        this.validate();
    }

    /**
     * Méthode d'ajout des messages dans la zone de tchat. La liste est parcourue du dernier message au premier.
     * @param liste_msg Liste des messages du tchat à ajouter
     */
    public void majMessagesTchat(final ArrayList<MessageTchat> liste_msg) {


        // Must be called off the event thread, since invokeAndWait below cannot run from it. Each
        // batch is appended in reverse list order, so the last entry of liste_msg is appended
        // first.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                PanelChat.this.zoneChat.setDoubleBuffered(true);
            }
        });

        try {
            // The document is fetched on the calling thread, then used inside the event-thread
            // task.
            final javax.swing.text.StyledDocument doc = (javax.swing.text.StyledDocument) zoneChat.getDocument();

            // Thread Swing
            javax.swing.SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {
                    try {
                        synchronized (lockMessages) {
                            // Reverse walk: index size - 1 is rendered first, and index 0 ends up
                            // last, at the bottom of the pane.
                            for (int k = liste_msg.size() - 1; k >= 0; k--) {
                                MessageTchat mt = liste_msg.get(k);
                                // Each message's date is overwritten with the local receive time,
                                // and that date is what getDateFormat prints.
                                mt.setDate_message(new java.util.Date(System.currentTimeMillis()));
                                javax.swing.text.Style style;
                                // Ignored users get no text in the document, nor an entry in
                                // messages, so that the two stay in step.
                                if (!lobby.estIgnore(mt.getId_utilisateur())) {
                                    messages.add(mt);

                                    javax.swing.text.Style styleDate = doc.getStyle("date");
                                    javax.swing.text.Style styleLogin = doc.getStyle("login");
                                    javax.swing.text.Style styleMessage = doc.getStyle("message");

                                    // The text is processed reversed, and every piece is inserted
                                    // at the same offset, position. Each later piece, which comes
                                    // earlier in the original text, lands in front of the pieces
                                    // already written, so the original order comes back.
                                    StringBuffer chaine = new StringBuffer(mt.getMessage());
                                    chaine.reverse();
                                    StringBuffer bloc_texte = new StringBuffer("");
                                    try {
                                        // Each message starts with "\n\r", which opens a new root
                                        // element. This gives the one-element-per-message layout
                                        // that the alert handler relies on.
                                        doc.insertString(doc.getLength(), "\n\r", styleMessage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    String pseudo = mt.getPseudo();
                                    // login is a shared style, so its colour is set before each
                                    // pseudo is inserted: blue for the user's own messages, red
                                    // for others.
                                    if (mt.getId_utilisateur() == lobby.idLogin) {
                                        StyleConstants.setForeground(styleLogin, new java.awt.Color(0, 128, 255));
                                    } else {
                                        javax.swing.text.StyleConstants.setForeground(styleLogin, new Color(255, 0, 0));
                                    }
                                    doc.insertString(doc.getLength(), mt.getDateFormat() + " ", styleDate);
                                    doc.insertString(doc.getLength(), pseudo + " : ", styleLogin);
                                    int position = doc.getLength();
                                    // Worked case "hi :)" reversed to "): ih". First ')' builds
                                    // ")", then ':' builds ":)", which is inserted with its icon
                                    // style if it is a key in styles. Next, " " is written on its
                                    // own, and "hi" is written when the last character is reached,
                                    // giving "hi :)".
                                    for (int i = 0; i < chaine.length(); i++) {
                                        //Tests sur les "smileys"
                                        if ((chaine.substring(i, i + 1).equals(":")) || (chaine.substring(i, i + 1).equals(";")) || (chaine.substring(i, i + 1).equals("^"))) {
                                            // A block that starts with ':', ';' or '^' but matches
                                            // no smiley falls through to the space and end checks
                                            // below, so it is written as plain text.
                                            bloc_texte.insert(0, chaine.substring(i, i + 1));
                                            String smiley = bloc_texte.toString();
                                            if (styles.containsKey(smiley)) {
                                                style = doc.getStyle(bloc_texte.toString());
                                                doc.insertString(position, bloc_texte.toString(), style);
                                                bloc_texte = new StringBuffer("");
                                                continue;
                                            }
                                        } else {
                                            bloc_texte.insert(0, chaine.substring(i, i + 1));
                                        }

                                        // Plain text is flushed at each space and at the final
                                        // character. Any leftover block is written in the message
                                        // style.
                                        if (chaine.substring(i, i + 1).equals(" ") || i == chaine.length() - 1) {
                                            doc.insertString(position, bloc_texte.toString(), styleMessage);
                                            bloc_texte = new StringBuffer("");
                                        }
                                    }

                                }
                            }
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }



        // Runs after the batch is in the document. getEndPosition is one past the length, so the
        // -1 puts the caret at the very end.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (autoScroll) {
                    zoneChat.setCaretPosition(zoneChat.getDocument().getEndPosition().getOffset() - 1);
                }

                zoneChat.revalidate();
                zoneChat.repaint();
            }
        });

        
    }

    /**
     * Highlights the caret's line. getIndexLigne gives its bounds in test[0] and test[1], the
     * "surligne" style is applied to that span, and "nonsurligne" to the text before and after it.
     */
    public void surligne() {
        int debutSelect = zoneChat.getSelectionStart();
        int finSelect = zoneChat.getSelectionEnd();

        int debut = Math.min(debutSelect, finSelect);
        int fin = Math.max(debutSelect, finSelect);
        int l = fin - debut;

        int[] test = document.getIndexLigne(zoneChat.getCaretPosition());

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                document.changeStyleSurligne(test[0], test[1], document.getStyle("surligne"));
                document.changeStyleSurligne(0, test[0], document.getStyle("nonsurligne"));
                document.changeStyleSurligne(test[1], zoneChat.getDocument().getLength(), document.getStyle("nonsurligne"));
                zoneChat.revalidate();
            }
        });

    }

    /**
     * Méthode principale d'envoi d'un message de tchat.
     * @param message Message à envoyer
     */
    void envoi_message_tchat(String message) {
        // Null or empty text is dropped silently, and nothing is recorded in the flood window.
        if (message == null || message.length() <= 0) {
            return;
        }

        // Within 15000 ms of the last refusal every send is refused, and the refusal does not
        // restart the cooldown.
        if (dernierFlood + floodCooldown > System.currentTimeMillis()) {
            DialogPane.showMessageDialog(this, "Contrôle flood", "Un peu de calme, veuillez attendre quelques instants avant d'envoyer un nouveau message");
            return;
        }

        // Compares now with the fifth most recent send plus 10000 ms. With sends at 0, 1, 2, 3 and
        // 4 s, a send at 5 s gives 5000 - 10000 < 0, so it is refused and the cooldown lasts until
        // 20 s.
        if (System.currentTimeMillis() - (messageTimes[floodWindow - 1] + floodDelay) < 0) {
            dernierFlood = System.currentTimeMillis();
            floodCount++;
            DialogPane.showMessageDialog(this, "Contrôle flood", "Un peu de calme, veuillez attendre quelques instants avant d'envoyer un nouveau message");
            return;
        }

        // Only accepted sends shift the window, moving each time one slot older and dropping the
        // oldest.
        for (int i = messageTimes.length - 1; i > 0; i--) {
            messageTimes[i] = messageTimes[i - 1];
        }

        messageTimes[0] = System.currentTimeMillis();
        MessageTchat mt = new MessageTchat(message, lobby.pseudo, lobby.idLogin);


        // The message goes to the server as a command for this room. Nothing is added to the pane
        // here, so it appears only when a batch containing it reaches majMessagesTchat.
        lobby.connexion.envoiCommande(ConstantesGlobal.envoiMessageTchat(salleId, mt.createText()), false);

    }

    /**
     * Méthode de mise à jour de la liste des connectés
     * @param list
     */
    public void majListeConnectesInfos(ArrayList<InfosConnecte> list) {
        // The given list is kept by reference, and Tab completion reads it later.
        synchronized (lockInfos) {
            this.connectes = list;
        }
    }

    /**
     * Only tells the server to leave the room. Removing the tab itself is handled elsewhere.
     */
    public void fermer() {
        lobby.connexion.envoiCommande(ConstantesGlobal.deconnexionSalleTchat(this.salleId), false);
        
    }

    /**
     * The caret's line index as StyleTchat numbers it. The alert handler compares it with
     * ligneAlerte and uses it to index messages.
     */
    private int getCurrentLigne() {
        return document.getNumLigne(zoneChat.getCaretPosition());
    }

    /**
     * The +1 makes the column one-based.
     */
    public int getCurrentColonne() {
        return document.getNumColonne(zoneChat.getCaretPosition()) + 1;
    }

    /**
     * Builds the component tree. It must run before initPanel and before any method that touches
     * the components.
     */
    private void initComponents() {

        scrollChat = new javax.swing.JScrollPane();
        // The chat pane's cut, copy and paste methods are overridden to do nothing, so those calls
        // on it change neither the clipboard nor the text.
        zoneChat = new javax.swing.JTextPane()
        {
            @Override
            public void cut() {}
            @Override
            public void copy() {}
            @Override
            public void paste() {}
        };
        panelSouth = new javax.swing.JPanel();
        panelEast = new javax.swing.JPanel();
        boutonSmileys = new javax.swing.JButton();
        boutonEnvoi = new javax.swing.JButton();
        boutonScroll = new javax.swing.JButton();
        panelInput = new javax.swing.JPanel();
        champSaisie = new javax.swing.JTextField();

        setOpaque(false);
        // The message pane fills the centre, with a 5-pixel vertical gap above the south strip
        // that holds the input and buttons.
        setLayout(new java.awt.BorderLayout(0, 5));

        scrollChat.setName("jScrollPane2"); // NOI18N

        zoneChat.setBackground(SalleTchat.couleurFond);
        zoneChat.setName("jtp_chat"); // NOI18N
        scrollChat.setViewportView(zoneChat);

        add(scrollChat, java.awt.BorderLayout.CENTER);

        panelSouth.setName("jPanel1"); // NOI18N
        panelSouth.setOpaque(false);
        panelSouth.setLayout(new java.awt.BorderLayout(5, 0));

        panelEast.setName("jPanel2"); // NOI18N
        panelEast.setOpaque(false);
        // The buttons sit at fixed pixel positions: send at x 0, smileys at x 60, scroll at x 108
        // with a fixed 30x23 size.
        panelEast.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        boutonSmileys.setText("...");
        boutonSmileys.setName("jb_smileys"); // NOI18N
        panelEast.add(boutonSmileys, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 0, -1, -1));

        boutonEnvoi.setText("Envoi");
        boutonEnvoi.setName("jb_chat"); // NOI18N
        panelEast.add(boutonEnvoi, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        boutonScroll.setText("...");
        boutonScroll.setName("jb_scroll"); // NOI18N
        panelEast.add(boutonScroll, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 0, 30, 23));

        panelSouth.add(panelEast, java.awt.BorderLayout.EAST);

        panelInput.setName("jPanel3"); // NOI18N
        panelInput.setLayout(new java.awt.BorderLayout());

        champSaisie.setBackground(SalleTchat.couleurFond);
        champSaisie.setName("jtf_chat"); // NOI18N
        champSaisie.setPreferredSize(new java.awt.Dimension(6, 23));
        panelInput.add(champSaisie, java.awt.BorderLayout.PAGE_START);

        panelSouth.add(panelInput, java.awt.BorderLayout.CENTER);

        add(panelSouth, java.awt.BorderLayout.SOUTH);
    }
}
