package cylenor.ihm.lobby;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Defini les services attendus pour une fenetre de partie
 * 
 */
public interface FenetrePartie {

    /**
     * Values accepted for the mode parameter of chargePanel.
     */
    public static final int DEFAULT_MODE = 0;
    public static final int ALTERNATE_MODE = 1;

    /**
     * Modifie le titre de la partie
     * 
     * @param idPartie partie a modifier
     * @param title titre de la partie
     */
    public abstract void setTitrePartie(int idPartie, String title);

    /**
     * Charge un panel dans la partie
     * 
     * @param idpanel identifiant du panel a charger
     * @param panel panel a charger
     * @param mode mode de chargement du component
     */
    public abstract void chargePanel(int idpanel, JPanel panel, int mode);

    /**
     * Lance une alerte de tour
     * 
     * @param idjeu table de jeu concernée
     */
    public abstract void alerteTour(int idjeu);

    /**
     * Renvoie la dimension du panel de la partie
     * 
     * @param idPartie id de la partie attendue
     */
    public abstract Dimension getDimensionPanel(int idPartie);

    /**
     * Renvoie le conteneur de la fenetre
     * 
     * @return conteneur de la fenetre
     */
    public abstract Object getConteneur();

    /**
     * Opens the game with the given id.
     */
    public abstract void ouvrirPartie(int id);

    public abstract void fermerPartie(int idPartie);

    /**
     * Renvoie l'ajustement a appliquer lors du glisser-deposer
     * 
     * @return valeur d'ajustement
     */
    public abstract int ajustementDragAndDrop();

    /**
     * Renvoie le rootPane
     * 
     * @return rootPane de la fenetre
     */
    public abstract JRootPane getRootPane();

    /**
     * Screen position of the window, used with the drag and drop offset.
     */
    public abstract Point getLocationOnScreen();
}
