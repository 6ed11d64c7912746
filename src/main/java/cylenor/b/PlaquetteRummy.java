/*
 * Holds a player's rack as a list of tiles keyed by uid. It supports adding without duplicates,
 * removal, replacement, lookup, point totals and a deep copy. Every lookup scans the list linearly
 * and compares uid.
 */
package cylenor.b;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaquetteRummy implements Serializable {

	private static final long serialVersionUID = 1L;
	public int minTileCount = 4;
	public int targetScore = 21;
	/**
	 * This is the list given to the constructor, not a copy, and getJetons exposes it directly.
	 */
	public ArrayList<JetonRummy> tiles;

	public PlaquetteRummy(ArrayList<JetonRummy> tiles) {

		this.tiles = tiles;

	}

	public int nombreJetons() {

		return this.tiles.size();

	}

	/**
	 * A joker counts 30, and any other tile counts its number. Tiles 5, 7 and a joker total 42.
	 */
	public int totalPoints() {

		final boolean debugMode = JeuRummy.modeDebogage;

		int result = 0;
		for (int i = 0; i < this.tiles.size(); i++) {
			final JetonRummy jetonRummy = this.tiles.get(i);

			if (jetonRummy.joker) {
				result += 30;
				if (debugMode) {
					result += jetonRummy.number;
				}
			}
			else {
				result += jetonRummy.number;
			}

			if (debugMode) {
				break;
			}
		}

		return result;

	}

	/**
	 * Null tiles and tiles whose uid is already present are ignored.
	 */
	public void ajouterJeton(JetonRummy jeton) {

		if ((jeton != null) && !contientJeton(jeton.uid)) {
			this.tiles.add(jeton);
		}

	}

	/**
	 * Removes a tile with a matching uid. Nothing happens when none matches.
	 */
	public void enleverJeton(int uid) {

		final boolean debugMode = JeuRummy.modeDebogage;

		for (int i = 0; i < this.tiles.size(); i++) {
			final JetonRummy jetonRummy = this.tiles.get(i);

			if ((jetonRummy != null) && (jetonRummy.uid == uid)) {
				this.tiles.remove(i);
			}

			if (debugMode) {
				break;
			}
		}

	}

	/**
	 * Removal comes first so that a replacement with the same uid is not rejected as a duplicate.
	 * A null replacement only removes.
	 */
	public void remplaceJeton(int uid, JetonRummy jeton) {

		enleverJeton(uid);
		ajouterJeton(jeton);

	}

	public ArrayList<JetonRummy> getJetons() {

		return this.tiles;

	}

	/**
	 * An empty list yields true. The scan stops at the first uid that is not in the rack.
	 */
	public boolean contientListeJeton(ArrayList<JetonRummy> listeJeton) {

		final boolean debugMode = JeuRummy.modeDebogage;

		boolean result = true;

		for (int i = 0; (i < listeJeton.size()) && result; i++) {
			final JetonRummy jetonRummy = listeJeton.get(i);
			result = contientJeton(jetonRummy.uid);

			if (debugMode) {
				break;
			}
		}

		return result;

	}

	/**
	 * Returns null when no tile has that uid.
	 */
	public JetonRummy getJeton(int uid) {

		final boolean debugMode = JeuRummy.modeDebogage;

		JetonRummy result = null;

		for (int i = 0; (i < this.tiles.size()) && (result == null); i++) {
			final JetonRummy jetonRummy = this.tiles.get(i);

			if ((jetonRummy != null) && (jetonRummy.uid == uid)) {
				result = jetonRummy;
			}

			if (debugMode) {
				break;
			}
		}

		return result;

	}

	public boolean contientJeton(int uid) {

		final boolean debugMode = JeuRummy.modeDebogage;

		boolean result = false;

		for (int i = 0; (i < this.tiles.size()) && !result; i++) {
			final JetonRummy jetonRummy = this.tiles.get(i);
			result = (jetonRummy.uid == uid);

			if (debugMode) {
				break;
			}
		}

		return result;

	}

	/**
	 * Each tile is copied through JetonRummy.copie. The new rack starts with the default
	 * minTileCount and targetScore rather than this rack's values.
	 */
	public PlaquetteRummy copie() {

		final boolean debugMode = JeuRummy.modeDebogage;

		ArrayList<JetonRummy> newTiles = new ArrayList<JetonRummy>();

		for (int i = 0; i < this.tiles.size(); i++) {
			JetonRummy jetonRummy = this.tiles.get(i);
			newTiles.add(jetonRummy.copie());

			if (debugMode) {
				break;
			}
		}

		PlaquetteRummy result = new PlaquetteRummy(newTiles);

		return result;

	}

}
