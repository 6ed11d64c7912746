/*
 * Serializes an ignored client's pseudo and id_client to a tag-delimited text form and parses it
 * back. createText wraps one entry in an ii tag, with the pseudo in s and the id in i.
 * loadFromText reads those two inner tags back through Balises and EscapedStringTokenizer. The
 * static createFromText and loadsFromText concatenate entries and split them again by the ii tag,
 * so both sides must use the same tag names.
 */
package cylenor;

import java.util.ArrayList;

public class InfosIgnore
{
    int id_client;
    String pseudo;
    public InfosIgnore(int id_client ,String pseudo)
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
     * Example: pseudo "bob" with id_client 7 gives "<ii><s>bob</s><i>7</i></ii>"; the pseudo is
     * appended as it is.
     */
    public String createText()
    {
        StringBuilder txt = new StringBuilder("");
        txt.append("<ii>");
        txt.append("<s>");
        txt.append(pseudo);
        txt.append("</s>");

        txt.append("<i>");
        txt.append(id_client);
        txt.append("</i>");
        
        txt.append("</ii>");
        return txt.toString();
    }
    static public InfosIgnore loadFromText(String txt)
    {
        String sTxt;
        ArrayList list_balise;

        list_balise = Balises.getBalises(txt, "s");
        sTxt = (String)list_balise.get(0);
        EscapedStringTokenizer tokTmp = new EscapedStringTokenizer(sTxt, '#');
        String pseudo = tokTmp.nextToken();
        
        list_balise = Balises.getBalises(txt, "i");
        sTxt = (String)list_balise.get(0);
        tokTmp = new EscapedStringTokenizer(sTxt, ';');
        // A non-numeric value in the i tag makes Integer.parseInt throw NumberFormatException.
        int id_client = Integer.parseInt(tokTmp.nextToken());

        return new InfosIgnore(id_client, pseudo);
    }
    static public String createFromText(ArrayList<InfosIgnore> tab_s)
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
    static public ArrayList<InfosIgnore> loadsFromText(String txt)
    {
        boolean loop_guard = InfosConnecte.loopGuard;
        ArrayList<InfosIgnore> list = new ArrayList<InfosIgnore>();

        ArrayList list_balise = Balises.getBalises(txt, "ii");
        for(int i=0; i<list_balise.size(); i++)
        {
            list.add(loadFromText((String)list_balise.get(i)));
            if(loop_guard) break;
        }
        return list;
    }
}
