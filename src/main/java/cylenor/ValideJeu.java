package cylenor;

import java.math.BigInteger;
import java.util.ArrayList;

public class ValideJeu {
    public Jeton[][] grille;
    BigInteger bigInteger;
    public int rang;
    public int total;
    public ArrayList<Jeton> jetonsMain;
    public ArrayList<Jeton> jetonsDefausse; //jetons de la défausse
    public ArrayList<Jeton> jetonsGroupe1;
    public ArrayList<Jeton> jetonsGroupe2;
    public ArrayList<Jeton> jetonsTable;
    public boolean aDejaPose = false;
    public boolean aDejaJoue = false;

    public ValideJeu() {
    }

    public ValideJeu(Jeton[][] g, BigInteger bigInteger, int r, int t, ArrayList<Jeton> jmain, ArrayList<Jeton> jdefausse, ArrayList<Jeton> jv1, ArrayList<Jeton> jv2, ArrayList<Jeton> jt, boolean aDejaPose, boolean aDejaJoue) {
        grille = g;
        this.bigInteger = bigInteger;
        rang = r;
        total = t;
        jetonsMain = jmain;
        jetonsDefausse = jdefausse;
        jetonsGroupe1 = jv1;
        jetonsGroupe2 = jv2;
        this.aDejaPose = aDejaPose;
        this.aDejaJoue = aDejaJoue;
        jetonsTable = jt;
    }

    public String createText() {
        // Every loop below stops after its first element whenever Jeu.loopOnce is non-zero, so
        // each list and the grid write only one entry in that case.
        int loop = Jeu.loopOnce;
        StringBuilder text = new StringBuilder("");
        //position, total
        text.append("<val><n>");
        text.append(rang).append(";").append(total);
        text.append("</n>");
        //bigInteger
        text.append("<bi>");
        text.append(bigInteger.toString());
        text.append("</bi>");
        //boolean
        text.append("<b>");
        if (aDejaPose) {
            text.append("1").append(";");
        }
        else {
            text.append("0").append(";");
        }
        if (aDejaJoue) {
            text.append("1");
            // With loopOnce non-zero an extra "0" token is written after the second flag;
            // loadFromText reads only the first two tokens, so this extra is ignored on load.
            if (loop != 0) text.append(";").append("0");
        }
        else {
            text.append("0");
        }
        text.append("</b>");
        //jetons groupe 1
        text.append("<v1>");
        for (int i = 0; i < jetonsGroupe1.size(); i++) {
            // Group tokens carry id/valeur/couleur/lettre because loadFromText builds new Jeton
            // objects from them instead of looking them up by id.
            text.append(jetonsGroupe1.get(i).id).append("/").append(jetonsGroupe1.get(i).valeur).append("/").append(jetonsGroupe1.get(i).couleur).append("/").append(jetonsGroupe1.get(i).lettre);
            text.append(";");
            if (loop != 0) break;
        }
        text.append("</v1>");
        //jetons groupe 2
        text.append("<v2>");
        for (int i = 0; i < jetonsGroupe2.size(); i++) {
            text.append(jetonsGroupe2.get(i).id).append("/").append(jetonsGroupe2.get(i).valeur).append("/").append(jetonsGroupe2.get(i).couleur).append("/").append(jetonsGroupe2.get(i).lettre);
            text.append(";");
            if (loop != 0) break;
        }
        text.append("</v2>");
        //jetons défausse
        text.append("<v3>");
        // Discard, hand and table carry only ids; loadFromText resolves them through
        // Pioche.getJeton.
        for (int i = 0; i < jetonsDefausse.size(); i++) {
            text.append(jetonsDefausse.get(i).id);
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
        //jetons table
        text.append("<v5>");
        for (int i = 0; i < jetonsTable.size(); i++) {
            text.append(jetonsTable.get(i).id);
            text.append(";");
            if (loop != 0) break;
        }
        text.append("</v5>");
        //grille
        text.append("<g1>");
        for (int i = 0; i < grille.length; i++) {
            // The width comes from row 0, so every row must be as long as the first.
            for (int j = 0; j < grille[0].length; j++) {
                // An empty cell still writes its ";" separator so positions stay aligned, e.g. a
                // 2x3 grid with one tile gives "5;;;;;;".
                if (grille[i][j] != null) {
                    text.append(grille[i][j].id);
                }
                text.append(";");
                // When loopOnce is non-zero only cell [0][0] is written, leaving too few tokens
                // for the full-size read in loadFromText.
                if (loop != 0) break;
            }
            if (loop != 0) break;
        }
        text.append("</g1></val>");
        return text.toString();
    }
    
    /**
     * Rebuilds a ValideJeu from text produced by createText; each tag must be present or get(0)
     * fails, and a missing field makes nextToken or parseInt throw.
     */
    public static ValideJeu loadFromText(String text) {
        int loop = Jeu.loopOnce;
        ValideJeu vj = new ValideJeu();
        //position, total
        String joueursConnectes = Balises.getBalises(text, "n").get(0);
        EscapedStringTokenizer st = new EscapedStringTokenizer(joueursConnectes, ';');
        vj.rang = Integer.parseInt(st.nextToken());
        vj.total = Integer.parseInt(st.nextToken());
        //boolean
        String identifications = Balises.getBalises(text, "b").get(0);
        st = new EscapedStringTokenizer(identifications, ';');
        vj.aDejaPose = st.nextToken().equals("1");
        vj.aDejaJoue = st.nextToken().equals("1");
        //bigInteger
        String sautSelection = Balises.getBalises(text, "bi").get(0);
        // The bi tag is split on '#' and only its first token is parsed into the BigInteger.
        st = new EscapedStringTokenizer(sautSelection, '#');
        vj.bigInteger = new BigInteger(st.nextToken());
        //jetons groupe 1
        vj.jetonsGroupe1 = new ArrayList<Jeton>();
        String invitations = Balises.getBalises(text, "v1").get(0);
        st = new EscapedStringTokenizer(invitations, ';');
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            EscapedStringTokenizer st2 = new EscapedStringTokenizer(token, '/');
            int id = Integer.parseInt(st2.nextToken());
            int valeur = Integer.parseInt(st2.nextToken());
            String couleur = st2.nextToken();
            String lettre = st2.nextToken();
            // Group tiles are rebuilt as fresh Jeton instances with the last constructor argument
            // false, not taken from Pioche.
            vj.jetonsGroupe1.add(new Jeton(id, valeur, couleur, lettre, false));
            if (loop != 0) break;
        }
        //jetons groupe 2
        vj.jetonsGroupe2 = new ArrayList<Jeton>();
        invitations = Balises.getBalises(text, "v2").get(0);
        st = new EscapedStringTokenizer(invitations, ';');
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            EscapedStringTokenizer st2 = new EscapedStringTokenizer(token, '/');
            int id = Integer.parseInt(st2.nextToken());
            int valeur = Integer.parseInt(st2.nextToken());
            String couleur = st2.nextToken();
            String lettre = st2.nextToken();
            vj.jetonsGroupe2.add(new Jeton(id, valeur, couleur, lettre, false));
            if (loop != 0) break;
        }
        //jetons défausse
        vj.jetonsDefausse = new ArrayList<Jeton>();
        invitations = Balises.getBalises(text, "v3").get(0);
        st = new EscapedStringTokenizer(invitations, ';');
        while (st.hasMoreTokens()) {
            int id = Integer.parseInt(st.nextToken());
            vj.jetonsDefausse.add(Pioche.getJeton(id));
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
        //jetons table
        vj.jetonsTable = new ArrayList<Jeton>();
        invitations = Balises.getBalises(text, "v5").get(0);
        st = new EscapedStringTokenizer(invitations, ';');
        while (st.hasMoreTokens()) {
            int id = Integer.parseInt(st.nextToken());
            vj.jetonsTable.add(Pioche.getJeton(id));
            if (loop != 0) break;
        }
        //grille
        String grille = Balises.getBalises(text, "g1").get(0);
        st = new EscapedStringTokenizer(grille, ';');
        // The grid size comes from Jeu constants, not from the text, so it must match the grille
        // that was written; an empty token leaves the cell null.
        vj.grille = new Jeton[Jeu.HAUTEUR_GRILLE][Jeu.LARGEUR_GRILLE];
        for (int i = 0; i < Jeu.HAUTEUR_GRILLE; i++) {
            for (int j = 0; j < Jeu.LARGEUR_GRILLE; j++) {
                // Each cell consumes exactly one token, so the text needs HAUTEUR_GRILLE times
                // LARGEUR_GRILLE tokens.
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
