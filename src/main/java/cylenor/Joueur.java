/*
 * Tracks one player's state in a game: login and id, connection and exit flags, points, a
 * plaquette of tiles and a list of joker tiles. The joker methods identify tiles by id, except
 * contientJokerValeur, which matches on valeur or couleur. copie builds a separate player object
 * with its own joker list and a copied plaquette, and compareTo ranks players by connection,
 * points, tile count and login.
 */
package cylenor;

import java.io.Serializable;
import java.util.ArrayList;

public class Joueur implements Serializable, Comparable<Joueur>
{
    private static final long serialVersionUID = 1L;
    
    public String login;
    public boolean deconnecte;
    public boolean abandon;
    public long date_connexion;
    public boolean perdu;
    public int nb_deconnexion;
    public Plaquette plaquette;
    public boolean est_sorti;
    public boolean synchro;
    /**
     * A raw list holding Jeton objects; the joker methods cast its elements to Jeton.
     */
    public ArrayList joker;
    public int points;
    public boolean pret;
    public boolean quitter_partie;
    public boolean propose_sauvegarde;
    public boolean sauvegarde;
    public boolean nouveau;
    public String ip;
    public String mac;
    public int id_login;
    public String choix_vote;
    public String avatar;

    /**
     * plaquette stays null until it is set, so copie and compareTo need it assigned first; perdu,
     * nb_deconnexion and date_connexion keep Java defaults.
     */
    public Joueur(String login, int id_login)
    {
        this.login = login;
        this.est_sorti = false;
        this.joker = new ArrayList();
        this.points = 0;
        this.deconnecte = false;
        this.abandon = false;
        this.pret = false;
        this.sauvegarde = false;
        this.ip = "";
        this.mac = "";
        this.avatar = InfosConnecte.avatar_defaut;
        this.quitter_partie = false;
        nouveau = false;

        this.id_login = id_login;
        this.choix_vote = "";
    }
    /**
     * Builds a new list without the tiles whose id equals jet.id and replaces joker with it, so
     * any reference to the old list still holds the removed tiles.
     */
    public void enleverJoker(Jeton jet)
    {
        int loop_guard = Jeu.loopGuard;
        ArrayList temp = new ArrayList();
        Jeton j2= null;
        for(int i=0; i<joker.size(); i++)
        {
            j2 = (Jeton)joker.get(i);
            if(j2.id != jet.id)
                temp.add(j2);
            if(loop_guard != 0) break;
        }
        joker = temp;
    }
    /**
     * Adds jet unless the scan finds a tile with the same id; for example, with a tile of id 4 as
     * the only entry, adding another Jeton with id 4 leaves the list unchanged.
     */
    public void ajouterJoker(Jeton jet)
    {
        int loop_guard = Jeu.loopGuard;
        boolean trouve = false;
        for(int i=0; i<joker.size() && trouve==false ; i++)
        {
            Jeton j2 = (Jeton)joker.get(i);
            trouve = j2.id == jet.id;
            if(loop_guard != 0) break;
        }
        if(trouve==false)
            joker.add(jet);
    }
    public boolean aJoker(Jeton jet)
    {
        int loop_guard = Jeu.loopGuard;
        Jeton j2;
        boolean trouve=false;
        for(int i=0; i<joker.size() && trouve==false; i++)
        {
            j2 = (Jeton)joker.get(i);
            if(j2.id == jet.id)
                trouve = true;
            if(loop_guard != 0) break;
        }
        return trouve;
    }
    /**
     * True when a tile in joker shares jet's valeur or its raw couleur string; getCouleur's
     * orange-to-vert mapping is not applied, so orange and vert do not match here.
     */
    public boolean contientJokerValeur(Jeton jet)
    {
        int loop_guard = Jeu.loopGuard;
        boolean trouve_valeur = false;
        Jeton j2;
        for(int i=0; i<joker.size() && trouve_valeur==false ; i++)
        {
            j2 = (Jeton)joker.get(i);
            trouve_valeur = j2.valeur == jet.valeur || j2.couleur.equals(jet.couleur);
            if(loop_guard != 0) break;
        }
        return trouve_valeur;
    }
    public void initialiseJoker()
    {
        this.joker = new ArrayList();
    }
    /**
     * Depends only on deconnecte and abandon; the perdu field is not consulted.
     */
    public boolean aPerdu()
    {
        return this.deconnecte || this.abandon;
    }
    /**
     * Copies the plaquette through copie(), and the new player gets its own copy of the joker list.
     * deconnecte, abandon, mac, avatar and choix_vote keep the constructor defaults.
     */
    public Joueur copie()
    {
        Joueur j = new Joueur(this.login, this.id_login);
        j.date_connexion = date_connexion;
        j.est_sorti = this.est_sorti;
        j.ip = this.ip;
        j.joker = new ArrayList(joker);
        j.login = this.login;
        j.nb_deconnexion = this.nb_deconnexion;
        j.nouveau = this.nouveau;
        j.perdu = this.perdu;
        // Calls copie on plaquette, so a player whose plaquette is still null throws
        // NullPointerException here.
        j.plaquette = this.plaquette.copie();
        j.points = this.points;
        j.pret = this.pret;
        j.propose_sauvegarde = this.propose_sauvegarde;

        j.quitter_partie = quitter_partie;
        j.sauvegarde = sauvegarde;
        j.synchro = synchro;
        return j;
    }
    /**
     * Among players with the same deconnecte, more points come first, then fewer tiles on the
     * plaquette, then login order. If only one is disconnected, the disconnected player comes after.
     */
    public int compareTo(Joueur j2)
    {
        // Example: with both players connected, 10 points against 8 returns -1, placing the
        // 10-point player first; equal points with 3 tiles against 5 returns -2.
        if(this.deconnecte == j2.deconnecte)
        {
            if(this.points == j2.points)
            {
                int f = this.plaquette.tab_jetons.size()-j2.plaquette.tab_jetons.size();
                if(f != 0) return f;

                f = this.login.compareTo(j2.login);
                return f;
            }
            else
            {
                int f = 1;
                if(this.points < j2.points)
                {
                    return f;
                }
                return -1;
            }
        }
        else
        {
            int f;
            if(j2.deconnecte)
                f = -1;
            else
                f = 1;
            return f;
        }
    }
}
