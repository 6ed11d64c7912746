/*
 * Holds one game snapshot in public fields and converts it to and from a tagged text form.
 * createText writes each group of fields inside its own tag: numbers in <n>, flags in <b>, strings
 * in <s>, the id in <bi>, then token lists, rules, six player slots and the two grids. It uses
 * ';', '#' and '/' as separators. loadFromText finds each tag with Balises.getBalises, splits its
 * content with EscapedStringTokenizer and parses the values in the same order. Values are matched
 * by position inside each tag, so a field added to or moved in one method must change the same way
 * in the other.
 */
package cylenor;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import cylenor.ihm.lobby.Lobby;

public class EchangeJeu
{
    /**
     * Leaves every field at its default; loadFromText starts from this and then fills the fields
     * one by one.
     */
    public EchangeJeu() {}
    
    /**
     * Stores each argument as given, so the arrays, lists and table are shared with the caller and
     * not copied; mainTriee and tourInverse are not parameters and stay false.
     */
    public EchangeJeu(Jeton[][] grille, int lignes, int colonnes, Hashtable<String, String> regles,
            Joueur[] joueurs, boolean debutee, boolean fin,
            boolean sauvegarde, int nbJoueurs, BigInteger id, String salle,
            int nbTours, Jeton[][] grilleValidation, String infoErreurRapport, int joueurTour,
            long tempsTour, String info, String statut, boolean voteEnCours,
            ArrayList<Integer> vainqueur, ArrayList<Jeton> valeursJokers,
            ArrayList<Jeton> contrainteJoker,
            ArrayList<Jeton> jokerPris,
            ArrayList<Jeton> jetonsEcartes,
            ArrayList<Jeton> derniersCoups,
            int tourPiocheVide, long tempsServeur,
            String typeVote, int joueurVote, int sommeTour)
    {
        this.grille = grille;
        this.lignes = lignes;
        this.colonnes = colonnes;
        this.regles = regles;
        this.joueurs = joueurs;
        this.debutee = debutee;
        this.fin = fin;
        this.sauvegarde = sauvegarde;
        this.nbJoueurs = nbJoueurs;
        this.id = id;
        this.salle = salle;
        this.nbTours = nbTours;
        this.grilleValidation = grilleValidation;
        this.infoErreurRapport = infoErreurRapport;
        this.joueurTour = joueurTour;
        this.tempsTour = tempsTour;
        this.info = info;
        this.statut = statut;
        this.voteEnCours = voteEnCours;
        this.vainqueur = vainqueur;
        this.valeursJokers = valeursJokers;
        this.contrainteJoker = contrainteJoker;
        this.jokerPris = jokerPris;
        this.jetonsEcartes = jetonsEcartes;
        this.derniersCoups = derniersCoups;
        this.tourPiocheVide = tourPiocheVide;
        this.tempsServeur = tempsServeur;
        this.typeVote = typeVote;
        this.joueurVote = joueurVote;
        this.sommeTour = sommeTour;
    }
    
    
    
    /**
     * Row count: createText and loadFromText walk exactly this many rows of grille and
     * grilleValidation, and loadFromText sizes both arrays with it.
     */
    public int lignes;
    
    /**
     * Column count, applied to every row in the same way as lignes.
     */
    public int colonnes;
    
    /**
     * Number of player slots that loadFromText reads back; createText always writes six slots, so
     * a value above six has no matching <j7> section to read.
     */
    public int nbJoueurs;
    
    public String salle;
    
    public String infoErreurRapport;
    
    public BigInteger id;
    
    /**
     * Entries may be null; createText writes such a slot as the text null and loadFromText leaves
     * that entry null.
     */
    public Joueur[] joueurs;
    
    public boolean debutee;
    
    public boolean fin;
    
    public boolean sauvegarde;
    
    public boolean voteEnCours;
    
    /**
     * A null cell is an empty square and is written as an empty token.
     */
    public Jeton[][] grille;
    
    public Jeton[][] grilleValidation;
    
    public int nbTours;
    
    public int joueurTour;
    
    /**
     * Written as key;value#, so keys and values must not contain ';' or '#', the separators used
     * for this table in the text form.
     */
    public Hashtable<String, String> regles;
    
    public long tempsTour;
    
    public String info;
    
    public String statut;
    
    /**
     * Each winner is written as an integer followed by ';'.
     */
    public ArrayList<Integer> vainqueur;
    
    /**
     * Unlike the id-only lists, each entry is written with its id, valeur, couleur and lettre, and
     * is rebuilt as a new Jeton on load.
     */
    public ArrayList<Jeton> valeursJokers;
    
    public ArrayList<Jeton> contrainteJoker;
    
    public ArrayList<Jeton> jokerPris;
    
    /**
     * createText writes no section for this list, so an EchangeJeu built by loadFromText leaves it
     * null.
     */
    public ArrayList<Jeton> jetonsEcartes;
    
    /**
     * Written by id only and rebuilt through Pioche.getJeton.
     */
    public ArrayList<Jeton> derniersCoups;
    
    /**
     * Not set by the full constructor; carried as the fifth flag in <b>.
     */
    public boolean mainTriee = false;
    
    /**
     * Not set by the full constructor; carried as the sixth and last flag in <b>.
     */
    public boolean tourInverse = false;
    
    
    
    
    public int tourPiocheVide;
    
    public long tempsServeur;
    
    public String typeVote;
    
    public int joueurVote;
    
    public int sommeTour;
    
    
    
    // Sérialise l'état de la partie sous forme de balises texte
    public String createText()
    {
        StringBuilder contenu = new StringBuilder("");
        
        // Ten ';'-separated numbers in the exact order loadFromText parses them; tempsTour and
        // tempsServeur are longs and the rest are ints, and only the last number has no trailing
        // ';'.
        contenu.append("<n>");
        contenu.append(lignes).append(";").append(colonnes).append(";");
        contenu.append(nbJoueurs).append(";").append(nbTours).append(";");
        contenu.append(joueurTour).append(";");
        contenu.append(tempsTour).append(";");
        contenu.append(tourPiocheVide).append(";");
        contenu.append(tempsServeur).append(";");
        contenu.append(joueurVote).append(";");
        contenu.append(sommeTour);
        contenu.append("</n>");
        
        // Six flags written as 1 or 0, in the order debutee, fin, sauvegarde, voteEnCours,
        // mainTriee, tourInverse. This <b>, like the <s> below, comes before <js>, where each
        // player reuses the same tag names; loadFromText takes the first match of each tag in the
        // whole text.
        contenu.append("<b>");
        if ( debutee )
        {
            contenu.append("1").append(";");
        }
        else
            contenu.append("0").append(";");
        
        if ( fin )
        {
            contenu.append("1").append(";");
        }
        else
            contenu.append("0").append(";");
        
        if ( sauvegarde )
        {
            contenu.append("1").append(";");
        }
        else
            contenu.append("0").append(";");
        
        if ( voteEnCours )
        {
            contenu.append("1").append(";");
        }
        else
            contenu.append("0").append(";");
        
        if ( mainTriee )
        {
            contenu.append("1").append(";");
        }
        else
            contenu.append("0").append(";");
        
        if ( tourInverse )
        {
            contenu.append("1");
        }
        else
            contenu.append("0");
        
        contenu.append("</b>");
        
        
        // Five strings joined by '#', none of which may contain '#'. StringBuilder appends a null
        // String as the text null, so a null field comes back as the string "null" and not as
        // null.
        contenu.append("<s>");
        contenu.append(salle).append("#");
        contenu.append(info).append("#");
        contenu.append(statut).append("#");
        contenu.append(infoErreurRapport).append("#");
        contenu.append(typeVote);
        contenu.append("</s>");
        
        contenu.append("<bi>");
        // id must be non-null, since toString is called on it directly.
        contenu.append(id.toString());
        contenu.append("</bi>");
        
        
        
        contenu.append("<vq>");
        {
            int i = 0;
            while (i < vainqueur.size()) {
                contenu.append(vainqueur.get(i));
                contenu.append(";");
                i++;
            }
        }
        contenu.append("</vq>");
       
        
        // Four '/'-separated fields per joker, each entry ending with ';'. For example, id 7,
        // valeur 3, couleur R and lettre A gives 7/3/R/A;.
        contenu.append("<v1>");
        {
            int i = 0;
            while (i < valeursJokers.size()) {
                contenu.append(valeursJokers.get(i).id).append("/");
                contenu.append(valeursJokers.get(i).valeur).append("/");
                contenu.append(valeursJokers.get(i).couleur).append("/");
                contenu.append(valeursJokers.get(i).lettre);
                contenu.append(";");
                i++;
            }
        }
        contenu.append("</v1>");
        
        
        // Same four-field layout as <v1>.
        contenu.append("<v2>");
        {
            int i = 0;
            while (i < contrainteJoker.size()) {
                contenu.append(contrainteJoker.get(i).id).append("/");
                contenu.append(contrainteJoker.get(i).valeur).append("/");
                contenu.append(contrainteJoker.get(i).couleur).append("/");
                contenu.append(contrainteJoker.get(i).lettre);
                contenu.append(";");
                i++;
            }
        }
        contenu.append("</v2>");
        
        
        // <v3> and <v5> hold only token ids, and loadFromText turns each id back into a token
        // through Pioche.getJeton.
        contenu.append("<v3>");
        {
            int i = 0;
            while (i < jokerPris.size()) {
                contenu.append(jokerPris.get(i).id);
                contenu.append(";");
                i++;
            }
        }
        contenu.append("</v3>");
        
        
        contenu.append("<v5>");
        {
            int i = 0;
            while (i < derniersCoups.size()) {
                contenu.append(derniersCoups.get(i).id);
                contenu.append(";");
                i++;
            }
        }
        contenu.append("</v5>");
        
        
        // Hashtable enumeration order is not specified, so the order of rules in the text can
        // differ between calls; loadFromText does not depend on it.
        contenu.append("<ht>");
        
        Enumeration<String> cles = regles.keys();
        String cle;
        while (cles.hasMoreElements()) {
            cle = cles.nextElement();
            contenu.append(cle).append(";").append(regles.get(cle)).append("#");
        }
        
        contenu.append("</ht>");
        
        // Always writes six slots, <j1> to <j6>. A slot holds a player when nbJoueurs reaches its
        // number and the entry is non-null; otherwise it holds the text null. Because of the
        // short-circuit test, joueurs is indexed only up to min(nbJoueurs, 6) and needs at least
        // that many entries.
        int j = 1;
        contenu.append("<js>");
        while (j <= 6) {
            contenu.append("<j").append(j).append(">");
            if ( nbJoueurs >= j && joueurs[j-1] != null )
            {
                // Three '#'-joined strings, in the order loadFromText reads them: login,
                // choix_vote, avatar.
                contenu.append("<s>");
                contenu.append(joueurs[j-1].login).append("#");
                contenu.append(joueurs[j-1].choix_vote).append("#");
                contenu.append(joueurs[j-1].avatar);
                contenu.append("</s>");
                
                // id_login and points, each followed by ';'.
                contenu.append("<i>");
                contenu.append(joueurs[j-1].id_login).append(";");
                contenu.append(joueurs[j-1].points).append(";");
                contenu.append("</i>");
                
                // Seven flags, in the order they are read back: nouveau, deconnecte, abandon,
                // pret, sauvegarde, est_sorti, quitter_partie.
                contenu.append("<b>");
                if ( joueurs[j-1].nouveau )
                {
                    contenu.append("1").append(";");
                }
                else
                    contenu.append("0").append(";");
                
                if ( joueurs[j-1].deconnecte )
                {
                    contenu.append("1").append(";");
                }
                else
                    contenu.append("0").append(";");
                
                if ( joueurs[j-1].abandon )
                {
                    contenu.append("1").append(";");
                }
                else
                    contenu.append("0").append(";");
                
                if ( joueurs[j-1].pret )
                {
                    contenu.append("1").append(";");
                }
                else
                    contenu.append("0").append(";");
                
                if ( joueurs[j-1].sauvegarde )
                {
                    contenu.append("1").append(";");
                }
                else
                    contenu.append("0").append(";");
                
                if ( joueurs[j-1].est_sorti )
                {
                    contenu.append("1").append(";");
                }
                else
                    contenu.append("0").append(";");
                
                if ( joueurs[j-1].quitter_partie )
                {
                    contenu.append("1");
                }
                else
                    contenu.append("0");
                
                contenu.append("</b>");
                
                // The hand is written only when present; without a <v> section, loadFromText does
                // not assign plaquette.
                if ( joueurs[j-1].plaquette != null )
                {
                    contenu.append("<v>");
                    {
                        int i = 0;
                        while (i < joueurs[j-1].plaquette.getJetons().size())
                        {
                            contenu.append(joueurs[j-1].plaquette.getJetons().get(i).id);
                            contenu.append(";");
                            i++;
                        }
                    }
                    contenu.append("</v>");
                }
                
            }
            else
            {
                contenu.append("null");
            }
            
            contenu.append("</j").append(j).append(">");
            j++;
        }
        contenu.append("</js>");
        
        
        
        // Cells are written row by row, lignes × colonnes tokens in all, and an empty cell gives
        // an empty token. For example, a 1×2 grid with only tile 9 in the second cell gives ";9;".
        // grille and grilleValidation must hold at least lignes rows of colonnes cells.
        contenu.append("<g1>");
        {
            int i = 0;
            while (i < lignes)
            {
                int k = 0;
                while (k < colonnes)
                {
                    if ( grille[i][k] != null )
                        contenu.append(grille[i][k].id);
                    contenu.append(";");
                    k++;
                }
                i++;
            }
        }
        contenu.append("</g1>");
        
        // Same row-by-row layout as <g1>, taken from grilleValidation.
        contenu.append("<g2>");
        {
            int i = 0;
            while (i < lignes)
            {
                int k = 0;
                while (k < colonnes)
                {
                    if ( grilleValidation[i][k] != null )
                        contenu.append(grilleValidation[i][k].id);
                    contenu.append(";");
                    k++;
                }
                i++;
            }
        }
        contenu.append("</g2>");
        
        return contenu.toString();
    }
    
    
    // Reconstruit l'état de la partie à partir du texte produit par createText
    public static EchangeJeu loadFromText(String texte)
    {
        EchangeJeu echange = new EchangeJeu();
        
        // get(0) takes the first match of the tag in the whole text.
        String chaine = Balises.getBalises(texte, "n").get(0);
        // Tokens are read in the order createText wrote them. A missing token makes nextToken
        // return null, and parseInt or parseLong then throws NumberFormatException, as it does for
        // non-numeric text.
        EscapedStringTokenizer parametresPartie = new EscapedStringTokenizer(chaine, ';');
        echange.lignes = Integer.parseInt(parametresPartie.nextToken());
        echange.colonnes = Integer.parseInt(parametresPartie.nextToken());
        echange.nbJoueurs = Integer.parseInt(parametresPartie.nextToken());
        echange.nbTours = Integer.parseInt(parametresPartie.nextToken());
        echange.joueurTour = Integer.parseInt(parametresPartie.nextToken());
        echange.tempsTour = Long.parseLong(parametresPartie.nextToken());
        echange.tourPiocheVide = Integer.parseInt(parametresPartie.nextToken());
        echange.tempsServeur = Long.parseLong(parametresPartie.nextToken());
        echange.joueurVote = Integer.parseInt(parametresPartie.nextToken());
        echange.sommeTour = Integer.parseInt(parametresPartie.nextToken());
        
        
        chaine = Balises.getBalises(texte, "b").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        // Only the exact text 1 gives true. A missing flag makes nextToken return null, and
        // calling equals on it throws NullPointerException.
        echange.debutee = parametresPartie.nextToken().equals("1");
        echange.fin = parametresPartie.nextToken().equals("1");
        echange.sauvegarde = parametresPartie.nextToken().equals("1");
        echange.voteEnCours = parametresPartie.nextToken().equals("1");
        echange.mainTriee = parametresPartie.nextToken().equals("1");
        echange.tourInverse = parametresPartie.nextToken().equals("1");
        
        
        chaine = Balises.getBalises(texte, "s").get(0);
        // An empty field between two '#' reads back as an empty string. An empty typeVote, the
        // last field, leaves nothing after the final '#', so nextToken returns null there.
        parametresPartie = new EscapedStringTokenizer(chaine, '#');
        echange.salle = parametresPartie.nextToken();
        echange.info = parametresPartie.nextToken();
        echange.statut = parametresPartie.nextToken();
        echange.infoErreurRapport = parametresPartie.nextToken();
        echange.typeVote = parametresPartie.nextToken();
        
        chaine = Balises.getBalises(texte, "bi").get(0);
        // The tag holds one decimal number with no '#', so the single token is the whole content.
        parametresPartie = new EscapedStringTokenizer(chaine, '#');
        echange.id = new BigInteger(parametresPartie.nextToken());
        
        // A trailing ';' yields no empty token: for 2;4; the tokenizer stops once its position
        // reaches the end, giving [2, 4].
        echange.vainqueur = new ArrayList<Integer>();
        chaine = Balises.getBalises(texte, "vq").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        while (parametresPartie.hasMoreTokens())
        {
            int id = Integer.parseInt(parametresPartie.nextToken());
            echange.vainqueur.add(id);
        }
        
        
        // Each ';' entry is split on '/' into id, valeur, couleur and lettre. It is then built as
        // a new Jeton with false as the last argument, not fetched from Pioche.
        echange.valeursJokers = new ArrayList<Jeton>();
        chaine = Balises.getBalises(texte, "v1").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        while (parametresPartie.hasMoreTokens())
        {
            chaine = parametresPartie.nextToken();
            EscapedStringTokenizer info = new EscapedStringTokenizer(chaine, '/');
            
            int id = Integer.parseInt(info.nextToken());
            int v = Integer.parseInt(info.nextToken());
            String couleur = info.nextToken();
            String lettre = info.nextToken();
            echange.valeursJokers.add(new Jeton(id, v, couleur, lettre, false));
        }
        
        
        echange.contrainteJoker = new ArrayList<Jeton>();
        chaine = Balises.getBalises(texte, "v2").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        while (parametresPartie.hasMoreTokens())
        {
            chaine = parametresPartie.nextToken();
            EscapedStringTokenizer info = new EscapedStringTokenizer(chaine, '/');
            
            int id = Integer.parseInt(info.nextToken());
            int v = Integer.parseInt(info.nextToken());
            String couleur = info.nextToken();
            String lettre = info.nextToken();
            echange.contrainteJoker.add(new Jeton(id, v, couleur, lettre, false));
        }
        
        
        // Id-only entries are resolved with Pioche.getJeton, so these lists hold whatever object
        // it returns for each id.
        echange.jokerPris = new ArrayList<Jeton>();
        chaine = Balises.getBalises(texte, "v3").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        while (parametresPartie.hasMoreTokens())
        {
            int num = Integer.parseInt(parametresPartie.nextToken());
            echange.jokerPris.add(Pioche.getJeton(num));
        }
        
        
        
        echange.derniersCoups = new ArrayList<Jeton>();
        chaine = Balises.getBalises(texte, "v5").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        while (parametresPartie.hasMoreTokens())
        {
            int num = Integer.parseInt(parametresPartie.nextToken());
            echange.derniersCoups.add(Pioche.getJeton(num));
        }
        
        
        // Entries are split on '#', empty ones are skipped, and each is then split on ';'. For k;#
        // the entry is k; and its key is k. After the key the tokenizer's position reaches the
        // end, so nextToken returns null and the value becomes the empty string.
        echange.regles = new Hashtable<String, String>();
        chaine = Balises.getBalises(texte, "ht").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, '#');
        while (parametresPartie.hasMoreTokens())
        {
            chaine = parametresPartie.nextToken();
            if ( !chaine.equals("") )
            {
                EscapedStringTokenizer items = new EscapedStringTokenizer(chaine, ';');
                String cle = items.nextToken();
                String valeur = items.nextToken();
                if ( valeur == null ) { valeur = ""; }
                echange.regles.put(cle, valeur);
            }
        }
        
        
        // Only nbJoueurs slots are read, so the array length follows nbJoueurs and not the six
        // slots written; a slot holding null leaves its entry null.
        echange.joueurs = new Joueur[echange.nbJoueurs];
        for (int j = 0; j < echange.nbJoueurs; j++)
        {
            chaine = Balises.getBalises(texte, "j"+(j+1)).get(0);
            
            if ( !(chaine.equals("null")) )
            {
                // The s, i, b and v tags looked up here are searched only within this slot's text,
                // so their first match belongs to this player.
                String s = Balises.getBalises(chaine, "s").get(0);
                parametresPartie = new EscapedStringTokenizer(s, '#');
                String nom = parametresPartie.nextToken();
                
                // Builds the player from its login with -1 as the second argument, then overwrites
                // the remaining fields from the slot.
                echange.joueurs[j] = new Joueur(nom, -1);
                echange.joueurs[j].choix_vote = parametresPartie.nextToken();
                echange.joueurs[j].avatar = parametresPartie.nextToken();
                
                String i = Balises.getBalises(chaine, "i").get(0);
                parametresPartie = new EscapedStringTokenizer(i, ';');
                echange.joueurs[j].id_login = Integer.parseInt(parametresPartie.nextToken());
                echange.joueurs[j].points = Integer.parseInt(parametresPartie.nextToken());
                
                String b = Balises.getBalises(chaine, "b").get(0);
                parametresPartie = new EscapedStringTokenizer(b, ';');
                echange.joueurs[j].nouveau = parametresPartie.nextToken().equals("1");
                echange.joueurs[j].deconnecte = parametresPartie.nextToken().equals("1");
                echange.joueurs[j].abandon = parametresPartie.nextToken().equals("1");
                echange.joueurs[j].pret = parametresPartie.nextToken().equals("1");
                echange.joueurs[j].sauvegarde = parametresPartie.nextToken().equals("1");
                echange.joueurs[j].est_sorti = parametresPartie.nextToken().equals("1");
                echange.joueurs[j].quitter_partie = parametresPartie.nextToken().equals("1");
                
                ArrayList<Jeton> plaquette = new ArrayList<Jeton>();
                // A player written without a hand has no <v> tag, so plaquette keeps whatever the
                // Joueur constructor set.
                if ( (Balises.getBalises(chaine, "v")).size() > 0 )
                {
                    String jetons = Balises.getBalises(chaine, "v").get(0);
                    parametresPartie = new EscapedStringTokenizer(jetons, ';');
                    while (parametresPartie.hasMoreTokens())
                    {
                        int num = Integer.parseInt(parametresPartie.nextToken());
                        plaquette.add(Pioche.getJeton(num));
                    }
                    
                    echange.joueurs[j].plaquette = new Plaquette(plaquette);
                }
            }
        }
        
        
        
        // Reads exactly lignes × colonnes tokens in row order, and an empty token leaves the cell
        // null. For 5;; in a 2×1 grid, the first token is 5 and the second is empty, so only the
        // top cell gets Pioche.getJeton(5).
        chaine = Balises.getBalises(texte, "g1").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        echange.grille = new Jeton[echange.lignes][echange.colonnes];
        {
            int i = 0;
            while (i < echange.lignes)
            {
                int j = 0;
                while (j < echange.colonnes)
                {
                    chaine = parametresPartie.nextToken();
                    if ( !chaine.equals("") )
                        echange.grille[i][j] = Pioche.getJeton(Integer.parseInt(chaine));
                    j++;
                }
                i++;
            }
        }
        
        
        // Read the same way as grille, using the lignes and colonnes already parsed from <n>.
        chaine = Balises.getBalises(texte, "g2").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        echange.grilleValidation = new Jeton[echange.lignes][echange.colonnes];
        {
            int i = 0;
            while (i < echange.lignes)
            {
                int j = 0;
                while (j < echange.colonnes)
                {
                    chaine = parametresPartie.nextToken();
                    if ( !chaine.equals("") )
                        echange.grilleValidation[i][j] = Pioche.getJeton(Integer.parseInt(chaine));
                    j++;
                }
                i++;
            }
        }
        
        
        if ( Lobby.controleActif ) { Jeu.loopGuard = 1; }
        return echange;
    }
    
    
    
}
