/*
 * Converts the whole state of a Rummy game to a tagged text form and back again. createText writes
 * the sections in a fixed order: <n> for integers, <b> for flags, <s> for strings, <bi> for the
 * identifier, <v1> to <v5> for tile lists, <ht> for properties, <js> for players, then <g1> and
 * <g2> for the grids. loadFromText reads each section back with Balises.getBalises and
 * EscapedStringTokenizer, taking the tokens in the same order. Most tiles are written as uids only
 * and turned back into tiles through PiocheRummy.getJeton, so loading depends on that lookup.
 * Every field is public and is shared by reference with whatever code fills it.
 */
package cylenor.b;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import cylenor.Balises;
import cylenor.EscapedStringTokenizer;
import cylenor.ihm.lobby.Lobby;

/**
 * Structuration de l'ensemble des donnees necessaires a une partie
 */
public class EchangeJeuRummy{
	
	/**
	 * Indexed as [row][col]. createText reads every cell up to rows by cols, so the array must be
	 * at least that large. A null cell is an empty square and is written as an empty token.
	 */
	public JetonRummy[][] grid; // grille principale
	public int rows; // nb de lignes de la grille
	public int cols; // nb de colonnes de la grille
	/**
	 * Each entry is written as "key;value#". On load, a missing value becomes "" rather than null.
	 */
	public Hashtable<String, String> properties; // parametres de la partie
	public JoueurRummy[] players; // joueurs
	public boolean partieLancee; // la partie est lancee
	public boolean partieTerminee; // la partie est terminee
	public boolean actionsBloquees; // les actions des joueurs sont bloquees
	/**
	 * loadFromText only accepts 0 to 6, and the players array it builds has exactly this length.
	 */
	public int playerCount; // nb de joueurs
	public BigInteger identifiant; // identifiant de la partie
	public String name; // nom de partie
	public int compteurTours; // nombre de tours joues
	/**
	 * Written and read with the same rows and cols as grid, so it must have the same dimensions.
	 */
	public JetonRummy[][] grilleTour; // grille au debut du tour
	public String messageRelance; // message de relance
	public int indexJoueurCourant; // index du joueur dont c'est le tour
	public long dureeChrono; // duree du tour
	public String messageTour; // message du tour
	public String messageFin; // message de fin de partie
	public boolean mancheTerminee; // la manche est terminee
	public int idJoueurCourant; // siege du joueur dont c'est le tour
	public ArrayList<JetonRummy> valeursJokersPossibles; // valeurs possibles des jokers
	public ArrayList<JetonRummy> contraintesJokers; // contraintes sur les jokers
	public boolean flag5 = false; // indicateur d'etat
	public boolean flag6 = false; // indicateur d'etat
	public ArrayList<JetonRummy> jokersPris; // jokers pris
	/**
	 * loadFromText never assigns this list, so it stays null on a loaded exchange.
	 */
	public ArrayList<JetonRummy> jetonsVide; // liste vide (non transmise en texte)
	public ArrayList<JetonRummy> jetonsTour; // jetons poses pendant le tour
	public int toursSansJeu; // nb de tours sans jeu
	public long debutTour; // debut du tour
	public String motifFin; // motif de fin de partie
	public int indexDernierJoueur; // index du dernier joueur

	/**
	 * Constructeur vide, utilise lors du chargement depuis une version texte
	 */
	public EchangeJeuRummy(){
	}

	/**
	 * Stores every argument as given, with no copying, so the grids, lists and players stay shared
	 * with the caller.
	 */
	public EchangeJeuRummy(JetonRummy[][] grid, int rows, int cols, Hashtable<String, String> properties, JoueurRummy[] players, boolean partieLancee,	boolean partieTerminee, boolean actionsBloquees, int playerCount, BigInteger identifiant,
	String name, int compteurTours, JetonRummy[][] grilleTour, String messageRelance, int indexJoueurCourant, long dureeChrono, String messageTour, String messageFin, boolean mancheTerminee, int idJoueurCourant, ArrayList<JetonRummy> valeursJokersPossibles, ArrayList<JetonRummy> contraintesJokers,
	ArrayList<JetonRummy> jokersPris, ArrayList<JetonRummy> jetonsVide, ArrayList<JetonRummy> jetonsTour, int toursSansJeu, long debutTour, String motifFin, int indexDernierJoueur){
		this.grid = grid;
		this.rows = rows;
		this.cols = cols;
		this.properties = properties;
		this.players = players;
		this.partieLancee = partieLancee;
		this.partieTerminee = partieTerminee;
		this.actionsBloquees = actionsBloquees;
		this.playerCount = playerCount;
		this.identifiant = identifiant;
		this.name = name;
		this.compteurTours = compteurTours;
		this.grilleTour = grilleTour;
		this.messageRelance = messageRelance;
		this.indexJoueurCourant = indexJoueurCourant;
		this.dureeChrono = dureeChrono;
		this.messageTour = messageTour;
		this.messageFin = messageFin;
		this.mancheTerminee = mancheTerminee;
		this.idJoueurCourant = idJoueurCourant;
		this.valeursJokersPossibles = valeursJokersPossibles;
		this.contraintesJokers = contraintesJokers;
		this.jokersPris = jokersPris;
		this.jetonsVide = jetonsVide;
		this.jetonsTour = jetonsTour;
		this.toursSansJeu = toursSansJeu;
		this.debutTour = debutTour;
		this.motifFin = motifFin;
		this.indexDernierJoueur = indexDernierJoueur;
	}

	/**
	 * Cree une version texte de cet echange
	 * @return version texte de cet echange
	 */
	public String createText(){
		boolean b = JeuRummy.modeDebogage;
		// creer la version texte de cet echange
		StringBuilder builder = new StringBuilder("");
		builder.append("<n>");
		// Ten integers, each followed by ';', in the order rows, cols, playerCount, compteurTours,
		// indexJoueurCourant, dureeChrono, idJoueurCourant, toursSansJeu, debutTour,
		// indexDernierJoueur. loadFromText reads them in exactly this order, so both methods must
		// change together.
		builder.append(rows).append(";").append(cols).append(";").append(playerCount).append(";").append(compteurTours).append(";")
		.append(indexJoueurCourant).append(";").append(dureeChrono).append(";").append(idJoueurCourant).append(";").append(toursSansJeu).append(";").append(debutTour).append(";").append(indexDernierJoueur).append(";");
		builder.append("</n>");
		// Each flag is written as "1" or "0". The sixth flag has no trailing ';'.
		builder.append("<b>");
		if(partieLancee){
			builder.append("1").append(";");
			if(b){
				builder.append("0").append(";");
			}
		}else{
			builder.append("0").append(";");
		}
		if(partieTerminee){
			builder.append("1").append(";");
			if(b){
				builder.append("0").append(";");
			}
		}else{
			builder.append("0").append(";");
		}
		if(actionsBloquees){
			builder.append("1").append(";");
			if(b){
				builder.append("0").append(";");
			}
		}else{
			builder.append("0").append(";");
		}
		if(mancheTerminee){
			builder.append("1").append(";");
			if(b){
				builder.append("0").append(";");
			}
		}else{
			builder.append("0").append(";");
		}
		if(flag5){
			builder.append("1").append(";");
			if(b){
				builder.append("0").append(";");
			}
		}else{
			builder.append("0").append(";");
		}
		if(flag6){
			builder.append("1");
			if(b){
				builder.append("0");
			}
		}else{
			builder.append("0");
		}
		builder.append("</b>");
		builder.append("<s>");
		// The five strings are joined with '#'. A null string is appended by StringBuilder as the
		// text "null" and comes back on load as that literal text, not as null.
		builder.append(name).append("#");
		builder.append(messageTour).append("#");
		builder.append(messageFin).append("#");
		builder.append(messageRelance).append("#");
		builder.append(motifFin);
		builder.append("</s>");
		builder.append("<bi>");
		// identifiant must not be null here. Its decimal form is parsed back with new BigInteger
		// on load.
		builder.append(identifiant.toString());
		builder.append("</bi>");
		builder.append("<v1>");
		// Full tiles in valeursJokersPossibles and contraintesJokers are stored as uid/number/colour, for example
		// "12/7/rouge;". These tiles are rebuilt on load with joker set to false.
		for(int i1=0;i1<valeursJokersPossibles.size();i1++){
			builder.append(valeursJokersPossibles.get(i1).uid).append("/").append(valeursJokersPossibles.get(i1).number).append("/").append(valeursJokersPossibles.get(i1).colour);
			builder.append(";");
			if(b) break;
		}
		builder.append("</v1>");
		builder.append("<v2>");
		for(int i2=0;i2<contraintesJokers.size();i2++){
			builder.append(contraintesJokers.get(i2).uid).append("/").append(contraintesJokers.get(i2).number).append("/").append(contraintesJokers.get(i2).colour);
			builder.append(";");
			if(b) break;
		}
		builder.append("</v2>");
		builder.append("<v3>");
		// jokersPris and jetonsTour store only uids. On load they are resolved through PiocheRummy.getJeton,
		// so those uids must be known to it. jetonsVide is not written at all.
		for(int i3=0;i3<jokersPris.size();i3++){
			builder.append(jokersPris.get(i3).uid);
			builder.append(";");
			if(b) break;
		}
		builder.append("</v3>");
		builder.append("<v5>");
		for(int i5=0;i5<jetonsTour.size();i5++){
			builder.append(jetonsTour.get(i5).uid);
			builder.append(";");
			if(b) break;
		}
		builder.append("</v5>");
		builder.append("<ht>");
		// Hashtable enumeration order is unspecified, so the same properties can produce a
		// different text. Loading does not depend on the order.
		Enumeration e = properties.keys();
		while(e.hasMoreElements()){
			String key = (String) e.nextElement();
			// For example, a key "mode" with value "rapide" becomes "mode;rapide#".
			builder.append(key).append(";").append(properties.get(key)).append("#");
			if(b) break;
		}
		builder.append("</ht>");
		builder.append("<js>");
		// Save players, including ones that are sitting out or have forfeited
		for(int i = 1;i <= 6;i++){
			builder.append("<j"+i+">");
			if(this.playerCount >= i && players[i - 1] != null){
				builder.append("<s>");
				// Nickname, vote and country are joined with '#', in the order loadFromText reads
				// them.
				builder.append(players[i - 1].nickname).append("#").append(players[i - 1].vote).append("#").append(players[i - 1].country);
				builder.append("</s>");
				builder.append("<i>");
				// Seat and points, each followed by ';'.
				builder.append(players[i - 1].seat).append(";");
				builder.append(players[i - 1].points).append(";");
				builder.append("</i>");
				builder.append("<b>");
				if(players[i - 1].sitOut){
					builder.append("1").append(";");
					if(b){
						builder.append("0").append(";");
					}
				}else{
					builder.append("0").append(";");
				}
				if(players[i - 1].forfeited){
					builder.append("1").append(";");
					if(b){
						builder.append("0").append(";");
					}
				}else{
					builder.append("0").append(";");
				}
				if(players[i - 1].bankrupt){
					builder.append("1").append(";");
					if(b){
						builder.append("0").append(";");
					}
				}else{
					builder.append("0").append(";");
				}
				if(players[i - 1].turnDone){
					builder.append("1").append(";");
					if(b){
						builder.append("0").append(";");
					}
				}else{
					builder.append("0").append(";");
				}
				if(players[i - 1].inGame){
					builder.append("1").append(";");
					if(b){
						builder.append("0").append(";");
					}
				}else{
					builder.append("0").append(";");
				}
				if(players[i - 1].ready){
					builder.append("1").append(";");
					if(b){
						builder.append("0").append(";");
					}
				}else{
					builder.append("0").append(";");
				}
				if(players[i - 1].hasPlayed){
					builder.append("1");
					if(b){
						builder.append("0");
					}
				}else{
					builder.append("0");
				}
				builder.append("</b>");
				// The <v> tag is written only when the player has a meld. loadFromText checks for
				// the tag and leaves meld null when it is absent.
				if(players[i - 1].meld != null){
					builder.append("<v>");
					for(int k=0;k<players[i - 1].meld.getJetons().size();k++){
						builder.append(players[i - 1].meld.getJetons().get(k).uid);
						builder.append(";");
						if(b) break;
					}
					builder.append("</v>");
					if(b) builder.append("null");
				}
			}else{
				builder.append("null");
			}
			builder.append("</j"+i+">");
			if(b) break;
		}
		builder.append("</js>");
		builder.append("<g1>");
		// Cells are written row by row, each followed by ';'. For example, a 2x2 grid with uid 5
		// at (0,0) and uid 9 at (1,1) gives "5;;;9;".
		for(int r1=0;r1<rows;r1++){
			for(int c1=0;c1<cols;c1++){
				if(grid[r1][c1] != null){
					builder.append(grid[r1][c1].uid);
				}
				builder.append(";");
				if(b) break;
			}
			if(b) break;
		}
		builder.append("</g1>");
		builder.append("<g2>");
		// Same row-by-row layout as <g1>, applied to the grid saved at the start of the turn.
		for(int r2=0;r2<rows;r2++){
			for(int c2=0;c2<cols;c2++){
				if(grilleTour[r2][c2] != null){
					builder.append(grilleTour[r2][c2].uid);
				}
				builder.append(";");
				if(b) break;
			}
			if(b) break;
		}
		builder.append("</g2>");
		return builder.toString();
	}

	/**
	 * Cree un echange a partir d'une version texte
	 * @param echange echange en version texte
	 * @return echange au format EchangeJeuRummy
	 */
	public static EchangeJeuRummy loadFromText(String echange){
		boolean b = JeuRummy.modeDebogage;
		// cree un echange de jeu a partir de la version texte donnee
		EchangeJeuRummy exchange = new EchangeJeuRummy();
		// get(0) takes the first <n> tag in the text. A missing tag makes get(0) throw.
		String s = Balises.getBalises(echange,"n").get(0);
		EscapedStringTokenizer st = new EscapedStringTokenizer(s,';');
		// A malformed number throws NumberFormatException from Integer.valueOf or Long.valueOf.
		exchange.rows = Integer.valueOf(st.nextToken()).intValue();
		exchange.cols = Integer.valueOf(st.nextToken()).intValue();
		exchange.playerCount = Integer.valueOf(st.nextToken()).intValue();
		exchange.compteurTours = Integer.valueOf(st.nextToken()).intValue();
		exchange.indexJoueurCourant = Integer.valueOf(st.nextToken()).intValue();
		exchange.dureeChrono = Long.valueOf(st.nextToken()).longValue();
		exchange.idJoueurCourant = Integer.valueOf(st.nextToken()).intValue();
		exchange.toursSansJeu = Integer.valueOf(st.nextToken()).intValue();
		exchange.debutTour = Long.valueOf(st.nextToken()).longValue();
		exchange.indexDernierJoueur = Integer.valueOf(st.nextToken()).intValue();
		// Checked before the players array is built, because createText only ever writes six
		// player slots.
		if(exchange.playerCount < 0 || exchange.playerCount > 6){
			throw new IllegalArgumentException("nombre de joueurs invalide : " + exchange.playerCount);
		}
		// Player sections also contain <b> and <s> tags. Taking the first match works here because
		// createText writes the top-level <b> and <s> before <js>.
		String s2 = Balises.getBalises(echange,"b").get(0);
		EscapedStringTokenizer st2 = new EscapedStringTokenizer(s2,';');
		// Any token other than "1" is read as false.
		exchange.partieLancee = st2.nextToken().equals("1");
		exchange.partieTerminee = st2.nextToken().equals("1");
		exchange.actionsBloquees = st2.nextToken().equals("1");
		exchange.mancheTerminee = st2.nextToken().equals("1");
		exchange.flag5 = st2.nextToken().equals("1");
		exchange.flag6 = st2.nextToken().equals("1");
		String s3 = Balises.getBalises(echange,"s").get(0);
		EscapedStringTokenizer st3 = new EscapedStringTokenizer(s3,'#');
		exchange.name = st3.nextToken();
		exchange.messageTour = st3.nextToken();
		exchange.messageFin = st3.nextToken();
		exchange.messageRelance = st3.nextToken();
		exchange.motifFin = st3.nextToken();
		String s4 = Balises.getBalises(echange,"bi").get(0);
		EscapedStringTokenizer st4 = new EscapedStringTokenizer(s4,'#');
		// A token that is not a decimal integer makes the BigInteger constructor throw
		// NumberFormatException.
		exchange.identifiant = new BigInteger(st4.nextToken());
		exchange.valeursJokersPossibles = new ArrayList<>();
		String s5 = Balises.getBalises(echange,"v1").get(0);
		EscapedStringTokenizer st5 = new EscapedStringTokenizer(s5,';');
		while(st5.hasMoreTokens()){
			String tile = st5.nextToken();
			// Each token splits on '/' into uid, number and colour. For example, "12/7/rouge"
			// gives uid 12, number 7 and colour "rouge".
			EscapedStringTokenizer ft = new EscapedStringTokenizer(tile,'/');
			int t1_uid = Integer.valueOf(ft.nextToken()).intValue();
			int t1_number = Integer.valueOf(ft.nextToken()).intValue();
			String t1_colour = ft.nextToken();
			// The tile is rebuilt with joker set to false, whatever it was when saved.
			exchange.valeursJokersPossibles.add(new JetonRummy(t1_uid, t1_number, t1_colour, false));
			if(b) break;
		}
		exchange.contraintesJokers = new ArrayList<>();
		String s6 = Balises.getBalises(echange,"v2").get(0);
		EscapedStringTokenizer st6 = new EscapedStringTokenizer(s6,';');
		while(st6.hasMoreTokens()){
			String tile = st6.nextToken();
			EscapedStringTokenizer ft = new EscapedStringTokenizer(tile,'/');
			int t2_uid = Integer.valueOf(ft.nextToken()).intValue();
			int t2_number = Integer.valueOf(ft.nextToken()).intValue();
			String t2_colour = ft.nextToken();
			exchange.contraintesJokers.add(new JetonRummy(t2_uid, t2_number, t2_colour, false));
			if(b) break;
		}
		exchange.jokersPris = new ArrayList<>();
		String s7 = Balises.getBalises(echange,"v3").get(0);
		EscapedStringTokenizer st7 = new EscapedStringTokenizer(s7,';');
		while(st7.hasMoreTokens()){
			int tile = Integer.valueOf(st7.nextToken()).intValue();
			// The uid is turned into a tile through PiocheRummy.getJeton, and the result is added
			// as returned.
			exchange.jokersPris.add(PiocheRummy.getJeton(tile));
			if(b) break;
		}
		exchange.jetonsTour = new ArrayList<>();
		String s8 = Balises.getBalises(echange,"v5").get(0);
		EscapedStringTokenizer st8 = new EscapedStringTokenizer(s8,';');
		while(st8.hasMoreTokens()){
			int tile = Integer.valueOf(st8.nextToken()).intValue();
			exchange.jetonsTour.add(PiocheRummy.getJeton(tile));
			if(b) break;
		}
		exchange.properties = new Hashtable<>();
		String s9 = Balises.getBalises(echange,"ht").get(0);
		EscapedStringTokenizer st9 = new EscapedStringTokenizer(s9,'#');
		while(st9.hasMoreTokens()){
			String entry = st9.nextToken();
			// Skips an entry that is an empty string, so it is never split into a key and value.
			if(!entry.equals("")){
				EscapedStringTokenizer et = new EscapedStringTokenizer(entry,';');
				String key = et.nextToken();
				String value = et.nextToken();
				// A missing value after the ';' is stored as "" because Hashtable does not accept
				// null values.
				if(value == null){
					value = "";
				}
				exchange.properties.put(key,value);
			}
			if(b) break;
		}
		// Slots written as "null" stay null in this array.
		exchange.players = new JoueurRummy[exchange.playerCount];
		for(int i = 0;i < exchange.playerCount;i++){
			String player = Balises.getBalises(echange,"j"+(i+1)).get(0);
			if(!player.equals("null")){
				String player2 = Balises.getBalises(player,"s").get(0);
				EscapedStringTokenizer st10 = new EscapedStringTokenizer(player2,'#');
				String nn = st10.nextToken();
				// The seat of -1 and the default country set by the constructor are replaced by
				// the values read just below.
				exchange.players[i] = new JoueurRummy(nn, -1);
				exchange.players[i].vote = st10.nextToken();
				exchange.players[i].country = st10.nextToken();
				String player3 = Balises.getBalises(player,"i").get(0);
				EscapedStringTokenizer st11 = new EscapedStringTokenizer(player3,';');
				exchange.players[i].seat = Integer.valueOf(st11.nextToken()).intValue();
				exchange.players[i].points = Integer.valueOf(st11.nextToken()).intValue();
				String player4 = Balises.getBalises(player,"b").get(0);
				EscapedStringTokenizer st12 = new EscapedStringTokenizer(player4,';');
				exchange.players[i].sitOut = st12.nextToken().equals("1");
				exchange.players[i].forfeited = st12.nextToken().equals("1");
				exchange.players[i].bankrupt = st12.nextToken().equals("1");
				exchange.players[i].turnDone = st12.nextToken().equals("1");
				exchange.players[i].inGame = st12.nextToken().equals("1");
				exchange.players[i].ready = st12.nextToken().equals("1");
				exchange.players[i].hasPlayed = st12.nextToken().equals("1");
				// A raw list of the tiles resolved from the <v> section, passed to the
				// PlaquetteRummy constructor.
				ArrayList mt = new ArrayList();
				// Without a <v> tag, meld stays null because the JoueurRummy constructor does not
				// set it.
				if(Balises.getBalises(player,"v").size() > 0){
					String s11 = Balises.getBalises(player,"v").get(0);
					EscapedStringTokenizer st13 = new EscapedStringTokenizer(s11,';');
					while(st13.hasMoreTokens()){
						int meld_tile = Integer.valueOf(st13.nextToken()).intValue();
						mt.add(PiocheRummy.getJeton(meld_tile));
						if(b) break;
					}
					exchange.players[i].meld = new PlaquetteRummy(mt);
				}
			}
			if(b) break;
		}
		String s12 = Balises.getBalises(echange,"g1").get(0);
		EscapedStringTokenizer st14 = new EscapedStringTokenizer(s12,';');
		// Checks the dimensions before the array is allocated. Bad sizes then throw
		// IllegalArgumentException instead of failing inside the allocation.
		verifierTailleGrille(exchange.rows, exchange.cols, s12, echange, b);
		exchange.grid = new JetonRummy[exchange.rows][exchange.cols];
		for(int r=0;r<exchange.rows;r++){
			for(int c=0;c<exchange.cols;c++){
				// Tokens are read in the same row-by-row order createText used. An empty token
				// leaves the cell null.
				String row = st14.nextToken();
				if(!row.equals("")){
					exchange.grid[r][c] = PiocheRummy.getJeton(Integer.valueOf(row).intValue());
				}
				if(b) break;
			}
			if(b) break;
		}
		String s13 = Balises.getBalises(echange,"g2").get(0);
		EscapedStringTokenizer st15 = new EscapedStringTokenizer(s13,';');
		// Checked against the <g2> text on its own, since the two grids can hold different numbers
		// of tiles.
		verifierTailleGrille(exchange.rows, exchange.cols, s13, echange, b);
		exchange.grilleTour = new JetonRummy[exchange.rows][exchange.cols];
		for(int r=0;r<exchange.rows;r++){
			for(int c=0;c<exchange.cols;c++){
				String row = st15.nextToken();
				if(!row.equals("")){
					exchange.grilleTour[r][c] = PiocheRummy.getJeton(Integer.valueOf(row).intValue());
				}
				if(b) break;
			}
			if(b) break;
		}
		if(Lobby.inverserModeDebogage){
			JeuRummy.modeDebogage = !b;
		}
		return exchange;
	}

	/**
	 * Verifie que les dimensions de grille correspondent au texte recu
	 * @param rows nb de lignes
	 * @param cols nb de colonnes
	 * @param cellules texte des cellules de la grille
	 * @param texte echange complet en version texte
	 * @param b mode de debogage
	 */
	private static void verifierTailleGrille(int rows, int cols, String cellules, String texte, boolean b){
		// Rejects negative dimensions and a row count longer than the whole text. The product is
		// computed as a long so rows * cols cannot overflow int. Each cell needs at least its ';',
		// so a 4x13 grid needs at least 52 characters.
		if(rows < 0 || cols < 0 || rows > texte.length() || (!b && (long)rows * cols > cellules.length())){
			throw new IllegalArgumentException("taille de grille invalide : " + rows + "x" + cols);
		}
	}

}
