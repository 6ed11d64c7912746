package cylenor;

//Constantes generales pour client / serveur et appli au meme endroit

public class Constantes {
	/** encodage utilise pour les string */
	public static String encoding = "UTF-8";
	/**
	 * Marqueurs pour le debut des balises de documents tres balises comme xml par
	 * exemple
	 */
	public static String startMarker = "{<!@}";
	/** Marqueurs de fin des balises de documents tres balises comme xml par exemple */
	public static String endMarker = "{/>!@}";
	/** port de connexion au serveur */
	public static int port = 10500;
	/** port secondaire */
	public static int secondaryPort = 8787;
}
