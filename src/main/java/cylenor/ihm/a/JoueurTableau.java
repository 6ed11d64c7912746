package cylenor.ihm.a;

/**
 * One player at a table: the client id, the seat position, the pseudo, whether the player is the
 * host, and an avatar.
 */
public class JoueurTableau {

    
    private int idClient;
    private int position;
    private String pseudo;
    private boolean host;
    private String avatar;
    
    public JoueurTableau(int idClient, int position, String pseudo, boolean host, String avatar) {
        this.idClient = idClient;
        this.position = position;
        this.pseudo = pseudo;
        this.host = host;
        this.avatar = avatar;
    }

    /**
     * avatar du joueur
     * @return the avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * position à la table
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * identifiant du client
     * @return the id_client
     */
    public int getId_client() {
        return idClient;
    }

    /**
     * pseudo du joueur
     * @return the pseudo
     */
    public String getPseudo() {
        return pseudo;
    }
   
    
    
    
    
    
    
    
    @Override
    public String toString() {
        // The host is shown with the suffix " (Hôte)", so the displayed text is not always the
        // bare pseudo.
        if (host)
            return pseudo+" (Hôte)";
        else
            return pseudo;
    }
    
}
