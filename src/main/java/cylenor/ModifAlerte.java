/*
 * Shows one moderation alert in its own FenetrePerso window and lets a moderator change its status
 * and moderator comment. The constructor builds the widgets through initComponents, fills them
 * from the InfosAlerte, opens the window and then wires the buttons. Clicking Modifier runs
 * modifier() on a new thread, which writes the edits back into the same InfosAlerte, sends its
 * serialized text through the lobby's connection and waits for the acknowledgement. An empty reply
 * closes the window, and any other reply is translated and shown as an error while the window
 * stays open.
 */
package cylenor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;

import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.Lobby;

public class ModifAlerte extends JPanel {

    /**
     * Lobby that supplies the connection, the translations, the player popup menu and the room and
     * game opening calls used by this panel.
     */
    Lobby lobby;
    /**
     * Alert being edited; modifier() writes the new status and moderator comment into this same
     * object before serializing it.
     */
    InfosAlerte alerte;
    /**
     * Window wrapping this panel; created in the constructor and disposed by Annuler or by a
     * successful modification.
     */
    FenetrePerso fenetre;

    private JLabel labelTargetPlayer;
    private JLabel labelModeratorComment;
    private JLabel labelReportedBy;
    private JLabel labelStatus;
    private JLabel labelRoom;
    private JLabel labelReportedContent;
    private JLabel labelPlayerComment;
    private JLabel labelHandledBy;
    private JScrollPane scrollContent;
    private JScrollPane scrollPlayerComment;
    private JScrollPane scrollModeratorComment;
    private JButton buttonCancel;
    private JButton buttonGoRoom;
    private JButton buttonModify;
    private JButton buttonTargetProfile;
    private JButton buttonReporterProfile;
    private JComboBox comboStatus;
    private JLabel labelTargetPlayerName;
    private JLabel labelRoomName;
    private JLabel labelReporterName;
    private JLabel labelHandlerName;
    private JTextPane textPlayerComment;
    private JTextPane textModeratorComment;
    private JTextPane textContent;

    /**
     * Builds the panel for one alert and opens it in a 420 by 640 window placed relative to the
     * lobby; nothing is sent to the server until Modifier is pressed.
     */
    public ModifAlerte(Lobby lobby, InfosAlerte alerte) {
        this.lobby = lobby;
        this.alerte = alerte;
        // Must come before any setText or setSelectedIndex call below, since the label, text pane
        // and combo fields are created there and are null until then.
        initComponents();

        labelTargetPlayerName.setText(this.alerte.getPseudo_joueur());
        labelReporterName.setText(this.alerte.getPseudo_signal_alerte());
        labelHandlerName.setText(this.alerte.getPseudo_pec_alerte());
        // A room name is shown only for TYPE_MESSAGE alerts. Every other kind shows "--" instead.
        if (this.alerte.getType_alerte() == InfosAlerte.TYPE_MESSAGE) {
            labelRoomName.setText(this.alerte.getNom_salle());
        } else {
            labelRoomName.setText("--");
        }
        textPlayerComment.setText(this.alerte.getCommentaire_alerte());
        textContent.setText(this.alerte.getContenu_alerte());
        // The moderator comment is the only text pane read back, in modifier(); the reported
        // content and player comment are shown but never saved.
        textModeratorComment.setText(this.alerte.getCommentaire_traitement());
        // Combo index 0 is "En cours" and index 1 is "Traitée". STATUT_EN_COURS maps to index 0 and
        // every other state falls back to index 1. This mapping must match the reverse mapping in
        // modifier().
        if (this.alerte.getStatut_alerte() == InfosAlerte.STATUT_EN_COURS) {
            comboStatus.setSelectedIndex(0);
        } else {
            comboStatus.setSelectedIndex(1);
        }
        // The window takes this panel as its content; the reference is kept so the button handlers
        // can dispose it.
        fenetre = new FenetrePerso("Infos alerte", this);
        fenetre.setSize(420, 640);
        fenetre.setLocationRelativeTo(this.lobby);
        fenetre.setVisible(true);

        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                fenetre.dispose();
            }
        });
        buttonModify.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // The server round trip runs off the event dispatch thread, so the wait for the
                // acknowledgement does not freeze the interface.
                new Thread(new Runnable() {
                    public void run() {
                        modifier();
                    }
                }).start();
            }
        });
        // A mouse listener is used instead of an action listener because the popup needs the click
        // coordinates; the lobby's player menu for the target's id and pseudonym is shown at the
        // click point on the button.
        buttonTargetProfile.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                ModifAlerte.this.lobby.contextMenuJoueur(InfosConnecte.getDefaut(ModifAlerte.this.alerte.getId_joueur(), ModifAlerte.this.alerte.getPseudo_joueur())).show(e.getComponent(), e.getX(), e.getY());
            }
        });
        // Same as the target button, but for the player who raised the alert, identified by
        // id_signal_alerte.
        buttonReporterProfile.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                ModifAlerte.this.lobby.contextMenuJoueur(InfosConnecte.getDefaut(ModifAlerte.this.alerte.getId_signal_alerte(), ModifAlerte.this.alerte.getPseudo_signal_alerte())).show(e.getComponent(), e.getX(), e.getY());
            }
        });
        buttonGoRoom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // A negative room id goes to ouvrirPartie with the sign removed, e.g. -42 calls
                // ouvrirPartie("", 42); zero or positive ids go unchanged to appelOuvertureSalle.
                if (ModifAlerte.this.alerte.getId_salle() < 0) {
                    ModifAlerte.this.lobby.ouvrirPartie("", -ModifAlerte.this.alerte.getId_salle());
                    return;
                }
                ModifAlerte.this.lobby.appelOuvertureSalle(ModifAlerte.this.alerte.getId_salle());
            }
        });
    }

    /**
     * Copies the edits into alerte, sends them and waits for the server's answer; it blocks, so it
     * is started on a worker thread by the Modifier button.
     */
    void modifier() {
        // Cursor changes are posted to the event dispatch thread because this method runs on a
        // worker thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
            }
        });
        alerte.setCommentaire_traitement(textModeratorComment.getText());
        if (comboStatus.getSelectedIndex() == 0) {
            alerte.setStatut_alerte(InfosAlerte.STATUT_EN_COURS);
        } else {
            alerte.setStatut_alerte(InfosAlerte.STATUT_REGLEE);
        }

        // createText serializes the alert as just updated above, so the two setter calls must stay
        // before this send.
        lobby.connexion.envoiCommande(ConstantesGlobal.modifie_alerte(alerte.createText()), true);
        // Waits for the acknowledgement of modifyAlertCommand with a limit of 5; a null or empty
        // result counts as success, and any other result is used as a translation key for the
        // error text.
        String tmp = lobby.connexion.attendreAcquittement(ConstantesGlobal.modifyAlertCommand, 5);
        if (tmp != null && !tmp.equals("")) {
            // On error the window stays open so the moderator can try again, while alerte already
            // holds the edited status and comment.
            DialogPane.showMessageDialog(this, "Erreur", lobby.traduction.getTraduction(tmp), DialogPane.MODAL);
        } else {
            fenetre.dispose();
        }
        // The default cursor is restored after both the success and the error outcome.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    /**
     * Creates and lays out the widgets with static texts only; the alert's data is written into
     * them by the constructor afterwards.
     */
    private void initComponents() {
        labelTargetPlayer = new JLabel();
        labelReportedBy = new JLabel();
        labelTargetPlayerName = new JLabel();
        labelReporterName = new JLabel();
        buttonTargetProfile = new JButton();
        buttonGoRoom = new JButton();
        labelRoom = new JLabel();
        labelRoomName = new JLabel();
        buttonReporterProfile = new JButton();
        labelReportedContent = new JLabel();
        scrollContent = new JScrollPane();
        textContent = new JTextPane();
        labelPlayerComment = new JLabel();
        scrollPlayerComment = new JScrollPane();
        textPlayerComment = new JTextPane();
        labelHandledBy = new JLabel();
        labelHandlerName = new JLabel();
        labelModeratorComment = new JLabel();
        scrollModeratorComment = new JScrollPane();
        textModeratorComment = new JTextPane();
        buttonModify = new JButton();
        buttonCancel = new JButton();
        labelStatus = new JLabel();
        comboStatus = new JComboBox();

        labelTargetPlayer.setText("Joueur cible :  ");
        labelTargetPlayer.setName("jLabel1");

        labelReportedBy.setText("Signalé par : ");
        labelReportedBy.setName("jLabel2");

        labelTargetPlayerName.setText("jLabel3");
        labelTargetPlayerName.setName("jl_joueur_cible");

        labelReporterName.setText("jLabel4");
        labelReporterName.setName("jl_signale_par");

        buttonTargetProfile.setText("Voir");
        buttonTargetProfile.setName("jb_profil_cible");

        buttonGoRoom.setText("Voir");
        buttonGoRoom.setName("jb_go_salle");

        labelRoom.setText("Salle : ");
        labelRoom.setName("jLabel5");

        labelRoomName.setText("jLabel6");
        labelRoomName.setName("jl_salle");

        buttonReporterProfile.setText("Voir");
        buttonReporterProfile.setName("jb_profil_signale_par");

        labelReportedContent.setText("Contenu signalé : ");
        labelReportedContent.setName("jLabel7");

        scrollContent.setName("jScrollPane1");

        textContent.setName("jtp_contenu");
        scrollContent.setViewportView(textContent);

        labelPlayerComment.setText("Commentaire joueur  : ");
        labelPlayerComment.setName("jLabel8");

        scrollPlayerComment.setName("jScrollPane2");

        textPlayerComment.setName("jtp_commentaire_joueur");
        scrollPlayerComment.setViewportView(textPlayerComment);

        labelHandledBy.setText("Alerte traitée par : ");
        labelHandledBy.setName("jLabel9");

        labelHandlerName.setText("jLabel10");
        labelHandlerName.setName("jl_traite_par");

        labelModeratorComment.setText("Commentaire modérateur : ");
        labelModeratorComment.setName("jLabel11");

        scrollModeratorComment.setName("jScrollPane3");

        textModeratorComment.setName("jtp_commentaire_moderateur");
        scrollModeratorComment.setViewportView(textModeratorComment);

        buttonModify.setText("Modifier");
        buttonModify.setName("jb_modifier");

        buttonCancel.setText("Annuler");
        buttonCancel.setName("jb_annuler");
        // Only the height of this size takes effect: the horizontal group below fixes the width at
        // 104, while the vertical group uses the preferred height of 23.
        buttonCancel.setPreferredSize(new Dimension(71, 23));

        labelStatus.setText("Statut alerte : ");
        labelStatus.setName("jLabel3");

        // The order of these two entries fixes the indexes that the constructor and modifier()
        // translate to and from alert statuses, so reordering them would swap the status that gets
        // saved.
        comboStatus.setModel(new DefaultComboBoxModel(new String[]{"En cours", "Traitée"}));
        comboStatus.setName("jcb_statut");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Each row is a sequential group starting 10 pixels from the left edge; the three scroll
        // panes are fixed at 390 pixels wide, which with the margin fills 400 of the 420-pixel
        // window width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labelTargetPlayer)
                .add(10, 10, 10)
                .add(labelTargetPlayerName, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(buttonTargetProfile, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labelReportedBy)
                .add(17, 17, 17)
                .add(labelReporterName, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(buttonReporterProfile, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labelRoom)
                .add(48, 48, 48)
                .add(labelRoomName, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(buttonGoRoom, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labelReportedContent))
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(scrollContent, GroupLayout.PREFERRED_SIZE, 390, GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labelPlayerComment))
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(scrollPlayerComment, GroupLayout.PREFERRED_SIZE, 390, GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labelHandledBy)
                .add(27, 27, 27)
                .add(labelHandlerName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labelStatus, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .add(30, 30, 30)
                .add(comboStatus, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labelModeratorComment))
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(scrollModeratorComment, GroupLayout.PREFERRED_SIZE, 390, GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(180, 180, 180)
                .add(buttonCancel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .add(16, 16, 16)
                .add(buttonModify, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)));
        // In the first three rows each label is pushed down 10 pixels while its Voir button starts
        // at the row top, so the text sits below the button's top edge; the scroll panes are fixed
        // at 90, 80 and 90 pixels high.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labelTargetPlayer))
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labelTargetPlayerName))
                .add(buttonTargetProfile))
                .add(6, 6, 6)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labelReportedBy))
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labelReporterName))
                .add(buttonReporterProfile))
                .add(6, 6, 6)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labelRoom))
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(labelRoomName))
                .add(buttonGoRoom))
                .add(16, 16, 16)
                .add(labelReportedContent)
                .add(6, 6, 6)
                .add(scrollContent, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(labelPlayerComment)
                .add(6, 6, 6)
                .add(scrollPlayerComment, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(labelHandledBy)
                .add(labelHandlerName))
                .add(16, 16, 16)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(labelStatus)
                .add(comboStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10)
                .add(labelModeratorComment)
                .add(16, 16, 16)
                .add(scrollModeratorComment, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(buttonCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(buttonModify))));
    }
}
