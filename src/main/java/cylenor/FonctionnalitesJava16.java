package cylenor;

import java.awt.Image;

import javax.swing.JDialog;

/**
 * Interface FonctionnalitesJava16.
 */

public interface FonctionnalitesJava16
{
    /**
     * Ouvre une adresse dans le navigateur par défaut.
     * @param url Adresse à ouvrir.
     * @throws Exception Si l'url ouverte n'est pas valable.
     */
    
    public void openURL(String url) throws Exception;
    
    /**
     * Définit l'icône d'une fenêtre.
     * @param jdialog Fenêtre.
     * @param img Icône.
     */
    
    public void setJdialogIcon(JDialog jdialog,Image img);
}
