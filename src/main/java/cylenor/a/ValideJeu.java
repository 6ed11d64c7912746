/*
 * Carries a snapshot of a move (grid, game id, turn counters, position, the player's tokens and
 * the placed token) and converts it to and from a tagged text form. createText writes the sections
 * n, bi, g1, v4 and jt inside val, with each value followed by ';'. loadFromText extracts each
 * section with Balises.getBalises, splits it with EscapedStringTokenizer, and reads the fields
 * back in the same order. createText sizes the grid from the array itself, while loadFromText uses
 * Jeu.HAUTEUR_GRILLE by Jeu.LARGEUR_GRILLE, so a round trip needs a grid of exactly those
 * dimensions.
 */
package cylenor.a;

import java.math.BigInteger;
import java.util.ArrayList;

import cylenor.Balises;
import cylenor.EscapedStringTokenizer;

public class ValideJeu {

	Jeton jetonPose;
	public Jeton [][] grid;
	public int nbTours;
	public int joueurTour;
	int posX;
	int posY;
	public ArrayList<Jeton> plaquette;
	BigInteger idPartie;
	
	/**
	 * Left empty for loadFromText, which sets every field itself.
	 */
	public ValideJeu(){
		
	}
	
	public ValideJeu(Jeton [][] g1, BigInteger idPartie, int nbTours, int joueurTour, ArrayList<Jeton> plaquette, int posX, int posY, Jeton jetonPose){
		grid=g1;
		this.idPartie=idPartie;
		this.nbTours=nbTours;
		this.joueurTour=joueurTour;
		this.plaquette=plaquette;
		this.posX=posX;
		this.posY=posY;
		this.jetonPose=jetonPose;
	}
	
	public String createText() {

		StringBuilder res = new StringBuilder("");
		res.append("<val><n>");
		// Each number ends with ";", and loadFromText reads them back in this order.
		res.append(nbTours).append(";").append(joueurTour).append(";").append(posX).append(";").append(posY).append(";");
		res.append("</n>");
		res.append("<bi>");
		res.append(idPartie.toString());
		res.append("</bi>");
		 
		res.append("<g1>");
		// Row-major walk; an empty cell writes only the separator, which gives an empty token that
		// loadFromText leaves as null.
		for (int i=0; i<grid.length; i++)
			for (int j=0; j<grid[0].length; j++)
			{
				if (grid[i][j]!=null)
					res.append(grid[i][j].createText());
				res.append(";");
			}
		res.append("</g1>");
		res.append("<v4>");
		for (int i=0; i<plaquette.size(); i++){
			res.append(plaquette.get(i).createText());
			res.append(";");
		}
		res.append("</v4>");
		 
		res.append("<jt>");
		// A null jetonPose is written as a lone ';' and read back as null.
		if (jetonPose!=null)
			res.append(jetonPose.createText());
		res.append(";");
		res.append("</jt>");
			
		
		res.append("</val>");
		return res.toString();
	}
	public static ValideJeu loadFromText(String resu){
		ValideJeu res = new ValideJeu();
		
		// On charge les differents scores
		String temp=Balises.getBalises(resu, "n").get(0);
	
		EscapedStringTokenizer st = new EscapedStringTokenizer(temp, ';');
		
		String icard1 = st.nextToken();
		String icard2 = st.nextToken();
		res.nbTours = Integer.parseInt(icard1);
		res.joueurTour = Integer.parseInt(icard2);
		icard1 = st.nextToken();
		res.posX = Integer.parseInt(icard1);
		
		icard1 = st.nextToken();
		res.posY = Integer.parseInt(icard1);
	
		// On charge le BigInteger
		temp=Balises.getBalises(resu, "bi").get(0);
		// The id is taken as the first '#'-separated token of the bi section; BigInteger.toString
		// never produces '#'.
		EscapedStringTokenizer stId = new EscapedStringTokenizer(temp, '#');
		String id = stId.nextToken();
		res.idPartie =new BigInteger(id);
		
		res.plaquette = new ArrayList<Jeton>();
		
		// On charge la plaquette
		temp=Balises.getBalises(resu, "v4").get(0);
		st = new EscapedStringTokenizer(temp, ';');			
		// Each token in v4 becomes one Jeton, in the order createText wrote them.
		while (st.hasMoreTokens()){ 
			res.plaquette.add( Jeton.loadFromText(st.nextToken()) );
		}
		
		// On charge la grille
		temp=Balises.getBalises(resu, "g1").get(0);
		st = new EscapedStringTokenizer(temp, ';');
		
		// Dimensions come from the Jeu constants, not from the text.
		res.grid = new Jeton[Jeu.HAUTEUR_GRILLE] [Jeu.LARGEUR_GRILLE];
		
		for (int i=0; i<Jeu.HAUTEUR_GRILLE; i++)
			for (int j=0; j<Jeu.LARGEUR_GRILLE; j++)
			{
				String cellule = st.nextToken();
				if (cellule.equals(""))
					continue;
				res.grid[i][j]=Jeton.loadFromText(cellule);			
			}
		
		// On charge le jeton posé
		temp=Balises.getBalises(resu, "jt").get(0);
		st = new EscapedStringTokenizer(temp, ';');
		String jeton = st.nextToken();
		if (!jeton.equals(""))
			res.jetonPose=Jeton.loadFromText(jeton);
		else
			res.jetonPose=null;
						
		
		return res;
	}

}
