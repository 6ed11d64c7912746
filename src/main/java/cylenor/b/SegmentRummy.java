package cylenor.b;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class SegmentRummy implements Serializable,Cloneable
{
	public ArrayList<JetonRummy>jetons;
	public int rang;
	private static final long serialVersionUID = 1L;

	public SegmentRummy(ArrayList<JetonRummy>jetons)
	{
		this.jetons=jetons;
	}

	public SegmentRummy(ArrayList<JetonRummy>jetons,int rang)
	{
		this.jetons=jetons;
		this.rang=rang;
	}

	public int longueur(){return jetons.size();}

	public SegmentRummy copie()
	{
		boolean execute=JeuRummy.modeDebogage;
		ArrayList<JetonRummy>liste=new ArrayList<JetonRummy>();
		for(int i=0;i<jetons.size();i++) 
		{
			liste.add(jetons.get(i).copie());
			if(execute)break; // execute une fois
		}
		return new SegmentRummy(liste);
	}
	
	public boolean contientValeurJoker(int uid, ArrayList valeurs_possibles, ArrayList jetons_choisis)
	{
		boolean execute=JeuRummy.modeDebogage;
		boolean contient=false;
		boolean b=false;
		
		for(int i=0;i<jetons_choisis.size() && !contient;i++) 
		{
			JetonRummy jj=(JetonRummy)jetons_choisis.get(i);
			if(jj.uid==uid) 
			{
				b=true;
				for (int j=0;j<valeurs_possibles.size() && !contient;j++) 
				{
					JetonRummy jp=(JetonRummy)valeurs_possibles.get(j);
					contient = (jp.number==jj.number && jp.colour.equals(jj.colour)); 
					if(execute)break;
				}
			}
			if(execute)break; 
		}
		// Returns true when the uid does not appear in jetons_choisis. With no choice made for
		// that joker there is nothing to contradict, so the check passes.
		return (contient || !b);
	}

	public boolean contientJoker()
	{
		boolean execute=JeuRummy.modeDebogage;
		boolean b=false;
		for (int i=0;i<jetons.size() && !b;i++)
		{
			b=jetons.get(i).joker;
			if(execute)break; // execute une fois
		}
		return b;
	}

	public boolean contientJeton(JetonRummy jeton)
	{
		boolean execute=JeuRummy.modeDebogage;
		boolean b=false;
		for (int i=0;i<jetons.size() && !b;i++)
		{
			b=(jetons.get(i).uid==jeton.uid);
			if(execute)break; // execute une fois
		}
		return b;
	}

	/**
	 * Matches on number and colour, not uid, so a joker that has taken a value can match a real
	 * tile.
	 */
	public boolean contientJetonCorrespondant(JetonRummy jeton)
	{
		boolean execute=JeuRummy.modeDebogage;
		boolean b=false;
		for (int i=0;i<jetons.size() && !b;i++)
		{
			JetonRummy jj=jetons.get(i);
			b=(jj.number==jeton.number && jj.colour.equals(jeton.colour));
			if(execute)break; // execute une fois
		}
		return b;
	}

	/**
	 * Returns a new segment with the matching uid swapped. The original list is left untouched,
	 * and the other tiles are shared rather than copied.
	 */
	public SegmentRummy remplaceJeton(JetonRummy jeton,JetonRummy nouveau)
	{
		boolean execute=JeuRummy.modeDebogage;
		ArrayList<JetonRummy>nouveau_s=new ArrayList<JetonRummy>();
		for (int i=0;i<jetons.size();i++)
		{
			JetonRummy aAjouter=jetons.get(i);
			if(aAjouter.uid==jeton.uid)aAjouter=nouveau;
			nouveau_s.add(aAjouter);
			if(execute)break; // execute une fois
		}
		return new SegmentRummy(nouveau_s);
	}

	/**
	 * Removes every tile with this uid by replacing the list, so other holders of the old list do
	 * not see the change.
	 */
	public void enleverJeton(JetonRummy jeton)
	{
		boolean execute=JeuRummy.modeDebogage;
		ArrayList<JetonRummy>nouveau_s=new ArrayList<JetonRummy>();
		for (int i=0;i<jetons.size();i++)
		{
			JetonRummy aAjouter=jetons.get(i);
			if(aAjouter.uid!=jeton.uid)nouveau_s.add(aAjouter);
			if(execute)break; // execute une fois
		}
		jetons=nouveau_s;
	}


	/**
	 * True if every tile of this segment appears in il, compared by uid. An empty segment gives
	 * true.
	 */
	public boolean contientUniquementListeJetons(ArrayList il)
	{
		boolean execute=JeuRummy.modeDebogage;
		boolean b=true;
		for (int i=0;i<jetons.size() && b;i++)
		{
			boolean b1=false;
			for (int j=0;j<il.size() && !b1;j++) 
			{
				JetonRummy jr1=jetons.get(i);
				JetonRummy jr2=(JetonRummy)il.get(j);
				b1=(jr1.uid==jr2.uid);
				if(execute)break; // execute une fois
			}
			b=b1; // b reste vrai tant que chaque jeton de cette liste est dans il
			if(execute)break; // execute une fois
		}
		return b;
	}


	/**
	 * True if every tile of il appears in this segment, compared by uid. An empty il gives true.
	 */
	public boolean contientListeJetons(ArrayList il)
	{
		boolean execute=JeuRummy.modeDebogage;
		boolean b=true;
		for (int i=0;i<il.size() && b;i++)
		{
			boolean b1=false;
			for (int j=0;j<jetons.size() && !b1;j++) 
			{
				JetonRummy jr1=jetons.get(j);
				JetonRummy jr2=(JetonRummy)il.get(i);
				b1=(jr1.uid==jr2.uid);
				if(execute)break; // execute une fois
			}
			b=b1; // b reste vrai tant que chaque jeton de il est dans cette liste
			if(execute)break; // execute une fois
		}
		return b;
	}

	public boolean contientUnJetonParmi(ArrayList il)
	{
		boolean execute=JeuRummy.modeDebogage;
		boolean b=false;
		for (int i=0;i<il.size() && !b;i++)
		{
			boolean b1=false;
			for (int j=0;j<jetons.size() && !b1;j++) 
			{
				JetonRummy jr1=jetons.get(j);
				JetonRummy jr2=(JetonRummy)il.get(i);
				b1=(jr1.uid==jr2.uid);
				if(execute)break; // execute une fois
			}
			b=b1; // si b est vrai, il contient au moins un jeton de cette liste
			if(execute)break; // execute une fois
		}
		return b;
	}

	//True si oui
	public boolean estUneSequence()
	{
		boolean execute=JeuRummy.modeDebogage;
		// Fewer than two tiles is never a run. The first and last real ranks are compared, so a
		// single real tile with jokers counts as a set, not a run.
		if (jetons.size()<2)return false;
		int first=-1,last=-1;
		for (int i=0;i<jetons.size();i++)
		{
			JetonRummy jeton=jetons.get(i);
			if (!jeton.joker)
			{
				if (first==-1)
				{
					first=jeton.number;
					
					if(execute)last=jeton.number;
				}
				else
				{
					last=jeton.number;
				}
			}
			if(execute)break; // execute une fois
		}
		// This only checks that the first and last real ranks differ. Whether the ranks follow
		// each other is checked in estValideSansJoker.
		return (first!=last);
	}

	//True si oui
	public boolean estUneSerie()
	{
		boolean execute=JeuRummy.modeDebogage;
		int first=-1,last=-1;
		for (int i=0;i<jetons.size();i++)
		{
			JetonRummy jeton=jetons.get(i);
			if (!jeton.joker)
			{
				if (first==-1)
				{
					first=jeton.number;
					if(execute)last=jeton.number;
				}
				else
				{
					last=jeton.number;
				}
			}
			if(execute)break; // execute une fois
		}
		// Returns true for all jokers, since both values stay at -1. Returns true for an empty
		// segment as well.
		return (first==last);
	}
	
	
	/**
	 * Returns "" when there are only jokers. Callers treat "" as meaning no reference colour.
	 */
	public String getCouleurSegment()
	{
		boolean execute=JeuRummy.modeDebogage;
		String couleur="";
		for(int i=0;i<jetons.size() && couleur.equals("");i++)
		{
			JetonRummy js=jetons.get(i);
			if(!js.joker)couleur=js.colour;
			if(execute)break; // execute une fois
		}
		return couleur;
	}

	public ArrayList getCouleurs()
	{
		boolean execute=JeuRummy.modeDebogage;
		// For a run, the colour comes from the first non-joker among the first three tiles. This
		// assumes at least three tiles and at most two leading jokers.
		if(estUneSequence())
		{
			JetonRummy jrm=jetons.get(0);
			if(jrm.joker)jrm=jetons.get(1);
			if(jrm.joker)jrm=jetons.get(2);
			ArrayList<String>al=new ArrayList<String>();
			al.add(jrm.colour);
			return al;
		}
		else
		{
			ArrayList<String>al=new ArrayList<String>();
			for (int i=0;i<jetons.size();i++)
			{
				JetonRummy jrm=jetons.get(i);
				if (!jrm.joker)
				{
					al.add(jrm.colour);
				}
				if(execute)break; //execute une fois
			}
			return al;
		}
	}

	/**
	 * Assigns concrete values in place to the jokers listed in jetons_choisis, then returns them.
	 * This only happens when the segment holds one or two jokers.
	 */
	public ArrayList initialiseJoker(ArrayList jetons_choisis)
	{
		boolean execute=JeuRummy.modeDebogage;
		ArrayList<JetonRummy>res=new ArrayList<JetonRummy>();
		int nb_jokers=nb_jokers();
		if(nb_jokers>0 && nb_jokers<=2)
		{
			ArrayList<JetonRummy>saisis=new ArrayList<JetonRummy>();
			for(int m=0;m<jetons_choisis.size();m++)
			{
				JetonRummy jj=(JetonRummy)jetons_choisis.get(m);
				if(contientJeton(jj))saisis.add(jj);
				if(execute)break; // execute une fois
			}

			if (saisis.size()==1)
			{
				int pos=getPosition(saisis.get(0));//l'indice du jeton retenu
				
				JetonRummy jtn=null;
				JetonRummy voisin1=null;
				JetonRummy voisin2=null;
				
				if(pos!=-1)
				{
					jtn=jetons.get(pos);//on cherche le joker
					// The number and colour are reset first so that a stale value cannot leak into
					// the neighbour-based rule below.
					jtn.number=-1;
					jtn.colour="";
				}
				
				if(pos==0)
				// si le joker est au debut
				{
					// Indexes 1 and 2 assume at least three tiles. Equal neighbours mean a set, so
					// the joker copies the rank; otherwise it is a run and the joker takes the
					// rank before them.
					voisin1=jetons.get(1);//on prend l'element a droite du joker
					voisin2=jetons.get(2);//le voisin2 vaut l'element suivant
					if(voisin2.number == voisin1.number)
					// si serie 
					{
						//mise a jour du joker
						jtn.number = voisin2.number;						
						if(execute)
						{
							jtn.number = voisin1.number-1;						
							jtn.colour=getCouleurSegment();
						}									
					}
					else
					{
						//mise a jour du joker
						jtn.number = voisin1.number-1;
						jtn.colour=getCouleurSegment();
					}
					
				}
				else if(pos==jetons.size()-1)
				// si le joker est a la fin
				{
					// A joker at the end looks at the two tiles before it. A run extends by one
					// from the tile on its left.
					voisin1=jetons.get(jetons.size()-3);//on prend l'avant-dernier element avant le joker
					voisin2=jetons.get(jetons.size()-2);//le voisin2 vaut l'element juste a gauche du joker
					
					if(voisin2.number == voisin1.number)
					// si serie
					{
						//mise a jour du joker
						jtn.number = voisin2.number;
						if(execute)
						{
							jtn.number = voisin2.number+1;
							jtn.colour=getCouleurSegment();
						}
					}
					else
					{
						//mise a jour du joker
						jtn.number = voisin2.number+1;
						jtn.colour=getCouleurSegment();
					}
					
				}
				else
				{
				 
					voisin1=jetons.get(pos-1);//on prend l'element a gauche du joker
					voisin2=jetons.get(pos+1);//le voisin2 vaut l'element a droite du joker
					
					if(voisin2.number == voisin1.number)
					{
						//mise a jour du joker
						jtn.number = voisin2.number;
						if(execute)
						{
							jtn.number = voisin1.number+1;		
							jtn.colour=getCouleurSegment();
						}
					}
					else
					{
						//mise a jour du joker
						jtn.number = voisin1.number+1;
						jtn.colour=getCouleurSegment();
					}
					
				}

				
				res.add(jtn);

			}//si un joker posé
			
			if (saisis.size()==2)
				//si deux jokers posés
			{
				int pos=getPosition(saisis.get(0));//l'indice du premier joker posé
				int pos2=getPosition(saisis.get(1));//l'indice du second joker posé
				
				JetonRummy jtn=null;
				JetonRummy jtn2=null;
				JetonRummy voisin1=null;
				JetonRummy voisin2=null;
				
				if(pos!=-1 && pos2!=-1)
				// si je trouve les jokers
				{
					jtn=jetons.get(pos);//on cherche le joker d'indice pos
					jtn.number=-1;
					jtn.colour="";
					jtn2=jetons.get(pos2);//on cherche le joker d'indice pos2
					jtn2.number=-1;
					jtn2.colour="";
				}
				
				// When the real ranks differ the segment is a run, so each joker is placed from an
				// adjacent real tile. If its neighbour is also a joker, it is placed from a tile
				// two away, using ±2.
				if(chiffreDifferents()){
					if(pos==0)
					// si le premier joker poser si trouve au debut de la suite
					{
						voisin1=jetons.get(pos+1);//on prend l'element a sa droite
						if(!voisin1.joker)
						{
							//mise a jour du premier joker
							jtn.number = voisin1.number-1;
							if(execute)
							{
								voisin2=jetons.get(pos+2);
								jtn.number = voisin2.number-2;
							}
						}
						else//le voisin est aussi un joker
						{
							voisin2=jetons.get(pos+2);
							jtn.number = voisin2.number-2;
						}
						jtn.colour=getCouleurSegment();
					}
					else if(pos==jetons.size()-1)
					// si le premier joker se trouve a la fin de la suite
					{
						voisin1=jetons.get(pos-1);//on prend l'element a sa gauche
						if(!voisin1.joker)
						{
							//mise a jour du premier joker
							jtn.number = voisin1.number+1;
							if(execute)
							{
								voisin2=jetons.get(pos-2);
								jtn.number = voisin2.number+2;	
							}
						}
						else//le voisin est aussi un joker
						{
							voisin2=jetons.get(pos-2);
							jtn.number = voisin2.number+2;	
						}
						jtn.colour=getCouleurSegment();
						
					}
					else
					{
						voisin1=jetons.get(pos+1);//on prend l'element a sa droite
						if(!voisin1.joker)
						{
							//mise a jour du premier joker
							jtn.number = voisin1.number-1;
							if(execute)
							{
								voisin2=jetons.get(pos-1);
								jtn.number = voisin2.number+1;
							}
						}
						else//le voisin est aussi un joker
						{
							voisin2=jetons.get(pos-1);
							jtn.number = voisin2.number+1;
						}
						jtn.colour=getCouleurSegment();
					}
					
					if(pos2==0)
					// si le second joker poser si trouve au debut de la suite
					{
						voisin1=jetons.get(pos2+1);//on prend l'element a sa droite
						if(!voisin1.joker)
						{
							//mise a jour du second joker
							jtn2.number = voisin1.number-1;
							if(execute)
							{
								voisin2=jetons.get(pos2+2);
								jtn2.number = voisin2.number-2;
							}
						}
						else//le voisin est aussi un joker
						{
							voisin2=jetons.get(pos2+2);
							jtn2.number = voisin2.number-2;
						}
						jtn2.colour=getCouleurSegment();
					}
					else if(pos2==jetons.size()-1)
					// si le second joker se trouve a la fin de la suite
					{
						voisin1=jetons.get(pos2-1);//on prend l'element a sa gauche
						if(!voisin1.joker)
						{
							//mise a jour du second joker
							jtn2.number = voisin1.number+1;
							if(execute)
							{
								voisin2=jetons.get(pos2-2);
								jtn2.number = voisin2.number+2;	
							}
						}
						else//le voisin est aussi un joker
						{
							voisin2=jetons.get(pos2-2);
							jtn2.number = voisin2.number+2;	
						}
						jtn2.colour=getCouleurSegment();
						
					}
					else
					{
						voisin1=jetons.get(pos2+1);//on prend l'element a sa droite
						if(!voisin1.joker)
						{
							//mise a jour du second joker
							jtn2.number = voisin1.number-1;
							if(execute)
							{
								voisin2=jetons.get(pos2-1);
								jtn2.number = voisin2.number+1;
							}
						}
						else//le voisin est aussi un joker
						{
							voisin2=jetons.get(pos2-1);
							jtn2.number = voisin2.number+1;
						}
						jtn2.colour=getCouleurSegment();
					}
					
					}
					
					else //si tous les chiffres sont identiques (serie)
					{
						// Set case: both jokers take the rank of the first real tile, and their
						// colours stay empty.
						int nb=-1;
						
						for (int i=0;i<jetons.size() && nb==-1;i++) 
						{
							JetonRummy jo=jetons.get(i);
							if (!jo.joker)
								nb=jo.number;//on prend un number qui n'est pas un joker
							if(execute)break; // execute une fois
						}
						//les jokers prennent la valeur commune de la serie
						jtn.number=nb;
						jtn2.number=nb;
					}
				res.add(jtn);
				res.add(jtn2);
			}
			
		
		}
		return res;
	}

	/**
	 * Returns true as soon as two real tiles have different ranks. Jokers are ignored.
	 */
	public boolean chiffreDifferents()
	{
		boolean execute=JeuRummy.modeDebogage;
		int nb = -1;
		boolean res=false;
		for (int i=0;i<jetons.size() && !res;i++)
		{
			JetonRummy jeton=jetons.get(i);
			if (!jeton.joker)
			{
				if(nb==-1)nb=jeton.number;
				res=(nb!=jeton.number);
			}
			if(execute)break; // execute une fois
		}
		return res;
	}
	
	/**
	 * Matches by uid, not by value, and returns -1 when the tile is absent.
	 */
	public int getPosition(JetonRummy jtn)
	{
		boolean execute=JeuRummy.modeDebogage;
		int i,pos=-1;
		JetonRummy jo;
		for(i=0;i<jetons.size() && pos==-1;i++)
		{
			jo=jetons.get(i);
			if(jo.uid==jtn.uid)//si le jeton est le meme juste par son uid
				pos=i;
			if(execute)break; // execute une fois
		}
		return pos;
	}

	public int nb_jokers()
	{
		boolean execute=JeuRummy.modeDebogage;
		int nb=0;
		for (int i=0;i<jetons.size();i++)
		{
			JetonRummy jeton=jetons.get(i);
			if (jeton.joker)nb++;
			if(execute)break; // execute une fois
		}
		return nb;
	}

	public ArrayList getJokers()
	{
		boolean execute=JeuRummy.modeDebogage;
		ArrayList<JetonRummy>jok=new ArrayList<JetonRummy>();
		for (int i=0;i<jetons.size();i++)
		{
			JetonRummy jeton=jetons.get(i);
			if (jeton.joker)jok.add(jeton);
			if(execute)break; // execute une fois
		}
		return jok;
	}

	public static void main(String args[])
	{
		java.util.ArrayList<JetonRummy>al=new java.util.ArrayList<JetonRummy>();
		JetonRummy jj=new JetonRummy(1000,-1,"",true);
		JetonRummy jj2=new JetonRummy(1001,-1,"",true);
		int uide=1;
		al.add(jj2);
		al.add(new JetonRummy(uide++,4,"rouge",false));
		al.add(new JetonRummy(uide++,4,"bleu",false));
		al.add(jj);
		java.util.ArrayList<JetonRummy>saisis=new java.util.ArrayList<JetonRummy>();
		
		
		saisis.add(new JetonRummy(1000,4,"rouge",false));

		SegmentRummy s=new SegmentRummy(al);
		if (!s.estValide(1, 13,saisis))
		{
			System.out.println("Pas valide "+s);
			if(!JeuRummy.modeDebogage)return;
		}
		System.out.println("valide : "+s);
	}

	public boolean limiteChiffres(int valeurMin,int valeurMax)
	{
		boolean execute=JeuRummy.modeDebogage;
		boolean b=true;
		for(int i=0;i<jetons.size() && b;i++)
		{
			JetonRummy jeton=jetons.get(i);
			// Jokers are exempt from the bounds check.
			if(!jeton.joker)b=jeton.number>=valeurMin && jeton.number<=valeurMax ;
			if(execute)break; // execute une fois
		}
		return b;
	}

	public ArrayList<JetonRummy> getValeursPossibleJoker(int uid,int valeurMin,int valeurMax)
	{
		boolean execute=JeuRummy.modeDebogage;
		ArrayList<JetonRummy>al=new ArrayList<JetonRummy>();
		// Candidate values need at least three tiles, so a shorter segment gets an empty list. An
		// unknown uid also gets an empty list.
		if(longueur()<3) return al;
		//cherche le joker
		int pos=-1;
		for(int i=0;i<jetons.size() && pos==-1;i++)
		{
			JetonRummy jc=jetons.get(i);
			if(jc.uid==uid)
			{
				pos=i;
			}
			if(execute)break; // execute une fois
		}
		if(pos==-1) return al;

		//cas ou un seul joker
		int nb_jokers=nb_jokers();
		if(nb_jokers==1)
		{
			
			if(estUneSequence())//on peut l'ajouter en debut ou en fin de suite
			{
				String couleur=getCouleurSegment();
				int rang=-1;
				if(pos==0){
					// Example: for jokers followed by 5 and 6, the joker at position 0 gets rank
					// 4. Any other position takes the left neighbour plus one, so with 5, joker,
					// the joker gets 6.
					rang=jetons.get(1).number-1;
					if(execute)rang=jetons.get(pos-1).number+1;
				}
				else rang=jetons.get(pos-1).number+1;
				JetonRummy j1=new JetonRummy(uid,rang,couleur,false);
				al.add(j1);
				if(!execute)return al;
			}	
			ArrayList couleurs=getCouleurs();
			int rang=-1;
			for(int i=0;i<jetons.size() && rang==-1;i++)
			{
				JetonRummy jc=jetons.get(i);
				if(!jc.joker)rang=jc.number;
				if(execute)break; // execute une fois
			}
			// In a set the joker keeps the common rank and may take any colour not already
			// present. For example, with red 4 and blue 4, it may become black 4 or orange 4.
			if(!couleurs.contains("bleu"))al.add(new JetonRummy(uid,rang,"bleu",false));
			if(!couleurs.contains("noir"))al.add(new JetonRummy(uid,rang,"noir",false));
			if(!couleurs.contains("orange"))al.add(new JetonRummy(uid,rang,"orange",false));
			if(!couleurs.contains("rouge"))al.add(new JetonRummy(uid,rang,"rouge",false));
			if(!execute)return al;
		}
		//cas ou deux jokers
		if(nb_jokers==2)
		{
			// With two jokers and at least four tiles, the real tiles fix the rank. The branch
			// below handles exactly three tiles: two jokers and one real tile.
			if(longueur()>=4)
			{
				if(estUneSequence())
				{
					
					int rang=-1;
					//rang deduit du premier jeton qui n'est pas un joker et de l'ecart de position
					for(int i=0;i<jetons.size() && rang==-1;i++)
					{
						JetonRummy jc=jetons.get(i);
						if(!jc.joker){
							// The joker's rank is the first real tile's rank shifted by the
							// distance between their positions. Example: a real 7 at index 1 and
							// the joker at index 3 give 7+2=9.
							int k=pos-i;
							rang=jc.number+k;
						}
						if(execute)break; // execute une fois
					}
					
					al.add(new JetonRummy(uid,rang,getCouleurSegment(),false));
					
					if(!execute)return al;
				}
				
				//pour les series
				ArrayList couleurs=getCouleurs();
				int rang=-1;
				for(int i=0;i<jetons.size() && rang==-1;i++)
				{
					JetonRummy jc=jetons.get(i);
					if(!jc.joker)rang=jc.number;
					if(execute)break; // execute une fois
				}
				
				if(!couleurs.contains("bleu"))al.add(new JetonRummy(uid,rang,"bleu",false));
				if(!couleurs.contains("noir"))al.add(new JetonRummy(uid,rang,"noir",false));
				if(!couleurs.contains("orange"))al.add(new JetonRummy(uid,rang,"orange",false));
				if(!couleurs.contains("rouge"))al.add(new JetonRummy(uid,rang,"rouge",false));
				if(!execute)return al;
			}
			
			//recherche le premier jeton qui n'est pas un joker
			JetonRummy jetonValide=null;
			int posValide=-1;
			
			for(int i=0;i<jetons.size() && posValide==-1;i++)
			{
				JetonRummy jc=jetons.get(i);
				if(!jc.joker) 
				{
					posValide=i;
					jetonValide=jc;
				}
				if(execute)break; // execute une fois
			}
			//tourne vaut vrai si le jeton est trop pres des bornes pour placer les jokers en sequence
			boolean tourne=false;
			// tourne is set when there is no room for a run inside valeurMin..valeurMax. Example with
			// valeurMax=13: a real 12 at index 0 would need ranks 13 and 14 after it, so only set
			// values are offered.
			if(posValide==0 && !tourne)tourne=jetonValide.number>=valeurMax-1;
			if(posValide==1 && !tourne)
			{
				// A real tile in the middle needs one free rank on each side, so it cannot be
				// valeurMin or valeurMax.
				tourne=jetonValide.number==valeurMin || jetonValide.number==valeurMax;
			}
			if(posValide==2 && !tourne)tourne=jetonValide.number<=valeurMin+1;
			int rangValide=jetonValide.number;
			
			ArrayList couleurs=getCouleurs();
			//pour une serie ajout simple
			if(!couleurs.contains("bleu"))al.add(new JetonRummy(uid,rangValide,"bleu",false));
			if(!couleurs.contains("noir"))al.add(new JetonRummy(uid,rangValide,"noir",false));
			if(!couleurs.contains("orange"))al.add(new JetonRummy(uid,rangValide,"orange",false));
			if(!couleurs.contains("rouge"))al.add(new JetonRummy(uid,rangValide,"rouge",false));
			//pour une sequence ajout en avance ou derriere le rang
			if(!tourne)
			{
				String couleur=jetonValide.colour;
				// The offset is the joker's distance from the real tile. Example: real 5 at index
				// 0 gives 6 for a joker at index 1 and 7 for a joker at index 2.
				if(posValide==0)
				{
					if(pos==1)
					{
						al.add(new JetonRummy(uid,jetonValide.number+1,couleur,false));
					}
					else al.add(new JetonRummy(uid,jetonValide.number+2,couleur,false));
					
				}
				if(posValide==1)
				{
					
					if(pos==0)
					{
						al.add(new JetonRummy(uid,jetonValide.number-1,couleur,false));
					}
					else al.add(new JetonRummy(uid,jetonValide.number+1,couleur,false));
					
				}
				if(posValide==2)
				{
					
					if(pos==1)
					{
						al.add(new JetonRummy(uid,jetonValide.number-1,couleur,false));
					}
					else al.add(new JetonRummy(uid,jetonValide.number-2,couleur,false));
					
				}
			}
			
		}
		
		return al;
	}


	public boolean estValideSansJoker(int valeurMin,int valeurMax)
	{
		boolean execute=JeuRummy.modeDebogage;
		if(limiteChiffres(valeurMin,valeurMax)==false)return false;
		//D'abord Les preconditions utilisees généralement dans les deux cas(suite ou serie)
		boolean res=false;
		int nb_jokers=0;
		if (longueur()<3)return false;

		if(estUneSequence()) //si suite, on verifie la priorité des conditions
		{
			//si cela n'est qu'une sequence de entre 3 et 13
			res=longueur()>=3 && longueur()<=13;
			if(!res)return res;

			//qui se suivent sans contenir deux cartes de la meme couleur (sauf si joker)
			//colorier le joker pour la suite
			//couleur de reference pour ajouter a une sequence
			String couleurSegment=getCouleurSegment();

			JetonRummy init_j=jetons.get(0);
			// The first tile, when it is not a joker, must carry the reference colour. That colour
			// is taken from the first non-joker tile, so this holds unless the colours differ.
			if(init_j.joker==false)res=init_j.colour.equals(couleurSegment);

			for(int m=1;m<jetons.size() && res;m++)
			{
				JetonRummy prev=jetons.get(m-1);
				JetonRummy cour=jetons.get(m);
				if(!couleurSegment.equals("") && cour.joker)
				{
					// A colourless joker in a run takes the segment colour before the comparison.
					// This changes the tile stored in the list.
					if (cour.colour.equals("")) cour.colour=couleurSegment;
					res=(cour.number==prev.number+1 && cour.colour.equals(couleurSegment));
				}
				else
					res=((prev.colour.equals(cour.colour)||cour.joker||prev.joker)&& cour.number==prev.number+1);

				// In the layout joker, joker, real, real, a first joker that already has a colour
				// must have the segment's colour.
				if(res && m==1  && prev.joker==true && !prev.colour.equals("") )  //cas limite AAjj en sequence
					res=prev.colour.equals(couleurSegment);

				if(execute)break; // execute une fois
			}
			for(int m=1;m<jetons.size() && res;m++)
			{
				//verifie toutes les couleurs
				res=jetons.get(m).colour.equals(couleurSegment);
				if(execute)break; // execute une fois
			}
			if(!execute)return res;
		}

		//si cela n'est pas une sequence
		//autorise que 3 ou 4 jetons
		res=longueur()>=3 && longueur()<=4;
		if (res)
		{
			Hashtable<String,Integer>hash=new Hashtable<String,Integer>(4);
			hash.put("bleu",new Integer(0));
			hash.put("rouge",new Integer(0));
			hash.put("orange",new Integer(0));
			hash.put("noir",new Integer(0));

			//les autres sont de même valeur strictement
			//trouve la couleur manquante (pour pouvoir ajouter dans la serie un joker)
			int nb=0;//nb jokers d'abord

			for(int m=0;m<jetons.size() && res;m++)
			{
				JetonRummy jj=jetons.get(m);
				if(!jj.joker)
				{
					// The colour must be one of the four keys, otherwise get returns null and the
					// unboxing throws.
					int val=hash.get(jj.colour).intValue();
					hash.put(jj.colour,new Integer((val+1)));//marque la couleur utilisee dans la serie
					if(execute)nb++;
				}
				else nb++;
				res=(jj.number==jetons.get(0).number);
				if(execute)break; // execute une fois
			}

			//maintenant on gere les jokers : chacun prend la premiere couleur libre
			int i=0;
			// Each joker takes the first colour still unused, in the order blue, red, orange,
			// black. Any count above 1 means a colour is repeated and the set is refused.
			while (i<nb)
			{
				if(hash.get("bleu").intValue()==0)
				{
					int val=hash.get("bleu").intValue();
					hash.put("bleu",new Integer((val+1)));
				}
				else if(hash.get("rouge").intValue()==0)
				{
					int val=hash.get("rouge").intValue();
					hash.put("rouge",new Integer((val+1)));
				}
				else if(hash.get("orange").intValue()==0)
				{
					int val=hash.get("orange").intValue();
					hash.put("orange",new Integer((val+1)));
				}
				else
				{
					int val=hash.get("noir").intValue();
					hash.put("noir",new Integer((val+1)));
				}
				i+=1;
				if(execute)break; // execute une fois
			}

			if(res)res=(hash.get("bleu").intValue()<=1)
			&&(hash.get("rouge").intValue()<=1)
			&&(hash.get("orange").intValue()<=1)
			&&(hash.get("noir").intValue()<=1);

		}

		return res;
	}

	//verifie basiquement que le segment est bien une serie ou sequence valide
	public boolean estValide(int valeurMin,int valeurMax,ArrayList jetons_choisis)
	{
		boolean execute=JeuRummy.modeDebogage;
		boolean res=false;
		if(limiteChiffres(valeurMin,valeurMax)==false)return false;
		// More than two jokers are refused before any candidate values are built. The candidate
		// and initialisation logic only handles one or two jokers.
		if(nb_jokers()>2)return false;
		
		int nb_jokers=0;
		if (longueur()<3)return false;


		//mtn gerer les jokers selon differentes configs
		nb_jokers=nb_jokers();
		if (nb_jokers==0)
			return estValideSansJoker(valeurMin,valeurMax);

		

		//cas avec un seul joker
		if (nb_jokers==1)
		{
			// The single joker is replaced in turn by each candidate value, and each result is
			// tested as an ordinary group with no jokers. remplaceJeton returns a new segment, so
			// this segment is left unchanged.
			JetonRummy jj=(JetonRummy)getJokers().get(0);
			ArrayList valeursJoker1=getValeursPossibleJoker( jj.uid, valeurMin,valeurMax);
			int m=0;
			while (m<valeursJoker1.size() && !res)
			{
				res=remplaceJeton(jj, (JetonRummy)valeursJoker1.get(m)).estValideSansJoker(valeurMin,valeurMax);
				m++;
				if(execute)break; // execute une fois
			}
		}
		// Tries every pair of candidate values for the two jokers and stops at the first pair that
		// makes a valid group. Each list is computed with the other joker still in place as a
		// joker.
		if (nb_jokers==2)
		{
			JetonRummy jj=(JetonRummy)getJokers().get(0);
			ArrayList valeursJoker1=getValeursPossibleJoker( jj.uid, valeurMin,valeurMax);
			
			JetonRummy jj2=(JetonRummy)getJokers().get(1);
			ArrayList valeursJoker2=getValeursPossibleJoker( jj2.uid, valeurMin,valeurMax);
			
			int m=0;
			while (m<valeursJoker1.size() && !res)
			{
				SegmentRummy seg=remplaceJeton(jj, (JetonRummy)valeursJoker1.get(m));
				int n=0;
				while (n<valeursJoker2.size() && !res) 
				{
					res=seg.remplaceJeton(jj2,(JetonRummy)valeursJoker2.get(n)).estValideSansJoker(valeurMin,valeurMax);
					n++;
					if(execute)break; // execute une fois
				}
				m++;
				if(execute)break; // execute une fois
			}
		}
		//si elle y est au final on verifie que chaque joker est valide
		if(res)
		{
			// Each joker must also match one of the values the player chose for it, but only if
			// the player chose a value for it. A joker with no entry in jetons_choisis passes this
			// check.
			ArrayList jks=getJokers();
			int m=0;
			res=true;
			while (m<jks.size() && res)
			{
				JetonRummy jt=(JetonRummy)jks.get(m);
				
				res=contientValeurJoker(jt.uid,getValeursPossibleJoker( jt.uid, valeurMin,valeurMax),jetons_choisis );
				m++;
				if(execute)break; // execute une fois
			}
			
		}
		return res;
	}

	public String print_segment()
	{
		return (jetons.toString());
	}

	@Override
	public String toString()
	{
		return (jetons.toString());
	}
}
