/*
 * Builds an undecorated Swing dialog with a custom header (a title, plus alert, help and close
 * icons), a central content component and a row of Ok/Annuler/Oui/Non buttons. It also offers
 * static helpers that show a message, input or confirm box and read back its outcome.
 * initComposants builds the content and buttons and calls init, and init calls initComponents for
 * the header before placing the content. The buttons, the close icon and window closing each set
 * result, and cancel also clears text, before disposing; the helpers read these once setVisible
 * returns, which for a modal dialog is after it closes. Dragging the title label moves the window,
 * and a root-pane mouse listener picks a Resizer from the border zone under the pointer.
 */
package cylenor.ihm.lobby;


import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputAdapter;

/**
 * Fenetre de dialogue
 *
 */
public class DialogPane extends JDialog {

    String title;
    JComponent content;
    /**
     * Pointer position inside the dialog, recorded when the title is pressed and subtracted from
     * the screen pointer while dragging, so the grabbed point stays under the cursor.
     */
    int dragOffsetX = 0;
    int dragOffsetY = 0;
    /**
     * Shared by every dialog, and applied to the content pane, the content, the centre panel and
     * the button panel.
     */
    public static Color background = new Color(255, 255, 235);
    public static Color borderColor = new Color(0, 0, 0);
    /**
     * Kept so that getResizer can read its insets (2 pixels per side) to size the resize zones.
     */
    private LineBorder border;

    /**
     * Chosen so that the sums of adjacent sides give distinct indexes into resizers: north 1,
     * south 2, west 3, north-west 4, south-west 5, east 6, north-east 7, south-east 8.
     */
    private static final int NORTH_OFFSET = 0x1;
    private static final int SOUTH_OFFSET = 0x2;
    private static final int WEST_OFFSET = 0x3;
    private static final int EAST_OFFSET = 0x6;

    /**
     * Index 0 is the no-op Resizer, used for the interior. The entries hold no state, so all
     * dialogs share them.
     */
    private static Resizer[] resizers = new Resizer[] {
        new Resizer(),
        new NorthResizer(),
        new SouthResizer(),
        new WestResizer(),
        new NorthWestResizer(),
        new SouthWestResizer(),
        new EastResizer(),
        new NorthEastResizer(),
        new SouthEastResizer()
    };

    /**
     * A single instance is held, so setResizable can remove it before adding it back without
     * registering it twice.
     */
    private MyMouseInputListener mouseListener = new MyMouseInputListener();

    // Types de boites de dialogues
    public static int TYPE_INPUT = 1;
    /**
     * Only TYPE_INPUT and TYPE_CONFIRM force modality, in initComposants. TYPE_MESSAGE follows the
     * modality argument.
     */
    public static int TYPE_MESSAGE = 2;
    public static int TYPE_CONFIRM = 3;
    
    // Modalités des dialogues.
    public static int MODAL = 1;
    /**
     * A dialog is modal only when this equals MODAL or the type forces it.
     */
    public static int NON_MODAL = 2;

    // Resultats emis par les boites de dialogues
    public static int RESULT_CANCEL = -1;
    /**
     * These codes are also accepted as button options, where each one shows its single button;
     * RESULT_OK, for example, shows Ok alone. Since result starts at 0, it equals RESULT_OK until
     * a button sets it.
     */
    public static int RESULT_OK = 0;
    public static int RESULT_YES = 1;
    public static int RESULT_NO = 2;

    // Types d'options
    public static int OPTIONS_OK_CANCEL = 10;
    /**
     * Option codes start at 10, so they never clash with the RESULT_ codes accepted by the same
     * button checks.
     */
    public static int OPTIONS_YES_NO = 11;
    public static int OPTIONS_YES_NO_CANCEL = 12;

    // Dimensions des boutons
    static int BUTTON_WIDTH = 75;
    /**
     * Used for every button's preferred size; the Ok button repeats the same 75x24 as literals.
     */
    static int BUTTON_HEIGHT = 24;

    int pendingValue;

    // Panneau des boutons
    JPanel buttonPanel;

    // Resultat de la boite de dialogue
    int result;
    
    // Texte saisi par l'utilisateur dans le cas d'une boite de type
    // TYPE_INPUT
    String text;

    // Panneaux et composants
    private JPanel iconPanel;
    /**
     * These widgets are created only by initComponents, through init, so ajoutSignalAlerte and
     * ajoutActionfermeture must be called after construction.
     */
    private JLabel helpLabel;
    private JLabel alertLabel;
    private JLabel closeLabel;
    private JLabel titleLabel;
    private JPanel centerPanel;
    private JPanel headerPanel;

    /**
     * Constructeur d'une fenetre modale de dialogue
     * 
     * @param frame fenetre parente
     */
    public DialogPane(Frame frame) {
        // Makes a modal dialog owned by the frame; the static helpers then call initComposants on
        // it themselves.
        super(frame, true);
    }

    /**
     * Crée une nouvelle instance de DialogPane
     * 
     * @param parent composant parent de la fenetre
     * @param type type de la fenetre
     * @param title titre de la fenetre
     * @param message message à afficher
     * @param content composant interne
     * @param buttons options des boutons
     * @param icon icone
     * @param modality modalité de la fenetre
     * @param initialText texte initial de la saisie
     */
    public DialogPane(Component parent, int type, String title,
            String message, JComponent content, int buttons, ImageIcon icon, int modality, String initialText) {
        // The Swing no-argument dialog constructor runs implicitly, so this dialog has no owner
        // frame.
        initComposants(parent, type, title, message, content, buttons, icon, modality, initialText);
    }
    
    /**
     * Initialise le contenu, les boutons et la modalité de la fenetre
     */
    public void initComposants(Component parent, int type, String title,
            String message, JComponent content, int buttons, ImageIcon icon, int modality, String initialText) {

        // Contenu principal
        JComponent contentPanel = null;

        // Dans le cas ou aucun contenu n'est précisé, on instancie
        // un contenu prédéfini
        if (content == null) {
            // Message and confirm boxes show only the message, with a 20-pixel horizontal gap.
            if (type == TYPE_MESSAGE || type == TYPE_CONFIRM) {
                JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 0));
                JLabel label = new JLabel(message);
                panel.add(label);
                contentPanel = panel;
            } else if (type == TYPE_INPUT) {
                JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
                JLabel label = new JLabel(message);
                // For input boxes, a 10-column field follows the message label.
                final JTextField textField = new JTextField(10);
                if (initialText != null) {
                    textField.setText(initialText);
                    // Seeding text lets Ok without any edit return the initial text. With no
                    // initial text and no edit, text stays null even on Ok.
                    text = initialText;
                }
                panel.add(label);
                panel.add(textField);
                // Enter closes the box as Ok and keeps the typed text.
                textField.addKeyListener(new KeyAdapter() {

                    @Override
                    public void keyPressed(KeyEvent evt) {
                        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                            ok();
                        }
                    }
                });
                // Every insertion, removal or attribute change copies the whole field into text,
                // so text holds the final content after the dialog is disposed.
                textField.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        text = textField.getText();
                    }

                    public void removeUpdate(DocumentEvent e) {
                        text = textField.getText();
                    }

                    public void changedUpdate(DocumentEvent e) {
                        text = textField.getText();
                    }
                });
                contentPanel = panel;
            }
        } else {
            // A caller-supplied component is used as it is, whatever the type, and message is then
            // not shown. With no component, type must be one of the three TYPE_ values, because
            // init dereferences the content.
            contentPanel = content;
        }
        // The header and centre go in first; the button panel is added to the south afterwards.
        init(title, contentPanel);
        // Input and confirm boxes are always modal; a message box is modal only when modality is
        // MODAL. This also overrides the modal flag set by the Frame constructor.
        setModal(type == TYPE_INPUT || type == TYPE_CONFIRM || modality == MODAL);

        // Definition des boutons
        JButton ok = new JButton("Ok");
        ok.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                ok();
            }
        });
        ok.setPreferredSize(new Dimension(75, 24));
        JButton cancel = new JButton("Annuler");
        cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                cancel();
            }
        });
        cancel.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        JButton yes = new JButton("Oui");
        yes.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                yes();
            }
        });
        yes.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        JButton no = new JButton("Non");
        no.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                no();
            }
        });
        no.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setBackground(background);
        // Buttons are added left to right in the order Annuler, Ok, Non, Oui.
        // OPTIONS_YES_NO_CANCEL (12) gives Annuler, Non and Oui; OPTIONS_OK_CANCEL gives Annuler
        // then Ok; OPTIONS_YES_NO gives Non then Oui.
        if (buttons == DialogPane.RESULT_CANCEL
                || buttons == DialogPane.OPTIONS_OK_CANCEL
                || buttons == OPTIONS_YES_NO_CANCEL) {
            buttonPanel.add(cancel);
        }
        if (buttons == DialogPane.RESULT_OK
                || buttons == DialogPane.OPTIONS_OK_CANCEL) {
            buttonPanel.add(ok);
        }
        if (buttons == DialogPane.RESULT_NO
                || buttons == DialogPane.OPTIONS_YES_NO
                || buttons == OPTIONS_YES_NO_CANCEL) {
            buttonPanel.add(no);
        }
        if (buttons == DialogPane.RESULT_YES
                || buttons == DialogPane.OPTIONS_YES_NO
                || buttons == OPTIONS_YES_NO_CANCEL) {
            buttonPanel.add(yes);
        }
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Closing the window through the system counts as Annuler: result becomes RESULT_CANCEL
        // and text becomes null.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evt) {
                DialogPane.this.cancel();
            }
        });

        pack();
        // After packing, the width grows by 40 pixels, and the dialog is then centred on parent.
        setSize(getWidth() + 40, getHeight());
        setLocationRelativeTo(parent);
    }


    /**
     * Affiche une fenetre de message
     * 
     * @param parent composant parent
     * @param message titre de la fenetre
     * @param content composant à afficher
     * @return resultat de la boite de dialogue
     */
    public static int showMessageDialog(final Component parent, String message, JComponent content) {
        // The title argument receives message, and the text message is null. TYPE_MESSAGE with
        // NON_MODAL is not modal, so setVisible returns at once and result still holds its initial
        // 0, which equals RESULT_OK.
        DialogPane okPane = new DialogPane(parent, TYPE_MESSAGE, message,
                null, content, RESULT_OK, null, NON_MODAL, null);
        okPane.setVisible(true);
        return okPane.result;
    }

    /**
     * Affiche une fenetre de message
     * 
     * @param parent composant parent
     * @param title titre de la boite de dialogue
     * @param message message de la boite de dialogue
     * @param modality modalité de la fenetre
     * @return resultat de la boite de dialogue
     */
    public static int showMessageDialog(final Component parent, String title,
            String message, int modality) {
        // Unless Lobby.noParentFrame is set, the helper first builds a dialog owned by parent cast
        // to Frame. Any exception, such as a parent that is not a Frame, is ignored here, and the
        // code falls back to the ownerless constructor.
        if (!Lobby.noParentFrame) {
            try {
                DialogPane messagePane = new DialogPane((Frame) parent);
                messagePane.initComposants(parent, TYPE_MESSAGE, title,
                        message, null, RESULT_OK, null, modality, null);
                messagePane.setVisible(true);                        
                return messagePane.result;
            } catch (Exception ex) {
            }
        }
        DialogPane messagePane = new DialogPane(parent, TYPE_MESSAGE, title, message,
                null, RESULT_OK, null, modality, null);
        messagePane.setVisible(true);
        return messagePane.result;
    }

    /**
     * Affiche une fenetre de message
     * 
     * @param parent composant parent
     * @param title titre de la boite de dialogue
     * @param message message de la boite de dialogue
     * @return resultat de la boite de dialogue
     */
    public static int showMessageDialog(final Component parent, String title,
            String message) {
        // Defaults to NON_MODAL, so the box does not block.
        return showMessageDialog(parent, title, message, NON_MODAL);
    }

    /**
     * Demande la saisie d'une chaine de caractères
     * 
     * @param parent composant parent
     * @param title titre de la fenetre
     * @param message message associé à la saisie
     * @return chaine saisie
     */
    public static String showInputDialog(Component parent, String title,
            String message) {
        // TYPE_INPUT forces modality, so setVisible blocks until Ok, Enter, Annuler or closing.
        // The result is null after a cancel, otherwise the last content of text.
        if (!Lobby.noParentFrame) {
            try {
                DialogPane inputPane = new DialogPane((Frame) parent);
                inputPane.initComposants(parent, TYPE_INPUT, title, message,
                        null, OPTIONS_OK_CANCEL, null, NON_MODAL, null);
                inputPane.setVisible(true);
                return inputPane.text;
            } catch (Exception ex) {
                // If building with parent as owner fails, the stack trace is printed and the
                // ownerless dialog below is used.
                ex.printStackTrace();
            }
        }
        DialogPane inputPane = new DialogPane(parent, TYPE_INPUT, title, message,
                null, OPTIONS_OK_CANCEL, null, NON_MODAL, null);
        inputPane.setVisible(true);
        return inputPane.text;
    }

    /**
     * Demande la saisie d'une chaine de caractères
     * 
     * @param parent composant parent
     * @param title titre de la fenetre
     * @param message message associé à la saisie
     * @param initialText texte par défaut affiché dans la boite
     * @return chaine saisie
     */
    public static String showInputDialog(Component parent, String title,
            String message, String initialText) {
        // Same as the variant above, except the field starts with initialText, which is returned
        // if the user presses Ok without editing.
        if (!Lobby.noParentFrame) {
            try {
                DialogPane inputPane = new DialogPane((Frame) parent);
                inputPane.initComposants(parent, TYPE_INPUT, title, message,
                        null, OPTIONS_OK_CANCEL, null, NON_MODAL, initialText);
                inputPane.setVisible(true);
                return inputPane.text;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        DialogPane inputPane = new DialogPane(parent, TYPE_INPUT, title, message,
                null, OPTIONS_OK_CANCEL, null, NON_MODAL, initialText);
        inputPane.setVisible(true);
        return inputPane.text;
    }

    /**
     * Demande à l'utilisateur de saisir Oui ou Non
     * 
     * @param parent composant parent
     * @param title titre de la fenetre
     * @param message message associé à la saisie
     * @return RESULT_YES, RESULT_NO ou RESULT_CANCEL
     */
    public static int showConfirmDialog(Component parent, String title,
            String message) {
        // Only the Non and Oui buttons are shown. The close icon and window closing still give
        // RESULT_CANCEL, so callers can see three outcomes.
        if (!Lobby.noParentFrame) {
            try {
                DialogPane confirmPane = new DialogPane((Frame) parent);
                confirmPane.initComposants(parent, TYPE_CONFIRM, title,
                        message, null, OPTIONS_YES_NO, null, NON_MODAL, null);
                confirmPane.setVisible(true);
                return confirmPane.result;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        DialogPane confirmPane = new DialogPane(parent, TYPE_CONFIRM, title, message,
                null, OPTIONS_YES_NO, null, NON_MODAL, null);
        confirmPane.setVisible(true);
        return confirmPane.result;
    }

    @Override
    public void setResizable(boolean resizable) {
        // Both registrations are removed first, so repeated calls never stack the listener.
        super.setResizable(resizable);
        getRootPane().removeMouseListener(mouseListener);
        getRootPane().removeMouseMotionListener(mouseListener);
        if (!resizable) {
            // A non-resizable dialog keeps its resize handlers only when
            // FenetrePerso.keepMouseHandlers is nonzero.
            if (FenetrePerso.keepMouseHandlers == 0) {
                return;
            }
        }
        getRootPane().addMouseListener(mouseListener);
        getRootPane().addMouseMotionListener(mouseListener);
    }

    /**
     * Each closing action sets result before dispose, so a caller blocked in setVisible reads the
     * outcome of this close.
     */
    void yes() {
        this.result = RESULT_YES;
        dispose();
    }

    void no() {
        this.result = RESULT_NO;
        dispose();
    }

    void ok() {
        this.result = RESULT_OK;
        dispose();
    }

    void cancel() {
        this.result = RESULT_CANCEL;
        // Clearing text makes an input box return null on cancel, even after typing.
        this.text = null;
        dispose();
    }

    public void init(String title, JComponent content) {
        // Stored in the field because getResizer measures its resize zones from these insets.
        border = new LineBorder(borderColor, 2);
        getRootPane().setBorder(border);
        content.setBackground(background);
        this.title = title;
        this.content = content;
        this.content.setOpaque(false);
        initComponents();
        // Help and alert icons start hidden; ajoutSignalAlerte reveals the alert icon.
        helpLabel.setVisible(false);
        alertLabel.setVisible(false);
        centerPanel.add(this.content);
        titleLabel.setText(title);
        setTitle(title);
        centerPanel.setBackground(background);
        // Replaces the root border with an equal 2-pixel line border; getResizer keeps reading the
        // insets of the border field, which match it.
        getRootPane().setBorder(BorderFactory.createLineBorder(borderColor, 2));
        titleLabel.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // Both coordinates are relative to the dialog, taken at the moment of the press on
                // the title.
                dragOffsetX = getMousePosition().x;
                dragOffsetY = getMousePosition().y;
            }
        });
        titleLabel.addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseDragged(MouseEvent e) {
                Point p = MouseInfo.getPointerInfo().getLocation();
                if (p != null) {
                    // Example: pressed at (30, 10) inside the dialog with the pointer at screen
                    // (500, 300), the dialog moves to (470, 290).
                    Point finalLocation = new Point(p.x - dragOffsetX, p.y - dragOffsetY);
                    setLocation(finalLocation);
                }
            }
        });
        // Puts the hand cursor on the dialog while over an icon. MyMouseInputListener does not
        // change the root-pane cursor while the hand is set.
        MouseAdapter defaultCursorAdapter = new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        };
        closeLabel.addMouseListener(defaultCursorAdapter);
        alertLabel.addMouseListener(defaultCursorAdapter);
        helpLabel.addMouseListener(defaultCursorAdapter);
        alertLabel.setToolTipText("Signaler un abus");
        helpLabel.setToolTipText("Aide");
        closeLabel.setToolTipText("Fermer");
        // Replaces the DO_NOTHING_ON_CLOSE set by initComponents.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pack();
    }

    /**
     * Ajoute à la fenetre une action déclenchée par l'appui du bouton signaler
     * abus
     * 
     * @param run runnable à lancer
     */
    public void ajoutSignalAlerte(final Runnable run) {
        // Each call adds one more listener, so after several calls every runnable runs on a single
        // click.
        alertLabel.setVisible(true);
        alertLabel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                run.run();
            }
        });
    }

    /**
     * Ajoute une action déclenchée par le bouton de fermeture
     * 
     * @param run runnable à lancer
     */
    public void ajoutActionfermeture(final Runnable run) {
        // Pressing the icon already calls cancel through the listener from initComponents, so this
        // runnable runs on the click that follows the press, after the dialog has been disposed.
        closeLabel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                run.run();
            }
        });
    }

    /**
     * Renvoie le resizer correspondant à la position de la souris
     * 
     * @param x abscisse de la souris
     * @param y ordonnée de la souris
     * @return resizer du bord survolé
     */
    protected Resizer getResizer(int x, int y) {
        // Each side whose zone (twice its inset, 4 pixels here) contains the point adds its
        // offset. On a 300x200 root pane, (2, 100) gives 3, West, and (2, 2) gives 1+3 = 4,
        // NorthWest. An index beyond the table falls back to the no-op resizer.
        int width = getRootPane().getWidth();
        int height = getRootPane().getHeight();
        Insets insets = border.getBorderInsets(getRootPane());
        int index = 0;
        if (y <= insets.top * 2) {
            index += NORTH_OFFSET;
        }
        if (y >= height - insets.bottom * 2) {
            index += SOUTH_OFFSET;
        }
        if (x <= insets.left * 2) {
            index += WEST_OFFSET;
        }
        if (x >= width - insets.right * 2) {
            index += EAST_OFFSET;
        }
        if (index >= resizers.length) {
            index = 0;
        }
        return resizers[index];
    }

    /**
     * The base resizer never changes the bounds and shows the default cursor; it is used when the
     * pointer is not near an edge.
     */
    private static class Resizer {

        public Cursor getCursor() {
            return Cursor.getDefaultCursor();
        }

        /**
         * 
         * Function to handle resizing
         *
         * @param c
         * @param deltaX The amount by which the source has moved along the
         * x-axis
         * @param deltaY The amount by which the source has moved along the
         * y-axis
         */
        public void resize(Component c, int deltaX, int deltaY) {
        }
    }

    /**
     * Moves the top edge by deltaY and shrinks the height by the same amount, so the bottom edge
     * stays put.
     */
    private static class NorthResizer extends Resizer {

        @Override
        public Cursor getCursor() {
            return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
        }

        @Override
        public void resize(Component c, int deltaX, int deltaY) {
            c.setBounds(c.getX(), c.getY() + deltaY, c.getWidth(), c.getHeight()
                    - deltaY);
        }
    }

    /**
     * Only the height changes, so the top edge stays fixed.
     */
    private static class SouthResizer extends Resizer {

        @Override
        public Cursor getCursor() {
            return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
        }

        @Override
        public void resize(Component c, int deltaX, int deltaY) {
            c.setBounds(c.getX(), c.getY(), c.getWidth(), c.getHeight() + deltaY);
        }
    }

    /**
     * Moves the left edge by deltaX and shrinks the width by the same amount, so the right edge
     * stays fixed.
     */
    private static class WestResizer extends Resizer {

        @Override
        public Cursor getCursor() {
            return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
        }

        @Override
        public void resize(Component c, int deltaX, int deltaY) {
            c.setBounds(c.getX() + deltaX, c.getY(), c.getWidth() - deltaX,
                    c.getHeight());
        }
    }

    /**
     * Moves the left edge as WestResizer does and grows the height as SouthResizer does.
     */
    private static class SouthWestResizer extends Resizer {

        @Override
        public Cursor getCursor() {
            return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
        }

        @Override
        public void resize(Component c, int deltaX, int deltaY) {
            c.setBounds(c.getX() + deltaX, c.getY(), c.getWidth() - deltaX,
                    c.getHeight() + deltaY);
        }
    }

    /**
     * Moves both the top and left edges, keeping the bottom-right corner fixed.
     */
    private static class NorthWestResizer extends Resizer {

        @Override
        public Cursor getCursor() {
            return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
        }

        @Override
        public void resize(Component c, int deltaX, int deltaY) {
            c.setBounds(c.getX() + deltaX, c.getY() + deltaY, c.getWidth()
                    - deltaX, c.getHeight() - deltaY);
        }
    }

    /**
     * Only the width changes, so the left edge stays fixed.
     */
    private static class EastResizer extends Resizer {

        @Override
        public Cursor getCursor() {
            return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
        }

        @Override
        public void resize(Component c, int deltaX, int deltaY) {
            c.setBounds(c.getX(), c.getY(), c.getWidth() + deltaX, c.getHeight());
        }
    }

    /**
     * Moves the top edge as NorthResizer does and grows the width as EastResizer does.
     */
    private static class NorthEastResizer extends Resizer {

        @Override
        public Cursor getCursor() {
            return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
        }

        @Override
        public void resize(Component c, int deltaX, int deltaY) {
            c.setBounds(c.getX(), c.getY() + deltaY, c.getWidth() + deltaX, c.getHeight()
                    - deltaY);
        }
    }

    /**
     * Grows the width and height, keeping the top-left corner fixed.
     */
    private static class SouthEastResizer extends Resizer {

        @Override
        public Cursor getCursor() {
            return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
        }

        @Override
        public void resize(Component c, int deltaX, int deltaY) {
            c.setBounds(c.getX(), c.getY(), c.getWidth() + deltaX, c.getHeight()
                    + deltaY);
        }
    }

    /**
     * Tracks the pointer in root-pane coordinates, between press and release, to drive the chosen
     * Resizer.
     */
    private class MyMouseInputListener extends MouseInputAdapter {

        private Resizer activeResizer = null;
        private int lastX;
        private int lastY;

        @Override
        public void mouseEntered(MouseEvent me) {
            // While the dialog shows the hand cursor over an icon, the root-pane cursor is left
            // unchanged.
            if (getCursor().getType() != Cursor.HAND_CURSOR) {
                getRootPane().setCursor(getResizer(me.getX(), me.getY()).getCursor());
            }
        }

        @Override
        public void mouseMoved(MouseEvent me) {
            if (getCursor().getType() != Cursor.HAND_CURSOR) {
                getRootPane().setCursor(getResizer(me.getX(), me.getY()).getCursor());
            }
        }

        @Override
        public void mousePressed(MouseEvent me) {
            lastX = me.getX();
            lastY = me.getY();
            // The resizer is fixed at the press. A press in the interior selects the no-op
            // resizer, so a drag there changes nothing.
            activeResizer = getResizer(lastX, lastY);
        }

        @Override
        public void mouseDragged(MouseEvent me) {
            if (activeResizer != null) {
                int dx = me.getX() - lastX;
                int dy = me.getY() - lastY;
                int oldX = getX();
                int oldY = getY();
                activeResizer.resize(DialogPane.this, dx, dy);
                // North and west resizers move the window, which shifts the pointer's window
                // coordinates. Example: pressed at (2, 100) and dragged to (-3, 100), dx is -5 and
                // the window moves 5 pixels left, so lastX becomes -3 - (-5) = 2.
                lastX = me.getX() - (getX() - oldX);
                lastY = me.getY() - (getY() - oldY);
                validate();
                repaint();
            }
        }

        @Override
        public void mouseReleased(MouseEvent me) {
            activeResizer = null;
        }

        @Override
        public void mouseExited(MouseEvent me) {
            // While a drag is in progress, the resize cursor stays even when the pointer leaves
            // the pane.
            if (activeResizer == null) {
                getRootPane().setCursor(Cursor.getDefaultCursor());
            }
        }
    }

    /**
     *  Construit l'en-tete (titre, icones d'aide, d'alerte et de fermeture)
     *  et le panneau central de la fenetre
     * 
     */
    private void initComponents() {
        centerPanel = new JPanel();
        headerPanel = new JPanel();
        titleLabel = new JLabel();
        iconPanel = new JPanel();
        alertLabel = new JLabel();
        helpLabel = new JLabel();
        closeLabel = new JLabel();

        // Undecorating must happen before the dialog is displayable, which holds here because init
        // runs before the first setVisible.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setUndecorated(true);
        getContentPane().setLayout(new java.awt.BorderLayout(0, 10));
        getContentPane().setBackground(background);

        // This colour is later replaced by the shared background in init.
        centerPanel.setBackground(new java.awt.Color(240, 243, 245));
        centerPanel.setName("jp_centre");
        centerPanel.setLayout(new java.awt.BorderLayout(10, 10));
        getContentPane().add(centerPanel, java.awt.BorderLayout.CENTER);

        headerPanel.setBackground(new java.awt.Color(255, 220, 185));
        headerPanel.setName("jp_header");
        headerPanel.setLayout(new java.awt.BorderLayout());

        titleLabel.setBackground(new java.awt.Color(255, 255, 255));
        titleLabel.setFont(new java.awt.Font("Verdana", 1, 14));
        titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Placeholder text, replaced by the real title in init.
        titleLabel.setText("jLabel1");
        titleLabel.setName("jl_titre");
        headerPanel.add(titleLabel, java.awt.BorderLayout.CENTER);

        iconPanel.setName("jPanel1");
        iconPanel.setOpaque(false);

        alertLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cylenor/images/icones/intersection_16.png")));
        alertLabel.setName("jl_alerte");
        iconPanel.add(alertLabel);

        helpLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cylenor/images/icones/help2.png")));
        helpLabel.setName("jl_aide");
        iconPanel.add(helpLabel);

        closeLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cylenor/images/icones/delete.gif")));
        closeLabel.setName("jl_fermer");
        // A press on the close icon goes through fermer to cancel, giving RESULT_CANCEL and a null
        // text.
        closeLabel.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mousePressed(java.awt.event.MouseEvent evt) {
                fermer();
            }
        });
        iconPanel.add(closeLabel);

        headerPanel.add(iconPanel, java.awt.BorderLayout.EAST);

        getContentPane().add(headerPanel, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    private void fermer() {
        cancel();
    }

    /**
     * Runs a confirm box with no parent under the system look and feel and prints the chosen
     * branch.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        System.out.println("avant");
        if (showConfirmDialog(null, "Confirmation", "Souhaitez vous quitter l'application?") == RESULT_YES) {
            System.out.println("oui");
            if (FenetrePerso.keepMouseHandlers != 0) {
                System.out.println("non");
            }
        } else {
            System.out.println("non");
        }
        System.out.println("apres");
    }
}
