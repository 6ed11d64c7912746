/*
 * Builds a panel for reporting one chat message to moderation, and opens its own window for it
 * from the constructor. The constructor stores the lobby, the message and the room id, builds the
 * components, wires the two buttons and only then creates and shows the window. Cancel just closes
 * the window. Report packs the message author, the current user as reporter, the message text, the
 * typed comment and the room id into an InfosAlerte. It sends that alert's text through the lobby
 * connection and closes the window.
 */
package cylenor.ihm.lobby;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import cylenor.ConstantesGlobal;
import cylenor.InfosAlerte;
import cylenor.MessageTchat;

////////////////////////////////////////////////////////////////////////////////
// Alerte sur un message de tchat
////////////////////////////////////////////////////////////////////////////////
/**
 * Signalement d'un message de tchat à la modération. Le constructeur ouvre lui-même sa fenêtre.
 * Un idSalle négatif désigne le tchat d'une partie (la partie 12 donne -12).
 */
public class AlerteTchat extends JPanel {

    /**
     * Set only at the end of the constructor; the button listeners dispose it, which works because
     * no click can arrive before the window is shown.
     */
    FenetrePerso fenetre;
    Lobby lobby;
    MessageTchat message;
    int idSalle;

    private JTextPane jtp_commentaire;
    private JButton jb_signaler;
    private JButton jb_annuler;

    public AlerteTchat(final Lobby lobby, final MessageTchat message, final int idSalle) {
        this.lobby = lobby;
        this.message = message;
        this.idSalle = idSalle;
        // Must run before the listeners are added, since it creates jb_annuler and jb_signaler,
        // which are null until then.
        initComponents();

        jb_annuler.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fenetre.dispose();
            }
        });

        jb_signaler.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The reported content is the message itself; the reporter is the current user.
                InfosAlerte alerte = new InfosAlerte(-1, System.currentTimeMillis(), message.getId_utilisateur(), message.getPseudo(), lobby.idLogin, -1, "", lobby.pseudo, InfosAlerte.TYPE_MESSAGE, "", message.getMessage(), jtp_commentaire.getText(), "", InfosAlerte.STATUT_EN_COURS, idSalle);
                lobby.connexion.envoiCommande(ConstantesGlobal.ajout_alerte(alerte.createText()), false);
                fenetre.dispose();
            }
        });

        // Opened last, so every component and listener is ready before the user can see or click
        // anything.
        fenetre = new FenetrePerso("Avertir la modération", this);
        fenetre.setSize(400, 300);
        fenetre.setLocationRelativeTo(null);
        fenetre.setVisible(true);
    }

    private void initComponents() {
        setLayout(new BorderLayout(0, 5));
        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel haut = new JPanel(new BorderLayout(0, 5));
        haut.setOpaque(false);
        haut.add(new JLabel("Joueur : " + message.getPseudo()), BorderLayout.NORTH);
        // Shows the same getMessage() text that the report sends, read-only and word-wrapped, so
        // the reporter sees exactly what moderation will receive.
        JTextArea jta_message = new JTextArea(message.getMessage(), 2, 30);
        jta_message.setEditable(false);
        jta_message.setLineWrap(true);
        jta_message.setWrapStyleWord(true);
        haut.add(new JScrollPane(jta_message), BorderLayout.CENTER);
        haut.add(new JLabel("Commentaire à l'attention de la modération :"), BorderLayout.SOUTH);
        add(haut, BorderLayout.NORTH);

        // Kept as a field because the report listener reads its text only when the button is
        // clicked, not at construction.
        jtp_commentaire = new JTextPane();
        jtp_commentaire.setName("jtp_commentaire");
        add(new JScrollPane(jtp_commentaire), BorderLayout.CENTER);

        // Two rows: the red warning label on top and the centered button row below it.
        JPanel bas = new JPanel(new GridLayout(2, 1));
        bas.setOpaque(false);
        JLabel nb = new JLabel("NB : Les abus de signalement seront sanctionnés");
        nb.setForeground(new Color(255, 0, 0));
        bas.add(nb);
        JPanel boutons = new JPanel(new FlowLayout(FlowLayout.CENTER, 40, 0));
        boutons.setOpaque(false);
        jb_annuler = new JButton("Annuler");
        jb_annuler.setName("jb_annuler");
        jb_signaler = new JButton("Signaler");
        jb_signaler.setName("jb_signaler");
        boutons.add(jb_annuler);
        boutons.add(jb_signaler);
        bas.add(boutons);
        add(bas, BorderLayout.SOUTH);
    }
}
