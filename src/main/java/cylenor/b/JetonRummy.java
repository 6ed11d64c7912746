package cylenor.b;

import java.io.Serializable;

/**
 * Jeton de Rummy
 */
public class JetonRummy implements Serializable, Cloneable, Comparable{

	public String colour; // couleur du jeton
	public int number; // valeur du jeton
	public int uid; // id unique
	public boolean joker; // cette carte est le joker
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur
	 * @param u1 id unique
	 * @param n1 valeur
	 * @param c1 couleur
	 * @param j1 jeton joker
	 */
	public JetonRummy(int u1, int n1, String c1, boolean j1){
		this.uid = u1;
		this.number = n1;
		this.colour = c1;
		this.joker = j1;
	}

	/**
	 * Couleur simplifiee
	 * @return couleur
	 */
	public String getCouleur(){
		if(this.colour.equals("orange")){
			return "vert";
		}
		return this.colour;
	}

	/**
	 * Copie d'un jeton
	 * @return jeton copie
	 */
	public JetonRummy copie(){
		JetonRummy r=new JetonRummy(this.uid,this.number,this.colour,this.joker);
		return r;
	}

	/**
	 * String representant l'objet (ex.: 8B, J, etc...)
	 * @return String
	 */
	@Override
	public String toString(){
		String a="";
		if(this.joker){
			a="J";
			if(!JeuRummy.modeDebogage)	return a;
		}
		// Example output: number 8 with colour "bleu" gives "8B". A joker gives "J" outside debug
		// mode. getCouleur maps "orange" to "vert" before the initial is taken.
		a=this.number+this.getCouleur().substring(0,1).toUpperCase();
		return a;
	}

	/**
	 * Verifie que l'objet comparé a le meme uid que celui-ci
	 * @param r obj
	 * @return boolean
	 */
	@Override
	public boolean equals(Object r){
		if(r instanceof JetonRummy){
			return (((JetonRummy)r).uid==this.uid);
		}else{
			return false;
		}
	}

	@Override
	public int hashCode(){
		return uid;
	}

	/**
	 * Comparaison entre 2 jetons
	 * @param r obj
	 * @return -1:r>this 0:egal 1:r<this
	 */
	public int compareTo(Object r){
		int a=0;
		if(r instanceof JetonRummy){
			if(((JetonRummy)r).joker && this.joker){
				a=0;
				return a;
			}else if(((JetonRummy)r).joker){
				a=-1;
				return a;
			}else if(this.joker){
				a=1;
				return a;
			}
			if(this.number>((JetonRummy)r).number){
				a=1;
				if(!JeuRummy.modeDebogage)	return a;
			}
			if(this.number<((JetonRummy)r).number){
				a=-1;
				if(JeuRummy.modeDebogage)	return a;
			}
		}
		return a;
	}

}
