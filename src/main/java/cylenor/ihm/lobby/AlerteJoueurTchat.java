/*
 * Builds a form for reporting a chat player and shows it in its own FenetrePerso window. The form
 * displays the reported pseudo, offers a fixed list of reasons and takes an optional comment.
 * Pressing Signaler turns these into an InfosAlerte, sends its text over the lobby connection as
 * an ajout_alerte command, then closes the window. Annuler closes it without sending anything. All
 * the work happens in the constructor, which ends by making the window visible.
 */
package cylenor.ihm.lobby;

import javax.swing.JPanel;

import cylenor.ConstantesGlobal;
import cylenor.InfosAlerte;
import cylenor.MessageTchat;

////////////////////////////////////////////////////////////////////////////////
// Alerte joueur
////////////////////////////////////////////////////////////////////////////////
public class AlerteJoueurTchat extends JPanel {

    /**
     * Window holding this panel. It is assigned at the end of the constructor, after the listeners
     * that dispose it are attached. That order works because the buttons cannot be clicked before
     * setVisible has run.
     */
    FenetrePerso fenetre;
    /**
     * Supplies the connection plus the reporter's idLogin and pseudo.
     */
    Lobby lobby;
    MessageTchat message;
    /**
     * Origin code for the alert, copied as is into the InfosAlerte.
     */
    int alerteSource;

	// <editor-fold defaultstate="collapsed" desc="Déclarations uniquement">
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton jb_annuler;
    private javax.swing.JButton jb_signaler;
    private javax.swing.JComboBox jcb_raison;
    private javax.swing.JLabel jl_joueur_signale;
    private javax.swing.JTextPane jtp_commentaire;
    // </editor-fold>

    public AlerteJoueurTchat(final Lobby lobby, final int idc, final String pseudo, int alerteSource) {
    	this.lobby = lobby;
    	this.alerteSource = alerteSource;
        // Must run first, since every widget used below is created there.
        initComponents();
        // idc and pseudo identify the reported player; both are also captured by the Signaler
        // listener.
        jl_joueur_signale.setText(pseudo);
        jb_annuler.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	// Cancelling sends nothing to the server.
            	fenetre.dispose();
            }
        });

        jb_signaler.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	// The reason is sent as the visible combo text, so editing the jcb_raison items
            	// changes the values the moderation side receives. The comment is sent as typed,
            	// possibly empty. The reporter is taken from the lobby's current idLogin and
            	// pseudo.
            	InfosAlerte alerte = new InfosAlerte(-1, System.currentTimeMillis(), idc, pseudo, lobby.idLogin, -1, "", lobby.pseudo, InfosAlerte.TYPE_AVATAR_PERSONNALISE, "", (String)jcb_raison.getSelectedItem(), jtp_commentaire.getText(), "", InfosAlerte.STATUT_EN_COURS, alerteSource);
            	// Besides the form values, the alert carries the current time in milliseconds,
            	// status STATUT_EN_COURS and alerteSource; createText gives the text that
            	// ajout_alerte wraps into a command.
            	lobby.connexion.envoiCommande(ConstantesGlobal.ajout_alerte(alerte.createText()), false);
            	// The window closes as soon as envoiCommande returns; no answer is awaited here.
            	fenetre.dispose();
            }
        });
        
        // The window is 400×300 and centred on screen. The width matches the button row of the
        // layout: 59 + 104 + 70 + 104 + 63 = 400 pixels.
        fenetre = new FenetrePerso("Avertir la modération", this);
        fenetre.setSize(400, 300);
        fenetre.setLocationRelativeTo(null);
        fenetre.setVisible(true);
    }


    // <editor-fold defaultstate="collapsed" desc="Initialisation des composants">//GEN-BEGIN:initComponents
	private void initComponents() {
    	jLabel1 = new javax.swing.JLabel();

        jLabel2 = new javax.swing.JLabel();

        jLabel3 = new javax.swing.JLabel();

        jScrollPane2 = new javax.swing.JScrollPane();
        jtp_commentaire = new javax.swing.JTextPane();

        jLabel4 = new javax.swing.JLabel();

        jb_signaler = new javax.swing.JButton();

        jb_annuler = new javax.swing.JButton();

        jl_joueur_signale = new javax.swing.JLabel();

        jcb_raison = new javax.swing.JComboBox();

        jLabel1.setText("Joueur : ");
        jLabel1.setName("jLabel1");

        jLabel2.setText("Raison :");
        jLabel2.setName("jLabel2");

        jLabel3.setText("Commentaire à l'attention de la modération :");
        jLabel3.setName("jLabel3");

        jScrollPane2.setName("jScrollPane2");
        jtp_commentaire.setName("jtp_commentaire");
        jScrollPane2.setViewportView(jtp_commentaire);

        jLabel4.setForeground(new java.awt.Color(255, 0, 0));
        jLabel4.setText("NB : Les abus de signalement seront sanctionnés");
        jLabel4.setName("jLabel4");

        jb_signaler.setText("Signaler");
        jb_signaler.setName("jb_signaler");

        jb_annuler.setText("Annuler");
        jb_annuler.setName("jb_annuler");

        // Placeholder, replaced with the reported pseudo in the constructor.
        jl_joueur_signale.setText("jLabel5");
        jl_joueur_signale.setName("jl_joueur_signale");

        // Four fixed reasons. DefaultComboBoxModel selects the first one, so a report always
        // carries a reason even if the user picks none.
        jcb_raison.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Insultes", "Harcèlement", "Non respect de la charte", "Autre(à préciser dans les commentaire)" }));
        jcb_raison.setName("jcb_raison");

        // This GroupLayout comes from the org.jdesktop swing-layout library, not from javax.swing.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the labels and fields share the full width. The combo may shrink to 0 and
        // grow past 331, and the comment pane starts at 380. The button row has fixed outer gaps
        // of 59 and 63 and a preferred gap of 70 that can stretch between the two 104-pixel
        // buttons.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jl_joueur_signale, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 169, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jcb_raison, 0, 331, Short.MAX_VALUE))
                    .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .add(jLabel3))
                .addContainerGap())
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(59, 59, 59)
                .add(jb_annuler, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 70, Short.MAX_VALUE)
                .add(jb_signaler, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(63, 63, 63))
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 251, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(139, Short.MAX_VALUE))
        );
        // Vertically, the comment pane is fixed at 82 pixels and the gap above the buttons
        // (preferred 11) stretches. Extra window height therefore pushes the buttons down instead
        // of enlarging the text area.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jl_joueur_signale))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jcb_raison, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 82, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 11, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jb_signaler)
                    .add(jb_annuler))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents
}
