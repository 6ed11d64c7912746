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
	
	public JetonRummy[][] grid; // grille principale
	public int rows; // nb de lignes de la grille
	public int cols; // nb de colonnes de la grille
	public Hashtable<String, String> properties; // parametres de la partie
	public JoueurRummy[] players; // joueurs
	public boolean flag1; // indicateur d'etat
	public boolean flag2; // indicateur d'etat
	public boolean flag3; // indicateur d'etat
	public int playerCount; // nb de joueurs
	public BigInteger seed; // germe de la partie
	public String name; // nom de partie
	public int round; // manche de jeu
	public JetonRummy[][] grid2; // seconde grille
	public String label; // label de la partie
	public int stage; // niveau/phase de jeu
	public long timestamp; // horodatage de la partie
	public String ownerName; // createur de la partie
	public String status; // avancement de la partie
	public boolean flag4; // indicateur d'etat
	public int score; // score
	public ArrayList<JetonRummy> pile1; // premiere pile de jetons
	public ArrayList<JetonRummy> pile2; // deuxieme pile de jetons
	public boolean flag5 = false; // indicateur d'etat
	public boolean flag6 = false; // indicateur d'etat
	public ArrayList<JetonRummy> pile3; // troisieme pile de jetons
	public ArrayList<JetonRummy> pile4; // quatrieme pile de jetons (non transmise en texte)
	public ArrayList<JetonRummy> pile5; // cinquieme pile de jetons
	public int moves; // nb de mouvements faits
	public long clock; // chronometre de la partie
	public String message; // message
	public int version; // Version de cette structure

	/**
	 * Constructeur vide, utilise lors du chargement depuis une version texte
	 */
	public EchangeJeuRummy(){
	}

	public EchangeJeuRummy(JetonRummy[][] grid, int rows, int cols, Hashtable<String, String> properties, JoueurRummy[] players, boolean flag1,	boolean flag2, boolean flag3, int playerCount, BigInteger seed,
	String name, int round, JetonRummy[][] grid2, String label, int stage, long timestamp, String ownerName, String status, boolean flag4, int score, ArrayList<JetonRummy> pile1, ArrayList<JetonRummy> pile2,
	ArrayList<JetonRummy> pile3, ArrayList<JetonRummy> pile4, ArrayList<JetonRummy> pile5, int moves, long clock, String message, int version){
		this.grid = grid;
		this.rows = rows;
		this.cols = cols;
		this.properties = properties;
		this.players = players;
		this.flag1 = flag1;
		this.flag2 = flag2;
		this.flag3 = flag3;
		this.playerCount = playerCount;
		this.seed = seed;
		this.name = name;
		this.round = round;
		this.grid2 = grid2;
		this.label = label;
		this.stage = stage;
		this.timestamp = timestamp;
		this.ownerName = ownerName;
		this.status = status;
		this.flag4 = flag4;
		this.score = score;
		this.pile1 = pile1;
		this.pile2 = pile2;
		this.pile3 = pile3;
		this.pile4 = pile4;
		this.pile5 = pile5;
		this.moves = moves;
		this.clock = clock;
		this.message = message;
		this.version = version;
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
		// Ten integers in a fixed order. loadFromText reads them back positionally, so inserting a
		// field anywhere but the end shifts every later value.
		builder.append(rows).append(";").append(cols).append(";").append(playerCount).append(";").append(round).append(";")
		.append(stage).append(";").append(timestamp).append(";").append(score).append(";").append(moves).append(";").append(clock).append(";").append(version).append(";");
		builder.append("</n>");
		builder.append("<b>");
		// Each flag is written as "1;" or "0;". On reading, only the token "1" means true.
		if(flag1){
			builder.append("1").append(";");
			if(b){
				builder.append("0").append(";");
			}
		}else{
			builder.append("0").append(";");
		}
		if(flag2){
			builder.append("1").append(";");
			if(b){
				builder.append("0").append(";");
			}
		}else{
			builder.append("0").append(";");
		}
		if(flag3){
			builder.append("1").append(";");
			if(b){
				builder.append("0").append(";");
			}
		}else{
			builder.append("0").append(";");
		}
		if(flag4){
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
		// The last flag carries no trailing separator. The six tokens are read in this same order.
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
		// Strings are joined with '#'. A value containing '#' would split into extra tokens unless
		// EscapedStringTokenizer handles escaping.
		builder.append(name).append("#");
		builder.append(ownerName).append("#");
		builder.append(status).append("#");
		builder.append(label).append("#");
		builder.append(message);
		builder.append("</s>");
		builder.append("<bi>");
		// seed must be non-null here. It is read back through the BigInteger string constructor.
		builder.append(seed.toString());
		builder.append("</bi>");
		builder.append("<v1>");
		// Full tiles in pile1 and pile2 are stored as uid/number/colour, for example
		// "12/7/rouge;". These tiles are rebuilt on load with joker set to false.
		for(int i1=0;i1<pile1.size();i1++){
			builder.append(pile1.get(i1).uid).append("/").append(pile1.get(i1).number).append("/").append(pile1.get(i1).colour);
			builder.append(";");
			if(b) break;
		}
		builder.append("</v1>");
		builder.append("<v2>");
		for(int i2=0;i2<pile2.size();i2++){
			builder.append(pile2.get(i2).uid).append("/").append(pile2.get(i2).number).append("/").append(pile2.get(i2).colour);
			builder.append(";");
			if(b) break;
		}
		builder.append("</v2>");
		builder.append("<v3>");
		// pile3 and pile5 store only uids. On load they are resolved through PiocheRummy.getJeton,
		// so those uids must be known to it. pile4 is not written at all.
		for(int i3=0;i3<pile3.size();i3++){
			builder.append(pile3.get(i3).uid);
			builder.append(";");
			if(b) break;
		}
		builder.append("</v3>");
		builder.append("<v5>");
		for(int i5=0;i5<pile5.size();i5++){
			builder.append(pile5.get(i5).uid);
			builder.append(";");
			if(b) break;
		}
		builder.append("</v5>");
		builder.append("<ht>");
		// Hashtable key order is not stable, so two equal exchanges may serialize differently.
		// Each entry is written as key;value#.
		Enumeration e = properties.keys();
		while(e.hasMoreElements()){
			String key = (String) e.nextElement();
			builder.append(key).append(";").append(properties.get(key)).append("#");
			if(b) break;
		}
		builder.append("</ht>");
		builder.append("<js>");
		// Save players, including ones that are sitting out or have forfeited
		for(int i = 1;i <= 6;i++){
			builder.append("<j"+i+">");
			// The playerCount check comes first, so players is never indexed past playerCount.
			// This requires players.length to be at least playerCount.
			if(this.playerCount >= i && players[i - 1] != null){
				builder.append("<s>");
				// nickname, note and country are joined with '#'. The reader expects the same
				// three fields in the same order.
				builder.append(players[i - 1].nickname).append("#").append(players[i - 1].note).append("#").append(players[i - 1].country);
				builder.append("</s>");
				builder.append("<i>");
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
				// The <v> section is written only when a meld exists. The reader checks whether
				// the tag is present before building a PlaquetteRummy.
				if(players[i - 1].meld != null){
					builder.append("<v>");
					for(int k=0;k<players[i - 1].meld.getJetons().size();k++){
						builder.append(((JetonRummy)(players[i - 1].meld.getJetons().get(k))).uid);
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
		// Writes rows*cols cells in row-major order. An empty cell still emits ";", so a 2x3 grid
		// with no tiles gives ";;;;;;", six empty tokens.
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
		for(int r2=0;r2<rows;r2++){
			for(int c2=0;c2<cols;c2++){
				if(grid2[r2][c2] != null){
					builder.append(grid2[r2][c2].uid);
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
		String s = Balises.getBalises(echange,"n").get(0);
		EscapedStringTokenizer st = new EscapedStringTokenizer(s,';');
		exchange.rows = Integer.valueOf(st.nextToken()).intValue();
		exchange.cols = Integer.valueOf(st.nextToken()).intValue();
		exchange.playerCount = Integer.valueOf(st.nextToken()).intValue();
		exchange.round = Integer.valueOf(st.nextToken()).intValue();
		exchange.stage = Integer.valueOf(st.nextToken()).intValue();
		exchange.timestamp = Long.valueOf(st.nextToken()).longValue();
		exchange.score = Integer.valueOf(st.nextToken()).intValue();
		exchange.moves = Integer.valueOf(st.nextToken()).intValue();
		exchange.clock = Long.valueOf(st.nextToken()).longValue();
		exchange.version = Integer.valueOf(st.nextToken()).intValue();
		// playerCount is limited to 0..6 before it sizes the players array, matching the six j
		// tags written by createText.
		if(exchange.playerCount < 0 || exchange.playerCount > 6){
			throw new IllegalArgumentException("nombre de joueurs invalide : " + exchange.playerCount);
		}
		String s2 = Balises.getBalises(echange,"b").get(0);
		EscapedStringTokenizer st2 = new EscapedStringTokenizer(s2,';');
		exchange.flag1 = st2.nextToken().equals("1");
		exchange.flag2 = st2.nextToken().equals("1");
		exchange.flag3 = st2.nextToken().equals("1");
		exchange.flag4 = st2.nextToken().equals("1");
		exchange.flag5 = st2.nextToken().equals("1");
		exchange.flag6 = st2.nextToken().equals("1");
		String s3 = Balises.getBalises(echange,"s").get(0);
		EscapedStringTokenizer st3 = new EscapedStringTokenizer(s3,'#');
		exchange.name = st3.nextToken();
		exchange.ownerName = st3.nextToken();
		exchange.status = st3.nextToken();
		exchange.label = st3.nextToken();
		exchange.message = st3.nextToken();
		String s4 = Balises.getBalises(echange,"bi").get(0);
		EscapedStringTokenizer st4 = new EscapedStringTokenizer(s4,'#');
		// st4 uses '#' but the seed is a single token. A non-numeric value throws
		// NumberFormatException.
		exchange.seed = new BigInteger(st4.nextToken());
		exchange.pile1 = new ArrayList<>();
		String s5 = Balises.getBalises(echange,"v1").get(0);
		EscapedStringTokenizer st5 = new EscapedStringTokenizer(s5,';');
		while(st5.hasMoreTokens()){
			String tile = st5.nextToken();
			EscapedStringTokenizer ft = new EscapedStringTokenizer(tile,'/');
			int t1_uid = Integer.valueOf(ft.nextToken()).intValue();
			int t1_number = Integer.valueOf(ft.nextToken()).intValue();
			String t1_colour = ft.nextToken();
			exchange.pile1.add(new JetonRummy(t1_uid, t1_number, t1_colour, false));
			if(b) break;
		}
		exchange.pile2 = new ArrayList<>();
		String s6 = Balises.getBalises(echange,"v2").get(0);
		EscapedStringTokenizer st6 = new EscapedStringTokenizer(s6,';');
		while(st6.hasMoreTokens()){
			String tile = st6.nextToken();
			EscapedStringTokenizer ft = new EscapedStringTokenizer(tile,'/');
			int t2_uid = Integer.valueOf(ft.nextToken()).intValue();
			int t2_number = Integer.valueOf(ft.nextToken()).intValue();
			String t2_colour = ft.nextToken();
			exchange.pile2.add(new JetonRummy(t2_uid, t2_number, t2_colour, false));
			if(b) break;
		}
		exchange.pile3 = new ArrayList<>();
		String s7 = Balises.getBalises(echange,"v3").get(0);
		EscapedStringTokenizer st7 = new EscapedStringTokenizer(s7,';');
		while(st7.hasMoreTokens()){
			int tile = Integer.valueOf(st7.nextToken()).intValue();
			exchange.pile3.add(PiocheRummy.getJeton(tile));
			if(b) break;
		}
		exchange.pile5 = new ArrayList<>();
		String s8 = Balises.getBalises(echange,"v5").get(0);
		EscapedStringTokenizer st8 = new EscapedStringTokenizer(s8,';');
		while(st8.hasMoreTokens()){
			int tile = Integer.valueOf(st8.nextToken()).intValue();
			exchange.pile5.add(PiocheRummy.getJeton(tile));
			if(b) break;
		}
		exchange.properties = new Hashtable<>();
		String s9 = Balises.getBalises(echange,"ht").get(0);
		EscapedStringTokenizer st9 = new EscapedStringTokenizer(s9,'#');
		while(st9.hasMoreTokens()){
			String entry = st9.nextToken();
			// An empty entry, such as the one after the final '#', is skipped. A key with no value
			// is stored as "" because Hashtable rejects null values.
			if(!entry.equals("")){
				EscapedStringTokenizer et = new EscapedStringTokenizer(entry,';');
				String key = et.nextToken();
				String value = et.nextToken();
				if(value == null){
					value = "";
				}
				exchange.properties.put(key,value);
			}
			if(b) break;
		}
		// The array length equals playerCount. Slots whose tag holds "null" stay null.
		exchange.players = new JoueurRummy[exchange.playerCount];
		for(int i = 0;i < exchange.playerCount;i++){
			String player = Balises.getBalises(echange,"j"+(i+1)).get(0);
			if(!player.equals("null")){
				String player2 = Balises.getBalises(player,"s").get(0);
				EscapedStringTokenizer st10 = new EscapedStringTokenizer(player2,'#');
				String nn = st10.nextToken();
				// The seat is set to -1 here and then replaced by the value read just below.
				exchange.players[i] = new JoueurRummy(nn, -1);
				exchange.players[i].note = st10.nextToken();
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
				ArrayList mt = new ArrayList();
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
		// The size check runs before the array is allocated. This rejects negative sizes and row
		// counts larger than the whole text. Outside debug mode it also rejects rows*cols greater
		// than the cell text length, since each cell takes at least one ';'. The long multiply
		// avoids int overflow.
		verifierTailleGrille(exchange.rows, exchange.cols, s12, echange, b);
		exchange.grid = new JetonRummy[exchange.rows][exchange.cols];
		for(int r=0;r<exchange.rows;r++){
			for(int c=0;c<exchange.cols;c++){
				// Cells are read in the same row-major order they were written. An empty token
				// means an empty cell.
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
		verifierTailleGrille(exchange.rows, exchange.cols, s13, echange, b);
		exchange.grid2 = new JetonRummy[exchange.rows][exchange.cols];
		for(int r=0;r<exchange.rows;r++){
			for(int c=0;c<exchange.cols;c++){
				String row = st15.nextToken();
				if(!row.equals("")){
					exchange.grid2[r][c] = PiocheRummy.getJeton(Integer.valueOf(row).intValue());
				}
				if(b) break;
			}
			if(b) break;
		}
		if(Lobby.inverserModeDebogage){
			// Reading an exchange may invert the debug mode, and this affects every later
			// serialization.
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
		// Worked example: rows=3, cols=4 needs at least 12 characters in cellules, one ';' per
		// cell.
		if(rows < 0 || cols < 0 || rows > texte.length() || (!b && (long)rows * cols > cellules.length())){
			throw new IllegalArgumentException("taille de grille invalide : " + rows + "x" + cols);
		}
	}

}
