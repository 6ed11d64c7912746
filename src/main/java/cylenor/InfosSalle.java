/*
 * Describes a room (name, language, owner, mdp, description, welcome message, connected count and
 * ids) and converts it to and from a text block tagged is. createText writes the three name fields
 * joined by '#' in s, mdp in s1, description in s2, message_accueil in s3 and the three numbers
 * joined by ';' in i. loadFromText reads the same tags back in that order. createFromText and
 * loadsFromText concatenate blocks and split them by the is tag. Rooms sort and print by
 * nom_salle.
 */
package cylenor;

import java.util.ArrayList;

public class InfosSalle implements Comparable<InfosSalle>
{
    private String nom_salle;
    private String langue;
    private String description;
    private int nb_connectes;
    private int id_salle;
    private String mdp;
    private String message_accueil;
    private int id_proprietaire;
    private String nom_proprietaire;

    /**
     * The parameter order differs from the order of the numbers in the i tag; loadFromText maps
     * them by name before calling this constructor.
     */
    public InfosSalle(int id_salle, String nom_salle, String langue, String description, int nb_connectes, String mdp, String message_accueil, int id_proprietaire,
			String nom_proprietaire) {
		super();
		this.nom_salle = nom_salle;
		this.langue = langue;
		this.description = description;
		this.nb_connectes = nb_connectes;
		this.mdp = mdp;
		this.id_salle = id_salle;
		this.message_accueil = message_accueil;
		this.id_proprietaire = id_proprietaire;
		this.nom_proprietaire = nom_proprietaire;
	}
    /**
     * The s tag ends with a trailing '#', giving nom_salle#langue#nom_proprietaire#. Example:
     * nb_connectes 3, id_salle 12 and id_proprietaire 5 give "<i>3;12;5</i>". Text fields are
     * appended as they are.
     */
    public String createText()
    {
        StringBuilder txt = new StringBuilder("");
        txt.append("<is>");
        txt.append("<s>");
        txt.append(getNom_salle());
        txt.append("#");
        txt.append(getLangue());
        txt.append("#");
        txt.append(getNom_proprietaire());
        txt.append("#");
        txt.append("</s>");
        
        txt.append("<s1>");
        txt.append(getMdp());
        txt.append("</s1>");
        
        txt.append("<s2>");
        txt.append(getDescription());
        txt.append("</s2>");
        
        txt.append("<s3>");
        txt.append(getMessage_accueil());
        txt.append("</s3>");

        txt.append("<i>");
        txt.append(getNb_connectes());
        txt.append(";");
        txt.append(getId_salle());
        txt.append(";");
        txt.append(getId_proprietaire());
        txt.append("</i>");

        txt.append("</is>");
        return txt.toString();
    }
    static public InfosSalle loadFromText(String txt)
    {
        String sTxt;
        ArrayList list_balise;

        list_balise = Balises.getBalises(txt, "s");
        sTxt = (String)list_balise.get(0);
        // Tokens are taken in write order: nom_salle, langue, nom_proprietaire; the text after the
        // last '#' is not read.
        EscapedStringTokenizer tokTmp = new EscapedStringTokenizer(sTxt, '#');
        String nom_salle = tokTmp.nextToken();
        String langue = tokTmp.nextToken();
        String nom_proprietaire = tokTmp.nextToken();

        // mdp is read through getValeurBalise, while s2 and s3 take the first value returned by
        // getBalises.
        sTxt = Balises.getValeurBalise(txt, "s1");
        String mdp = sTxt;

        list_balise = Balises.getBalises(txt, "s2");
        sTxt = (String)list_balise.get(0);
        String description = sTxt;

        list_balise = Balises.getBalises(txt, "s3");
        sTxt = (String)list_balise.get(0);
        String message_accueil = sTxt;

        list_balise = Balises.getBalises(txt, "i");
        sTxt = (String)list_balise.get(0);
        tokTmp = new EscapedStringTokenizer(sTxt, ';');
        // The i values come in write order, nb_connectes;id_salle;id_proprietaire, so "3;12;5"
        // yields 3 connected, room 12 and owner 5; a non-numeric value makes parseInt throw
        // NumberFormatException.
        int nb_connectes = Integer.parseInt(tokTmp.nextToken());
        int id_salle = Integer.parseInt(tokTmp.nextToken());
        int id_proprietaire = Integer.parseInt(tokTmp.nextToken());

        return new InfosSalle(id_salle, nom_salle, langue, description, nb_connectes, mdp, message_accueil, id_proprietaire, nom_proprietaire);
    }
    static public String createFromText(ArrayList<InfosSalle> tab_s)
    {
        boolean loop_guard = InfosConnecte.loopGuard;
        StringBuilder txt = new StringBuilder("");
        for(int i=0; i<tab_s.size(); i++)
        {
            txt.append(tab_s.get(i).createText());
            if(loop_guard) break;
        }
        return txt.toString();
    }
    static public ArrayList<InfosSalle> loadsFromText(String txt)
    {
        boolean loop_guard = InfosConnecte.loopGuard;
        ArrayList<InfosSalle> list = new ArrayList<InfosSalle>();

        ArrayList list_balise = Balises.getBalises(txt, "is");
        for(int i=0; i<list_balise.size(); i++)
        {
            list.add(loadFromText((String)list_balise.get(i)));
            if(loop_guard) break;
        }
        return list;
    }

    public String toString()
    {
        return getNom_salle();
    }

    /**
     * Sorts by nom_salle with case-sensitive String.compareTo; equals is not overridden, so two
     * rooms with the same name compare as 0 yet stay unequal.
     */
    public int compareTo(InfosSalle iS)
    {
        return this.getNom_salle().compareTo(iS.getNom_salle());
    }
	public String getNom_salle() {
		return nom_salle;
	}
	public String getLangue() {
		return langue;
	}
	public String getDescription() {
		return description;
	}
	public int getNb_connectes() {
		return nb_connectes;
	}
	public int getId_salle() {
		return id_salle;
	}
	public String getMdp() {
		return mdp;
	}
	public String getMessage_accueil() {
		return message_accueil;
	}
	public int getId_proprietaire() {
		return id_proprietaire;
	}
	public String getNom_proprietaire() {
		return nom_proprietaire;
	}
}
