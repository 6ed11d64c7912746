package cylenor;

import java.util.ArrayList;

/**
 * Classe de mémorisation des informations de classement.
 */
public class InfosClassement {

    /** Pseudo **/
    public String pseudo;
    /** Valeurs du classement **/
    public int valeur1 = -1;
    /**
     * -1 is the default for every value that was never set by the constructor or by loadFromText.
     */
    public int valeur2 = -1;
    public int valeur3 = -1;
    public int valeur4 = -1;
    public int valeur5 = -1;
    public int valeur6 = -1;
    public int valeur7 = -1;
    public int valeur8 = -1;
    public int valeur9 = -1;
    public int valeur10 = -1;
    public int valeur11 = -1;
    public int valeur12 = -1;
    public int valeur13 = -1;

    public InfosClassement() {
    }

    /**
     * Constructeur à 14 arguments
     * @param pseudo Pseudo
     * @param valeur1 Valeur de classement 1
     * @param valeur2 Valeur de classement 2
     * @param valeur3 Valeur de classement 3
     * @param valeur4 Valeur de classement 4
     * @param valeur5 Valeur de classement 5
     * @param valeur6 Valeur de classement 6
     * @param valeur7 Valeur de classement 7
     * @param valeur8 Valeur de classement 8
     * @param valeur9 Valeur de classement 9
     * @param valeur10 Valeur de classement 10
     * @param valeur11 Valeur de classement 11
     * @param valeur12 Valeur de classement 12
     * @param valeur13 Valeur de classement 13
     */
    public InfosClassement(String pseudo, int valeur1, int valeur2, int valeur3, int valeur4, int valeur5, int valeur6, int valeur7,
            int valeur8, int valeur9, int valeur10, int valeur11, int valeur12, int valeur13) {
        this.pseudo = pseudo;
        this.valeur1 = valeur1;
        this.valeur2 = valeur2;
        this.valeur3 = valeur3;
        this.valeur4 = valeur4;
        this.valeur5 = valeur5;
        this.valeur6 = valeur6;
        this.valeur7 = valeur7;
        this.valeur8 = valeur8;
        this.valeur9 = valeur9;
        this.valeur10 = valeur10;
        this.valeur11 = valeur11;
        this.valeur12 = valeur12;
        this.valeur13 = valeur13;
    }

    /**
     * Creer un texte à partir d'information de classement
     * @return Texte
     */
    public String createText() {
        // The output has the form <icl><s>pseudo</s><i>v1;…;v13</i></icl>. There is no ';' after
        // the last value.
        StringBuilder sb = new StringBuilder("");
        // Tag d'ouverture
        sb.append("<icl>");
        // Pseudo
        sb.append("<s>").append(pseudo).append("</s>");
        // Informations de classement
        sb.append("<i>");
        sb.append(valeur1).append(";");
        sb.append(valeur2).append(";");
        sb.append(valeur3).append(";");
        sb.append(valeur4).append(";");
        sb.append(valeur5).append(";");
        sb.append(valeur6).append(";");
        sb.append(valeur7).append(";");
        sb.append(valeur8).append(";");
        sb.append(valeur9).append(";");
        sb.append(valeur10).append(";");
        sb.append(valeur11).append(";");
        sb.append(valeur12).append(";");
        sb.append(valeur13);
        sb.append("</i>");
        // Tag de fermeture
        sb.append("</icl>");
        return sb.toString();
    }

    /**
     * Charger des informations de classement à partir d'un texte
     * @param s Texte
     * @return Informations de classement
     */
    public static InfosClassement loadFromText(String s) {
        InfosClassement ic = new InfosClassement();
        String s_chaines = Balises.getBalises(s, "s").get(0);
        EscapedStringTokenizer st = new EscapedStringTokenizer(s_chaines, '#');
        // Only the first '#'-separated token is kept as the pseudo.
        ic.pseudo = st.nextToken();
        String s_entiers = Balises.getBalises(s, "i").get(0);
        st = new EscapedStringTokenizer(s_entiers, ';');
        // Exactly thirteen ';'-separated integers are read, in the order valeur1 to valeur13. A
        // non-numeric token makes Integer.parseInt throw NumberFormatException.
        ic.valeur1 = Integer.parseInt(st.nextToken());
        ic.valeur2 = Integer.parseInt(st.nextToken());
        ic.valeur3 = Integer.parseInt(st.nextToken());
        ic.valeur4 = Integer.parseInt(st.nextToken());
        ic.valeur5 = Integer.parseInt(st.nextToken());
        ic.valeur6 = Integer.parseInt(st.nextToken());
        ic.valeur7 = Integer.parseInt(st.nextToken());
        ic.valeur8 = Integer.parseInt(st.nextToken());
        ic.valeur9 = Integer.parseInt(st.nextToken());
        ic.valeur10 = Integer.parseInt(st.nextToken());
        ic.valeur11 = Integer.parseInt(st.nextToken());
        ic.valeur12 = Integer.parseInt(st.nextToken());
        ic.valeur13 = Integer.parseInt(st.nextToken());
        return ic;
    }

    /**
     * Creer un texte à partir d'une liste d'informations de classement
     * @param icl Liste d'informations de classement
     * @return Texte
     */
    public static String createFromText(ArrayList<InfosClassement> icl) {
        // Entries are joined with no separator, and an empty list gives "".
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < icl.size(); i++) {
            sb.append(icl.get(i).createText());
        }
        return sb.toString();
    }

    /**
     * Charger une liste d'informations de classement à partir d'un texte
     * @param s Texte
     * @return Liste d'informations de classement
     */
    public static ArrayList<InfosClassement> loadsFromText(String s) {
        ArrayList<InfosClassement> icl = new ArrayList<InfosClassement>();
        // Each <icl> element is decoded separately.
        ArrayList<String> infos_icl_s = Balises.getBalises(s, "icl");
        for (int i = 0; i < infos_icl_s.size(); i++) {
            icl.add(loadFromText(infos_icl_s.get(i)));
        }
        return icl;
    }
}
