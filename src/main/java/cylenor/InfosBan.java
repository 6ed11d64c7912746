package cylenor;

import java.util.ArrayList;

import cylenor.ihm.lobby.DureeBan;

/**
 * Classe qui regroupe les informations sur un membre banni.
 * Il comprend l'id et le pseudo du membre, la date de debut du ban, la date de fin,
 * l'id et le pseudo du banisseur, les champs specifiant les type de ban,
 * les listes d'adresse ip et mac, et le motif du ban.
 */
public class InfosBan {

    /**
     * Id du membre banni
     */
    private int id_joueur;
    /**
     * Pseudo du membre banni
     */
    private String pseudo;
    /**
     * Date (en millisecondes) de debut du ban
     */
    private long date_debut;
    /**
     * Date (en millisecondes) de fin du ban
     */
    private long date_expiration;
    /**
     * Id du banisseur
     */
    private int id_banisseur;
    /**
     * Pseudo du banisseur
     */
    private String pseudo_banisseur;
    private boolean ban_pseudo;
    private boolean ban_ip;
    private boolean ban_mac;
    private boolean ban_tchat;
    private boolean ban_msg_prive;
    private boolean ban_salle;
    private boolean ban_total;
    /**
     * Liste des adresses ip
     */
    private ArrayList<String> ip;
    /**
     * Liste des adresses mac
     */
    private ArrayList<String> mac;
    /**
     * Motif du ban. Commentaire d'un banisseur qui apparait pour le membre
     */
    private String motif;

    /**
     * Constructeur
     * @param id_joueur Id du membre
     * @param pseudo Pseudo du membre
     * @param date_debut Date de debut du ban
     * @param date_expiration Date d'expiration du ban
     * @param id_banisseur Id du banisseur
     * @param pseudo_banisseur Pseudo du banisseur
     * @param ban_pseudo ban sur pseudo
     * @param ban_ip ban sur ip
     * @param ban_mac ban sur mac
     * @param ban_tchat ban sur tchat
     * @param ban_msg_prive ban sur messages prives
     * @param ban_salle ban sur creation de salles
     * @param ban_total ban total
     * @param ip Liste des adresses ip du membre
     * @param mac Liste des adresses mac du membre
     * @param motif Motif du ban
     */
    public InfosBan(int id_joueur, String pseudo, long date_debut, long date_expiration,
            int id_banisseur, String pseudo_banisseur, boolean ban_pseudo, boolean ban_ip, boolean ban_mac, boolean ban_tchat,
            boolean ban_msg_prive, boolean ban_salle, boolean ban_total, ArrayList<String> ip, ArrayList<String> mac, String motif) {
        this.id_joueur = id_joueur;
        this.pseudo = pseudo;
        this.date_debut = date_debut;
        this.date_expiration = date_expiration;
        this.id_banisseur = id_banisseur;
        this.pseudo_banisseur = pseudo_banisseur;
        this.ban_pseudo = ban_pseudo;
        this.ban_ip = ban_ip;
        this.ban_mac = ban_mac;
        this.ban_tchat = ban_tchat;
        this.ban_msg_prive = ban_msg_prive;
        this.ban_salle = ban_salle;
        this.ban_total = ban_total;
        this.ip = ip;
        this.mac = mac;
        this.motif = motif;
    }

    /**
     * Creation d'un texte sous forme serialisee d'une instance d'InfosBan
     * @return Texte sous forme serialisee
     */
    public String createText() {
        StringBuilder sb = new StringBuilder("");
        //
        // Balise d'ouverture
        //
        sb.append("<ib>");
        //
        // Chaines
        //
        sb.append("<s>");
        // The three strings are joined with '#', and loadFromText reads them back in this order:
        // pseudo, banisher pseudo, then motif. A null field is written as the text "null".
        sb.append(getPseudo()).append("#");
        sb.append(getPseudo_banisseur()).append("#");
        sb.append(getMotif());
        sb.append("</s>");
        //
        // Listes de chaines
        //
        sb.append("<l1>");
        // Each address is followed by '#', so a list of two gives "a#b#" and an empty list gives
        // an empty <l1> element.
        for (int i = 0; i < getIp().size(); i++) {
            sb.append(getIp().get(i)).append("#");
        }
        sb.append("</l1>");
        sb.append("<l2>");
        // MAC addresses use the same layout as the IP list.
        for (int i = 0; i < getMac().size(); i++) {
            sb.append(getMac().get(i)).append("#");
        }
        sb.append("</l2>");
        //
        // Entiers
        //
        sb.append("<i>");
        // The two ids are separated by ';', and loadFromText parses them in this order with
        // Integer.parseInt.
        sb.append(getId_joueur()).append(";");
        sb.append(getId_banisseur());
        sb.append("</i>");
        //
        // Longs
        //
        sb.append("<l>");
        // Start and end are millisecond values joined by ';' and read back with Long.parseLong,
        // for example "1000;5000".
        sb.append(getDate_debut()).append(";");
        sb.append(getDate_expiration());
        sb.append("</l>");
        //
        // Booleens
        //
        sb.append("<b>");
        // The seven flags are written in the order pseudo, ip, mac, tchat, msg_prive, salle,
        // total, each followed by ';'.
        if (isBan_pseudo()) {
            sb.append("1").append(";");
        }
        else sb.append("0").append(";");
        if (isBan_ip()) {
            sb.append("1").append(";");
        }
        else sb.append("0").append(";");
        if (isBan_mac()) {
            sb.append("1").append(";");
        }
        else sb.append("0").append(";");
        if (isBan_tchat()) {
            sb.append("1").append(";");
        }
        else sb.append("0").append(";");
        if (isBan_msg_prive()) {
            sb.append("1").append(";");
        }
        else sb.append("0").append(";");
        if (isBan_salle()) {
            sb.append("1").append(";");
        }
        else sb.append("0").append(";");
        if (isBan_total()) {
            sb.append("1").append(";");
        }
        else sb.append("0").append(";");
        sb.append("</b>");

        //
        // Balise de fermeture
        //
        sb.append("</ib>");
        // The output has the form <ib><s>…</s><l1>…</l1><l2>…</l2><i>…</i><l>…</l><b>…</b></ib>.
        // The element order differs from the order in which loadFromText reads them, which works
        // because each element is looked up by its tag name.
        return sb.toString();
    }

    /**
     * Creation d'une instance d'InfosBan d'apres un texte sous forme serialisee
     * @param s Texte sous forme serialisee
     * @return Instance d'InfosBan
     */
    public static InfosBan loadFromText(String s) {
        // Each element is pulled out by tag name with Balises.getBalises(...).get(0), so any of
        // the tags s, i, l, b, l1 or l2 must be present in the text.
        String s_chaines = Balises.getBalises(s, "s").get(0);
        EscapedStringTokenizer st = new EscapedStringTokenizer(s_chaines, '#');
        // Exactly three '#'-separated tokens are expected, matching the order written by
        // createText.
        String pseudo = st.nextToken();
        String pseudo_banisseur = st.nextToken();
        String motif = st.nextToken();

        String s_entiers = Balises.getBalises(s, "i").get(0);
        st = new EscapedStringTokenizer(s_entiers, ';');
        int id_joueur = Integer.parseInt(st.nextToken());
        int id_banisseur = Integer.parseInt(st.nextToken());

        String s_liste = Balises.getBalises(s, "l").get(0);
        st = new EscapedStringTokenizer(s_liste, ';');
        long date_debut = Long.parseLong(st.nextToken());
        long date_expiration = Long.parseLong(st.nextToken());

        String s_booleens = Balises.getBalises(s, "b").get(0);
        st = new EscapedStringTokenizer(s_booleens, ';');
        // A flag is true only if its token is exactly "1". Any other token, including "0", gives
        // false. The seven tokens are read in the order createText writes them.
        boolean ban_pseudo = st.nextToken().equals("1");
        boolean ban_ip = st.nextToken().equals("1");
        boolean ban_mac = st.nextToken().equals("1");
        boolean ban_tchat = st.nextToken().equals("1");
        boolean ban_msg_prive = st.nextToken().equals("1");
        boolean ban_salle = st.nextToken().equals("1");
        boolean ban_total = st.nextToken().equals("1");

        // The lists are read after the scalar fields, but each is found by its own tag, so the
        // order of the reads does not matter.
        String liste = Balises.getBalises(s, "l1").get(0);
        EscapedStringTokenizer st3 = new EscapedStringTokenizer(liste, '#');
        ArrayList<String> ip = new ArrayList<String>();
        String s3;
        while (st3.hasMoreTokens()) {
            s3 = st3.nextToken();
            // Empty tokens are skipped, so text such as "a##b#" yields the list [a, b].
            if (!s3.equals("")) ip.add(s3);
        }
        
        String liste2 = Balises.getBalises(s, "l2").get(0);
        EscapedStringTokenizer st4 = new EscapedStringTokenizer(liste2, '#');
        ArrayList<String> mac = new ArrayList<String>();
        String s4;
        while (st4.hasMoreTokens()) {
            s4 = st4.nextToken();
            if (!s4.equals("")) mac.add(s4);
        }

        // The two lists built above become the new instance's own fields and are not shared with
        // the caller.
        InfosBan infos = new InfosBan(
        id_joueur, pseudo, date_debut, date_expiration, id_banisseur, pseudo_banisseur,
        ban_pseudo, ban_ip, ban_mac, ban_tchat, ban_msg_prive, ban_salle, ban_total, ip, mac, motif);
        return infos;
    }

    /**
     * Redefinition
     * @return Chaine : pseudo du membre, types de ban et duree restante
     */
    @Override
    public String toString() {
        // The label only covers tchat, msg_prive, salle and total. The pseudo, ip and mac flags
        // are not shown.
        String s_bans = "";
        // Labels are joined with " et ", so tchat plus salle gives "Tchat et création salle". With
        // no flag set, the parentheses are empty.
        if (isBan_tchat()) s_bans += "Tchat";
        if (isBan_msg_prive()) {
            if (s_bans.equals("")) {
                s_bans += "Message privés";
            } else {
                s_bans += " et messages privés";
            }
        }
        if (isBan_salle()) {
            if (s_bans.equals("")) {
                s_bans += "Création salle";
            } else {
                s_bans += " et création salle";
            }
        }
        if (isBan_total()) {
            if (s_bans.equals("")) {
                s_bans += "Total";
            } else {
                s_bans += " et total";
            }
        }
        // The remaining time is computed from date_expiration alone by DureeBan. The start date is
        // not used.
        return pseudo + " Type ban (" + s_bans + "), durée restante : " + new DureeBan(date_expiration).toString();
    }

    /**
     * Creation d'un texte sous forme serialisee d'une liste d'InfosBan
     * @param infos_bans Liste d'InfosBan a serialiser
     * @return Texte sous forme serialisee de la liste
     */
    public static String createFromText(ArrayList<InfosBan> infos_bans) {
        // Each ban is written back to back, with no separator besides its own <ib>…</ib> wrapper.
        // An empty list gives "".
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < infos_bans.size(); i++) {
            sb.append(infos_bans.get(i).createText());
        }
        return sb.toString();
    }

    /**
     * Fonction de creation d'une liste d'instances InfosBan d'apres un texte sous la forme serialisee
     * @param s Texte sous la forme serialisee
     * @return Liste d'instances InfosBan
     */
    public static ArrayList<InfosBan> loadsFromText(String s) {
        // Each <ib> element found is decoded with loadFromText. Text with no <ib> tag gives an
        // empty list.
        ArrayList<InfosBan> infos_bans = new ArrayList<InfosBan>();
        ArrayList<String> infos_bans_s = Balises.getBalises(s, "ib");
        for (int i = 0; i < infos_bans_s.size(); i++) {
            infos_bans.add(loadFromText(infos_bans_s.get(i)));
        }
        return infos_bans;
    }

    /**
     * @return the ban_pseudo
     */
    public boolean isBan_pseudo() {
        return ban_pseudo;
    }

    /**
     * @return the ban_msg_prive
     */
    public boolean isBan_msg_prive() {
        return ban_msg_prive;
    }

    /**
     * @return the id_joueur
     */
    public int getId_joueur() {
        return id_joueur;
    }

    /**
     * @return the pseudo
     */
    public String getPseudo() {
        return pseudo;
    }

    /**
     * @return the date_debut
     */
    public long getDate_debut() {
        return date_debut;
    }

    /**
     * @return the date_expiration
     */
    public long getDate_expiration() {
        return date_expiration;
    }

    /**
     * @return the id_banisseur
     */
    public int getId_banisseur() {
        return id_banisseur;
    }

    /**
     * @return the pseudo_banisseur
     */
    public String getPseudo_banisseur() {
        return pseudo_banisseur;
    }

    /**
     * @return the ban_ip
     */
    public boolean isBan_ip() {
        return ban_ip;
    }

    /**
     * @return the ban_mac
     */
    public boolean isBan_mac() {
        return ban_mac;
    }

    /**
     * @return the ban_tchat
     */
    public boolean isBan_tchat() {
        return ban_tchat;
    }

    /**
     * @return the ban_salle
     */
    public boolean isBan_salle() {
        return ban_salle;
    }

    /**
     * @return the ban_total
     */
    public boolean isBan_total() {
        return ban_total;
    }

    /**
     * @return the ip
     */
    public ArrayList<String> getIp() {
        // This returns the internal list itself, so changes to it show up in createText.
        return ip;
    }

    /**
     * @return the mac
     */
    public ArrayList<String> getMac() {
        return mac;
    }

    /**
     * @return the motif
     */
    public String getMotif() {
        return motif;
    }

    /**
     * @param id_joueur the id_joueur to set
     */
    public void setId_joueur(int id_joueur) {
        this.id_joueur = id_joueur;
    }

    /**
     * @param pseudo the pseudo to set
     */
    public void setPseudo(String pseudo) {
        this.pseudo = pseudo;
    }

    /**
     * @param date_debut the date_debut to set
     */
    public void setDate_debut(long date_debut) {
        this.date_debut = date_debut;
    }

    /**
     * @param date_expiration the date_expiration to set
     */
    public void setDate_expiration(long date_expiration) {
        this.date_expiration = date_expiration;
    }

    /**
     * @param id_banisseur the id_banisseur to set
     */
    public void setId_banisseur(int id_banisseur) {
        this.id_banisseur = id_banisseur;
    }

    /**
     * @param pseudo_banisseur the pseudo_banisseur to set
     */
    public void setPseudo_banisseur(String pseudo_banisseur) {
        this.pseudo_banisseur = pseudo_banisseur;
    }

    /**
     * @param ban_pseudo the ban_pseudo to set
     */
    public void setBan_pseudo(boolean ban_pseudo) {
        this.ban_pseudo = ban_pseudo;
    }

    /**
     * @param ban_ip the ban_ip to set
     */
    public void setBan_ip(boolean ban_ip) {
        this.ban_ip = ban_ip;
    }

    /**
     * @param ban_mac the ban_mac to set
     */
    public void setBan_mac(boolean ban_mac) {
        this.ban_mac = ban_mac;
    }

    /**
     * @param ban_tchat the ban_tchat to set
     */
    public void setBan_tchat(boolean ban_tchat) {
        this.ban_tchat = ban_tchat;
    }

    /**
     * @param ban_msg_prive the ban_msg_prive to set
     */
    public void setBan_msg_prive(boolean ban_msg_prive) {
        this.ban_msg_prive = ban_msg_prive;
    }

    /**
     * @param ban_salle the ban_salle to set
     */
    public void setBan_salle(boolean ban_salle) {
        this.ban_salle = ban_salle;
    }

    /**
     * @param ban_total the ban_total to set
     */
    public void setBan_total(boolean ban_total) {
        this.ban_total = ban_total;
    }

    /**
     * @param ip the ip to set
     */
    public void setIp(ArrayList<String> ip) {
        this.ip = ip;
    }

    /**
     * @param mac the mac to set
     */
    public void setMac(ArrayList<String> mac) {
        this.mac = mac;
    }

    /**
     * @param motif the motif to set
     */
    public void setMotif(String motif) {
        this.motif = motif;
    }
}
