/*
 * Holds a search result, a client's id_client and pseudo, and converts it to and from text tagged
 * ir, with the pseudo in s and the id in i. The static list methods join blocks and split them by
 * the ir tag, calling loadFromText on each block. Results sort by pseudo through compareTo and
 * print as the pseudo through toString, while equals matches on id_client alone.
 */
package cylenor;

import java.util.ArrayList;

public class InfosRecherche implements Comparable<InfosRecherche>
{
    int id_client;
    String pseudo;
    public InfosRecherche(int id_client ,String pseudo)
    {
        this.id_client = id_client;
        this.pseudo = pseudo;
    }
    public int getId_client() {
        return id_client;
    }
    public String getPseudo() {
        return pseudo;
    }
    /**
     * Example: pseudo "ann" with id_client 42 gives "<ir><s>ann</s><i>42</i></ir>".
     */
    public String createText()
    {
        StringBuilder txt = new StringBuilder("");
        txt.append("<ir>");
        txt.append("<s>");
        txt.append(pseudo);
        txt.append("</s>");

        txt.append("<i>");
        txt.append(id_client);
        txt.append("</i>");
        
        txt.append("</ir>");
        return txt.toString();
    }
    static public InfosRecherche loadFromText(String txt)
    {
        String sTxt;
        ArrayList list_balise;

        list_balise = Balises.getBalises(txt, "s");
        sTxt = (String)list_balise.get(0);
        // Only the first '#'-delimited token of the s value becomes the pseudo.
        EscapedStringTokenizer tokTmp = new EscapedStringTokenizer(sTxt, '#');
        String pseudo = tokTmp.nextToken();

        list_balise = Balises.getBalises(txt, "i");
        sTxt = (String)list_balise.get(0);
        tokTmp = new EscapedStringTokenizer(sTxt, ';');
        int id_client = Integer.parseInt(tokTmp.nextToken());

        return new InfosRecherche(id_client, pseudo);
    }
    static public String createFromText(ArrayList<InfosRecherche> tab_s)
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
    static public ArrayList<InfosRecherche> loadsFromText(String txt)
    {
        boolean loop_guard = InfosConnecte.loopGuard;
        ArrayList<InfosRecherche> list = new ArrayList<InfosRecherche>();

        ArrayList list_balise = Balises.getBalises(txt, "ir");
        for(int i=0; i<list_balise.size(); i++)
        {
            list.add(loadFromText((String)list_balise.get(i)));
            if(loop_guard) break;
        }
        return list;
    }

    public String toString()
    {
        return pseudo;
    }

    /**
     * Ordering uses String.compareTo, so it is case-sensitive and throws NullPointerException when
     * either pseudo is null.
     */
    public int compareTo(InfosRecherche iR)
    {
        return this.pseudo.compareTo(iR.pseudo);
    }

   /**
    * Two results with the same id_client are equal even if their pseudos differ, and compareTo can
    * still return nonzero for them.
    */
   public boolean equals(Object object)
   {
       boolean egal = false;

       if (object instanceof InfosRecherche)
       {
           InfosRecherche iR = (InfosRecherche) object;
             egal = id_client == iR.id_client;
       }
       return egal;
   }

}
