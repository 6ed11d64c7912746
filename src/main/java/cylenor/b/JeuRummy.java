/*
 * Keeps the server-side state of one rummy table and applies each player action to it: seating,
 * readiness, start and restart, laying, taking back and moving tiles on a grid of lignes by
 * colonnes cells, and closing a turn. Actions check the caller's seat against
 * joueurs[indexJoueurCourant] and return an encoded message that is empty on success. At each turn
 * start the grid and players are copied, so prochainTour can rebuild the runs, validate them and
 * roll back with a draw or a penalty. A tile may replace a table joker only if it appears both in
 * valeursJokersPossibles, set when a turn begins, and in contraintesJokers, narrowed as tiles
 * move.
 */
package cylenor.b;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;

import cylenor.ApercuPartie;
import cylenor.ConstantesJeux;
import cylenor.Traduction;

/**
 * Serializable, so debug can write the whole table, grids and players included, to a file with
 * ObjectOutputStream.
 */
public class JeuRummy implements Serializable {
    private static final long serialVersionUID = 6L;

    /**
     * Tiles on the table, indexed [row][column], with null for an empty cell. Each non-null cell
     * falls in exactly one run of segments and one run of the list built by construireSegmentsHor,
     * because both builders keep runs of a single tile too.
     */
    public JetonRummy[][] grille;
    public int lignes;
    public int colonnes;
    /**
     * Runs along each row, rebuilt by construireSegments. The list goes stale as soon as the grid
     * changes, so callers rebuild it before looking a tile up through getSegmentJeton.
     */
    public ArrayList segments;
    public Hashtable<String, String> options;
    public JoueurRummy[] joueurs;
    public PiocheRummy pioche;
    public boolean partieLancee;
    public boolean partieTerminee;
    public boolean actionsBloquees;
    public int nombreJoueurs;
    public BigInteger identifiant;
    public String nomPartie;

    /**
     * Tiles that left the current player's rack in the last turn closed by prochainTour, taken
     * from jetonsJoues; it is an empty list after a disconnection turn.
     */
    public ArrayList jetonsTour;
    public int compteurTours;
    /**
     * Deep copy of the grid taken at turn start; prochainTour puts it back as the live grid when
     * the turn fails validation.
     */
    public JetonRummy[][] grilleSauvegarde;
    /**
     * Copy of the grid taken in prochainTour after validation but before any rollback, and handed
     * out by getEchangeJeu.
     */
    public JetonRummy[][] grilleTour;
    public String messageRelance;
    /**
     * Copies of the players at turn start. jetonsJoues compares against it to find the tiles
     * played this turn, retirerJeton lets only those tiles go back to a rack, and a failed turn
     * restores the current player from it.
     */
    public JoueurRummy[] joueursSauvegarde;
    /**
     * Slot in joueurs of the player whose turn it is. idJoueurCourant holds a seat number instead:
     * the winner's seat once the game ends, -1 before that.
     */
    public int indexJoueurCourant;
    /**
     * Seconds allowed per turn, parsed from the temps option at each turn change; majChrono
     * subtracts the elapsed time from it.
     */
    public long dureeChrono;
    public String messageTour;
    public String messageFin;
    public long chronoLance;
    /**
     * Time in milliseconds when the current turn began, the origin for majChrono.
     */
    public long debutTour;
    public int seuilPenalite;
    /**
     * Consecutive closed turns with no tile laid while the draw pile is empty; it is reset by any
     * laid tile, any failed turn or any turn with tiles left to draw, and at 10 the game ends on
     * points.
     */
    public int toursSansJeu;
    public int idJoueurCourant;
    public long horodatageTour;
    /**
     * Candidate values for every joker on the grid, each held as a token carrying the joker's uid
     * with a number and colour. calculeValeursJokers recomputes it at the end of every
     * prochainTour call.
     */
    public ArrayList valeursJokersPossibles;
    /**
     * Narrowed joker values used to validate runs and joker replacements. After
     * calculeValeursJokers it is the same list object as valeursJokersPossibles, so an add through
     * either field shows in both until one of them is reassigned.
     */
    public ArrayList<JetonRummy> contraintesJokers;
    /**
     * Raised when a run holds two jokers: exactly three tiles with two jokers in
     * calculeContrainteJokers, at least two jokers in the run builders. A joker replacement in
     * poserJeton or echangerGrille clears it, as does the end of every prochainTour call. While it
     * is up, a tile equal in number and colour to one already in jokersPris cannot replace a
     * joker.
     */
    public boolean contrainteJokerActive = false;
    public boolean jokerRemplace = false;
    /**
     * Tiles that replaced table jokers during the current turn; contientJokerPris compares against
     * them, and prochainTour starts a fresh list.
     */
    public ArrayList<JetonRummy> jokersPris;
    public String texteInfo = "";
    public boolean mancheTerminee;
    public String motifFin;
    public int indexDernierJoueur;

    /**
     * Grid size given to every new table by the constructor; the three grids of a table are
     * allocated at this size.
     */
    public static int lignesMax = 18;
    public static int colonnesMax = 28;
    public static String codeVide = "0";
    public static String codeJoue = "1";
    public static String codeFin = "2";
    public static String codeAucun = "0";
    public static String codeActif = "1";
    public static String codeSuspendu = "2";
    public static String symboleInconnu = "?";
    public static String codeQuatre = "4";
    public static boolean modeDebogage = false;

    /**
     * Creates a table that has not yet started. A ConstantesJeux.gameRummyDefi table always seats
     * 2 and a ConstantesJeux.gameSpeedyRummy table at most 3. The pile and the nb_joueurs option
     * use this corrected count, while joueurs always has 6 slots whatever the count.
     */
    public JeuRummy(String nomPartie, BigInteger identifiant, String typeJeu, int nombreJoueurs) {
        this.nombreJoueurs = nombreJoueurs;
        if (typeJeu.equals(ConstantesJeux.gameRummyDefi)) {
            this.nombreJoueurs = 2;
        }

        if (typeJeu.equals(ConstantesJeux.gameSpeedyRummy)) {
            if (this.nombreJoueurs > 3) {
                this.nombreJoueurs = 3;
            }
        }

        // The pile built here only lasts until commencerPartie, which builds a new one from the
        // options in force at launch.
        pioche = new PiocheRummy(typeJeu, this.nombreJoueurs);
        lignes = lignesMax;
        colonnes = colonnesMax;
        grille = new JetonRummy[lignes][colonnes];
        grilleSauvegarde = new JetonRummy[lignes][colonnes];
        grilleTour = new JetonRummy[lignes][colonnes];
        partieLancee = false;
        partieTerminee = false;
        toursSansJeu = 0;
        compteurTours = 0;
        messageTour = "";
        joueurs = new JoueurRummy[6];
        joueursSauvegarde = new JoueurRummy[6];

        // Defaults that the host can change through changerRegles before launch. temps is read as
        // whole seconds, max_coups limits the tiles laid per turn unless it is Illimité, joker set
        // to en allows taking table jokers in echangerGrille, and a non-empty password marks the
        // table protected in apercu.
        options = new Hashtable<String, String>();
        options.put("nb_joueurs", String.valueOf(this.nombreJoueurs));
        options.put("temps", "60");
        options.put("joker", "en");
        options.put("mouvement", "plusieurs");
        options.put("type_jeu", typeJeu);
        options.put("password", "");
        options.put("max_coups", "Illimité");
        options.put("taille_plateau", "normal");
        options.put("niv_min", "1");
        options.put("niv_max", "5");

        actionsBloquees = false;
        mancheTerminee = false;
        this.nomPartie = nomPartie;
        this.identifiant = identifiant;
        segments = new ArrayList();
        jetonsTour = new ArrayList();
        chronoLance = -1L;
        debutTour = 0L;
        // -1 means no winner yet; prochainTour sets it to the winner's seat when the game ends.
        idJoueurCourant = -1;
        indexDernierJoueur = -1;
        valeursJokersPossibles = new ArrayList();
        contraintesJokers = new ArrayList();
        jokersPris = new ArrayList();
    }

    /**
     * Clears the ready flag, kept in turnDone, of the first nombreJoueurs slots; each of those
     * slots must hold a player.
     */
    public void initialiserPret() {
        for(int i = 0; i < nombreJoueurs; i++) {
            joueurs[i].turnDone = false;
        }
    }

    /**
     * Prepares a new game at the same table, keeping options and nombreJoueurs. Players who
     * neither disconnected nor lost are rebuilt as fresh JoueurRummy objects that keep their seat,
     * nickname, avatar, address, sitOut and country, and are packed into the lowest slots. For
     * example, slots [A lost, B, C disconnected] become [B], and commencerPartie then waits until
     * the table is full again.
     */
    public void recommencerPartie() {
        grille = new JetonRummy[lignes][colonnes];
        grilleSauvegarde = new JetonRummy[lignes][colonnes];
        partieLancee = false;
        partieTerminee = false;
        actionsBloquees = false;
        segments = new ArrayList();
        jetonsTour = new ArrayList();
        debutTour = System.currentTimeMillis();
        compteurTours = 0;

        // Fresh objects, so racks, ready flags and loss states from the last game are dropped
        // rather than carried over.
        JoueurRummy[] nouveauxJoueurs = new JoueurRummy[6];
        int indice = 0;

        for(int i = 0; i < nombreJoueurs; i++) {
            if (!joueurs[i].disconnected && !joueurs[i].aPerdu()) {
                nouveauxJoueurs[indice] = new JoueurRummy(joueurs[i].nickname, joueurs[i].seat);
                nouveauxJoueurs[indice].avatar = joueurs[i].avatar;
                nouveauxJoueurs[indice].address = joueurs[i].address;
                nouveauxJoueurs[indice].sitOut = joueurs[i].sitOut;
                nouveauxJoueurs[indice].country = joueurs[i].country;
                indice++;
            }
        }

        joueurs = nouveauxJoueurs;
        // Baseline left empty until commencerPartie copies the players at launch.
        joueursSauvegarde = new JoueurRummy[6];
        chronoLance = -1L;
        idJoueurCourant = -1;
        messageTour = "";
        messageRelance = "";
        horodatageTour = System.currentTimeMillis();
        toursSansJeu = 0;
    }

    /**
     * Empties slot indexJoueur and reports whether it did so. It goes ahead when the seat sits in
     * that slot, when the seat is the host's (slot 0), or when forcer is true; an index of -1
     * always returns false. Emptying slot 0 also clears the password.
     */
    public boolean quitterPartie(int siege, int indexJoueur, boolean forcer) {
        boolean retire = false;

        if (indexJoueur != -1 && (joueurs[indexJoueur] != null && joueurs[indexJoueur].seat == siege
                || joueurs[0] != null && joueurs[0].seat == siege || forcer)) {
            retire = true;
            joueurs[indexJoueur] = null;

            if (indexJoueur == 0) {
                options.put("password", "");
            }
        }

        return retire;
    }

    /**
     * Compares nombreJoueurs with the occupied slots counted over all six, including any beyond
     * nombreJoueurs.
     */
    public boolean restePlacelibre() {
        return nombreJoueurs > nbJoueurs();
    }

    /**
     * Seats a player in slot indexJoueur and returns true, or false when the table is full before
     * launch or the slot is taken. Once the game has started the full-table test no longer
     * applies, so a free slot can be filled again.
     */
    public boolean rejoindre(String nomJoueur, int siege, int indexJoueur, String avatar, String adresse, boolean isSitOut, String pays) {
        if (nbJoueurs() >= nombreJoueurs && !partieLancee) {
            return false;
        } else {
            // un joueur déjà assis ailleurs libère son ancienne place
            for(int i = 0; i < joueurs.length; i++) {
                if (joueurs[i] != null && joueurs[i].seat == siege) {
                    joueurs[i] = null;
                }
            }

            // The loop above runs first, so a seat rejoining its own slot finds the slot empty and
            // is seated again.
            if (joueurs[indexJoueur] == null) {
                joueurs[indexJoueur] = new JoueurRummy(nomJoueur, siege);
                joueurs[indexJoueur].avatar = avatar;
                joueurs[indexJoueur].address = adresse;
                joueurs[indexJoueur].sitOut = isSitOut;
                joueurs[indexJoueur].country = pays;

                // The host's slot resets horodatageTour to the current time.
                if (indexJoueur == 0) {
                    horodatageTour = System.currentTimeMillis();
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Flips the ready flag kept in turnDone, so a second call makes the player not ready again; a
     * seat without a slot is ignored.
     */
    public void est_pret(int siege) {
        int indexJoueur = rechercheJoueur(siege);

        if (indexJoueur != -1 && joueurs[indexJoueur].seat == siege) {
            joueurs[indexJoueur].turnDone = !joueurs[indexJoueur].turnDone;
        }
    }

    /**
     * Resumes a blocked game once every player who has not lost is ready. It then resets the turn
     * time, unblocks actions, clears all ready flags and returns an empty string; otherwise it
     * returns the not-ready message and changes nothing.
     */
    public String relancer_partie() {
        String message = "";
        boolean tousPrets = true;

        // The loop stops at the first player found not ready; players who lost are skipped and
        // cannot hold the game up.
        for(int i = 0; i < nombreJoueurs && tousPrets; i++) {
            if (!joueurs[i].aPerdu()) {
                tousPrets = joueurs[i].turnDone;
            }
        }

        if (tousPrets) {
            // new Integer throws NumberFormatException when the temps option is not an integer.
            dureeChrono = new Integer(options.get("temps")).intValue();
            actionsBloquees = false;

            for(int i = 0; i < nombreJoueurs; i++) {
                joueurs[i].turnDone = false;
            }

            messageTour = Traduction.encode(Traduction.gameResumeMessage);
        } else {
            message = Traduction.encode(Traduction.playersNotReadyMessage);
        }

        return message;
    }

    /**
     * Starts the game for the host only (slot 0), once every slot up to nombreJoueurs is filled
     * and every player is ready. It then builds a new pile, deals each rack, gives the first turn
     * to slot 0 and takes the snapshots that prochainTour later rolls back to.
     */
    public String commencerPartie(int siege) {
        String message = "";

        if (partieLancee) {
            message = Traduction.encode(Traduction.gameAlreadyStartedMessage);
        } else if (joueurs[0] != null && joueurs[0].seat == siege) {
            // nbJoueurs counts all six slots, so extra occupied slots past nombreJoueurs also make
            // the counts differ.
            if (nombreJoueurs != nbJoueurs()) {
                message = message + Traduction.encode(Traduction.notEnoughPlayersMessage);
            } else {
                boolean tousPrets = true;

                for(int i = 0; i < nombreJoueurs && tousPrets; i++) {
                    tousPrets = joueurs[i].turnDone;
                }

                if (tousPrets) {
                    // The pile is rebuilt from the type_jeu option so that rule changes made
                    // before launch apply; racks are then dealt slot by slot from it.
                    pioche = new PiocheRummy(options.get("type_jeu"), nombreJoueurs);

                    for(int i = 0; i < nombreJoueurs; i++) {
                        joueurs[i].meld = new PlaquetteRummy(this.premierTirage());
                    }

                    partieLancee = true;
                    indexJoueurCourant = 0;
                    dureeChrono = new Integer(options.get("temps")).intValue();
                    // These copies are the baseline for jetonsJoues, retirerJeton and rollback
                    // during the first turn.
                    grilleSauvegarde = this.copieGrille();
                    joueursSauvegarde = this.copieJoueurs();
                    debutTour = System.currentTimeMillis();
                } else {
                    message = message + Traduction.encode(Traduction.playersNotReadyToStartMessage);
                }
            }
        } else {
            message = message + Traduction.encode(Traduction.notHostMessage);
        }

        return message;
    }

    /**
     * Marks the player as forfeited and disconnected and moves every tile of the rack back to the
     * pile, leaving the rack empty.
     */
    public void deconnecteJoueur(int indexJoueur) {
        joueurs[indexJoueur].forfeited = true;
        joueurs[indexJoueur].disconnected = true;

        // les jetons du joueur retournent dans la pioche
        for(int i = 0; i < joueurs[indexJoueur].meld.tiles.size(); i++) {
            JetonRummy jeton = joueurs[indexJoueur].meld.tiles.get(i);
            pioche.jetons.add(jeton);
        }

        joueurs[indexJoueur].meld.tiles.clear();
    }

    /**
     * Closes the current turn. It checks the grid, checks the opening-move rule, then either keeps
     * the move or rolls it back with a draw or a three-tile penalty. It then checks for a winner,
     * passes the turn to the next player still in play and takes new snapshots. Joker values are
     * recomputed on every call, even when the seat is refused.
     */
    public String prochainTour(int siege, boolean isDeconnexion) {
        String message = "";
        // Counted on every call, including calls refused because it is not the caller's turn.
        compteurTours++;

        if (isDeconnexion) {
            // A disconnection always applies to the current player, whatever siege is, and it also
            // lets the turn close without the seat check.
            this.deconnecteJoueur(indexJoueurCourant);
        }

        if (joueurs[indexJoueurCourant].seat == siege || isDeconnexion) {
            boolean erreur = false;
            // Tiles already on the grid are removed from every rack first, so a tile cannot count
            // both on the table and in a hand.
            this.correctionIncoherence();
            this.construireSegments();
            ArrayList segmentsHorizontaux = this.construireSegmentsHor();
            // Tile values run from 1 to 13, or from 1 to 7 for Speedy Rummy; every joker and run
            // check below uses this range.
            int valMin = 1;
            int valMax = 13;

            if (options.get("type_jeu").equalsIgnoreCase("Speedy Rummy")) {
                valMax = 7;
            }

            // Crazy Rummy only: for each grid joker that the current player has recorded through
            // ajouterJoker, its possible values are worked out from both of its runs and appended
            // to contraintesJokers.
            if (options.get("type_jeu").equalsIgnoreCase("Crazy Rummy")) {
                for(int l = 0; l < lignes; l++) {
                    for(int c = 0; c < colonnes; c++) {
                        if (grille[l][c] != null && grille[l][c].joker && joueurs[indexJoueurCourant].aJoker(grille[l][c])) {
                            JetonRummy jokerActuel = grille[l][c];
                            SegmentRummy segVertical = this.getSegmentJeton(jokerActuel);
                            SegmentRummy segHorizontal = this.getSegmentJeton(segmentsHorizontaux, jokerActuel);
                            ArrayList valeursJoker = new ArrayList();

                            // When both runs are long enough and valid, the joker must fit both,
                            // so the values common to the two lists are kept, falling back to the
                            // row-run values if none are shared; continue skips the append further
                            // down.
                            if (segVertical.longueur() >= 3 && segHorizontal.longueur() >= 3) {
                                if (segVertical.estValide(valMin, valMax, segVertical.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax))
                                        && segHorizontal.estValide(valMin, valMax, segHorizontal.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax))) {
                                    ArrayList valeursVert = segVertical.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                                    ArrayList valeursHor = segHorizontal.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                                    valeursJoker = this.getJetonsInclus(valeursVert, valeursHor);

                                    if (valeursJoker.size() == 0) {
                                        valeursJoker = valeursVert;
                                    }

                                    for(int iJoker = 0; iJoker < valeursJoker.size(); iJoker++) {
                                        JetonRummy jetonValeur = (JetonRummy)valeursJoker.get(iJoker);
                                        contraintesJokers.add(jetonValeur);
                                    }
                                    continue;
                                }

                                // When only one run is valid its values are used; if both pass
                                // these tests, the column-run values set last win.
                                if (segVertical.estValide(valMin, valMax, segVertical.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax))) {
                                    valeursJoker = segVertical.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                                }

                                if (segHorizontal.estValide(valMin, valMax, segHorizontal.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax))) {
                                    valeursJoker = segHorizontal.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                                }
                            } else {
                                if (segVertical.longueur() >= 3) {
                                    valeursJoker = segVertical.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                                }

                                if (segHorizontal.longueur() >= 3) {
                                    valeursJoker = segHorizontal.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                                }
                            }

                            for(int iJoker = 0; iJoker < valeursJoker.size(); iJoker++) {
                                JetonRummy jetonValeur = (JetonRummy)valeursJoker.get(iJoker);
                                contraintesJokers.add(jetonValeur);
                            }
                        }
                    }
                }
            }

            // If a candidate in valeursJokersPossibles has no entry with the same uid in
            // contraintesJokers, and aJoker is false for it, the narrowed list is dropped and
            // validation uses the full start-of-turn list instead.
            boolean contraintesDifferentes = false;

            for(int i = 0; i < valeursJokersPossibles.size() && !contraintesDifferentes; i++) {
                JetonRummy jetonTmp = (JetonRummy)valeursJokersPossibles.get(i);
                boolean trouve = false;

                for(int b = 0; b < contraintesJokers.size() && !trouve; b++) {
                    trouve = contraintesJokers.get(b).uid == jetonTmp.uid;
                }

                if (!trouve) {
                    JoueurRummy joueurCourant = joueurs[indexJoueurCourant];
                    if (!joueurCourant.aJoker(jetonTmp)) {
                        contraintesDifferentes = true;
                    }
                }
            }

            if (contraintesDifferentes) {
                contraintesJokers = valeursJokersPossibles;
            }

            // Rebuilt because correctionIncoherence and the joker pass come before it, and both
            // kinds of runs are needed for the checks below.
            this.construireSegments();
            ArrayList segmentsHorizontaux2 = this.construireSegmentsHor();

            // In Crazy Rummy a tile fails only when neither its column run nor its row run passes
            // estValide; the first failing tile stops the scan and is named in the message.
            if (options.get("type_jeu").equalsIgnoreCase("Crazy Rummy")) {
                for(int l = 0; l < lignes && !erreur; l++) {
                    for(int c = 0; c < colonnes && !erreur; c++) {
                        if (grille[l][c] != null) {
                            SegmentRummy segHor = this.getSegmentJeton(segmentsHorizontaux2, grille[l][c]);
                            SegmentRummy segVert = this.getSegmentJeton(grille[l][c]);
                            erreur = !segHor.estValide(valMin, valMax, contraintesJokers) && !segVert.estValide(valMin, valMax, contraintesJokers);

                            if (erreur) {
                                message = Traduction.encode(Traduction.invalidCombinationMessage) + grille[l][c].toString();
                            }
                        }
                    }
                }
            } else {
                // For the other types, every row run, single tiles included, goes to estValide,
                // and the first one that fails is printed in the message.
                for(int s = 0; s < segments.size() && !erreur; s++) {
                    SegmentRummy segment = (SegmentRummy)segments.get(s);
                    erreur = !segment.estValide(valMin, valMax, contraintesJokers);

                    if (erreur) {
                        message = Traduction.encode(Traduction.invalidCombinationAlert) + segment.print_segment();
                    }
                }
            }

            ArrayList jetonsPlaces = new ArrayList();

            // A disconnection turn counts no tiles as played, so the opening and draw rules below
            // treat it as an empty turn.
            if (!isDeconnexion) {
                jetonsPlaces = this.jetonsJoues();
            }

            jetonsTour = jetonsPlaces;

            // For a player who has already opened, a joker taken from the table this turn must no
            // longer be on the rack; if one is still there the turn fails. The player's
            // taken-joker list is then cleared whether the turn passed or not.
            if (!erreur && joueurs[indexJoueurCourant].hasPlayed) {
                // un joker récupéré sur la table doit être rejoué dans le même tour
                if (joueurs[indexJoueurCourant].jokers.size() > 0) {
                    for(int b = 0; b < joueurs[indexJoueurCourant].jokers.size() && !erreur; b++) {
                        JetonRummy jetonJoker = (JetonRummy)joueurs[indexJoueurCourant].jokers.get(b);
                        erreur = joueurs[indexJoueurCourant].meld.contientJeton(jetonJoker.uid);
                    }

                    if (erreur) {
                        message = Traduction.encode(Traduction.jokerNotPutBackMessage);
                    }

                    joueurs[indexJoueurCourant].initialiseJoker();
                }

                if (!erreur) {
                    messageTour = Traduction.encode(Traduction.playerPrefixE) + joueurs[indexJoueurCourant].nickname + Traduction.encode(Traduction.playedTilesMessage);
                }
            }

            // Opening move: each laid tile must sit in a run. Outside Crazy Rummy that run must
            // also be valid and made only of tiles laid this turn, and the laid tiles must reach
            // the opening score.
            if (!erreur && jetonsPlaces.size() > 0 && !joueurs[indexJoueurCourant].hasPlayed) {
                for(int b = 0; b < jetonsPlaces.size() && !erreur; b++) {
                    JetonRummy jetonPlace = (JetonRummy)jetonsPlaces.get(b);
                    SegmentRummy segment = this.getSegmentJeton(jetonPlace);

                    if (segment != null) {
                        if (!options.get("type_jeu").equalsIgnoreCase("Crazy Rummy")) {
                            erreur = !segment.estValide(valMin, valMax, contraintesJokers) || !segment.contientUniquementListeJetons(jetonsPlaces);

                            if (erreur) {
                                message = Traduction.encode(Traduction.firstMoveUsedTilesRule);
                            }
                        }
                    } else {
                        erreur = true;
                        message = Traduction.encode(Traduction.firstMoveUsedTilesRule);
                    }
                }

                if (!erreur) {
                    // Summing stops once 30 is reached, since no threshold is higher. For example
                    // 13, 12, 11 and 10 stops after three tiles at 36.
                    int score = 0;

                    for(int b = 0; b < jetonsPlaces.size() && score < 30; b++) {
                        JetonRummy jetonPlace = (JetonRummy)jetonsPlaces.get(b);

                        // A joker counts as the first candidate value of its row run when that run
                        // has at least three tiles, otherwise, in Crazy Rummy, as the first
                        // candidate of its column run; in any other case it adds nothing. For
                        // instance 8, 9 and a joker whose first candidate is 10 give 27, short of
                        // 30.
                        if (jetonPlace.joker) {
                            SegmentRummy segVert = this.getSegmentJeton(jetonPlace);

                            if (segVert.longueur() >= 3) {
                                JetonRummy jetonASommer = segVert.getValeursPossibleJoker(jetonPlace.uid, valMin, valMax).get(0);
                                score += jetonASommer.number;
                            } else if (options.get("type_jeu").equalsIgnoreCase("Crazy Rummy")) {
                                ArrayList segHorList = this.construireSegmentsHor();
                                SegmentRummy segHor = this.getSegmentJeton(segHorList, jetonPlace);
                                JetonRummy jetonASommer = segHor.getValeursPossibleJoker(jetonPlace.uid, valMin, valMax).get(0);
                                score += jetonASommer.number;
                            }
                        } else {
                            score += jetonPlace.number;
                        }
                    }

                    // Speedy Rummy needs 15 points to open, so 5, 6 and 7 (18) pass; every other
                    // type needs 30.
                    if (options.get("type_jeu").equalsIgnoreCase("Speedy Rummy")) {
                        erreur = score < 15;

                        if (erreur) {
                            message = Traduction.encode(Traduction.firstMoveMin15Rule);
                        }
                    } else {
                        erreur = score < 30;

                        if (erreur) {
                            message = Traduction.encode(Traduction.firstMoveMin30Rule);
                        }
                    }
                }

                if (!erreur) {
                    joueurs[indexJoueurCourant].hasPlayed = true;
                    messageTour = Traduction.encode(Traduction.playerPrefixF) + joueurs[indexJoueurCourant].nickname + Traduction.encode(Traduction.firstTilesPlayedMessage);
                }
            }

            // Taken before the rollback, so it shows the grid as the player left it, even after a
            // failed turn.
            grilleTour = this.copieGrille();
            messageRelance = "";

            if (erreur) {
                messageRelance = message;
            }

            // Only an accepted turn with no tile laid and an empty pile moves the count forward;
            // anything else sets it back to zero.
            if (!erreur && jetonsPlaces.isEmpty()) {
                if (pioche.nombreJetons() == 0) {
                    toursSansJeu++;
                } else {
                    toursSansJeu = 0;
                }
            } else {
                toursSansJeu = 0;
            }

            // The grid field is pointed at the snapshot itself, and the current player at the
            // snapshot's object. Both are copied again before this call returns, so the live and
            // saved states stop sharing objects.
            if (erreur) {
                grille = grilleSauvegarde;
                joueurs[indexJoueurCourant] = joueursSauvegarde[indexJoueurCourant];

                // A failed opening costs one drawn tile; a failed move after opening costs three
                // through penalite.
                if (!joueurs[indexJoueurCourant].hasPlayed) {
                    joueurs[indexJoueurCourant].meld.ajouterJeton(this.piocher());
                    messageTour = Traduction.encode(Traduction.playerPrefixG) + joueurs[indexJoueurCourant].nickname + Traduction.encode(Traduction.drawTileInvalidFirstMove);
                } else {
                    this.penalite();
                    messageTour = Traduction.encode(Traduction.playerPrefixH) + joueurs[indexJoueurCourant].nickname + Traduction.encode(Traduction.penaltyThreeTilesMessage);
                }
            }

            // An accepted turn with nothing laid draws one tile, unless the player has already
            // lost.
            if (!erreur && jetonsPlaces.size() == 0) {
                if (!joueurs[indexJoueurCourant].aPerdu()) {
                    joueurs[indexJoueurCourant].meld.ajouterJeton(this.piocher());
                }

                messageTour = Traduction.encode(Traduction.playerPrefixI) + joueurs[indexJoueurCourant].nickname + Traduction.encode(Traduction.drawTileMessage);
            }

            boolean partieFinie = false;

            // pioche vide et personne ne joue : le plus petit total de points gagne
            if (toursSansJeu >= 10) {
                // Game ends on points: the lowest rack total wins, and a player who lost gets
                // 1,000,000 added so that they cannot win. Totals 12, 40 and 7, with the third
                // player out, compare as 12, 40 and 1,000,007, so slot 0 wins.
                int indexGrandGagnant = 0;

                for(int i = 1; i < nombreJoueurs; i++) {
                    int totalPoints = this.joueurs[i].meld.totalPoints();
                    int totalPointsGagnant = this.joueurs[indexGrandGagnant].meld.totalPoints();

                    // un joueur éliminé ne peut pas gagner
                    if (joueurs[i].aPerdu()) {
                        totalPoints += 1000000;
                    }

                    if (joueurs[indexGrandGagnant].aPerdu()) {
                        totalPointsGagnant += 1000000;
                    }

                    if (totalPoints < totalPointsGagnant) {
                        indexGrandGagnant = i;
                    }
                }

                indexJoueurCourant = indexGrandGagnant;
                partieFinie = true;
            }

            // An empty rack wins. Disconnection turns are excluded because deconnecteJoueur has
            // just emptied that rack.
            if (!isDeconnexion && joueurs[indexJoueurCourant].meld.nombreJetons() == 0) {
                partieFinie = true;
            }

            // When the current player is out, the game ends once fewer than two players remain in
            // play, and the first such player in slot order wins.
            if (!partieFinie && joueurs[indexJoueurCourant].aPerdu()) {
                int indexGagnant = -1;
                int joueursActifs = 0;

                for(int i = 0; i < nombreJoueurs; i++) {
                    if (!joueurs[i].aPerdu()) {
                        joueursActifs++;

                        if (indexGagnant == -1) {
                            indexGagnant = i;
                        }
                    }
                }

                // With one player left in play, that player's slot becomes the winner's index
                // before the game is closed.
                if (joueursActifs < 2) {
                    indexJoueurCourant = indexGagnant;
                    partieFinie = true;
                }
            }

            // The winner's seat is stored here, before the loop below moves indexJoueurCourant on.
            if (partieFinie) {
                partieTerminee = true;
                idJoueurCourant = joueurs[indexJoueurCourant].seat;
                messageTour = Traduction.encode(Traduction.gameEndPlayerPrefix) + joueurs[indexJoueurCourant].nickname + "\n" + Traduction.encode(Traduction.winnerSuffix) + "\n" + Traduction.encode(Traduction.remainingPrefix) + " " + pioche.nombreJetons() + " " + Traduction.encode(Traduction.tilesInDrawPileSuffix);
            }

            // passage au prochain joueur encore en jeu
            int indexSuivant = indexJoueurCourant + 1;
            boolean joueurTrouve = false;
            int securiteBoucle = 0;

            // Looks for the next player still in play, wrapping past nombreJoueurs, and stops on
            // coming back to the current slot. With three players where slots 0 and 1 have lost
            // and slot 2 is current: 3 wraps to 0, then 1, then 2 ends the loop with nobody found,
            // and the game is closed just below.
            while (indexJoueurCourant != indexSuivant && !joueurTrouve && securiteBoucle < 100) {
                if (indexSuivant >= nombreJoueurs) {
                    indexSuivant = 0;
                }

                if (!joueurs[indexSuivant].aPerdu()) {
                    joueurTrouve = true;
                    indexJoueurCourant = indexSuivant;
                } else {
                    indexSuivant++;
                }

                securiteBoucle++;
            }

            // Jokers recorded as taken only matter within one turn, so every player's list is
            // cleared.
            for(int i = 0; i < nombreJoueurs; i++) {
                joueurs[i].initialiseJoker();
            }

            // No other player in play, and no winner decided above: the table is closed with the
            // generic end message.
            if (!joueurTrouve && !partieFinie) {
                messageFin = Traduction.encode(Traduction.gameFinishedMessage);
                partieTerminee = true;
            }

            // New baseline for the next turn, together with a full turn time and a fresh start
            // time.
            grilleSauvegarde = this.copieGrille();
            joueursSauvegarde = this.copieJoueurs();
            dureeChrono = new Integer(options.get("temps")).intValue();
            chronoLance = -1L;
            debutTour = System.currentTimeMillis();
        } else {
            message = Traduction.encode(Traduction.notYourTurnMessage);
        }

        // These resets happen on every call, including a refused seat, so joker state always
        // restarts from the grid as it now stands.
        contrainteJokerActive = false;
        this.calculeValeursJokers();
        jokerRemplace = false;
        jokersPris = new ArrayList();
        return message;
    }

    public int getColonnes() {
        return colonnes;
    }

    /**
     * Returns a new list without any entry whose uid equals uidASupprimer; the input list is left
     * as it was.
     */
    public ArrayList supprimeJeton(ArrayList jetons, int uidASupprimer) {
        ArrayList resultat = new ArrayList();

        for(int i = 0; i < jetons.size(); i++) {
            JetonRummy jeton = (JetonRummy)jetons.get(i);
            if (jeton.uid != uidASupprimer) {
                resultat.add(jeton);
            }
        }

        return resultat;
    }

    /**
     * Keeps an entry only when no other index holds one with the same uid, number and colour, so
     * every copy of a repeated entry is dropped: [A, A, B] gives [B].
     */
    public ArrayList supprimeDoublon(ArrayList jetons) {
        ArrayList resultat = new ArrayList();

        for(int i = 0; i < jetons.size(); i++) {
            JetonRummy jetonATester = (JetonRummy)jetons.get(i);
            boolean doublon = false;

            for(int b = 0; b < jetons.size() && !doublon; b++) {
                JetonRummy jetonTeste = (JetonRummy)jetons.get(b);
                if (i != b) {
                    doublon = jetonTeste.uid == jetonATester.uid &&
                            jetonTeste.number == jetonATester.number &&
                            jetonTeste.colour.equals(jetonATester.colour);
                }
            }

            if (!doublon) {
                resultat.add(jetonATester);
            }
        }

        return resultat;
    }

    /**
     * Returns the entries whose number equals valeurACompare, in their original order.
     */
    public ArrayList supprimeValeurDifferente(ArrayList jetons, int valeurACompare) {
        ArrayList resultat = new ArrayList();

        for(int i = 0; i < jetons.size(); i++) {
            JetonRummy jeton = (JetonRummy)jetons.get(i);
            if (jeton.number == valeurACompare) {
                resultat.add(jeton);
            }
        }

        return resultat;
    }

    /**
     * Recomputes contraintesJokers from the grid as it stands now. Each joker's candidates come
     * from its runs; in Crazy Rummy, two jokers sharing a run are resolved together; and the
     * result is finally reduced to values also found in valeursJokersPossibles. poserJeton,
     * retirerJeton and echangerGrille call it after a move that touches a run of three or more
     * tiles containing a joker.
     */
    public void calculeContrainteJokers() {
        this.construireSegments();
        ArrayList segmentsHorizontaux2 = this.construireSegmentsHor();
        int valMin = 1;
        int valMax = 13;

        if (options.get("type_jeu").equalsIgnoreCase("Speedy Rummy")) {
            valMax = 7;
        }

        // Started empty, so values that applied before the move do not remain.
        contraintesJokers = new ArrayList();
        ArrayList jokersFinaux = this.getJokers();
        boolean contraintesDifferentes = false;
        JetonRummy jokerParent = null;
        ArrayList contraintesCrazy = new ArrayList();

        // Jokers are visited in grid order, row by row, as getJokers returns them.
        for(int b = 0; b < jokersFinaux.size(); b++) {
            JetonRummy jokerActuel = (JetonRummy)jokersFinaux.get(b);
            if (!options.get("type_jeu").equalsIgnoreCase("Crazy Rummy")) {
                SegmentRummy segVert = this.getSegmentJeton(jokerActuel);

                // Outside Crazy Rummy only the row run counts, and a three-tile run made of two
                // jokers and one tile raises the two-joker flag.
                if (!contrainteJokerActive) {
                    contrainteJokerActive = segVert.longueur() == 3 && segVert.nb_jokers() == 2;
                }

                ArrayList valeursJoker = segVert.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);

                for(int i = 0; i < valeursJoker.size(); i++) {
                    JetonRummy jetonValeur = (JetonRummy)valeursJoker.get(i);
                    contraintesJokers.add(jetonValeur);
                }
            } else {
                SegmentRummy segVert = this.getSegmentJeton(jokerActuel);
                SegmentRummy segHor = this.getSegmentJeton(segmentsHorizontaux2, jokerActuel);

                if (!contrainteJokerActive) {
                    contrainteJokerActive = segVert.longueur() == 3 && segVert.nb_jokers() == 2
                            || segHor.longueur() == 3 && segHor.nb_jokers() == 2;
                }

                // Starting entry with number -1, so a Crazy Rummy joker that no run gives values
                // to still has an entry keyed by its uid in the list.
                ArrayList valeursJoker = new ArrayList();
                valeursJoker.add(new JetonRummy(jokerActuel.uid, -1, "jaune", false));

                // Both runs long enough and valid: the values common to both are kept, falling
                // back to the row-run values, and this joker becomes the parent for the two-joker
                // step below.
                if (segVert.longueur() >= 3 && segHor.longueur() >= 3) {
                    if (segVert.estValide(valMin, valMax, segVert.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax))
                            && segHor.estValide(valMin, valMax, segHor.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax))) {
                        ArrayList valeursVert = segVert.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                        ArrayList valeursHor = segHor.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                        valeursJoker = this.getJetonsInclus(valeursVert, valeursHor);

                        if (valeursJoker.size() == 0) {
                            valeursJoker = valeursVert;
                        }

                        contraintesDifferentes = true;
                        jokerParent = jokerActuel;
                        contraintesCrazy = valeursJoker;
                    } else {
                        if (segVert.estValide(valMin, valMax, segVert.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax))) {
                            valeursJoker = segVert.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                        }

                        if (segHor.estValide(valMin, valMax, segHor.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax))) {
                            valeursJoker = segHor.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                        }
                    }
                } else {
                    // When only one run has three or more tiles its candidates replace the
                    // starting entry; a joker in no such run keeps only the -1 entry.
                    if (segVert.longueur() >= 3) {
                        valeursJoker = segVert.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                    }

                    if (segHor.longueur() >= 3) {
                        valeursJoker = segHor.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                    }
                }

                for(int i = 0; i < valeursJoker.size(); i++) {
                    JetonRummy jetonValeur = (JetonRummy)valeursJoker.get(i);
                    contraintesJokers.add(jetonValeur);
                }
            }
        }

        // deux jokers dans un même segment : les valeurs du second dépendent du premier
        if (contrainteJokerActive && options.get("type_jeu").equalsIgnoreCase("Crazy Rummy") && contraintesDifferentes) {
            // Two jokers in one run, Crazy Rummy: the second joker's values depend on the value
            // chosen for the parent, so they are worked out again for each parent value.
            ArrayList contraintesFinales = new ArrayList();
            // The second joker is the first of the grid's first two jokers that is not the parent;
            // jokers beyond the second are not considered here.
            JetonRummy jokerSecondaire = (JetonRummy)jokersFinaux.get(0);

            if (jokerSecondaire.uid == jokerParent.uid) {
                jokerSecondaire = (JetonRummy)jokersFinaux.get(1);
            }

            // The shared run is the parent's row run, or its column run when the row holds fewer
            // than two jokers.
            SegmentRummy segVert = this.getSegmentJeton(jokerParent);

            if (segVert.nb_jokers() < 2) {
                segVert = this.getSegmentJeton(segmentsHorizontaux2, jokerParent);
            }

            // Each parent candidate is substituted into the run with remplaceJeton, and the second
            // joker's candidates in that run are collected. A parent that may be red 5 or red 9
            // thus yields the second joker's values under both choices.
            for(int i = 0; i < contraintesCrazy.size(); i++) {
                JetonRummy jetonContrainte = (JetonRummy)contraintesCrazy.get(i);
                SegmentRummy segModifie = segVert.remplaceJeton(jokerParent, jetonContrainte);
                ArrayList valeursSecondaires = segModifie.getValeursPossibleJoker(jokerSecondaire.uid, valMin, valMax);

                for(int b = 0; b < valeursSecondaires.size(); b++) {
                    JetonRummy jetonSecondaire = (JetonRummy)valeursSecondaires.get(b);
                    contraintesFinales.add(jetonSecondaire);
                }
            }

            // Only if the run passes estValide with the collected values do they replace the
            // second joker's former entries, after supprimeDoublon has removed repeated ones.
            if (segVert.estValide(valMin, valMax, contraintesFinales)) {
                ArrayList contraintesSansDoublon = this.supprimeDoublon(contraintesFinales);

                if (contraintesSansDoublon.size() > 0) {
                    contraintesJokers = this.supprimeJeton(contraintesJokers, jokerSecondaire.uid);

                    for(int i = 0; i < contraintesSansDoublon.size(); i++) {
                        JetonRummy jetonContrainte = (JetonRummy)contraintesSansDoublon.get(i);
                        contraintesJokers.add(jetonContrainte);
                    }
                }
            }
        }

        // Narrowing never adds a value: the final list keeps only entries from
        // valeursJokersPossibles that match, by uid, number and colour, an entry computed here.
        contraintesJokers = this.getJetonsInclus(valeursJokersPossibles, contraintesJokers);
    }

    /**
     * Works out, at the end of a turn, every candidate value for every joker on the grid, using
     * the same per-joker rules as calculeContrainteJokers, and stores them in
     * valeursJokersPossibles. That list is the fixed reference for the next turn: a tile can
     * replace a joker only if it is listed there for that joker's uid.
     */
    public void calculeValeursJokers() {
        this.construireSegments();
        ArrayList segmentsHorizontaux2 = this.construireSegmentsHor();
        int valMin = 1;
        int valMax = 13;

        if (options.get("type_jeu").equalsIgnoreCase("Speedy Rummy")) {
            valMax = 7;
        }

        valeursJokersPossibles = new ArrayList();
        ArrayList jokers = this.getJokers();
        boolean contraintesDifferentes = false;
        JetonRummy jokerParent = null;
        ArrayList contraintesCrazy = new ArrayList();

        for(int b = 0; b < jokers.size(); b++) {
            JetonRummy jokerActuel = (JetonRummy)jokers.get(b);
            if (!options.get("type_jeu").equalsIgnoreCase("Crazy Rummy")) {
                SegmentRummy segVert = this.getSegmentJeton(jokerActuel);
                ArrayList valeursJoker = segVert.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);

                for(int i = 0; i < valeursJoker.size(); i++) {
                    JetonRummy jetonValeur = (JetonRummy)valeursJoker.get(i);
                    valeursJokersPossibles.add(jetonValeur);
                }
            } else {
                SegmentRummy segVert = this.getSegmentJeton(jokerActuel);
                SegmentRummy segHor = this.getSegmentJeton(segmentsHorizontaux2, jokerActuel);
                ArrayList valeursJoker = new ArrayList();
                valeursJoker.add(new JetonRummy(jokerActuel.uid, -1, "jaune", false));

                if (segVert.longueur() >= 3 && segHor.longueur() >= 3) {
                    if (segVert.estValide(valMin, valMax, segVert.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax))
                            && segHor.estValide(valMin, valMax, segHor.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax))) {
                        ArrayList valeursVert = segVert.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                        ArrayList valeursHor = segHor.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                        valeursJoker = this.getJetonsInclus(valeursVert, valeursHor);

                        if (valeursJoker.size() == 0) {
                            valeursJoker = valeursVert;
                        }

                        contraintesDifferentes = true;
                        jokerParent = jokerActuel;
                        contraintesCrazy = valeursJoker;
                    } else {
                        if (segVert.estValide(valMin, valMax, segVert.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax))) {
                            valeursJoker = segVert.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                        }

                        if (segHor.estValide(valMin, valMax, segHor.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax))) {
                            valeursJoker = segHor.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                        }
                    }
                } else {
                    if (segVert.longueur() >= 3) {
                        valeursJoker = segVert.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                    }

                    if (segHor.longueur() >= 3) {
                        valeursJoker = segHor.getValeursPossibleJoker(jokerActuel.uid, valMin, valMax);
                    }
                }

                for(int i = 0; i < valeursJoker.size(); i++) {
                    JetonRummy jetonValeur = (JetonRummy)valeursJoker.get(i);
                    valeursJokersPossibles.add(jetonValeur);
                }
            }
        }

        // Same two-joker step as in calculeContrainteJokers, here replacing the second joker's
        // entries in valeursJokersPossibles.
        if (contrainteJokerActive && options.get("type_jeu").equalsIgnoreCase("Crazy Rummy") && contraintesDifferentes) {
            ArrayList contraintesFinales = new ArrayList();
            JetonRummy jokerSecondaire = (JetonRummy)jokers.get(0);

            if (jokerSecondaire.uid == jokerParent.uid) {
                jokerSecondaire = (JetonRummy)jokers.get(1);
            }

            SegmentRummy segVert = this.getSegmentJeton(jokerParent);

            if (segVert.nb_jokers() < 2) {
                segVert = this.getSegmentJeton(segmentsHorizontaux2, jokerParent);
            }

            if (segVert.estValide(valMin, valMax, contraintesFinales)) {
                for(int i = 0; i < contraintesCrazy.size(); i++) {
                    JetonRummy jetonContrainte = (JetonRummy)contraintesCrazy.get(i);
                    SegmentRummy segModifie = segVert.remplaceJeton(jokerParent, jetonContrainte);
                    ArrayList valeursSecondaires = segModifie.getValeursPossibleJoker(jokerSecondaire.uid, valMin, valMax);

                    for(int b = 0; b < valeursSecondaires.size(); b++) {
                        JetonRummy jetonSecondaire = (JetonRummy)valeursSecondaires.get(b);
                        contraintesFinales.add(jetonSecondaire);
                    }
                }

                ArrayList contraintesSansDoublon = this.supprimeDoublon(contraintesFinales);

                if (contraintesSansDoublon.size() > 0) {
                    valeursJokersPossibles = this.supprimeJeton(valeursJokersPossibles, jokerSecondaire.uid);

                    for(int i = 0; i < contraintesSansDoublon.size(); i++) {
                        JetonRummy jetonContrainte = (JetonRummy)contraintesSansDoublon.get(i);
                        valeursJokersPossibles.add(jetonContrainte);
                    }
                }
            }
        }

        // Both fields now refer to one list, which the next calculeContrainteJokers call replaces
        // with a new one.
        contraintesJokers = valeursJokersPossibles;
    }

    /**
     * Returns the first grid tile, in row order, with the same uid as jetonCherche, or null if
     * that uid is not on the grid.
     */
    public JetonRummy getJetonGrille(JetonRummy jetonCherche) {
        JetonRummy jetonTrouve = null;

        for(int l = 0; l < lignes && jetonTrouve == null; l++) {
            for(int c = 0; c < colonnes && jetonTrouve == null; c++) {
                if (grille[l][c] != null && grille[l][c].uid == jetonCherche.uid) {
                    jetonTrouve = grille[l][c];
                }
            }
        }

        return jetonTrouve;
    }

    /**
     * Every tile is duplicated through copie, so later moves on the live grid leave the copy
     * unchanged.
     */
    public JetonRummy[][] copieGrille() {
        JetonRummy[][] nouvelleGrille = new JetonRummy[lignes][colonnes];

        for(int l = 0; l < lignes; l++) {
            for(int c = 0; c < colonnes; c++) {
                if (grille[l][c] == null) {
                    nouvelleGrille[l][c] = null;
                } else {
                    nouvelleGrille[l][c] = grille[l][c].copie();
                }
            }
        }

        return nouvelleGrille;
    }

    /**
     * Copies the first nombreJoueurs slots through JoueurRummy.copie; empty slots and the slots
     * past nombreJoueurs stay null.
     */
    public JoueurRummy[] copieJoueurs() {
        JoueurRummy[] nouveauxJoueurs = new JoueurRummy[6];

        for(int i = 0; i < nombreJoueurs; i++) {
            if (joueurs[i] != null) {
                nouveauxJoueurs[i] = joueurs[i].copie();
            }
        }

        return nouveauxJoueurs;
    }

    /**
     * Adds three tiles to the current player's rack, each drawn with piocher_doublon against the
     * rack's tiles as they stand before that draw.
     */
    public void penalite() {
        joueurs[indexJoueurCourant].meld.ajouterJeton(pioche.piocher_doublon(joueurs[indexJoueurCourant].meld.tiles));
        joueurs[indexJoueurCourant].meld.ajouterJeton(pioche.piocher_doublon(joueurs[indexJoueurCourant].meld.tiles));
        joueurs[indexJoueurCourant].meld.ajouterJeton(pioche.piocher_doublon(joueurs[indexJoueurCourant].meld.tiles));
    }

    /**
     * Lists the tiles that were on the current player's rack at turn start and whose uid is no
     * longer on the live rack. A rack that started with uids 4, 9 and 12 and now holds only 9
     * gives [4, 12]; a joker swapped onto the rack is not counted because it was not there at turn
     * start.
     */
    public ArrayList jetonsJoues() {
        ArrayList jetonsPlaces = new ArrayList();

        // jetons présents sur la plaquette en début de tour et absents maintenant
        for(int i = 0; i < joueursSauvegarde[indexJoueurCourant].meld.tiles.size(); i++) {
            JetonRummy jeton = joueursSauvegarde[indexJoueurCourant].meld.tiles.get(i);
            if (!joueurs[indexJoueurCourant].meld.contientJeton(jeton.uid)) {
                jetonsPlaces.add(jeton);
            }
        }

        return jetonsPlaces;
    }

    /**
     * Builds runs down each column, scanning columns left to right and each column top to bottom.
     * A run ends at an empty cell or at row 0 of the next column, so tiles in rows 16 and 17 of
     * one column and row 0 of the next form two runs. Like construireSegments, it raises
     * contrainteJokerActive when a run holds two or more jokers.
     */
    public ArrayList construireSegmentsHor() {
        boolean dansSegment = false;
        ArrayList segment = new ArrayList();
        ArrayList segmentsHor = new ArrayList();

        for(int c = 0; c < colonnes; c++) {
            for(int l = 0; l < lignes; l++) {
                if (dansSegment) {
                    if (l == lignes - 1 && c == colonnes - 1 && grille[l][c] != null) {
                        segment.add(grille[l][c]);
                    }

                    // The last cell of the grid closes the run too; when that cell holds a tile it
                    // has already been added just above.
                    if (grille[l][c] == null || l == 0 || l == lignes - 1 && c == colonnes - 1) {
                        if (l != lignes - 1 || c != colonnes - 1) {
                            dansSegment = false;
                        }

                        SegmentRummy seg = new SegmentRummy(segment);

                        if (!contrainteJokerActive) {
                            contrainteJokerActive = seg.nb_jokers() >= 2;
                        }

                        segmentsHor.add(seg);
                    } else {
                        segment.add(grille[l][c]);
                    }
                }

                // A run that starts on the very last cell has no later cell to close it, so it is
                // stored at once.
                if (!dansSegment && grille[l][c] != null) {
                    dansSegment = true;
                    segment = new ArrayList();
                    segment.add(grille[l][c]);

                    if (l == lignes - 1 && c == colonnes - 1) {
                        SegmentRummy seg = new SegmentRummy(segment);
                        segmentsHor.add(seg);
                    }
                }
            }
        }

        return segmentsHor;
    }

    /**
     * Rebuilds segments as runs along each row, scanning rows top to bottom and each row left to
     * right. A run ends at an empty cell or at column 0 of the next row, so runs never wrap across
     * rows: row 0 with tiles in columns 3, 4, 5 and 7 gives one run of three tiles and one of a
     * single tile.
     */
    public void construireSegments() {
        boolean dansSegment = false;
        ArrayList segment = new ArrayList();
        segments = new ArrayList();

        for(int l = 0; l < lignes; l++) {
            for(int c = 0; c < colonnes; c++) {
                if (dansSegment) {
                    if (c == colonnes - 1 && l == lignes - 1 && grille[l][c] != null) {
                        segment.add(grille[l][c]);
                    }

                    // Reaching column 0 while inside a run means the previous row ended with a
                    // tile in its last column; that run is closed here before this row's first
                    // cell can start a new one.
                    if (grille[l][c] == null || c == 0 || c == colonnes - 1 && l == lignes - 1) {
                        if (c != colonnes - 1 || l != lignes - 1) {
                            dansSegment = false;
                        }

                        SegmentRummy seg = new SegmentRummy(segment);

                        if (!contrainteJokerActive) {
                            contrainteJokerActive = seg.nb_jokers() >= 2;
                        }

                        segments.add(seg);
                    } else {
                        segment.add(grille[l][c]);
                    }
                }

                if (!dansSegment && grille[l][c] != null) {
                    dansSegment = true;
                    segment = new ArrayList();
                    segment.add(grille[l][c]);

                    if (c == colonnes - 1 && l == lignes - 1) {
                        SegmentRummy seg = new SegmentRummy(segment);
                        segments.add(seg);
                    }
                }
            }
        }
    }

    /**
     * Lays a tile from the current player's rack on an empty cell, or swaps it for a table joker,
     * and returns an encoded error or an empty string. Blocked and finished games and out-of-grid
     * cells are refused before the seat is looked at.
     */
    public String poserJeton(int siege, int uidJeton, int ligne, int colonne) {
        String message = "";

        if (actionsBloquees) {
            return Traduction.encode(Traduction.gameInterruptedMovesMessage);
        } else if (partieTerminee) {
            return Traduction.encode(Traduction.gameEndedMovesMessage);
        } else if (this.horsGrille(ligne, colonne)) {
            return Traduction.encode(Traduction.tileSelectionError);
        } else {
            if (siege == joueurs[indexJoueurCourant].seat) {
                if (!joueurs[indexJoueurCourant].meld.contientJeton(uidJeton)) {
                    message = Traduction.encode(Traduction.tileSelectionError);
                } else if (grille[ligne][colonne] == null) {
                    boolean placementPossible = true;
                    String maxCoups = options.get("max_coups");

                    // With max_coups at 3, once three tiles have left the rack this turn the
                    // fourth is refused. A value that is not an integer is swallowed by the catch
                    // and leaves laying unlimited.
                    if (!maxCoups.equals("Illimité")) {
                        try {
                            Integer maxInt = Integer.parseInt(maxCoups);

                            if (this.jetonsJoues().size() >= maxInt) {
                                placementPossible = false;
                            }
                        } catch (Exception ex) {
                            // Ignore error
                        }
                    }

                    if (placementPossible) {
                        // The grid takes the rack's tile object first; enleverJeton then removes
                        // it from the rack by uid.
                        grille[ligne][colonne] = joueurs[indexJoueurCourant].meld.getJeton(uidJeton);
                        JetonRummy jetonPose = joueurs[indexJoueurCourant].meld.getJeton(uidJeton);

                        // Laying one's own joker records it as taken, so the same player cannot
                        // swap it back out with a rack tile during this turn.
                        if (jetonPose.joker) {
                            joueurs[indexJoueurCourant].ajouterJoker(jetonPose);
                        }

                        joueurs[indexJoueurCourant].meld.enleverJeton(uidJeton);
                    } else {
                        message = Traduction.encode(Traduction.maxTilesPerTurnMessage);
                    }
                } else if (grille[ligne][colonne].joker) {
                    // remplacement d'un joker de la table par un jeton de la plaquette
                    if (!joueurs[indexJoueurCourant].hasPlayed) {
                        message = Traduction.encode(Traduction.jokerFirstMoveError);
                    } else {
                        // Taking a table joker needs an opened player and a joker sitting in a run
                        // of at least three tiles, counting the column run too in Crazy Rummy.
                        boolean jokerValide = false;
                        this.construireSegments();

                        if (!options.get("type_jeu").equalsIgnoreCase("Crazy Rummy")) {
                            SegmentRummy segVert = this.getSegmentJeton(grille[ligne][colonne]);
                            jokerValide = segVert.longueur() >= 3;
                        } else {
                            ArrayList segmentsHor = this.construireSegmentsHor();
                            SegmentRummy segHor = this.getSegmentJeton(segmentsHor, grille[ligne][colonne]);
                            SegmentRummy segVert = this.getSegmentJeton(grille[ligne][colonne]);
                            jokerValide = segVert.longueur() >= 3 || segHor.longueur() >= 3;
                        }

                        if (jokerValide) {
                            if (!joueurs[indexJoueurCourant].aJoker(grille[ligne][colonne])) {
                                JetonRummy jetonPose = joueurs[indexJoueurCourant].meld.getJeton(uidJeton);

                                // While two jokers share a run, a tile equal in number and colour
                                // to one that already replaced a joker this turn is refused, so
                                // the second joker cannot take a value already used.
                                if (contrainteJokerActive && this.contientJokerPris(jetonPose)) {
                                    message = Traduction.encode(Traduction.jokerValueLockedMessage);
                                } else if (this.contientValeurJoker(grille[ligne][colonne].uid, jetonPose)
                                        && this.contientContrainteJoker(grille[ligne][colonne].uid, jetonPose)) {
                                    // The rack tile takes the joker's cell, the joker takes the
                                    // tile's place on the rack through remplaceJeton and is
                                    // recorded for the player; prochainTour then fails the turn if
                                    // that joker is still on the rack.
                                    jokersPris.add(jetonPose);
                                    JetonRummy jokerRetire = grille[ligne][colonne];
                                    grille[ligne][colonne] = jetonPose;
                                    joueurs[indexJoueurCourant].meld.remplaceJeton(uidJeton, jokerRetire);
                                    joueurs[indexJoueurCourant].ajouterJoker(jokerRetire);

                                    if (contrainteJokerActive) {
                                        contrainteJokerActive = false;
                                        jokerRemplace = true;
                                    }
                                } else {
                                    message = Traduction.encode(Traduction.tileNotReplaceJokerMessage);
                                }
                            } else {
                                message = Traduction.encode(Traduction.jokerAlreadyTakenMessage);
                            }
                        } else {
                            message = Traduction.encode(Traduction.jokerMustBeValidMessage);
                        }
                    }
                } else {
                    message = Traduction.encode(Traduction.jokerFromGridError);
                }
            } else {
                message = Traduction.encode(Traduction.notYourTurnMessage2);
            }

            // After any successful move, the constraints are recomputed only when the tile now in
            // the cell belongs to a run of three or more tiles that contains a joker.
            if (message.equals("")) {
                this.construireSegments();

                if (!options.get("type_jeu").equalsIgnoreCase("Crazy Rummy")) {
                    SegmentRummy segmentJeton = this.getSegmentJeton(grille[ligne][colonne]);

                    if (segmentJeton.longueur() >= 3 && segmentJeton.contientJoker()) {
                        this.calculeContrainteJokers();
                    }
                } else {
                    ArrayList segmentsHor = this.construireSegmentsHor();
                    SegmentRummy segVert = this.getSegmentJeton(grille[ligne][colonne]);
                    SegmentRummy segHor = this.getSegmentJeton(segmentsHor, grille[ligne][colonne]);

                    if (segVert.longueur() >= 3 && segVert.contientJoker() || segHor.longueur() >= 3 && segHor.contientJoker()) {
                        this.calculeContrainteJokers();
                    }
                }
            }

            return message;
        }
    }

    /**
     * Reads a URL's whole text with the lines joined end to end, with no separator between them;
     * an invalid address or a read failure prints the stack trace and returns an empty string.
     */
    public String lectureUrl(String url) {
        try {
            URL siteURL = new URL(url);

            try {
                BufferedReader lecteur = new BufferedReader(new InputStreamReader(siteURL.openStream()));
                String contenu = "";
                String ligne = "";

                while ((ligne = lecteur.readLine()) != null) {
                    contenu += ligne;
                }

                lecteur.close();
                return contenu;
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Moves a tile from the grid back to the current player's rack, but only a tile whose uid was
     * on that rack's turn-start copy; tiles that were on the table before this turn stay where
     * they are. The cell is then emptied.
     */
    public String retirerJeton(int siege, int ligne, int colonne) {
        String message = "";

        if (actionsBloquees) {
            return Traduction.encode(Traduction.gameInterruptedMovesMessage2);
        } else if (partieTerminee) {
            return Traduction.encode(Traduction.gameEndedMovesMessage2);
        } else if (this.horsGrille(ligne, colonne)) {
            return Traduction.encode(Traduction.tileSelectionError);
        } else if (siege == joueurs[indexJoueurCourant].seat) {
            if (grille[ligne][colonne] != null) {
                // seul un jeton posé pendant ce tour peut revenir sur la plaquette
                if (!joueursSauvegarde[indexJoueurCourant].meld.contientJeton(grille[ligne][colonne].uid)) {
                    message = Traduction.encode(Traduction.tileNotOnRackError);
                } else {
                    // The constraints are recomputed while the tile is still on the grid, since
                    // its run must still be found.
                    this.construireSegments();

                    if (!options.get("type_jeu").equalsIgnoreCase("Crazy Rummy")) {
                        SegmentRummy segmentJeton = this.getSegmentJeton(grille[ligne][colonne]);

                        if (segmentJeton.longueur() >= 3 && segmentJeton.contientJoker()) {
                            this.calculeContrainteJokers();
                        }
                    } else {
                        ArrayList segmentsHor = this.construireSegmentsHor();
                        SegmentRummy segVert = this.getSegmentJeton(grille[ligne][colonne]);
                        SegmentRummy segHor = this.getSegmentJeton(segmentsHor, grille[ligne][colonne]);

                        if (segVert.longueur() >= 3 && segVert.contientJoker() || segHor.longueur() >= 3 && segHor.contientJoker()) {
                            this.calculeContrainteJokers();
                        }
                    }

                    // A joker this player recorded is unrecorded on its way back, so it no longer
                    // counts as taken.
                    if (grille[ligne][colonne].joker && joueurs[indexJoueurCourant].aJoker(grille[ligne][colonne])) {
                        joueurs[indexJoueurCourant].enleverJoker(grille[ligne][colonne]);
                    }

                    joueurs[indexJoueurCourant].meld.ajouterJeton(grille[ligne][colonne]);
                    grille[ligne][colonne] = null;
                }
            } else {
                message = Traduction.encode(Traduction.tileSelectionError);
            }
        } else {
            message = Traduction.encode(Traduction.notYourTurnMessage2);
        }

        return message;
    }

    /**
     * Moves a grid tile from the first cell to the second. An empty target receives the tile, a
     * target holding an ordinary tile is swapped with it, and a target holding a joker goes
     * through the same joker checks as poserJeton, with the source tile offered as the
     * replacement.
     */
    public String echangerGrille(int siege, int ligne1, int colonne1, int ligne2, int colonne2) {
        String message = "";

        if (actionsBloquees) {
            return Traduction.encode(Traduction.gameInterruptedMovesMessage2);
        } else if (this.partieTerminee) {
            return Traduction.encode(Traduction.gameEndedMovesMessage2);
        } else if (this.horsGrille(ligne1, colonne1) || this.horsGrille(ligne2, colonne2)) {
            return Traduction.encode(Traduction.selectTileToMoveMessage);
        } else {
            if (siege == joueurs[indexJoueurCourant].seat) {
                JetonRummy jetonTemp = grille[ligne1][colonne1];

                if (jetonTemp != null) {
                    if (grille[ligne2][colonne2] != null) {
                        // Ordinary tiles on the table can be swapped whoever laid them; the run
                        // checks come when the turn is closed.
                        if (!grille[ligne2][colonne2].joker) {
                            grille[ligne1][colonne1] = grille[ligne2][colonne2];
                            grille[ligne2][colonne2] = jetonTemp;
                        } else {
                            // Table jokers can be taken only when the joker option is en; any
                            // other value returns jokerFromTableError.
                            if (options.get("joker").equals("en")) {
                                if (joueurs[indexJoueurCourant].hasPlayed) {
                                    boolean jokerValide = false;
                                    this.construireSegments();

                                    if (!options.get("type_jeu").equalsIgnoreCase("Crazy Rummy")) {
                                        SegmentRummy segVert = this.getSegmentJeton(grille[ligne2][colonne2]);
                                        jokerValide = segVert.longueur() >= 3;
                                    } else {
                                        ArrayList segmentsHor = this.construireSegmentsHor();
                                        SegmentRummy segHor = this.getSegmentJeton(segmentsHor, grille[ligne2][colonne2]);
                                        SegmentRummy segVert = this.getSegmentJeton(grille[ligne2][colonne2]);
                                        jokerValide = segVert.longueur() >= 3 || segHor.longueur() >= 3;
                                    }

                                    if (jokerValide) {
                                        if (!joueurs[indexJoueurCourant].aJoker(grille[ligne2][colonne2])) {
                                            if (contrainteJokerActive && contientJokerPris(grille[ligne1][colonne1])) {
                                                message = Traduction.encode(Traduction.jokerValueLockedMessage);
                                            } else if (this.contientValeurJoker(grille[ligne2][colonne2].uid, jetonTemp)
                                                    && this.contientContrainteJoker(grille[ligne2][colonne2].uid, jetonTemp)) {
                                                // The source tile takes the joker's cell and the
                                                // joker moves to the source cell, staying on the
                                                // grid. It is still recorded for the current player,
                                                // which blocks that player from taking it again this
                                                // turn.
                                                jokersPris.add(grille[ligne1][colonne1]);
                                                jetonTemp = grille[ligne2][colonne2];
                                                grille[ligne2][colonne2] = grille[ligne1][colonne1];
                                                grille[ligne1][colonne1] = jetonTemp;

                                                if (jetonTemp.joker) {
                                                    joueurs[indexJoueurCourant].ajouterJoker(jetonTemp);
                                                }

                                                contrainteJokerActive = false;
                                            }
                                        } else {
                                            message = Traduction.encode(Traduction.jokerAlreadyTakenMessage);
                                        }
                                    } else {
                                        message = Traduction.encode(Traduction.jokerMustBeValidMessage);
                                    }
                                }
                            } else {
                                message = Traduction.encode(Traduction.jokerFromTableError);
                            }
                        }
                    } else {
                        // A move to an empty cell leaves the source cell empty.
                        grille[ligne2][colonne2] = jetonTemp;
                        grille[ligne1][colonne1] = null;
                    }
                } else {
                    message = Traduction.encode(Traduction.selectTileToMoveMessage);
                }
            } else {
                message = Traduction.encode(Traduction.notYourTurnMessage2);
            }

            // Constraints are recomputed around the target cell, which now holds the moved tile.
            if (message.equals("")) {
                this.construireSegments();

                if (!options.get("type_jeu").equalsIgnoreCase("Crazy Rummy")) {
                    SegmentRummy segmentJeton = this.getSegmentJeton(grille[ligne2][colonne2]);

                    if (segmentJeton.longueur() >= 3 && segmentJeton.contientJoker()) {
                        this.calculeContrainteJokers();
                    }
                } else {
                    ArrayList segmentsHor = this.construireSegmentsHor();
                    SegmentRummy segVert = this.getSegmentJeton(grille[ligne2][colonne2]);
                    SegmentRummy segHor = this.getSegmentJeton(segmentsHor, grille[ligne2][colonne2]);

                    if (segVert.longueur() >= 3 && segVert.contientJoker() || segHor.longueur() >= 3 && segHor.contientJoker()) {
                        this.calculeContrainteJokers();
                    }
                }
            }

            return message;
        }
    }

    /**
     * Returns the first run in listeSegments that contains the tile, or null when none does.
     */
    public SegmentRummy getSegmentJeton(ArrayList listeSegments, JetonRummy jetonATester) {
        SegmentRummy segmentCherche = null;
        SegmentRummy segmentTmp = null;

        for(int i = 0; i < listeSegments.size() && segmentCherche == null; i++) {
            SegmentRummy segment = (SegmentRummy)listeSegments.get(i);
            if (segment.contientJeton(jetonATester)) {
                segmentCherche = (SegmentRummy)listeSegments.get(i);
            }
        }

        return segmentCherche;
    }

    /**
     * Collects the grid's jokers in row order; the joker calculations depend on this order when
     * they pick the second joker.
     */
    public ArrayList getJokers() {
        ArrayList jetons = new ArrayList();

        for(int l = 0; l < lignes; l++) {
            for(int c = 0; c < colonnes; c++) {
                if (grille[l][c] != null && grille[l][c].joker) {
                    jetons.add(grille[l][c]);
                }
            }
        }

        return jetons;
    }

    /**
     * Same lookup over the segments field, which must have been rebuilt with construireSegments
     * after the last grid change.
     */
    public SegmentRummy getSegmentJeton(JetonRummy jetonATester) {
        SegmentRummy segmentCherche = null;
        SegmentRummy segmentTmp = null;

        for(int i = 0; i < segments.size() && segmentCherche == null; i++) {
            SegmentRummy segment = (SegmentRummy)segments.get(i);
            if (segment.contientJeton(jetonATester)) {
                segmentCherche = (SegmentRummy)segments.get(i);
            }
        }

        return segmentCherche;
    }

    /**
     * Keeps each entry of liste1 once per entry of liste2 that has the same number, colour and
     * uid, in liste1's order. liste1 [A, B] with liste2 [B, B] gives [B, B], and an empty list on
     * either side gives an empty result.
     */
    public ArrayList getJetonsInclus(ArrayList liste1, ArrayList liste2) {
        ArrayList jetonsInclus = new ArrayList();

        for(int i = 0; i < liste1.size(); i++) {
            JetonRummy jetonATester = (JetonRummy)liste1.get(i);

            for(int b = 0; b < liste2.size(); b++) {
                JetonRummy jetonVerifier = (JetonRummy)liste2.get(b);
                if (jetonATester.number == jetonVerifier.number
                        && jetonATester.colour.equals(jetonVerifier.colour)
                        && jetonATester.uid == jetonVerifier.uid) {
                    jetonsInclus.add(jetonATester);
                }
            }
        }

        return jetonsInclus;
    }

    /**
     * Checks only the two rack positions, the first coordinate of each against meld.minTileCount
     * and the second against meld.targetScore, and returns the selection error when any is out of
     * range; it changes no state, and an unknown seat gives an empty string.
     */
    public String echangerPlaquette(int siege, int ligne1, int colonne1, int ligne2, int colonne2) {
        String message = "";
        int indexJoueur = rechercheJoueur(siege);

        if (indexJoueur != -1) {
            if (ligne1 < 0 || ligne1 >= joueurs[indexJoueur].meld.minTileCount || colonne1 < 0
                    || colonne1 >= joueurs[indexJoueur].meld.targetScore || ligne2 < 0
                    || ligne2 >= joueurs[indexJoueur].meld.minTileCount || colonne2 < 0
                    || colonne2 >= joueurs[indexJoueur].meld.targetScore) {
                message = Traduction.encode(Traduction.tileSelectionError);
            }
        }

        return message;
    }

    /**
     * Counts the occupied slots among all six, not only the first nombreJoueurs.
     */
    public int nbJoueurs() {
        int compteur = 0;

        for(int i = 0; i < joueurs.length; i++) {
            if (joueurs[i] != null) {
                compteur++;
            }
        }

        return compteur;
    }

    /**
     * Draws the opening rack from the pile: 30 tiles for the type names compared here, 14 for
     * every other type.
     */
    public ArrayList premierTirage() {
        ArrayList jetons = new ArrayList();
        String typeJeu = options.get("type_jeu");

        if (typeJeu.equals("Rummy Defi") || typeJeu.equals("Rummy D\ufffdfi") || typeJeu.equals("Rummy D\u00e9fi")) {
            for(int i = 0; i < 30; i++) {
                jetons.add(this.piocher());
            }
        } else {
            for(int i = 0; i < 14; i++) {
                jetons.add(this.piocher());
            }
        }

        return jetons;
    }

    public JetonRummy piocher() {
        return pioche.piocher();
    }

    /**
     * Ranks the first nombreJoueurs players by JoueurRummy's natural ordering and returns the
     * position of the seat in that order. The search stops at the first non-zero match, and both a
     * player in first place and a seat not found give 0.
     */
    public int rang_joueur(int siege) {
        int classement = 0;
        ArrayList joueursTries = new ArrayList(nombreJoueurs);

        for(int i = 0; i < nombreJoueurs; i++) {
            joueursTries.add(joueurs[i]);
        }

        Collections.sort(joueursTries);

        for(int i = 0; i < joueursTries.size() && classement == 0; i++) {
            if (((JoueurRummy)joueursTries.get(i)).seat == siege) {
                classement = i;
            }
        }

        return classement;
    }

    /**
     * Searches only the first nombreJoueurs slots and returns the slot holding the seat, or -1
     * when none does.
     */
    public int rechercheJoueur(int siege) {
        int indexJoueur = -1;

        for(int i = 0; i < nombreJoueurs && indexJoueur == -1; i++) {
            if (joueurs[i] != null && joueurs[i].seat == siege) {
                indexJoueur = i;
            }
        }

        return indexJoueur;
    }

    /**
     * Host-only (slot 0) and before launch: the option is stored first, and then, when the key is
     * nb_joueurs, the value is parsed into nombreJoueurs.
     */
    public void changerRegles(int siege, String cle, String valeur) {
        if (siege == joueurs[0].seat && !partieLancee) {
            options.put(cle, valeur);

            // Slots at and above the new count are emptied: a value of 3 clears slots 3, 4 and 5.
            // A value that is not an integer makes new Integer throw NumberFormatException after
            // the option has already been stored.
            if (cle.equals("nb_joueurs")) {
                Integer nouveauNombre = new Integer(valeur);
                nombreJoueurs = nouveauNombre.intValue();

                if (nouveauNombre < 6) {
                    joueurs[5] = null;
                }

                if (nouveauNombre < 5) {
                    joueurs[4] = null;
                }

                if (nouveauNombre < 4) {
                    joueurs[3] = null;
                }

                if (nouveauNombre < 3) {
                    joueurs[2] = null;
                }
            }
        }
    }

    /**
     * Seconds left in the turn: dureeChrono minus the whole seconds since debutTour. With 60
     * seconds and 25,400 ms elapsed, it gives 60 - 25 = 35; the result goes negative once time is
     * up.
     */
    public long majChrono() {
        return dureeChrono - (Calendar.getInstance().getTimeInMillis() - debutTour) / 1000L;
    }

    /**
     * True when one of the first nombreJoueurs slots holds the seat.
     */
    public boolean contientJoueur(int siege) {
        boolean trouve = false;

        for(int i = 0; i < nombreJoueurs && !trouve; i++) {
            if (joueurs[i] != null) {
                trouve = joueurs[i].seat == siege;
            }
        }

        return trouve;
    }

    /**
     * Matches on number and colour only, so any tile already used to replace a joker this turn
     * blocks an equal tile, whatever its uid.
     */
    public boolean contientJokerPris(JetonRummy jetonATester) {
        boolean trouve = false;

        for(int i = 0; i < jokersPris.size() && !trouve; i++) {
            JetonRummy jokerTmp = jokersPris.get(i);
            trouve = jetonATester.number == jokerTmp.number && jetonATester.colour.equals(jokerTmp.colour);
        }

        return trouve;
    }

    /**
     * True when valeursJokersPossibles lists, for that joker's uid, a value with the same number
     * and colour as the tile.
     */
    public boolean contientValeurJoker(int uidJoker, JetonRummy jetonATester) {
        boolean trouve = false;

        for(int i = 0; i < valeursJokersPossibles.size() && !trouve; i++) {
            JetonRummy jokerTmp = (JetonRummy)valeursJokersPossibles.get(i);
            trouve = jokerTmp.uid == uidJoker && jokerTmp.number == jetonATester.number
                    && jokerTmp.colour.equals(jetonATester.colour);
        }

        return trouve;
    }

    /**
     * Same match against contraintesJokers. If the joker's uid has entries, such as red 5 and red
     * 9, a red 7 is refused; a joker with no entries accepts any tile.
     */
    public boolean contientContrainteJoker(int uidJoker, JetonRummy jetonATester) {
        boolean trouve = false;
        boolean uidPresent = false;

        for(int i = 0; i < contraintesJokers.size() && !trouve; i++) {
            JetonRummy jokerTmp = contraintesJokers.get(i);
            trouve = jokerTmp.uid == uidJoker && jokerTmp.number == jetonATester.number
                    && jokerTmp.colour.equals(jetonATester.colour);

            if (!uidPresent) {
                uidPresent = jokerTmp.uid == uidJoker;
            }
        }

        // sans contrainte connue pour ce joker, tout remplacement est accepté
        return trouve || !uidPresent;
    }

    /**
     * Builds the lobby summary: the player count, the nicknames joined with commas, whether a
     * password is set, and a status.
     */
    public ApercuPartie apercu(int siege) {
        String temps = options.get("temps");
        String typeJeu = options.get("type_jeu");
        StringBuffer nomsJoueurs = new StringBuffer("");
        int compteurJoueurs = 0;
        boolean premierJoueur = true;

        for(int i = 0; i < nombreJoueurs; i++) {
            if (!premierJoueur) {
                nomsJoueurs.append(", ");
            }

            if (joueurs[i] != null) {
                premierJoueur = false;
                nomsJoueurs.append(joueurs[i].nickname);
                compteurJoueurs++;
            }
        }

        boolean protege = false;
        if (!options.get("password").equals("")) {
            protege = true;
        }

        // The tests below are applied in order and the last match wins, so partieTerminee
        // overrides actionsBloquees, which overrides the launched or open state.
        int statut = -1;
        if (!partieLancee) {
            statut = ApercuPartie.statutOuverte;
        }

        if (partieLancee && !partieTerminee) {
            statut = ApercuPartie.statutLancee;
        }

        if (actionsBloquees) {
            statut = ApercuPartie.statutAnnulee;
        }

        if (partieTerminee) {
            statut = ApercuPartie.statutEnCours;
        }

        return new ApercuPartie(compteurJoueurs, nombreJoueurs, temps, typeJeu, nomsJoueurs.toString(), siege, protege, statut, nomPartie, options.get("password"));
    }

    /**
     * Returns the text found between each <nomBalise> and the next </nomBalise>, in order. For
     * example "<a>x</a><a>y</a>" with "a" gives [x, y]; an opening tag with no closing tag after
     * it adds nothing.
     */
    public static ArrayList getBalises(String texte, String nomBalise) {
        ArrayList resultats = new ArrayList();
        int searched = 0;
        String searchStr = texte;
        String debutBalise = "";
        int positionDebut = 1;
        int positionFin = 0;

        while (positionDebut != -1) {
            debutBalise = "<" + nomBalise + ">";
            positionDebut = texte.indexOf(debutBalise, positionFin);

            if (positionDebut != -1) {
                String finBaliseStr = "</" + nomBalise + ">";
                int finBalise = texte.indexOf(finBaliseStr, positionDebut);

                if (finBalise != -1) {
                    // The content starts after the opening tag, whose length is the name plus the
                    // two angle brackets.
                    String contenu = texte.substring(positionDebut + nomBalise.length() + 2, finBalise);
                    resultats.add(contenu);
                }
            }

            // The search resumes one character past the last opening tag; once no opening tag is
            // found, positionDebut is -1 and the loop ends.
            positionFin = positionDebut + 1;
        }

        return resultats;
    }

    /**
     * Uses the real array sizes rather than lignes and colonnes, and is checked before any grid
     * cell is indexed.
     */
    private boolean horsGrille(int ligne, int colonne) {
        return ligne < 0 || ligne >= grille.length || grille[ligne] == null
                || colonne < 0 || colonne >= grille[ligne].length;
    }

    // retire des plaquettes les jetons déjà présents sur la grille
    private void correctionIncoherence() {
        // The try wraps all the loops, so the first exception stops the whole scan; it is printed
        // and the caller goes on.
        try {
            for(int l = 0; l < lignes; l++) {
                for(int c = 0; c < colonnes; c++) {
                    if (grille[l][c] != null) {
                        for(int i = 0; i < nombreJoueurs; i++) {
                            if (joueurs[i].meld.contientJeton(grille[l][c].uid)) {
                                joueurs[i].meld.enleverJeton(grille[l][c].uid);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Packs the table state into an exchange object; the same state is built whatever the seat,
     * with an empty list in the position after jokersPris.
     */
    public EchangeJeuRummy getEchangeJeu(int siege) {
        ArrayList jetonsVide = new ArrayList();
        return new EchangeJeuRummy(
                grille, lignes, colonnes, options, joueurs, partieLancee, partieTerminee, actionsBloquees,
                nombreJoueurs, identifiant, nomPartie, compteurTours, grilleTour, messageRelance,
                indexJoueurCourant, dureeChrono, messageTour, messageFin, mancheTerminee, idJoueurCourant,
                valeursJokersPossibles, contraintesJokers, jokersPris, jetonsVide, jetonsTour,
                toursSansJeu, debutTour, motifFin, indexDernierJoueur
        );
    }

    /**
     * Replaces this table's state with an exchange object's fields, field by field; a null
     * messageRelance becomes an empty string.
     */
    public void setEchangeJeu(EchangeJeuRummy echangeJeu, int siege) {
        grille = echangeJeu.grid;
        lignes = echangeJeu.rows;
        colonnes = echangeJeu.cols;
        options = echangeJeu.properties;
        joueurs = echangeJeu.players;
        partieLancee = echangeJeu.partieLancee;
        partieTerminee = echangeJeu.partieTerminee;
        actionsBloquees = echangeJeu.actionsBloquees;
        nombreJoueurs = echangeJeu.playerCount;
        identifiant = echangeJeu.identifiant;
        nomPartie = echangeJeu.name;
        compteurTours = echangeJeu.compteurTours;
        grilleTour = echangeJeu.grilleTour;

        if (echangeJeu.messageRelance != null) {
            messageRelance = echangeJeu.messageRelance;
        } else {
            messageRelance = "";
        }

        indexJoueurCourant = echangeJeu.indexJoueurCourant;
        dureeChrono = echangeJeu.dureeChrono;
        messageTour = echangeJeu.messageTour;
        messageFin = echangeJeu.messageFin;
        mancheTerminee = echangeJeu.mancheTerminee;
        motifFin = echangeJeu.motifFin;
        valeursJokersPossibles = echangeJeu.valeursJokersPossibles;
        contraintesJokers = echangeJeu.contraintesJokers;
        jokersPris = echangeJeu.jokersPris;
        idJoueurCourant = echangeJeu.idJoueurCourant;
        jetonsTour = echangeJeu.jetonsTour;
        toursSansJeu = echangeJeu.toursSansJeu;
        debutTour = echangeJeu.debutTour;
        indexDernierJoueur = echangeJeu.indexDernierJoueur;

        // For a running game, the received players become the turn-start baseline that jetonsJoues
        // and retirerJeton compare against.
        if (partieLancee) {
            joueursSauvegarde = this.copieJoueurs();
        }
    }

    /**
     * Writes a log file named from the identifier plus the current time in milliseconds, and tries
     * to serialise the whole table to a .objet file of the same name. A failed write is noted in
     * the log, and a log file that cannot be opened is ignored.
     */
    public void debug() {
        PrintWriter pw = null;

        try {
            String nomFichier = "ID_" + identifiant + System.currentTimeMillis();
            File fichier = new File(nomFichier + ".log");
            pw = new PrintWriter(fichier);
            pw.println("Identifiant : " + identifiant);
            pw.println("--------------");
            pw.println("Tentative s\ufffdrialization : " + nomFichier + ".objet");
            ObjectOutputStream out = null;

            try {
                out = new ObjectOutputStream(new FileOutputStream(new File(nomFichier + ".objet")));
                out.writeObject(this);
                pw.println("Objet s\ufffdrializ\ufffd");
                out.close();
            } catch (Exception ex) {
                pw.println("Echec s\ufffdrialization : " + ex.getMessage());
            }

            pw.close();
        } catch (FileNotFoundException ex) {
            // Ignore
        }
    }
}
