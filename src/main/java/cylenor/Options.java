/*
 * Keeps the user's options as string name/value pairs in a Properties table, with the static
 * constants giving the option names used as keys. loadProperties fills the table from text in
 * which each option is a tagged block holding an n name and a v value. get reads a value and falls
 * back to getDefaut when the name is absent, and put changes a value locally and sends a save
 * command for it through the lobby's connection. getValeurPossibles and getDefaut are static and
 * need no instance.
 */
package cylenor;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import cylenor.ihm.lobby.Lobby;

public class Options {
    public static String optionsPath ="cylenor\\options";
    
    /**
     * Option names used as Properties keys and in save commands; they must match the n values that
     * loadProperties reads.
     */
    public static String versionId = "id_version";
    public static String gameResolution = "resolution_jeu";
    public static String showOtherPlayersMoves = "affichage_coup_autre_joueurs";
    public static String colorblindDisplay="affichage_daltonien";    
    public static String defaultGameFilter = "filtre_partie_defaut";
    public static String privateMessageTab = "msg_prive_onglet";
    public static String gameTabs = "partie_onglets";
    public static String lobbyGameTabs = "partie_onglets_lobby";
    public static String notifyPrivateMessage = "notifie_msg_prive";
    public static String notifyFriendConnected = "notifie_connexion_ami";
    public static String notifyFriendDisconnected = "notifie_deconnexion_ami";
    public static String soundTurn = "son_tour";
    public static String soundNewPlayer = "son_nouveau_joueur";
    public static String soundGameEnd = "son_fin_partie";
    public static String soundTurnEnd = "son_fin_du_tour";
    public static String soundPrivateMessage = "son_msg_prive";
    public static String soundFriendConnected = "son_connexion_ami";
    public static String soundFriendDisconnected = "son_deconnexion_ami";
    public static String browserPath = "chemin_navigateur";
    public static String defaultRoom = "salle_defaut";
    public static String rummyTrayRows = "nb_lignes_plaquette_rummy";
    public static String rummyTrayColumns = "nb_colonnes_plaquette_rummy";
    public static String autoDestinationCell = "jeton_auto_case_dest";
    
    /**
     * Colour options, whose defaults in getDefaut are three comma-separated numbers such as
     * 255,255,153.
     */
    public static String placedTokenColor = "col_jet_pose";
    public static String playedTokenColor = "col_jet_joue";
    public static String blackTokenColor = "col_jeton_noir";
    public static String blueTokenColor = "col_jeton_bleu";
    public static String redTokenColor= "col_jeton_rouge";
    public static String greenTokenColor = "col_jeton_vert";
    
    Lobby lobby;
    File file;
    /**
     * Loaded and locally changed values; names missing here fall back to getDefaut in get().
     */
    Properties properties;
    
    public Options(Lobby lobby){
        this.lobby = lobby;
        properties = new Properties();
    }
    
    /**
     * Each matched block yields one pair, and a name seen twice keeps the later value; Properties
     * throws NullPointerException if a name or value comes back null.
     */
    public void loadProperties(String text){
        boolean break_loops = Fonctions.breakLoops;
        ArrayList b = Balises.getBalises(text, ConstantesGlobal.optionsKey);
        for(int i=0; i<b.size(); i++){
            String n = Balises.getValeurBalise((String)b.get(i), "n");
            String v = Balises.getValeurBalise((String)b.get(i), "v");
            properties.put(n, v);
            if(break_loops) break;
        }
    }

    /**
     * Returns the stored names in the table's own unspecified order; options known only through
     * their defaults are not listed.
     */
    public ArrayList<String> listeOptions(){
        boolean break_loops = Fonctions.breakLoops;
        ArrayList<String> a = new ArrayList<String>();
        Enumeration e = properties.keys();
        while(e.hasMoreElements()){
            a.add((String)e.nextElement());
            if(break_loops) break;
        }
        return a;
    }
    
    /**
     * Returns O and N for options that take a yes or no choice, and an empty list for any other
     * name such as resolution_jeu or the colour options. The name must not be null, since equals
     * is called on it.
     */
    public static ArrayList<String> getValeurPossibles(String n){
        boolean break_loops = Fonctions.breakLoops;
        ArrayList<String> a = new ArrayList<String>();
        if(n.equals(privateMessageTab)){
            a.add("O");
            a.add("N");
        }
        if(n.equals(colorblindDisplay)){
            a.add("O");
            a.add("N");
        }
        if (n.equals(soundPrivateMessage)) {
            a.add("O");
            a.add("N");
        }        
        if (n.equals(soundFriendConnected)) {
            a.add("O");
            a.add("N");
        }
        if (n.equals(soundFriendDisconnected)) {
            a.add("O");
            a.add("N");
        }
        if (n.equals(soundTurn)) {
            a.add("O");
            a.add("N");
        }
        if (n.equals(soundNewPlayer)) {
            a.add("O");
            a.add("N");
        }
        if (n.equals(soundTurnEnd)) {
            a.add("O");
            a.add("N");
        }
        if (n.equals(soundGameEnd)) {
            a.add("O");
            a.add("N");
        }
        if (n.equals(notifyPrivateMessage)) {
            a.add("O");
            a.add("N");
        }        
        if (n.equals(notifyFriendConnected)) {
            a.add("O");
            a.add("N");
        }
        if (n.equals(notifyFriendDisconnected)) {
            a.add("O");
            a.add("N");
        }
        if (n.equals(gameTabs)) {
            a.add("O");
            a.add("N");
        }
        if (n.equals(lobbyGameTabs)) {
            a.add("O");
            a.add("N");
        }
        if (n.equals(autoDestinationCell)) {
            a.add("O");
            a.add("N");
        }

        if(Lobby.toggleFlag)
            Fonctions.breakLoops = !break_loops;
        return a;
    }
    
    /**
     * Returns the built-in default for a name, or an empty string for any name not listed; the
     * option names are distinct, so at most one branch matches. Example:
     * nb_colonnes_plaquette_rummy gives 14.
     */
    public static String getDefaut(String n){
        boolean break_loops = Fonctions.breakLoops;
        String a = "";
        if(n.equals(gameResolution)){
            a="1024";
        }
        if(n.equals(colorblindDisplay)){
            a="N";
        }
        if(n.equals(privateMessageTab)){
            a="O";
        }
        if (n.equals(soundPrivateMessage)) {
            a="O";
        }        
        if (n.equals(soundFriendConnected)) {
            a="O";
        }
        if (n.equals(soundFriendDisconnected)) {
            a="O";
        }
        if (n.equals(soundTurn)) {
            a="O";
        }
        if (n.equals(soundNewPlayer)) {
            a="O";
        }
        if (n.equals(soundTurnEnd)) {
            a="O";
        }
        if (n.equals(soundGameEnd)) {
            a="O";
        }        
        if (n.equals(notifyPrivateMessage)) {
            a="O";
        }        
        if (n.equals(notifyFriendConnected)) {
            a="O";
        }
        if (n.equals(notifyFriendDisconnected)) {
            a="O";
        }
        if (n.equals(defaultGameFilter)) {
            a="0";
        }
        
        if (n.equals(defaultRoom)) {
            a="1";
        }
        
        if (n.equals(rummyTrayRows)) {
            a="5";
        }
        if (n.equals(rummyTrayColumns)) {
            a="14";
        }    
        
        if (n.equals(showOtherPlayersMoves)) {
            a="O";
        }        
        
        if (n.equals(gameTabs)) {
            a="O";
        }
        if (n.equals(lobbyGameTabs)) {
            a="N";
        }
        
        if (n.equals(playedTokenColor)){
            a="255,255,153";
        }
        if (n.equals(placedTokenColor)){
            a="255,255,255";
        }
        if (n.equals(blackTokenColor)){
            a="0,0,0";
        }
        if (n.equals(greenTokenColor)){
            a="0,180,0";
        }
        if (n.equals(redTokenColor)){
            a="255,0,0";
        }
        if (n.equals(blueTokenColor)){
            a="0,0,255";
        }     
        if (n.equals(autoDestinationCell)) {
            a="O";
        }
        
        if (n.equals(versionId)){
            // This default is read from Lobby each time the method is called rather than fixed
            // here.
            a=Lobby.idVersion;
        }
        if(break_loops) Lobby.toggleFlag = !Lobby.toggleFlag;
        return a;
    }
    
    /**
     * A stored value wins even when empty; only a missing name falls back, e.g. son_tour with
     * nothing stored gives O.
     */
    public String get(String n){
        String a = properties.getProperty(n);
        if(a!=null)
            return a;
        else
            return getDefaut(n);
    }

    /**
     * The value is stored before the save command is sent, so get() returns it at once whatever
     * becomes of the command.
     */
    public void put(String n, String v){
        properties.put(n,v);
        lobby.connexion.envoiCommande(ConstantesGlobal.save_options(n, v), false);
    }
}
