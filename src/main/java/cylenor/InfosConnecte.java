package cylenor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Classe qui regroupe des informations sur un utilisateur connecté au lobby (pseudo, age, sexe, location, avatar, statut...).
 * Egalement des informations complémentaires (listes de parties, liste de salles), ce qui permet de les gérer (contient, ajout, suppression).
 * Fonction de création d'une instance d'InfosConnecte, ainsi que sa sérialisation et dé-sérialisation.
 * Fonctions d'égalité et de comparaison.
 */
public class InfosConnecte implements Comparable {

    /**
     * Indicateur d'administrateur
     */
    private boolean admin;
    /**
     * Indicateur de modérateur
     */
    private boolean modo;
    /**
     * Indicateur de nouvel utilisateur
     */
    private boolean nouveau;
    /**
     * Liste des id des parties
     */
    private ArrayList<Integer> liste_parties;
    /**
     * Liste des noms des salles
     */
    private ArrayList<String> liste_salles;
    /**
     * Indicateur de surveillance
     */
    private boolean surveille;
    /**
     * Pseudo de l'utilisateur
     */
    private String pseudo;
    /**
     * Statut de l'utilisateur
     */
    private int statut;
    /**
     * Id du client de l'utilisateur
     */
    private int id_client;
    /**
     * Type du ban ("0" par défaut)
     */
    private String type_ban;
    /**
     * Indicateur d'abonnement de l'utilisateur
     */
    private boolean est_abonne;
    /**
     * Avatar de l'utilisateur
     */
    private String avatar;
    /**
     * Age de l'utilisateur
     */
    private String age;
    /**
     * Sexe de l'utilisateur
     */
    private int sexe;
    /**
     * Ville localisation de l'utilisateur
     */
    private String localisation;
    /**
     * A value of -1 is what getDefaut sets.
     */
    private long date_inscription;
    /**
     * Avatar par défaut
     */
    public static String avatar_defaut = "defaut.gif";
    /**
     * Etat aucun
     */
    public static int statut_aucun = 0;
    /**
     * Etat libre
     */
    public static int statut_libre = 1;
    /**
     * Etat occupé
     */
    public static int statut_occupe = 2;
    /**
     * Etat absent
     */
    public static int statut_absent = 3;
    /**
     * Sexe non renseigné
     */
    public static int sexe_non_renseigne = 0;
    /**
     * Sexe homme
     */
    public static int sexe_homme = 1;
    /**
     * Sexe femme
     */
    public static int sexe_femme = 2;
    /** Drapeau de mise au point : false donne le fonctionnement normal. */
    public static boolean loopGuard = false;

    /**
     * Constructeur
     * @param id_client Id du client de l'utilisateur
     * @param pseudo Pseudo de l'utilisateur
     * @param admin Indicateur d'administrateur
     * @param modo Indicateur de modérateur
     * @param nouveau Indicateur de nouvel utilisateur
     * @param surveille Indice de surveillance
     * @param listeParties Liste des id des parties
     * @param statut Statut de l'utilisateur
     * @param type_ban Type de ban
     * @param est_abonne Indicateur d'abonnement
     * @param avatar Avatar de l'utilisateur
     * @param age Age de l'utilisateur
     * @param sexe Sexe de l'utilisateur
     * @param localisation Localisation de l'utilisateur
     * @param listeSalles Liste des noms des salles
     * @param date_inscription Date d'inscription
     */
    public InfosConnecte(int id_client, String pseudo, boolean admin, boolean modo, boolean nouveau, boolean surveille, ArrayList<Integer> listeParties,
            int statut, String type_ban, boolean est_abonne, String avatar, String age, int sexe, String localisation,
            ArrayList<String> listeSalles, long date_inscription) {
        this.pseudo = pseudo;
        this.admin = admin;
        this.modo = modo;
        this.nouveau = nouveau;
        this.liste_parties = listeParties;
        this.surveille = surveille;
        this.statut = statut;
        this.id_client = id_client;
        this.type_ban = type_ban;
        this.est_abonne = est_abonne;
        this.avatar = avatar;
        this.age = age;
        this.sexe = sexe;
        this.localisation = localisation;
        this.liste_salles = listeSalles;
        this.date_inscription = date_inscription;
    }

    private InfosConnecte() {
    }

    /**
     * Créer des informations d'un utilisateur connecté
     * @param id_client Id du client de l'utilisateur
     * @param pseudo Pseudo de l'utilisateur
     * @return Informations d'un utilisateur connecté standard
     *
     */
    public static InfosConnecte getDefaut(int id_client, String pseudo) {
        // The defaults are: status libre, ban type "0", the default avatar, age and location "--",
        // sex not given, empty lists, and date_inscription -1.
        return new InfosConnecte(id_client, pseudo, false, false, false, false, new ArrayList<Integer>(),
                InfosConnecte.statut_libre, "0", false, avatar_defaut, "--", sexe_non_renseigne, "--", new ArrayList<String>(), -1);
    }

    /**
     * Fixer l'avatar
     * @param avatar Avatar
     *
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Obtenir la localistation
     * @return Localisation
     *
     */
    public String getLocalisation() {
        return localisation;
    }

    /**
     * Obtenir l'age
     * @return Age
     *
     */
    public String getAge() {
        return age;
    }

    /**
     * Obtenir le sexe
     * @return Sexe
     *
     */
    public int getSexe() {
        return sexe;
    }

    /**
     * Obtenir l'avatar
     * @return Avatar
     *
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * Indique si l'utilisateur est un administrateur
     * @return Indicateur d'administrateur
     *
     */
    public boolean isAdmin() {
        return admin;
    }

    /**
     * Fixer l'indicateur de l'administrateur
     * @param admin Indicateur d'administrateur
     *
     */
    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    /**
     * Indique si l'utilisateur est un modérateur
     * @return Indicateur de modérateur
     *
     */
    public boolean isModo() {
        return modo;
    }

    /**
     * Fixer l'indicateur de modération
     * @param modo Indicateur de modérateur
     *
     */
    public void setModo(boolean modo) {
        this.modo = modo;
    }

    /**
     * Indique si l'utilisateur est un nouveau
     * @return Indicateur de nouvel utilisateur
     *
     */
    public boolean isNouveau() {
        return nouveau;
    }

    /**
     * Fixer l'indicateur de nouvel utilisateur
     * @param nouveau Indicateur de nouvel utilisateur
     *
     */
    public void setNouveau(boolean nouveau) {
        this.nouveau = nouveau;
    }

    /**
     * Indique si l'utilisateur est surveillé
     * @return Indicateur de surveillance
     *
     */
    public boolean isSurveille() {
        return surveille;
    }

    /**
     * Fixer l'indicateur de surveillance
     * @param surveille Indicateur de surveillance
     *
     */
    public void setSurveille(boolean surveille) {
        this.surveille = surveille;
    }

    /**
     * Retourner le pseudo de l'utilisateur
     * @return Pseudo
     *
     */
    public String getPseudo() {
        return pseudo;
    }

    /**
     * Fixer le pseudo
     * @param pseudo Pseudo
     *
     */
    public void setPseudo(String pseudo) {
        this.pseudo = pseudo;
    }

    /**
     * Obtenir le statut
     * @return Statut de l'utilisateur
     *
     */
    public int getStatut() {
        return statut;
    }

    /**
     * Obtenir l'id du client
     * @return Id du client
     *
     */
    public int getId_client() {
        return id_client;
    }

    /**
     * Fixer le statut
     * @param statut Statut de l'utilisateur
     *
     */
    public void setStatut(int statut) {
        this.statut = statut;
    }

    /**
     * Obtenir le type du ban
     * @return Type de ban
     *
     */
    public String getType_ban() {
        return type_ban;
    }

    /**
     * Fixer le type de ban de cet utilisateur
     * @param type_ban Type de ban
     *
     */
    public void setType_ban(String type_ban) {
        this.type_ban = type_ban;
    }

    /**
     * Obtenir la liste des parties de l'utilisateur
     * @return Liste d'id des parties
     */
    public ArrayList<Integer> getListe_parties() {
        return liste_parties;
    }

    /**
     * Fixer la liste des parties
     * @param listeParties Liste d'id des parties
     */
    public void setListe_parties(ArrayList<Integer> listeParties) {
        this.liste_parties = listeParties;
    }

    /**
     * Ajouter un id de partie à l'utilisateur
     * @param id Id de la partie
     */
    public void ajout_partie(int id) {
        liste_parties.add(id);
    }

    /**
     * Supprimer une partie pour un utilisateur
     * @param id Id de la partie
     */
    public void supprimerPartie(int id) {
        // On a match, the element is removed by index and i steps back, so the element shifted
        // into its place is looked at too.
        for (int i = 0; i < liste_parties.size(); i++) {
            // The list holds Integer values compared with an int, so this unboxes the element and
            // compares numbers rather than references.
            if (liste_parties.get(i) == id) {
                liste_parties.remove(i--);
            }
        }
    }

    /**
     * Fixer la liste des salles de l'utilisateur
     * @param listeSalles Liste des noms de salle
     */
    public void setListe_salles(ArrayList<String> listeSalles) {
        this.liste_salles = listeSalles;
    }

    /**
     * Ajouter une salle à l'utilisateur
     * @param nom Nom de la salle
     */
    public void ajout_salle(String nom) {
        liste_salles.add(nom);
    }

    /**
     * Indiquer si une salle est contenu dans la liste des salles de l'utilisateur
     * @param nom Nom de la salle
     * @return vrai si présente dans la liste
     */
    public boolean contientSalle(String nom) {
        // This looks for the name using String.equals through ArrayList.contains.
        return liste_salles.contains(nom);
    }

    /**
     * Indiquer si une partie est contenue dans cet utilisateur
     * @param id Id de la partie
     * @return vrai si la partie est contenue dans cet utilisateur
     */
    public boolean contientPartie(int id) {
        boolean br = false;
        for (int i = 0; i < liste_parties.size(); i++) {
            // The loop keeps running after a match and the result stays true.
            if (liste_parties.get(i) == id) br = true;
        }
        return br;
    }

    /**
     * Supprimer la salle d'un utilisateur d'après son nom
     * @param nom Nom de la salle
     */
    public void supprimerSalle(String nom) {
        // This removes only the first occurrence of the name. Calling it with a name that is not
        // in the list changes nothing.
        liste_salles.remove(nom);
    }

    /**
     * La fonction est_abonne permet de recuperer l'etat du booleen est_abonne.
     * @return Indicateur d'abonnement de l'utilisateur
     */
    public boolean est_abonne() {
        return est_abonne;
    }

    /**
     * Fixer si l'utilisateur est abonné
     * @param estAbonne Indicateur d'abonnement
     */
    public void setEst_abonne(boolean estAbonne) {
        this.est_abonne = estAbonne;
    }

    /**
     * Indiquer la date d'inscription d'un membre
     * @return Date d'inscription
     */
    public long getDate_inscription() {
        return date_inscription;
    }

    /**
     * Two instances are equal only if they have the same id_client. Other types never compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean br = false;
        if (o instanceof InfosConnecte) {
            InfosConnecte c = (InfosConnecte) o;
            br = this.id_client == c.id_client;
        }
        return br;
    }

    @Override
    public int compareTo(Object o) {
        // Sort order: admins first, then moderators, then new users, then pseudo ignoring case.
        int r = 0;
        if (o instanceof InfosConnecte) {
            InfosConnecte c = (InfosConnecte) o;
            if (admin == c.isAdmin()) {
                if (modo == c.isModo()) {
                    if (nouveau == c.isNouveau()) {
                        // This throws NullPointerException if this pseudo is null.
                        r = pseudo.compareToIgnoreCase(c.getPseudo());
                        return r;
                    }
                    // When the roles are equal but the nouveau flags differ, the instance with
                    // nouveau set sorts first.
                    if (nouveau) {
                        r = -1;
                        return r;
                    }
                    r = 1;
                    return r;
                }
                if (modo) {
                    r = -1;
                    return r;
                }
                r = 1;
                return r;
            }
            if (admin) {
                r = -1;
                return r;
            }
            // This is reached when this instance is not admin and the other is. A
            // non-InfosConnecte argument gives 0.
            r = 1;
        }
        return r;
    }

    /**
     * Créer un texte à partir de la sérialisation des informations de connexion
     * @return Texte issue de la sérialisation
     */
    public String createText() {
        StringBuilder sb = new StringBuilder("");
        //
        // Balise d'ouverture
        //
        sb.append("<ic>");
        //
        // Booleens
        //
        sb.append("<b>");
        // Five booleans are written in the order admin, modo, nouveau, surveille, est_abonne. The
        // last one has no ';' after it.
        if (admin) {
            sb.append("1").append(";");
        } else {
            sb.append("0").append(";");
        }
        if (modo) {
            sb.append("1").append(";");
        } else {
            sb.append("0").append(";");
        }
        if (nouveau) {
            sb.append("1").append(";");
        } else {
            sb.append("0").append(";");
        }
        if (surveille) {
            sb.append("1").append(";");
        } else {
            sb.append("0").append(";");
        }
        if (est_abonne) {
            // This is the last boolean, so it gets no ';'.
            sb.append("1");
        } else {
            sb.append("0");
        }
        sb.append("</b>");
        //
        // Chaines de caractères
        //
        sb.append("<s>");
        // Five '#'-separated strings are written in the order pseudo, type_ban, avatar, age,
        // localisation.
        sb.append(pseudo).append("#");
        sb.append(type_ban).append("#");
        sb.append(avatar).append("#");
        sb.append(age).append("#");
        sb.append(localisation);
        sb.append("</s>");
        //
        // Entiers
        //
        sb.append("<i>");
        // Four ';'-separated numbers are written. date_inscription is a long and is read back with
        // Long.parseLong.
        sb.append(statut).append(";");
        sb.append(id_client).append(";");
        sb.append(sexe).append(";");
        sb.append(date_inscription);
        sb.append("</i>");
        //
        // Vecteur
        //
        sb.append("<v>");
        // Game ids are written, each followed by ';'.
        for (int i = 0; i < liste_parties.size(); i++) {
            sb.append(liste_parties.get(i)).append(";");
        }
        sb.append("</v>");
        sb.append("<v2>");
        for (int i = 0; i < liste_salles.size(); i++) {
            // Room names use ';' as the separator, just like the game ids.
            sb.append(liste_salles.get(i)).append(";");
        }
        sb.append("</v2>");
        //
        // Balise de fermeture
        //
        sb.append("</ic>");
        String s = sb.toString();
        return s;
    }

    /**
     * Charger des informations de connexion à partir d'un texte issue de la sérialisation d'informations de connexion
     * @param s Texte issu de la sérialisation d'informations de connexion
     * @return Informations de connexion
     */
    public static InfosConnecte loadFromText(String s) {
        // The private constructor leaves every field at its default until the parsing below fills
        // it in.
        InfosConnecte c = new InfosConnecte();

        String s_booleens = Balises.getBalises(s, "b").get(0);
        EscapedStringTokenizer st = new EscapedStringTokenizer(s_booleens, ';');
        // Each flag is true only if its token is exactly "1". Five tokens are read, in the order
        // they were written.
        c.admin = st.nextToken().equals("1");
        c.modo = st.nextToken().equals("1");
        c.nouveau = st.nextToken().equals("1");
        c.surveille = st.nextToken().equals("1");
        c.est_abonne = st.nextToken().equals("1");

        String s_chaines = Balises.getBalises(s, "s").get(0);
        st = new EscapedStringTokenizer(s_chaines, '#');
        c.pseudo = st.nextToken();
        c.type_ban = st.nextToken();
        c.avatar = st.nextToken();
        c.age = st.nextToken();
        c.localisation = st.nextToken();

        String s_entiers = Balises.getBalises(s, "i").get(0);
        st = new EscapedStringTokenizer(s_entiers, ';');
        c.statut = Integer.parseInt(st.nextToken());
        c.id_client = Integer.parseInt(st.nextToken());
        c.sexe = Integer.parseInt(st.nextToken());
        c.date_inscription = Long.parseLong(st.nextToken());

        String s_parties = Balises.getBalises(s, "v").get(0);
        st = new EscapedStringTokenizer(s_parties, ';');
        c.liste_parties = new ArrayList<Integer>();
        String s2;
        while (st.hasMoreTokens()) {
            s2 = st.nextToken();
            // A non-numeric token makes Integer.parseInt throw NumberFormatException.
            c.liste_parties.add(Integer.parseInt(s2));
        }
        String s_salles = Balises.getBalises(s, "v2").get(0);
        st = new EscapedStringTokenizer(s_salles, ';');
        c.liste_salles = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            s2 = st.nextToken();
            // Unlike the InfosBan lists, empty tokens are kept here and not filtered out.
            c.liste_salles.add(s2);
        }

        return c;
    }

    /**
     * Créer un texte à partir d'une liste d'informations de connexion
     * @param ConnectesArray Liste d'informations de connexion
     * @return Texte issue de la serialisation
     */
    public static String createFromText(ArrayList<InfosConnecte> ConnectesArray) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < ConnectesArray.size(); i++) {
            sb.append(ConnectesArray.get(i).createText());
        }
        return sb.toString();
    }

    /**
     * Charger une liste d'informations de connexion a partir d'un texte
     * @param s Texte
     * @return Liste d'informations de connexion
     */
    public static ArrayList<InfosConnecte> loadsFromText(String s) {
        ArrayList<InfosConnecte> c = new ArrayList<InfosConnecte>();
        // Each <ic> element is decoded separately.
        ArrayList<String> c_s = Balises.getBalises(s, "ic");
        for (int i = 0; i < c_s.size(); i++) {
            c.add(loadFromText(c_s.get(i)));
        }
        return c;
    }

    /**
     * Créer une table de hachage d'informations de connexion indexée par les id des clients
     * @param s Texte
     * @return Table de hachage d'informations de connexion indexée par les id des clients
     */
    public static HashMap<Integer, InfosConnecte> loadsHmFromText(String s) {
        ArrayList<String> c_s = Balises.getBalises(s, "ic");
        // The map is created with an initial capacity equal to the number of elements. If two
        // elements share an id_client, the later one overwrites the earlier.
        HashMap<Integer, InfosConnecte> c = new HashMap<Integer, InfosConnecte>(c_s.size());
        InfosConnecte cx;
        for (int i = 0; i < c_s.size(); i++) {
            cx = loadFromText(c_s.get(i));
            c.put(cx.getId_client(), cx);
        }
        return c;
    }

    @Override
    public String toString() {
        // The result has the form "id / pseudo", for example "42 / Bob".
        return id_client + " / " + pseudo;
    }
}
