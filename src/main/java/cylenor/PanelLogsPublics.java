/*
 * Searches the public chat logs of one room on a day between two hours, shows each result in a new
 * closable tab and can mark blacklisted words in it. recherche runs on a worker thread started per
 * click: it turns the two named rooms into ids, sends the request with the date and hours, waits
 * up to 5 for the acknowledgement and shows a translated error when the reply is non-empty.
 * Results arrive through afficheResultat, which loads the parsed messages into a LogTchat tab and
 * then, on the event thread, marks every word of lobby.motsListeNoire in red or removes earlier
 * marks, depending on the checkbox. Marks are told apart from other highlights by their painter's
 * class, and PanelListeSurveilles.limitToOne cuts each marking loop to its first step.
 */
package cylenor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.Fenetre;
import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.Onglets;

public class PanelLogsPublics extends javax.swing.JPanel implements Fenetre {

    Lobby lobby;
    FenetrePerso fenetre;
    
    Onglets tabs;
    
    /**
     * One painter is shared by every mark; removeHighlights recognises marks by this painter's
     * class, MyHighlightPainter.
     */
    Highlighter.HighlightPainter highlightPainter = new MyHighlightPainter(Color.red);

    public PanelLogsPublics(Lobby lobby) {
        this.lobby = lobby;
        initComponents();
        
        tabs = new Onglets(lobby);
        add(tabs, BorderLayout.CENTER);

        jb_recherche.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        recherche();
                    }
                }).start();
            }
        });
        
        fenetre = new FenetrePerso("Recherche messages publics tchat", this);
        fenetre.setSize(600, 400);
        fenetre.setLocationRelativeTo(lobby);
        fenetre.setResizable(true);
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        jtf_date.setText(sdf.format(new Date()));
    }

    void recherche() {
        // The combo box is editable, so the item may be typed text as well as one of the four
        // presets.
        String room = (String) jcb_salle.getSelectedItem();
        // Only the two fixed room labels are mapped: Salle francophone becomes 1 and International
        // Room becomes 2; any other text, such as rummy_12, is sent unchanged. After the first
        // branch room is 1, so the second test cannot also match.
        if (room.equals("Salle francophone") || room.equals("International Room")) {
            if (room.equals("Salle francophone")) {
                room = "1";
            } 
            if (room.equals("International Room")){
                room = "2";
            }
        }
        // The hours go out as typed, 00:00 and 23:59 by default, which spans the whole day.
        lobby.connexion.envoiCommande(ConstantesGlobal.demande_logs_publics(room, jtf_date.getText(), jtf_hdeb.getText(), jtf_hfin.getText()), true);
        String str = lobby.connexion.attendreAcquittement(ConstantesGlobal.requestPublicLogsCommand, 5);
        
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Disabled only after the wait has ended; with the enable posted after the dialog,
                // both run in that order on the event thread.
                jb_recherche.setEnabled(false);
            }
        });
        
        if (str != null && !str.equals("")) {
            // The reply is used as the translation key for the error message.
            DialogPane.showMessageDialog(null, lobby.traduction.getTraduction(Traduction.errorTitle), lobby.traduction.getTraduction(str), DialogPane.MODAL);
        }        
        
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jb_recherche.setEnabled(true);
            }
        });
    }
    
    public void afficheResultat(String date, String room, String heures, String heuref, String message) {
        final LogTchat log = new LogTchat(lobby, room);
        // loadsFromText turns the raw message text into the list that majMessagesTchat shows.
        ArrayList<MessageTchat> list = MessageTchat.loadsFromText(message);

        int index_onglet = tabs.getNextIndexOnglet();
        Runnable run_close = new Runnable() {

            @Override
            public void run() {
                tabs.fermerOnglet(index_onglet);
            }
        };
        // The title joins room, date and both hours with underscores: room 1, date d and the
        // default hours give 1_d_00:00_23:59.
        tabs.ajoutOnglet(index_onglet, room + "_" + date + "_" + heures + "_" + heuref, log, true, null, run_close, null, 1, null, null, true);
        log.majMessagesTchat(list);
        
        // Queued on the event thread after majMessagesTchat returns; the checkbox is read when
        // this runs, not when the search was sent.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (jcb_surligne_mots.isSelected()) {
                    highlight(log.getJtp_chat(), lobby.motsListeNoire);
                } else {
                    removeHighlights(log.getJtp_chat());
                }
            }
        });
    }
    
     @Override
     public void ouvrirFenetre() {
         fenetre.setVisible(true);
     }
     
     @Override
     public void ouvrirFenetre(Point location) {
         fenetre.setLocation(location);
         fenetre.setVisible(true);
     }
     
     @Override
     public void cacherFenetre() {
         fenetre.setVisible(false);
     }
     
     @Override
     public void fermerFenetre() {
         fenetre.dispose();
     }
     
    /**
     * Clears earlier marks first so repeated calls do not stack them, then marks each word in
     * turn; with limitToOne only the first word is marked.
     */
    public void highlight(JTextComponent textComp, ArrayList<String> pattern) {
        boolean b = PanelListeSurveilles.limitToOne;
        // First remove all old highlights
        removeHighlights(textComp);
        
        for (String s : pattern) {
            // Look for the pattern and highlight it
            highlight(textComp, s);
            if (b) break;
        }
    }
    
    /**
     * Reads the whole document text once and scans it with indexOf, moving past each match, so
     * matches never overlap and are case-sensitive: aa in aaaa is marked at 0 and 2 only.
     */
    private void highlight(JTextComponent textComp, String pattern) {
        boolean b = PanelListeSurveilles.limitToOne;
    	// Highlight all occurrences of pattern in text
        try {
            Highlighter hilite = textComp.getHighlighter();
            Document doc = textComp.getDocument();
            String text = doc.getText(0, doc.getLength());
            int pos = 0;

            // Search for pattern
            while ((pos = text.indexOf(pattern, pos)) >= 0) {
                // Create highlighter using private painter and apply around pattern
                hilite.addHighlight(pos, pos + pattern.length(), highlightPainter);
                pos += pattern.length();
                if (b) break;
            }
        } catch (BadLocationException e) {
            ;
        }
    }
    
    // Removes only our private highlights
    public void removeHighlights(JTextComponent textComp) {
        // Leaves highlights from any other painter, such as the text selection, in place; with
        // limitToOne only the first highlight in the array is checked.
        boolean b = PanelListeSurveilles.limitToOne;
    	Highlighter hilite = textComp.getHighlighter();
        Highlighter.Highlight[] hilites = hilite.getHighlights();

        for (int i = 0; i < hilites.length; i++) {
            if (hilites[i].getPainter() instanceof MyHighlightPainter) {
                hilite.removeHighlight(hilites[i]);
            }
            if (b) break;
        }
    }
    
     // This method is called from within the constructor to initialize the form.
     private void initComponents() {
          jPanel1 = new javax.swing.JPanel();
          jLabel1 = new javax.swing.JLabel();
          jtf_date = new javax.swing.JTextField();
          jLabel2 = new javax.swing.JLabel();
          jb_recherche = new javax.swing.JButton();
          jLabel3 = new javax.swing.JLabel();
          jtf_hfin = new javax.swing.JTextField();
          jLabel4 = new javax.swing.JLabel();
          jtf_hdeb = new javax.swing.JTextField();
          jcb_salle = new javax.swing.JComboBox();
          jPanel2 = new javax.swing.JPanel();
          jcb_surligne_mots = new javax.swing.JCheckBox();

          setLayout(new java.awt.BorderLayout(0, 10));

          jPanel1.setName("jPanel1"); // NOI18N
          jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

          jLabel1.setText("Date : ");
          jLabel1.setName("jLabel1"); // NOI18N
          jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

          jtf_date.setName("jtf_date"); // NOI18N
          jPanel1.add(jtf_date, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 5, 100, -1));

          jLabel2.setText("Salle");
          jLabel2.setName("jLabel2"); // NOI18N
          jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 10, 40, -1));

          jb_recherche.setText("Recherche");
          jb_recherche.setName("jb_recherche"); // NOI18N
          jPanel1.add(jb_recherche, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 5, -1, -1));

          jLabel3.setText("Heure : ");
          jLabel3.setName("jLabel3"); // NOI18N
          jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 45, -1, -1));

          jtf_hfin.setText("23:59");
          jtf_hfin.setName("jtf_hfin"); // NOI18N
          jPanel1.add(jtf_hfin, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 40, 40, -1));

          jLabel4.setText("à");
          jLabel4.setName("jLabel4"); // NOI18N
          jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(95, 45, -1, -1));

          jtf_hdeb.setText("00:00");
          jtf_hdeb.setName("jtf_hdeb"); // NOI18N
          jPanel1.add(jtf_hdeb, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 40, 40, -1));

          jcb_salle.setEditable(true);
          // Only the first two presets are mapped to ids; the two game presets, placeholder
          // included, are sent as shown unless edited in the editable box.
          jcb_salle.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Salle francophone", "International Room", "rummy_<num_partie>", "motmy_<num_partie>" }));
          jcb_salle.setName("jcb_salle"); // NOI18N
          jPanel1.add(jcb_salle, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 5, 160, -1));

          add(jPanel1, java.awt.BorderLayout.PAGE_START);

          jPanel2.setName("jPanel2"); // NOI18N
          jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

          // Checked by default, so results are marked unless the box is unticked before they
          // arrive.
          jcb_surligne_mots.setSelected(true);
          jcb_surligne_mots.setText("Surligner mots dans la liste noire");
          jcb_surligne_mots.setName("jcb_surligne_mots"); // NOI18N
          jPanel2.add(jcb_surligne_mots, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

          add(jPanel2, java.awt.BorderLayout.SOUTH);
     }

     // Variables declaration
     private javax.swing.JLabel jLabel1;
     private javax.swing.JLabel jLabel2;
     private javax.swing.JLabel jLabel3;
     private javax.swing.JLabel jLabel4;
     private javax.swing.JPanel jPanel1;
     private javax.swing.JPanel jPanel2;
     private javax.swing.JButton jb_recherche;
     private javax.swing.JComboBox jcb_salle;
     private javax.swing.JCheckBox jcb_surligne_mots;
     private javax.swing.JTextField jtf_date;
     private javax.swing.JTextField jtf_hdeb;
     private javax.swing.JTextField jtf_hfin;
     // End of variables declaration

     
}
