package cylenor.b;

import java.math.BigInteger;
import java.util.ArrayList;

import cylenor.Balises;
import cylenor.EscapedStringTokenizer;

public class ValideJeuRummy {

	public JetonRummy[][] board;
	public ArrayList<JetonRummy> pileTiles;
	public ArrayList<JetonRummy> handTiles;
	public ArrayList<JetonRummy> meldsOne;
	public ArrayList<JetonRummy> meldsTwo;
	public int roundNumber;
	public int turnNumber;
	public boolean isFinished = false;
	public boolean isLocked = false;
	BigInteger bigCode;

	public ValideJeuRummy() {

	}

	public ValideJeuRummy(JetonRummy[][] board, BigInteger bigCode, int roundNumber,
			int turnNumber, ArrayList<JetonRummy> pileTiles, ArrayList<JetonRummy> handTiles,
			ArrayList<JetonRummy> meldsOne, ArrayList<JetonRummy> meldsTwo,
			boolean isFinished, boolean isLocked) {

		this.board = board;
		this.bigCode = bigCode;
		this.roundNumber = roundNumber;
		this.turnNumber = turnNumber;
		this.pileTiles = pileTiles;
		this.handTiles = handTiles;
		this.meldsOne = meldsOne;
		this.meldsTwo = meldsTwo;
		this.isFinished = isFinished;
		this.isLocked = isLocked;

	}

	public String createText() {

		final boolean debugMode = JeuRummy.modeDebogage;
		StringBuilder stringBuilder = new StringBuilder("");

		// numbers string

		stringBuilder.append("<val><n>");
		stringBuilder.append(this.roundNumber).append(";").append(this.turnNumber);
		stringBuilder.append("</n>");

		// big integer string

		stringBuilder.append("<bi>");
		stringBuilder.append(this.bigCode.toString());
		stringBuilder.append("</bi>");

		// flags string

		stringBuilder.append("<b>");
		if (this.isFinished) {
			stringBuilder.append("1").append(";");
			if (debugMode) {
				stringBuilder.append("0").append(";");
			}
		}
		else {
			stringBuilder.append("0").append(";");
		}

		if (this.isLocked) {
			stringBuilder.append("1");
			if (debugMode) {
				stringBuilder.append("0");
			}
		}
		else {
			stringBuilder.append("0");
		}
		stringBuilder.append("</b>");

		// melds one

		stringBuilder.append("<v1>");
		for (int i = 0; i < this.meldsOne.size(); i++) {
			// A meld entry is "uid/number/colour;". For example, uid 4, number 11, colour "red"
			// gives "4/11/red;". The colour must not contain an unescaped '/' or ';', since the
			// reader splits on both.
			stringBuilder.append(this.meldsOne.get(i).uid).append("/")
					.append(this.meldsOne.get(i).number).append("/").append(this.meldsOne.get(i).colour);
			stringBuilder.append(";");
			if (debugMode) {
				break;
			}
		}
		stringBuilder.append("</v1>");

		// melds two

		stringBuilder.append("<v2>");
		for (int i = 0; i < this.meldsTwo.size(); i++) {
			stringBuilder.append(this.meldsTwo.get(i).uid).append("/")
					.append(this.meldsTwo.get(i).number).append("/").append(this.meldsTwo.get(i).colour);
			stringBuilder.append(";");
			if (debugMode) {
				break;
			}
		}
		stringBuilder.append("</v2>");

		// hand tiles

		stringBuilder.append("<v3>");
		for (int i = 0; i < this.handTiles.size(); i++) {
			// Hand and pile store only uids, so loading depends on PiocheRummy resolving each uid
			// to its tile.
			stringBuilder.append(this.handTiles.get(i).uid);
			stringBuilder.append(";");
			if (debugMode) {
				break;
			}
		}
		stringBuilder.append("</v3>");

		// pile tiles

		stringBuilder.append("<v4>");
		for (int i = 0; i < this.pileTiles.size(); i++) {
			stringBuilder.append(this.pileTiles.get(i).uid);
			stringBuilder.append(";");
			if (debugMode) {
				break;
			}
		}
		stringBuilder.append("</v4>");

		// grid

		stringBuilder.append("<g1>");
		// As in MontrerCoup's third grid, each slot ends with ';' whether empty or not. The
		// reader, however, always expects JeuRummy.lignesMax by colonnesMax slots, so the board
		// must have exactly those dimensions.
		for (int z = 0; z < this.board.length; z++) {
			for (int i = 0; i < this.board[0].length; i++) {
				if (this.board[z][i] != null) { // slot is not null
					stringBuilder.append(this.board[z][i].uid);
				}
				stringBuilder.append(";");
				if (debugMode) {
					break;
				}
			}
			if (debugMode) {
				break;
			}
		}
		stringBuilder.append("</g1>");

		stringBuilder.append("</val>");

		return stringBuilder.toString();

	}

	public static ValideJeuRummy loadFromText(final String text) {

		final boolean debugMode = JeuRummy.modeDebogage;
		ValideJeuRummy result = new ValideJeuRummy();

		// numbers string

		String numbersString = Balises.getBalises(text, "n").get(0);
		EscapedStringTokenizer stringTokenizer1 = new EscapedStringTokenizer(numbersString, ';');
		result.roundNumber = Integer.parseInt(stringTokenizer1.nextToken());
		result.turnNumber = Integer.parseInt(stringTokenizer1.nextToken());

		// flags string

		String flagsString = Balises.getBalises(text, "b").get(0);
		EscapedStringTokenizer stringTokenizer2 = new EscapedStringTokenizer(flagsString, ';');

		result.isFinished = stringTokenizer2.nextToken().equals("1");
		result.isLocked = stringTokenizer2.nextToken().equals("1");

		// big integer string

		String bigIntegerString = Balises.getBalises(text, "bi").get(0);
		// The value is split on '#' and only the first token is parsed, so anything after a '#' is
		// ignored. BigInteger throws NumberFormatException on a non-decimal value.
		EscapedStringTokenizer stringTokenizer3 = new EscapedStringTokenizer(bigIntegerString, '#');
		result.bigCode = new BigInteger(stringTokenizer3.nextToken());

		// melds one

		result.meldsOne = new ArrayList<JetonRummy>();
		String meldsOneString = Balises.getBalises(text, "v1").get(0);
		EscapedStringTokenizer stringTokenizer4 = new EscapedStringTokenizer(meldsOneString, ';');

		while (stringTokenizer4.hasMoreTokens()) {
			String nextString = stringTokenizer4.nextToken();

			EscapedStringTokenizer stringTokenizer = new EscapedStringTokenizer(nextString, '/');
			final int uid = Integer.parseInt(stringTokenizer.nextToken());
			final int number = Integer.parseInt(stringTokenizer.nextToken());
			final String colour = stringTokenizer.nextToken();

			// Meld tiles are rebuilt from the stored uid, number and colour with the last argument
			// false. Hand, pile and board tiles are instead looked up by uid through
			// PiocheRummy.getJeton.
			result.meldsOne.add(new JetonRummy(uid, number, colour, false));
			if (debugMode) {
				break;
			}
		}

		// melds two

		result.meldsTwo = new ArrayList<JetonRummy>();
		String meldsTwoString = Balises.getBalises(text, "v2").get(0);
		EscapedStringTokenizer stringTokenizer5 = new EscapedStringTokenizer(meldsTwoString, ';');

		while (stringTokenizer5.hasMoreTokens()) {
			String nextString = stringTokenizer5.nextToken();

			EscapedStringTokenizer stringTokenizer = new EscapedStringTokenizer(nextString, '/');
			final int uid = Integer.parseInt(stringTokenizer.nextToken());
			final int number = Integer.parseInt(stringTokenizer.nextToken());
			final String colour = stringTokenizer.nextToken();

			result.meldsTwo.add(new JetonRummy(uid, number, colour, false));
			if (debugMode) {
				break;
			}
		}

		// hand tiles

		result.handTiles = new ArrayList<JetonRummy>();
		String handTilesString = Balises.getBalises(text, "v3").get(0);
		EscapedStringTokenizer stringTokenizer6 = new EscapedStringTokenizer(handTilesString, ';');

		while (stringTokenizer6.hasMoreTokens()) {
			int uid = Integer.parseInt(stringTokenizer6.nextToken());
			result.handTiles.add(PiocheRummy.getJeton(uid));
			if (debugMode) {
				break;
			}
		}

		// pile tiles

		result.pileTiles = new ArrayList<JetonRummy>();
		String pileTilesString = Balises.getBalises(text, "v4").get(0);
		EscapedStringTokenizer stringTokenizer7 = new EscapedStringTokenizer(pileTilesString, ';');

		while (stringTokenizer7.hasMoreTokens()) {
			int uid = Integer.parseInt(stringTokenizer7.nextToken());
			result.pileTiles.add(PiocheRummy.getJeton(uid));
			if (debugMode) {
				break;
			}
		}

		// grid

		String boardString = Balises.getBalises(text, "g1").get(0);
		EscapedStringTokenizer stringTokenizer8 = new EscapedStringTokenizer(boardString, ';');
		result.board = new JetonRummy[JeuRummy.lignesMax][JeuRummy.colonnesMax];

		for (int z = 0; z < JeuRummy.lignesMax; z++) {
			for (int i = 0; i < JeuRummy.colonnesMax; i++) {
				String nextString = stringTokenizer8.nextToken();

				// An empty token marks a slot that was null when written, and it stays null here.
				if (!nextString.equals("")) { // this slot is not empty
					result.board[z][i] = PiocheRummy.getJeton(Integer.parseInt(nextString));
				}
				if (debugMode) {
					break;
				}
			}
			if (debugMode) {
				break;
			}
		}

		return result;

	}

}
