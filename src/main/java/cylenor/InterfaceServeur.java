/*
 * Declares opening, closing and losing a connection, plus sending and receiving command text;
 * opening and sending may throw ErreurReseau.
 */
package cylenor;

public interface InterfaceServeur {
    public void ouvrirConnexion() throws ErreurReseau;

    public void fermeConnexion();

    public void perteConnexion();

    public void envoiCommande(String texte, boolean securise) throws ErreurReseau;

    public void receptionCommande(String texte);
}
