/*
 * Builds a panel that shows a game's rules from a map of string parameters. The constructor scales
 * the theme menu background and creates the labels in initComponents. It then fills each value
 * label from one map key, turning the time, joker and level codes into readable text through the
 * private label helpers. paintComponent draws the background beneath the labels.
 */
package cylenor.ihm.a;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.JPanel;

import cylenor.ThemeManager;

public class Regles extends JPanel{
    Image background;
    /**
     * Keys read are type_jeu, nb_joueurs, temps, joker, niv_min, niv_max and max_coups; type_jeu,
     * nb_joueurs and max_coups are shown exactly as given.
     */
    Hashtable<String,String> parametres;

    public Regles(Hashtable<String, String> parametres) {
        this.parametres = parametres;
        // The background is scaled once here to a fixed 288x300 instead of on every paint.
        background = ThemeManager.theme.imageFontPartieMenu().getScaledInstance(288, 300, Image.SCALE_DEFAULT);
        // initComponents must run before the setText calls below because it creates the value
        // labels; any setText placed before it would throw NullPointerException.
        initComponents();
        valeurTypeJeu.setText(parametres.get("type_jeu"));
        valeurNbJoueurs.setText(parametres.get("nb_joueurs"));

        // temps, niv_min and niv_max must be present and numeric: parseInt throws
        // NumberFormatException both for a missing key (null) and for non-digit text, which aborts
        // construction.
        valeurTemps.setText(getLibelleTemps(Integer.parseInt(parametres.get("temps"))));

        // A missing joker key throws NullPointerException inside getLibelleJoker, which calls
        // equals on the value.
        valeurJoker.setText(getLibelleJoker(parametres.get("joker")));

        valeurNivMin.setText(getLibelleNiveau(Integer.parseInt(parametres.get("niv_min"))));

        valeurNivMax.setText(getLibelleNiveau(Integer.parseInt(parametres.get("niv_max"))));

        valeurMaxCoups.setText(parametres.get("max_coups"));
    }
    
    
    /**
     * Same mapping as NiveauListe.getLibelleNiveau: 1 is Bronze up to 5 Diamant, and anything else
     * is XXX.
     */
    private  String getLibelleNiveau(int niveau) {
        switch (niveau) {
            case (1) : return "Bronze";
            case (2) : return "Argent";
            case (3) : return "Or";
            case (4) : return "Platine";
            case (5) : return "Diamant";
            default : return "XXX";
        }
    }
    
    /**
     * Only the exact code en gives Support ou table; every other code gives Support.
     */
    private  String getLibelleJoker(String joker) {
        if (joker.equals("en")) {
            return "Support ou table";
        } else {
            return "Support";
        }
        
        
    }
 
    
    /**
     * Times are in seconds, and only 30, 45, 60 and 90 have labels, the same as
     * TempsListe.getTemps; 60 reads 1 minute and any other value XXX.
     */
    private String getLibelleTemps(int temps) {
        switch (temps) {
        case (30) :
            return "30 secondes";
        case (45) :
            return "45 secondes";
        case (60) :
            return "1 minute";
        case (90) :
            return "1 minute 30";
            default : return "XXX";
        }
    }

    @Override
    protected void paintComponent(Graphics grphcs) {
        super.paintComponent(grphcs);
        // Passing the panel as image observer makes it repaint once the scaled image, which may
        // load asynchronously, is ready; the image stays 288x300 whatever the panel size.
        grphcs.drawImage(background, 0, 0, this);
    }
    
    

    /** Initialise les composants du formulaire. */
    private void initComponents() {
        labelJoker = new javax.swing.JLabel();
        labelTemps = new javax.swing.JLabel();
        labelNbJoueurs = new javax.swing.JLabel();
        valeurTypeJeu = new javax.swing.JLabel();
        labelNiveauMin = new javax.swing.JLabel();
        labelNiveauMax = new javax.swing.JLabel();
        labelMaxCoups = new javax.swing.JLabel();
        labelTypeJeu = new javax.swing.JLabel();
        valeurNbJoueurs = new javax.swing.JLabel();
        valeurTemps = new javax.swing.JLabel();
        valeurJoker = new javax.swing.JLabel();
        valeurNivMin = new javax.swing.JLabel();
        valeurNivMax = new javax.swing.JLabel();
        valeurMaxCoups = new javax.swing.JLabel();

        // AbsoluteLayout places every label at fixed pixel coordinates: captions at x 20, values
        // at x 130 with width 140, one row every 40 pixels from y 10 to y 250; a width of -1 keeps
        // the label's preferred width.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        labelJoker.setText("Joker :");
        labelJoker.setName("jLabel3"); // NOI18N
        add(labelJoker, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, 60, 20));

        labelTemps.setText("Temps :");
        labelTemps.setName("jLabel6"); // NOI18N
        add(labelTemps, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 60, 20));

        labelNbJoueurs.setText("Nb Joueurs : ");
        labelNbJoueurs.setName("jLabel5"); // NOI18N
        add(labelNbJoueurs, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, 20));

        valeurTypeJeu.setName("jl_type_jeu"); // NOI18N
        add(valeurTypeJeu, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 10, 140, 20));

        labelNiveauMin.setText("Niveau min :");
        labelNiveauMin.setName("jLabel11"); // NOI18N
        add(labelNiveauMin, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, -1, 20));

        labelNiveauMax.setText("Niveau max :");
        labelNiveauMax.setName("jLabel12"); // NOI18N
        add(labelNiveauMax, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 210, -1, 20));

        labelMaxCoups.setText("Nb max coups :");
        labelMaxCoups.setName("jLabel9"); // NOI18N
        add(labelMaxCoups, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 250, -1, 20));

        labelTypeJeu.setText("Type de jeu : ");
        labelTypeJeu.setName("jLabel7"); // NOI18N
        add(labelTypeJeu, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, -1, 20));

        valeurNbJoueurs.setName("jl_nb_joueurs"); // NOI18N
        add(valeurNbJoueurs, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 50, 140, 20));

        valeurTemps.setName("jl_temps"); // NOI18N
        add(valeurTemps, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 90, 140, 20));

        valeurJoker.setName("jl_joker"); // NOI18N
        add(valeurJoker, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 130, 140, 20));

        valeurNivMin.setName("jl_niv_min"); // NOI18N
        add(valeurNivMin, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 170, 140, 20));

        valeurNivMax.setName("jl_niv_max"); // NOI18N
        add(valeurNivMax, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 210, 140, 20));

        valeurMaxCoups.setName("jl_max_coups"); // NOI18N
        add(valeurMaxCoups, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 250, 140, 20));
    }

    /**
     * Caption labels keep the fixed text set in initComponents, while the valeur labels are filled
     * by the constructor.
     */
    private javax.swing.JLabel labelJoker;
    private javax.swing.JLabel labelMaxCoups;
    private javax.swing.JLabel labelNbJoueurs;
    private javax.swing.JLabel labelNiveauMax;
    private javax.swing.JLabel labelNiveauMin;
    private javax.swing.JLabel labelTemps;
    private javax.swing.JLabel labelTypeJeu;
    private javax.swing.JLabel valeurJoker;
    private javax.swing.JLabel valeurMaxCoups;
    private javax.swing.JLabel valeurNbJoueurs;
    private javax.swing.JLabel valeurNivMax;
    private javax.swing.JLabel valeurNivMin;
    private javax.swing.JLabel valeurTemps;
    private javax.swing.JLabel valeurTypeJeu;

}
