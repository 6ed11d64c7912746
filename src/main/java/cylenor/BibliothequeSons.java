/*
 * Loads each game sound once from its resource path via Fonctions.getUrl, and offers one static
 * method per lobby or game event that plays the matching Son.
 */
package cylenor;

public class BibliothequeSons {
	/**
	 * These static fields are created at class initialisation, so the first call of any method
	 * here loads all seven files.
	 */
	private static Son sonDingDong = new Son(Fonctions.getUrl("sons/DingDong.wav"));
	private static Son sonVictoire = new Son(Fonctions.getUrl("sons/victoire.wav"));
	private static Son sonDefaite = new Son(Fonctions.getUrl("sons/defaite.wav"));
	private static Son sonComlo = new Son(Fonctions.getUrl("sons/comlo.wav"));
	private static Son sonSonnette = new Son(Fonctions.getUrl("sons/sonnette2.wav"));
	private static Son sonGrincements = new Son(Fonctions.getUrl("sons/sf_grincements_bois_02.wav"));
	private static Son sonTicking = new Son(Fonctions.getUrl("sons/ticking.wav"));
	
	public static void sonAmiConnecte() {
		sonComlo.play();
	}

	public static void sonAmiDeconnecte() {
		sonGrincements.play();
	}

	public static void sonNouveauMessage() {
		sonSonnette.play();
	}

	public static void sonAmiOuvrePartie() {
		
	}
	
	public static void sonneriePartie() {
		sonDingDong.play();
	}
	
	public static void sonnerieVictoirePartie() {
		sonVictoire.play();
	}
	
	public static void sonnerieDefaitePartie() {
		sonDefaite.play();
	}

	public static void sonnerieFinTour() {
		sonTicking.play();
		
	}
}
