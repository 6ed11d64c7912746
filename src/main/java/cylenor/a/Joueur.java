package cylenor.a;

import java.io.Serializable;
import java.util.Vector;

import cylenor.InfosConnecte;

/**
 * Propriétés d'un joueur pendant la partie
 */
public class Joueur implements Serializable, Comparable<Joueur>
{
    private static final long serialVersionUID = 1L;

    /**
     * Login du joueur
     */
    public String login;
    /**
     * true si le joueur s'est déconnecté du jeu
     */
    public boolean deconnecte;
    /**
     * true si le joueur a abandonné la partie
     */
    public boolean abandon;
    /**
     * Les jetons possédés par le joueur durant le jeu
     */
    public Plaquette plaquette;
    /**
     * Indique que le joueur est sorti du jeu
     */
    public boolean est_sorti;
    /**
     * Contient l'ensemble des jokers possédés par le joueur
     */
    public Vector joker;
    /**
     * Nombre de points du joueur au jeu 
     */
    public int points;
    /**
     * Indique que le joueur est prêt
     */
    public boolean pret;
    /**
     * Sert à indiquer qu'un joueur a quitté la partie
     */
    public boolean quitter_partie;
    /**
     * Indique que le joueur recevra une demande de sauvegarde
     */
    public boolean propose_sauvegarde;
    /**
     * Indique que le joueur a validé l'opération de sauvegarde
     */
    public boolean sauvegarde;
    /**
     * Indique qu'un joueur vient de se connecter
     */
    public boolean nouveau;
    /**
     * Adresse IP du joueur.
     */
    public String ip;
    /**
     * Adresse MAC du joueur.
     */
    public String mac;
    /**
     * Identifiant unique du joueur
     */
    public int id_login;
    /**
     * Il s'agit du choix effectué par le vote
     */
    public String choix_vote;
    /**
     * Avatar du joueur
     */
    public String avatar;

    /**
     * Constructeur principal
     *
     */
    public Joueur(String login, int id_login)
    {
        // Apart from the login and id, everything starts cleared, with an empty joker list, blank
        // ip and mac, and the default avatar.
        this.login = login;
        this.est_sorti = false;
        this.joker = new Vector();
        this.points = 0;
        this.deconnecte = false;
        this.abandon = false;
        this.pret = false;
        this.propose_sauvegarde = false;
        this.sauvegarde = false;
        this.ip = "";
        this.mac = "";
        this.quitter_partie = false;
        this.nouveau = false;
        this.id_login = id_login;
        this.choix_vote = "";
        this.avatar = InfosConnecte.avatar_defaut;
    }

    /**
     * Enleve un joker de la liste des jokers
     * @param joker
     */
    public void enleverJoker(Jeton joker)
    {
        boolean guard_loop = Jeu.loopGuard;
        Vector v_jetons = new Vector();
        Jeton unJoker = null;

        // This rebuilds the list without any joker whose id matches, so every copy with that id is
        // removed. A joker that is not in the list leaves it unchanged.
        for (int i = 0; i < this.joker.size(); i++) {
         unJoker = (Jeton) this.joker.get(i);
         if (unJoker.id != joker.id)
             v_jetons.add(unJoker);
         if (guard_loop) break;
        }
        this.joker = v_jetons;
    }

    /**
     * Ajoute un joker à la liste des jokers.
     * si le joker existe déjà, non ajouté
     * @param joker
     */
    public void ajouterJoker(Jeton joker)
    {
     boolean guard_loop = Jeu.loopGuard;
     boolean trouve_joker = false;
     Jeton unJoker;

     int i = 0;
     // Duplicates are detected by id, not by object identity.
     while (i < this.joker.size() && !trouve_joker) {
      unJoker = (Jeton) this.joker.get(i);
      trouve_joker = unJoker.id == joker.id;
      i++;
      if (guard_loop) break;
     }
     if (!trouve_joker)
        this.joker.add(joker);
    }

    /**
     * retourne true si le joueur possède le joker.
     *
     * @param joker
     * @return boolean
     */
    public boolean aJoker(Jeton joker)
    {
        boolean guard_loop = Jeu.loopGuard;
        boolean a_joker = false;

        int i = 0;
        while (i < this.joker.size() && !a_joker)
        {
         // Matching is by id, so a different Jeton object with the same id counts as owned.
         a_joker = ((Jeton) this.joker.get(i)).id == joker.id;
         i++;
         if (guard_loop) break;
        }
        return a_joker;
    }

    /**
     * RAZ de la liste des jokers
     */
    public void initialiseJoker()
    {
        this.joker = new Vector();
    }

    /**
     * Retourne TRUE si le joueur a perdu
     */
    public boolean aPerdu()
    {
        // Disconnecting counts as losing, just like forfeiting.
        return this.deconnecte || this.abandon;
    }

    public Joueur copie()
    {
        Joueur joueur = new Joueur(login, id_login);

        joueur.est_sorti = this.est_sorti;
        joueur.ip = this.ip;
        // The joker list is shared with the source player, while the plaquette is copied. This
        // throws if plaquette is null.
        joueur.joker = this.joker;
        joueur.login = this.login;
        joueur.deconnecte = this.deconnecte;
        joueur.nouveau = this.nouveau;
        joueur.abandon = this.abandon;
        joueur.plaquette = this.plaquette.copie();
        joueur.points = this.points;
        joueur.pret = this.pret;
        joueur.choix_vote = this.choix_vote;
        joueur.quitter_partie = this.quitter_partie;
        joueur.sauvegarde = this.sauvegarde;
        joueur.avatar = this.avatar;
        
        return joueur;
    }

    /**
     * Compare un joueur par rapport à l'autre.
     *
     * Entre joueurs de même état de connexion, celui qui a le plus
     * de points est avant l'autre. En cas d'égalité, celui qui a
     * le moins de jetons est avant, puis l'ordre alphabétique
     * du login décide.
     * Sinon, retourne -1 si l'autre joueur est déconnecté, 1 dans le cas contraire.
     */
    public int compareTo(Joueur j)
    {
        boolean guard_loop = Jeu.loopGuard;
        int valeur = 0;

        // Between players with the same connection state, the one with more points comes first. On
        // equal points, fewer tiles comes first, then alphabetical login order. On equal points
        // both plaquettes must be non-null.
        if (deconnecte == j.deconnecte)
        {
            if (points == j.points)
            {
                // Nombre de jetons restant en possession
                valeur = plaquette.tab_jetons.size() - j.plaquette.tab_jetons.size();
                if (valeur != 0) return valeur;

                // Tri dans l'alphabet
                valeur = login.compareTo(j.login);
                if (!guard_loop) return valeur;
            }

            if (points < j.points)
            {
                valeur = 1;
                if (!guard_loop) return valeur;
            }

            valeur = -1;
            if (!guard_loop) return valeur;
        }
        else if (j.deconnecte) 
        {
            // When the connection states differ, the result is -1 if the other player is
            // disconnected, and 1 otherwise.
            valeur = -1;
            if (!guard_loop) return valeur;
        }

        valeur = 1;

        return valeur;
    }
}
