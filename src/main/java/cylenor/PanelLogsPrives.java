/*
 * Searches the private chat logs between two players on a given day and shows each result in its
 * own closable tab. A click on Recherche starts a thread running recherche, which sends the two
 * names and the date, waits up to 5 for the acknowledgement and shows a translated error dialog
 * when that reply is a non-empty string. The logs come back separately through afficheResultat,
 * which parses the text into messages and loads them into a new LogTchat tab. The date field
 * starts at today's date.
 */
package cylenor;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.SwingUtilities;

import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.Fenetre;
import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.Onglets;

public class PanelLogsPrives extends javax.swing.JPanel implements Fenetre {

    Lobby lobby;
    FenetrePerso fenetre;
    
    /**
     * Tab container filling the centre, under the search bar placed at PAGE_START; each result
     * adds one tab and that tab's close action removes it.
     */
    Onglets tabs;

    public PanelLogsPrives(Lobby lobby) {
        this.lobby = lobby;
        initComponents();
        
        tabs = new Onglets(lobby);
        add(tabs, BorderLayout.CENTER);

        jb_recherche.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                // One new thread per click, because recherche blocks while waiting for the
                // acknowledgement.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        recherche();
                    }
                }).start();
            }
        });
        
        fenetre = new FenetrePerso("Recherche logs privés", this);
        fenetre.setSize(600, 400);
        fenetre.setLocationRelativeTo(lobby);
        fenetre.setResizable(true);
        
        // The field starts in yyyy-MM-dd form, but it is sent as typed, so any other input is
        // passed on unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        jtf_date.setText(sdf.format(new Date()));
    }

    void recherche() {
        lobby.connexion.envoiCommande(ConstantesGlobal.demande_logs_prives(jtf_j1.getText(), jtf_j2.getText(), jtf_date.getText()), true);
        // The reply is read as an error key: null or empty means success, anything else is
        // translated and shown.
        String str = lobby.connexion.attendreAcquittement(ConstantesGlobal.requestPrivateLogsCommand, 5);
        
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Both button changes are queued on the event thread, which runs them in order, so
                // this disable, posted after the wait, always lands before the enable posted after
                // the dialog.
                jb_recherche.setEnabled(false);
            }
        });
        
        if (str != null && !str.equals("")) {
            DialogPane.showMessageDialog(null, lobby.traduction.getTraduction(Traduction.errorTitle), lobby.traduction.getTraduction(str), DialogPane.MODAL);
        }        
        
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jb_recherche.setEnabled(true);
            }
        });
    }
    
    public void afficheResultat(String joueur1, String joueur2, String date, String message) {
        // The two names joined without a separator label the log, so players A and B give AB.
        final LogTchat log = new LogTchat(lobby, joueur1+joueur2);
        ArrayList<MessageTchat> list = MessageTchat.loadsFromText(message);

        // The index is taken before the tab exists so the close action can capture it and close
        // exactly this tab.
        int index_onglet = tabs.getNextIndexOnglet();
        Runnable run_close = new Runnable() {

            @Override
            public void run() {
                tabs.fermerOnglet(index_onglet);
            }
        };
        // The tab title joins date and both names with underscores: date d with players A and B
        // gives d_A_B.
        tabs.ajoutOnglet(index_onglet, date + "_" + joueur1 + "_" + joueur2, log, true, null, run_close, null, 1, null, null, true);
        // Messages are loaded only once the tab holding the log has been added.
        log.majMessagesTchat(list);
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
     
     // This method is called from within the constructor to initialize the form.
     private void initComponents() {
          jPanel1 = new javax.swing.JPanel();
          jLabel1 = new javax.swing.JLabel();
          jtf_date = new javax.swing.JTextField();
          jLabel2 = new javax.swing.JLabel();
          jtf_j1 = new javax.swing.JTextField();
          jLabel3 = new javax.swing.JLabel();
          jtf_j2 = new javax.swing.JTextField();
          jb_recherche = new javax.swing.JButton();

          setLayout(new java.awt.BorderLayout(0, 10));

          jPanel1.setName("jPanel1"); // NOI18N
          jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

          jLabel1.setText("Date : ");
          jLabel1.setName("jLabel1"); // NOI18N
          jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

          jtf_date.setName("jtf_date"); // NOI18N
          jPanel1.add(jtf_date, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 5, 70, -1));

          jLabel2.setText("Joueur A :");
          jLabel2.setName("jLabel2"); // NOI18N
          jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 10, -1, -1));

          jtf_j1.setName("jtf_j1"); // NOI18N
          jPanel1.add(jtf_j1, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 5, 80, -1));

          jLabel3.setText("Joueur B :");
          jLabel3.setName("jLabel3"); // NOI18N
          jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 10, -1, -1));

          jtf_j2.setName("jtf_j2"); // NOI18N
          jPanel1.add(jtf_j2, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 5, 80, -1));

          jb_recherche.setText("Recherche");
          jb_recherche.setName("jb_recherche"); // NOI18N
          jPanel1.add(jb_recherche, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 5, -1, -1));

          add(jPanel1, java.awt.BorderLayout.PAGE_START);
     }

     // Variables declaration
     private javax.swing.JLabel jLabel1;
     private javax.swing.JLabel jLabel2;
     private javax.swing.JLabel jLabel3;
     private javax.swing.JPanel jPanel1;
     private javax.swing.JButton jb_recherche;
     private javax.swing.JTextField jtf_date;
     private javax.swing.JTextField jtf_j1;
     private javax.swing.JTextField jtf_j2;
     // End of variables declaration

     
}
