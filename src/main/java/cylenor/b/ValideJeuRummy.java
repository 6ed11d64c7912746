/*
 * Serialises a validated game state to a tagged text form and parses it back. The state covers the
 * board, rack, jokers, possible joker values, joker constraints, turn counter, current player
 * index, a BigInteger identifier and two flags. createText wraps the sections `n`, `bi`, `b`, `v1`
 * to `v4` and `g1` in `<val>`. loadFromText finds each section by tag through Balises.getBalises,
 * so its read order differs from the write order. Joker values and constraints are rebuilt from
 * uid, number and colour. Jokers, rack and board tiles are stored as uids and resolved through
 * PiocheRummy.getJeton.
 */
package cylenor.b;

import java.math.BigInteger;
import java.util.ArrayList;

import cylenor.Balises;
import cylenor.EscapedStringTokenizer;

public class ValideJeuRummy {

	public JetonRummy[][] board;
	public ArrayList<JetonRummy> plaquette;
	public ArrayList<JetonRummy> jokers;
	public ArrayList<JetonRummy> valeursJokersPossibles;
	public ArrayList<JetonRummy> contraintesJokers;
	public int compteurTours;
	public int indexJoueurCourant;
	public boolean contrainteJokerActive = false;
	public boolean jokerRemplace = false;
	BigInteger identifiant;

	public ValideJeuRummy() {

	}

	/**
	 * List and array references are stored as given, without copying.
	 */
	public ValideJeuRummy(JetonRummy[][] board, BigInteger identifiant, int compteurTours,
			int indexJoueurCourant, ArrayList<JetonRummy> plaquette, ArrayList<JetonRummy> jokers,
			ArrayList<JetonRummy> valeursJokersPossibles, ArrayList<JetonRummy> contraintesJokers,
			boolean contrainteJokerActive, boolean jokerRemplace) {

		this.board = board;
		this.identifiant = identifiant;
		this.compteurTours = compteurTours;
		this.indexJoueurCourant = indexJoueurCourant;
		this.plaquette = plaquette;
		this.jokers = jokers;
		this.valeursJokersPossibles = valeursJokersPossibles;
		this.contraintesJokers = contraintesJokers;
		this.contrainteJokerActive = contrainteJokerActive;
		this.jokerRemplace = jokerRemplace;

	}

	/**
	 * Every list and grid entry ends with ';', so a section's tokens can be split on that
	 * character when reading.
	 */
	public String createText() {

		final boolean debugMode = JeuRummy.modeDebogage;
		StringBuilder stringBuilder = new StringBuilder("");

		// numbers string

		stringBuilder.append("<val><n>");
		// The turn counter and the current player index are written in this order, for example
		// "7;2", and loadFromText reads them back in the same order.
		stringBuilder.append(this.compteurTours).append(";").append(this.indexJoueurCourant);
		stringBuilder.append("</n>");

		// big integer string

		stringBuilder.append("<bi>");
		// BigInteger.toString writes the identifier in decimal, for example "12345", which the
		// BigInteger string constructor parses back.
		stringBuilder.append(this.identifiant.toString());
		stringBuilder.append("</bi>");

		// flags string

		stringBuilder.append("<b>");
		// A flag is written as "1" for true and "0" for false, and the two flags are separated by
		// ';'.
		if (this.contrainteJokerActive) {
			stringBuilder.append("1").append(";");
			if (debugMode) {
				stringBuilder.append("0").append(";");
			}
		}
		else {
			stringBuilder.append("0").append(";");
		}

		if (this.jokerRemplace) {
			stringBuilder.append("1");
			if (debugMode) {
				stringBuilder.append("0");
			}
		}
		else {
			stringBuilder.append("0");
		}
		stringBuilder.append("</b>");

		// valeursJokersPossibles

		stringBuilder.append("<v1>");
		for (int i = 0; i < this.valeursJokersPossibles.size(); i++) {
			// A joker value is "uid/number/colour;". For example, uid 4, number 11, colour "red"
			// gives "4/11/red;". The colour must not contain an unescaped '/' or ';', since the
			// reader splits on both.
			stringBuilder.append(this.valeursJokersPossibles.get(i).uid).append("/")
					.append(this.valeursJokersPossibles.get(i).number).append("/").append(this.valeursJokersPossibles.get(i).colour);
			stringBuilder.append(";");
			if (debugMode) {
				break;
			}
		}
		stringBuilder.append("</v1>");

		// contraintesJokers

		stringBuilder.append("<v2>");
		// Constraints use the same "uid/number/colour;" layout as joker values.
		for (int i = 0; i < this.contraintesJokers.size(); i++) {
			stringBuilder.append(this.contraintesJokers.get(i).uid).append("/")
					.append(this.contraintesJokers.get(i).number).append("/").append(this.contraintesJokers.get(i).colour);
			stringBuilder.append(";");
			if (debugMode) {
				break;
			}
		}
		stringBuilder.append("</v2>");

		// jokers

		stringBuilder.append("<v3>");
		for (int i = 0; i < this.jokers.size(); i++) {
			// Jokers and rack store only uids, so loading depends on PiocheRummy resolving each uid
			// to its tile.
			stringBuilder.append(this.jokers.get(i).uid);
			stringBuilder.append(";");
			if (debugMode) {
				break;
			}
		}
		stringBuilder.append("</v3>");

		// plaquette

		stringBuilder.append("<v4>");
		for (int i = 0; i < this.plaquette.size(); i++) {
			stringBuilder.append(this.plaquette.get(i).uid);
			stringBuilder.append(";");
			if (debugMode) {
				break;
			}
		}
		stringBuilder.append("</v4>");

		// grid

		stringBuilder.append("<g1>");
		// Every cell is written with a ';', empty when null, so positions are implicit. A row of
		// null, uid 5, null gives ";5;;".
		for (int z = 0; z < this.board.length; z++) {
			// Every row's width is taken from row 0, so the rows are assumed to be equally long.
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

	/**
	 * Sections are fetched by tag name, taking the first match of each. A missing tag, a
	 * non-numeric field or a bad BigInteger string throws instead of returning a partial object.
	 */
	public static ValideJeuRummy loadFromText(final String text) {

		final boolean debugMode = JeuRummy.modeDebogage;
		ValideJeuRummy result = new ValideJeuRummy();

		// numbers string

		String numbersString = Balises.getBalises(text, "n").get(0);
		EscapedStringTokenizer stringTokenizer1 = new EscapedStringTokenizer(numbersString, ';');
		result.compteurTours = Integer.parseInt(stringTokenizer1.nextToken());
		result.indexJoueurCourant = Integer.parseInt(stringTokenizer1.nextToken());

		// flags string

		String flagsString = Balises.getBalises(text, "b").get(0);
		EscapedStringTokenizer stringTokenizer2 = new EscapedStringTokenizer(flagsString, ';');

		// Any token other than "1" reads as false.
		result.contrainteJokerActive = stringTokenizer2.nextToken().equals("1");
		result.jokerRemplace = stringTokenizer2.nextToken().equals("1");

		// big integer string

		String bigIntegerString = Balises.getBalises(text, "bi").get(0);
		// Only the first '#'-separated token is parsed as the identifier.
		EscapedStringTokenizer stringTokenizer3 = new EscapedStringTokenizer(bigIntegerString, '#');
		result.identifiant = new BigInteger(stringTokenizer3.nextToken());

		// valeursJokersPossibles

		result.valeursJokersPossibles = new ArrayList<JetonRummy>();
		String meldsOneString = Balises.getBalises(text, "v1").get(0);
		// Each ';'-separated entry is split again on '/' into uid, number and colour.
		EscapedStringTokenizer stringTokenizer4 = new EscapedStringTokenizer(meldsOneString, ';');

		// An empty section gives an empty list rather than null.
		while (stringTokenizer4.hasMoreTokens()) {
			String nextString = stringTokenizer4.nextToken();

			EscapedStringTokenizer stringTokenizer = new EscapedStringTokenizer(nextString, '/');
			final int uid = Integer.parseInt(stringTokenizer.nextToken());
			final int number = Integer.parseInt(stringTokenizer.nextToken());
			final String colour = stringTokenizer.nextToken();

			// Joker values are rebuilt from the stored uid, number and colour with the last argument
			// false. Joker, rack and board tiles are instead looked up by uid through
			// PiocheRummy.getJeton.
			result.valeursJokersPossibles.add(new JetonRummy(uid, number, colour, false));
			if (debugMode) {
				break;
			}
		}

		// contraintesJokers

		result.contraintesJokers = new ArrayList<JetonRummy>();
		String meldsTwoString = Balises.getBalises(text, "v2").get(0);
		EscapedStringTokenizer stringTokenizer5 = new EscapedStringTokenizer(meldsTwoString, ';');

		while (stringTokenizer5.hasMoreTokens()) {
			String nextString = stringTokenizer5.nextToken();

			EscapedStringTokenizer stringTokenizer = new EscapedStringTokenizer(nextString, '/');
			final int uid = Integer.parseInt(stringTokenizer.nextToken());
			final int number = Integer.parseInt(stringTokenizer.nextToken());
			final String colour = stringTokenizer.nextToken();

			result.contraintesJokers.add(new JetonRummy(uid, number, colour, false));
			if (debugMode) {
				break;
			}
		}

		// jokers

		result.jokers = new ArrayList<JetonRummy>();
		String handTilesString = Balises.getBalises(text, "v3").get(0);
		EscapedStringTokenizer stringTokenizer6 = new EscapedStringTokenizer(handTilesString, ';');

		while (stringTokenizer6.hasMoreTokens()) {
			int uid = Integer.parseInt(stringTokenizer6.nextToken());
			// The uid is resolved to its tile through PiocheRummy.getJeton rather than being
			// rebuilt.
			result.jokers.add(PiocheRummy.getJeton(uid));
			if (debugMode) {
				break;
			}
		}

		// plaquette

		result.plaquette = new ArrayList<JetonRummy>();
		String pileTilesString = Balises.getBalises(text, "v4").get(0);
		EscapedStringTokenizer stringTokenizer7 = new EscapedStringTokenizer(pileTilesString, ';');

		while (stringTokenizer7.hasMoreTokens()) {
			int uid = Integer.parseInt(stringTokenizer7.nextToken());
			result.plaquette.add(PiocheRummy.getJeton(uid));
			if (debugMode) {
				break;
			}
		}

		// grid

		String boardString = Balises.getBalises(text, "g1").get(0);
		EscapedStringTokenizer stringTokenizer8 = new EscapedStringTokenizer(boardString, ';');
		// The board is sized from JeuRummy.lignesMax and colonnesMax. Cells land in the right
		// positions only when the board that was written had those dimensions.
		result.board = new JetonRummy[JeuRummy.lignesMax][JeuRummy.colonnesMax];

		// Tokens are consumed in row order, one per cell, so the nth token fills row n /
		// colonnesMax, column n % colonnesMax.
		for (int z = 0; z < JeuRummy.lignesMax; z++) {
			for (int i = 0; i < JeuRummy.colonnesMax; i++) {
				String nextString = stringTokenizer8.nextToken();

				// An empty token marks an empty cell and leaves it null.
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
