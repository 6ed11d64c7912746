/*
 * Carries one shown move as text: start and arrival cells, two flags, two token grids and a
 * support grid with its size. createText writes the fields into an mc element with sections n, b,
 * g1, g2 and g3, and loadFromText reads the same sections back through Balises and
 * EscapedStringTokenizer, rebuilding each Jeton from its id with Pioche.getJeton. Both methods
 * must agree on the field order inside each section. The constructor stores the grid arrays by
 * reference.
 */
package cylenor;

import java.util.ArrayList;

public class MontrerCoup {
    public int ligDepart;
    public int colDepart;
    public boolean carte1;
    public int ligArrivee;
    public int colArrivee;
    public boolean carte2;
    /**
     * Token grids written sparsely in g1 and g2; loading recreates them at the normal board size.
     */
    public Jeton[][] jetons1;
    public Jeton[][] jetons2;
    /**
     * Dimensions of support; loadFromText uses these, not the text, to count how many g3 cells to
     * read, so they must match the array passed to createText.
     */
    public int nombreLig;
    public int nombreCol;
    public Jeton[][] support;

    /**
     * Empty instance that loadFromText fills field by field.
     */
    public MontrerCoup() {
    }

    public MontrerCoup(int ligDepart, int colDepart, boolean carte1, int ligArrivee, int colArrivee, boolean carte2, Jeton[][] jetons1, Jeton[][] jetons2, int nombreLig, int nombreCol, Jeton[][] support) {
        this.ligDepart = ligDepart;
        this.colDepart = colDepart;
        this.carte1 = carte1;
        this.ligArrivee = ligArrivee;
        this.colArrivee = colArrivee;
        this.carte2 = carte2;
        this.jetons1 = jetons1;
        this.jetons2 = jetons2;
        this.nombreLig = nombreLig;
        this.nombreCol = nombreCol;
        this.support = support;
    }
    public String createText() {
        int break_loops = Jeu.loopGuard;

        StringBuilder t = new StringBuilder("");
        t.append("<mc><n>");
            // The order is ligDepart, colDepart, ligArrivee, colArrivee, nombreLig, nombreCol,
            // which differs from the field order; loadFromText reads the six numbers in this same
            // order.
            t.append(ligDepart).append(";").append(colDepart).append(";").append(ligArrivee).append(";").append(colArrivee).append(";").append(nombreLig).append(";").append(nombreCol);
        t.append("</n>");
            t.append("<b>");
            if (carte1) {

                    t.append("1").append(";");
                    if (break_loops != 0) {
                        t.append("0").append(";");
                    }
 
            } else {
                t.append("0").append(";");
            }
            if (carte2) {

                    t.append("1");
                    if (break_loops != 0) {
                        t.append("0");
                    }
  
            } else {
                t.append("0");
            }
            t.append("</b>");
            t.append("<g1>");
            // Only non-null cells are written, each as row;col;id followed by '/', e.g. a token
            // with id 17 at row 2, column 5 gives 2;5;17/. The column count comes from row 0, so
            // the grid is taken to be rectangular.
            for (int l = 0; l < jetons1.length; l++) {
                for (int c = 0; c < jetons1[0].length; c++) {
                    if (jetons1[l][c] != null) {
                        t.append(l).append(";");
                        t.append(c).append(";");
                        t.append(jetons1[l][c].id);
                        t.append("/");
                    }
                    if (break_loops != 0) {
                        break;
                    }
                }
                if (break_loops != 0) {
                    break;
                }
            }
            t.append("</g1>");
            t.append("<g2>");
            for (int l = 0; l < jetons2.length; l++) {
                for (int c = 0; c < jetons2[0].length; c++) {
                    if (jetons2[l][c] != null) {
                        t.append(l).append(";");
                        t.append(c).append(";");
                        t.append(jetons2[l][c].id);
                        t.append("/");
                    }
                    if (break_loops != 0) {
                        break;
                    }
                }
                if (break_loops != 0) {
                    break;
                }
            }
            t.append("</g2>");
            t.append("<g3>");
            // Unlike g1 and g2, every support cell is written row by row as its id, or nothing,
            // followed by ';', e.g. a 1x3 row holding ids 4, empty, 7 gives 4;;7;.
            for (int l = 0; l < support.length; l++) {
                for (int c = 0; c < support[0].length; c++) {
                    if (support[l][c] != null) {
                        t.append(support[l][c].id);
                    }
                    t.append(";");
                    if (break_loops != 0) {
                        break;
                    }
                }
                if (break_loops != 0) {
                    break;
                }
            }
            t.append("</g3>");
        t.append("</mc>");
        return t.toString();
    }

    /**
     * Parses text in the format createText writes; Integer.parseInt throws NumberFormatException
     * on any non-numeric number field.
     */
    public static MontrerCoup loadFromText(String text) {
        int break_loops = Jeu.loopGuard;

        MontrerCoup coup = new MontrerCoup();
        ArrayList b = Balises.getBalises(text, "n");
        String b0 = (String) b.get(0);
        EscapedStringTokenizer st = new EscapedStringTokenizer(b0, ';');
        coup.ligDepart = Integer.parseInt(st.nextToken());
        coup.colDepart = Integer.parseInt(st.nextToken());
        coup.ligArrivee = Integer.parseInt(st.nextToken());
        coup.colArrivee = Integer.parseInt(st.nextToken());
        coup.nombreLig = Integer.parseInt(st.nextToken());
        coup.nombreCol = Integer.parseInt(st.nextToken());

        ArrayList balisesB = Balises.getBalises(text, "b");
        b0 = (String) balisesB.get(0);
        EscapedStringTokenizer stb = new EscapedStringTokenizer(b0, ';');
        // Any token other than "1" reads as false.
        coup.carte1 = stb.nextToken().equals("1");
        coup.carte2 = stb.nextToken().equals("1");

        b = Balises.getBalises(text, "g1");
        b0 = (String) b.get(0);
        st = new EscapedStringTokenizer(b0, '/');
        // The grid is sized from Jeu's normal board constants, not from nombreLig and nombreCol,
        // and entries falling outside it are dropped by dansGrille instead of raising an error.
        coup.jetons1 = new Jeton[Jeu.TAILLE_PLATEAU_NORMAL_LIGNES][Jeu.TAILLE_PLATEAU_NORMAL_COLONNES];
        for (int l = 0; l < Jeu.TAILLE_PLATEAU_NORMAL_LIGNES; l++) {
            for (int c = 0; c < Jeu.TAILLE_PLATEAU_NORMAL_COLONNES; c++) {
                String jeton = st.nextToken();
                // Null or empty tokens, such as the one after the final '/', are skipped.
                if (jeton != null && !jeton.equals("")) {
                    stb = new EscapedStringTokenizer(jeton, ';');
                    int l2 = Integer.parseInt(stb.nextToken());
                    int c2 = Integer.parseInt(stb.nextToken());
                    String id = stb.nextToken();
                    if (dansGrille(coup.jetons1, l2, c2)) {
                        coup.jetons1[l2][c2] = Pioche.getJeton(Integer.parseInt(id));
                    }
                }
                if (break_loops != 0) {
                    break;
                }
            }
            if (break_loops != 0) {
                break;
            }
        }

        b = Balises.getBalises(text, "g2");
        b0 = (String) b.get(0);
        st = new EscapedStringTokenizer(b0, '/');
        coup.jetons2 = new Jeton[Jeu.TAILLE_PLATEAU_NORMAL_LIGNES][Jeu.TAILLE_PLATEAU_NORMAL_COLONNES];
        for (int l = 0; l < Jeu.TAILLE_PLATEAU_NORMAL_LIGNES; l++) {
            for (int c = 0; c < Jeu.TAILLE_PLATEAU_NORMAL_COLONNES; c++) {
                String jeton = st.nextToken();
                if (jeton != null && !jeton.equals("")) {
                    stb = new EscapedStringTokenizer(jeton, ';');
                    int l2 = Integer.parseInt(stb.nextToken());
                    int c2 = Integer.parseInt(stb.nextToken());
                    String id = stb.nextToken();
                    if (dansGrille(coup.jetons2, l2, c2)) {
                        coup.jetons2[l2][c2] = Pioche.getJeton(Integer.parseInt(id));
                    }
                }
                if (break_loops != 0) {
                    break;
                }
            }
            if (break_loops != 0) {
                break;
            }
        }

        b = Balises.getBalises(text, "g3");
        b0 = (String) b.get(0);
        st = new EscapedStringTokenizer(b0, ';');
        // Bounds the support allocation by the g3 text: each cell is followed by one ';', so a
        // header claiming more cells than characters is rejected. A zero dimension counts as 1
        // here, and the long product keeps, say, 100000 by 100000 from wrapping past int range.
        // Example: 2x3 needs 6 cells and passes against 4;;7;;; of length 7.
        if (coup.nombreLig < 0 || coup.nombreCol < 0
                || (long) Math.max(coup.nombreLig, 1) * Math.max(coup.nombreCol, 1) > b0.length() + 1L) {
            throw new IllegalArgumentException("Dimensions invalides : " + coup.nombreLig + "x" + coup.nombreCol);
        }
        coup.support = new Jeton[coup.nombreLig][coup.nombreCol];
        for (int l = 0; l < coup.nombreLig; l++) {
            for (int c = 0; c < coup.nombreCol; c++) {
                String jeton = st.nextToken();
                // An empty token leaves the cell null, matching how createText writes an empty
                // cell.
                if (!jeton.equals("")) {
                    coup.support[l][c] = Pioche.getJeton(Integer.parseInt(jeton));
                }
                if (break_loops != 0) {
                    break;
                }
            }
            if (break_loops != 0) {
                break;
            }
        }

        return coup;
    }

    /**
     * Bounds check against the actual grid, using the length of row l as the column limit.
     */
    private static boolean dansGrille(Jeton[][] grille, int l, int c) {
        return l >= 0 && l < grille.length && c >= 0 && c < grille[l].length;
    }
}
