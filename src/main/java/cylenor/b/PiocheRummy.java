/*
 * Builds a pile of Rummy tiles whose contents depend on the game type and the player count, then
 * hands tiles out one at a time. The constructor assembles the pile from tile codes through the
 * static factory getJeton and ends by calling melange to reorder it. piocher, retirerJeton and the
 * random path of piocher_doublon remove a tile by building a new list and assigning it to the
 * public jetons field, so a caller still holding the old list sees stale contents. Several methods
 * read the shared static JeuRummy.modeDebogage on each call.
 */
package cylenor.b;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import cylenor.ConstantesJeux;
import cylenor.ihm.lobby.Lobby;

/**
 * A d\u00E9fini le tas de pioche et les m\u00E9thodes li\u00E9 a son utilisations.
 *
 */
public class PiocheRummy implements Serializable{

	/**
	 * Joker codes handed to getJeton by the constructor. getJeton's switch tests the literals 600
	 * and 601, not these fields, so if either public static value is reassigned, getJeton(joker1)
	 * or getJeton(joker2) returns null and a null entry goes into the pile.
	 */
	public static int joker1 = 600;
	public static int joker2 = 601;
   
	private static final long serialVersionUID = 1L;
	/**
	 * The pile in its current order. It is public, and most removals replace the whole list rather
	 * than editing it, so outside code should read it through this object each time instead of
	 * keeping a reference.
	 */
	public ArrayList<JetonRummy> jetons;

	
	/**
	 * Constructeur de la pioche.
	 * 
	 * @param type du jeu.
	 * @param nombre de joueurs.
	 */
	public PiocheRummy(String type, int nombre) {
		boolean debogage = JeuRummy.modeDebogage;
		this.jetons = new ArrayList<JetonRummy>();
		// Crazy Rummy gets two runs of 1 to 13 in each of the four colours plus joker1 alone, so 4
		// x 26 + 1 = 105 tiles. Codes 44, 84 and 124 are skipped because getJeton has no case for
		// them; 43 gives a 4 and 45 gives a 5, so the numbers stay continuous.
		if (type.equals(ConstantesJeux.gameCrazyRummy)) {
			this.jetons.add(getJeton(1));
			this.jetons.add(getJeton(2));
			this.jetons.add(getJeton(3));
			this.jetons.add(getJeton(4));
			this.jetons.add(getJeton(5));
			this.jetons.add(getJeton(6));
			this.jetons.add(getJeton(7));
			this.jetons.add(getJeton(8));
			this.jetons.add(getJeton(9));
			this.jetons.add(getJeton(10));
			this.jetons.add(getJeton(11));
			this.jetons.add(getJeton(12));
			this.jetons.add(getJeton(13));
			this.jetons.add(getJeton(14));
			this.jetons.add(getJeton(15));
			this.jetons.add(getJeton(16));
			this.jetons.add(getJeton(17));
			this.jetons.add(getJeton(18));
			this.jetons.add(getJeton(19));
			this.jetons.add(getJeton(20));
			this.jetons.add(getJeton(21));
			this.jetons.add(getJeton(22));
			this.jetons.add(getJeton(23));
			this.jetons.add(getJeton(24));
			this.jetons.add(getJeton(25));
			this.jetons.add(getJeton(26));
			this.jetons.add(getJeton(40));
			this.jetons.add(getJeton(41));
			this.jetons.add(getJeton(42));
			this.jetons.add(getJeton(43));
			this.jetons.add(getJeton(45));
			this.jetons.add(getJeton(46));
			this.jetons.add(getJeton(47));
			this.jetons.add(getJeton(48));
			this.jetons.add(getJeton(49));
			this.jetons.add(getJeton(50));
			this.jetons.add(getJeton(51));
			this.jetons.add(getJeton(52));
			this.jetons.add(getJeton(53));
			this.jetons.add(getJeton(54));
			this.jetons.add(getJeton(55));
			this.jetons.add(getJeton(56));
			this.jetons.add(getJeton(57));
			this.jetons.add(getJeton(58));
			this.jetons.add(getJeton(59));
			this.jetons.add(getJeton(60));
			this.jetons.add(getJeton(61));
			this.jetons.add(getJeton(62));
			this.jetons.add(getJeton(63));
			this.jetons.add(getJeton(64));
			this.jetons.add(getJeton(65));
			this.jetons.add(getJeton(66));
			this.jetons.add(getJeton(80));
			this.jetons.add(getJeton(81));
			this.jetons.add(getJeton(82));
			this.jetons.add(getJeton(83));
			this.jetons.add(getJeton(85));
			this.jetons.add(getJeton(86));
			this.jetons.add(getJeton(87));
			this.jetons.add(getJeton(88));
			this.jetons.add(getJeton(89));
			this.jetons.add(getJeton(90));
			this.jetons.add(getJeton(91));
			this.jetons.add(getJeton(92));
			this.jetons.add(getJeton(93));
			this.jetons.add(getJeton(94));
			this.jetons.add(getJeton(95));
			this.jetons.add(getJeton(96));
			this.jetons.add(getJeton(97));
			this.jetons.add(getJeton(98));
			this.jetons.add(getJeton(99));
			this.jetons.add(getJeton(100));
			this.jetons.add(getJeton(101));
			this.jetons.add(getJeton(102));
			this.jetons.add(getJeton(103));
			this.jetons.add(getJeton(104));
			this.jetons.add(getJeton(105));
			this.jetons.add(getJeton(106));
			this.jetons.add(getJeton(120));
			this.jetons.add(getJeton(121));
			this.jetons.add(getJeton(122));
			this.jetons.add(getJeton(123));
			this.jetons.add(getJeton(125));
			this.jetons.add(getJeton(126));
			this.jetons.add(getJeton(127));
			this.jetons.add(getJeton(128));
			this.jetons.add(getJeton(129));
			this.jetons.add(getJeton(130));
			this.jetons.add(getJeton(131));
			this.jetons.add(getJeton(132));
			this.jetons.add(getJeton(133));
			this.jetons.add(getJeton(134));
			this.jetons.add(getJeton(135));
			this.jetons.add(getJeton(136));
			this.jetons.add(getJeton(137));
			this.jetons.add(getJeton(138));
			this.jetons.add(getJeton(139));
			this.jetons.add(getJeton(140));
			this.jetons.add(getJeton(141));
			this.jetons.add(getJeton(142));
			this.jetons.add(getJeton(143));
			this.jetons.add(getJeton(144));
			this.jetons.add(getJeton(145));
			this.jetons.add(getJeton(146));
			this.jetons.add(getJeton(joker1));
			// With debug mode off, the shuffled 105-tile pile is complete and the constructor
			// stops here.
			if(!debogage) {
				melange();
				return;
			}else {
				Lobby.basculeDebogage = !Lobby.basculeDebogage;
			}
		}
		// The standard and challenge types get the same 104 numbered tiles as Crazy Rummy plus
		// both jokers, 106 tiles in total.
		if (type.equals(ConstantesJeux.gameRummy) || type.equals(ConstantesJeux.gameRummyDefi)) {
			this.jetons.add(getJeton(1));
			this.jetons.add(getJeton(2));
			this.jetons.add(getJeton(3));
			this.jetons.add(getJeton(4));
			this.jetons.add(getJeton(5));
			this.jetons.add(getJeton(6));
			this.jetons.add(getJeton(7));
			this.jetons.add(getJeton(8));
			this.jetons.add(getJeton(9));
			this.jetons.add(getJeton(10));
			this.jetons.add(getJeton(11));
			this.jetons.add(getJeton(12));
			this.jetons.add(getJeton(13));
			this.jetons.add(getJeton(14));
			this.jetons.add(getJeton(15));
			this.jetons.add(getJeton(16));
			this.jetons.add(getJeton(17));
			this.jetons.add(getJeton(18));
			this.jetons.add(getJeton(19));
			this.jetons.add(getJeton(20));
			this.jetons.add(getJeton(21));
			this.jetons.add(getJeton(22));
			this.jetons.add(getJeton(23));
			this.jetons.add(getJeton(24));
			this.jetons.add(getJeton(25));
			this.jetons.add(getJeton(26));
			this.jetons.add(getJeton(40));
			this.jetons.add(getJeton(41));
			this.jetons.add(getJeton(42));
			this.jetons.add(getJeton(43));
			this.jetons.add(getJeton(45));
			this.jetons.add(getJeton(46));
			this.jetons.add(getJeton(47));
			this.jetons.add(getJeton(48));
			this.jetons.add(getJeton(49));
			this.jetons.add(getJeton(50));
			this.jetons.add(getJeton(51));
			this.jetons.add(getJeton(52));
			this.jetons.add(getJeton(53));
			this.jetons.add(getJeton(54));
			this.jetons.add(getJeton(55));
			this.jetons.add(getJeton(56));
			this.jetons.add(getJeton(57));
			this.jetons.add(getJeton(58));
			this.jetons.add(getJeton(59));
			this.jetons.add(getJeton(60));
			this.jetons.add(getJeton(61));
			this.jetons.add(getJeton(62));
			this.jetons.add(getJeton(63));
			this.jetons.add(getJeton(64));
			this.jetons.add(getJeton(65));
			this.jetons.add(getJeton(66));
			this.jetons.add(getJeton(80));
			this.jetons.add(getJeton(81));
			this.jetons.add(getJeton(82));
			this.jetons.add(getJeton(83));
			this.jetons.add(getJeton(85));
			this.jetons.add(getJeton(86));
			this.jetons.add(getJeton(87));
			this.jetons.add(getJeton(88));
			this.jetons.add(getJeton(89));
			this.jetons.add(getJeton(90));
			this.jetons.add(getJeton(91));
			this.jetons.add(getJeton(92));
			this.jetons.add(getJeton(93));
			this.jetons.add(getJeton(94));
			this.jetons.add(getJeton(95));
			this.jetons.add(getJeton(96));
			this.jetons.add(getJeton(97));
			this.jetons.add(getJeton(98));
			this.jetons.add(getJeton(99));
			this.jetons.add(getJeton(100));
			this.jetons.add(getJeton(101));
			this.jetons.add(getJeton(102));
			this.jetons.add(getJeton(103));
			this.jetons.add(getJeton(104));
			this.jetons.add(getJeton(105));
			this.jetons.add(getJeton(106));
			this.jetons.add(getJeton(120));
			this.jetons.add(getJeton(121));
			this.jetons.add(getJeton(122));
			this.jetons.add(getJeton(123));
			this.jetons.add(getJeton(125));
			this.jetons.add(getJeton(126));
			this.jetons.add(getJeton(127));
			this.jetons.add(getJeton(128));
			this.jetons.add(getJeton(129));
			this.jetons.add(getJeton(130));
			this.jetons.add(getJeton(131));
			this.jetons.add(getJeton(132));
			this.jetons.add(getJeton(133));
			this.jetons.add(getJeton(134));
			this.jetons.add(getJeton(135));
			this.jetons.add(getJeton(136));
			this.jetons.add(getJeton(137));
			this.jetons.add(getJeton(138));
			this.jetons.add(getJeton(139));
			this.jetons.add(getJeton(140));
			this.jetons.add(getJeton(141));
			this.jetons.add(getJeton(142));
			this.jetons.add(getJeton(143));
			this.jetons.add(getJeton(144));
			this.jetons.add(getJeton(145));
			this.jetons.add(getJeton(146));
			this.jetons.add(getJeton(joker1));
			this.jetons.add(getJeton(joker2));
			// Four or fewer players stop at the 106-tile pile. With five or more, a third run of 1
			// to 13 per colour is appended below, adding 52 tiles for 158 in total.
			if(nombre<=4) {
				melange();
				return;
			}
			// These codes are the third block of each colour: 27 to 39 blue, 67 to 79 orange, 107
			// to 119 black, 147 to 159 red. Only this branch requests them.
			this.jetons.add(getJeton(27));
			this.jetons.add(getJeton(28));
			this.jetons.add(getJeton(29));
			this.jetons.add(getJeton(30));
			this.jetons.add(getJeton(31));
			this.jetons.add(getJeton(32));
			this.jetons.add(getJeton(33));
			this.jetons.add(getJeton(34));
			this.jetons.add(getJeton(35));
			this.jetons.add(getJeton(36));
			this.jetons.add(getJeton(37));
			this.jetons.add(getJeton(38));
			this.jetons.add(getJeton(39));
			this.jetons.add(getJeton(67));
			this.jetons.add(getJeton(68));
			this.jetons.add(getJeton(69));
			this.jetons.add(getJeton(70));
			this.jetons.add(getJeton(71));
			this.jetons.add(getJeton(72));
			this.jetons.add(getJeton(73));
			this.jetons.add(getJeton(74));
			this.jetons.add(getJeton(75));
			this.jetons.add(getJeton(76));
			this.jetons.add(getJeton(77));
			this.jetons.add(getJeton(78));
			this.jetons.add(getJeton(79));
			this.jetons.add(getJeton(107));
			this.jetons.add(getJeton(108));
			this.jetons.add(getJeton(109));
			this.jetons.add(getJeton(110));
			this.jetons.add(getJeton(111));
			this.jetons.add(getJeton(112));
			this.jetons.add(getJeton(113));
			this.jetons.add(getJeton(114));
			this.jetons.add(getJeton(115));
			this.jetons.add(getJeton(116));
			this.jetons.add(getJeton(117));
			this.jetons.add(getJeton(118));
			this.jetons.add(getJeton(119));
			this.jetons.add(getJeton(147));
			this.jetons.add(getJeton(148));
			this.jetons.add(getJeton(149));
			this.jetons.add(getJeton(150));
			this.jetons.add(getJeton(151));
			this.jetons.add(getJeton(152));
			this.jetons.add(getJeton(153));
			this.jetons.add(getJeton(154));
			this.jetons.add(getJeton(155));
			this.jetons.add(getJeton(156));
			this.jetons.add(getJeton(157));
			this.jetons.add(getJeton(158));
			this.jetons.add(getJeton(159));
			if(!debogage) {
				melange();
				return;
			}
		}
		// Speedy Rummy keeps only the numbers 1 to 7, twice per colour (for blue, codes 1 to 7 and
		// 14 to 20), plus both jokers: 4 x 14 + 2 = 58 tiles.
		if (type.equals(ConstantesJeux.gameSpeedyRummy)) {
			this.jetons.add(getJeton(1));
			this.jetons.add(getJeton(2));
			this.jetons.add(getJeton(3));
			this.jetons.add(getJeton(4));
			this.jetons.add(getJeton(5));
			this.jetons.add(getJeton(6));
			this.jetons.add(getJeton(7));
			this.jetons.add(getJeton(14));
			this.jetons.add(getJeton(15));
			this.jetons.add(getJeton(16));
			this.jetons.add(getJeton(17));
			this.jetons.add(getJeton(18));
			this.jetons.add(getJeton(19));
			this.jetons.add(getJeton(20));
			this.jetons.add(getJeton(40));
			this.jetons.add(getJeton(41));
			this.jetons.add(getJeton(42));
			this.jetons.add(getJeton(43));
			this.jetons.add(getJeton(45));
			this.jetons.add(getJeton(46));
			this.jetons.add(getJeton(47));
			this.jetons.add(getJeton(54));
			this.jetons.add(getJeton(55));
			this.jetons.add(getJeton(56));
			this.jetons.add(getJeton(57));
			this.jetons.add(getJeton(58));
			this.jetons.add(getJeton(59));
			this.jetons.add(getJeton(60));
			this.jetons.add(getJeton(80));
			this.jetons.add(getJeton(81));
			this.jetons.add(getJeton(82));
			this.jetons.add(getJeton(83));
			this.jetons.add(getJeton(85));
			this.jetons.add(getJeton(86));
			this.jetons.add(getJeton(87));
			this.jetons.add(getJeton(94));
			this.jetons.add(getJeton(95));
			this.jetons.add(getJeton(96));
			this.jetons.add(getJeton(97));
			this.jetons.add(getJeton(98));
			this.jetons.add(getJeton(99));
			this.jetons.add(getJeton(100));
			this.jetons.add(getJeton(120));
			this.jetons.add(getJeton(121));
			this.jetons.add(getJeton(122));
			this.jetons.add(getJeton(123));
			this.jetons.add(getJeton(125));
			this.jetons.add(getJeton(126));
			this.jetons.add(getJeton(127));
			this.jetons.add(getJeton(134));
			this.jetons.add(getJeton(135));
			this.jetons.add(getJeton(136));
			this.jetons.add(getJeton(137));
			this.jetons.add(getJeton(138));
			this.jetons.add(getJeton(139));
			this.jetons.add(getJeton(140));
			this.jetons.add(getJeton(joker1));
			this.jetons.add(getJeton(joker2));
			if(!debogage) {
				melange();
				return;
			}
		}

		// Reached when the type string matches none of the branches above, which gives the
		// standard 106-tile set. The type must not be null, since type.equals on the first test
		// would throw.
		this.jetons.add(getJeton(1));
		this.jetons.add(getJeton(2));
		this.jetons.add(getJeton(3));
		this.jetons.add(getJeton(4));
		this.jetons.add(getJeton(5));
		this.jetons.add(getJeton(6));
		this.jetons.add(getJeton(7));
		this.jetons.add(getJeton(8));
		this.jetons.add(getJeton(9));
		this.jetons.add(getJeton(10));
		this.jetons.add(getJeton(11));
		this.jetons.add(getJeton(12));
		this.jetons.add(getJeton(13));
		this.jetons.add(getJeton(14));
		this.jetons.add(getJeton(15));
		this.jetons.add(getJeton(16));
		this.jetons.add(getJeton(17));
		this.jetons.add(getJeton(18));
		this.jetons.add(getJeton(19));
		this.jetons.add(getJeton(20));
		this.jetons.add(getJeton(21));
		this.jetons.add(getJeton(22));
		this.jetons.add(getJeton(23));
		this.jetons.add(getJeton(24));
		this.jetons.add(getJeton(25));
		this.jetons.add(getJeton(26));
		this.jetons.add(getJeton(40));
		this.jetons.add(getJeton(41));
		this.jetons.add(getJeton(42));
		this.jetons.add(getJeton(43));
		this.jetons.add(getJeton(45));
		this.jetons.add(getJeton(46));
		this.jetons.add(getJeton(47));
		this.jetons.add(getJeton(48));
		this.jetons.add(getJeton(49));
		this.jetons.add(getJeton(50));
		this.jetons.add(getJeton(51));
		this.jetons.add(getJeton(52));
		this.jetons.add(getJeton(53));
		this.jetons.add(getJeton(54));
		this.jetons.add(getJeton(55));
		this.jetons.add(getJeton(56));
		this.jetons.add(getJeton(57));
		this.jetons.add(getJeton(58));
		this.jetons.add(getJeton(59));
		this.jetons.add(getJeton(60));
		this.jetons.add(getJeton(61));
		this.jetons.add(getJeton(62));
		this.jetons.add(getJeton(63));
		this.jetons.add(getJeton(64));
		this.jetons.add(getJeton(65));
		this.jetons.add(getJeton(66));
		this.jetons.add(getJeton(80));
		this.jetons.add(getJeton(81));
		this.jetons.add(getJeton(82));
		this.jetons.add(getJeton(83));
		this.jetons.add(getJeton(85));
		this.jetons.add(getJeton(86));
		this.jetons.add(getJeton(87));
		this.jetons.add(getJeton(88));
		this.jetons.add(getJeton(89));
		this.jetons.add(getJeton(90));
		this.jetons.add(getJeton(91));
		this.jetons.add(getJeton(92));
		this.jetons.add(getJeton(93));
		this.jetons.add(getJeton(94));
		this.jetons.add(getJeton(95));
		this.jetons.add(getJeton(96));
		this.jetons.add(getJeton(97));
		this.jetons.add(getJeton(98));
		this.jetons.add(getJeton(99));
		this.jetons.add(getJeton(100));
		this.jetons.add(getJeton(101));
		this.jetons.add(getJeton(102));
		this.jetons.add(getJeton(103));
		this.jetons.add(getJeton(104));
		this.jetons.add(getJeton(105));
		this.jetons.add(getJeton(106));
		this.jetons.add(getJeton(120));
		this.jetons.add(getJeton(121));
		this.jetons.add(getJeton(122));
		this.jetons.add(getJeton(123));
		this.jetons.add(getJeton(125));
		this.jetons.add(getJeton(126));
		this.jetons.add(getJeton(127));
		this.jetons.add(getJeton(128));
		this.jetons.add(getJeton(129));
		this.jetons.add(getJeton(130));
		this.jetons.add(getJeton(131));
		this.jetons.add(getJeton(132));
		this.jetons.add(getJeton(133));
		this.jetons.add(getJeton(134));
		this.jetons.add(getJeton(135));
		this.jetons.add(getJeton(136));
		this.jetons.add(getJeton(137));
		this.jetons.add(getJeton(138));
		this.jetons.add(getJeton(139));
		this.jetons.add(getJeton(140));
		this.jetons.add(getJeton(141));
		this.jetons.add(getJeton(142));
		this.jetons.add(getJeton(143));
		this.jetons.add(getJeton(144));
		this.jetons.add(getJeton(145));
		this.jetons.add(getJeton(146));
		this.jetons.add(getJeton(joker1));
		this.jetons.add(getJeton(joker2));
		// Shuffling last puts the list, built in code order, into random order before any draw.
		melange();
	}

	/**
	 * Returne la taille de la pioche.
	 * @return taille de la pioche.
	 */
	public int nombreJetons() {
		// Counts the list currently in jetons, so it reflects the list swapped in by the most
		// recent removal.
		return this.jetons.size();
	}
	

	/**
	 * Retourne un jeton aleatoirement depuis la pioche et l'enleve de la pioche.
	 * @return jeton de la pioche.
	 */
	public JetonRummy piocher() {
		boolean i = JeuRummy.modeDebogage;
		// An empty pile yields null rather than an exception, so callers must test the result. The
		// check must come before melange, which cannot handle an empty list.
		if (this.jetons.size() == 0) {
			return null;
		}
		// The whole pile is reshuffled before every draw, on top of the random index chosen below.
		melange();
		JetonRummy jeton = null;
		Random rand = new Random();
		// nextInt(n) returns 0 to n - 1, and n is positive because the empty case has already
		// returned.
		int index = rand.nextInt(this.nombreJetons());
		jeton = this.jetons.get(index);
		// Copies every tile except the chosen one. For example, with five tiles and index 2, the
		// new list holds the old positions 0, 1, 3 and 4.
		ArrayList<JetonRummy> nouv = new ArrayList<JetonRummy>();
		for (int y = 0; y < this.jetons.size(); y++) {
			if (y != index)
				nouv.add(this.jetons.get(y));
			if (i)
				break;
		}
		// Swapping in the new list is what removes the drawn tile. The returned tile is no longer
		// in jetons.
		this.jetons = nouv;
		return jeton;
	}


	/**
	 * Est utilis\u00E9e en multijoueur afin de proposer une pioche sans doublons. Retourne un jeton aleatoirement et qui n'a
	 * pas encore \u00E9t\u00E9 pioch\u00E9 dans la partie.
	 */
	public JetonRummy piocher_doublon(ArrayList<JetonRummy> distribuee) {
		boolean i = JeuRummy.modeDebogage;
		if (this.jetons.isEmpty()) {
			return null;
		}
		boolean trouve = false;
		// Scans the pile in order and, for each tile, scans distribuee. The first pile tile whose
		// colour and number equal those of any tile in distribuee is taken. For example, with pile
		// [red 5 code 125, blue 3] and distribuee holding red 5 code 138, the code-125 tile is
		// returned; codes do not have to match. Jokers have colour "" and number -1, so a joker in
		// the pile matches any joker in distribuee.
		for (int i1 = 0; i1 < this.jetons.size() && !trouve; i1++) {
			JetonRummy jeton = this.jetons.get(i1);
			for (int p = 0; p < distribuee.size() && !trouve; p++) {
				JetonRummy jeton2 = distribuee.get(p);
				// Colour is compared with equals on the distribuee tile, so every tile in
				// distribuee needs a non-null colour; getJeton never passes null.
				if (jeton2.colour.equals(jeton.colour) && jeton2.number == jeton.number) {
					trouve = true;
					// This removes in place from the current list, unlike the other removal paths.
					// Returning at once matters: if the loop went on after remove(i1), the tile
					// that shifted into slot i1 would be skipped.
					this.jetons.remove(i1);
					return jeton;
				}
				if (i)
					break;
			}
			if (i)
				break;
		}
		// Reached when distribuee is empty or none of its tiles match. A random tile is removed
		// the same way piocher does it, but without reshuffling first.
		if (!trouve) {
			// retirer n'importe quel jeton.
			JetonRummy jeton = null;
			Random rand = new Random();
			// The pile is non-empty here because the empty case returned at the top, so nextInt
			// gets a positive bound.
			int index = rand.nextInt(this.nombreJetons());
			jeton = this.jetons.get(index);
			ArrayList<JetonRummy> nouv = new ArrayList<JetonRummy>();
			for (int y = 0; y < this.jetons.size(); y++) {
				if (y != index)
					nouv.add(this.jetons.get(y));
				if (i)
					break;
			}
			this.jetons = nouv;
			return jeton;
		}
		return null;
	}
	
	/**
     * Retire un jeton de la pioche.
     * 
     * @param uid identifiant du jeton.
     * @return le jeton retire, null s'il est absent.
     */
	public JetonRummy retirerJeton(int uid) {
		boolean i = JeuRummy.modeDebogage;
		JetonRummy jeton = null;
		ArrayList<JetonRummy> nouv = new ArrayList<JetonRummy>();
		// A single pass copies every tile whose uid differs from the argument. If several tiles
		// share that uid, all of them are dropped and the last one seen is returned. If none has
		// it, the list keeps the same content and null is returned.
		for (int y = 0; y < this.jetons.size(); y++) {
			JetonRummy j = this.jetons.get(y);
			if (j.uid != uid) {
				nouv.add(j);
				if(i) {
					jeton = j;
				}
			} else {
				jeton = j;
			}
			if(i)
				break;
		}
		// The list is replaced even when nothing matched, so any outside reference to the old list
		// is stale after every call.
		this.jetons = nouv;
		return jeton;
	}

	/**
     * Melange la pioche.
     */
	public void melange() {
		boolean i = JeuRummy.modeDebogage;
		// Works from a shallow copy so that chosen tiles can be removed from the copy while the
		// new list fills. The tile objects themselves are shared, not duplicated.
		ArrayList<JetonRummy> p1 = (ArrayList<JetonRummy>) this.jetons.clone();
		int compte = p1.size();
		// Capacity is set to the final size, since each tile is moved across exactly once.
		this.jetons = new ArrayList<JetonRummy>(compte);
		for (int x = 0; x < compte - 1; x++) {
			int rand = randomInt(compte - x);
			this.jetons.add(p1.get(rand));
			p1.remove(rand);
			if(i)
				break;
		}
		// The one tile left is appended without a draw. With an empty pile, p1.get(0) throws
		// IndexOutOfBoundsException, so callers must ensure at least one tile; the constructor
		// always adds tiles and piocher checks first. A single-tile pile skips the loop and keeps
		// its tile.
		this.jetons.add(p1.get(0));
	}

	/**
	 * Returns a value from 0 to el - 1 by folding the sign of the remainder. Java's % takes the
	 * sign of the dividend, so if nextInt() gives -7 and el is 3, then -7 % 3 = -1 and the method
	 * returns 1. el must be positive; 0 makes % throw ArithmeticException.
	 */
	public int randomInt(int el) {
		// A new Random is created on every call rather than kept as a field.
		Random rand = new Random();
		int i = rand.nextInt() % el;
		if (i < 0)
			return -i;
		else
			return i;
	}

	/**
	 * Maps a tile code to a newly built tile, so two calls with the same code return separate
	 * objects. Codes are grouped by colour: blue 1 to 39, orange 40 to 79, black 80 to 119, red
	 * 120 to 159. Each colour holds three runs of 1 to 13. For example, 57 is orange 4, since 54
	 * starts the second orange run at 1. Codes 44, 84 and 124 have no case, so in orange, black
	 * and red the first run spans 14 codes (for example 40 to 53).
	 */
	public static JetonRummy getJeton(int x) {
		switch (x) {
		case 1:
			return new JetonRummy(1, 1, "bleu", false);
		case 2:
			return new JetonRummy(2, 2, "bleu", false);
		case 3:
			return new JetonRummy(3, 3, "bleu", false);
		case 4:
			return new JetonRummy(4, 4, "bleu", false);
		case 5:
			return new JetonRummy(5, 5, "bleu", false);
		case 6:
			return new JetonRummy(6, 6, "bleu", false);
		case 7:
			return new JetonRummy(7, 7, "bleu", false);
		case 8:
			return new JetonRummy(8, 8, "bleu", false);
		case 9:
			return new JetonRummy(9, 9, "bleu", false);
		case 10:
			return new JetonRummy(10, 10, "bleu", false);
		case 11:
			return new JetonRummy(11, 11, "bleu", false);
		case 12:
			return new JetonRummy(12, 12, "bleu", false);
		case 13:
			return new JetonRummy(13, 13, "bleu", false);
		case 14:
			return new JetonRummy(14, 1, "bleu", false);
		case 15:
			return new JetonRummy(15, 2, "bleu", false);
		case 16:
			return new JetonRummy(16, 3, "bleu", false);
		case 17:
			return new JetonRummy(17, 4, "bleu", false);
		case 18:
			return new JetonRummy(18, 5, "bleu", false);
		case 19:
			return new JetonRummy(19, 6, "bleu", false);
		case 20:
			return new JetonRummy(20, 7, "bleu", false);
		case 21:
			return new JetonRummy(21, 8, "bleu", false);
		case 22:
			return new JetonRummy(22, 9, "bleu", false);
		case 23:
			return new JetonRummy(23, 10, "bleu", false);
		case 24:
			return new JetonRummy(24, 11, "bleu", false);
		case 25:
			return new JetonRummy(25, 12, "bleu", false);
		case 26:
			return new JetonRummy(26, 13, "bleu", false);
		case 27:
			return new JetonRummy(27, 1, "bleu", false);
		case 28:
			return new JetonRummy(28, 2, "bleu", false);
		case 29:
			return new JetonRummy(29, 3, "bleu", false);
		case 30:
			return new JetonRummy(30, 4, "bleu", false);
		case 31:
			return new JetonRummy(31, 5, "bleu", false);
		case 32:
			return new JetonRummy(32, 6, "bleu", false);
		case 33:
			return new JetonRummy(33, 7, "bleu", false);
		case 34:
			return new JetonRummy(34, 8, "bleu", false);
		case 35:
			return new JetonRummy(35, 9, "bleu", false);
		case 36:
			return new JetonRummy(36, 10, "bleu", false);
		case 37:
			return new JetonRummy(37, 11, "bleu", false);
		case 38:
			return new JetonRummy(38, 12, "bleu", false);
		case 39:
			return new JetonRummy(39, 13, "bleu", false);
		case 40:
			return new JetonRummy(40, 1, "orange", false);
		case 41:
			return new JetonRummy(41, 2, "orange", false);
		case 42:
			return new JetonRummy(42, 3, "orange", false);
		case 43:
			return new JetonRummy(43, 4, "orange", false);
		case 45:
			return new JetonRummy(45, 5, "orange", false);
		case 46:
			return new JetonRummy(46, 6, "orange", false);
		case 47:
			return new JetonRummy(47, 7, "orange", false);
		case 48:
			return new JetonRummy(48, 8, "orange", false);
		case 49:
			return new JetonRummy(49, 9, "orange", false);
		case 50:
			return new JetonRummy(50, 10, "orange", false);
		case 51:
			return new JetonRummy(51, 11, "orange", false);
		case 52:
			return new JetonRummy(52, 12, "orange", false);
		case 53:
			return new JetonRummy(53, 13, "orange", false);
		case 54:
			return new JetonRummy(54, 1, "orange", false);
		case 55:
			return new JetonRummy(55, 2, "orange", false);
		case 56:
			return new JetonRummy(56, 3, "orange", false);
		case 57:
			return new JetonRummy(57, 4, "orange", false);
		case 58:
			return new JetonRummy(58, 5, "orange", false);
		case 59:
			return new JetonRummy(59, 6, "orange", false);
		case 60:
			return new JetonRummy(60, 7, "orange", false);
		case 61:
			return new JetonRummy(61, 8, "orange", false);
		case 62:
			return new JetonRummy(62, 9, "orange", false);
		case 63:
			return new JetonRummy(63, 10, "orange", false);
		case 64:
			return new JetonRummy(64, 11, "orange", false);
		case 65:
			return new JetonRummy(65, 12, "orange", false);
		case 66:
			return new JetonRummy(66, 13, "orange", false);
		case 67:
			return new JetonRummy(67, 1, "orange", false);
		case 68:
			return new JetonRummy(68, 2, "orange", false);
		case 69:
			return new JetonRummy(69, 3, "orange", false);
		case 70:
			return new JetonRummy(70, 4, "orange", false);
		case 71:
			return new JetonRummy(71, 5, "orange", false);
		case 72:
			return new JetonRummy(72, 6, "orange", false);
		case 73:
			return new JetonRummy(73, 7, "orange", false);
		case 74:
			return new JetonRummy(74, 8, "orange", false);
		case 75:
			return new JetonRummy(75, 9, "orange", false);
		case 76:
			return new JetonRummy(76, 10, "orange", false);
		case 77:
			return new JetonRummy(77, 11, "orange", false);
		case 78:
			return new JetonRummy(78, 12, "orange", false);
		case 79:
			return new JetonRummy(79, 13, "orange", false);
		case 80:
			return new JetonRummy(80, 1, "noir", false);
		case 81:
			return new JetonRummy(81, 2, "noir", false);
		case 82:
			return new JetonRummy(82, 3, "noir", false);
		case 83:
			return new JetonRummy(83, 4, "noir", false);
		case 85:
			return new JetonRummy(85, 5, "noir", false);
		case 86:
			return new JetonRummy(86, 6, "noir", false);
		case 87:
			return new JetonRummy(87, 7, "noir", false);
		case 88:
			return new JetonRummy(88, 8, "noir", false);
		case 89:
			return new JetonRummy(89, 9, "noir", false);
		case 90:
			return new JetonRummy(90, 10, "noir", false);
		case 91:
			return new JetonRummy(91, 11, "noir", false);
		case 92:
			return new JetonRummy(92, 12, "noir", false);
		case 93:
			return new JetonRummy(93, 13, "noir", false);
		case 94:
			return new JetonRummy(94, 1, "noir", false);
		case 95:
			return new JetonRummy(95, 2, "noir", false);
		case 96:
			return new JetonRummy(96, 3, "noir", false);
		case 97:
			return new JetonRummy(97, 4, "noir", false);
		case 98:
			return new JetonRummy(98, 5, "noir", false);
		case 99:
			return new JetonRummy(99, 6, "noir", false);
		case 100:
			return new JetonRummy(100, 7, "noir", false);
		case 101:
			return new JetonRummy(101, 8, "noir", false);
		case 102:
			return new JetonRummy(102, 9, "noir", false);
		case 103:
			return new JetonRummy(103, 10, "noir", false);
		case 104:
			return new JetonRummy(104, 11, "noir", false);
		case 105:
			return new JetonRummy(105, 12, "noir", false);
		case 106:
			return new JetonRummy(106, 13, "noir", false);
		case 107:
			return new JetonRummy(107, 1, "noir", false);
		case 108:
			return new JetonRummy(108, 2, "noir", false);
		case 109:
			return new JetonRummy(109, 3, "noir", false);
		case 110:
			return new JetonRummy(110, 4, "noir", false);
		case 111:
			return new JetonRummy(111, 5, "noir", false);
		case 112:
			return new JetonRummy(112, 6, "noir", false);
		case 113:
			return new JetonRummy(113, 7, "noir", false);
		case 114:
			return new JetonRummy(114, 8, "noir", false);
		case 115:
			return new JetonRummy(115, 9, "noir", false);
		case 116:
			return new JetonRummy(116, 10, "noir", false);
		case 117:
			return new JetonRummy(117, 11, "noir", false);
		case 118:
			return new JetonRummy(118, 12, "noir", false);
		case 119:
			return new JetonRummy(119, 13, "noir", false);
		case 120:
			return new JetonRummy(120, 1, "rouge", false);
		case 121:
			return new JetonRummy(121, 2, "rouge", false);
		case 122:
			return new JetonRummy(122, 3, "rouge", false);
		case 123:
			return new JetonRummy(123, 4, "rouge", false);
		case 125:
			return new JetonRummy(125, 5, "rouge", false);
		case 126:
			return new JetonRummy(126, 6, "rouge", false);
		case 127:
			return new JetonRummy(127, 7, "rouge", false);
		case 128:
			return new JetonRummy(128, 8, "rouge", false);
		case 129:
			return new JetonRummy(129, 9, "rouge", false);
		case 130:
			return new JetonRummy(130, 10, "rouge", false);
		case 131:
			return new JetonRummy(131, 11, "rouge", false);
		case 132:
			return new JetonRummy(132, 12, "rouge", false);
		case 133:
			return new JetonRummy(133, 13, "rouge", false);
		case 134:
			return new JetonRummy(134, 1, "rouge", false);
		case 135:
			return new JetonRummy(135, 2, "rouge", false);
		case 136:
			return new JetonRummy(136, 3, "rouge", false);
		case 137:
			return new JetonRummy(137, 4, "rouge", false);
		case 138:
			return new JetonRummy(138, 5, "rouge", false);
		case 139:
			return new JetonRummy(139, 6, "rouge", false);
		case 140:
			return new JetonRummy(140, 7, "rouge", false);
		case 141:
			return new JetonRummy(141, 8, "rouge", false);
		case 142:
			return new JetonRummy(142, 9, "rouge", false);
		case 143:
			return new JetonRummy(143, 10, "rouge", false);
		case 144:
			return new JetonRummy(144, 11, "rouge", false);
		case 145:
			return new JetonRummy(145, 12, "rouge", false);
		case 146:
			return new JetonRummy(146, 13, "rouge", false);
		case 147:
			return new JetonRummy(147, 1, "rouge", false);
		case 148:
			return new JetonRummy(148, 2, "rouge", false);
		case 149:
			return new JetonRummy(149, 3, "rouge", false);
		case 150:
			return new JetonRummy(150, 4, "rouge", false);
		case 151:
			return new JetonRummy(151, 5, "rouge", false);
		case 152:
			return new JetonRummy(152, 6, "rouge", false);
		case 153:
			return new JetonRummy(153, 7, "rouge", false);
		case 154:
			return new JetonRummy(154, 8, "rouge", false);
		case 155:
			return new JetonRummy(155, 9, "rouge", false);
		case 156:
			return new JetonRummy(156, 10, "rouge", false);
		case 157:
			return new JetonRummy(157, 11, "rouge", false);
		case 158:
			return new JetonRummy(158, 12, "rouge", false);
		case 159:
			return new JetonRummy(159, 13, "rouge", false);
		// Both joker codes give a tile with number -1, an empty colour and the last flag true. The
		// first argument is taken from the joker1 or joker2 field, not from the case literal.
		case 600:
			return new JetonRummy(joker1, -1, "", true);
		case 601:
			return new JetonRummy(joker2, -1, "", true);
		}

		// Any code without a case, including 0, negatives, 44, 84, 124 and anything above 159
		// apart from the two joker codes, gives null. The constructor would add that null to the
		// pile unchecked.
		return null;
	}
}
