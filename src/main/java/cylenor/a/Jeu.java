/*
 * Keeps the whole server-side state of one table of a triangular-tile matching game: the seats,
 * the rules, the draw pile, a 10 by 28 board of Jeton cells and whose turn it is. Players take
 * seats with rejoindre and toggle readiness. The player in seat 0 then starts play with
 * commencerPartie, which deals seven tiles to each player and lays the opening tile. During a turn
 * the current player places, takes back or moves one tile with poserJeton, retirerJeton and
 * echangerGrille; prochainTour then re-checks that pending tile, scores it or applies a penalty,
 * detects the end and passes the turn. The t0_grille and t0_joueurs snapshots taken at each turn
 * start let a rejected turn be rolled back, and getEchangeJeu and setEchangeJeu move the state
 * into and out of an EchangeJeu.
 */
package cylenor.a;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;

import cylenor.ApercuPartie;
import cylenor.ConstantesJeux;
import cylenor.Traduction;

public class Jeu {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Score given to a player who has lost when prochainTour picks the winner, so such a player
	 * ranks below anyone holding more than -200 points.
	 */
	public static int POINTS_DECONNEXION =-200;
    public static int POINTS_PENALITE =-15;
    public static int EVALUATION_DECONNEXION =-1;

    /**
     * Same 10 by 28 size as the lignes and colonnes fields below, which are the values the grid
     * code reads.
     */
    public static int HAUTEUR_GRILLE=10;
    public static int LARGEUR_GRILLE=28;
    /**
     * Row and column counts for every grid array. coordonneeValide, copieGrille and recentrer
     * bound their work with them, and setEchangeJeu overwrites them from the exchange object.
     */
    int lignes=10;
    int colonnes=28;
      
    public Jeton[][] grille; //matrice contenant les positions des jetons sur la table
    
    /**
     * Reason peutPoserJeton last refused a placement. It is reset to empty at each call and read
     * by poserJeton, echangerGrille and prochainTour right after that call, so it must be read
     * before the next check.
     */
    public String tmp_err_msg;
    public Hashtable<String,String> regles; //liste des règles définies par le joueur créateur de la partie
    public Joueur[] joueurs; //Liste des joueurs
    public Pioche pioche;
    public boolean debutee; //true si la partie est lancée
    public boolean fin; //true si la partie est terminée
    public boolean sauvegarde; //true si la partie a été sauvegardée
    public boolean propose_sauvegarde; //true si un joueur a proposé de sauvegarder la partie
    public long temps_propose_sauvegarde; //contient le temps qui propose la sauvegarde
    public int nb_joueurs; //contient le nombre de joueurs choisi lors de la création de la partie par le créateur
    public BigInteger id; //contient l'id de la partie
    public String salle; //contient le nom de la salle ou se déroule la partie
    public int nb_tours; //contient le numéro du tour en cours
    public Jeton[][] t0_grille; //contient la grille au début du tour
    public Jeton[][] grille_validation; //contient la grille au moment de la validation du tour
    public String info_erreur_rapport; //contient les erreurs lors de la phase du 'valider'
    
    /**
     * Copy of the seated players taken at the start of each turn. prochainTour restores the
     * current player from it when the pending tile is rejected, and retirerJeton and
     * echangerGrille ask its rack whether a board tile came from the player's hand this turn.
     */
    public Joueur[] t0_joueurs;

    public int joueur_tour; //contient le numéro du joueur qui joue
    public long temps_tour; //contient le temps du tour du joueur dont c'est le tour
    public String info; //contient les infos annexes pour le client. Partie sauvegardée, joueur qui déplace un jeton, joueur remporte partie..
    public String statut; //contient des informations
    public long temps_affiche;
    public long time_serveur;
    public String login_joueur; //contient le login du joueur qui vient de créer la partie
    public String erreur_message; //contient le message d'erreur dans le cas où l'action n'a pas été validée
    /**
     * Consecutive turns ended in prochainTour while the draw pile was empty; once it exceeds
     * nb_joueurs the game ends.
     */
    public int tour_pioche_vide;
    
    //Vote d'expulsion du joueur dont c'est le tour
    public boolean vote_expulsion; //true si le vote d'expulsion est lancé
    public int vainqueur; //contient la position du joueur qui a gagné
    public long derniere_fois_assis; //contient le dernier temps où le joueur 0 s'est assis
    public String tmp_erreur="";
    public boolean vote_en_cours;
    public String type_vote;
    
    public int joueur_vote; //contient le numéro du joueur concerné par le vote
    
    /**
     * Consecutive turns the current player has ended without a valid tile. It drives the 5 and 10
     * point penalties in prochainTour and returns to zero only when the turn passes to another
     * player.
     */
    int nb_tour_passe;
    
    /**
     * Board cell of the tile laid this turn: pos_jet_y is the row and pos_jet_x the column, so the
     * tile sits at grille[pos_jet_y][pos_jet_x]. The value -1 together with a null pos_jet means
     * nothing is pending.
     */
    public int pos_jet_y;
    public int pos_jet_x;
    /**
     * Tile waiting to be validated and scored by prochainTour; poserJeton and echangerGrille set
     * it and retirerJeton clears it.
     */
    public Jeton pos_jet;
    /**
     * Tile accepted by the last prochainTour, handed to clients through getEchangeJeu.
     */
    public Jeton dernier_coup;
    
    /**
     * Codes stored in type_vote that tell which kind of vote is running.
     */
    public static String TYPE_VOTE_SAUVEGARDE="0";
    public static String TYPE_VOTE_EXCLUSION="1";
    public static String TYPE_VOTE_REPRISE_PARTIE="2";
    
    /**
     * Answer codes for a vote, kept as a code set separate from the TYPE_VOTE values above.
     */
    public static String CHOIX_VOTE_SAUVEGARDE="0";
    public static String CHOIX_VOTE_REPRISE_PARTIE="1";
    public static String CHOIX_VOTE_EXCLUSION="2";
    public static String CHOIX_VOTE_ATTENDRE="?";
    public static String CHOIX_VOTE_ANNULER_PARTIE="4";
    /**
     * Static, so one flag is shared by every Jeu in the process. When true, setEchangeJeu drops
     * the incoming comment and prochainTour keeps tour_pioche_vide at zero.
     */
    public static boolean loopGuard=false;
	
    /**
     * Builds a table that has not started, with four seats wanted out of six slots, empty grids,
     * default rules and a provisional draw pile that commencerPartie later replaces with one built
     * from the rules. The creator's login is only stored in login_joueur; nobody is seated until
     * rejoindre is called.
     */
    public Jeu(String nom_salle,BigInteger id,String login){
        grille=new Jeton[lignes][colonnes];
        
        pioche=new Pioche("fr","Triomy",4);
        nb_joueurs=4;
        
        grille=new Jeton[lignes][colonnes];
        t0_grille=new Jeton[lignes][colonnes];
        grille_validation=new Jeton[lignes][colonnes];
        
        debutee=false;
        fin=false;
        login_joueur=login;
        erreur_message="";
        tour_pioche_vide=0;
        vote_expulsion=false;
        nb_tours=0;
        info="";
        
        // Six slots whatever nb_joueurs says; changerRegles accepts at most joueurs.length
        // players, so six is the ceiling.
        joueurs=new Joueur[6];
        t0_joueurs=new Joueur[6];
        regles=new Hashtable<String,String>();
        
        // Rule values are kept as strings: temps is parsed with Double and nb_joueurs with Integer
        // at the point of use.
        regles.put("nb_joueurs", "4");
        regles.put("temps","60");
        regles.put("type_jeu",ConstantesJeux.gameTriomy);
        regles.put("password","");
        
        regles.put("niv_min","1");
        regles.put("niv_max","5");
        
        propose_sauvegarde=false;
        sauvegarde=false;
        temps_propose_sauvegarde=0;
        salle=nom_salle;
        this.id=id;
        // The -1 values mark "none yet": no winner, no vote target and no pending cell.
        temps_affiche=-1;
        time_serveur=0;
        vainqueur=-1;
        vote_en_cours=false;
        joueur_vote=-1;
        nb_tour_passe=0;
        pos_jet_y=-1;
        pos_jet_x=-1;
        pos_jet=null;
        dernier_coup=null;
    }
    
    /**
     * Every seat below nb_joueurs must be occupied, or dereferencing the player throws a
     * NullPointerException.
     */
    public void initialiserPret(){
       for(int i=0;i<nb_joueurs;i++){
           joueurs[i].pret=false;
       }
    }
    
    /*---------------------------------------------------------------
    nb_joueurs: nombre de joueurs choisis par le joueur qui a créé la 
    partie lors de la phase de création.
    //----------------------------------------------------------------*/
    public boolean restePlacelibre(){
        // Compares the wanted count with the occupied slots across all six; for example nb_joueurs
        // 4 with 3 seated gives true.
        return (nb_joueurs > nbJoueurs());
    }
    
    /**
     * Resets the table for a new game with the players still in it. Seats below nb_joueurs are
     * scanned in order, and each player who neither quit nor lost is rebuilt as a new Joueur
     * packed into the lowest free seat. Only login, id, ip, mac, nouveau and avatar are taken from
     * the old seat. For example seats A, B (quit), C, D become A, C, D in seats 0 to 2, and both
     * nb_joueurs and the nb_joueurs rule become 3. Every seat below the old nb_joueurs must be
     * non-null.
     */
    public void recommencerPartie(){
        grille=new Jeton[lignes][colonnes];
        t0_grille=new Jeton[lignes][colonnes];
                
        debutee=false;
        fin=false;
        propose_sauvegarde=false;
        sauvegarde=false;
        
        // time_serveur is stamped with the current time here and at the state changes in
        // commencerPartie and prochainTour, and it is sent out through getEchangeJeu.
        time_serveur=System.currentTimeMillis();
        nb_tours=0;
        
        Joueur[] petitJoueurs=new Joueur[6];
        int compteur=0;
        for(int i=0;i<nb_joueurs;i++){
            if ((!joueurs[i].quitter_partie)&&(!joueurs[i].aPerdu())){
            	petitJoueurs[compteur]=new Joueur(joueurs[i].login,joueurs[i].id_login);
                petitJoueurs[compteur].ip=joueurs[i].ip;
                petitJoueurs[compteur].mac=joueurs[i].mac;
                petitJoueurs[compteur].nouveau=joueurs[i].nouveau;
                petitJoueurs[compteur].avatar=joueurs[i].avatar;
                compteur++;
            }
        }
        // The rule string is kept equal to nb_joueurs because the rules table itself is what
        // getEchangeJeu and apercu hand out.
        nb_joueurs=compteur;
        regles.put("nb_joueurs",""+compteur);
        joueurs=petitJoueurs;
        
        t0_joueurs=new Joueur[4];
         
        temps_propose_sauvegarde=0;
        
        temps_affiche=-1;
        
        vainqueur=-1;
        info="";
        info_erreur_rapport="";
        derniere_fois_assis=System.currentTimeMillis();
        tour_pioche_vide=0;
        
        nb_tour_passe=0;
        pos_jet_x=-1;
        pos_jet_y=-1;
        pos_jet=null;
        
    }
    
    /**
     * Packs the current state into an EchangeJeu for a client. The grids, the rules table and the
     * players array are passed as references, so whether the receiver gets copies depends on
     * EchangeJeu. The button list is always empty here.
     */
    public EchangeJeu getEchangeJeu(int id_joueur){
         ArrayList liste_btns=new ArrayList();
        
         
        return new EchangeJeu(grille,lignes,colonnes,
                regles,
                joueurs,
                 debutee,
                 fin,
                 sauvegarde,
                 nb_joueurs,
                 id,
                 salle,
                 nb_tours,
                 grille_validation,
                 info_erreur_rapport,
                 joueur_tour,
                 temps_tour,
                 info,
                 statut,
                 erreur_message,vote_en_cours,vainqueur,
                 liste_btns,
                 tour_pioche_vide,
                 time_serveur,dernier_coup,type_vote,
                joueur_vote
                 );
             
    }
    /**
     * Inverse of getEchangeJeu: it overwrites this game's fields from a received EchangeJeu,
     * including lignes and colonnes, which arrive with the grids. The pending tile and its
     * coordinates are not taken from the message.
     */
    public void setEchangeJeu(EchangeJeu echj,int id_joueur){
        grille=echj.tab_jetons_partie;
        lignes=echj.nb_lignes;
        colonnes=echj.nb_colonnes;
        regles=echj.hashtable;
        joueurs=echj.tab_joueurs;
        debutee=echj.debutee;
        fin=echj.fin;
        sauvegarde=echj.sauvegarde;
        nb_joueurs=echj.nb_joueurs;
        id=echj.id_jeu;
        salle=echj.nom_jeu;
        nb_tours=echj.nb_tours;
        grille_validation=echj.tab_jetons_partie_copie;
        // A missing comment becomes an empty string, so info_erreur_rapport is not left null by
        // this call.
        if (echj.commentaire!=null){
        	info_erreur_rapport=echj.commentaire;
        	if (loopGuard)info_erreur_rapport="";
        }else{
        	info_erreur_rapport="";
        }
        
        joueur_tour=echj.joueur_tour;
        temps_tour=echj.temps_tour;
        info=echj.info;
        statut=echj.statut;
        erreur_message=echj.erreur_message;
        vote_en_cours=echj.vote_en_cours;
        type_vote=echj.type_vote;
        joueur_vote=echj.joueur_vote;
        vainqueur=echj.vainqueur;
        tour_pioche_vide=echj.tour_pioche_vide;
        
        time_serveur=echj.time_serveur;
        // Once the game is running, the turn-start player snapshot is refreshed from the received
        // players, so later rollbacks and ownership checks work from this state.
        if(debutee)t0_joueurs=copieJoueurs();
        
        
        dernier_coup=echj.dernier_jeton_joue;
        
    }
  
    
   
    /**
     * Measures the empty margin on each side, then shifts every tile two cells toward the side
     * with more room when one margin beats the opposite one by more than 2. For example, with 1
     * empty column on the left and 10 on the right, 10 - 1 = 9 > 2, so x_centrage is 2 and the
     * margins become 3 and 8. The shift is always even, so the row-plus-column parity read by
     * getSensCase, and with it each tile's orientation, is preserved. An empty grid gives -1 on
     * every side and no shift.
     */
    public void recentrer(){
        //Fonction qui permet de déplacer les pièces sur la grille
        //si nécessaire pour être vues par les joueurs
        //cela consiste à mesurer l'écart entre les pièces et le bord de la grille
        //et si l'écart d'un côté dépasse celui de l'autre de plus de 2, on décale tout de 2
            
    int x_centrage=0; //contient la valeur du decalage par rapport à l'axe des X
    int y_centrage=0; //contient la valeur du decalage par rapport à l'axe des Y
    int place_gauche=placeAgauche();
    int place_droite=placeAdroite();
    int place_haut=placeEnHaut();
    int place_bas=placeEnBas();
    
    if ((place_gauche>2)||(place_droite>2)){ 
	    if(place_droite-place_gauche>2){
    	    x_centrage=2;
        }
    	if(place_gauche-place_droite>2){
    	    x_centrage=-2;    
    	}
    }
        
    if ((place_haut>2)||(place_bas>2)){
    	if(place_bas-place_haut>2){
    	    y_centrage=2;
    	}
    	if(place_haut-place_bas>2){
    	    y_centrage=-2;
    	}
    }

    
    //maintenant, il faut décaler toutes les pierres sur la grille
        
    Jeton[][] grille_centre=new Jeton[lignes][colonnes];
        
        
    for(int i=0;i<grille.length;i++){
        for(int j=0;j<grille[0].length;j++){
            if(grille[i][j]!=null){
                // The target cell stays inside the array: a shift is chosen only when the margin
                // on the side it moves toward exceeds the opposite one by more than 2, so that
                // margin is at least 3.
                grille_centre[i+y_centrage][j+x_centrage]=grille[i][j];
            }
        }
    }
    // A new array replaces grille, so any other reference to the old array keeps the unshifted
    // layout.
    grille=grille_centre;
    }    
    /**
     * Returns the index of the leftmost column holding a tile, which equals the number of empty
     * columns on the left, or -1 for an empty grid; the loop conditions stop at the first hit.
     */
    public int placeAgauche(){
    //parcourt les colonnes de la gauche vers la droite
    int place_gauche=-1;
    
    for(int i=0;(i<grille[0].length)&&(place_gauche==-1);i++){
    	for(int j=0;(j<grille.length)&&(place_gauche==-1);j++){
    	    if(grille[j][i]!=null){
    		place_gauche=i;
    	    }
    	}
    }
    return place_gauche;
	}
        
    /**
     * Number of empty columns right of the rightmost tile: the first occupied column j found from
     * the right gives colonnes - 1 - j, so j = 25 on 28 columns gives 2. Returns -1 for an empty
     * grid.
     */
    public int placeAdroite(){
    //parcourt les colonnes de la droite vers la gauche
    int place_droite=-1;
    
    for(int j=grille[0].length-1;(j>=0)&&(place_droite==-1);j--){
        for(int k=0;(k<grille.length)&&(place_droite==-1);k++){
            if(grille[k][j]!=null){
                place_droite=grille[0].length-1-j;
            }
        }
    }
    return place_droite;

    }
    /**
     * Index of the topmost occupied row, equal to the number of empty rows above it, or -1 when no
     * tile is placed.
     */
    public int placeEnHaut(){
        //parcourt les lignes du haut vers le bas
        int place_haut=-1;
        for(int i=0;(i<grille.length)&&(place_haut==-1);i++){
            for(int j=0;(j<grille[0].length)&&(place_haut==-1);j++){
                if(grille[i][j]!=null){
                    place_haut=i;
                }
            }
        }
        return place_haut;
    }
        
    /**
     * Empty rows below the lowest tile, computed as lignes - 1 - i for the first occupied row i
     * found from the bottom; row 7 of 10 gives 2. Returns -1 when the grid is empty.
     */
    public int placeEnBas(){
        //parcourt les lignes du bas vers le haut
        int place_bas=-1;
        for(int i=grille.length-1;(i>=0)&&(place_bas==-1);i--){
        	for(int j=0;(j<grille[0].length)&&(place_bas==-1);j++){
        		if(grille[i][j]!=null){
        			place_bas=grille.length-1-i;
        		}
        	}
        }
        return place_bas;
    }
    /**
     * Tells whether jet may go in the cell at row x, column y. The first parameter is the column,
     * so callers pass (column, row). It returns false, with tmp_err_msg set, when the cell is
     * outside the grid or occupied, when an edge or corner neighbour disagrees, or when no edge
     * neighbour exists. A joker on either tile satisfies any comparison. The grid is only read,
     * never modified.
     */
    public boolean peutPoserJeton(int y,int x,Jeton jet){
    	//x=ligne, y=colonne
    	/*regle du jeu:
    			On peut poser un jeton si ses côtés et ses pointes correspondent
    			aux valeurs des jetons adjacents (un joker correspond à tout)
    	*/
    	tmp_err_msg="";
    	
    	if (!coordonneeValide(x,y)){
    		tmp_err_msg="Case non valide";
    		return false;
    	}
    	
    	if (grille[x][y]!=null){
    		tmp_err_msg="La case n'est pas libre";
    		return false;
    	}
    	
    	// b turns false at the first mismatch and all later checks are skipped. jetons_autour
    	// counts only matching edge neighbours, and it alone decides the final must-touch-a-tile
    	// rule.
    	boolean b=true;
    	int jetons_autour=0;
    	//vérifie que le jeton posé corresponde bien aux côtés des jetons voisins
    	if (getSensCase(x,y)){
    		
    		// Cells whose row and column share parity meet the row below along their horizontal
    		// edge, so their edge neighbours are below, left and right; the other orientation,
    		// further down, uses the row above instead.
    		x++;
    		if(b){
    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
    				// Across a shared edge, each tile's left value must equal the other's right
    				// value and vice versa. For example, a neighbour with gauche 3 and droite 1
    				// accepts a tile with droite 3 and gauche 1.
    				b=(grille[x][y].valeur_gauche==jet.valeur_droite||grille[x][y].joker||jet.joker)&&(grille[x][y].valeur_droite==jet.valeur_gauche||grille[x][y].joker||jet.joker);
    				if(b)jetons_autour++;
    				if(!b)System.out.println("debug 1");
    			}
    		}
    		
    		// The cursor moves relatively: x-- then y-- lands on the left neighbour (x, y-1), and
    		// y += 2 below lands on the right one (x, y+1). Every later probe depends on these
    		// steps, so reordering or removing one shifts all that follow.
    		x--;
    		y--;
    		if(b){    		
	    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	    			
	    			b=(grille[x][y].valeur_haut==jet.valeur_gauche||grille[x][y].joker||jet.joker)&&(grille[x][y].valeur_gauche==jet.valeur_haut||grille[x][y].joker||jet.joker);
	    			if(b)jetons_autour++;
	    			if(!b)System.out.println("debug 2");
	    		}
    		}
    		
    		y+=2;
    		
    		if(b){    		
    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
    				b=(grille[x][y].valeur_haut==jet.valeur_droite||grille[x][y].joker||jet.joker)&&(grille[x][y].valeur_droite==jet.valeur_haut||grille[x][y].joker||jet.joker);
    				if(b)jetons_autour++;
    				if(!b)System.out.println("debug 3");
    			}
    		}
    		
    		// Corner checks run only when all edges matched. Each compares a single value and
    		// never adds to jetons_autour, so touching a tile only at a point is not enough.
    		if (!b){
    			tmp_err_msg="Un des c"+'\u00F4'+"t"+'\u00E9'+"s du jeton ne correspond pas";
    		}
    		else{
    			//vérifie les pointes du jeton
	    		if(b){ 
	    			// The corner walk starts from (x, y+1) and visits cells in the row below, the
	    			// tile's own row and the row above, ending on (x-1, y+1). At each stop it
	    			// compares the placed tile's gauche, droite or haut value with the neighbour
	    			// value meeting it at that point.
	    			x++;
	    			y--;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_droite==jet.valeur_gauche)||grille[x][y].joker||jet.joker;
		    			if(!b)System.out.println("debug 4");
		    		}
	    		}
	    		if(b){
	    			y--;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_haut==jet.valeur_gauche)||grille[x][y].joker||jet.joker;
		    			if(!b)System.out.println("debug 5");
		    		}
	    		}
	    		if(b){
	    			y--;
	    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	        			b=(grille[x][y].valeur_gauche==jet.valeur_gauche)||grille[x][y].joker||jet.joker;
	        			if(!b)System.out.println("debug 6");
	        		}
	    		}
	    		if(b){
	    			x--;
	    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	        			b=(grille[x][y].valeur_droite==jet.valeur_gauche)||grille[x][y].joker||jet.joker;
	        			if(!b)System.out.println("debug 7");
	        		}
	    		}
	    		if(b){
	    			y++;
	    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	        			b=(grille[x][y].valeur_haut==jet.valeur_gauche)||grille[x][y].joker||jet.joker;
	        			if(!b)System.out.println("debug 8");
	        		}
	    		}
	    		if(b){
	    			x++;
	    			y++;
	    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	        			b=(grille[x][y].valeur_gauche==jet.valeur_droite)||grille[x][y].joker||jet.joker;
	        			if(!b)System.out.println("debug 9");
	        		}
	    		}
	    		if(b){
	    			y++;
	    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	        			b=(grille[x][y].valeur_haut==jet.valeur_droite)||grille[x][y].joker||jet.joker;
	        			if(!b)System.out.println("debug 10");
	        		}
	    		}
	    		if(b){
	    			y++;
	    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	        			b=(grille[x][y].valeur_droite==jet.valeur_droite)||grille[x][y].joker||jet.joker;
	        			if(!b)System.out.println("debug 11");
	        		}
	    		}
	    		if(b){
	    			x--;
	    			y--;
	    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	        			b=(grille[x][y].valeur_haut==jet.valeur_droite)||grille[x][y].joker||jet.joker;
	        			if(!b)System.out.println("debug 12");
	        		}
	    		}
	    		if(b){
	    			y++;
	    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	        			b=(grille[x][y].valeur_gauche==jet.valeur_droite)||grille[x][y].joker||jet.joker;
	        			if(!b)System.out.println("debug 13");
	        		}
	    		}
	    		if(b){
	    			y-=3;
	    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	        			b=(grille[x][y].valeur_gauche==jet.valeur_haut)||grille[x][y].joker||jet.joker;
	        			if(!b)System.out.println("debug 14");
	        		}
	    		}
	    		if(b){
	    			y++;
	    			y++;
	    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	        			b=(grille[x][y].valeur_droite==jet.valeur_haut)||grille[x][y].joker||jet.joker;
	        			if(!b)System.out.println("debug 15");
	        		}
	    		}
	    		if(b){
	    			y--;
	    			x--;
	    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	        			b=(grille[x][y].valeur_haut==jet.valeur_haut)||grille[x][y].joker||jet.joker;
	        			if(!b)System.out.println("debug 16");
	        		}
	    		}
	    		if(b){
	    			y--;
	    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	        			b=(grille[x][y].valeur_droite==jet.valeur_haut)||grille[x][y].joker||jet.joker;
	        			if(!b)System.out.println("debug 17");
	        		}
	    		}
	    		if(b){
	    			y+=2;
	    			if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	        			b=(grille[x][y].valeur_gauche==jet.valeur_haut)||grille[x][y].joker||jet.joker;
	        			if(!b)System.out.println("debug 18");
	        		}
	    		}
	        	
	    		if (!b){
	        		tmp_err_msg="Une des pointes du jeton ne correspond pas avec les autres jetons sur la table";
	        	}
    		}
    	}
    	else{//cas où la case est dans l'autre sens
	    	// Other orientation: the horizontal edge is shared with the row above (x-1), followed
	    	// by the left (x, y-1) and right (x, y+1) neighbours, reached by the same relative
	    	// cursor moves.
	    	if(b==true){
	    		x--;
	    		System.out.println("ici ok ");
	    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	    			b=(grille[x][y].valeur_gauche==jet.valeur_droite || grille[x][y].joker || jet.joker)&&(grille[x][y].valeur_droite==jet.valeur_gauche||grille[x][y].joker||jet.joker);
	    			if (b)jetons_autour+=1;
	    			if(!b)System.out.println("debug 19");
	    		}
	    	}
	    	if(b==true){
	    		x++;
	    		y--;
	    		
	    		
	    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	    			
	    			b=(grille[x][y].valeur_haut==jet.valeur_droite||grille[x][y].joker||jet.joker)&&(grille[x][y].valeur_droite==jet.valeur_haut||grille[x][y].joker||jet.joker);
	    			if (b)jetons_autour+=1;
	    			if(!b)System.out.println("debug 20");
	    		}
	    	}
	    	if(b==true){
	    		y++;
	    		y++;
	    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
	    			b=(grille[x][y].valeur_gauche==jet.valeur_haut||grille[x][y].joker||jet.joker)&&(grille[x][y].valeur_haut==jet.valeur_gauche||grille[x][y].joker||jet.joker);
	    			if (b)jetons_autour+=1;
	    			if(!b)System.out.println("debug 21");
	    		}
	    	}
	    	if (!b){
	    		tmp_err_msg="Un des c"+'\u00F4'+"t"+'\u00E9'+"s du jeton ne correspond pas";
	    	}
	    	else{
		    	//vérifie les pointes du jeton
		    	if(b==true){
		    		// As in the first orientation, the corner walk moves the cursor step by step
		    		// from (x, y+1) through the row above, the tile's own row and the row below,
		    		// so each probe's position depends on every earlier move.
		    		y--;
		    		y--;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_droite==jet.valeur_haut||grille[x][y].joker||jet.joker);
		    			if(!b)System.out.println("debug 22");
		    		}
		    	}
		    	if(b==true){
		    		y++;
		    		y++;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_gauche==jet.valeur_haut||grille[x][y].joker||jet.joker);
		    			if(!b)System.out.println("debug 23");
		    		}
		    	}
		    	if(b==true){
		    		y--;
		    		x++;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_haut==jet.valeur_haut||grille[x][y].joker||jet.joker);
		    			if(!b)System.out.println("debug 24");
		    		}
		    	}
		    	if(b==true){
		    		y--;
		    		
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_gauche==jet.valeur_haut||grille[x][y].joker||jet.joker);
		    			if(!b)System.out.println("debug 25");
		    		}
		    	}
		    	if(b==true){
		    		y++;
		    		y++;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_droite==jet.valeur_haut||grille[x][y].joker||jet.joker);
		    			if(!b)System.out.println("debug 26");
		    		}
		    	}
		    	if(b==true){
		    		y-=2;
		    		x--;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_haut==jet.valeur_droite||grille[x][y].joker||jet.joker);
		    			if(!b)System.out.println("debug 27");
		    		}
		    	}
		    	
		    	if(b==true){
		    		y--;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_gauche==jet.valeur_droite||grille[x][y].joker||jet.joker);
		    			if(!b)System.out.println("debug 28");
		    		}
		    	}
		    	if(b==true){
		    		y+=2;
		    		x-=1;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_gauche==jet.valeur_droite||grille[x][y].joker||jet.joker);
		    			if(!b)System.out.println("debug 29");
		    		}
		    	}
		    	if(b==true){
		    		y-=1;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_haut==jet.valeur_droite||grille[x][y].joker||jet.joker);
		    			if(!b)System.out.println("debug 30");
		    		}
		    	}
		    	if(b==true){
		    		y-=1;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_droite==jet.valeur_droite||grille[x][y].joker||jet.joker);
		    			if(!b)System.out.println("debug 31");
		    		}
		    	}
		    	if(b==true){
		    		x++;
		    		y+=3;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_haut==jet.valeur_gauche||grille[x][y].joker||jet.joker);
		    			if(!b)System.out.println("debug 32");
		    		}
		    	}
		    	if(b==true){
		    		y++;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_droite==jet.valeur_gauche||grille[x][y].joker||jet.joker);
		    			if(!b)System.out.println("debug 33");
		    		}
		    	}
		    	if(b==true){
		    		x--;
		    		y-=2;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_droite==jet.valeur_gauche||grille[x][y].joker||jet.joker);
		    			if(!b)System.out.println("debug 34");
		    		}
		    	}
		    	if(b==true){
		    		y++;
		    		y++;
		    		if ((coordonneeValide(x,y))&&(grille[x][y]!=null)){
		    			b=(grille[x][y].valeur_gauche==jet.valeur_gauche||grille[x][y].joker||jet.joker);
		    			if(!b)System.out.println("debug 35");
		    		}
		    	}
		    	
		    	if (!b){
		    		tmp_err_msg="Une des pointes du jeton ne correspond pas avec les autres jetons sur la table";
		    	}
	    	}
    	}
    	// Reached even on an otherwise legal cell that has no edge neighbour, so this check
    	// refuses an opening tile on an empty board; commencerPartie writes that tile into the
    	// grid directly.
    	if((b)&&(jetons_autour==0)){
    		b=false;
    		tmp_err_msg="Le jeton que vous posez doit correspondre "+'\u00E0'+" un des c"+'\u00F4'+"t"+'\u00E9'+"s d'un des jetons d"+'\u00E9'+"j"+'\u00E0'+" pos"+'\u00E9'+"s sur la table";
    	}
    	return b;
    }
        
    /**
     * Reports whether the tile at row x, column y (column passed first) completes a bridge: one of
     * several fixed patterns of occupied cells in its own row together with the row below or
     * above. Only occupancy is tested, never tile values, and cells outside the grid count as
     * empty through jetonAtPosition. Patterns are tried in turn until one matches; same-parity
     * cells try five patterns and the other orientation four.
     */
    public boolean estUnpont(int y,int x){
    	
    	boolean sens=getSensCase(x,y);
    	boolean resultat=false;
    	//x=ligne
    	//y=colonne
    	
    	Jeton jet=grille[x][y];
    	if (sens){
    		// Four tiles to the right in the same row, plus the row below filled from y to y+4
    		// except the cell under y+2.
    		if(jetonAtPosition(x,y+1)&&
    	    	jetonAtPosition(x,y+2)&&
    	    	jetonAtPosition(x,y+3)&&
    	    	jetonAtPosition(x,y+4))
    		{
    			resultat= jetonAtPosition(x+1,y+0)&&
		    				jetonAtPosition(x+1,y+1)&&
		    				jetonAtPosition(x+1,y+3)&&
		    				jetonAtPosition(x+1,y+4);
    		}
    		
    		if(resultat==false){
    			if(jetonAtPosition(x,y-2)&&
    		    	jetonAtPosition(x,y-1)&&
    		    	jetonAtPosition(x,y+1)&&
    		    	jetonAtPosition(x,y+2))
    			{
    				resultat= jetonAtPosition(x+1,y-2)&&
		    				jetonAtPosition(x+1,y-1)&&
		    				jetonAtPosition(x+1,y+1)&&
		    				jetonAtPosition(x+1,y+2);
    			}
    		}
    		
    		if(resultat==false){
	    		if(jetonAtPosition(x,y-4)&&
	    	    		jetonAtPosition(x,y-3)&&
	    	    		jetonAtPosition(x,y-2)&&
	    	    		jetonAtPosition(x,y-1))
	    		{
	    				resultat=jetonAtPosition(x+1,y-4)&&
	    						jetonAtPosition(x+1,y-3)&&
	    						jetonAtPosition(x+1,y-1)&&
	    						jetonAtPosition(x+1,y+0);
	    		}
    		}
    		
    		if(resultat==false){
    			// Patterns that reach into the row above need all five cells there, but only three
    			// in the tile's own row; one cell of the tile's row inside the span is not tested.
    			if(	jetonAtPosition(x,y-1)&&
    			    		jetonAtPosition(x,y+2)&&
    			    		jetonAtPosition(x,y+3))
	    			{
		    				resultat= jetonAtPosition(x-1,y-1)&&
		    						jetonAtPosition(x-1,y+0)&&
		    						jetonAtPosition(x-1,y+1)&&
		    						jetonAtPosition(x-1,y+2)&&
		    						jetonAtPosition(x-1,y+3);
	    			}
    		}
    		
    		if (resultat==false){
	    		if(jetonAtPosition(x,y-3)&&
	   			    		jetonAtPosition(x,y-2)&&
	   			    		jetonAtPosition(x,y+1))
		    		{
		    				resultat=jetonAtPosition(x-1,y-3)&&
		    						jetonAtPosition(x-1,y-2)&&
		    						jetonAtPosition(x-1,y-1)&&
		    						jetonAtPosition(x-1,y-0)&&
		    						jetonAtPosition(x-1,y+1);
		    		}
    		}
    		return resultat;
    	}
    	
    	
    	if(jetonAtPosition(x,y-1)&&
	       		jetonAtPosition(x,y+1)&&
	       		jetonAtPosition(x,y+2)&&
	       		jetonAtPosition(x,y+3))
    	{
    			resultat= jetonAtPosition(x+1,y-1)&&
    						jetonAtPosition(x+1,y+0)&&
    						jetonAtPosition(x+1,y+2)&&
    						jetonAtPosition(x+1,y+3);
    	}
    		
    	if(resultat==false){
	    	if(jetonAtPosition(x,y-3)&&
	    	    		jetonAtPosition(x,y-2)&&
	    	    		jetonAtPosition(x,y-1)&&
	    	    		jetonAtPosition(x,y+1))
	    		{
	    				resultat=jetonAtPosition(x+1,y-3)&&
	    						jetonAtPosition(x+1,y-2)&&
	    						jetonAtPosition(x+1,y+0)&&
	    						jetonAtPosition(x+1,y+1);
	    		}
    	}
    	
    	if(resultat==false){
	    	if(jetonAtPosition(x,y+1)&&
	    	    		jetonAtPosition(x,y+3)&&
	    	    		jetonAtPosition(x,y+4))
	    		{
	    				resultat=jetonAtPosition(x-1,y+0)&&
	    						jetonAtPosition(x-1,y+1)&&
	    						jetonAtPosition(x-1,y+2)&&
	    						jetonAtPosition(x-1,y+3)&&
	    						jetonAtPosition(x-1,y+4);
	    		}
    	}
    	
    	if(resultat==false){
	    	if(jetonAtPosition(x,y-1)&&
	    	    		jetonAtPosition(x,y-3)&&
	    	    		jetonAtPosition(x,y-4))
	    		{
	    				resultat=jetonAtPosition(x-1,y+0)&&
	    						jetonAtPosition(x-1,y-1)&&
	    						jetonAtPosition(x-1,y-2)&&
	    						jetonAtPosition(x-1,y-3)&&
	    						jetonAtPosition(x-1,y-4);
	    		}
    	}
    	return resultat;
    	
    }
        

    /**
     * Counts how many hexagons, from 0 to 3, the tile at row x, column y (column passed first)
     * closes. getSensCase selects three candidate hexagons; each needs five other cells occupied,
     * two in the tile's row and three in the adjacent row. Only occupancy is checked. prochainTour
     * turns 1, 2 and 3 into bonuses of 50, 60 and 70 points.
     */
    public int nbHexagone(int y,int x){
    	int hexa=0;
        boolean actif=false;
        
        boolean sens=getSensCase(x,y);
        if(sens)
        {
        	actif=true; 
        	// actif stays true only while every required cell is inside the grid and holds a tile;
        	// the first miss skips the rest of the block.
        	if (actif)actif=(coordonneeValide(x,y+1)&&grille[x][y+1]!=null);
        	if (actif)actif=(coordonneeValide(x,y+2)&&grille[x][y+2]!=null);
           	if (actif)actif=(coordonneeValide(x+1,y)&&grille[x+1][y]!=null);
           	if (actif)actif=(coordonneeValide(x+1,y+1)&&grille[x+1][y+1]!=null);
		   	if (actif)actif=(coordonneeValide(x+1,y+2)&&grille[x+1][y+2]!=null);
        	if (actif)hexa++;
        }
        
        if(!sens)
        {
        	actif=true; 
        	if (actif)actif=(coordonneeValide(x,y+1)&&grille[x][y+1]!=null);
        	if (actif)actif=(coordonneeValide(x,y+2)&&grille[x][y+2]!=null);
           	if (actif)actif=(coordonneeValide(x-1,y)&&grille[x-1][y]!=null);
           	if (actif)actif=(coordonneeValide(x-1,y+1)&&grille[x-1][y+1]!=null);
		   	if (actif)actif=(coordonneeValide(x-1,y+2)&&grille[x-1][y+2]!=null);
        	if (actif)hexa++;
        }
        if(!sens)
        {
        	actif=true; 
        	if (actif)actif=(coordonneeValide(x,y-1)&&grille[x][y-1]!=null);
        	if (actif)actif=(coordonneeValide(x,y+1)&&grille[x][y+1]!=null);
           	if (actif)actif=(coordonneeValide(x+1,y)&&grille[x+1][y]!=null);
           	if (actif)actif=(coordonneeValide(x+1,y-1)&&grille[x+1][y-1]!=null);
		   	if (actif)actif=(coordonneeValide(x+1,y+1)&&grille[x+1][y+1]!=null);
		   	if (actif)hexa++;
        }
        if(sens)
        {
        	actif=true; 
        	if (actif)actif=(coordonneeValide(x,y-1)&&grille[x][y-1]!=null);
        	if (actif)actif=(coordonneeValide(x,y+1)&&grille[x][y+1]!=null);
           	if (actif)actif=(coordonneeValide(x-1,y)&&grille[x-1][y]!=null);
           	if (actif)actif=(coordonneeValide(x-1,y-1)&&grille[x-1][y-1]!=null);
		   	if (actif)actif=(coordonneeValide(x-1,y+1)&&grille[x-1][y+1]!=null);
		   	if (actif)hexa++;
        }
        if(sens)
        {
        	actif=true; 
        	if (actif)actif=(coordonneeValide(x,y-1)&&grille[x][y-1]!=null);
        	if (actif)actif=(coordonneeValide(x,y-2)&&grille[x][y-2]!=null);
           	if (actif)actif=(coordonneeValide(x+1,y)&&grille[x+1][y]!=null);
           	if (actif)actif=(coordonneeValide(x+1,y-1)&&grille[x+1][y-1]!=null);
		   	if (actif)actif=(coordonneeValide(x+1,y-2)&&grille[x+1][y-2]!=null);
		   	if (actif)hexa++;
        }
        if(!sens)
        {
        	actif=true; 
        	if (actif)actif=(coordonneeValide(x,y-1)&&grille[x][y-1]!=null);
        	if (actif)actif=(coordonneeValide(x,y-2)&&grille[x][y-2]!=null);
           	if (actif)actif=(coordonneeValide(x-1,y)&&grille[x-1][y]!=null);
           	if (actif)actif=(coordonneeValide(x-1,y-1)&&grille[x-1][y-1]!=null);
		   	if (actif)actif=(coordonneeValide(x-1,y-2)&&grille[x-1][y-2]!=null);
		   	if (actif)hexa++;
        }
        
        return hexa;    
    }
        
        
    /**
     * x is the row, from 0 to lignes - 1, and y the column, from 0 to colonnes - 1.
     */
    boolean coordonneeValide(int x,int y){
        if((0>x)||(x>=lignes)){
            return false;
        }
        if((0>y)||(y>=colonnes)){
            return false;
        }
        return true;
    }
    /**
     * Cells outside the grid read as empty instead of throwing, which lets the bridge patterns
     * probe past the edges.
     */
    boolean jetonAtPosition(int x,int y){
        if(coordonneeValide(x,y)) return (grille[x][y]!=null);
        else return false;
    }
    /**
     * Orientation of the triangular cell at row x, column y: true when row and column share
     * parity, so (0,0) and (3,5) give true and (0,1) gives false. -1 is tested explicitly because
     * -1 % 2 is -1 in Java. Shifting by an even number of cells leaves the result unchanged.
     */
    boolean getSensCase(int x,int y){
        boolean b=(x==-1)||(x%2==1);
       if(b) b=(y==-1)||(y%2==1);
       else b=(y==-1)||(y%2==0);
        
        return b;
    } 
        
    /**
     * Frees seat pos when the caller sits there, when the caller occupies seat 0, or when force is
     * set. It returns true only if a seat was freed, so pos -1 gives false. Freeing seat 0 also
     * blanks the password rule. Racks, scores and the board are left as they are.
     */
    public boolean quitterPartie(int id,int pos,boolean force){
    
        boolean resultat=false;
        if (((pos!=-1)&&(joueurs[pos]!=null)&&(joueurs[pos].id_login==id))||((joueurs[0]!=null)&&(joueurs[0].id_login==id))||(force)){
                if(pos!=-1){
                    resultat=true;
                    pos++;
                    joueurs[pos-1]=null;
                    if(pos-1==0){
                        regles.put("password","");
                    }
                }
            }
        return resultat;
    }
    /*-----------------------------------------------------
     * login_rejoindre: login de la personne qui rejoint la partie 
     * id_login: id de la personne qui rejoint la partie
     * zone: contient la place où s'assoit le joueur
     * 
     *------------------------------------------------------*/
    public boolean rejoindre(String login_rejoindre,int id_login,int zone,
    						String ip,String mac,boolean nouveau,String avatar){
    	
    	
    	// Joining is allowed while a wanted seat is free, or at any time once the game has begun.
    	// Any slot already held by the same id_login is emptied first so a player can change
    	// seats, and the requested slot must be empty or false is returned.
    	if ((nbJoueurs()<nb_joueurs)||(debutee)){
		    
		        //lui enlève son ancienne place
		        for(int i=0;i<joueurs.length;i++){
		            if((joueurs[i]!=null)&&(joueurs[i].id_login==id_login)){
		                joueurs[i]=null;
		            }
		        }            
		        
		        //ajoute le nouveau joueur
		        if(joueurs[zone]==null){
		            // A new Joueur is built from the given details; nothing from a slot emptied
		            // above is carried over.
		            joueurs[zone]=new Joueur(login_rejoindre,id_login);
		            joueurs[zone].ip=ip;
		            joueurs[zone].mac=mac;
		            joueurs[zone].nouveau=nouveau;
		            joueurs[zone].avatar=avatar;
		            if(zone==0){
		                derniere_fois_assis=System.currentTimeMillis();
		            }
		            
		            return true;
		        }
    	}
        
        return false;
    }
    
    /**
     * Toggles rather than sets, so two calls cancel out; an id with no seat is ignored.
     */
    public void est_pret(int id_login){
        int pos=rechercheJoueur(id_login);
        if ((pos!=-1)&&(joueurs[pos].id_login==id_login)){
             //inverse l'état prêt du joueur
            joueurs[pos].pret=!joueurs[pos].pret;
       }
    }
   
    /*-----------------------------------------------------
     * relance la partie si tous les joueurs encore en jeu
     * sont prêts
     *------------------------------------------------------*/
    
     public String relancer_partie(){
        // Resumes an interrupted game once every player below nb_joueurs who has not lost is
        // ready. On success it restarts the turn clock at now + temps * 60 * 1000 ms, so temps
        // "60" gives 3,600,000 ms. It also clears the save flag and resets readiness. The empty
        // string means success; otherwise a not-ready message is returned.
        String mess="";
        
        boolean commencer=true;
            for(int i=0;((i<nb_joueurs)&&(commencer));i++){
                if(!joueurs[i].aPerdu())commencer=joueurs[i].pret;
            }
        if(commencer){
            Double d=new Double(regles.get("temps"));
            // The (long) cast truncates after the multiplication, so temps "0.5" gives 30 s. A
            // rule value that is not a number makes new Double throw NumberFormatException.
            temps_tour=Calendar.getInstance().getTimeInMillis()+(long)(d*60)*1000;
            sauvegarde=false;
            for(int i=0;i<nb_joueurs;i++){
                joueurs[i].pret=false;
            } 
            info=Traduction.encode(Traduction.gameResumeMessage);
        }
        else{
            mess=Traduction.encode(Traduction.playersNotReadyMessage);
        }
        
        return mess;
     }
    
    /*-----------------------------------------------------
     * l'id passé en paramètre correspond à l'id de celui qui
     * lance la partie.
     *------------------------------------------------------*/
    public String commencerPartie(int id_joueur){
    	// Starts the game only for the player in seat 0, when every wanted seat is filled and
    	// every player is ready. These conditions are checked in that order; the result is an
    	// empty string on success or a translated reason. On success it builds the draw pile from
    	// the rules, deals seven tiles to each player, picks and scores the opening tile and lays
    	// it at row 4, column 14. It then gives the turn to the next player still in play, starts
    	// the clock and takes the turn-start snapshots.
    	String mess="";
        int i=0;
        
        if (debutee) return Traduction.encode(Traduction.gameAlreadyStartedMessage);
                 
        
        int pos=0;
        
        boolean commencer=false;
        //vérifie si le joueur qui veut lancer la partie est le créateur
        //sinon il ne peut rien faire
        if((joueurs[pos]!=null)&&(joueurs[pos].id_login==id_joueur)){
        	//vérifie s'il y a assez de joueurs
        	if(nb_joueurs==nbJoueurs()){
        		//verifie que tous soient prêts
        		commencer=true;
        		// Stops at the first player who is not ready.
        		for(;((i<nb_joueurs)&&(commencer));i++){
        			commencer=joueurs[i].pret;
        		}
        	
        		
        		if(commencer){
        			// The pile is rebuilt from the langue and type_jeu rules, replacing the
        			// provisional one made in the constructor.
        			pioche=new Pioche(regles.get("langue"),regles.get("type_jeu"),nb_joueurs);
                    		                    
                    for(i=0;i<nb_joueurs;i++){
                        joueurs[i].plaquette=new Plaquette(premierTirage());
                    }
                    debutee=true;
                    
                    //recherche le meilleur jeton... contient la position du meilleur jeton...
                    //d'abord le meilleur triple, puis le meilleur jeton
                    boolean premier_trouve=false; //vrai si un triple a été trouvé
                    int valeur_meilleur_jeton=0;
                    int pos_meilleur_jeton=-1;
                    // Opening rule: the highest-sum triple across all racks wins, and only if none
                    // is picked does the highest-sum single tile count. Comparison is strict, so
                    // on equal sums the lower seat keeps the opening, and a candidate must exceed
                    // 0 to be picked.
                    for(i=0;i<nb_joueurs;i++){
                    	int pos_triple=joueurs[i].plaquette.meilleurTriple();
                        if(pos_triple!=-1){
                            Jeton jt=joueurs[i].plaquette.getJeton(pos_triple);
                            if(jt.getSomme()>valeur_meilleur_jeton){
                                premier_trouve=true;
                                valeur_meilleur_jeton=jt.getSomme();
                                pos_meilleur_jeton=pos_triple;
                                joueur_tour=i;
                            }
                        }
                    }
                    
                    if(!premier_trouve){
                        for(i=0;i<nb_joueurs;i++){
                        	int pos_jeton=joueurs[i].plaquette.meilleurJeton();
                            if(pos_jeton!=-1){
                                Jeton jt=joueurs[i].plaquette.getJeton(pos_jeton);
                                if(jt.getSomme()>valeur_meilleur_jeton){
                                	premier_trouve=true;
                                    valeur_meilleur_jeton=jt.getSomme();
                                    pos_meilleur_jeton=pos_jeton;
                                    joueur_tour=i;
                                }
                            }
                        }
                    }
                    
                    // Opening score is the tile's sum plus a bonus: 40 for the triple zero, 10 for
                    // any other triple, none otherwise. For example, a triple of 5s with sum 15
                    // earns 25 points.
                    int bonus=0;
                    if(joueurs[joueur_tour].plaquette.getJeton(pos_meilleur_jeton).tripleZero()){
                        bonus=40;
                        joueurs[joueur_tour].points+=joueurs[joueur_tour].plaquette.getJeton(pos_meilleur_jeton).getSomme()+bonus;
                        info="Le joueur "+joueurs[joueur_tour].login+" place le triple z"+'\u00E9'+"ro et re"+'\u00E7'+"oit un bonus de 30 pts";
                    }
                    else if(joueurs[joueur_tour].plaquette.getJeton(pos_meilleur_jeton).estUnTriple()){
                        bonus=10;
                        joueurs[joueur_tour].points+=joueurs[joueur_tour].plaquette.getJeton(pos_meilleur_jeton).getSomme()+bonus;
                        info="Le joueur "+joueurs[joueur_tour].login+" place un triple et re"+'\u00E7'+"oit "+(joueurs[joueur_tour].plaquette.getJeton(pos_meilleur_jeton).getSomme()+bonus)+" pts";
                    }
                    else{
                        joueurs[joueur_tour].points+=joueurs[joueur_tour].plaquette.getJeton(pos_meilleur_jeton).getSomme()+bonus;
                        info="Le joueur "+joueurs[joueur_tour].login+" place le premier jeton et re"+'\u00E7'+"oit "+(joueurs[joueur_tour].plaquette.getJeton(pos_meilleur_jeton).getSomme()+bonus)+" pts";
                    }
                   
                    // Written straight into the grid, bypassing peutPoserJeton, which refuses any
                    // tile without an edge neighbour.
                    grille[4][14]=joueurs[joueur_tour].plaquette.getJeton(pos_meilleur_jeton);
                       
                    joueurs[joueur_tour].plaquette.enleverJeton(pos_meilleur_jeton);
                   
                    
                    // Walks forward from the opener to the first player who has not lost, wrapping
                    // past the last seat to 0. The walk stops on reaching the opener again, and
                    // the 100-step cap bounds it in any case.
                    boolean joueur_trouve=false;
                    //evite de donner le tour aux joueurs qui ont perdu
                    int prochain_joueur=joueur_tour+1;
                    //gère le cas où les joueurs ne peuvent plus jouer...
                    for(int j=0;(joueur_tour!=prochain_joueur)&&(!joueur_trouve)&&(j < 100);j++){
                    	
                    	if(prochain_joueur>=nb_joueurs){
                    		prochain_joueur=0;
                    	}
                    	
                    	if(!joueurs[prochain_joueur].aPerdu()){
                    		joueur_trouve=true;
                    		joueur_tour=prochain_joueur;
                    	}
                    	else{
                    		prochain_joueur++;
                    	}
                    }    
                    
                    Double d=new Double(regles.get("temps"));
                    temps_tour=Calendar.getInstance().getTimeInMillis()+(long)(d*60)*1000;
                    
                    // The snapshots are taken after the opening tile is laid, so a later rollback
                    // keeps it on the board.
                    t0_grille=copieGrille();
                    t0_joueurs=copieJoueurs();
                    time_serveur=System.currentTimeMillis();
        		}
        		else{
        			mess+=Traduction.encode(Traduction.playersNotReadyToStartMessage);
        		}
        	}
        	else{
        		mess+=Traduction.encode(Traduction.notEnoughPlayersMessage);
        	}
        }
        else{
        	mess+=Traduction.encode(Traduction.notHostMessage);
        }
        
        return mess;
    }
    
    /**
     * Marks the player at pos as disconnected and as having quit, and moves every tile of their
     * rack back into the draw pile. The seat itself stays filled.
     */
    public void deconnecteJoueur(int pos){
        
    	joueurs[pos].deconnecte=true;
        joueurs[pos].quitter_partie=true;
        //remet les jetons du joueur dans la pioche
        for(int i=0;i<joueurs[pos].plaquette.tab_jetons.size();i++){
            Jeton jt=joueurs[pos].plaquette.tab_jetons.get(i);
            pioche.tab_jetons.add(jt);
        }
        joueurs[pos].plaquette.tab_jetons.clear();
        
        
    }
    
    /**
     * Ends the current turn. Only the player whose turn it is may call it, unless forcer is set,
     * in which case that player is first disconnected. The pending tile is re-validated and
     * scored, or the turn counts as a pass with penalties. Then the end of game is checked, the
     * turn may move on, the snapshots and the clock are renewed and the move's description is
     * added to info. Returns an empty string or a not-your-turn message.
     */
    public String prochainTour(int id_joueur,boolean forcer){
        
    	if(forcer){
        	deconnecteJoueur(joueur_tour);
        }
        
        
        String mess="";
        String coup=null;
        info="";
        
        nb_tours++;
        long temps=Calendar.getInstance().getTimeInMillis()-temps_tour;
        
        
        vote_expulsion=false;
        if((joueurs[joueur_tour].id_login==id_joueur)||(forcer)){

            
            boolean avance=false;
            
            // grille_validation keeps the board as submitted, pending tile included, before any
            // rollback below.
            grille_validation=copieGrille();
            info_erreur_rapport="";
            
            //vérifie que le jeton posé respecte les règles
            boolean coup_passe=false;
            
            System.out.println(pos_jet+" / "+pos_jet_x+" ; "+pos_jet_y);
            
            // peutPoserJeton refuses occupied cells, so the pending tile is lifted off for the
            // check and put back. It is passed column first, pos_jet_x being the column.
            if(pos_jet!=null){
                grille[pos_jet_y][pos_jet_x]=null;
                coup_passe=(!peutPoserJeton(pos_jet_x,pos_jet_y,pos_jet));
                grille[pos_jet_y][pos_jet_x]=pos_jet;
            }
            if(coup_passe){
                 info_erreur_rapport=tmp_err_msg;
            }    
            // Rejected tile: the board and the current player are restored from the turn-start
            // snapshots, which also puts the tile back in the rack. grille shares the snapshot
            // array until t0_grille is copied again at the end of this method.
            if(coup_passe){
                //si le jeton ne peut pas être posé, le joueur récupère sa main
                grille=t0_grille;
                joueurs[joueur_tour]=t0_joueurs[joueur_tour];                
                
                //vérifie s'il y a encore des jetons à tirer...
                //si c'est le cas... alors pénalité en fonction du nombre de tour passé
                nb_tour_passe++;
                
                    // With an empty pile the pass just moves the turn on. Otherwise each of the
                    // first three consecutive failed turns costs 5 points and a drawn tile, and
                    // the same player keeps the turn because avance stays false. The fourth and
                    // later ones cost 10 points, draw a tile and move the turn on. So
                    // nb_tour_passe 1, 2 and 3 give -5 each, and 4 gives -10, after which the
                    // counter resets.
                    if(pioche.nombreJetons()==0){
                        coup="Le joueur "+joueurs[joueur_tour].login+" passe son tour";
                        avance=true;
                    }
                    else{
                        if ((nb_tour_passe==1)||(nb_tour_passe==2)||(nb_tour_passe==3)){
                            joueurs[joueur_tour].points-=5;
                            coup="Le joueur "+joueurs[joueur_tour].login+" pioche un jeton et re"+'\u00E7'+"oit une p"+'\u00E9'+"nalit"+'\u00E9'+" de 5 pts pour n'avoir pas jou"+'\u00E9'+"";
                            joueurs[joueur_tour].plaquette.ajouterJeton(piocher());
                        }
                        if (nb_tour_passe >3){
                            joueurs[joueur_tour].points-=10;
                            coup="Le joueur "+joueurs[joueur_tour].login+" pioche un jeton et re"+'\u00E7'+"oit une p"+'\u00E9'+"nalit"+'\u00E9'+" de 10 pts pour n'avoir pas jou"+'\u00E9'+" pendant 3 tours";
                            joueurs[joueur_tour].plaquette.ajouterJeton(piocher());
                            avance=true;
                        }
                    }
            }
            else{
        	    
                // For an accepted tile only the best applicable award is given: hexagons first,
                // then a bridge, otherwise the tile's own sum. A bonus replaces the sum instead of
                // adding to it.
                Jeton jet=pos_jet;
              
                dernier_coup=pos_jet;
                
                if(jet!=null){
                    //calcul le score du joueur
                    //hexagone d'abord...
                    avance=true;
                    
                    // Positions are passed column first, as in poserJeton.
                    int nb_hexa=nbHexagone(pos_jet_x, pos_jet_y);
                    if(nb_hexa>0){
                        if(nb_hexa==1){
                            joueurs[joueur_tour].points+=50;
                            coup="Le joueur "+joueurs[joueur_tour].login+" re"+'\u00E7'+"oit un bonus de 50 pts pour avoir form"+'\u00E9'+" un hexagone";
                        }
                        else if(nb_hexa==2){
                            joueurs[joueur_tour].points+=60;
                            coup="Le joueur "+joueurs[joueur_tour].login+" re"+'\u00E7'+"oit un bonus de 60 pts pour avoir form"+'\u00E9'+" deux hexagones";
                        }
                        else{
                            joueurs[joueur_tour].points+=70;
                            coup="Le joueur "+joueurs[joueur_tour].login+" re"+'\u00E7'+"oit un bonus de 70 pts pour avoir form"+'\u00E9'+" trois hexagones";
                        }
                    }
                    else{
                    	//sinon pont
                    	boolean pont=estUnpont(pos_jet_x, pos_jet_y);
                        if(pont){
                        	joueurs[joueur_tour].points+=40;
                            coup="Le joueur "+joueurs[joueur_tour].login+" re"+'\u00E7'+"oit un bonus de 40 pts pour avoir form"+'\u00E9'+" un pont";
                        }
                        else{
                        	joueurs[joueur_tour].points+=pos_jet.getSomme();
                            coup="Le joueur "+joueurs[joueur_tour].login+" re"+'\u00E7'+"oit "+(pos_jet.getSomme())+" pts en pla"+'\u00E7'+"ant un jeton";
                        }
                    }
                }
                else{
                    // No tile was laid this turn: the same pass rules and penalties as for a
                    // rejected tile apply, with nothing to restore.
                    nb_tour_passe++;
                    
                    if(pioche.nombreJetons()==0){
                        coup="Le joueur "+joueurs[joueur_tour].login+" passe son tour";
                        avance=true;
                    }
                    else{
                        if ((nb_tour_passe==1)||(nb_tour_passe==2)||(nb_tour_passe==3)){
                            joueurs[joueur_tour].points-=5;
                            coup="Le joueur "+joueurs[joueur_tour].login+" pioche un jeton et re"+'\u00E7'+"oit une p"+'\u00E9'+"nalit"+'\u00E9'+" de 5 pts pour n'avoir pas jou"+'\u00E9'+"";
                            joueurs[joueur_tour].plaquette.ajouterJeton(piocher());
                        }
                        if (nb_tour_passe >3){
                            joueurs[joueur_tour].points-=10;
                            coup="Le joueur "+joueurs[joueur_tour].login+" pioche un jeton et re"+'\u00E7'+"oit une p"+'\u00E9'+"nalit"+'\u00E9'+" de 10 pts pour n'avoir pas jou"+'\u00E9'+" pendant 3 tours";
                            joueurs[joueur_tour].plaquette.ajouterJeton(piocher());
                            avance=true;
                            
                        }
                        
                    }
                    
                }
            
            }
            boolean finie=false;
                 
            //test si le joueur qui vient de jouer a gagné..
            
            if(pioche.nombreJetons()==0){
                // Counts consecutive turns ended with an empty pile; any turn with tiles left to
                // draw resets it.
                tour_pioche_vide++;
                if(loopGuard)tour_pioche_vide=0;
            }else tour_pioche_vide=0;
            
            // The game ends when more turns than there are players have passed with an empty pile,
            // or when the player who just played has emptied their rack. The winner is the highest
            // score below nb_joueurs, with players who lost counted as POINTS_DECONNEXION and ties
            // kept by the lower seat. For example, scores 120, 150 (lost) and 90 give seat 0,
            // since 150 counts as -200.
            if ((tour_pioche_vide>nb_joueurs)||(joueurs[joueur_tour].plaquette.nombreJetons()==0)){
            	//s'il ne reste pas de jetons ou si tous les joueurs ont passé..
                //donc dans ce cas c'est fini
                vainqueur=0;
                for(int i=1;i<nb_joueurs;i++){
                	int point_val=joueurs[i].points;
                	int point_vain=joueurs[vainqueur].points;
                   
                    if(joueurs[i].aPerdu()) point_val=POINTS_DECONNEXION;
                    if(joueurs[vainqueur].aPerdu()) point_vain=POINTS_DECONNEXION;
                        
                    if(point_val>point_vain){
                       vainqueur=i;
                    }
                }
                joueur_tour=vainqueur;
                finie=true;
            }
            else{
                // Otherwise, if the current player has lost (for example just disconnected through
                // forcer), the first player still in play wins when fewer than two remain.
                if(joueurs[joueur_tour].aPerdu()){ //si le joueur déconecte
                    vainqueur=-1;
                    //gère le cas où il reste moins de 2 joueurs dans la partie...
                    int compteur_joueurs_restants=0;
                    for(int i=0;i<nb_joueurs;i++){
                        if(!joueurs[i].aPerdu()){
                            compteur_joueurs_restants++;
                            
                            if(vainqueur==-1) vainqueur=i;
                        }
                    }
                    
                    if(compteur_joueurs_restants<2){
                        
                        joueur_tour=vainqueur;
                        finie=true;
                    }
                    
                }
            }
            // On a finished game joueur_tour already points at the winner, so vainqueur and the
            // end message both take it from there.
            if(finie){
            	fin=true;   
                vainqueur=joueur_tour;
                info=Traduction.encode(Traduction.gameEndPlayerPrefix)+joueurs[joueur_tour].login+"\n"+Traduction.encode(Traduction.winnerSuffix)+"\n"+Traduction.encode(Traduction.remainingPrefix)+" "+pioche.nombreJetons()+" "+Traduction.encode(Traduction.tilesInDrawPileSuffix);
            }
            
            
            
            // Same forward search with wrap-around as in commencerPartie. If the search returns to
            // the current player, or hits 100 steps, without finding anyone and the game is not
            // already over, the game is closed with a finished status.
            if(avance){
            	//passe au prochain joueur
                //si c'est le dernier joueur alors repasse au player 0...
                //recherche le prochain joueur qui est encore en vie...
                int prochain_joueur=joueur_tour+1;
                boolean joueur_trouve=false;
                //gère le cas où les joueurs ne peuvent plus jouer...
                
                for(int i=0;(joueur_tour!=prochain_joueur)&&(!joueur_trouve)&&(i < 100);i++){
                	if(prochain_joueur>=nb_joueurs){
                		prochain_joueur=0;
                	}
                    
                    if(!joueurs[prochain_joueur].aPerdu()){
                    	joueur_trouve=true;
                        joueur_tour=prochain_joueur;                        
                    }
                    else{
                        prochain_joueur++;
                    }
                
                }    
                if((!joueur_trouve)&&(!finie)){
                	statut=Traduction.encode(Traduction.gameFinishedMessage);
                    fin=true;
                }
                
                // Reset only when the turn moves on, which is what lets the 5-point passes build
                // up to the fourth.
                nb_tour_passe=0;
            }
            // Fresh snapshots for the next turn; copying also ends any sharing between grille and
            // t0_grille set up by a rollback above.
            t0_grille=copieGrille();
            t0_joueurs=copieJoueurs();
                
            // The clock restarts at now plus temps * 60 seconds, as in relancer_partie.
            Double d=new Double(regles.get("temps"));
            temps_tour=Calendar.getInstance().getTimeInMillis()+(long)(d*60)*1000;
            temps_affiche=-1;
            
            time_serveur=System.currentTimeMillis();
            // The scoring or penalty line goes below any end-of-game message already in info, or
            // becomes info on its own.
            if(coup!=null){
                if((info!=null)&&(!info.equals(""))){
                    info+="\n"+coup;
                }
                else{
                    info=coup;
                }
            }
        }
        else{
            mess=Traduction.encode(Traduction.notYourTurnMessage);
        }
        return mess;
    }
    /*-----------------------------------------------------
     * ind_jet: contient l'index du jeton dans la plaquette
     * x: contient la abscisse de la grille
     *  y: contient la ordonnée de la grille
     *------------------------------------------------------*/
    public String poserJeton(int id_joueur,int ind_jet,int x,int y){
        //j'enlève le jeton de la main
        String mess="";
        // Lays tile ind_jet from the current player's rack at column x, row y. A saved game, a
        // finished game and a wrong player are refused, in that order. On success the tile leaves
        // the rack and becomes the pending tile for prochainTour, and only the latest placement is
        // kept in pos_jet. Returns an empty string or the reason, taken from tmp_err_msg when
        // peutPoserJeton refuses.
        if (sauvegarde) return Traduction.encode(Traduction.gameInterruptedMovesMessage);
        if (fin) return Traduction.encode(Traduction.gameEndedMovesMessage);
                
        if(id_joueur==joueurs[joueur_tour].id_login){
            //j'ajoute le jeton dans la grille
            //et si y'a pas d'erreur je l'enleve de sa main...
            if(joueurs[joueur_tour].plaquette.contientJeton(ind_jet)){
                // Column first, as peutPoserJeton expects, while the grid itself is indexed
                // [y][x].
                if(peutPoserJeton(x,y,joueurs[joueur_tour].plaquette.getJeton(ind_jet))){
                   
                    if(grille[y][x]==null){ //je prends le jeton de la main...
                    	
                    	grille[y][x]=joueurs[joueur_tour].plaquette.getJeton(ind_jet);
                    	joueurs[joueur_tour].plaquette.enleverJeton(ind_jet);
                                //pose le jeton sur la grille...
                		pos_jet=grille[y][x];
                        pos_jet_x=x;
                        pos_jet_y=y;
                    }
                    else{
                        mess="Veuillez poser votre jeton sur une case libre";
                    }
                    
                }
                else{
                    //tmp_err_msg est initialisé dans la fonction peutPoserJeton
                    //il contient le message d'erreur
                    mess=tmp_err_msg;
                }
            }
            else{
                mess=Traduction.encode(Traduction.tileSelectionError);
            }
            
        }
        else{
            mess=Traduction.encode(Traduction.notYourTurnMessage2);
        }
        return mess;
    }
    
    /**
     * Gives a board tile back to the current player; here x is the row and y the column, unlike
     * poserJeton. The turn-start rack snapshot must report holding the tile's id, so tiles from
     * earlier turns stay put. The pending tile is cleared. Returns an empty string or the reason.
     */
    public String retirerJeton(int id_joueur,int x,int y){
    //retire le jeton de la grille et le remet dans la plaquette du joueur
         String mess="";
        if (sauvegarde) return Traduction.encode(Traduction.gameInterruptedMovesMessage2);
        if (fin) return Traduction.encode(Traduction.gameEndedMovesMessage2);
        
        //vérifie que c'est le tour du joueur
        //sinon il ne peut rien faire
        if(id_joueur==joueurs[joueur_tour].id_login){
            if(grille[x][y]!=null){
                //vérifie si le jeton était dans la main au début du tour
                boolean existe=false;
                // Checked against t0_joueurs rather than the live rack, because laying the tile
                // already took it out of the live rack.
                existe=t0_joueurs[joueur_tour].plaquette.contientJeton(grille[x][y].id);
                if(existe){
                    
                	joueurs[joueur_tour].plaquette.ajouterJeton(grille[x][y]);
                    grille[x][y]=null;
                    pos_jet=null;
                    pos_jet_x=-1;
    		        pos_jet_y=-1;
                }
                else{
                    mess=Traduction.encode(Traduction.tileNotOnRackError);
                }
            }
            else{
                
                mess=Traduction.encode(Traduction.tileSelectionError);
            }
        }
        else{
            mess=Traduction.encode(Traduction.notYourTurnMessage2);
        }
        return mess;
    }
        
    /**-----------------------------------------------------
     * echangerGrille déplace un jeton déjà posé sur la table
     * vers un autre emplacement libre de la table.
    ----------------------------------------------------------*/

        
    public String echangerGrille(int id_joueur,int y1,int x1,int y2,int x2){
        //échange deux morceaux de grille
        String mess="";
        // Moves a board tile to an empty cell; x1 and x2 are rows, y1 and y2 columns. Only the
        // current player may do it, and only with a tile their rack held at turn start. The
        // destination is checked with peutPoserJeton, column first. The moved tile becomes the
        // pending one, with pos_jet_x set to column y2 and pos_jet_y to row x2, matching
        // poserJeton.
        if (sauvegarde) return Traduction.encode(Traduction.gameInterruptedMovesMessage2);
        if (fin) return Traduction.encode(Traduction.gameEndedMovesMessage2);
        
        //vérifie que c'est le tour du joueur
        //sinon il ne peut rien faire
        if(id_joueur==joueurs[joueur_tour].id_login){
            //vérifie si le jeton était dans la main au début du tour
            
            boolean existe=false;
            existe=t0_joueurs[joueur_tour].plaquette.contientJeton(grille[x1][y1].id);
            if(existe){
                Jeton jeton=grille[x1][y1];
                if(jeton!=null){
                    //vérifie si la case destination est vide...
                    if(grille[x2][y2]==null){
                        if(peutPoserJeton(y2,x2,jeton)){
                            // The destination is known to be empty, so this swap leaves the source
                            // cell null.
                            grille[x1][y1]=grille[x2][y2];
                            grille[x2][y2]=jeton;
                            pos_jet=grille[x2][y2];
                            pos_jet_x=y2;
                            pos_jet_y=x2;
                        }
                        else{
                            mess=tmp_err_msg;
                        }
                    }
                    else{
                        mess="Veuillez poser votre jeton sur une case libre";
                    }
                }
                else{
                    
                    mess=Traduction.encode(Traduction.selectTileToMoveMessage);
                }
            }
            else{
                mess=Traduction.encode(Traduction.tileNotOnRackError);
            }
        }
        else{
            mess=Traduction.encode(Traduction.notYourTurnMessage2);
        }
        return mess;
    }
        
    /**
     * Builds a new lignes by colonnes array, filling each non-null cell with that tile's copie()
     * and leaving empty cells null.
     */
    public Jeton[][] copieGrille(){
        Jeton[][] new_grille=new Jeton[lignes][colonnes];
        for(int i=0;i<lignes;i++){
            for(int j=0;j<colonnes;j++){
                if(grille[i][j]==null){
                    new_grille[i][j]=null;
                    if(loopGuard) new_grille[i][j]=grille[i][j].copie();
                }                
                else new_grille[i][j]=grille[i][j].copie();                        
                
            }
        }
        return new_grille;
    }
    
    /**
     * Fills the first nb_joueurs slots of a new six-slot array with each player's copie(). Each of
     * those seats must be occupied, and the slots from nb_joueurs up stay null.
     */
    public Joueur[] copieJoueurs(){
        Joueur[] new_joueurs=new Joueur[6];
        for(int i=0;i<nb_joueurs;i++){
            
            new_joueurs[i]=joueurs[i].copie();
        
        }
        return new_joueurs;
    }
        
    /*-----------------------------------------------------
     * cette fonction modifie une règle concernée par le jeu
        
     * nom_regle contient le nom de la règle à modifier
     * valeur contient la valeur de la nouvelle règle.
     * La fonction commence par vérifier si l'id de celui 
     * qui envoie la nouvelle règle est bien celle du créateur
     * du salon car lui seul a le droit de les changer.
     * 
     * si nb_joueurs est remplacé, les places en trop sont libérées
     *------------------------------------------------------*/
    public void changerRegles(int id_joueur,String nom_regle,String valeur){
        
        //vérifie si le joueur qui veut changer les regles est le créateur
        //si la partie est commencée on ne peut rien faire...
        
        if(id_joueur==joueurs[0].id_login){
            if(!debutee){
                // nb_joueurs is checked before it is stored: a non-number, or a value outside 1 to
                // joueurs.length (6), leaves the rules unchanged. Lowering it below 4 empties seat
                // 3 and below 3 empties seat 2. Any other rule is stored as given.
                if(nom_regle.equals("nb_joueurs")){
                    int nb_j;
                    try{
                        nb_j=new Integer(valeur);
                    }catch(NumberFormatException e){
                        return;
                    }
                    if((nb_j<1)||(nb_j>joueurs.length)){
                        return;
                    }
                    regles.put(nom_regle,valeur);
                    nb_joueurs=nb_j;
                    if(nb_j<4)
                        joueurs[3]=null;
                    if(nb_j<3)
                        joueurs[2]=null;
                }
                else{
                    regles.put(nom_regle,valeur);
                }
            }    
        }        
    }
    
    /*-----------------------------------------------------
     * retourne le nombre de joueurs présent à la table de 
     * jeu. On commence par mettre le compteur à 0 puis on 
     * parcours tous les joueurs et si l'un d'eux (non NULL)
     * s'y trouve, on incrémente le compteur.
     *------------------------------------------------------*/
    public int nbJoueurs(){
        // Counts occupied slots across all six, not only those below nb_joueurs; this local
        // variable hides the field of the same name.
        int nb_joueurs=0;
        for(int i=0;i<joueurs.length;i++){
            if(joueurs[i]!=null){
                nb_joueurs++;
            }
           
        }    
        return nb_joueurs;
        
    }
    
    /**
     * Draws the seven tiles of an opening rack, one piocher call each, and returns them in draw
     * order.
     */
    public ArrayList premierTirage(){
        //ajoute les jetons contenu dans la main
        ArrayList tmp_lst_jetons=new ArrayList();
        
        //récupère le type de jeu demandé
        String jeu=regles.get("type_jeu");
        
        //tire les jetons les uns à la suite des autres
        int i=0;
        for(;i<7;i++){
            tmp_lst_jetons.add(piocher());
        }
        
        return tmp_lst_jetons;
    }
    
    /**
     * Every draw in this class goes through here to the current Pioche.
     */
    public Jeton piocher(){
        
        return pioche.piocher();
    }
    
    
    /*-----------------------------------------------------
     * rang_joueur retourne le rang dans lequel se trouve
     * un de ses joueurs. L'id du joueur est passé en paramètre.
     * on trie la liste des joueurs puis on recherche
     * son id et on retourne sa position dans la liste...
     *------------------------------------------------------*/
    public int rang_joueur(int id){
        
        // Returns the zero-based position of the player with that id after sorting the first
        // nb_joueurs players with Collections.sort, which uses Joueur's own ordering. 0 is
        // returned both for the first place and when the id is absent. Sorting a separate list
        // leaves the seat order in joueurs untouched.
        int rang=0;
        
        ArrayList lst=new ArrayList(nb_joueurs);
        for(int i=0;i<nb_joueurs;i++) lst.add(joueurs[i]);
        Collections.sort(lst);
        for(int i=0;(i<lst.size())&&(rang==0);i++){
            if(((Joueur)lst.get(i)).id_login==id){
                rang=i;
            }
        } 
        return rang;
    }
    
    
    /**
     * First seat below nb_joueurs held by that id, or -1; slots from nb_joueurs up are not
     * searched.
     */
    public int rechercheJoueur(int id){
        
        int pos=-1;
        
        for(int i=0;(i<nb_joueurs)&&(pos==-1);i++){
            if((joueurs[i]!=null)&&(joueurs[i].id_login==id)){
                pos=i;
            }
        }
        
        return pos;
    }
    
   
    /**
     * Same search as rechercheJoueur, reporting only whether the id was found.
     */
    public boolean contientJoueur(int id_login){
        int i=0;
        boolean trouve=false;
        for(;(i<nb_joueurs)&&(!trouve);i++){
            if(joueurs[i]!=null)
             trouve=joueurs[i].id_login==id_login;
        }    
        return trouve;
        
    }
    
    /**
     * Builds the lobby summary of this table: occupied and wanted counts, the temps and type_jeu
     * rules, the logins of occupied seats below nb_joueurs joined with commas, whether a password
     * is set, a status code and the room name. The status tests run in order and later ones win,
     * so fin overrides sauvegarde, which overrides the started and open states.
     */
    public ApercuPartie apercu(int i){   
        String temps=regles.get("temps");
        String type_jeu=regles.get("type_jeu");
        StringBuffer str_buf=new StringBuffer("");
        int total_joueurs=0;
        
        
        
            boolean n=true;
           
            for(int k=0;k<nb_joueurs;k++){
                // The separator is written before each later seat once a first login has been
                // added.
                if(!n) str_buf.append(", ");
                if(joueurs[k]!=null){
                n=false;
                    str_buf.append(joueurs[k].login);
                    total_joueurs++;
                }
            }
        
        //regarde si le jeu est sécurisé
        boolean secure=false;
        // Any non-empty password marks the table as protected; the constructor puts an empty
        // password so this lookup has a value.
        if(!regles.get("password").equals("")) secure=true;
        
        int statut=-1;
        if(!debutee) statut=ApercuPartie.statutOuverte;
        if(debutee&&(!fin)) statut=ApercuPartie.statutLancee;
        if(sauvegarde) statut=ApercuPartie.statutAnnulee;
        if(fin) statut=ApercuPartie.statutEnCours;
    
        return new ApercuPartie(total_joueurs,nb_joueurs,temps,type_jeu,str_buf.toString(),i
                ,secure,statut,salle,regles.get("password"));
        }
}
