package cylenor.a;

import java.math.BigInteger;
import java.util.ArrayList;

import cylenor.Balises;
import cylenor.EscapedStringTokenizer;

public class ValideJeu {

	Jeton pendingToken;
	public Jeton [][] grid;
	public int scoreOne;
	public int scoreTwo;
	int scoreThree;
	int scoreFour;
	public ArrayList<Jeton> spareTokens;
	BigInteger bigNumber;
	
	public ValideJeu(){
		
	}
	
	public ValideJeu(Jeton [][] g1, BigInteger big, int score1, int score2, ArrayList<Jeton> v4, int scoreV1, int scoreV2, Jeton jj){
		grid=g1;
		bigNumber=big;
		scoreOne=score1;
		scoreTwo=score2;
		spareTokens=v4;
		scoreThree=scoreV1;
		scoreFour=scoreV2;
		pendingToken=jj;
	}
	
	public String createText() {

		StringBuilder res = new StringBuilder("");
		res.append("<val><n>");
		// Each score ends with ";", and loadFromText reads them back in this order.
		res.append(scoreOne).append(";").append(scoreTwo).append(";").append(scoreThree).append(";").append(scoreFour).append(";");
		res.append("</n>");
		res.append("<bi>");
		res.append(bigNumber.toString());
		res.append("</bi>");
		 
		res.append("<g1>");
		// Every cell writes ";", so an empty cell gives an empty field. This keeps the cells
		// aligned when reading back. The width comes from grid[0], so the rows are taken to be the
		// same length.
		for (int i=0; i<grid.length; i++)
			for (int j=0; j<grid[0].length; j++)
			{
				if (grid[i][j]!=null)
					res.append(grid[i][j].createText());
				res.append(";");
			}
		res.append("</g1>");
		res.append("<v4>");
		for (int i=0; i<spareTokens.size(); i++){
			res.append(spareTokens.get(i).createText());
			res.append(";");
		}
		res.append("</v4>");
		 
		res.append("<jt>");
		// Writes an empty field followed by ";" when there is no pending token. loadFromText reads
		// that as null.
		if (pendingToken!=null)
			res.append(pendingToken.createText());
		res.append(";");
		res.append("</jt>");
			
		
		res.append("</val>");
		return res.toString();
	}
	/**
	 * Reads the parts by tag, not in written order. Missing tags or fields, or scores that are not
	 * numbers, throw.
	 */
	public static ValideJeu loadFromText(String resu){
		ValideJeu res = new ValideJeu();
		
		// On charge les differents scores
		String temp=Balises.getBalises(resu, "n").get(0);
	
		EscapedStringTokenizer st = new EscapedStringTokenizer(temp, ';');
		
		String icard1 = st.nextToken();
		String icard2 = st.nextToken();
		res.scoreOne = Integer.parseInt(icard1);
		res.scoreTwo = Integer.parseInt(icard2);
		icard1 = st.nextToken();
		res.scoreThree = Integer.parseInt(icard1);
		
		icard1 = st.nextToken();
		res.scoreFour = Integer.parseInt(icard1);
	
		// On charge le BigInteger
		temp=Balises.getBalises(resu, "bi").get(0);
		// Only the text before the first '#' becomes the BigInteger.
		EscapedStringTokenizer maisbi = new EscapedStringTokenizer(temp, '#');
		String toktok = maisbi.nextToken();
		res.bigNumber =new BigInteger(toktok);
		
		res.spareTokens = new ArrayList<Jeton>();
		
		// On charge les spareTokens
		temp=Balises.getBalises(resu, "v4").get(0);
		st = new EscapedStringTokenizer(temp, ';');			
		while (st.hasMoreTokens()){ 
			res.spareTokens.add( Jeton.loadFromText(st.nextToken()) );
		}
		
		// On charge la grille
		temp=Balises.getBalises(resu, "g1").get(0);
		st = new EscapedStringTokenizer(temp, ';');
		
		// The grid is sized from Jeu's constants, not from the text. The text must therefore hold
		// at least HAUTEUR_GRILLE × LARGEUR_GRILLE fields.
		res.grid = new Jeton[Jeu.HAUTEUR_GRILLE] [Jeu.LARGEUR_GRILLE];
		
		for (int i=0; i<Jeu.HAUTEUR_GRILLE; i++)
			for (int j=0; j<Jeu.LARGEUR_GRILLE; j++)
			{
				String chch = st.nextToken();
				// An empty field leaves the cell null, matching an empty cell in createText.
				if (chch.equals(""))
					continue;
				res.grid[i][j]=Jeton.loadFromText(chch);			
			}
		
		// On charge le jeton de pioche
		temp=Balises.getBalises(resu, "jt").get(0);
		st = new EscapedStringTokenizer(temp, ';');
		String cstr = st.nextToken();
		if (!cstr.equals(""))
			res.pendingToken=Jeton.loadFromText(cstr);
		else
			res.pendingToken=null;
						
		
		return res;
	}

}
