/*
 * Panel for either creating a chat room or editing an existing one, depending on whether the
 * InfosSalle passed in is null. The constructor builds the form, embeds a BBcodePanel for the
 * welcome message and caps the name and description fields through LimitedPlainDocument. In
 * creation mode, the Create button runs valider_creation on a new thread. In edit mode, the fields
 * are prefilled, the player-filter button is shown and the button runs valider_modification
 * instead. Both paths validate the name with erreur_validation and cut the welcome message to 1000
 * characters. They then send a command and wait for its acknowledgement. A null or empty reply
 * closes the window, and any other reply is translated and shown as an error.
 */
package cylenor.ihm.lobby;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ConstantesGlobal;
import cylenor.InfosSalle;
import cylenor.LimitedPlainDocument;
import cylenor.ihm.BBcodePanel;

/**
 * Cette classe permet la création des salles pour le lobby
 */
public class CreerSalle extends JPanel {


    /**
     * Paneau de création d'une salle
     *
     * @param lobby la fenêtre principale du lobby
     * @param fenetre le composant de fenêtre qui contient ce panneau
     * @param salle la salle à modifier, ou null pour une création
     */
    public CreerSalle(Lobby lobby,FenetrePerso fenetre,InfosSalle salle) {
        // fenetre is supplied by the caller; unlike CreerPartie, this panel does not create its
        // own window.
        this.lobby = lobby;
        this.fenetre = fenetre;

        initComponents();

        // The BBcode panel can be created only after initComponents, because conteneurBBcode, its
        // BorderLayout host, is built there.
        panneauBBcode = new BBcodePanel(this.lobby);

        conteneurBBcode.add(panneauBBcode);

        // Hidden by default and shown only in edit mode, where a room id exists for the filter
        // command.
        boutonFiltreJoueurs.setVisible(false);

        // setDocument replaces the field's content, so these calls must come before the edit-mode
        // prefill below. The 150 matches the upper bound checked in erreur_validation.
        champNomSalle.setDocument(new LimitedPlainDocument(150));
        zoneDescription.setDocument(new LimitedPlainDocument(255));

        //On initialise les écouteurs des boutons
        boutonAnnuler.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // This is the constructor parameter, which is the same window as the field.
                fenetre.dispose();
            }
        });
        
        //si la salle n'existe pas on est en création
        if (salle==null) {
             // Creation mode: the button's only listener starts valider_creation.
             boutonCreer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // la création s'exécute hors du thread swing
                new Thread(new Runnable() {public void run() {
                    valider_creation();
                }}).start();
            }
            });
            // Ends the constructor so the edit-mode setup below is skipped. idSalle stays 0.
            return;
        }

        //sinon on est en modification
        idSalle = salle.getId_salle();
        boutonCreer.setText("Modifier");
        champNomSalle.setText(salle.getNom_salle());
        champMotDePasse.setText(salle.getMdp());
        zoneDescription.setText(salle.getDescription());
        // For a non-editable JComboBox, a value that is not one of the four language strings
        // leaves the current selection unchanged.
        comboLangue.setSelectedItem(salle.getLangue());
        // Loads the existing welcome message into the BBcode editor.
        panneauBBcode.setTexte(salle.getMessage_accueil());

        boutonFiltreJoueurs.setVisible(true);

        boutonFiltreJoueurs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Requests the room's excluded list with an empty second argument. It then waits
                // up to 5 for the acknowledgement on the event thread and discards the returned
                // string.
                lobby.connexion.envoiCommande(ConstantesGlobal.liste_exclus_salle(idSalle,""),true);                
                lobby.connexion.attendreAcquittement(ConstantesGlobal.roomExcludedListCommand, 5);
            }
        });

        // Edit mode: the button sends a modification for idSalle instead of a creation.
        boutonCreer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                new Thread(new Runnable() {public void run() {
                    valider_modification();
                }}).start();
            }
        });
    }

    /**
     *
     * @return la chaine d’erreur à afficher, ou "" si tout va bien.
     */
    String erreur_validation() {
        // Returns an empty string when the name is valid, otherwise the first failing rule's
        // message. For example, "Salon" (5 characters) passes and "Sal" fails.
        String ret="";
        //le nom de la salle doit faire au moins 5 caractères
        String nom_salle = champNomSalle.getText();
        if (nom_salle==null || nom_salle.length() < 5) ret = "Le nom de la salle doit contenir plus de 5 caractères";
        else if (nom_salle.length()>150){
            // Prints the rejected length to standard output.
            System.out.println(nom_salle.length());
            ret = "Le nom de la salle ne doit pas contenir plus de 150 caractères";
        }
        return ret;
    }

    /**
     * Runs on a worker thread started by the Modify button.
     */
    void valider_modification() {
        String erreur = erreur_validation();
        // On success, the welcome text is cut to its first 1000 characters before sending, so 1200
        // characters become 1000. The name, description and password are sent as typed.
        if (erreur.equals("")) {
            //on contacte le serveur
            String message_accueil = panneauBBcode.getTexte();
            // on tronque le message à 1000 caractères
            if (message_accueil.length() > 1000) message_accueil = message_accueil.substring(0,1000);
            // The language is sent as the displayed combo text, for example "English".
            lobby.connexion.envoiCommande(ConstantesGlobal.modifier_salle(idSalle,champNomSalle.getText(),zoneDescription.getText(),message_accueil,champMotDePasse.getText(),comboLangue.getSelectedItem().toString()),true);
            // Waits up to 10 for the room-modification acknowledgement.
            String retour_serveur = lobby.connexion.attendreAcquittement(ConstantesGlobal.modifyRoomCommand, 10);
            // A null or empty reply counts as success and closes the window. Otherwise the reply
            // is used as a translation key, and the window stays open so the user can correct the
            // form.
            if (retour_serveur != null && ! retour_serveur.equals("")) {
                DialogPane.showMessageDialog(this, "Erreur", lobby.traduction.getTraduction(retour_serveur), DialogPane.MODAL);
            }
            else {
                fenetre.dispose();
            }
            // Skips the validation-error dialog that follows.
            return;
        }
        //si erreurs, on les affiche
        DialogPane.showMessageDialog(fenetre, "Erreur",erreur ,DialogPane.MODAL);
    }

    /**
     * Mirrors valider_modification, but sends creer_salle with a trailing 0 and no room id, and
     * waits on the room-creation acknowledgement.
     */
    void valider_creation() {

        //on vérifie que tout est ok
        String erreur = erreur_validation();
        if (erreur.equals("")) {
            //on contacte le serveur
            String message_accueil = panneauBBcode.getTexte();
            // on tronque le message à 1000 caractères
            if (message_accueil.length() > 1000) message_accueil = message_accueil.substring(0,1000);
            lobby.connexion.envoiCommande(ConstantesGlobal.creer_salle(champNomSalle.getText(),zoneDescription.getText(),
                    message_accueil,champMotDePasse.getText(),comboLangue.getSelectedItem().toString(),0),true);
            String retour_serveur = lobby.connexion.attendreAcquittement(ConstantesGlobal.createRoomCommand, 10);

            // Same rule as for modification: an empty or null reply closes the window, and
            // anything else is shown translated.
            if (retour_serveur != null && ! retour_serveur.equals("")) {
                DialogPane.showMessageDialog(this, "Erreur", lobby.traduction.getTraduction(retour_serveur), DialogPane.MODAL);
            }
            else {
                fenetre.dispose();
            }
            return;
        }

        //si erreurs, on les affiche
        DialogPane.showMessageDialog(fenetre, "Erreur",erreur ,DialogPane.MODAL);
    }

    /**
     * Places every component at fixed coordinates with AbsoluteLayout. A width or height of -1 in
     * AbsoluteConstraints means the preferred size.
     */
    private void initComponents() {

        labelNom = new JLabel();
        champNomSalle = new JTextField();
        labelMotDePasse = new JLabel();
        champMotDePasse = new JTextField();
        labelDescription = new JLabel();
        scrollDescription = new JScrollPane();
        zoneDescription = new JTextArea();
        boutonAnnuler = new JButton();
        labelMessageAccueil = new JLabel();
        conteneurBBcode = new JPanel();
        boutonCreer = new JButton();
        boutonFiltreJoueurs = new JButton();
        labelLangue = new JLabel();
        comboLangue = new JComboBox();

        setLayout(new AbsoluteLayout());

        labelNom.setText("Nom de la salle");
        labelNom.setName("jLabel1"); // NOI18N
        add(labelNom, new AbsoluteConstraints(20, 10, -1, -1));

        champNomSalle.setName("jtf_nom_salle"); // NOI18N
        add(champNomSalle, new AbsoluteConstraints(100, 10, 189, -1));

        labelMotDePasse.setText("Mot de passe");
        labelMotDePasse.setName("jLabel2"); // NOI18N
        add(labelMotDePasse, new AbsoluteConstraints(20, 50, -1, -1));

        champMotDePasse.setName("jtf_password"); // NOI18N
        add(champMotDePasse, new AbsoluteConstraints(100, 50, 189, -1));

        labelDescription.setText("Description");
        labelDescription.setName("jLabel3"); // NOI18N
        add(labelDescription, new AbsoluteConstraints(20, 130, -1, -1));

        scrollDescription.setName("jScrollPane1"); // NOI18N

        zoneDescription.setColumns(20);
        zoneDescription.setRows(5);
        zoneDescription.setName("jtf_description"); // NOI18N
        scrollDescription.setViewportView(zoneDescription);

        add(scrollDescription, new AbsoluteConstraints(100, 130, 390, 120));

        boutonAnnuler.setText("Annuler");
        boutonAnnuler.setName("jb_annuler"); // NOI18N
        add(boutonAnnuler, new AbsoluteConstraints(110, 480, 120, -1));

        labelMessageAccueil.setText("Message d'accueil");
        labelMessageAccueil.setName("jLabel4"); // NOI18N
        add(labelMessageAccueil, new AbsoluteConstraints(20, 270, -1, -1));

        conteneurBBcode.setName("conteneur_bbcode"); // NOI18N
        conteneurBBcode.setLayout(new BorderLayout());
        // A 470×160 area at (20,300) that receives the BBcode panel in the constructor.
        add(conteneurBBcode, new AbsoluteConstraints(20, 300, 470, 160));

        boutonCreer.setText("Créer");
        boutonCreer.setName("jb_creer"); // NOI18N
        add(boutonCreer, new AbsoluteConstraints(310, 480, 120, -1));

        boutonFiltreJoueurs.setText("Filtre joueurs");
        boutonFiltreJoueurs.setName("jb_filtre_joueur"); // NOI18N
        // Placed beside the password field and made visible only in edit mode.
        add(boutonFiltreJoueurs, new AbsoluteConstraints(310, 50, -1, -1));

        labelLangue.setText("Langue");
        labelLangue.setName("jLabel5"); // NOI18N
        add(labelLangue, new AbsoluteConstraints(20, 90, -1, -1));

        // The selected display string is sent as-is with both room commands.
        comboLangue.setModel(new DefaultComboBoxModel(new String[] { "Français", "English", "Deutsch", "Spanish" }));
        comboLangue.setName("jcb_langue"); // NOI18N
        add(comboLangue, new AbsoluteConstraints(100, 90, 190, -1));
    }

    boolean filtreActif = false;

    private JPanel conteneurBBcode;
    private JLabel labelNom;
    private JLabel labelMotDePasse;
    private JLabel labelDescription;
    private JLabel labelMessageAccueil;
    private JLabel labelLangue;
    private JScrollPane scrollDescription;
    private JButton boutonAnnuler;
    private JButton boutonCreer;
    private JButton boutonFiltreJoueurs;
    private JComboBox comboLangue;
    private JTextArea zoneDescription;
    private JTextField champNomSalle;
    private JTextField champMotDePasse;

    /**
     * Holds the welcome message, and is created in the constructor after initComponents.
     */
    BBcodePanel panneauBBcode;

    Lobby lobby;
    /**
     * The window closed on Cancel and after a successful server reply.
     */
    FenetrePerso fenetre;

    /**
     * Stays 0 in creation mode. It is set from InfosSalle in edit mode and used by the modify and
     * filter commands.
     */
    int idSalle;
}
