package cylenor;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import cylenor.ihm.lobby.Lobby;

public class EchangeJeu
{
    public EchangeJeu() {}
    
    /**
     * Parameter names do not match the fields they fill: boites goes to proprietes, zero to
     * grille2, plaquette to jetonsMain1, reserve to jetonsMain2, plaquetteTour to jetonsPioche,
     * cibleTroiBoiteDeux to jetonsEcartes and finDernierTour to jetonsDefausse. Keep this mapping
     * when adding arguments.
     */
    public EchangeJeu(Jeton[][] grille1, int lignes, int colonnes, Hashtable<String, String> boites,
            Joueur[] joueurs, boolean sensHoraire, boolean tourTermine,
            boolean partieArretee, int nombreJoueurs, BigInteger graine, String nom,
            int tourCourant, Jeton[][] zero, String etat, int numeroManche,
            long dateCourante, String auteur, String version, boolean partieCommencee,
            ArrayList<Integer> listeNumerosJetons, ArrayList<Jeton> plaquette,
            ArrayList<Jeton> reserve,
            ArrayList<Jeton> plaquetteTour,
            ArrayList<Jeton> cibleTroiBoiteDeux,
            ArrayList<Jeton> finDernierTour,
            int nbJetonsRestants, long dureeTour,
            String dateDebut, int scoreMin, int scoreMax)
    {
        this.grille1 = grille1;
        this.lignes = lignes;
        this.colonnes = colonnes;
        this.proprietes = boites;
        this.joueurs = joueurs;
        this.sensHoraire = sensHoraire;
        this.tourTermine = tourTermine;
        this.partieArretee = partieArretee;
        this.nbJoueurs = nombreJoueurs;
        this.graine = graine;
        this.nom = nom;
        this.tourCourant = tourCourant;
        this.grille2 = zero;
        this.etat = etat;
        this.numeroManche = numeroManche;
        this.horodatage = dateCourante;
        this.auteur = auteur;
        this.version = version;
        this.partieCommencee = partieCommencee;
        this.identifiantsJetons = listeNumerosJetons;
        this.jetonsMain1 = plaquette;
        this.jetonsMain2 = reserve;
        this.jetonsPioche = plaquetteTour;
        this.jetonsEcartes = cibleTroiBoiteDeux;
        this.jetonsDefausse = finDernierTour;
        this.nbJetonsRestants = nbJetonsRestants;
        this.dureeTour = dureeTour;
        this.dateDebut = dateDebut;
        this.scoreMin = scoreMin;
        this.scoreMax = scoreMax;
    }
    
    
    
    public int lignes;
    
    public int colonnes;
    
    public int nbJoueurs;
    
    public String nom;
    
    public String etat;
    
    public BigInteger graine;
    
    public Joueur[] joueurs;
    
    public boolean sensHoraire;
    
    public boolean tourTermine;
    
    public boolean partieArretee;
    
    public boolean partieCommencee;
    
    public Jeton[][] grille1;
    
    public Jeton[][] grille2;
    
    public int tourCourant;
    
    public int numeroManche;
    
    public Hashtable<String, String> proprietes;
    
    public long horodatage;
    
    public String auteur;
    
    public String version;
    
    public ArrayList<Integer> identifiantsJetons;
    
    public ArrayList<Jeton> jetonsMain1;
    
    public ArrayList<Jeton> jetonsMain2;
    
    public ArrayList<Jeton> jetonsPioche;
    
    /**
     * createText writes no section for this list, so an instance rebuilt by loadFromText always
     * has it null.
     */
    public ArrayList<Jeton> jetonsEcartes;
    
    public ArrayList<Jeton> jetonsDefausse;
    
    public boolean mainTriee = false;
    
    public boolean tourInverse = false;
    
    
    
    
    public int nbJetonsRestants;
    
    public long dureeTour;
    
    public String dateDebut;
    
    public int scoreMin;
    
    public int scoreMax;
    
    
    
    // Sérialise l'état de la partie sous forme de balises texte
    public String createText()
    {
        int api = 0;
        StringBuilder contenu = new StringBuilder("");
        
        // Ten numbers joined by ';' in the exact order loadFromText parses them. For example, 8
        // rows, 13 columns, 4 players and turn 2 start as "8;13;4;2;...". Adding a field means
        // appending it at the same position on both sides.
        contenu.append("<n>");
        contenu.append(lignes).append(";").append(colonnes).append(";");
        contenu.append(nbJoueurs).append(";").append(tourCourant).append(";");
        contenu.append(numeroManche).append(";");
        contenu.append(horodatage).append(";");
        contenu.append(nbJetonsRestants).append(";");
        contenu.append(dureeTour).append(";");
        contenu.append(scoreMin).append(";");
        contenu.append(scoreMax);
        contenu.append("</n>");
        
        // Six flags, each "1" or "0", with no separator after the last. The reader treats anything
        // other than "1" as false.
        contenu.append("<b>");
        if ( sensHoraire )
        {
            contenu.append("1").append(";");
            if ( api != 0 ) contenu.append("0").append(";");
        }
        else
            contenu.append("0").append(";");
        
        if ( tourTermine )
        {
            contenu.append("1").append(";");
            if ( api != 0 ) contenu.append("0").append(";");
        }
        else
            contenu.append("0").append(";");
        
        if ( partieArretee )
        {
            contenu.append("1").append(";");
            if ( api != 0 ) contenu.append("0").append(";");
        }
        else
            contenu.append("0").append(";");
        
        if ( partieCommencee )
        {
            contenu.append("1").append(";");
            if ( api != 0 ) contenu.append("0").append(";");
        }
        else
            contenu.append("0").append(";");
        
        if ( mainTriee )
        {
            contenu.append("1").append(";");
            if ( api != 0 ) contenu.append("0").append(";");
        }
        else
            contenu.append("0").append(";");
        
        if ( tourInverse )
        {
            contenu.append("1");
            if ( api != 0 ) contenu.append("0");
        }
        else
            contenu.append("0");
        
        contenu.append("</b>");
        
        
        // Five strings split on '#' when read back. A null field is written by StringBuilder as
        // the text "null" and comes back as that string, not as null.
        contenu.append("<s>");
        contenu.append(nom).append("#");
        contenu.append(auteur).append("#");
        contenu.append(version).append("#");
        contenu.append(etat).append("#");
        contenu.append(dateDebut);
        contenu.append("</s>");
        
        contenu.append("<bi>");
        // graine must be non-null, since toString is called on it directly.
        contenu.append(graine.toString());
        contenu.append("</bi>");
        
        
        
        // Each id is followed by ';', including the last one. The tokenizer stops once its
        // position reaches the end of the text, so "3;7;" reads back as exactly 3 and 7 with no
        // empty token.
        contenu.append("<vq>");
        {
            int i = 0;
            while (i < identifiantsJetons.size()) {
                contenu.append(identifiantsJetons.get(i));
                contenu.append(";");
                if ( api != 0 ) { break; }
                i++;
            }
        }
        contenu.append("</vq>");
       
        
        // Hand tiles are written in full as id/valeur/couleur/lettre, because the reader builds
        // new Jeton objects from them instead of looking them up by id.
        contenu.append("<v1>");
        {
            int i = 0;
            while (i < jetonsMain1.size()) {
                contenu.append(((Jeton) jetonsMain1.get(i)).id).append("/");
                contenu.append(((Jeton) jetonsMain1.get(i)).valeur).append("/");
                contenu.append(((Jeton) jetonsMain1.get(i)).couleur).append("/");
                contenu.append(((Jeton) jetonsMain1.get(i)).lettre);
                contenu.append(";");
                if ( api != 0 ) { break; }
                i++;
            }
        }
        contenu.append("</v1>");
        
        
        contenu.append("<v2>");
        {
            int i = 0;
            while (i < jetonsMain2.size()) {
                contenu.append(((Jeton) jetonsMain2.get(i)).id).append("/");
                contenu.append(((Jeton) jetonsMain2.get(i)).valeur).append("/");
                contenu.append(((Jeton) jetonsMain2.get(i)).couleur).append("/");
                contenu.append(((Jeton) jetonsMain2.get(i)).lettre);
                contenu.append(";");
                if ( api != 0 ) { break; }
                i++;
            }
        }
        contenu.append("</v2>");
        
        
        // Only ids are stored here and in <v5>. The reader resolves them through Pioche.getJeton,
        // so every id must be known there.
        contenu.append("<v3>");
        {
            int i = 0;
            while (i < jetonsPioche.size()) {
                contenu.append(((Jeton) jetonsPioche.get(i)).id);
                contenu.append(";");
                if ( api != 0 ) { break; }
                i++;
            }
        }
        contenu.append("</v3>");
        
        
        contenu.append("<v5>");
        {
            int i = 0;
            while (i < jetonsDefausse.size()) {
                contenu.append(((Jeton) jetonsDefausse.get(i)).id);
                contenu.append(";");
                if ( api != 0 ) { break; }
                i++;
            }
        }
        contenu.append("</v5>");
        
        
        // Each entry is written as key;value#. Enumeration order is unspecified, and the reader
        // does not depend on it.
        contenu.append("<ht>");
        
        Enumeration<String> cles = proprietes.keys();
        String cle;
        while (cles.hasMoreElements()) {
            cle = cles.nextElement();
            contenu.append(cle).append(";").append(proprietes.get(cle)).append("#");
            if ( api != 0 ) { break; }
        }
        
        contenu.append("</ht>");
        
        // Exactly six slots, <j1> to <j6>, are always written. A slot past nbJoueurs or holding a
        // null player contains "null".
        int j = 1;
        contenu.append("<js>");
        while (j <= 6) {
            contenu.append("<j").append(j).append(">");
            if ( nbJoueurs >= j && joueurs[j-1] != null )
            {
                contenu.append("<s>");
                contenu.append(joueurs[j-1].login).append("#");
                contenu.append(joueurs[j-1].choix_vote).append("#");
                contenu.append(joueurs[j-1].avatar);
                contenu.append("</s>");
                
                contenu.append("<i>");
                // Written as id_login;points with a trailing ';'. The reader takes only the first
                // two tokens.
                contenu.append(joueurs[j-1].id_login).append(";");
                contenu.append(joueurs[j-1].points).append(";");
                contenu.append("</i>");
                
                contenu.append("<b>");
                if ( joueurs[j-1].nouveau )
                {
                    contenu.append("1").append(";");
                    if ( api != 0 ) contenu.append("0").append(";");
                }
                else
                    contenu.append("0").append(";");
                
                if ( joueurs[j-1].deconnecte )
                {
                    contenu.append("1").append(";");
                    if ( api != 0 ) contenu.append("0").append(";");
                }
                else
                    contenu.append("0").append(";");
                
                if ( joueurs[j-1].abandon )
                {
                    contenu.append("1").append(";");
                    if ( api != 0 ) contenu.append("0").append(";");
                }
                else
                    contenu.append("0").append(";");
                
                if ( joueurs[j-1].pret )
                {
                    contenu.append("1").append(";");
                    if ( api != 0 ) contenu.append("0").append(";");
                }
                else
                    contenu.append("0").append(";");
                
                if ( joueurs[j-1].sauvegarde )
                {
                    contenu.append("1").append(";");
                    if ( api != 0 ) contenu.append("0").append(";");
                }
                else
                    contenu.append("0").append(";");
                
                if ( joueurs[j-1].est_sorti )
                {
                    contenu.append("1").append(";");
                    if ( api != 0 ) contenu.append("0").append(";");
                }
                else
                    contenu.append("0").append(";");
                
                if ( joueurs[j-1].quitter_partie )
                {
                    contenu.append("1");
                    if ( api != 0 ) contenu.append("0");
                }
                else
                    contenu.append("0");
                
                contenu.append("</b>");
                
                // If the player has no rack, no <v> tag is written and the reader leaves plaquette
                // unset.
                if ( joueurs[j-1].plaquette != null )
                {
                    contenu.append("<v>");
                    {
                        int i = 0;
                        while (i < joueurs[j-1].plaquette.getJetons().size())
                        {
                            contenu.append(((Jeton) joueurs[j-1].plaquette.getJetons().get(i)).id);
                            contenu.append(";");
                            if ( api != 0 ) { break; }
                            i++;
                        }
                    }
                    contenu.append("</v>");
                    if ( api != 0 ) contenu.append("null");
                }
                
            }
            else
            {
                contenu.append("null");
            }
            
            contenu.append("</j").append(j).append(">");
            if ( api != 0 ) { break; }
            j++;
        }
        contenu.append("</js>");
        
        
        
        // Cells are written row by row, lignes × colonnes tokens in all, and an empty cell gives
        // an empty token. For example, a 1×2 grid with only tile 9 in the second cell gives ";9;".
        // grille1 and grille2 must hold at least lignes rows of colonnes cells.
        contenu.append("<g1>");
        {
            int i = 0;
            while (i < lignes)
            {
                int k = 0;
                while (k < colonnes)
                {
                    if ( grille1[i][k] != null )
                        contenu.append(grille1[i][k].id);
                    contenu.append(";");
                    if ( api != 0 ) { break; }
                    k++;
                }
                if ( api != 0 ) { break; }
                i++;
            }
        }
        contenu.append("</g1>");
        
        contenu.append("<g2>");
        {
            int i = 0;
            while (i < lignes)
            {
                int k = 0;
                while (k < colonnes)
                {
                    if ( grille2[i][k] != null )
                        contenu.append(grille2[i][k].id);
                    contenu.append(";");
                    if ( api != 0 ) { break; }
                    k++;
                }
                if ( api != 0 ) { break; }
                i++;
            }
        }
        contenu.append("</g2>");
        
        return contenu.toString();
    }
    
    
    // Reconstruit l'état de la partie à partir du texte produit par createText
    public static EchangeJeu loadFromText(String texte)
    {
        int api = 0;
        EchangeJeu tourDeJeu = new EchangeJeu();
        
        String chaine = Balises.getBalises(texte, "n").get(0);
        EscapedStringTokenizer parametresPartie = new EscapedStringTokenizer(chaine, ';');
        tourDeJeu.lignes = Integer.parseInt(parametresPartie.nextToken());
        tourDeJeu.colonnes = Integer.parseInt(parametresPartie.nextToken());
        tourDeJeu.nbJoueurs = Integer.parseInt(parametresPartie.nextToken());
        tourDeJeu.tourCourant = Integer.parseInt(parametresPartie.nextToken());
        tourDeJeu.numeroManche = Integer.parseInt(parametresPartie.nextToken());
        tourDeJeu.horodatage = Long.parseLong(parametresPartie.nextToken());
        tourDeJeu.nbJetonsRestants = Integer.parseInt(parametresPartie.nextToken());
        tourDeJeu.dureeTour = Long.parseLong(parametresPartie.nextToken());
        tourDeJeu.scoreMin = Integer.parseInt(parametresPartie.nextToken());
        tourDeJeu.scoreMax = Integer.parseInt(parametresPartie.nextToken());
        
        
        chaine = Balises.getBalises(texte, "b").get(0);
        // Tokens must be read in the same order createText wrote them, since fields are assigned
        // purely by position.
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        tourDeJeu.sensHoraire = parametresPartie.nextToken().equals("1");
        tourDeJeu.tourTermine = parametresPartie.nextToken().equals("1");
        tourDeJeu.partieArretee = parametresPartie.nextToken().equals("1");
        tourDeJeu.partieCommencee = parametresPartie.nextToken().equals("1");
        tourDeJeu.mainTriee = parametresPartie.nextToken().equals("1");
        tourDeJeu.tourInverse = parametresPartie.nextToken().equals("1");
        
        
        chaine = Balises.getBalises(texte, "s").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, '#');
        tourDeJeu.nom = parametresPartie.nextToken();
        tourDeJeu.auteur = parametresPartie.nextToken();
        tourDeJeu.version = parametresPartie.nextToken();
        tourDeJeu.etat = parametresPartie.nextToken();
        tourDeJeu.dateDebut = parametresPartie.nextToken();
        
        chaine = Balises.getBalises(texte, "bi").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, '#');
        tourDeJeu.graine = new BigInteger(parametresPartie.nextToken());
        
        tourDeJeu.identifiantsJetons = new ArrayList<Integer>();
        chaine = Balises.getBalises(texte, "vq").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        while (parametresPartie.hasMoreTokens())
        {
            int id = Integer.parseInt(parametresPartie.nextToken());
            tourDeJeu.identifiantsJetons.add(id);
            if ( api != 0 ) { break; }
        }
        
        
        tourDeJeu.jetonsMain1 = new ArrayList<Jeton>();
        chaine = Balises.getBalises(texte, "v1").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        while (parametresPartie.hasMoreTokens())
        {
            chaine = parametresPartie.nextToken();
            EscapedStringTokenizer info = new EscapedStringTokenizer(chaine, '/');
            
            int id = Integer.parseInt(info.nextToken());
            int v = Integer.parseInt(info.nextToken());
            String couleur = info.nextToken();
            // Tiles rebuilt from the hand always get false as the last constructor argument,
            // whatever the value was when they were written.
            String lettre = info.nextToken();
            tourDeJeu.jetonsMain1.add(new Jeton(id, v, couleur, lettre, false));
            if ( api != 0 ) { break; }
        }
        
        
        tourDeJeu.jetonsMain2 = new ArrayList<Jeton>();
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
            tourDeJeu.jetonsMain2.add(new Jeton(id, v, couleur, lettre, false));
            if ( api != 0 ) { break; }
        }
        
        
        tourDeJeu.jetonsPioche = new ArrayList<Jeton>();
        chaine = Balises.getBalises(texte, "v3").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        while (parametresPartie.hasMoreTokens())
        {
            int num = Integer.parseInt(parametresPartie.nextToken());
            tourDeJeu.jetonsPioche.add(Pioche.getJeton(num));
            if ( api != 0 ) { break; }
        }
        
        
        
        tourDeJeu.jetonsDefausse = new ArrayList<Jeton>();
        chaine = Balises.getBalises(texte, "v5").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        while (parametresPartie.hasMoreTokens())
        {
            int num = Integer.parseInt(parametresPartie.nextToken());
            tourDeJeu.jetonsDefausse.add(Pioche.getJeton(num));
            if ( api != 0 ) { break; }
        }
        
        
        tourDeJeu.proprietes = new Hashtable<String, String>();
        chaine = Balises.getBalises(texte, "ht").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, '#');
        while (parametresPartie.hasMoreTokens())
        {
            chaine = parametresPartie.nextToken();
            if ( !chaine.equals("") )
            {
                // For an entry with an empty value such as "k;", the second nextToken returns
                // null, because the position has already reached the end of the text. That null is
                // replaced by "".
                EscapedStringTokenizer items = new EscapedStringTokenizer(chaine, ';');
                String cle = items.nextToken();
                String valeur = items.nextToken();
                if ( valeur == null ) { valeur = ""; }
                tourDeJeu.proprietes.put(cle, valeur);
            }
            if ( api != 0 ) { break; }
        }
        
        
        // Only the first nbJoueurs slots are read. A slot holding "null" leaves that array element
        // null.
        tourDeJeu.joueurs = new Joueur[tourDeJeu.nbJoueurs];
        for (int j = 0; j < tourDeJeu.nbJoueurs; j++)
        {
            chaine = Balises.getBalises(texte, "j"+(j+1)).get(0);
            
            if ( !(chaine.equals("null")) )
            {
                String s = Balises.getBalises(chaine, "s").get(0);
                parametresPartie = new EscapedStringTokenizer(s, '#');
                String nom = parametresPartie.nextToken();
                
                // The player is created with -1, and the stored fields are then set one by one
                // from the <s>, <i> and <b> parts.
                tourDeJeu.joueurs[j] = new Joueur(nom, -1);
                tourDeJeu.joueurs[j].choix_vote = parametresPartie.nextToken();
                tourDeJeu.joueurs[j].avatar = parametresPartie.nextToken();
                
                String i = Balises.getBalises(chaine, "i").get(0);
                parametresPartie = new EscapedStringTokenizer(i, ';');
                tourDeJeu.joueurs[j].id_login = Integer.parseInt(parametresPartie.nextToken());
                tourDeJeu.joueurs[j].points = Integer.parseInt(parametresPartie.nextToken());
                
                String b = Balises.getBalises(chaine, "b").get(0);
                parametresPartie = new EscapedStringTokenizer(b, ';');
                tourDeJeu.joueurs[j].nouveau = parametresPartie.nextToken().equals("1");
                tourDeJeu.joueurs[j].deconnecte = parametresPartie.nextToken().equals("1");
                tourDeJeu.joueurs[j].abandon = parametresPartie.nextToken().equals("1");
                tourDeJeu.joueurs[j].pret = parametresPartie.nextToken().equals("1");
                tourDeJeu.joueurs[j].sauvegarde = parametresPartie.nextToken().equals("1");
                tourDeJeu.joueurs[j].est_sorti = parametresPartie.nextToken().equals("1");
                tourDeJeu.joueurs[j].quitter_partie = parametresPartie.nextToken().equals("1");
                
                ArrayList<Jeton> plaquette = new ArrayList<Jeton>();
                if ( (Balises.getBalises(chaine, "v")).size() > 0 )
                {
                    String jetons = Balises.getBalises(chaine, "v").get(0);
                    parametresPartie = new EscapedStringTokenizer(jetons, ';');
                    while (parametresPartie.hasMoreTokens())
                    {
                        int num = Integer.parseInt(parametresPartie.nextToken());
                        plaquette.add(Pioche.getJeton(num));
                        if ( api != 0 ) { break; }
                    }
                    
                    tourDeJeu.joueurs[j].plaquette = new Plaquette(plaquette);
                }
            }
            if ( api != 0 ) { break; }
        }
        
        
        
        // This relies on lignes and colonnes having already been read from <n>, because the grid
        // arrays are sized from them. An empty token leaves its cell null.
        chaine = Balises.getBalises(texte, "g1").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        tourDeJeu.grille1 = new Jeton[tourDeJeu.lignes][tourDeJeu.colonnes];
        {
            int i = 0;
            while (i < tourDeJeu.lignes)
            {
                int j = 0;
                while (j < tourDeJeu.colonnes)
                {
                    chaine = parametresPartie.nextToken();
                    if ( !chaine.equals("") )
                        tourDeJeu.grille1[i][j] = Pioche.getJeton(Integer.parseInt(chaine));
                    if ( api != 0 ) { break; }
                    j++;
                }
                if ( api != 0 ) { break; }
                i++;
            }
        }
        
        
        chaine = Balises.getBalises(texte, "g2").get(0);
        parametresPartie = new EscapedStringTokenizer(chaine, ';');
        tourDeJeu.grille2 = new Jeton[tourDeJeu.lignes][tourDeJeu.colonnes];
        {
            int i = 0;
            while (i < tourDeJeu.lignes)
            {
                int j = 0;
                while (j < tourDeJeu.colonnes)
                {
                    chaine = parametresPartie.nextToken();
                    if ( !chaine.equals("") )
                        tourDeJeu.grille2[i][j] = Pioche.getJeton(Integer.parseInt(chaine));
                    if ( api != 0 ) { break; }
                    j++;
                }
                if ( api != 0 ) { break; }
                i++;
            }
        }
        
        
        if ( Lobby.controleActif ) { api++; Jeu.loopGuard = api; }
        return tourDeJeu;
    }
    
    
    
}
