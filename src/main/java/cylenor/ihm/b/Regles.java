/*
 * Read-only panel that shows a game's rules from a string table keyed by names such as "type_jeu",
 * "temps" and "niv_min". The constructor scales a theme background image, builds the labels, and
 * then fills each value label. The time, joker and level entries go through small translation
 * methods; the others are shown as stored. paintComponent draws the stored image behind the
 * labels.
 */
package cylenor.ihm.b;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ThemeManager;

/**
 * Cette classe permet de representer les regles du cote du client
 * C'est a dire le type de jeu, le nombre de joueurs, le temps, le level demande.
 *
 * */
public class Regles extends JPanel {

    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JLabel jl_joker;
    private JLabel jl_max_coups;
    private JLabel jl_nb_joueurs;
    private JLabel jl_niv_max;
    private JLabel jl_niv_min;
    private JLabel jl_temps;
    private JLabel jl_type_jeu;
    /**
     * Background scaled once to 288x300 in the constructor and reused on every repaint.
     */
    Image image;
    /**
     * Rules as received; read only in the constructor, so later changes to the table do not update
     * the labels.
     */
    Hashtable<String, String> regles;

    public Regles(Hashtable<String, String> regles)
    {
        this.regles = regles;
        // Creation de l'image
        image = ThemeManager.theme.imageFontPartieMenu().getScaledInstance(288, 300, Image.SCALE_DEFAULT);
        // On initialise les composants
        initComponents();
        // On met les valeurs
        jl_type_jeu.setText(regles.get("type_jeu"));
        // The player count and, further down, max_coups are shown exactly as stored; a missing key
        // gives a null text, which JLabel shows as blank.
        jl_nb_joueurs.setText(regles.get("nb_joueurs"));

        // On convertit les options pour les afficher
        jl_temps.setText(getLibelleTemps(Integer.parseInt(regles.get("temps"))));
        // Joker is compared as text: "en" gives "Support ou table", and anything else, including a
        // different case, gives "Support"; a missing entry throws a NullPointerException.
        jl_joker.setText(getLibelleJoker(regles.get("joker")));
        // niv_min and niv_max, like temps above, go through Integer.parseInt, which throws
        // NumberFormatException for a missing or non-numeric entry, so construction fails; for
        // example "2" gives "Argent".
        jl_niv_min.setText(getLibelleNiveau(Integer.parseInt(regles.get("niv_min"))));
        jl_niv_max.setText(getLibelleNiveau(Integer.parseInt(regles.get("niv_max"))));
        jl_max_coups.setText(regles.get("max_coups"));

    }

    /** Methode permettant de recuperer le libelle d'un niveau */
    private String getLibelleNiveau(int niveau)
    {
        // Maps 1 to 5 onto the level names; any other number, including 0, falls to the default
        // placeholder text.
        switch (niveau)
        {
            case 1:	return "Bronze";
            case 2:	return "Argent";
            case 3:	return "Or";
            case 4:	return "Platine";
            case 5: return "Diamant";
            default:	return "XXX";
        }
    }

    /** Methode permettant de recuperer le libelle du joker */
    private String getLibelleJoker(String str)
    {
        if (str.equals("en"))
            return "Support ou table";
        else
            return "Support";
    }

    /** Methode permettant de recuperer le libelle du temps d'un tour */
    private String getLibelleTemps(int temps)
    {
        // Only the four turn lengths of 30, 45, 60 and 90 seconds have labels, so 60 gives "1
        // minute"; any other value gets the default placeholder text.
        switch (temps)
        {
            case 30:	return "30 secondes";
            case 45:	return "45 secondes";
            case 60:	return "1 minute";
            case 90:	return "1 minute 30";
            default:	return "XXX";
        }
    }
    @Override
    protected void paintComponent(Graphics graphique) {
        // The superclass call paints the normal background first, and the image is drawn over it
        // at the top-left corner; Swing paints the child labels afterwards, so they appear on top.
        super.paintComponent(graphique);
        graphique.drawImage (image, 0, 0, this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {

        jLabel3 = new JLabel();
        jLabel6 = new JLabel();
        jLabel5 = new JLabel();
        jl_type_jeu = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel9 = new JLabel();
        jLabel7 = new JLabel();
        jl_nb_joueurs = new JLabel();
        jl_temps = new JLabel();
        jl_joker = new JLabel();
        jl_niv_min = new JLabel();
        jl_niv_max = new JLabel();
        jl_max_coups = new JLabel();

        // Absolute positions: captions sit at x=20 and values at x=130 with width 140. There is
        // one row every 40 px from y=10 to y=250, which fits within the 300 px background height.
        setLayout(new AbsoluteLayout());

        jLabel3.setText("Joker :");
        jLabel3.setName("jLabel3"); // NOI18N
        add(jLabel3, new AbsoluteConstraints(20, 130, 60, 20));

        jLabel6.setText("Temps :");
        jLabel6.setName("jLabel6"); // NOI18N
        add(jLabel6, new AbsoluteConstraints(20, 90, 60, 20));

        jLabel5.setText("Nb Joueurs : ");
        jLabel5.setName("jLabel5"); // NOI18N
        add(jLabel5, new AbsoluteConstraints(20, 50, -1, 20));

        jl_type_jeu.setName("jl_type_jeu"); // NOI18N
        add(jl_type_jeu, new AbsoluteConstraints(130, 10, 140, 20));

        jLabel11.setText("Niveau min :");
        jLabel11.setName("jLabel11"); // NOI18N
        add(jLabel11, new AbsoluteConstraints(20, 170, -1, 20));

        jLabel12.setText("Niveau max :");
        jLabel12.setName("jLabel12"); // NOI18N
        add(jLabel12, new AbsoluteConstraints(20, 210, -1, 20));

        jLabel9.setText("Nb max coups :");
        jLabel9.setName("jLabel9"); // NOI18N
        add(jLabel9, new AbsoluteConstraints(20, 250, -1, 20));

        jLabel7.setText("Type de jeu : ");
        jLabel7.setName("jLabel7"); // NOI18N
        add(jLabel7, new AbsoluteConstraints(20, 10, -1, 20));

        jl_nb_joueurs.setName("jl_nb_joueurs"); // NOI18N
        add(jl_nb_joueurs, new AbsoluteConstraints(130, 50, 140, 20));

        jl_temps.setName("jl_temps"); // NOI18N
        add(jl_temps, new AbsoluteConstraints(130, 90, 140, 20));

        jl_joker.setName("jl_joker"); // NOI18N
        add(jl_joker, new AbsoluteConstraints(130, 130, 140, 20));

        jl_niv_min.setName("jl_niv_min"); // NOI18N
        add(jl_niv_min, new AbsoluteConstraints(130, 170, 140, 20));

        jl_niv_max.setName("jl_niv_max"); // NOI18N
        add(jl_niv_max, new AbsoluteConstraints(130, 210, 140, 20));

        jl_max_coups.setName("jl_max_coups"); // NOI18N
        add(jl_max_coups, new AbsoluteConstraints(130, 250, 140, 20));
    }//GEN-END:initComponents


}
