/*
 * Shows a game's rules as two columns of labels over a theme background image. The constructor
 * takes a table of string settings keyed by name, builds the labels at fixed coordinates, then
 * fills the value column, turning numeric or coded settings into French labels through three
 * private lookup helpers. paintComponent draws the background before the child labels are painted
 * on top of it.
 */
package cylenor.ihm;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ThemeManager;

/**
 * Panneau d'affichage des règles d'une partie.
 */
public class Regles extends JPanel
{
    /**
     * Image de fond.
     */
    Image fond;
    /**
     * Les paramètres de la partie, indexés par leur nom.
     */
    Hashtable<String, String> textes;

    /**
     * Each label field pairs with a valeur field, placed on the same row by initComponents.
     */
    private JLabel labelNiveauMin;
    private JLabel labelNiveauMax;
    private JLabel labelJoker;
    private JLabel labelNbJoueurs;
    private JLabel labelTemps;
    private JLabel labelTypeJeu;
    private JLabel labelNbMaxCoups;
    private JLabel valeurJoker;
    private JLabel valeurMaxCoups;
    private JLabel valeurNbJoueurs;
    private JLabel valeurNiveauMax;
    private JLabel valeurNiveauMin;
    private JLabel valeurTemps;
    private JLabel valeurTypeJeu;

    /**
     * Constructeur.
     * @param textes les paramètres de la partie à afficher.
     */
    public Regles(Hashtable<String, String> textes)
    {
        this.textes = textes;
        // Scaled to 288×300 so the image covers the area where the rows are laid out.
        fond = ThemeManager.theme.imageFontPartieMenu()
               .getScaledInstance (288, 300, Image.SCALE_DEFAULT);
        // Must run before the setText calls below, since the value labels are only created here
        // and would otherwise be null.
        initComponents();
        valeurTypeJeu.setText(textes.get("type_jeu"));
        valeurNbJoueurs.setText(textes.get("nb_joueurs"));
        // Integer.parseInt throws NumberFormatException if the key is missing or not an integer;
        // for example "90" becomes "1 minute 30".
        valeurTemps.setText(getLibelleTemps(Integer.parseInt(textes.get("temps"))));
        // A missing "joker" key gives null, and getLibelleJoker then fails on null.equals.
        valeurJoker.setText(getLibelleJoker(textes.get("joker")));
        valeurNiveauMin.setText(
                getLibelleNiveau(Integer.parseInt(textes.get("niv_min"))));
        valeurNiveauMax.setText(
                getLibelleNiveau(Integer.parseInt(textes.get("niv_max"))));
        valeurMaxCoups.setText(textes.get("max_coups"));
    }

    /**
     * Retourne le libellé correspondant au niveau donné en paramètre.
     * @param niveau de 1 à 5.
     * @return le libellé du niveau.
     */
    private String getLibelleNiveau(int niveau)
    {
        // Any value outside 1 to 5, such as 0 or 6, falls through to "XXX".
        switch (niveau)
        {
        case 1: return "Bronze";
        case 2: return "Argent";
        case 3: return "Or";
        case 4: return "Platine";
        case 5: return "Diamant";
        }
        return "XXX";
    }

    /**
     * Retourne le libellé du joker.
     * @param joker l'intitulé du joker.
     * @return le libellé du joker.
     */
    private String getLibelleJoker(String joker)
    {
        // Case-sensitive exact match: only "en" gives "Support ou table", and every other code
        // gives "Support".
        if (joker.equals("en"))
            return "Support ou table";
        else
            return "Support";
    }

    /**
     * Fournit le libellé approprié d'un délai en secondes.
     * @param temps le délai en secondes.
     * @return le libellé du délai.
     */
    private String getLibelleTemps(int temps)
    {
        // Only these five delays have a label; a value such as 100 gives "XXX".
        switch (temps)
        {
        case  30: return "30 secondes";
        case  45: return "45 secondes";
        case  60: return "1 minute";
        case  90: return "1 minute 30";
        case 120: return "2 minutes";
        }
        return "XXX";
    }

    /**
     * Dessine l'image de fond du panneau.
     * @param graphics le gestionnaire de dessin.
     */
    @Override
    protected void paintComponent(Graphics graphics)
    {
        // The superclass call paints the panel's own background first, so the image drawn next is
        // not covered; passing this as observer repaints the panel once the scaled image has
        // finished loading.
        super.paintComponent(graphics);
        graphics.drawImage(fond, 0, 0, this);
    }

    /**
     * Crée et place les labels du panneau.
     */
    private void initComponents()
    {
        labelJoker = new JLabel();
        labelTemps = new JLabel();
        labelNbJoueurs = new JLabel();
        valeurTypeJeu = new JLabel();
        labelNiveauMin = new JLabel();
        labelNiveauMax = new JLabel();
        labelNbMaxCoups = new JLabel();
        labelTypeJeu = new JLabel();
        valeurNbJoueurs = new JLabel();
        valeurTemps = new JLabel();
        valeurJoker = new JLabel();
        valeurNiveauMin = new JLabel();
        valeurNiveauMax = new JLabel();
        valeurMaxCoups = new JLabel();

        // Each AbsoluteConstraints holds x, y, width and height; a width of -1 keeps the label's
        // preferred width.
        setLayout(new AbsoluteLayout());

        // Rows are 40 pixels apart, from y = 10 to y = 250. Captions sit at x = 20 and values at x
        // = 130 with width 140, so each value stays within the 288-pixel background.
        labelJoker.setText("Joker :");
        labelJoker.setName("jLabel3");
        add(labelJoker, new AbsoluteConstraints(20, 130, 60, 20));

        labelTemps.setText("Temps :");
        labelTemps.setName("jLabel6");
        add(labelTemps, new AbsoluteConstraints(20, 90, 60, 20));

        labelNbJoueurs.setText("Nb Joueurs : ");
        labelNbJoueurs.setName("jLabel5");
        add(labelNbJoueurs, new AbsoluteConstraints(20, 50, -1, 20));

        valeurTypeJeu.setName("jl_type_jeu");
        add(valeurTypeJeu, new AbsoluteConstraints(130, 10, 140, 20));

        labelNiveauMin.setText("Niveau min :");
        labelNiveauMin.setName("jLabel11");
        add(labelNiveauMin, new AbsoluteConstraints(20, 170, -1, 20));

        labelNiveauMax.setText("Niveau max :");
        labelNiveauMax.setName("jLabel12");
        add(labelNiveauMax, new AbsoluteConstraints(20, 210, -1, 20));

        labelNbMaxCoups.setText("Nb max coups :");
        labelNbMaxCoups.setName("jLabel9");
        add(labelNbMaxCoups, new AbsoluteConstraints(20, 250, -1, 20));

        labelTypeJeu.setText("Type de jeu : ");
        labelTypeJeu.setName("jLabel7");
        add(labelTypeJeu, new AbsoluteConstraints(20, 10, -1, 20));

        valeurNbJoueurs.setName("jl_nb_joueurs");
        add(valeurNbJoueurs, new AbsoluteConstraints(130, 50, 140, 20));

        valeurTemps.setName("jl_temps");
        add(valeurTemps, new AbsoluteConstraints(130, 90, 140, 20));

        valeurJoker.setName("jl_joker");
        add(valeurJoker, new AbsoluteConstraints(130, 130, 140, 20));

        valeurNiveauMin.setName("jl_niv_min");
        add(valeurNiveauMin, new AbsoluteConstraints(130, 170, 140, 20));

        valeurNiveauMax.setName("jl_niv_max");
        add(valeurNiveauMax, new AbsoluteConstraints(130, 210, 140, 20));

        valeurMaxCoups.setName("jl_max_coups");
        add(valeurMaxCoups, new AbsoluteConstraints(130, 250, 140, 20));
    }
}
