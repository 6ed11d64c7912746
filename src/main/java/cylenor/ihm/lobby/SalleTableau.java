package cylenor.ihm.lobby;

/**
 * Cellule de la colonne 0 de la liste des salles : l'identifiant et le nom de la salle.
 * Le tableau affiche toString(), c'est-à-dire le nom.
 */
public class SalleTableau {

    int idSalle;
    String nomSalle;

    public SalleTableau(int idSalle, String nomSalle) {
        this.idSalle = idSalle;
        this.nomSalle = nomSalle;
    }

    @Override
    public String toString() {
        // Rooms with the same name look identical, and only idSalle tells them apart.
        return nomSalle;
    }
}
