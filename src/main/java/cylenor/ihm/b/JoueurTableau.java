/*
 * Read-only holder (no setters) for one player's client id, position, name, host flag and avatar,
 * whose toString gives the display text while the id stays available through its getter.
 */
package cylenor.ihm.b;

/**
 * Petite classe java permettant de separer id d'un affichage de type "nom joueur"
 */
public class JoueurTableau {

    private int id_client;
    private String pseudo;
    private int position;
    private boolean host;
    private String avatar;

    public JoueurTableau(int id_client, int position, String pseudo, boolean host, String avatar) {

        this.id_client = id_client;
        this.position = position;
        this.pseudo = pseudo;
        this.host = host;
        this.avatar = avatar;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public int getPosition()
    {
        return position;
    }

    public int getId_client()
    {
        return id_client;
    }

    public String getPseudo()
    {
        return pseudo;
    }

    @Override
    public String toString()
    {
        // A host shows as the name followed by " (Hôte)", so pseudo "Max" becomes "Max (Hôte)";
        // any other player shows the bare name.
        if (host)
        {
            return pseudo + " (Hôte)";
        }
        else
        {
            return pseudo;
        }
    }
}
