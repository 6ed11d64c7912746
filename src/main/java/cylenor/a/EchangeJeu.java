package cylenor.a;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import cylenor.Balises;
import cylenor.EscapedStringTokenizer;

/**
 * Eléments d'échange entre l'émetteur et récepteur
 * d'un jeu.
 */
public class EchangeJeu
{
    /**
     * Etat de la grille de jeu (chaque Jeton par emplacement)
     */
    public Jeton tab_jetons_partie[][];
    /**
     * Nombre de lignes de la grille de jeu.
     */
    public int nb_lignes;
    /**
     * Nombre de colonnes de la grille de jeu
     */
    public int nb_colonnes;
    /**
     * Informations additionnelles pour la gestion du jeu
     */
    public Hashtable<String, String> hashtable;
    /**
     * Tableau contenant les joueurs de la partie, avec leurs caractéristiques
     */
    public Joueur tab_joueurs[];
    /**
     * la partie est lancée ?
     */
    public boolean debutee;
    /**
     * la partie est terminée ?
     */
    public boolean fin;
    /**
     * la partie a été sauvegardée ?
     */
    public boolean sauvegarde;
    /**
     * Nombre de joueurs dans cette partie
     */
    public int nb_joueurs;
    /**
     * Identifiant unique du jeu.
     */
    public BigInteger id_jeu;
    public String nom_jeu;
    /**
     * Numéro du tour en cours
     */
    public int nb_tours;
    public Jeton tab_jetons_partie_copie[][];
    public String commentaire;
    /**
     * Numéro du joueur qui joue
     */
    public int joueur_tour;
    /**
     * Temps du tour du joueur dont c'est le tour
     */
    public long temps_tour;
    /**
     * Informations annexes pour le client
     */
    public String info;
    /**
     * Statut de la partie
     */
    public String statut;
    /**
     * Message d'erreur quand l'action n'a pas été validée
     */
    public String erreur_message;
    /**
     * Un vote est en cours ?
     */
    public boolean vote_en_cours;
    /**
     * Position du joueur qui a gagné
     */
    public int vainqueur;
    /**
     * Contient l'ensemble des jetons restant dans la pioche
     */
    public ArrayList<Jeton> pioche;
    /**
     * Nombre de tours joués avec la pioche vide.
     */
    public int tour_pioche_vide;
    /**
     * Heure du serveur
     */
    public long time_serveur;
    /**
     * Dernier jeton joué
     */
    Jeton dernier_jeton_joue;
    /**
     * Type du vote en cours
     */
    public String type_vote;
    /**
     * Numéro du joueur concerné par le vote
     */
    public int joueur_vote;

    /**
     * Constructeur par défaut
     */
    public EchangeJeu()
    {
    }

    /**
     * Constructeur principal. Le principe est de mettre en mémoire
     * tous les éléments significatifs du jeu pour pouvoir restaurer
     * l'état.
     */
    public EchangeJeu (
    Jeton[][] tab_jetons_partie, int nb_lignes, int nb_colonnes,
    Hashtable<String, String> hashtable,
    Joueur[] tabJoueurs,
    boolean debutee, boolean fin,
    boolean sauvegarde,
    int nb_joueurs,
    BigInteger id_jeu,
    String nom_jeu,
    int nb_tours,
    Jeton[][] tab_jetons_partie_copie,
    String commentaire,
    int joueur_tour,
    long temps_tour,
    String info,
    String statut,
    String erreur_message,
    boolean vote_en_cours,
    int vainqueur,
    ArrayList<Jeton> pioche,
    int tour_pioche_vide,
    long time_serveur,
    Jeton dernier_jeton_joue,
    String type_vote,
    int joueur_vote
    )
    {
        // Stores the caller's references as they are, so the grids, the list of players, the
        // hashtable and the draw pile are shared with the caller rather than copied.
        this.tab_jetons_partie = tab_jetons_partie;
        this.nb_lignes = nb_lignes;
        this.nb_colonnes = nb_colonnes;
        this.hashtable = hashtable;
        this.tab_joueurs = tabJoueurs;
        this.debutee = debutee;
        this.fin = fin;
        this.sauvegarde = sauvegarde;
        this.nb_joueurs = nb_joueurs;
        this.id_jeu = id_jeu;
        this.nom_jeu = nom_jeu;
        this.nb_tours = nb_tours;
        this.tab_jetons_partie_copie = tab_jetons_partie_copie;
        this.commentaire = commentaire;
        this.joueur_tour = joueur_tour;
        this.temps_tour = temps_tour;
        this.info = info;
        this.statut = statut;
        this.erreur_message = erreur_message;
        this.vote_en_cours = vote_en_cours;
        this.vainqueur = vainqueur;
        this.pioche = pioche;
        this.tour_pioche_vide = tour_pioche_vide;
        this.time_serveur = time_serveur;
        this.dernier_jeton_joue = dernier_jeton_joue;
        this.type_vote = type_vote;
        this.joueur_vote = joueur_vote;
    }

     /**
      * Décomposition des informations de l'objet dans un flux texte
      * de transmission.
      */
    public String createText()
     {
      StringBuilder texte = new StringBuilder("");

      // Flux "<n>" ajouté
      texte.append("<n>");
      // The field order inside <n> must match the parse order in loadFromText exactly. For a 3x4
      // grid with 2 players the block starts "3;4;2;", and adding or moving a field means changing
      // both sides.
      texte.append(nb_lignes).append(";").append(nb_colonnes).append(";").append(nb_joueurs)
           .append(";").append(nb_tours).append(";").append(joueur_tour).append(";")
           .append(temps_tour).append(";").append(vainqueur).append(";")
           .append(tour_pioche_vide).append(";").append(time_serveur)
           .append(";").append(joueur_vote).append(";");
      // Flux "</n>" ajouté
      texte.append("</n>");

      // Flux "<b>" ajouté
      texte.append("<b>");

      // Flags are written as "1" or "0". The reader treats any token other than "1" as false.
      if (debutee) {
         texte.append("1").append(";");
      }
      else 
         texte.append("0").append(";");
      
      if (fin) {
         texte.append("1").append(";");
      }
      else 
         texte.append("0").append(";");

      if (sauvegarde) {
         texte.append("1").append(";");
      }
      else 
         texte.append("0").append(";");

      if (vote_en_cours) {
         texte.append("1").append(";");
      }
      else 
         texte.append("0").append(";");
         
      // Flux </b> ajouté
      texte.append("</b>");

      // Flux "<s>" ajouté
      texte.append("<s>");

      // Six strings are joined with '#', in the same order that loadFromText reads them back. A
      // null field is appended as the text "null".
      texte.append(nom_jeu).append("#");
      texte.append(info).append("#");
      texte.append(statut).append("#");
      texte.append(erreur_message).append("#");
      texte.append(commentaire).append("#");
      texte.append(type_vote);
      
      // Flux "</s>"
      texte.append("</s>");

      // Flux "<bi>" ajouté
      texte.append("<bi>");
      // id_jeu must not be null here, or toString throws.
      texte.append(id_jeu.toString());
      // Flux "</bi>" ajouté
      texte.append("</bi>");

      // Flux "<ht>" ajouté
      texte.append("<ht>");

      String cle_hash;
      // Hashtable enumeration order is unspecified, so the order of the entries in <ht> can vary
      // between calls. Each entry is written as "key;value#".
      Enumeration enu_hash = hashtable.keys();
      while (enu_hash.hasMoreElements())
      {
       cle_hash = (String) enu_hash.nextElement();
       texte.append(cle_hash).append(";").append(hashtable.get(cle_hash)).append("#");
      }
      // Flux "</ht>" ajouté
      texte.append("</ht>");

      // Flux "<js>" ajouté
      texte.append("<js>");

      // Objet Joueur
      for (int i = 1; i <= 6; i++)
      {
        // Six slots <j1> to <j6> are always written. The reader looks only at the first nb_joueurs
        // of them.
        texte.append("<j").append(i).append(">");

        // A slot past nb_joueurs, or one whose player is null, gets the text "null", which
        // loadFromText tests for. If nb_joueurs is larger than the length of tab_joueurs, the
        // index goes out of bounds.
        if (nb_joueurs >= i &&
            tab_joueurs[i - 1] != null)
        {
          // <s></s>
          texte.append("<s>");
          // Written as login#vote#avatar, which is the order loadFromText reads them.
          texte.append(tab_joueurs[i - 1].login).append("#")
               .append(tab_joueurs[i - 1].choix_vote).append("#").append(tab_joueurs[i - 1].avatar);
          texte.append("</s>"); // 1 balise

          // <i>id_login;points;</i>
          texte.append("<i>");
          texte.append(tab_joueurs[i - 1].id_login).append(";");
          texte.append(tab_joueurs[i - 1].points).append(";");
          texte.append("</i>"); // 1 balise

          // <b>...</b>
          texte.append("<b>");

          if (tab_joueurs[i - 1].nouveau) {
            texte.append("1").append(";");
          }
          else
           texte.append("0").append(";");

          if (tab_joueurs[i - 1].deconnecte) {
            texte.append("1").append(";");
          }
          else
           texte.append("0").append(";");

          if (tab_joueurs[i - 1].abandon) {
           texte.append("1").append(";");
          }
          else
           texte.append("0").append(";");

          if (tab_joueurs[i - 1].pret) {
            texte.append("1").append(";");
          }
          else
           texte.append("0").append(";");

          if (tab_joueurs[i - 1].sauvegarde) {
            texte.append("1").append(";");
          }
          else
            texte.append("0").append(";");

          if (tab_joueurs[i - 1].est_sorti) {
            texte.append("1").append(";");
          }
          else
           texte.append("0").append(";");

          // The last flag has no trailing ';', so <b> holds seven tokens.
          if (tab_joueurs[i - 1].quitter_partie) {
            texte.append("1");
          }
          else
           texte.append("0");

          texte.append("</b>"); // 1 balise

          // Les jetons encore en possession
          // par le joueur
          if (tab_joueurs[i - 1].plaquette != null)
          {
            texte.append("<v>");

            // Only the tile ids are sent. The reader rebuilds each tile from its id through
            // Pioche.getJeton.
            for (int j = 0; j < tab_joueurs[i - 1].plaquette.getJetons().size(); j++)
            {
              texte.append(tab_joueurs[i - 1].plaquette.getJetons().get(j).id);
              texte.append(";");

            }

            texte.append("</v>");
          }
        }
        else
         texte.append("null");
      
        texte.append("</j").append(i).append(">");
      }
      // Fermeture du flux "<js>" ajouté
      texte.append("</js>");

      // Le terrain de jeu
      texte.append("<g1>");
      // The grid is written row by row, with exactly one ';' per cell and nothing before the ';'
      // for an empty cell. A tile is written as it lies (id-top-left-right), so a turned tile stays
      // turned. A 2x2 grid whose only tile, 7 (0-1-2), sits at [0][1] gives ";7-0-1-2;;;".
      for (int i = 0; i < nb_lignes; i++)
      {
        for (int j = 0; j < nb_colonnes; j++)
        {
          if (tab_jetons_partie[i][j] != null)
           texte.append(tab_jetons_partie[i][j].createText());
          texte.append(";");
   
         }
        }
       // Fermeture du flux "</g1>"
       texte.append("</g1>");

       // Seconde grille de jeu
       texte.append("<g2>");
       for (int i = 0; i < nb_lignes; i++)
       {
        for (int j = 0; j < nb_colonnes; j++)
        {
          // tab_jetons_partie_copie must have at least nb_lignes x nb_colonnes cells, like the
          // main grid.
          if (tab_jetons_partie_copie[i][j] != null)
           texte.append(tab_jetons_partie_copie[i][j].createText());
          texte.append(";");
   
         }
        }
       // Fermeture du flux "</g2>"
       texte.append("</g2>");
       
      // Dernier jeton joué
      texte.append("<jt>");
      if (dernier_jeton_joue  != null)
        texte.append(dernier_jeton_joue.id);
      // The ';' is always written, so an empty token means there is no last tile.
      texte.append(";");
      texte.append("</jt>");

      return texte.toString();
     }

     /**
      * Restauration à partir d'un flux texte
      * @param texte
      * @return 
      */
     public static EchangeJeu loadFromText(String texte)
     {
      int i;
      boolean guard_loop = Jeu.loopGuard;
      EchangeJeu echange_jeu = new EchangeJeu();

      // Restauration
      // Les propriétés de nombres
      String chaine = Balises.getBalises(texte, "n").get(0);
      EscapedStringTokenizer st = new EscapedStringTokenizer(chaine, ';');
      // A missing token or a non-numeric one makes the parse fail with an exception. No default is
      // applied.
      echange_jeu.nb_lignes           = Integer.parseInt(st.nextToken());
      echange_jeu.nb_colonnes         = Integer.parseInt(st.nextToken());
      echange_jeu.nb_joueurs          = Integer.parseInt(st.nextToken());
      echange_jeu.nb_tours      = Integer.parseInt(st.nextToken());
      echange_jeu.joueur_tour                = Integer.parseInt(st.nextToken());
      echange_jeu.temps_tour           = Long.parseLong(st.nextToken());
      echange_jeu.vainqueur    = Integer.parseInt(st.nextToken());
      echange_jeu.tour_pioche_vide     = Integer.parseInt(st.nextToken());
      echange_jeu.time_serveur   = Long.parseLong(st.nextToken());
      echange_jeu.joueur_vote       = Integer.parseInt(st.nextToken());
        
      // Les propriétés booléennes
      chaine = Balises.getBalises(texte, "b").get(0);
      st = new EscapedStringTokenizer(chaine, ';');
      // Only "1" is read as true.
      echange_jeu.debutee = st.nextToken().equals("1");
      echange_jeu.fin = st.nextToken().equals("1");
      echange_jeu.sauvegarde = st.nextToken().equals("1");
      echange_jeu.vote_en_cours = st.nextToken().equals("1");

      // Le nom du jeu, etc...
      chaine = Balises.getBalises(texte, "s").get(0);
      st = new EscapedStringTokenizer(chaine, '#');
      echange_jeu.nom_jeu = st.nextToken();
      echange_jeu.info = st.nextToken();
      echange_jeu.statut = st.nextToken();
      echange_jeu.erreur_message = st.nextToken();
      echange_jeu.commentaire = st.nextToken();
      echange_jeu.type_vote = st.nextToken();

      // Chaine BigInteger
      chaine = Balises.getBalises(texte, "bi").get(0);
      st = new EscapedStringTokenizer(chaine, '#');
      echange_jeu.id_jeu = new BigInteger(st.nextToken());
        
      // Hashtable
      echange_jeu.hashtable = new Hashtable<>();
      chaine = Balises.getBalises(texte, "ht").get(0);
      st = new EscapedStringTokenizer(chaine, '#');

      String cle_hash = "";
      String valeur_hash = "";
      while (st.hasMoreTokens())
      {
        chaine = st.nextToken();

        // Empty tokens, such as the one after the final '#', are skipped.
        if (!chaine.equals(""))
        {
          EscapedStringTokenizer st1 = new EscapedStringTokenizer(chaine, ';');

          cle_hash = st1.nextToken();
          valeur_hash = st1.nextToken();
          // A key with no value is stored with an empty string, because a Hashtable does not
          // accept null values.
          if (valeur_hash == null)
            valeur_hash = "";
          echange_jeu.hashtable.put(cle_hash, valeur_hash);
        }
        if (guard_loop) break;
      }

      // Objets Joueurs
      ArrayList<Jeton> tab_temp;
      // The range 0 to 6 matches the six player slots that createText writes. The check runs
      // before the array is sized.
      if (echange_jeu.nb_joueurs < 0 || echange_jeu.nb_joueurs > 6)
        throw new IllegalArgumentException("Nombre de joueurs invalide : " + echange_jeu.nb_joueurs);
      echange_jeu.tab_joueurs = new Joueur[echange_jeu.nb_joueurs];

      for (i = 0; i < echange_jeu.nb_joueurs; i++)
      {
        // En principe, les joueurs sont
        // mis à la bonne place dans le tableau en émission.
        chaine = Balises.getBalises(texte, "j" + (i + 1)).get(0);
        // A slot holding "null" leaves that array entry null.
        if (!chaine.equals("null"))
        { 
          // Le login
          String login_joueur = Balises.getBalises(chaine, "s").get(0);
          st = new EscapedStringTokenizer(login_joueur, '#');

          login_joueur = st.nextToken();
          // The id -1 is only temporary and is replaced by the value read from <i>.
          echange_jeu.tab_joueurs[i] = new Joueur(login_joueur, -1);

          // Vote choisi
          echange_jeu.tab_joueurs[i].choix_vote = st.nextToken();
          // L'avatar du joueur
          echange_jeu.tab_joueurs[i].avatar = st.nextToken();
          
          // Les propriétés de nombres
          String chaine1 = Balises.getBalises(chaine, "i").get(0);
          st = new EscapedStringTokenizer(chaine1, ';');
          echange_jeu.tab_joueurs[i].id_login  = Integer.parseInt(st.nextToken());
          echange_jeu.tab_joueurs[i].points    = Integer.parseInt(st.nextToken());

          // Les propriétés booléennes
          chaine1 = Balises.getBalises(chaine, "b").get(0);
          st = new EscapedStringTokenizer(chaine1, ';');
          echange_jeu.tab_joueurs[i].nouveau             = st.nextToken().equals("1");
          echange_jeu.tab_joueurs[i].deconnecte          = st.nextToken().equals("1");
          echange_jeu.tab_joueurs[i].abandon             = st.nextToken().equals("1");
          echange_jeu.tab_joueurs[i].pret                = st.nextToken().equals("1");
          echange_jeu.tab_joueurs[i].sauvegarde          = st.nextToken().equals("1");
          echange_jeu.tab_joueurs[i].est_sorti           = st.nextToken().equals("1");
          echange_jeu.tab_joueurs[i].quitter_partie      = st.nextToken().equals("1");
          
          // Les jetons possédés par le joueur
          tab_temp = new ArrayList<Jeton>();

          if (Balises.getBalises(chaine, "v").size() > 0)
          {
            String chaine2 = Balises.getBalises(chaine, "v").get(0);
            st = new EscapedStringTokenizer(chaine2, ';');

            while (st.hasMoreTokens())
            {
              // Each id is turned back into a tile through Pioche.getJeton.
              tab_temp.add(Pioche.getJeton(Integer.parseInt(st.nextToken())));
              if (guard_loop) break;
            }
            echange_jeu.tab_joueurs[i].plaquette = new Plaquette(tab_temp);
          }
        }
        if (guard_loop) break;
       }

       // Le terrain de jeu
       chaine = Balises.getBalises(texte, "g1").get(0);
  
       st = new EscapedStringTokenizer(chaine, ';');
       // The dimensions are checked before the array is allocated, so a huge declared size is
       // rejected instead of being allocated.
       verifierGrille(echange_jeu.nb_lignes, echange_jeu.nb_colonnes, chaine, guard_loop);
       echange_jeu.tab_jetons_partie = new Jeton[echange_jeu.nb_lignes][echange_jeu.nb_colonnes];

       for (i = 0; i < echange_jeu.nb_lignes; i++)
       {
        for (int j = 0; j < echange_jeu.nb_colonnes; j++)
        {
         // This relies on the text holding at least one token per cell, in row order.
         chaine = st.nextToken();
         
         if (!chaine.equals(""))
          echange_jeu.tab_jetons_partie[i][j] = Jeton.loadFromText(chaine);
         if (guard_loop) break;
        }
        if (guard_loop) break;
       }

       // Second tableau des jetons partie
       chaine = Balises.getBalises(texte, "g2").get(0);
  
       st = new EscapedStringTokenizer(chaine, ';');
       verifierGrille(echange_jeu.nb_lignes, echange_jeu.nb_colonnes, chaine, guard_loop);
       echange_jeu.tab_jetons_partie_copie = new Jeton[echange_jeu.nb_lignes][echange_jeu.nb_colonnes];

       for (i = 0; i < echange_jeu.nb_lignes; i++)
       {
        for (int j = 0; j < echange_jeu.nb_colonnes; j++)
        {
         chaine = st.nextToken();
         
         if (!chaine.equals(""))
          echange_jeu.tab_jetons_partie_copie[i][j] = Jeton.loadFromText(chaine);
         if (guard_loop) break;
        }
        if (guard_loop) break;
       }

       // Le dernier jeton joué
       chaine = Balises.getBalises(texte, "jt").get(0);
       st = new EscapedStringTokenizer(chaine, ';');
              
       chaine = st.nextToken();
       // An empty token means no tile was played last, which gives null.
       if (!chaine.equals(""))
       {
        echange_jeu.dernier_jeton_joue = Pioche.getJeton(Integer.parseInt(chaine));
        if (guard_loop) echange_jeu.dernier_jeton_joue = null;
       }
       else
        echange_jeu.dernier_jeton_joue = null;
              
       return echange_jeu;
     }

     /**
      * Vérifie que les dimensions de la grille correspondent au flux reçu
      * (chaque case occupe au moins un séparateur).
      */
     private static void verifierGrille(int nb_lignes, int nb_colonnes, String grille, boolean guard_loop)
     {
       if (nb_lignes < 0 || nb_colonnes < 0
           || (!guard_loop && (long) nb_lignes * nb_colonnes > grille.length()))
         throw new IllegalArgumentException("Dimensions de grille invalides : " + nb_lignes + "x" + nb_colonnes);
     }
}
