/*
 * Lists what a visual theme must supply to the interface: images, colours and fonts for the
 * connected-users label, the home screen with its banner and menu, and the game screen with its
 * grid and menu, plus a banner height.
 */
package cylenor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

public interface Theme {

	public Image label_liste_connectes_img();

	public Color label_liste_connectes_bgcolor();

	public Color label_liste_connectes_color();

	public Font label_liste_connectes_font();

	public Color couleurInfoAide();

	public Image banniereAccueil();

	public Image imageTitreAccueil();

	public Image imageTitreMenu();

	public Image imageBanniereGauche();

	public Image imageBanniereDroite();

	public Font fontTitreAccueil();

	public Color couleurTitreAccueil();

	public Color couleurMenuAccueil();

	public Font fontMenuAccueil();

	public Color couleurMenuItemAccueil();

	public Font fontMenuItemAccueil();

	public Color couleurMenuItemAccueilOver();

	public Font fontMenuItemAccueilOver();

	/**
	 * The only member that returns a plain number rather than an image, colour or font.
	 */
	public int tailleHauteurBanniere();

	public Color panelAccueilBgColor();

	public Image imageFondMenu();

	public Image imageFondTitreMenu();

	public Image imageFontPartie();

	public Image imageFontPartieGrille();

	public Image imageFontPartieMenu();

	public Image imageFondPartieTitreMenu();

	public Image imageFondPartieGrille();

}
