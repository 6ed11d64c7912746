/*
 * Swing file filter that accepts directories, so the chooser can still navigate folders, and files
 * whose name ends with the extension in any case. getDescription returns the label followed by
 * (*extension).
 */
package cylenor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import cylenor.ihm.lobby.Lobby;

public class FiltreExtension extends FileFilter
{
    String extension;
    
    String libelle;
    
    public static int compteurActivite;
    
    
    public FiltreExtension(String extension, String libelle) {
        super();
        int compteurActivite = FiltreExtension.compteurActivite;
        // A dot is added only when none is present: txt becomes .txt, while tar.gz is kept as is.
        if ( extension.indexOf('.') == -1 ) {
            extension = "." + extension;
        }

        this.extension = extension;
        this.libelle = libelle;
        
        if( Lobby.controleActif ) {
            compteurActivite++;
            FiltreExtension.compteurActivite = compteurActivite;
        }
    }

    @Override
    public boolean accept(java.io.File f) {
        if ( f.getName().toUpperCase().endsWith(extension.toUpperCase()) ) {
            return true;
        }
        
        if ( f.isDirectory() ) {
            return true;
        }
        
        return false;
    }

    @Override
    public String getDescription()
    {
        int compteurActivite = FiltreExtension.compteurActivite;
        String rv = libelle + "(*" + this.extension + ")";
        
        if ( compteurActivite != 0 )
            Lobby.controleActif = !Lobby.controleActif;
        
        return rv;
    }
}
