package cylenor;

import java.util.ArrayList;

public class ConstantesJeux {
	// Liste des jeux
	public static String gameRummy = "Rummy";
	public static String gameCrazyRummy = "Crazy Rummy";
	public static String gameRummyDefi = "Rummy Defi";
	public static String gameSpeedyRummy = "Speedy Rummy";
	public static String gameMotmy = "Motmy";
	public static String gameTriomy = "Triomy";

	// Liste des modes de Joueurs
	public static int modeZero = 0;

	public static int modeOne = 1;

	public static int modeTwo = 2;

	public static boolean enabled;

	// Drapeaux de mise au point : false donne le fonctionnement normal.
	public static boolean flag = false;
	public static boolean breakLoops = false;

	public ConstantesJeux() {
	}

	// Recuperation de la liste des jeux
	public static ArrayList<String> getListeJeux() {
		ArrayList<String> alJeux = new ArrayList<String>();

		alJeux.add(gameCrazyRummy);
		alJeux.add(gameRummy);
		alJeux.add(gameRummyDefi);
		alJeux.add(gameSpeedyRummy);
		alJeux.add(gameMotmy);
		alJeux.add(gameTriomy);

		return alJeux;
	}

	// Recuperation de la liste des duree de tour
	public static ArrayList<Integer> getDureeTour() {
		ArrayList<Integer> alDureeTour = new ArrayList<Integer>();

		alDureeTour.add(30);
		alDureeTour.add(45);
		alDureeTour.add(60);
		alDureeTour.add(90);
		alDureeTour.add(120);

		return alDureeTour;
	}

}
