/*
 * Default theme: each Theme method returns a fixed colour, font, size or image for the home
 * screen, menus and game screen. Images are loaded by path through Fonctions.getImage, while
 * colours and fonts are built anew on every call. A few methods return null or throw
 * UnsupportedOperationException, so callers must cope with both for this theme.
 */
package cylenor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

public class Defaut implements Theme {

	
	
	/**
	 * Callers get no image here and must handle null.
	 */
	public Image label_liste_connectes_img() {
		return null;
	}

	/**
	 * This and the next two label getters throw on any call, so the connected-list label cannot
	 * take its colours or font from this theme.
	 */
	public Color label_liste_connectes_bgcolor() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public Color label_liste_connectes_color() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public Font label_liste_connectes_font() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	
	public Color couleurInfoAide() {
		return new Color(51,153,0);
	}

	/**
	 * Loads the same file as imageBanniereDroite.
	 */
	public Image banniereAccueil() {
		return Fonctions.getImage("images/skin/defaut/header_droite.jpg");
	}

	/**
	 * Fixed banner height used regardless of the loaded image size.
	 */
	public int tailleHauteurBanniere() {
		return 140;
	}

	public Color panelAccueilBgColor() {
		return Color.WHITE;
	}

	public Image imageTitreAccueil() {
		return Fonctions.getImage("images/skin/defaut/image_titre.jpg");
	}

	public Image imageFondMenu() {
		return Fonctions.getImage("images/skin/defaut/fond.gif");
	}

	public Font fontTitreAccueil() {
		return new Font("Verdana", Font.BOLD, 14);
	}

	public Color couleurTitreAccueil() {
		return Color.BLACK;
	}

	public Color couleurMenuAccueil() {
		return new Color(51,153,255);
	}

	public Font fontMenuAccueil() {
		return new Font("Arial", Font.BOLD, 16);
	}

	public Color couleurMenuItemAccueil() {
		return Color.WHITE;
	}

	public Font fontMenuItemAccueil() {
		return new Font("Verdana", Font.BOLD, 14);
	}

	public Color couleurMenuItemAccueilOver() {
		return Color.RED;
	}

	public Font fontMenuItemAccueilOver() {
		return new Font("Verdana", Font.BOLD, 14);
	}

	public Image imageBanniereGauche() {
		return Fonctions.getImage("images/skin/defaut/header_gaucheb.jpg");
	}

	public Image imageBanniereDroite() {
		return Fonctions.getImage("images/skin/defaut/header_droite.jpg");
	}

	public Image imageTitreMenu() {
		return Fonctions.getImage("images/skin/defaut/menu_haut.jpg");
	}

	/**
	 * From here on, game-screen images come from the theme_bois folder instead of defaut.
	 */
	public Image imageFontPartie() {
		return Fonctions.getImage("images/skin/theme_bois/fond_1024x768.jpg");
	}

	public Image imageFontPartieMenu() {
		return Fonctions.getImage("images/skin/theme_bois/fond_menu.jpg");
	}

	/**
	 * Loads the same file as imageFondPartieGrille.
	 */
	public Image imageFontPartieGrille() {
		return Fonctions.getImage("images/skin/theme_bois/jeu.jpg");
	}

	public Image imageFondPartieTitreMenu() {
		return Fonctions.getImage("images/skin/theme_bois/barre_fine.jpg");
	}

	/**
	 * Throws on any call, unlike imageFondPartieTitreMenu, which returns an image.
	 */
	public Image imageFondTitreMenu() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public Image imageFondPartieGrille() {
		return Fonctions.getImage("images/skin/theme_bois/jeu.jpg");
	}

}
