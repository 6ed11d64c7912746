package cylenor.ihm.lobby;

import java.awt.Point;

/**
 * Defini les méthodes attendues par une fenetre
 * 
 */
public interface Fenetre {

    public void ouvrirFenetre();

    /**
     * Ouvre la fenetre a une position specifique
     * 
     * @param topLeft position où devrait etre ouverte la fenetre
     */
    public void ouvrirFenetre(Point topLeft);

    public void cacherFenetre();

    public void fermerFenetre();
}
