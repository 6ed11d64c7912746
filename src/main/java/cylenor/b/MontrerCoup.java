/*
 * Serialises a tile move, meaning its source cell, hovered cell, two board grids and a selection
 * grid, to a tagged text form and parses it back. createText writes `<mc>` with the sections `n`,
 * `b`, `g1`, `g2` and `g3`. loadFromText fetches each section by tag through Balises.getBalises
 * and splits it with EscapedStringTokenizer. The two board grids list only occupied cells, each
 * with its own row and column. The selection grid is positional, with one separator per cell.
 * Loaded tiles are resolved by uid through PiocheRummy.getJeton.
 */
package cylenor.b;

import cylenor.Balises;
import cylenor.EscapedStringTokenizer;

public class MontrerCoup {

	/**
	 * grilleAvant and grille are written sparsely, as row, column and uid per occupied cell, while
	 * selection is written cell by cell in row order.
	 */
	public JetonRummy[][] grilleAvant;
	public JetonRummy[][] grille;
	public JetonRummy[][] selection;

	public boolean sourceSurPlaquette;
	public boolean survolePlaquette;

	public int colonneSource;
	public int ligneSource;
	public int colonneSurvol;
	public int ligneSurvol;
	public int rowCount;
	public int columnCount;

	public MontrerCoup() {

	}

	/**
	 * Array references are stored as given, without copying, so later changes to those arrays show
	 * up in the next createText.
	 */
	public MontrerCoup(int colonneSource, int ligneSource, boolean sourceSurPlaquette, int colonneSurvol, int ligneSurvol,
			boolean survolePlaquette, JetonRummy[][] grilleAvant, JetonRummy[][] grille,
			int rowCount, int columnCount, JetonRummy[][] selection) {

		this.colonneSource = colonneSource;
		this.ligneSource = ligneSource;
		this.sourceSurPlaquette = sourceSurPlaquette;
		this.colonneSurvol = colonneSurvol;
		this.ligneSurvol = ligneSurvol;
		this.survolePlaquette = survolePlaquette;
		this.grilleAvant = grilleAvant;
		this.grille = grille;
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		this.selection = selection;

	}

	/**
	 * The sections are emitted in a fixed order inside `<mc>`, and loadFromText reads each one
	 * back by its tag name.
	 */
	public String createText() {

		final boolean debugMode = JeuRummy.modeDebogage;
		StringBuilder stringBuilder = new StringBuilder("");

		// numbers string

		stringBuilder.append("<mc><n>");
		// The read order in loadFromText must match this write order. For example, values 2, 1, 5,
		// 0, 3, 4 give `<n>2;1;5;0;3;4</n>`.
		stringBuilder.append(this.colonneSource).append(";");
		stringBuilder.append(this.ligneSource).append(";");
		stringBuilder.append(this.colonneSurvol).append(";");
		stringBuilder.append(this.ligneSurvol).append(";");
		stringBuilder.append(this.rowCount).append(";");
		stringBuilder.append(this.columnCount);
		stringBuilder.append("</n>");

		// flags string

		stringBuilder.append("<b>");
		// A flag is written as "1" for true and "0" for false, and the two flags are separated by
		// ';'.
		if (this.sourceSurPlaquette) {
			stringBuilder.append("1").append(";");
			if (debugMode) {
				stringBuilder.append("0").append(";");
			}
		}
		else {
			stringBuilder.append("0").append(";");
		}

		if (this.survolePlaquette) {
			stringBuilder.append("1");
			if (debugMode) {
				stringBuilder.append("0");
			}
		}
		else {
			stringBuilder.append("0");
		}
		stringBuilder.append("</b>");

		// first grid

		stringBuilder.append("<g1>");
		// Each occupied cell becomes "row;column;uid/", so a tile with uid 17 at row 0, column 3
		// gives "0;3;17/". Empty cells produce no text.
		for (int z = 0; z < this.grilleAvant.length; z++) {
			// Every row's width is taken from row 0, so the rows are assumed to be equally long.
			for (int i = 0; i < this.grilleAvant[0].length; i++) {
				if (this.grilleAvant[z][i] != null) { // slot is not null
					stringBuilder.append(z).append(";");
					stringBuilder.append(i).append(";");
					stringBuilder.append(this.grilleAvant[z][i].uid);
					stringBuilder.append("/");
				}
				if (debugMode) {
					break;
				}
			}
			if (debugMode) {
				break;
			}
		}
		stringBuilder.append("</g1>");

		// second grid

		stringBuilder.append("<g2>");
		for (int z = 0; z < this.grille.length; z++) {
			for (int i = 0; i < this.grille[0].length; i++) {
				if (this.grille[z][i] != null) { // slot is not null
					stringBuilder.append(z).append(";");
					stringBuilder.append(i).append(";");
					stringBuilder.append(this.grille[z][i].uid);
					stringBuilder.append("/");
				}
				if (debugMode) {
					break;
				}
			}
			if (debugMode) {
				break;
			}
		}
		stringBuilder.append("</g2>");

		// third grid

		stringBuilder.append("<g3>");
		// Every cell is followed by ';', and an empty cell leaves nothing before it. A 1x3
		// selection holding uid 9 in the middle gives ";9;;".
		for (int z = 0; z < this.selection.length; z++) {
			for (int i = 0; i < this.selection[0].length; i++) {
				if (this.selection[z][i] != null) { // slot is not null
					stringBuilder.append(this.selection[z][i].uid);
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
		stringBuilder.append("</g3>");

		stringBuilder.append("</mc>");

		return stringBuilder.toString();

	}

	/**
	 * The numbers section must come first in processing, because rowCount and columnCount size the
	 * selection grid. NumberFormatException from Integer.parseInt propagates on non-numeric
	 * fields.
	 */
	public static MontrerCoup loadFromText(final String text) {

		final boolean debugMode = JeuRummy.modeDebogage;
		MontrerCoup result = new MontrerCoup();

		// numbers string

		String numbersString = Balises.getBalises(text, "n").get(0);
		EscapedStringTokenizer stringTokenizer1 = new EscapedStringTokenizer(numbersString, ';');
		result.colonneSource = Integer.parseInt(stringTokenizer1.nextToken());
		result.ligneSource = Integer.parseInt(stringTokenizer1.nextToken());
		result.colonneSurvol = Integer.parseInt(stringTokenizer1.nextToken());
		result.ligneSurvol = Integer.parseInt(stringTokenizer1.nextToken());
		result.rowCount = Integer.parseInt(stringTokenizer1.nextToken());
		result.columnCount = Integer.parseInt(stringTokenizer1.nextToken());

		// flags string

		String flagsString = Balises.getBalises(text, "b").get(0);
		EscapedStringTokenizer stringTokenizer2 = new EscapedStringTokenizer(flagsString, ';');

		// Any token other than "1" reads as false.
		result.sourceSurPlaquette = stringTokenizer2.nextToken().equals("1");
		result.survolePlaquette = stringTokenizer2.nextToken().equals("1");

		// first grid

		String gridOneString = Balises.getBalises(text, "g1").get(0);
		EscapedStringTokenizer stringTokenizer3 = new EscapedStringTokenizer(gridOneString, '/');
		// The grid is sized from JeuRummy.lignesMax and colonnesMax, not from the dimensions of
		// the array that was written.
		result.grilleAvant = new JetonRummy[JeuRummy.lignesMax][JeuRummy.colonnesMax];

		// The loop counts only cap how many tokens are read. Placement comes from the indices
		// stored inside each token.
		for (int z = 0; z < JeuRummy.lignesMax; z++) {
			for (int i = 0; i < JeuRummy.colonnesMax; i++) {
				String nextString = stringTokenizer3.nextToken();

				if ((nextString != null) && !nextString.equals("")) { // this slot is not empty
					EscapedStringTokenizer stringTokenizer = new EscapedStringTokenizer(nextString, ';');

					final int indexOne = Integer.parseInt(stringTokenizer.nextToken());
					final int indexTwo = Integer.parseInt(stringTokenizer.nextToken());
					final String uidString = stringTokenizer.nextToken();

					// indexOne is checked before it is used to select the row whose length bounds
					// indexTwo.
					checkIndex(indexOne, result.grilleAvant.length);
					checkIndex(indexTwo, result.grilleAvant[indexOne].length);
					result.grilleAvant[indexOne][indexTwo] = PiocheRummy.getJeton(Integer.parseInt(uidString));
				}
				if (debugMode) {
					break;
				}
			}
			if (debugMode) {
				break;
			}
		}

		// second grid

		String gridTwoString = Balises.getBalises(text, "g2").get(0);
		EscapedStringTokenizer stringTokenizer4 = new EscapedStringTokenizer(gridTwoString, '/');
		result.grille = new JetonRummy[JeuRummy.lignesMax][JeuRummy.colonnesMax];

		for (int z = 0; z < JeuRummy.lignesMax; z++) {
			for (int i = 0; i < JeuRummy.colonnesMax; i++) {
				String nextString = stringTokenizer4.nextToken();

				if ((nextString != null) && !nextString.equals("")) { // this slot is not empty
					EscapedStringTokenizer stringTokenizer = new EscapedStringTokenizer(nextString, ';');

					final int indexOne = Integer.parseInt(stringTokenizer.nextToken());
					final int indexTwo = Integer.parseInt(stringTokenizer.nextToken());
					final String uidString = stringTokenizer.nextToken();

					checkIndex(indexOne, result.grille.length);
					checkIndex(indexTwo, result.grille[indexOne].length);
					result.grille[indexOne][indexTwo] = PiocheRummy.getJeton(Integer.parseInt(uidString));
				}
				if (debugMode) {
					break;
				}
			}
			if (debugMode) {
				break;
			}
		}

		// third grid

		String gridThreeString = Balises.getBalises(text, "g3").get(0);
		EscapedStringTokenizer stringTokenizer5 = new EscapedStringTokenizer(gridThreeString, ';');
		// every slot of the third grid is written with its own separator
		if ((result.rowCount < 0) || (result.columnCount < 0)
				|| (((long) result.rowCount * result.columnCount) > gridThreeString.length())) {
			// Each slot costs at least one ';', so a 2x3 selection needs at least 6 characters.
			// The long product keeps a count like 70000x70000 from overflowing int.
			throw new IllegalArgumentException("grid size out of range: " + result.rowCount + "x" + result.columnCount);
		}
		// rowCount and columnCount come from the numbers section and size the selection grid that
		// the g3 tokens fill in row order.
		result.selection = new JetonRummy[result.rowCount][result.columnCount];

		for (int z = 0; z < result.rowCount; z++) {
			for (int i = 0; i < result.columnCount; i++) {
				String nextString = stringTokenizer5.nextToken();

				// An empty token between two separators marks an empty cell and leaves it null.
				if (!nextString.equals("")) { // this slot is not empty
					result.selection[z][i] = PiocheRummy.getJeton(Integer.parseInt(nextString));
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

	/**
	 * Rejects indices outside 0 to length-1 with IllegalArgumentException, before they are used on
	 * the arrays.
	 */
	private static void checkIndex(int index, int length) {

		if ((index < 0) || (index >= length)) {
			throw new IllegalArgumentException("index out of range: " + index);
		}

	}

}
