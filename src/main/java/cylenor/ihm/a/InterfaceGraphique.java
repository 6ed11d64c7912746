package cylenor.ihm.a;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextPane;

/**
 * Interface a implementer par la fenetre de jeu.
 *
 */
public interface InterfaceGraphique
	{
	/* ---------- Evenements ---------- */

	/**
	 * Specifie le gestionnaire d'event clavier
	 * 
	 * @param kl: Le gestionnaire d'event clavier
	 */
	public abstract void addKeyListener(KeyListener kl);

	/**
	 * Specifie le gestionnaire d'event fenetre
	 * 
	 * @param wl: Le gestionnaire d'event fenetre
	 */
	public abstract void addWindowListener(WindowListener wl);

	/**
	 * Defini le curseur dans la fenetre
	 * 
	 * @param c: Le curseur
	 */
	public abstract void setCursor(Cursor c);

	/* ---------- Composants visuels ---------- */

	public abstract JRootPane getRootPane();

	/**
	 * Panneau d'information
	 * 
	 * @return Le panneau d'information
	 */
	public abstract JPanel getPanelInfo();

	/**
	 * Panneau de grille des sets
	 * 
	 * @return Le panneau de grille des sets
	 */
	public abstract JPanel getPanelGrille();

	/**
	 * Panneau de jetons de joueurs
	 * 
	 * @return Le panneau de jetons de joueurs
	 */
	public abstract JPanel getPanelPlaquette();

	/**
	 * Bouton de validation
	 * 
	 * @return Le bouton de validation
	 */
	public abstract JButton getBoutonValider();

	/**
	 * Bouton d'enregistrement
	 * 
	 * @return Le bouton d'enregistrement
	 */
	public abstract JButton getBoutonEnregistrer();

	/**
	 * Bouton d'affichage des regles
	 * 
	 * @return Le bouton d'affichage des regles
	 */
	public abstract JButton getBoutonAfficheRegles();

	/**
	 * Bouton pour revoir le dernier coup
	 * 
	 * @return Le bouton pour revoir le dernier coup
	 */
	public abstract JButton getBoutonRevoirCoup();

	/**
	 * Bouton d'aide
	 * 
	 * @return Le bouton d'aide
	 */
	public abstract JButton getBoutonAide();

	/**
	 * Bouton des options
	 * 
	 * @return Le bouton des options
	 */
	public abstract JButton getBoutonOptions();

	/**
	 * Label du statut de la partie
	 * 
	 * @return Le label du statut de la partie
	 */
	public abstract JLabel getLabelStatutPartie();

	/**
	 * Texte du statut de la partie
	 * 
	 * @return Le texte du statut de la partie
	 */
	public abstract JTextPane getTextStatutPartie();

	/**
	 * Panneau de TChat
	 * 
	 * @return Le panneau de TChat
	 */
	public abstract JPanel getConteneurTchat();

	/**
	 * Obtient le panneau d'avatar du joueur 1
	 * 
	 * @return Le panneau d'avatar
	 */
	public abstract JPanel getAvatarPanel1();

	/**
	 * Obtient le panneau d'avatar du joueur 2
	 * 
	 * @return Le panneau d'avatar
	 */
	public abstract JPanel getAvatarPanel2();

	/**
	 * Obtient le panneau d'avatar du joueur 3
	 * 
	 * @return Le panneau d'avatar
	 */
	public abstract JPanel getAvatarPanel3();

	/**
	 * Obtient le panneau d'avatar du joueur 4
	 * 
	 * @return Le panneau d'avatar
	 */
	public abstract JPanel getAvatarPanel4();

	/**
	 * Obtient le panneau d'avatar du joueur 5
	 * 
	 * @return Le panneau d'avatar
	 */
	public abstract JPanel getAvatarPanel5();

	/**
	 * Obtient le panneau d'avatar du joueur 6
	 * 
	 * @return Le panneau d'avatar
	 */
	public abstract JPanel getAvatarPanel6();

	/**
	 * Obtient le label d'informations du joueur 1
	 * 
	 * @return Le label d'informations
	 */
	public abstract JLabel getLabelJoueur1();

	/**
	 * Obtient le label d'informations du joueur 2
	 * 
	 * @return Le label d'informations
	 */
	public abstract JLabel getLabelJoueur2();

	/**
	 * Obtient le label d'informations du joueur 3
	 * 
	 * @return Le label d'informations
	 */
	public abstract JLabel getLabelJoueur3();

	/**
	 * Obtient le label d'informations du joueur 4
	 * 
	 * @return Le label d'informations
	 */
	public abstract JLabel getLabelJoueur4();

	/**
	 * Obtient le label d'informations du joueur 5
	 * 
	 * @return Le label d'informations
	 */
	public abstract JLabel getLabelJoueur5();

	/**
	 * Obtient le label d'informations du joueur 6
	 * 
	 * @return Le label d'informations
	 */
	public abstract JLabel getLabelJoueur6();

	/**
	 * Obtient le label d'informations du temps du joueur
	 * 
	 * @return Le label d'informations temps
	 */
	public abstract JLabel getLabelTemps();

	/**
	 * conteneur par defaut des panels
	 */
	public abstract JLayeredPane getLayeredPane();

	/* ---------- Fenetre ---------- */

	/**
	 * Charge les avatars
	 * 
	 * @param avatars: Tableau des images d'avatar
	 */
	public abstract void chargerAvatars(Image[] avatars);

	/**
	 * Affiche la fenetre
	 */
	public abstract void ouvrir();

	/**
	 * Efface/ferme la fenetre
	 */
	public abstract void fermer();

	}
