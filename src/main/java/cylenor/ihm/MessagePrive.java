package cylenor.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import cylenor.ConstantesGlobal;
import cylenor.MessageTchat;
import cylenor.Traduction;
import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.SalleTchat;

/**
 * Une conversation privée avec un joueur : les messages échangés et une zone de saisie.
 * Elle s'affiche dans un onglet de OngletsFenetrePrive (titre : pseudo) ou, sans onglets,
 * dans sa propre fenêtre (ouvrirFenetre).
 */
public class MessagePrive extends JPanel {

    Lobby lobby;
    /** Pseudo du correspondant, titre de l'onglet. */
    public String pseudo;
    /** Identifiant du correspondant, destinataire des messages envoyés. */
    public int idDestinataire;
    /** Fenêtre propre de la conversation quand elle n'est pas dans un onglet, sinon null. */
    FenetrePerso fenetre;

    private JTextPane zoneMessages;
    private JTextField champSaisie;
    private JButton boutonEnvoi;

    public MessagePrive(Lobby lobby, int idDestinataire, String pseudo) {
        this.lobby = lobby;
        this.idDestinataire = idDestinataire;
        this.pseudo = pseudo;
        initComponents();
        // initStyles needs zoneMessages, which initComponents creates, so this order must stay.
        initStyles();

        ActionListener envoi = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                envoiMessage(champSaisie.getText());
                // The field is cleared even for a blank text, which envoiMessage ignores.
                champSaisie.setText("");
            }
        };
        boutonEnvoi.addActionListener(envoi);
        champSaisie.addActionListener(envoi);
    }

    /**
     * Envoie un message au correspondant et l'affiche dans la conversation (le serveur ne le
     * renvoie pas à l'expéditeur). Un texte vide n'est pas envoyé.
     */
    void envoiMessage(String texte) {
        // Whitespace-only text counts as empty. A non-blank text is sent untrimmed.
        if (texte == null || texte.trim().length() == 0) {
            return;
        }
        MessageTchat mt = new MessageTchat(texte, lobby.pseudo, lobby.idLogin);
        lobby.connexion.envoiCommande(ConstantesGlobal.envoiMessagePrive(mt.createText(), idDestinataire), false);
        ArrayList<MessageTchat> liste = new ArrayList<MessageTchat>();
        liste.add(mt);
        // Reuses the display path with a one-element list. The sender id is lobby.idLogin, so the
        // line gets the "moi" style.
        ajoutMessages(liste);
    }

    /**
     * Ajoute des messages reçus à la conversation. Comme pour le tchat public, la liste est
     * parcourue du dernier message au premier.
     */
    public void ajoutMessages(final ArrayList<MessageTchat> liste) {
        // The document is changed on the Swing event thread whatever thread calls this method.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                StyledDocument doc = zoneMessages.getStyledDocument();
                // The document therefore ends with liste.get(0). A list of size 0 only moves the
                // caret.
                for (int k = liste.size() - 1; k >= 0; k--) {
                    MessageTchat mt = liste.get(k);
                    Style styleLogin = doc.getStyle(mt.getId_utilisateur() == lobby.idLogin ? "moi" : "login");
                    try {
                        // The separator goes only between entries, so the pane never starts with
                        // an empty line.
                        if (doc.getLength() > 0) {
                            doc.insertString(doc.getLength(), "\n", doc.getStyle("message"));
                        }
                        doc.insertString(doc.getLength(), mt.getDateFormat() + " ", doc.getStyle("date"));
                        doc.insertString(doc.getLength(), mt.getPseudo() + " : ", styleLogin);
                        doc.insertString(doc.getLength(), mt.getMessage(), doc.getStyle("message"));
                    } catch (BadLocationException e) {
                        e.printStackTrace();
                    }
                }
                // Keeps the view scrolled to the newest line after each batch.
                zoneMessages.setCaretPosition(doc.getLength());
            }
        });
    }

    /**
     * Ajoute une ligne d'information (en rouge) à la conversation.
     */
    public void afficheInfo(final String texte) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                StyledDocument doc = zoneMessages.getStyledDocument();
                try {
                    if (doc.getLength() > 0) {
                        doc.insertString(doc.getLength(), "\n", doc.getStyle("message"));
                    }
                    doc.insertString(doc.getLength(), texte, doc.getStyle("info"));
                } catch (BadLocationException e) {
                    e.printStackTrace();
                }
                zoneMessages.setCaretPosition(doc.getLength());
            }
        });
    }

    /**
     * Signale que le correspondant n'est pas connecté : le message n'a pas pu lui être transmis.
     */
    public void afficheNonConnecte() {
        // The translated text is joined directly after the nickname, so it must bring its own
        // leading space.
        afficheInfo(pseudo + lobby.traduction.getTraduction(Traduction.notConnectedSendWarning));
    }

    /**
     * Ouvre la conversation dans sa propre fenêtre (messages privés hors onglets), ou ramène
     * cette fenêtre au premier plan.
     */
    public void ouvrirFenetre() {
        // The window is built once and then reused. fermer() clears it so that the next call
        // builds a new one.
        if (fenetre == null) {
            fenetre = new FenetrePerso(lobby.traduction.getTraduction(Traduction.messageFromPrefix) + pseudo, this);
            fenetre.setSize(400, 300);
            // A null parent centres the window on the screen.
            fenetre.setLocationRelativeTo(null);
        }
        fenetre.setVisible(true);
        fenetre.toFront();
        setPanelFocus();
    }

    /**
     * Ferme la conversation : sa fenêtre propre s'il en a une (l'onglet, lui, est retiré par
     * OngletsFenetrePrive).
     */
    public void fermer() {
        if (fenetre != null) {
            fenetre.dispose();
            fenetre = null;
        }
    }

    public void setPanelFocus() {
        champSaisie.requestFocusInWindow();
    }

    private void initStyles() {
        StyledDocument doc = zoneMessages.getStyledDocument();
        // These style names are the ones ajoutMessages and afficheInfo look up. A missing name
        // would give a null style.
        Style style = doc.addStyle("date", null);
        StyleConstants.setFontSize(style, 9);
        StyleConstants.setForeground(style, Color.BLACK);

        style = doc.addStyle("message", null);
        StyleConstants.setFontSize(style, 11);
        StyleConstants.setForeground(style, Color.BLACK);

        style = doc.addStyle("login", null);
        StyleConstants.setFontSize(style, 11);
        StyleConstants.setForeground(style, new Color(255, 0, 0));

        style = doc.addStyle("moi", null);
        StyleConstants.setFontSize(style, 11);
        StyleConstants.setForeground(style, new Color(0, 128, 255));

        style = doc.addStyle("info", null);
        StyleConstants.setFontSize(style, 11);
        StyleConstants.setItalic(style, true);
        StyleConstants.setForeground(style, new Color(255, 0, 0));
    }

    private void initComponents() {
        setLayout(new BorderLayout(0, 5));

        zoneMessages = new JTextPane();
        zoneMessages.setEditable(false);
        zoneMessages.setBackground(SalleTchat.couleurFond);
        zoneMessages.setName("jtp_messages");
        add(new JScrollPane(zoneMessages), BorderLayout.CENTER);

        JPanel panelSaisie = new JPanel(new BorderLayout(5, 0));
        panelSaisie.setOpaque(false);
        champSaisie = new JTextField();
        champSaisie.setBackground(SalleTchat.couleurFond);
        champSaisie.setName("jtf_message");
        panelSaisie.add(champSaisie, BorderLayout.CENTER);
        boutonEnvoi = new JButton(lobby.traduction.getTraduction(Traduction.sendLabel));
        boutonEnvoi.setName("jb_envoi");
        panelSaisie.add(boutonEnvoi, BorderLayout.EAST);
        add(panelSaisie, BorderLayout.SOUTH);
    }
}
