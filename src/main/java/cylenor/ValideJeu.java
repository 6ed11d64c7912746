/*
 * Holds a snapshot of one player's turn state (grid, hand, jokers, joker values and constraints,
 * tiles being exchanged, turn counters and two flags) that can be written to a tagged text string
 * and rebuilt from it. createText writes each part inside its own tag within <val>. loadFromText
 * finds each part again by tag name through Balises.getBalises, so sections are matched by name,
 * not by position. Tiles stored by id alone are resolved again through Pioche.getJeton, so that
 * lookup must know every id written, while joker values and constraints are rebuilt from their
 * full fields.
 */
package cylenor;

import java.math.BigInteger;
import java.util.ArrayList;

public class ValideJeu {
    /**
     * Indexed [row][column]. createText walks whatever size this array holds, but loadFromText
     * always rebuilds it as Jeu.HAUTEUR_GRILLE by Jeu.LARGEUR_GRILLE, so text meant for loading
     * needs those dimensions.
     */
    public Jeton[][] grille;
    BigInteger idPartie;
    public int nbTours;
    public int joueurTour;
    public ArrayList<Jeton> jetonsMain;
    public ArrayList<Jeton> jokers; //jokers du joueur
    public ArrayList<Jeton> valeursJokers;
    public ArrayList<Jeton> contrainteJoker;
    public ArrayList<Jeton> jetonsEchange;
    /**
     * Both flags travel as "1" or "0" in the <b> section, and on load any token other than "1"
     * gives false.
     */
    public boolean deuxJokers = false;
    public boolean nePlusCalculerContrainte = false;

    public ValideJeu() {
    }

    /**
     * Stores the given references as they are, so the lists and the grid are shared with the
     * caller and later changes on either side are seen by both.
     */
    public ValideJeu(Jeton[][] g, BigInteger idPartie, int nbTours, int joueurTour, ArrayList<Jeton> jmain, ArrayList<Jeton> jokers, ArrayList<Jeton> valeursJokers, ArrayList<Jeton> contrainteJoker, ArrayList<Jeton> jetonsEchange, boolean deuxJokers, boolean nePlusCalculerContrainte) {
        grille = g;
        this.idPartie = idPartie;
        this.nbTours = nbTours;
        this.joueurTour = joueurTour;
        jetonsMain = jmain;
        this.jokers = jokers;
        this.valeursJokers = valeursJokers;
        this.contrainteJoker = contrainteJoker;
        this.deuxJokers = deuxJokers;
        this.nePlusCalculerContrainte = nePlusCalculerContrainte;
        this.jetonsEchange = jetonsEchange;
    }

    /**
     * Appends the sections in a fixed order, and every field must be set first because a null
     * list, grid or idPartie makes the calls below throw NullPointerException. Example: nbTours 3,
     * joueurTour 1, deuxJokers true and nePlusCalculerContrainte false give
     * "<val><n>3;1</n><bi>…</bi><b>1;0</b>", followed by the five list sections and the grid.
     */
    public String createText() {
        int loop = Jeu.loopOnce;
        StringBuilder text = new StringBuilder("");
        //nbTours, joueurTour
        text.append("<val><n>");
        text.append(nbTours).append(";").append(joueurTour);
        text.append("</n>");
        //idPartie
        text.append("<bi>");
        // Written in decimal, the form that new BigInteger parses back in loadFromText.
        text.append(idPartie.toString());
        text.append("</bi>");
        //deuxJokers, nePlusCalculerContrainte
        text.append("<b>");
        if (deuxJokers) {
            text.append("1").append(";");
        }
        else {
            text.append("0").append(";");
        }
        if (nePlusCalculerContrainte) {
            text.append("1");
            // With loopOnce non-zero an extra "0" token is written after the second flag;
            // loadFromText reads only the first two tokens, so this extra is ignored on load.
            if (loop != 0) text.append(";").append("0");
        }
        else {
            text.append("0");
        }
        text.append("</b>");
        //valeursJokers
        text.append("<v1>");
        for (int i = 0; i < valeursJokers.size(); i++) {
            // Joker values carry id/valeur/couleur/lettre because loadFromText builds new Jeton
            // objects from them instead of looking them up by id.
            text.append(valeursJokers.get(i).id).append("/").append(valeursJokers.get(i).valeur).append("/").append(valeursJokers.get(i).couleur).append("/").append(valeursJokers.get(i).lettre);
            // Every item, the last included, is followed by ';', so one joker value with id 12 and
            // valeur 5 gives "12/5/<couleur>/<lettre>;".
            text.append(";");
            if (loop != 0) break;
        }
        text.append("</v1>");
        //contrainteJoker
        text.append("<v2>");
        for (int i = 0; i < contrainteJoker.size(); i++) {
            text.append(contrainteJoker.get(i).id).append("/").append(contrainteJoker.get(i).valeur).append("/").append(contrainteJoker.get(i).couleur).append("/").append(contrainteJoker.get(i).lettre);
            text.append(";");
            if (loop != 0) break;
        }
        text.append("</v2>");
        //jokers
        text.append("<v3>");
        // Jokers, hand and exchanged tiles carry only ids; loadFromText resolves them through
        // Pioche.getJeton.
        for (int i = 0; i < jokers.size(); i++) {
            text.append(jokers.get(i).id);
            text.append(";");
            if (loop != 0) break;
        }
        text.append("</v3>");
        //jetons main
        text.append("<v4>");
        for (int i = 0; i < jetonsMain.size(); i++) {
            text.append(jetonsMain.get(i).id);
            text.append(";");
            if (loop != 0) break;
        }
        text.append("</v4>");
        //jetonsEchange
        text.append("<v5>");
        for (int i = 0; i < jetonsEchange.size(); i++) {
            text.append(jetonsEchange.get(i).id);
            text.append(";");
            if (loop != 0) break;
        }
        text.append("</v5>");
        //grille
        text.append("<g1>");
        // Cells go row by row, each followed by ';', and an empty cell writes nothing. A row
        // holding ids 4, none, 9 therefore gives "4;;9;". loadFromText reads cells back in the
        // same order and leaves null wherever the token is empty.
        for (int i = 0; i < grille.length; i++) {
            for (int j = 0; j < grille[0].length; j++) {
                if (grille[i][j] != null) {
                    text.append(grille[i][j].id);
                }
                text.append(";");
                if (loop != 0) break;
            }
            if (loop != 0) break;
        }
        text.append("</g1></val>");
        return text.toString();
    }
    
    /**
     * Rebuilds an instance from text produced by createText, filling every field of a fresh object
     * made with the empty constructor. Ids, counters or joker values that are not integers throw
     * NumberFormatException and abort the whole load.
     */
    public static ValideJeu loadFromText(String text) {
        int loop = Jeu.loopOnce;
        ValideJeu vj = new ValideJeu();
        //nbTours, joueurTour
        String joueursConnectes = Balises.getBalises(text, "n").get(0);
        EscapedStringTokenizer st = new EscapedStringTokenizer(joueursConnectes, ';');
        vj.nbTours = Integer.parseInt(st.nextToken());
        vj.joueurTour = Integer.parseInt(st.nextToken());
        //deuxJokers, nePlusCalculerContrainte
        String identifications = Balises.getBalises(text, "b").get(0);
        st = new EscapedStringTokenizer(identifications, ';');
        // Only the first two tokens are read, in the order createText writes them: deuxJokers
        // first, then nePlusCalculerContrainte.
        vj.deuxJokers = st.nextToken().equals("1");
        vj.nePlusCalculerContrainte = st.nextToken().equals("1");
        //idPartie
        String sautSelection = Balises.getBalises(text, "bi").get(0);
        st = new EscapedStringTokenizer(sautSelection, '#');
        vj.idPartie = new BigInteger(st.nextToken());
        //valeursJokers
        vj.valeursJokers = new ArrayList<Jeton>();
        String invitations = Balises.getBalises(text, "v1").get(0);
        st = new EscapedStringTokenizer(invitations, ';');
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            EscapedStringTokenizer st2 = new EscapedStringTokenizer(token, '/');
            // Each token must hold four '/'-separated fields in the order id, valeur, couleur,
            // lettre, matching what createText writes; id and valeur must parse as ints.
            int id = Integer.parseInt(st2.nextToken());
            int valeur = Integer.parseInt(st2.nextToken());
            String couleur = st2.nextToken();
            String lettre = st2.nextToken();
            // Joker values are rebuilt as fresh Jeton instances with the last constructor argument
            // false, not taken from Pioche.
            vj.valeursJokers.add(new Jeton(id, valeur, couleur, lettre, false));
            if (loop != 0) break;
        }
        //contrainteJoker
        vj.contrainteJoker = new ArrayList<Jeton>();
        invitations = Balises.getBalises(text, "v2").get(0);
        st = new EscapedStringTokenizer(invitations, ';');
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            EscapedStringTokenizer st2 = new EscapedStringTokenizer(token, '/');
            int id = Integer.parseInt(st2.nextToken());
            int valeur = Integer.parseInt(st2.nextToken());
            String couleur = st2.nextToken();
            String lettre = st2.nextToken();
            vj.contrainteJoker.add(new Jeton(id, valeur, couleur, lettre, false));
            if (loop != 0) break;
        }
        //jokers
        vj.jokers = new ArrayList<Jeton>();
        invitations = Balises.getBalises(text, "v3").get(0);
        st = new EscapedStringTokenizer(invitations, ';');
        while (st.hasMoreTokens()) {
            int id = Integer.parseInt(st.nextToken());
            vj.jokers.add(Pioche.getJeton(id));
            if (loop != 0) break;
        }
        //jetons main
        vj.jetonsMain = new ArrayList<Jeton>();
        invitations = Balises.getBalises(text, "v4").get(0);
        st = new EscapedStringTokenizer(invitations, ';');
        while (st.hasMoreTokens()) {
            int id = Integer.parseInt(st.nextToken());
            vj.jetonsMain.add(Pioche.getJeton(id));
            if (loop != 0) break;
        }
        //jetonsEchange
        vj.jetonsEchange = new ArrayList<Jeton>();
        invitations = Balises.getBalises(text, "v5").get(0);
        st = new EscapedStringTokenizer(invitations, ';');
        while (st.hasMoreTokens()) {
            int id = Integer.parseInt(st.nextToken());
            vj.jetonsEchange.add(Pioche.getJeton(id));
            if (loop != 0) break;
        }
        //grille
        String grille = Balises.getBalises(text, "g1").get(0);
        st = new EscapedStringTokenizer(grille, ';');
        // The size comes from the Jeu constants, not from the text, and one token is read per
        // cell.
        vj.grille = new Jeton[Jeu.HAUTEUR_GRILLE][Jeu.LARGEUR_GRILLE];
        for (int i = 0; i < Jeu.HAUTEUR_GRILLE; i++) {
            for (int j = 0; j < Jeu.LARGEUR_GRILLE; j++) {
                String idJeton = st.nextToken();
                if (!idJeton.equals("")) {
                    vj.grille[i][j] = Pioche.getJeton(Integer.parseInt(idJeton));
                }
                if (loop != 0) break;
            }
            if (loop != 0) break;
        }        
        return vj;
    }
}
