/*
 * Shows a player-search panel in its own resizable window, with a text field, a search button and
 * a result list. Pressing Enter or the button runs rechercher, which checks the query length and
 * sends the search command to the lobby connection on a background thread, keeping the button
 * disabled until the acknowledgement returns. The results are then pushed back through majListe,
 * which refills the list and the count label. A right click on a result opens the lobby's player
 * context menu for that entry.
 */
package cylenor.ihm.lobby;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import cylenor.ConstantesGlobal;
import cylenor.InfosConnecte;
import cylenor.InfosRecherche;
import cylenor.Traduction;

public class RechercherJoueur extends JPanel implements Fenetre {

    /**
     * Shared owner that supplies the translations, the theme, the server connection and the player
     * context menu.
     */
    Lobby lobby;
    FenetrePerso window;
    /**
     * Last list given to majListe; it is replaced there, not merged.
     */
    ArrayList<InfosRecherche> results;
    private JButton jb_recherche;
    private JLabel jl_info;
    private JList jl_recherche;
    private JLabel jl_nb_resultat;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTextField jtf_recherche;

    /**
     * Creates new form RechercherJoueur
     */
    public RechercherJoueur(Lobby lobby) {
        this.lobby = lobby;
        // Starts empty so the field is never null before the first result set arrives.
        results = new ArrayList<InfosRecherche>();
        initComponents();
        jb_recherche.setText(this.lobby.traduction.getTraduction(Traduction.searchLabel));
        jl_recherche.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jl_recherche.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // Une action a lieu sur la liste
                if (e.getButton() == 3) { //clic droit
                    // JList returns -1 only when the list is empty; a click below the last row
                    // picks the nearest row, which is then selected and used.
                    int index = jl_recherche.locationToIndex(e.getPoint());
                    if (index != -1) {
                        jl_recherche.setSelectedIndex(index);//selection sous le curseur
                        // The cast holds because majListe fills the list only with InfosRecherche
                        // elements.
                        InfosRecherche selection = (InfosRecherche) jl_recherche.getSelectedValue();
                        //affichage popup menu
                        lobby.contextMenuJoueur(InfosConnecte.getDefaut(selection.getId_client(), selection.getPseudo()))
                                .show(e.getComponent(), e.getX(), e.getY());
                    }
                }

            }
        });
        // Filters every insertion, typed or pasted, so the field holds only ASCII letters and
        // digits.
        jtf_recherche.setDocument(new DefaultStyledDocument() {

            @Override
            public void insertString(int offs, String st, AttributeSet as)
                    throws BadLocationException {
                boolean ok = true;
                int i = 0;
                // The whole inserted string is accepted or dropped: pasting "abc1" inserts it,
                // while "ab c" inserts nothing because the space clears ok and ends the loop. An
                // empty string skips the loop and is accepted.
                while (i < st.length() && ok) {
                    char key = st.charAt(i);
                    if ((key >= 'a' && key <= 'z') || (key >= 'A' && key <= 'Z') || (key >= '0' && key <= '9')) {
                        ok = true;
                    } else {
                        ok = false;
                    }
                    i++;
                }
                if (ok) {
                    super.insertString(offs, st, as);
                }
            }
        });
        jtf_recherche.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent arg0) {
                if (arg0.getKeyCode() == KeyEvent.VK_ENTER) {
                    rechercher();
                }
            }
        });

        // Deferred to the event thread, so these labels get their texts and colour only after the
        // constructor has returned.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                jl_info.setForeground(lobby.getTheme().couleurInfoAide());
                jl_info.setText(lobby.traduction.getTraduction(Traduction.rightClickHint));
                jl_nb_resultat.setText(lobby.traduction.getTraduction(Traduction.resultsLabel));
            }
        });
        // The window is built here but stays hidden until one of the ouvrirFenetre methods is
        // called.
        window = new FenetrePerso("Rechercher joueur", this);
        window.setSize(440, 300);
        window.setResizable(true);
    }

    public void rechercher() {
        final String txt_rech = jtf_recherche.getText();
        // A query of fewer than 3 characters sends no command and shows the hint dialog instead.
        if (txt_rech != null && txt_rech.length() >= 3) {
            Thread t1 = new Thread(new Runnable() {

                public void run() {
                    // The command goes out first; the button is disabled afterwards, through the
                    // event queue, because this code runs off the event thread.
                    lobby.connexion.envoiCommande(ConstantesGlobal.rech_util(txt_rech), true);

                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            jb_recherche.setEnabled(false);
                        }
                    });
                    // Blocks this worker thread, with 10 as the wait limit passed to the
                    // connection; a non-empty reply is used as a translation key for the error
                    // text.
                    String err_search = lobby.connexion.attendreAcquittement(ConstantesGlobal.searchUserCommand, 10);
                    if (err_search != null && !err_search.equals("")) {
                        DialogPane.showMessageDialog(null, lobby.traduction.getTraduction(Traduction.errorTitle), lobby.traduction.getTraduction(err_search), DialogPane.MODAL);
                    }
                    // Re-enables the button on every path once the wait ends, whether an error was
                    // shown or not.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            jb_recherche.setEnabled(true);
                        }
                    });
                }
            });
            t1.start();
        } else {
            DialogPane.showMessageDialog(this, lobby.traduction.getTraduction(Traduction.errorTitle), lobby.traduction.getTraduction(Traduction.searchHintMessage), DialogPane.MODAL);
        }

    }

    /**
     * The count label shows either the "no result" text or the size followed by a suffix, for
     * example 3 results give "3" plus the translated suffix. The selection is cleared before the
     * data is swapped so no old index points into the new list.
     */
    public void majListe(ArrayList<InfosRecherche> al) {
        if (al.size() == 0) {
            jl_nb_resultat.setText(lobby.traduction.getTraduction(Traduction.noResultFound));
        } else {
            jl_nb_resultat.setText(al.size() + lobby.traduction.getTraduction(Traduction.resultCountSuffix));
        }
        results = al;
        jl_recherche.clearSelection();
        jl_recherche.setListData(al.toArray());
        jl_recherche.revalidate();
    }

    /**
     * Initializes the form components and their layout.
     */
    private void initComponents() {

        jtf_recherche = new JTextField();
        jb_recherche = new JButton();
        jl_info = new JLabel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jl_recherche = new JList();
        jl_nb_resultat = new JLabel();

        jtf_recherche.setName("jtf_recherche"); // NOI18N

        jb_recherche.setText("Rechercher"); // NOI18N
        jb_recherche.setName("jb_recherche"); // NOI18N
        jb_recherche.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jb_rechercheActionPerformed(evt);
            }
        });

        jl_info.setName("jl_info"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setOpaque(false);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jl_recherche.setName("jl_recherche"); // NOI18N
        jScrollPane1.setViewportView(jl_recherche);

        jl_nb_resultat.setHorizontalAlignment(SwingConstants.CENTER);
        jl_nb_resultat.setName("jl_nb_resultat"); // NOI18N
        jl_nb_resultat.setPreferredSize(new Dimension(380, 20));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jl_nb_resultat, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addContainerGap())
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jl_nb_resultat, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .add(17, 17, 17)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 440, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jtf_recherche, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)
                .add(18, 18, 18)
                .add(jb_recherche))
                .add(jl_info, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE))
                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 300, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jtf_recherche, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jb_recherche))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jl_info, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()));
    }

    private void jb_rechercheActionPerformed(ActionEvent evt) {
        rechercher();
    }

    @Override
    public void ouvrirFenetre() {
        // Centres the window on the lobby each time it is opened.
        window.setLocationRelativeTo(lobby);
        window.setVisible(true);
        window.requestFocus();
    }

    /**
     * Places the window's top-left corner at the given screen point instead of centring it.
     */
    public void ouvrirFenetre(Point arg0) {
        window.setLocation(arg0);
        window.setVisible(true);
        window.requestFocus();
    }

    /**
     * Only hides the window, so the query and the result list are still there when it is shown
     * again.
     */
    public void cacherFenetre() {
        window.setVisible(false);
    }

    /**
     * Releases the window; opening it again after this shows a new native window for the same
     * panel.
     */
    public void fermerFenetre() {
        window.dispose();
    }
}
