/*
 * Keeps a pile of lettered tiles. The constructor fills it with 110 lettered tiles from the
 * getJeton table plus two jokers, 112 in all, and shuffles it. The draw methods then take tiles
 * out one at a time: piocher reshuffles through melange before each random pick, while
 * piocher_doublon first looks for a pile tile that shares colour and letter with a given set of
 * tiles. retirerJeton and ajouterJeton move specific tiles out and back in. Most removals build a
 * fresh list and assign it to tab_jetons rather than editing the old one, so a reference to the
 * list taken earlier goes stale.
 */
package cylenor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class Pioche implements Serializable{

    /**
     * Current pile contents. piocher, the random branch of piocher_doublon, retirerJeton and
     * melange replace this list with a new one, so callers must re-read the field instead of
     * keeping the reference.
     */
    public ArrayList<Jeton> tab_jetons;
    private static final long serialVersionUID = 1L;
    /**
     * Ids of the two jokers. These are public and not final, while getJeton matches the literal
     * labels 600 and 601; if either field is changed before construction, getJeton gets an unknown
     * id and a null is added to the pile.
     */
    public static int ID_JOKER_1=600;
    public static int ID_JOKER_2=601;

    public Pioche(String nom,String description,int nombre) {

        //A 1-8
        tab_jetons = new ArrayList<Jeton>();
        // Each id is added exactly once, so ids are unique in the freshly built pile, which lets
        // retirerJeton take out a single tile by id.
        tab_jetons.add(getJeton(1));
        tab_jetons.add(getJeton(2));
        tab_jetons.add(getJeton(3));
        tab_jetons.add(getJeton(4));
        tab_jetons.add(getJeton(5));
        tab_jetons.add(getJeton(6));
        tab_jetons.add(getJeton(7));
        tab_jetons.add(getJeton(8));

        //B 9-10
        tab_jetons.add(getJeton(9));
        tab_jetons.add(getJeton(10));


        //C 11-13
        tab_jetons.add(getJeton(11));
        tab_jetons.add(getJeton(12));
        tab_jetons.add(getJeton(13));

        //D 14-16
        tab_jetons.add(getJeton(14));
        tab_jetons.add(getJeton(15));
        tab_jetons.add(getJeton(16));

        //E 17-32
        tab_jetons.add(getJeton(17));
        tab_jetons.add(getJeton(18));
        tab_jetons.add(getJeton(19));
        tab_jetons.add(getJeton(20));
        tab_jetons.add(getJeton(21));
        tab_jetons.add(getJeton(22));
        tab_jetons.add(getJeton(23));
        tab_jetons.add(getJeton(24));
        tab_jetons.add(getJeton(25));
        tab_jetons.add(getJeton(26));
        tab_jetons.add(getJeton(27));
        tab_jetons.add(getJeton(28));
        tab_jetons.add(getJeton(29));
        tab_jetons.add(getJeton(30));
        tab_jetons.add(getJeton(31));
        tab_jetons.add(getJeton(32));

        //F 33-34
        tab_jetons.add(getJeton(33));
        tab_jetons.add(getJeton(34));

        //G 35-36
        tab_jetons.add(getJeton(35));
        tab_jetons.add(getJeton(36));

        //H 37-38
        tab_jetons.add(getJeton(37));
        tab_jetons.add(getJeton(38));

        //I 39-47
        tab_jetons.add(getJeton(39));
        tab_jetons.add(getJeton(40));
        tab_jetons.add(getJeton(41));
        tab_jetons.add(getJeton(42));
        tab_jetons.add(getJeton(43));
        tab_jetons.add(getJeton(44));
        tab_jetons.add(getJeton(45));
        tab_jetons.add(getJeton(46));
        tab_jetons.add(getJeton(47));

        //J 48
        tab_jetons.add(getJeton(48));

        //K 49
        tab_jetons.add(getJeton(49));

        //L 50-55
        tab_jetons.add(getJeton(50));
        tab_jetons.add(getJeton(51));
        tab_jetons.add(getJeton(52));
        tab_jetons.add(getJeton(53));
        tab_jetons.add(getJeton(54));
        tab_jetons.add(getJeton(55));

        //M 56-59
        tab_jetons.add(getJeton(56));
        tab_jetons.add(getJeton(57));
        tab_jetons.add(getJeton(58));
        tab_jetons.add(getJeton(59));

        //N 60-66
        tab_jetons.add(getJeton(60));
        tab_jetons.add(getJeton(61));
        tab_jetons.add(getJeton(62));
        tab_jetons.add(getJeton(63));
        tab_jetons.add(getJeton(64));
        tab_jetons.add(getJeton(65));
        tab_jetons.add(getJeton(66));

        //O 67-73
        tab_jetons.add(getJeton(67));
        tab_jetons.add(getJeton(68));
        tab_jetons.add(getJeton(69));
        tab_jetons.add(getJeton(70));
        tab_jetons.add(getJeton(71));
        tab_jetons.add(getJeton(72));
        tab_jetons.add(getJeton(73));

        //P 74-75
        tab_jetons.add(getJeton(74));
        tab_jetons.add(getJeton(75));

        //Q 76
        tab_jetons.add(getJeton(76));

        //R 77-83
        tab_jetons.add(getJeton(77));
        tab_jetons.add(getJeton(78));
        tab_jetons.add(getJeton(79));
        tab_jetons.add(getJeton(80));
        tab_jetons.add(getJeton(81));
        tab_jetons.add(getJeton(82));
        tab_jetons.add(getJeton(83));

        //S 84-90
        tab_jetons.add(getJeton(84));
        tab_jetons.add(getJeton(85));
        tab_jetons.add(getJeton(86));
        tab_jetons.add(getJeton(87));
        tab_jetons.add(getJeton(88));
        tab_jetons.add(getJeton(89));
        tab_jetons.add(getJeton(90));

        //T 91-97
        tab_jetons.add(getJeton(91));
        tab_jetons.add(getJeton(92));
        tab_jetons.add(getJeton(93));
        tab_jetons.add(getJeton(94));
        tab_jetons.add(getJeton(95));
        tab_jetons.add(getJeton(96));
        tab_jetons.add(getJeton(97));

        //U 98-104
        tab_jetons.add(getJeton(98));
        tab_jetons.add(getJeton(99));
        tab_jetons.add(getJeton(100));
        tab_jetons.add(getJeton(101));
        tab_jetons.add(getJeton(102));
        tab_jetons.add(getJeton(103));
        tab_jetons.add(getJeton(104));

        //V 105-106
        tab_jetons.add(getJeton(105));
        tab_jetons.add(getJeton(106));

        //W-Z
        tab_jetons.add(getJeton(107));
        // Ids 107 to 110 give one tile each for W, X, Y and Z.
        tab_jetons.add(getJeton(108));
        tab_jetons.add(getJeton(109));
        tab_jetons.add(getJeton(110));

        //Jokers
        tab_jetons.add(getJeton(ID_JOKER_1));
        tab_jetons.add(getJeton(ID_JOKER_2));


        // The ordered build is shuffled once so the pile starts in random order; piocher_doublon
        // scans in list order and does not shuffle, so it relies on this and later shuffles.
        melange();
    }


    public int nombreJetons(){
    	return(tab_jetons.size());
    }

    /**
     * Fonction qui pioche et retourne un jeton dans la pile. Ce jeton est ensuite retiré de la liste des jetons.
     */
    public Jeton piocher(){
    	// An empty pile returns null before melange, which would throw on an empty list.
    	if(tab_jetons.size()==0)
    		return(null);
    	// Reshuffles before every draw; melange also replaces tab_jetons, so the pick below
    	// indexes the shuffled list.
    	melange();
    	Random rand = new Random();
    	// Index in 0..size-1; with 3 tiles nextInt(3) yields 0, 1 or 2.
    	int nombre_aleatoire =rand.nextInt(nombreJetons());
    	Jeton jeton = tab_jetons.get(nombre_aleatoire);
    	// Copies every tile except the one at the picked index into a new list; from [a,b,c] with
    	// index 1 it keeps [a,c]. Removal is by position, so another tile with the same id would
    	// stay.
    	ArrayList< Jeton > a_l = new ArrayList< Jeton >();
    	for(int i=0;i<tab_jetons.size();i++)
    		if(i!=nombre_aleatoire)
    			a_l.add(tab_jetons.get(i));
    	tab_jetons=a_l;
    	return(jeton);
    }


    /**
     * Cette fonction pioche en priorité un jeton de même couleur et de même lettre
     * qu'un jeton de la liste donnée, sinon un jeton au hasard dans la pile.
     */
    public Jeton piocher_doublon(ArrayList plaquette){
    	// An empty pile returns null before any scan or random pick.
    	if(tab_jetons.size()==0)
    		return(null);
    	boolean fini=false;

    	//DOUBLON
    	for(int i=0;i<tab_jetons.size()&&!fini;i++)
    	{
    		// The outer loop walks the pile in its current order and the inner loop walks the
    		// given tiles, so the first pile tile whose colour and letter both equal those of some
    		// given tile is chosen.
    		Jeton t_p = tab_jetons.get(i);
    		for(int x=0;x<plaquette.size()&&!fini;x++)
    		{
    			// The list is raw, so each element is cast: anything other than a Jeton throws
    			// ClassCastException, and a null element or a null couleur or lettre on a given
    			// tile throws NullPointerException.
    			Jeton t_j = (Jeton)plaquette.get(x);
    			if(t_j.couleur.equals(t_p.couleur)&&t_j.lettre.equals(t_p.lettre))
    			{
    				fini=true;
    				// Removes in place by index and returns at once, so the loops never continue
    				// after the list changes; unlike the other draws, this keeps the same list
    				// object.
    				tab_jetons.remove(i);
    				return(t_p);
    			}
    		}
    	}

    	//PIOCHE NON DOUBLON
    	if(!fini)
    	{
        	// No match: draws uniformly at random without reshuffling first, then rebuilds the
        	// list without that index, as piocher does.
        	Random rand = new Random();
        	int nombre_aleatoire =rand.nextInt(nombreJetons());
        	Jeton jeton = tab_jetons.get(nombre_aleatoire);
        	ArrayList< Jeton > a_l = new ArrayList< Jeton >();
        	for(int i=0;i<tab_jetons.size();i++)
        		if(i!=nombre_aleatoire)
        			a_l.add(tab_jetons.get(i));
        	tab_jetons=a_l;
        	return(jeton);
    	}
    	return(null);
    }


    /**
     * Rebuilds the list without every tile carrying this id. If several share it, all are removed
     * and the last one is returned; an absent id returns null and leaves the contents unchanged.
     */
    public Jeton retirerJeton(int id){
    	Jeton jeton = null;
    	ArrayList < Jeton > a_l = new ArrayList < Jeton >();
    	for(int x=0;x<tab_jetons.size();x++)
    	{
    		Jeton t=tab_jetons.get(x);
    		if(t.id!=id)
    			a_l.add(t);
    		else
    			jeton=t;
    	}
    	tab_jetons=a_l;
    	return(jeton);
    }



    /**
     * Appends without checking for an existing id, so the same tile can be added twice. piocher
     * reshuffles before picking, so a tile's place at the end does not bias its draws.
     */
    public void ajouterJeton(Jeton jeton)
    {
    	tab_jetons.add(jeton);
    }


    public void melange()
    {
    	// Works from a shallow copy: the Jeton objects are shared and only the list is new.
    	ArrayList< Jeton > a_f = (ArrayList< Jeton >) tab_jetons.clone();
    	int compteur = a_f.size();
    	tab_jetons = new ArrayList< Jeton >(compteur);

    	// Each step picks from the first compteur-i-1 of the compteur-i remaining tiles, moves it
    	// to the new list and drops it from the copy. Trace with [a,b,c]: step 0 picks a or b,
    	// step 1 takes index 0 of the two left, then the last tile is appended below.
    	for(int i=0;i<compteur-1;i++)
    	{
    		// n here is at least 1 because i stops at compteur-2, so randomInt never gets zero
    		// from this loop.
    		int index = randomInt(compteur-i-1);
    		tab_jetons.add(a_f.get(index));
    		a_f.remove(index);
    	}
    	// With an empty pile there is no element 0 and this throws IndexOutOfBoundsException; with
    	// one tile the loop is skipped and that tile is simply copied.
    	tab_jetons.add(a_f.get(0));
    }

    /**
     * Cette fonction génère un nombre aléatoire entre 0 et n-1
     */
    public int randomInt(int n)
    {
    	// A new generator seeded from the current time in milliseconds is built on every call, so
    	// calls made within the same millisecond return the same value.
    	Calendar calendar = Calendar.getInstance();
    	Random generator = new Random(calendar.getTimeInMillis());
    	// nextInt() can be negative and Java's % keeps the dividend's sign, giving a value in
    	// -(n-1)..n-1; negating folds it into 0..n-1. For example -7 % 5 is -2, which is returned
    	// as 2. An n of zero throws ArithmeticException.
    	int index = generator.nextInt()%n;
    	if(index<0)
    		index= -index;
    	return(index);
    }

    /**
     * Static table from id to a new tile. Every call returns a fresh object: letters A to Z get 1,
     * 2 or 3 as the second argument, jokers get 0 and the flag true, and every tile has the colour
     * "noir".
     */
    public static Jeton getJeton(int id)
    {
    	switch(id)
    	{
    		case 1:return(new Jeton(id,1,"noir","A",false));
    		case 2:return(new Jeton(id,1,"noir","A",false));
    		case 3:return(new Jeton(id,1,"noir","A",false));
    		case 4:return(new Jeton(id,1,"noir","A",false));
    		case 5:return(new Jeton(id,1,"noir","A",false));
    		case 6:return(new Jeton(id,1,"noir","A",false));
    		case 7:return(new Jeton(id,1,"noir","A",false));
    		case 8:return(new Jeton(id,1,"noir","A",false));

    		case 9:return(new Jeton(id,2,"noir","B",false));
    		case 10:return(new Jeton(id,2,"noir","B",false));

    		case 11:return(new Jeton(id,2,"noir","C",false));
    		case 12:return(new Jeton(id,2,"noir","C",false));
    		case 13:return(new Jeton(id,2,"noir","C",false));

    		case 14:return(new Jeton(id,2,"noir","D",false));
    		case 15:return(new Jeton(id,2,"noir","D",false));
    		case 16:return(new Jeton(id,2,"noir","D",false));

    		case 17:return(new Jeton(id,1,"noir","E",false));
    		case 18:return(new Jeton(id,1,"noir","E",false));
    		case 19:return(new Jeton(id,1,"noir","E",false));
    		case 20:return(new Jeton(id,1,"noir","E",false));
    		case 21:return(new Jeton(id,1,"noir","E",false));
    		case 22:return(new Jeton(id,1,"noir","E",false));
    		case 23:return(new Jeton(id,1,"noir","E",false));
    		case 24:return(new Jeton(id,1,"noir","E",false));
    		case 25:return(new Jeton(id,1,"noir","E",false));
    		case 26:return(new Jeton(id,1,"noir","E",false));
    		case 27:return(new Jeton(id,1,"noir","E",false));
    		case 28:return(new Jeton(id,1,"noir","E",false));
    		case 29:return(new Jeton(id,1,"noir","E",false));
    		case 30:return(new Jeton(id,1,"noir","E",false));
    		case 31:return(new Jeton(id,1,"noir","E",false));
    		case 32:return(new Jeton(id,1,"noir","E",false));

    		case 33:return(new Jeton(id,2,"noir","F",false));
    		case 34:return(new Jeton(id,2,"noir","F",false));

    		case 35:return(new Jeton(id,2,"noir","G",false));
    		case 36:return(new Jeton(id,2,"noir","G",false));

    		case 37:return(new Jeton(id,2,"noir","H",false));
    		case 38:return(new Jeton(id,2,"noir","H",false));

    		case 39:return(new Jeton(id,1,"noir","I",false));
    		case 40:return(new Jeton(id,1,"noir","I",false));
    		case 41:return(new Jeton(id,1,"noir","I",false));
    		case 42:return(new Jeton(id,1,"noir","I",false));
    		case 43:return(new Jeton(id,1,"noir","I",false));
    		case 44:return(new Jeton(id,1,"noir","I",false));
    		case 45:return(new Jeton(id,1,"noir","I",false));
    		case 46:return(new Jeton(id,1,"noir","I",false));
    		case 47:return(new Jeton(id,1,"noir","I",false));

    		case 48:return(new Jeton(id,3,"noir","J",false));

    		case 49:return(new Jeton(id,3,"noir","K",false));

    		case 50:return(new Jeton(id,2,"noir","L",false));
    		case 51:return(new Jeton(id,2,"noir","L",false));
    		case 52:return(new Jeton(id,2,"noir","L",false));
    		case 53:return(new Jeton(id,2,"noir","L",false));
    		case 54:return(new Jeton(id,2,"noir","L",false));
    		case 55:return(new Jeton(id,2,"noir","L",false));

    		case 56:return(new Jeton(id,2,"noir","M",false));
    		case 57:return(new Jeton(id,2,"noir","M",false));
    		case 58:return(new Jeton(id,2,"noir","M",false));
    		case 59:return(new Jeton(id,2,"noir","M",false));

    		case 60:return(new Jeton(id,2,"noir","N",false));
    		case 61:return(new Jeton(id,2,"noir","N",false));
    		case 62:return(new Jeton(id,2,"noir","N",false));
    		case 63:return(new Jeton(id,2,"noir","N",false));
    		case 64:return(new Jeton(id,2,"noir","N",false));
    		case 65:return(new Jeton(id,2,"noir","N",false));
    		case 66:return(new Jeton(id,2,"noir","N",false));

    		case 67:return(new Jeton(id,1,"noir","O",false));
    		case 68:return(new Jeton(id,1,"noir","O",false));
    		case 69:return(new Jeton(id,1,"noir","O",false));
    		case 70:return(new Jeton(id,1,"noir","O",false));
    		case 71:return(new Jeton(id,1,"noir","O",false));
    		case 72:return(new Jeton(id,1,"noir","O",false));
    		case 73:return(new Jeton(id,1,"noir","O",false));

    		case 74:return(new Jeton(id,2,"noir","P",false));
    		case 75:return(new Jeton(id,2,"noir","P",false));

    		case 76:return(new Jeton(id,3,"noir","Q",false));

    		case 77:return(new Jeton(id,2,"noir","R",false));
    		case 78:return(new Jeton(id,2,"noir","R",false));
    		case 79:return(new Jeton(id,2,"noir","R",false));
    		case 80:return(new Jeton(id,2,"noir","R",false));
    		case 81:return(new Jeton(id,2,"noir","R",false));
    		case 82:return(new Jeton(id,2,"noir","R",false));
    		case 83:return(new Jeton(id,2,"noir","R",false));

    		case 84:return(new Jeton(id,1,"noir","S",false));
    		case 85:return(new Jeton(id,1,"noir","S",false));
    		case 86:return(new Jeton(id,1,"noir","S",false));
    		case 87:return(new Jeton(id,1,"noir","S",false));
    		case 88:return(new Jeton(id,1,"noir","S",false));
    		case 89:return(new Jeton(id,1,"noir","S",false));
    		case 90:return(new Jeton(id,1,"noir","S",false));

    		case 91:return(new Jeton(id,2,"noir","T",false));
    		case 92:return(new Jeton(id,2,"noir","T",false));
    		case 93:return(new Jeton(id,2,"noir","T",false));
    		case 94:return(new Jeton(id,2,"noir","T",false));
    		case 95:return(new Jeton(id,2,"noir","T",false));
    		case 96:return(new Jeton(id,2,"noir","T",false));
    		case 97:return(new Jeton(id,2,"noir","T",false));

    		case 98:return(new Jeton(id,1,"noir","U",false));
    		case 99:return(new Jeton(id,1,"noir","U",false));
    		case 100:return(new Jeton(id,1,"noir","U",false));
    		case 101:return(new Jeton(id,1,"noir","U",false));
    		case 102:return(new Jeton(id,1,"noir","U",false));
    		case 103:return(new Jeton(id,1,"noir","U",false));
    		case 104:return(new Jeton(id,1,"noir","U",false));

    		case 105:return(new Jeton(id,2,"noir","V",false));
    		case 106:return(new Jeton(id,2,"noir","V",false));

    		case 107:return(new Jeton(id,3,"noir","W",false));

    		case 108:return(new Jeton(id,3,"noir","X",false));

    		case 109:return(new Jeton(id,3,"noir","Y",false));

    		case 110:return(new Jeton(id,3,"noir","Z",false));

    		// Jokers take their id from the static fields rather than from the literal case value.
    		case 600:return(new Jeton(ID_JOKER_1,0,"noir","*",true));
    		case 601:return(new Jeton(ID_JOKER_2,0,"noir","*",true));

    		// Ids outside 1 to 110 and 600 to 601 return null.
    		default: return(null);
    	}
    }



}
