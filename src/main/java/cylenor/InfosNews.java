/*
 * Carries one news item (title, author, date, content) and converts it to and from a text block
 * tagged in, with the four fields joined by separator inside an s tag. loadFromText splits that s
 * value back into the fields. createFromText and loadsFromText handle concatenated blocks by the
 * in tag. Writer and reader share the static separator, so changing it on one side only would
 * break round-tripping.
 */
package cylenor;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class InfosNews
{
    /**
     * Not final, so a new value applies to both createText and loadFromText from then on.
     */
    static String separator = "/!/";
    public String title;
    public String author;
    public String date;
    public String content;

    /**
     * Leaves all four fields null; loadFromText fills them afterwards.
     */
    public InfosNews()
    {
    }

    public InfosNews(String title, String author, String date, String content)
    {
        this.title = title;
        this.author = author;
        this.date = date;
        this.content = content;
    }

    /**
     * Example: title "T", author "A", date "D" and content "C" give
     * "<in><s>T/!/A/!/D/!/C</s></in>"; a null field is written as the text null.
     */
    public String createText()
    {
        StringBuilder txt = new StringBuilder("");
        txt.append("<in>");

        txt.append("<s>");
        txt.append(title).append(separator);
        txt.append(author).append(separator);
        txt.append(date).append(separator);
        txt.append(content);
        txt.append("</s>");

        txt.append("</in>");
        return txt.toString();
    }

    /**
     * Fields are split on the whole "/!/" separator and empty fields are kept; the content keeps
     * any text after the third separator. Fewer than four fields throws an exception.
     */
    static public InfosNews loadFromText(String txt)
    {
        InfosNews news = new InfosNews();
        String sTxt;
        ArrayList list_balise;

        list_balise = Balises.getBalises(txt, "s");
        sTxt = (String)list_balise.get(0);
        String[] parts = sTxt.split(Pattern.quote(separator), 4);
        news.title = parts[0];
        news.author = parts[1];
        news.date = parts[2];
        news.content = parts[3];

        return news;
    }
    static public String createFromText(ArrayList<InfosNews> tab_s)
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
    static public ArrayList<InfosNews> loadsFromText(String txt)
    {
        boolean loop_guard = InfosConnecte.loopGuard;
        ArrayList<InfosNews> list = new ArrayList<InfosNews>();

        ArrayList list_balise = Balises.getBalises(txt, "in");
        for(int i=0; i<list_balise.size(); i++)
        {
            list.add(loadFromText((String)list_balise.get(i)));
            if(loop_guard) break;
        }
        return list;
    }
}
