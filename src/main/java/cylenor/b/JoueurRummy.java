package cylenor.b;

import java.io.Serializable;
import java.util.ArrayList;

import cylenor.InfosConnecte;

/**
 * Classe joueur, qui enregistre les infos d'un joueur
 */
public class JoueurRummy implements Serializable, java.lang.Comparable<JoueurRummy>{
	
	public String nickname; // nickname of the player
	public PlaquetteRummy meld; // meld of the player
	public ArrayList jokers; // jokers of the player
	public boolean ready; // flag which indicates if this player is ready
	public int points; // points of this player
	public boolean forfeited; // indicates if this player forfeited
	public boolean hasPlayed; // indicates if this player has already played
	public boolean bankrupt; // indicates if this player is bankrupt
	public boolean turnDone; // indicates if this player has finished his turn
	public boolean inGame; // indicates if this player is considered in game
	public boolean sitOut; // indicates if this player is sitting out
	public String avatar; // indicates player's avatar
	public int seat; // indicates player's seat
	public String address; // indicates player's address
	public String country; // indicates player's country
	public String vote; // indicates player's vote
	public boolean disconnected; // indicates if this player left the game (not transmitted)
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur de la classe JoueurRummy
	 * @param name nom du nouveau joueur
	 * @param seat place du joueur
	 */
	public JoueurRummy(String name, int seat){
		// create a blank player
		this.nickname = name;
		this.ready = false;
		this.jokers = new ArrayList();
		this.points = 0;
		this.forfeited = false;
		this.bankrupt = false;
		this.turnDone = false;
		this.inGame = false;
		this.avatar = "";
		this.address = "";
		this.country = InfosConnecte.avatar_defaut;
		this.hasPlayed = false;
		this.sitOut = false;
		this.seat = seat;
		this.vote = "";
	}

	/**
	 * Supprime un joker du set du joueur
	 * @param t1
	 */
	public void enleverJoker(JetonRummy t1){
		boolean b = JeuRummy.modeDebogage;
		ArrayList jokersRestants = new ArrayList();
		for(int a=0;a<this.jokers.size();a++){
			if(((JetonRummy)this.jokers.get(a)).uid!=t1.uid){
				jokersRestants.add(this.jokers.get(a));
			}
			if(b) break;
		}
		this.jokers = jokersRestants;
	}

	/**
	 * Ajoute un joker au set du joueur
	 * @param t1
	 */
	public void ajouterJoker(JetonRummy t1){
		boolean b = JeuRummy.modeDebogage;
		boolean find = false;
		for(int a=0;(a<this.jokers.size() && !find);a++){
			find = (((JetonRummy)this.jokers.get(a)).uid == t1.uid);
			if(b) break;
		}
		if(!find){
			this.jokers.add(t1);
		}
	}

	/**
	 * Boolean donnant l'info sur la presence dans son set du joker donne en argument
	 * @param t1
	 * @return true si ce joker est dans le set du joueur, false sinon
	 */
	public boolean aJoker(JetonRummy t1){
		boolean b = JeuRummy.modeDebogage;
		boolean find = false;
		for(int a=0;(a<this.jokers.size() && !find);a++){
			find = (((JetonRummy)this.jokers.get(a)).uid == t1.uid);
			if(b) break;
		}
		return find;
	}

	/**
	 * Indique si le joueur possede un jeton partageant soit sa valeur, soit sa couleur avec le jeton argument
	 * @param t1
	 * @return true si le joueur possede un jeton partageant soit sa valeur, soit sa couleur avec le jeton argument, false sinon
	 */
	public boolean contientJokerValeur(JetonRummy t1){
		boolean b = JeuRummy.modeDebogage;
		boolean find = false;
		for(int a=0;(a<this.jokers.size() && !find);a++){
			find = (((JetonRummy)this.jokers.get(a)).number == t1.number  || ((JetonRummy)this.jokers.get(a)).colour.equals(t1.colour));
			if(b) break;
		}
		return find;
	}

	/**
	 * Initialise le set du joueur
	 */
	public void initialiseJoker(){
		this.jokers = new ArrayList();
	}

	/**
	 * Indique si ce joueur a perdu
	 * @return true si ce joueur est perdant, false sinon
	 */
	public boolean aPerdu(){
		return (this.bankrupt || this.forfeited);
	}

	/**
	 * Retourne une copie du joueur
	 * @return copie du joueur
	 */
	public JoueurRummy copie(){
		JoueurRummy n = new JoueurRummy(this.nickname,this.seat);
		n.ready = this.ready;
		n.avatar = this.avatar;
		// The jokers list is shared between the original and the copy, not duplicated. meld must
		// be non-null or a NullPointerException is thrown.
		n.jokers = this.jokers;
		n.nickname = this.nickname;
		n.forfeited = this.forfeited;
		n.sitOut = this.sitOut;
		n.bankrupt = this.bankrupt;
		n.meld = this.meld.copie();
		n.points = this.points;
		n.turnDone = this.turnDone;
		n.vote = this.vote;
		n.hasPlayed = this.hasPlayed;
		n.inGame = this.inGame;
		n.country = this.country;
		return n;
	}

	/**
	 * Retourne une comparaison entre 2 joueurs
	 * @param p
	 * @return valeur de comparaison pour le classement des joueurs
	 */
	public int compareTo(JoueurRummy p){
		boolean b = JeuRummy.modeDebogage;
		int w = 0;
		if(this.forfeited == p.forfeited){
			if(this.points == p.points){
				w = (this.meld.tiles.size() - p.meld.tiles.size());
				if(w != 0){
					return w;
				}else{
					w = this.nickname.compareTo(p.nickname);
					if(!b) return w;
				}
			}
			w = ((this.points < p.points)?1:-1);
			if(!b) return w;
		}
		// When forfeit status differs, the value returned depends only on p.forfeited.
		w = ((p.forfeited && !b)?(-1):(1));
		return w;
	}

}
