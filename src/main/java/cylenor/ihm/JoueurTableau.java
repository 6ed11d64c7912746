package cylenor.ihm;

/**
 * Classe contenant les informations utiles pour afficher un joueur dans une
 * liste.
 */
public class JoueurTableau
{
    /**
     * The fields are set once in the constructor and have no setters, so an entry never changes
     * after creation.
     */
    private int idClient;
    private int position;
    private String pseudo;
    /**
     * hote only changes the text shown by toString; no getter exposes it.
     */
    private boolean hote;
    private String avatar;

    /**
     * Constructeur remplissant tous les attributs privés.
     * @param id_client l'identifiant du joueur.
     * @param position la position du joueur à la table.
     * @param pseudo le pseudo du joueur.
     * @param hote <code>true</code> si le joueur est l'hôte du jeu.
     * @param avatar l'avatar du joueur.
     */
    public JoueurTableau(int id_client, int position, String pseudo,
                         boolean hote, String avatar)
    {
        // The parameter id_client is stored in idClient and read back through getId_client.
        this.idClient = id_client;
        this.position = position;
        this.pseudo = pseudo;
        this.hote = hote;
        this.avatar = avatar;
    }

    /**
     * L'avatar du joueur.
     * @return l'avatar du joueur.
     */
    public String getAvatar()
    {
        return avatar;
    }

    /**
     * La position du joueur à la table.
     * @return la position du joueur à la table.
     */
    public int getPosition() { return position; }

    /**
     * L'identifiant du joueur.
     * @return l'identifiant du joueur.
     */
    public int getId_client() { return idClient; }

    /**
     * Le pseudo du joueur.
     * @return le pseudo du joueur.
     */
    public String getPseudo() { return pseudo; }

    /**
     * Le pseudo du joueur suivi de (Hôte) si le joueur est l'hôte de la
     * partie.
     * @return le pseudo du joueur
     */
    public String toString()
    {
        // The list shows this text, so a host is shown as the pseudo followed by " (Hôte)" and any
        // other player by the bare pseudo. A null pseudo with hote false returns null.
        if (hote) return pseudo + " (Hôte)";
        return pseudo;
    }
}
