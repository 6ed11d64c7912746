package cylenor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;

/**
 * Donnees et regles d'une partie: grille, joueurs, pioche, deroulement des tours, fin de partie et votes.
 */
public class Jeu implements Serializable
{
	public static int HAUTEUR_GRILLE = 18;
	public static int LARGEUR_GRILLE = 28;
	private static final long serialVersionUID = 6L; 
	public static int POINTS_DECONNEXION=-200,POINTS_PENALITE=-15,EVALUATION_DECONNEXION=-1;
	public Jeton grille[][];
	public int lignes,colonnes;
	public ArrayList<Segment> segments;
	public Hashtable<String,String> regles;
	public Joueur joueurs[];	
	public Pioche pioche;
	public boolean debutee,fin,sauvegarde,propose_sauvegarde;
	public long temps_propose_sauvegarde;
	public int nb_joueurs;
	public BigInteger id;
	public String salle;
	public ArrayList derniers_coups;
	public int nb_tours;
	public Jeton t0_grille[][],grille_validation[][];
	public String info_erreur_rapport;
	public Joueur t0_joueurs[];
	//Fait partie des donnees retournees par l'echange
	public int joueur_tour;// numero joueur du tour courant
	public long temps_tour;// heure de fin du tour courant
	public String info,statut;
	public long temps_affiche,time_serveur;
	public String login_joueur;
	public String erreur_message;
	public int tour_pioche_vide;
	public ArrayList<Integer> vainqueur;
	public long derniere_fois_assis;//dernier moment ou le premier joueur s'est assis
	public ArrayList valeurs_jokers;//liste de valeurs par jokers
	public ArrayList<Jeton> contrainte_joker;
	public ArrayList t0_valeurs_jokers;
	public ArrayList<Jeton> t0_contrainte_joker;
	public boolean deux_jokers=false,ne_plus_calculer_contrainte=false;
	public ArrayList<Jeton> joker_pris;//liste des jokers pris pendant le tour
	public String tmp_erreur="";
	public int somme_tour=0;//somme des mots, s'il 0 ca veut dire grille vide
	public ArrayList<String> mot_deja_valides;//mots deja valides
	//vote specifique
	public boolean vote_en_cours;
	public String type_vote;
	public int joueur_vote;
	public static String TYPE_VOTE_SAUVEGARDE="0",TYPE_VOTE_EXCLUSION="1",TYPE_VOTE_REPRISE_PARTIE="2";
	public static String CHOIX_VOTE_SAUVEGARDE="0",CHOIX_VOTE_REPRISE_PARTIE="1",CHOIX_VOTE_EXCLUSION="2",CHOIX_VOTE_ATTENDRE="?",CHOIX_VOTE_ANNULER_PARTIE="4";
	public static int TAILLE_PLATEAU_NORMAL_LIGNES=18,TAILLE_PLATEAU_NORMAL_COLONNES=33;
	public static int loopGuard=0,loopOnce=0;
	public Jeu(String salle,BigInteger id,String login,int nb_joueurs)//construit une partie vide avec les regles par defaut
	{
		this.nb_joueurs = nb_joueurs;
		// Capped at 4, although the seat arrays have 6 slots that changerRegles can use.
		if(this.nb_joueurs>4)
			this.nb_joueurs = 4;
		pioche = new Pioche("fr","Motmy",this.nb_joueurs);
		lignes = HAUTEUR_GRILLE;colonnes = LARGEUR_GRILLE;
		grille = new Jeton[lignes][colonnes];
		t0_grille = new Jeton[lignes][colonnes];
		grille_validation = new Jeton[lignes][colonnes];
		debutee=false;fin=false;
		this.login_joueur = login;
		erreur_message = "";tour_pioche_vide=0;nb_tours=0;info="";
		joueurs = new Joueur[6];
		t0_joueurs = new Joueur[6];	
		regles = new Hashtable<String,String>();
		regles.put("nb_joueurs",String.valueOf(this.nb_joueurs));
		regles.put("temps","60");regles.put("joker","en");regles.put("mouvement","plusieurs");
		regles.put("type_jeu","Motmy");regles.put("password","");
		regles.put("max_coups","Illimité");regles.put("mots2","non");
		regles.put("langue","fr");regles.put("niv_min","1");regles.put("niv_max","5");		
		propose_sauvegarde=false;sauvegarde=false;vote_en_cours=false;temps_propose_sauvegarde=0;
		this.salle = salle;this.id = id;
		segments = new ArrayList<Segment>();
		derniers_coups = new ArrayList();
		temps_affiche = -1;time_serveur = 0;
      vainqueur = new ArrayList<Integer>();
      joueur_vote=-1;
      valeurs_jokers = new ArrayList();contrainte_joker = new ArrayList<Jeton>();
      t0_valeurs_jokers = new ArrayList();t0_contrainte_joker = new ArrayList<Jeton>();
      joker_pris = new ArrayList<Jeton>();
      mot_deja_valides = new ArrayList<String>();
	}
	public void initialiserPret()
	{
		for(int j=0;j<nb_joueurs;j++)
			joueurs[j].pret=false;//on enleve les statuts si la partie a debute et s'arrete
	}
	public boolean restePlacelibre()
	{
		return nb_joueurs>nbJoueurs();
	}
	public void recommencerPartie()//on recommence la partie encours, en enlevant les joueurs ayant quitte ou perdu
	{
		grille = new Jeton[lignes][colonnes];
		t0_grille = new Jeton[lignes][colonnes];
		debutee=false;fin=false;
		propose_sauvegarde=false;sauvegarde=false;segments = new ArrayList<Segment>();
		derniers_coups = new ArrayList();time_serveur = System.currentTimeMillis();
		nb_tours=0;
		somme_tour=0;
		valeurs_jokers = new ArrayList();contrainte_joker = new ArrayList<Jeton>();
		Joueur[] t = new Joueur[6]; 
		int j=0;
		// Keeps only seats whose players neither left nor lost, packed into seats 0..j-1 as new
		// Joueur objects. Only identity fields are copied, so points and racks start over, and the
		// first survivor becomes the host.
		for(int i=0;i<nb_joueurs;i++)//enleve les joueurs ayant quitte et ceux ayant perdu
		{
			if(joueurs[i].quitter_partie==false&&!joueurs[i].aPerdu())
			{
				t[j] = new Joueur(joueurs[i].login,joueurs[i].id_login);
				t[j].ip = joueurs[i].ip;t[j].mac = joueurs[i].mac;
				t[j].nouveau = joueurs[i].nouveau;t[j].avatar = joueurs[i].avatar;
				j++;
			}
		}		
		nb_joueurs = j;
		regles.put("nb_joueurs",""+j);
		joueurs=t;
		t0_joueurs = new Joueur[6];
		temps_propose_sauvegarde=0;
		temps_affiche=-1;
		vainqueur = new ArrayList<Integer>();
		info="";info_erreur_rapport="";
		derniere_fois_assis = System.currentTimeMillis();
		tour_pioche_vide=0;
	}				
	public boolean quitterPartie(int id,int j,boolean initialiser)
	{		
		boolean ok=false;
		// Allowed for the seat's own player, for the host in seat 0 acting on any seat, or when
		// initialiser is set. Freeing seat 0 also clears the password.
		if(j!=-1&&((joueurs[j]!=null&&joueurs[j].id_login==id)||(joueurs[0]!=null&&joueurs[0].id_login==id)||initialiser))
		{			
			ok = true;
			joueurs[j]=null;
			if(j==0)
			{
				regles.put("password","");
			}
		}
		return ok;
	}
	public boolean rejoindre(String login,int id,int jj,String ip,String mac,boolean nouveau,String avatar)
	{		
		// Joining is also accepted after the start, so a player can reconnect. The player's old
		// seats are freed before the target seat is checked, so a join that then fails still frees
		// them.
		if(this.nbJoueurs()<nb_joueurs||debutee)
		{
			for(int i=0;i<joueurs.length;i++)//purge si deconnecte et reconnecte
			{
				if(joueurs[i]!=null&&joueurs[i].id_login==id)
				{
					joueurs[i]=null;
				}
			}
			if(joueurs[jj]==null)
			{
				joueurs[jj] = new Joueur(login,id);
				joueurs[jj].ip=ip;joueurs[jj].mac=mac;joueurs[jj].nouveau=nouveau;
				joueurs[jj].avatar=avatar;
				if(jj==0)
				{
					derniere_fois_assis  = System.currentTimeMillis();
				}
				return true;
			}
			return false;
		}
		else return false;
	}	
	public void est_pret(int id)
	{
		int j=rechercheJoueur(id);
		if(j!=-1&&joueurs[j].id_login==id)
			joueurs[j].pret = !joueurs[j].pret;
	}
	public String relancer_partie()
	{
		String message="";
		boolean pret=true;
		// Players who have lost are ignored in the readiness check.
		for(int j=0;j<nb_joueurs&&pret;j++)
		{
		    if(!joueurs[j].aPerdu())
		        pret=joueurs[j].pret;
		}
		if(pret)
		{
			Double Temps = new Double(regles.get("temps"));
			// The "temps" rule is in minutes: "60" gives 3,600,000 ms.
			temps_tour = Calendar.getInstance().getTimeInMillis()+(long)(Temps*60.0*1000);
			sauvegarde = false;//on enleve la sauvegarde
			for(int j=0;j<nb_joueurs;j++)//on remet tout a zero
				joueurs[j].pret=false;
			info=Traduction.encode(Traduction.gameResumeMessage);
		}
		else
			message=Traduction.encode(Traduction.playersNotReadyMessage);
		return message;
	}
	public String commencerPartie(int id)
	{
		String message="";
		if(debutee)//non auto-correctable
			return Traduction.encode(Traduction.gameAlreadyStartedMessage);
		// Only the host may start, and only with every seat filled and every player ready. Every
		// seat except 0 gets synchro=false so its new rack is sent.
		if (joueurs[0].id_login==id)
		{
			if(nb_joueurs==this.nbJoueurs())
			{
			boolean pret=true;
			for(int j=0;j<nb_joueurs&&pret;j++)
			{
				pret=joueurs[j].pret;
			}
			if(pret)
			{
				pioche = new Pioche(regles.get("langue"),regles.get("type_jeu"),nb_joueurs);
				for (int j=0;j<nb_joueurs;j++)
				{					
					joueurs[j].plaquette = new Plaquette(premierTirage());
					if(j!=0)
						joueurs[j].synchro=false;
				}
				debutee=true;joueur_tour=0;
				Double Temps = new Double(regles.get("temps"));
				// The cast happens before the multiplication by 1000, so fractional minutes are
				// truncated to whole seconds. Example: 0.5 gives 30,000 ms.
				temps_tour = Calendar.getInstance().getTimeInMillis()+(long)(Temps*60.0)*1000;
				t0_grille=copieGrille();t0_joueurs=copieJoueurs();
				time_serveur = System.currentTimeMillis();
			}
			else
				message=message+Traduction.encode(Traduction.playersNotReadyToStartMessage);//S'il reste des joueurs pas prets
			}
			else
				message=message+Traduction.encode(Traduction.notEnoughPlayersMessage);//s'il n'y a pas le nombre de joueurs
		}
		else
			message=message+Traduction.encode(Traduction.notHostMessage);//s'il n'est pas le 1er joueur
		return message;
	}
	public String prochainTour(Dictionnaire dictionnaire,int id,boolean alarme)
	{
		String message="";
		nb_tours++;
		long Temps = Calendar.getInstance().getTimeInMillis()-temps_tour;
		if(alarme==true)
		{
			// On timeout, the grid and the player go back to the turn start, and deconnecteJoueur
			// returns that player's rack to the pile. Because posees stays empty when alarme is
			// set, the timeout branch further down always runs.
			grille = t0_grille;
			joueurs[joueur_tour] = t0_joueurs[joueur_tour];
			joueurs[joueur_tour].nb_deconnexion=10;
			deconnecteJoueur(joueur_tour);			
		}
		// The turn is processed only when called by the current player's id, or unconditionally on
		// timeout.
		if((joueurs[joueur_tour].id_login==id)||alarme==true) 
		{
			boolean erreur=false;
			correctionIncoherence();			
			//[deb]verifier les valeurs des jokers [deb]
			boolean fauxJoker=false; 
			// A client joker value that has no matching constraint is accepted only if the current
			// player holds that joker. Otherwise the constraints are replaced by the client's
			// list, and both fields then refer to the same list object.
			for(int i=0;i<valeurs_jokers.size()&&!fauxJoker;i++)
			{
				Jeton joker=(Jeton)valeurs_jokers.get(i);
				boolean present=false;
				for(int j=0;j<contrainte_joker.size()&&!present;j++)//les contraintes peuvent ne plus concorder
				{
					Jeton joker2=contrainte_joker.get(j);
					present=joker2.id==joker.id;
				}
				if(!present)
					fauxJoker=!joueurs[joueur_tour].aJoker(joker);
			}
			//si on detecte des valeurs incoherentes, on prend celles envoyees par le client
			if(fauxJoker)
				contrainte_joker=valeurs_jokers;
			//[fin]verifier les valeurs des jokers [fin]
			construireSegments();
			int somme = calculeSommeMots(segments);//apres validation, on compare
			for(int i=0;i<segments.size()&&!erreur;i++)
			{
				Segment s = segments.get(i);				
				erreur = !s.estValide(dictionnaire,mot_deja_valides,valeurs_jokers);
				if(erreur)
					message = Traduction.encode(Traduction.invalidCombinationAlert)+s.print_segment(valeurs_jokers);
			}
			ArrayList posees = new ArrayList();
			if(!alarme)
				posees = jetonsJoues();//on valide ces jetons dans le nouveau segments
			derniers_coups = posees;
			// For a player who has already made a first placement, any joker recorded as moved
			// this turn must no longer be on the rack. The joker list is reset whether or not this
			// check fails.
			if(!erreur&&joueurs[joueur_tour].est_sorti)
			{
				if(joueurs[joueur_tour].joker.size()>0)//on reverifie si la plaquette contient encore des jokers poses
				{					
					for(int i=0;i<joueurs[joueur_tour].joker.size()&&!erreur;i++)
					{
						Jeton jeton = (Jeton)joueurs[joueur_tour].joker.get(i);						
						erreur = joueurs[joueur_tour].plaquette.contientJeton(jeton.id);
					}
					if(erreur)
						message = Traduction.encode(Traduction.jokerNotPutBackMessage);
					joueurs[joueur_tour].initialiseJoker();//on considere que les jokers de la plaquette n'ont jamais ete places
				}
				if(!erreur)
					info=Traduction.encode(Traduction.playerPrefixE)+joueurs[joueur_tour].login+Traduction.encode(Traduction.playedTilesMessage);					
			}
			//chaque jeton de la grille doit appartenir a un segment
			if(!erreur)
			{
				// Segments shorter than the minimum are dropped by construireSegments. Because of
				// that, a lone tile, or a two-tile run when mots2 is not "Oui", fails this check.
				for(int i=0;i<grille.length&&!erreur;i++)
				{
					for(int j=0;j<grille[0].length&&!erreur;j++)
					{
						if(grille[i][j]!=null)
						{
							boolean dansUnSegment=false;
							for(int k=0;k<segments.size()&&!dansUnSegment;k++)
								dansUnSegment=segments.get(k).contientJeton(grille[i][j]);
							if(!dansUnSegment)
							{
								erreur=true;
								message = Traduction.encode(Traduction.letterPrefix)+grille[i][j].lettre+Traduction.encode(Traduction.letterNoWordSuffix);
							}
						}
					}
				}
			}			
			// Applies only to a player's first placement. Every laid tile must sit in a valid
			// segment built only from tiles laid this turn, so it cannot extend existing words. At
			// least one of those segments must have 5 or more tiles.
			if(!erreur&&posees.size()>0&&!joueurs[joueur_tour].est_sorti)
			{
				boolean contient_segment_5=false;
				for(int i=0;i<posees.size()&&!erreur;i++)//on verifie que tous les Jetons font partie d'un segment valide.					
				{
					ArrayList seg = getSegmentJeton((Jeton)posees.get(i));						
					if(seg.size()>0)//signifie que le mot peut etre valide
					{
						for(int j=0;j<seg.size()&&!erreur;j++)
						{
							erreur = !((Segment)seg.get(j)).estValide(dictionnaire,mot_deja_valides,valeurs_jokers)||!((Segment)seg.get(j)).contientUniquementListeJetons(posees);
							if(erreur)//A repenser pour indiquer le[s] mot[s] invalide[s]
								message = Traduction.encode(Traduction.firstMoveUsedTilesRule);
							if(!contient_segment_5)
								contient_segment_5 = ((Segment)seg.get(j)).longueur()>=5;//on verifie si au moins 5 jetons
							}
					}
					else//sinon, alors on avertit
					{
						erreur=true;
						message = Traduction.encode(Traduction.firstMoveUsedTilesRule);
					}				
				}
				if(!erreur&&!contient_segment_5)
				{
					erreur=true;
					message = Traduction.encode(Traduction.firstTurnFiveLettersRule);
				}			
				if(!erreur)
				{//il arrive en premier pour la sortie
					joueurs[joueur_tour].est_sorti=true;
					info = Traduction.encode(Traduction.playerPrefixF)+joueurs[joueur_tour].login+Traduction.encode(Traduction.firstTilesPlayedMessage);						
				}
			}
			// Copied after all checks but before any rollback, so grille_validation holds the grid
			// as the player submitted it, even when it was refused.
			grille_validation = copieGrille();info_erreur_rapport="";
			if(erreur)
				info_erreur_rapport=message;
			// somme is the word total of the submitted grid. If it differs from the start-of-turn
			// total while no rack tile was laid, the player only rearranged existing words, and
			// that is refused.
			if(!erreur&&somme!=somme_tour&&posees.isEmpty())
			{
				erreur=true;
				info_erreur_rapport = "Il faut poser un jeton pour avoir le droit de déplacer les mots de la grille";
			}
		    // On any error, the grid, the joker lists and the current player are put back to the
		    // start-of-turn snapshot, then the -15 penalty is applied. Points are clamped at 0,
		    // and synchro=false makes the client reload the rolled-back state.
		    if(erreur)
			{
				grille = t0_grille;
				valeurs_jokers = t0_valeurs_jokers;
				contrainte_joker = t0_contrainte_joker;
				joueurs[joueur_tour] = t0_joueurs[joueur_tour];joueurs[joueur_tour].points += POINTS_PENALITE;
				info = Traduction.encode(Traduction.playerPrefixL)+joueurs[joueur_tour].login+Traduction.encode(Traduction.penaltyPointsMessage);
				if(joueurs[joueur_tour].points <0)
					joueurs[joueur_tour].points =0;
				joueurs[joueur_tour].synchro=false;				
			}
			else//s'il n'y a pas d'erreur , on calcule les points.
			{
				// The score is the growth of the grid's word total. Example: 40 at the start of
				// the turn and 55 now gives 15, plus 10 if the rack is empty. Only a positive
				// score is added.
				int score = somme-somme_tour;
				if(joueurs[joueur_tour].plaquette.nombreJetons()==0)//bonus si la plaquette est vide
					score+=10;
				if(score>0)
					joueurs[joueur_tour].points +=score;					
				info = joueurs[joueur_tour].login+Traduction.encode(Traduction.winsPrefix)+score+Traduction.encode(Traduction.pointsSuffix); 
			}				
			// No tile laid means either a pass or an exchange. The exchanged tiles go back to the
			// pile before the draws, so the pile holds at least as many tiles as will be drawn.
			if(!erreur&&posees.isEmpty())
			{
				if(joueurs[joueur_tour].plaquette.liste_echange_jetons.size()>0)
				{
					for(int i=0;i<joueurs[joueur_tour].plaquette.liste_echange_jetons.size();i++)
					{
						pioche.ajouterJeton(joueurs[joueur_tour].plaquette.liste_echange_jetons.get(i));
						joueurs[joueur_tour].plaquette.enleverJeton(joueurs[joueur_tour].plaquette.liste_echange_jetons.get(i).id);
					}
					for(int i=0;i<joueurs[joueur_tour].plaquette.liste_echange_jetons.size();i++)//on pioche autant de jetons qu'echanges
						joueurs[joueur_tour].plaquette.ajouterJeton(piocher());
					info = Traduction.encode(Traduction.playerPrefixJ)+joueurs[joueur_tour].login+Traduction.encode(Traduction.tilesExchangedMessage);					
				}
				else
					info = Traduction.encode(Traduction.playerPrefixK)+joueurs[joueur_tour].login+Traduction.encode(Traduction.passTurnMessage);					
			}
			if(!erreur&&posees.size()>0)//realimenter la plaquette
			{
				// Draws one tile per laid tile, stopping early if the pile runs out.
				for(int i=0;i<posees.size()&&pioche.nombreJetons()>0;i++)
					joueurs[joueur_tour].plaquette.ajouterJeton(piocher());
			}
			if(posees.isEmpty()&&alarme)
			{	
				joueurs[joueur_tour].nb_deconnexion++;
				info = Traduction.encode(Traduction.turnTimeoutMessage)+joueurs[joueur_tour].nb_deconnexion+")\n"+info;
				joueurs[joueur_tour].synchro=false;//on rafraichit la grille pour la retransmettre
			}
			else
				joueurs[joueur_tour].nb_deconnexion=0;
			//Controle des fins de partie
			boolean fin_tour=false;//s'il n'y a plus de Jetons et que chaque joueur a termine son tour
			// Counts consecutive turns that ended with an empty pile. Any turn with tiles left in
			// the pile resets it to 0.
			if(pioche.nombreJetons()==0)
			{
				tour_pioche_vide++;//tour joue avec la pioche vide
			}
			else
				tour_pioche_vide=0;
			// The game ends once more consecutive turns than there are players finished with an
			// empty draw pile. With 3 players, that is the 4th such turn. Each player then loses
			// the point total of the tiles left on their rack.
			if(tour_pioche_vide>nb_joueurs) 
			{
				fin_tour=true;//fin de partie (aucun joueur ayant vide sa plaquette)
				for(int i=0;i<nb_joueurs;i++)
					joueurs[i].points -= joueurs[i].plaquette.totalPoints();
				vainqueur = new ArrayList<Integer>();
				vainqueur.add(0);
				for(int i=1;i<nb_joueurs;i++)
				{
					// A player who has lost counts as POINTS_DECONNEXION (-200) in the comparison.
					// Equal scores add the seat to vainqueur, so several winners are possible.
					int p1=joueurs[i].points;int p2=joueurs[vainqueur.get(0)].points;
					if(joueurs[i].aPerdu())
						p1=POINTS_DECONNEXION;
					if(joueurs[vainqueur.get(0)].aPerdu())
						p2=POINTS_DECONNEXION;
					if(p1==p2)
					   vainqueur.add(i);
					else if (p1>p2)
					{
					   vainqueur.clear();
					   vainqueur.add(i);
					}
			   }
            joueur_tour = vainqueur.get(0);
			}
			if(!fin_tour)//verifier si tous ont perdu
			{
				if(joueurs[joueur_tour].aPerdu())//s'il est disqualifie, on verifie si d'autres encore valables
				{
					vainqueur = new ArrayList<Integer>();
					int nb=0;
				   for(int i=0;i<nb_joueurs;i++)
				   {
				       if(!joueurs[i].aPerdu())
				       {
                      nb++;
                      if(vainqueur.isEmpty())
                          vainqueur.add(i);
                  }
                }       
					// With fewer than 2 players still in the game, it ends, and the first
					// remaining seat (if any) becomes joueur_tour.
					if(nb<2)
					{
					    fin_tour=true;
					    if(!vainqueur.isEmpty())
					        joueur_tour = vainqueur.get(0);
                }
				}
			}
			if (fin_tour)
			{
				fin=true;
				if(vainqueur.size()>1)//egalite entre plusieurs vainqueurs
					info= Traduction.encode(Traduction.gameEndPrefix)+getNomsVainqueurs()+Traduction.encode(Traduction.multipleWinnersSuffix)+"\n"+
						Traduction.encode(Traduction.remainingPrefix)+" "+pioche.nombreJetons()+" "+Traduction.encode(Traduction.tilesInDrawPileSuffix);
				else//un seul vainqueur
					info= Traduction.encode(Traduction.gameEndPlayerPrefix)+joueurs[joueur_tour].login+Traduction.encode(Traduction.winnerSuffix)+"\n"+
					Traduction.encode(Traduction.remainingPrefix)+" "+pioche.nombreJetons()+" "+Traduction.encode(Traduction.tilesInDrawPileSuffix); 
			}
			//Fin de controle des fins de partie
			int i=joueur_tour+1;
			boolean trouve=false;int nb_crash=0;
			// Finds the next seat that has not lost, starting after the current one and wrapping
			// at nb_joueurs. Each skipped seat adds one to tour_pioche_vide, and nb_crash caps the
			// search at 100 steps. If the search comes back to joueur_tour, trouve stays false.
			// Example with 3 seats, turn at seat 2 and seat 0 lost: i goes 3→0 (skipped), then 1,
			// which becomes the next turn.
			while(joueur_tour!=i&&!trouve&&nb_crash<100)
			{
				if(i>=nb_joueurs)
					i=0;				
				if(!joueurs[i].aPerdu())
				{
					trouve=true;joueur_tour=i;
				}
				else
				{
					i++;tour_pioche_vide++;//signifie qu'il est toujours en partie, sauf qu'il ne participe plus au jeu
				}
				nb_crash++;
			}
			for (int j=0;j<nb_joueurs;j++)
				joueurs[j].initialiseJoker();//on reinitialise les jokers de chaque joueur
			// Reached only when no other active seat was found and the game had not already ended.
			if (!trouve&&!fin_tour)//s'il n'a trouve, on considere que tous les autres joueurs ont ete disqualifies				
			{
				statut = Traduction.encode(Traduction.gameFinishedMessage);fin=true;
			}
			//on garde l'etat de debut du tour suivant
			t0_grille=copieGrille();t0_joueurs=copieJoueurs();t0_contrainte_joker = contrainte_joker;t0_valeurs_jokers=valeurs_jokers;
			construireSegments();
			// Becomes the baseline for the next turn's score and for the check on moving tiles
			// without laying one.
			somme_tour = calculeSommeMots(segments);
			Double Temps2 = new Double(regles.get("temps"));
			temps_tour = Calendar.getInstance().getTimeInMillis()+(long)(Temps2*60.0)*1000;
			temps_affiche=-1;time_serveur = System.currentTimeMillis();
		}
		else
		{
			message = Traduction.encode(Traduction.notYourTurnMessage);//on dit qu'il n'est plus temps de faire des modif
		}
		// Runs on every call, including a rejected call from a player whose turn it is not.
		deux_jokers=false;joker_pris = new ArrayList<Jeton>();
		return message;
	}
	public int calculeSommeMots(ArrayList<Segment> seg)
	{
		int somme  = 0;
		for(int i=0;i<seg.size();i++)
		{
			Segment s = seg.get(i);
			// Kept segments of 2 tiles (possible when mots2 is "Oui") still have to be valid
			// words, but they add nothing to the total.
			if(s.longueur()>2)//on ignore les segments de 2
				somme += s.calculeSomme();				
		}
		return somme;
	}
	public int getColonnes()
	{
			return colonnes;
	}
	public ArrayList supprimeJeton(ArrayList Jetons,int val)
	{
		ArrayList nl = new ArrayList();
		for(int i=0;i<Jetons.size();i++)
		{
			Jeton ll = (Jeton)Jetons.get(i);
			if(ll.id!=val)
				nl.add(ll);
		}
		return nl;
	}
	/**
	 * Removes every copy of a duplicated tile, without keeping one. Example: [A,B,A] becomes [B].
	 */
	public ArrayList supprimeDoublon(ArrayList Jetons)//supprime tous les Jetons apparaissant au moins 2 fois
	{
		ArrayList nl = new ArrayList();
		for(int i=0;i<Jetons.size();i++)
		{
			Jeton ll = (Jeton)Jetons.get(i);
			boolean present=false;
			for(int j=0;j<Jetons.size()&&!present;j++)
			{
				Jeton ll2 = (Jeton)Jetons.get(j);
				if(i!=j)
					present=ll2.id==ll.id&&ll2.valeur==ll.valeur&&ll2.couleur.equals(ll.couleur)&&ll2.lettre.equals(ll.lettre);
			}
			if(!present)			
				nl.add(ll);
		}
		return nl;
	}
	public ArrayList supprimeValeurDifferente(ArrayList Jetons,int val)
	{
		ArrayList nl = new ArrayList();
		for(int i=0;i<Jetons.size();i++)
		{
			Jeton ll = (Jeton)Jetons.get(i);
			if(ll.valeur==val)
				nl.add(ll);
		}
		return nl;
	}
	public Jeton getJetonGrille(Jeton jeton)
	{
		Jeton b = null;
		for(int i=0;i<lignes&&b==null;i++)
		{
			for(int j=0;j<colonnes&&b==null;j++)
			{
				if(grille[i][j]!=null&&grille[i][j].id==jeton.id)
					b = grille[i][j];
			}
		}
		return b;
	}
	public Jeton[][] copieGrille()//retourne une copie de la matrice grille dans une autre variable
	{
		Jeton[][] c = new Jeton[lignes][colonnes];
		for(int i=0;i<lignes;i++)
		{
			for(int j=0;j<colonnes;j++)
				if(grille[i][j]==null)
					c[i][j] = null;
				else
					c[i][j] = grille[i][j].copie();
		}
		return c;
	}
	public Joueur[] copieJoueurs()//retourne une copie des joueurs
	{
		Joueur[] m = new Joueur[6];
		for(int i=0;i<nb_joueurs;i++)
		m[i] = joueurs[i].copie();
		return m;
	}
	public void penalite()
	{
		Jeton l;
		// Three draws, each passing the current rack to piocher_doublon.
		l = pioche.piocher_doublon(joueurs[joueur_tour].plaquette.tab_jetons);joueurs[joueur_tour].plaquette.ajouterJeton(l);
		l = pioche.piocher_doublon(joueurs[joueur_tour].plaquette.tab_jetons);joueurs[joueur_tour].plaquette.ajouterJeton(l);
		l = pioche.piocher_doublon(joueurs[joueur_tour].plaquette.tab_jetons);joueurs[joueur_tour].plaquette.ajouterJeton(l);
	}
	/**
	 * Tiles that were on the rack at turn start and are not on it now. This includes tiles swapped
	 * onto the grid in place of a joker.
	 */
	public ArrayList jetonsJoues()//retourne les Jetons joues pour construire segment
	{
		ArrayList tmp = new ArrayList();
		for(int i=0;i<t0_joueurs[joueur_tour].plaquette.tab_jetons.size();i++)
		{
			Jeton l = t0_joueurs[joueur_tour].plaquette.tab_jetons.get(i);
			if(!joueurs[joueur_tour].plaquette.contientJeton(l.id))
				tmp.add(l);
		}
		return tmp;
	}
	/**
	 * Builds segments as runs of adjacent tiles: first row by row, then, for Motmy, column by
	 * column. A run is closed by an empty cell or by the start of a new row or column, so it never
	 * wraps around. It is kept only if it has at least 3 tiles, or 2 when mots2 is "Oui". Example:
	 * the row ".CHAT.LE." gives CHAT, and gives LE only when mots2 is "Oui".
	 */
	public void construireSegments()
	{
				int max=3;
				if(regles.get("mots2").equalsIgnoreCase("Oui"))
					max=2;
				boolean entamer_segment=false;
				ArrayList jetonsSegment = new ArrayList();
				segments = new ArrayList<Segment>();
				for(int i=0;i<lignes;i++)
				{
					for(int j=0;j<colonnes;j++)
					{
						if(entamer_segment)
						{
								if(j==colonnes-1&&i==lignes-1&& grille[i][j]!=null)//derniere donnee
									jetonsSegment.add(grille[i][j]);
								// When j==0, the run from the previous row is closed without this
								// cell. The check below then opens a new run from this cell if it
								// is occupied.
								if(grille[i][j]==null||j==0||((j==colonnes-1&&i==lignes-1)))
								{
									if(j!=colonnes-1||i!=lignes-1)//s'il n'agit pas du dernier carre
										entamer_segment=false;
									Segment s = new Segment(jetonsSegment);
									if(!deux_jokers)//s'il n'y a pas encore 2 jokers, on peut verifier.
										deux_jokers=s.nb_jokers()>=2;
									if(s.longueur()>=max)//on ne garde que les segments assez longs
										segments.add(s);
								}
								else
									jetonsSegment.add(grille[i][j]);
						}
						if(!entamer_segment&&grille[i][j]!=null)
						{
							entamer_segment=true;jetonsSegment=new ArrayList();
							jetonsSegment.add(grille[i][j]);
							if(j==colonnes-1&&i==lignes-1)//s'il agit du dernier carre restant
							{
								if(jetonsSegment.size()>=max)//s'il est assez long
								{
									Segment s= new Segment(jetonsSegment);
									segments.add(s);
								}
							}
						}
					}
				}
				if(regles.get("type_jeu").equalsIgnoreCase("Motmy"))
				{
				   entamer_segment=false;
				    for(int j=0;j<colonnes;j++)//recommence dans le sens vertical
				    {
				       for(int i=0;i<lignes;i++)
					   {
					    if(entamer_segment)
					    {
					        if(i==lignes-1&&j==colonnes-1&&grille[i][j]!=null)//derniere donnee
									jetonsSegment.add(grille[i][j]);
								if(grille[i][j]==null||i==0||((i==lignes-1&&j==colonnes-1)))
								{
									if(i!=lignes-1||j!=colonnes-1)//s'il n'agit pas du dernier carre
										entamer_segment=false;
									Segment s = new Segment(jetonsSegment);
									if(!deux_jokers)//s'il n'y a pas encore 2 jokers, on peut verifier.
										deux_jokers=s.nb_jokers()>=2;
									if(s.longueur()>=max)//on ne garde que les segments assez longs
										segments.add(s);
								}
								else
									jetonsSegment.add(grille[i][j]);
					    }
					    if(!entamer_segment&&grille[i][j]!=null)
						{
							entamer_segment=true;jetonsSegment=new ArrayList();
							jetonsSegment.add(grille[i][j]);
							if(i==lignes-1&&j==colonnes-1)//s'il agit du dernier carre restant
							{
								if(jetonsSegment.size()>=max)//s'il est assez long
								{
									Segment s= new Segment(jetonsSegment);
									segments.add(s);
								}
							}
						}
					   }
				    }
			}
		}
	public String poserJeton(int id,int id_jeton,int i,int j)//retourne un String message pour une erreur, sinon, ""
	{
		String message="";
		if(sauvegarde)
			return Traduction.encode(Traduction.gameInterruptedMovesMessage);
		if(fin)
			return Traduction.encode(Traduction.gameEndedMovesMessage);
		if(!dansGrille(i,j))
			return Traduction.encode(Traduction.incorrectMoveMessage);
		if(id==joueurs[joueur_tour].id_login)
		{		
			if(joueurs[joueur_tour].plaquette.contientJeton(id_jeton))
			{
				if(grille[i][j]==null)
				{
					boolean depassement=false;
					//verifie si le max est atteint
					String maxCoup = regles.get("max_coups");
					// A max_coups value that cannot be parsed throws inside the try block and is
					// treated as unlimited. With max_coups "3", a 4th tile in the same turn is
					// refused.
					if(!maxCoup.equals("Illimité"))
					{
						try
						{
							Integer max = Integer.parseInt(maxCoup);
							int nombre =jetonsJoues().size();
							if(nombre>=max)
								depassement=true;
						} catch (Exception e) {	}
					}
					if(!depassement)
					{
						grille[i][j] = joueurs[joueur_tour].plaquette.getJeton(id_jeton);
						Jeton jeton = joueurs[joueur_tour].plaquette.getJeton(id_jeton);
						// Jokers laid from the rack are recorded on the player, and prochainTour
						// checks that list against the rack.
						if(jeton.joker)
							joueurs[joueur_tour].ajouterJoker(jeton);
						joueurs[joueur_tour].plaquette.enleverJeton(id_jeton);
					}
					else
					{
						message = Traduction.encode(Traduction.maxTilesPerTurnMessage);							
					}
				}
				else
				{
					if(grille[i][j].joker)
					{
						// A joker on the grid can be taken only after the first placement, and
						// only by a tile whose letter and colour match the value declared for it.
						// The joker goes onto the rack in that tile's place.
						if(joueurs[joueur_tour].est_sorti)
						{
							System.out.println(valeurs_jokers);
							Jeton jeton = joueurs[joueur_tour].plaquette.getJeton(id_jeton);
							if(contientValeurJoker(grille[i][j].id,jeton))
							{
								joker_pris.add(jeton);
								//enfin, on remplace
								Jeton joker = grille[i][j];
								grille[i][j] = jeton;//car doublon possible
								joueurs[joueur_tour].plaquette.remplaceJeton(id_jeton,joker);
								joueurs[joueur_tour].ajouterJoker(joker);
							}
							else 
							{
								message = Traduction.encode(Traduction.tileNotReplaceJokerMessage);
							}
						}
						else
							message = Traduction.encode(Traduction.jokerFirstMoveError);
					}
					else 
						message = Traduction.encode(Traduction.jokerFromGridError);								
				}
			}
			else
				message = Traduction.encode(Traduction.tileSelectionError);							
		}
		else
			message = Traduction.encode(Traduction.notYourTurnMessage2);						
		return message;
	}
	public String lectureUrl(String url)//retourne le contenu de l'url
	{
		URL codURL ;
		BufferedReader data;
		String ligne="",contenu="";
		try
		{
			codURL = new URL(url);		
			try
			{
				data = new BufferedReader(new InputStreamReader(codURL.openStream()));
				// Lines are joined without separators. Any failure gives "".
				while ((ligne = data.readLine())!=null)
					contenu+=ligne;
				data.close();
				return contenu;
			}catch (Exception e) 
			{
				e.printStackTrace();
			}			 
		} catch (MalformedURLException e) 
		{
			e.printStackTrace();
		}
		return "";
	}
	public String retirerJeton(int id,int i,int j)
	{
		String message="";
		if(sauvegarde)
			return Traduction.encode(Traduction.gameInterruptedMovesMessage2);
		if(fin)
			return Traduction.encode(Traduction.gameEndedMovesMessage2);
		if(!dansGrille(i,j))
			return Traduction.encode(Traduction.incorrectMoveMessage);
		if(id==joueurs[joueur_tour].id_login)
		{
			if(grille[i][j]!=null)
			{
				// Only tiles that were on the player's rack at the start of the turn can be taken
				// back. Tiles placed in earlier turns stay on the grid.
				if (t0_joueurs[joueur_tour].plaquette.contientJeton(grille[i][j].id))
				{
					if(grille[i][j].joker&&joueurs[joueur_tour].aJoker(grille[i][j]))
						joueurs[joueur_tour].enleverJoker(grille[i][j]);					
					joueurs[joueur_tour].plaquette.ajouterJeton(grille[i][j]);
					grille[i][j] = null;
				}
				else
					message = Traduction.encode(Traduction.tileNotOnRackError);	
			}
			else
				message = Traduction.encode(Traduction.tileSelectionError);
		}
		else
			message = Traduction.encode(Traduction.notYourTurnMessage2);	
		return message;
	}
	public String echangerGrille(int id,int o1,int p1,int o2,int p2)//en deux positions possiblement diff,retourne "" si ca va sinon un message d'erreur
	{
		String message="";
		if(sauvegarde)
			return Traduction.encode(Traduction.gameInterruptedMovesMessage2);
		if(fin)
			return Traduction.encode(Traduction.gameEndedMovesMessage2);
		if(!dansGrille(o1,p1)||!dansGrille(o2,p2))
			return Traduction.encode(Traduction.incorrectMoveMessage);
		if(id==joueurs[joueur_tour].id_login)
		{
			Jeton l = grille[o1][p1];
			if(l==null)
				message = Traduction.encode(Traduction.selectTileToMoveMessage);			
			else if (grille[o2][p2]==null||grille[o2][p2].joker==false)
			{
				grille[o1][p1] = grille[o2][p2];
				grille[o2][p2] = l;				
			}
			else //la case cible contient un joker
			{			
				Jeton l2 = grille[o2][p2];			
				if(regles.get("joker").equals("en"))
				{
					if(joueurs[joueur_tour].est_sorti==true)
					{						
						// A joker already taken by this player during the turn cannot be taken
						// again.
						if(!joueurs[joueur_tour].aJoker(l2))
						{
							if(contientValeurJoker(grille[o2][p2].id,l))
							{
								joker_pris.add(grille[o1][p1]);
								l2 = grille[o2][p2];//on echange toujours ces informations 
								grille[o2][p2] = grille[o1][p1];
								grille[o1][p1]=l2;
								if(l2.joker)
									joueurs[joueur_tour].ajouterJoker(l2);
								deux_jokers=false;
							}
							else
								message = Traduction.encode(Traduction.tileNotReplaceJokerMessage);
						}
						else
							message = Traduction.encode(Traduction.jokerAlreadyTakenMessage);
					}
				}
				else
					message = Traduction.encode(Traduction.jokerFromTableError);//signifie que l'option joker a ete desactivee
			}
		}
		else
			message = Traduction.encode(Traduction.notYourTurnMessage2);	
		return message;
	}
	private boolean dansGrille(int i,int j)//verifie que la case existe dans la grille
	{
		return grille!=null&&i>=0&&i<grille.length&&grille[i]!=null&&j>=0&&j<grille[i].length;
	}
	public Segment getSegmentJeton(ArrayList segments,Jeton l)
	{
		Segment query = null;
		for(int i=0;i<segments.size()&&query==null;i++)
		{
			if(((Segment)segments.get(i)).contientJeton(l))
				query =((Segment)segments.get(i));
		}
		return query;
	}
	public ArrayList getJokers()
	{
		ArrayList tmp = new ArrayList();
		for(int i=0;i<lignes;i++)
		{
			for(int j=0;j<colonnes;j++)
				if(grille[i][j]!=null&&grille[i][j].joker==true)
					tmp.add(grille[i][j]);
		}
		return tmp;
	}
	public ArrayList<Segment> getSegmentJeton(Jeton l)
	{
		ArrayList<Segment> t = new ArrayList<Segment>();//s'il un mot est confondu a 2 segment differents
		for(int i=0;i<segments.size();i++)
		{
			if(segments.get(i).contientJeton(l))
				t.add(segments.get(i));
		}
		return t;
	}
	public ArrayList getJetonsInclus(ArrayList t,ArrayList t1)//retourne les trucs venant de t ayant ses similaires dans t1
	{
		ArrayList nt = new ArrayList();
		for(int i=0;i<t.size();i++)
		{
			Jeton l = (Jeton)t.get(i);
			for(int j=0;j<t1.size();j++)
			{
				Jeton l2 = (Jeton)t1.get(j);
				// A tile from t is added once for each match in t1, so duplicates in t1 give
				// duplicates in the result.
				if (l.valeur==l2.valeur&&l.couleur.equals(l2.couleur)&&l.id==l2.id)
				nt.add(l);
			}
		}
		return nt;
	}
	public String echangerPlaquette(int id,int x1,int y1,int x2,int y2)//retourne "" si ca va sinon le message d'erreur
	{
		String message ="";
		int j = this.rechercheJoueur(id);
		if(j!=-1)
		{
			if(x1<0||x1>=joueurs[j].plaquette.lignes||y1<0||y1>=joueurs[j].plaquette.colonnes||
					x2<0||x2>=joueurs[j].plaquette.lignes||y2<0||y2>=joueurs[j].plaquette.colonnes)
				message = Traduction.encode(Traduction.incorrectMoveMessage);
		}
		return message;
	}
	/**
	 * Returns the previous flag and then sets it, so after a change false is reported exactly
	 * once.
	 */
	public boolean estSynchro(int id)
	{
		int j = rechercheJoueur(id);
		boolean t = joueurs[j].synchro;
		joueurs[j].synchro=true;
		return t;
	}
	public int nbJoueurs()//nombre de places occupees
	{
		int nb=0;
		for (int i=0;i<joueurs.length;i++)
			if(joueurs[i]!=null)
				nb++;
		return nb;
	}
	public ArrayList premierTirage()//tire 10 Jetons pour un joueur
	{
		ArrayList t = new ArrayList();
		String type=regles.get("type_jeu");
		if(type.equals("Rummy Defi")||type.equals("Rummy D\ufffdfi")||type.equals("Rummy D\u00e9fi"))
		{
			for(int i=0;i<10;i++)//pour Rummy Defi
				t.add(piocher());
			return t;
		}
		else
		{
			for(int i=0;i<10;i++)
				t.add(piocher());
			return t;
		}
	}
	public Jeton piocher()//retourne un Jeton de la pioche
	{
		return pioche.piocher();
	}
	public int rang_joueur(int id)
	{
		int rang=0;
		ArrayList v = new ArrayList(nb_joueurs);
		for(int i=0;i<nb_joueurs;i++)
			v.add(joueurs[i]);//classement.
		Collections.sort(v);
		// Returns the 0-based position in the order defined by Joueur's comparison. An id that is
		// not found also gives 0.
		for(int i=0;i<v.size()&&rang==0;i++)
			if(((Joueur)v.get(i)).id_login==id)
				rang=i;//pris l' index meme s'il on l'appelle rang
		return rang;
	}
	public int rechercheJoueur(int id)
	{
		int query=-1;
		// Only the first nb_joueurs seats are searched.
		for(int i=0;i<nb_joueurs&&query==-1;i++)
			if(joueurs[i]!=null&&joueurs[i].id_login==id)
				query=i;
		return query;
	}
	public void changerRegles(int id, String j,String valeur)//change une des regles existantes
	{
		if(id==joueurs[0].id_login&&!debutee)
		{
			// The rule is stored before it is parsed, so a non-numeric nb_joueurs stays in regles
			// when new Integer throws.
			regles.put(j,valeur);
			if(j.equals("nb_joueurs"))
			{
				int max=new Integer(valeur);
				nb_joueurs=max;
				// Seats at or above the new count are freed. Example: 3 frees seats 3, 4 and 5.
				// Seats 0 and 1 are never freed here.
				if(max<6)//on libere les places au-dela du nombre de joueurs
					joueurs[5]=null;
				if(max<5)
					joueurs[4]=null;
				if(max<4)
					joueurs[3]=null;
				if(max<3)
					joueurs[2]=null;
			}
		}
	}
	public long majChrono()
	{
		// Milliseconds left in the turn. The value is negative once the time has run out.
		return temps_tour - (Calendar.getInstance().getTimeInMillis());
	}
	public boolean contientJoueur(int id)
	{
		boolean mm=false;
		for(int i=0;i<nb_joueurs&&!mm;i++)
		{
			if(joueurs[i]!=null)
				mm=joueurs[i].id_login==id;
		}
		return mm;
	}
	public boolean contientJokerPris(Jeton t)//test de valeur et de couleur
	{
		boolean ok=false;
		for(int i=0;i<joker_pris.size()&&!ok;i++)
		{
			Jeton l=joker_pris.get(i);
			if(t.valeur==l.valeur&&t.couleur.equals(l.couleur))
				ok=true;
		}
		return ok;
	}
	public boolean contientValeurJoker(int id,Jeton t)//test de lettre et de couleur
	{
		boolean ok=false;
		for(int i=0;i<valeurs_jokers.size()&&!ok;i++)
		{
			Jeton l=(Jeton)valeurs_jokers.get(i);
			if(l.id==id&&l.lettre.equals(t.lettre)&&l.couleur.equals(t.couleur))
				ok=true;
		}
		return ok;
	}
	public boolean contientContrainteJoker(int id,Jeton t)//test de lettre et de couleur
	{
		boolean ok=false;
		boolean id_ok=false;
		for(int i=0;i<contrainte_joker.size()&&!ok;i++)
		{
			Jeton l=contrainte_joker.get(i);
			ok=l.id==id&&l.lettre.equals(t.lettre)&&l.couleur.equals(t.couleur);
			if(!id_ok)
				id_ok=l.id==id;
		}
		// Three outcomes: an exact match gives true; a constraint on the same id that does not
		// match gives false; no constraint on this id gives true.
		if(ok)//s'il a trouve concordance parfaite
			return true;
		else if (id_ok)//sinon, si la contrainte porte sur le meme id, on considere comme false
			return false;
		else//sinon aucune contrainte
			return true;
	}
	public ApercuPartie apercu(int id)//retourne un apercu de la partie
	{
		String m = regles.get("temps");
		String c = regles.get("type_jeu");
		StringBuilder builder =new StringBuilder("");
		int j=0;
		boolean vide=true;
		for(int i=0;i<nb_joueurs;i++)
		{
			if(vide==false)
			{
				builder.append(", ");
			}
			if(joueurs[i]!= null)
			{
			    vide=false;builder.append(joueurs[i].login);j++;
			}
		}
		boolean prive=false;
		if(!regles.get("password").equals(""))
			prive=true;
		int statut=-1;
		if(!debutee) statut= ApercuPartie.statutOuverte;
		if(debutee&&!fin) statut= ApercuPartie.statutLancee;
		// Checked in order, so fin takes precedence over sauvegarde, which takes precedence over a
		// running game.
		if(sauvegarde) statut = ApercuPartie.statutAnnulee;
		if(fin) statut = ApercuPartie.statutTerminee;
		return new ApercuPartie(j,nb_joueurs,m,c,builder.toString(),id,prive,statut,salle,regles.get("password"));
	}
	public static ArrayList getBalises(String msg,String balise)//retourne le contenu de chaque <balise>...</balise>
	{
		ArrayList tmp = new ArrayList();
		int startIndex =1,lastIndex =-1,p=0;
		while(startIndex!=-1)
		{
			// Example: "<a>x</a><a>y</a>" with balise "a" gives [x, y]. The content starts after
			// the balise length plus 2 ("<" and ">"). An opening tag with no closing tag is
			// skipped.
			startIndex =msg.indexOf("<"+balise+">",p);
			if(startIndex!=-1)
			{
				lastIndex =msg.indexOf("</"+balise+">",startIndex);
				if(lastIndex!=-1)
					tmp.add(msg.substring(startIndex+balise.length()+2,lastIndex));
			}
			p=startIndex+1;
		}
		return tmp;
	}

	public boolean estVainqueur(int id,ArrayList<Integer> tt)
	{
		boolean query=false;
		if(tt!=null)
		{
			if(!tt.isEmpty())
			{
				for(int i=0;i<tt.size()&&!query;i++)
					query=tt.get(i)==id;
			}
		}
		return query;
	}

	/**
	 * Removes from every rack any tile whose id is already on the grid. An exception is printed
	 * and ignored, which can leave the removal partly done.
	 */
	private void correctionIncoherence()//retire des plaquettes les jetons deja poses sur la grille
	{
		try
		{
			for(int i=0;i<lignes;i++)
			{
				for(int j=0;j<colonnes;j++)
				{
					if(grille[i][j]!=null)
					{
						for(int k=0;k<nb_joueurs;k++)
						{
							if(joueurs[k].plaquette.contientJeton(grille[i][j].id))
								joueurs[k].plaquette.enleverJeton(grille[i][j].id);
						}
					}
				}
			}
		}catch(Exception ex)//on ignore
		{
			ex.printStackTrace();
		}
	}
	public String getValeurJoker(int id,ArrayList<Jeton> joker)
	{
		String valeur= "";
		for(int j=0;j<joker.size();j++)
		{
			Jeton jeton=joker.get(j);
			if(jeton.id==id)
				valeur=jeton.lettre;
		}
		return valeur;
	}
	public void setValeurJoker(int id,String valeur)
	{
		// Removes every entry for this id, then appends one new joker tile with value 0 and colour
		// "noir".
		for(int j=valeurs_jokers.size()-1;j>=0;j--)//on enleve pour etre actualiser
		{
			Jeton jeton=(Jeton)valeurs_jokers.get(j);
			if(jeton.id==id)
				valeurs_jokers.remove(j);
		}
		valeurs_jokers.add(new Jeton(id,0,"noir",valeur,true));
	}
	public EchangeJeu getEchangeJeu(int id)
	{
		EchangeJeu tt;
		ArrayList tte=new ArrayList();
		tt= new EchangeJeu(this.grille,this.lignes,this.colonnes,this.regles,this.joueurs,this.debutee,this.fin,this.sauvegarde,this.nb_joueurs,this.id,this.salle,this.nb_tours,
				this.grille_validation,this.info_erreur_rapport,this.joueur_tour,this.temps_tour,this.info,this.statut,this.vote_en_cours,
				this.vainqueur,this.valeurs_jokers,this.contrainte_joker,this.joker_pris,tte,this.derniers_coups,this.tour_pioche_vide,this.time_serveur,
				this.type_vote,this.joueur_vote,this.somme_tour);
		return tt;
	}
	public void setEchangeJeu(EchangeJeu tt,int id)
	{
		this.grille=tt.grille;this.lignes=tt.lignes;this.colonnes=tt.colonnes;this.regles=tt.regles;this.joueurs=tt.joueurs;
		// Keeps the server's own joker values before the client state replaces them.
		ArrayList valeurs_jokers=this.valeurs_jokers;//anciennes valeurs des jokers
		this.debutee=tt.debutee;this.fin=tt.fin;this.sauvegarde=tt.sauvegarde;this.nb_joueurs=tt.nbJoueurs;
		this.id = tt.id;this.salle=tt.salle;this.nb_tours=tt.nbTours; 
		this.grille_validation=tt.grilleValidation;
		if(tt.infoErreurRapport!=null)
		{
			this.info_erreur_rapport=tt.infoErreurRapport;
		}
		else
			info_erreur_rapport="";
		this.joueur_tour=tt.joueurTour;this.temps_tour=tt.tempsTour;this.info=tt.info;this.statut=tt.statut;

		this.type_vote=tt.typeVote;this.vote_en_cours=tt.voteEnCours;
		this.valeurs_jokers=tt.valeursJokers;this.contrainte_joker=tt.contrainteJoker;this.joker_pris=tt.jokerPris;
		this.vainqueur=tt.vainqueur;this.derniers_coups=tt.derniersCoups;this.tour_pioche_vide=tt.tourPiocheVide;
		this.time_serveur=tt.tempsServeur;this.joueur_vote=tt.joueurVote;this.somme_tour=tt.sommeTour;
		if(debutee)
			t0_joueurs=copieJoueurs();
		if(debutee)
		{
			int j=rechercheJoueur(id);
			if(j!=-1)
			{
				// For each joker on the caller's rack, the earlier server value, when there is
				// one, overrides the value sent by the client.
				for(int i=0;i<joueurs[j].plaquette.tab_jetons.size();i++)//on met a jour les valeurs des jokers
				{
					Jeton jeton =joueurs[j].plaquette.tab_jetons.get(i);
					if(jeton.joker)
					{
						String valeur = getValeurJoker(jeton.id,valeurs_jokers);
						if(!valeur.equals(""))
							setValeurJoker(jeton.id,valeur);
					}					
				}
				joueurs[j].plaquette.liste_echange_jetons= new ArrayList<Jeton>();
			}
		}		
	}
	public void deconnecteJoueur(int index)
	{
		joueurs[index].deconnecte =true;
		joueurs[index].quitter_partie =true;
		//les jetons de la plaquette du joueur retournent dans la pioche
		for(int i=0;i<joueurs[index].plaquette.tab_jetons.size();i++)
		{
			Jeton l = joueurs[index].plaquette.tab_jetons.get(i);
			// The rack tiles are added straight to the pile's list, and the rack is then emptied.
			pioche.tab_jetons.add(l);
		}
		joueurs[index].plaquette.tab_jetons.clear();
	}
	public String getNomsVainqueurs()//retourne les noms des vainqueurs
	{
		String noms ="";
		for(int i=0;i<vainqueur.size();i++)
		{
			if(i==0)
				noms+=joueurs[vainqueur.get(i)].login;
			else
				noms+=" et "+joueurs[vainqueur.get(i)].login;				
		}
		return noms;
	}
}
