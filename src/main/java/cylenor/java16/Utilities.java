package cylenor.java16;

import java.awt.Desktop;
import java.awt.Image;
import java.net.URI;

import javax.swing.JDialog;

import cylenor.FonctionnalitesJava16;

/**
 * Fonctionnalités apparues avec Java 1.6, chargées par leur nom (Class.forName) quand
 * Lobby.java16Disponible est vrai.
 */
public class Utilities implements FonctionnalitesJava16
{
    public Utilities()
    {
    }

    /** {@inheritDoc} */
    public void openURL(String url) throws Exception
    {
        // Throws if the string is not a valid URI or the desktop cannot browse; the caller gets
        // the exception.
        Desktop.getDesktop().browse(new URI(url));
    }

    /** {@inheritDoc} */
    public void setJdialogIcon(JDialog jdialog, Image img)
    {
        jdialog.setIconImage(img);
    }
}
