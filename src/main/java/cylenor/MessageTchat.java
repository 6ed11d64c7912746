/*
 * Holds one chat message (its text, sender pseudo, user id and time) and converts it to and from a
 * tagged text form. createText wraps the fields in <m>, <s>, <i> and <d> tags inside <msg>,
 * escaping '&' and '<' in the two text fields, and the static list form joins such blocks end to
 * end. loadsFromText splits text into <msg> blocks and loadFromText rebuilds each one, undoing the
 * escaping. The date travels as epoch milliseconds, so it comes back exactly.
 */
package cylenor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageTchat {

    private int userId;
    private String message;
    private Date date;
    private String pseudo;

    /**
     * Leaves every field empty; loadFromText fills them directly.
     */
    public MessageTchat() {
    }

    public MessageTchat(String message, String pseudo, int userId) {
        this.message = message;
        this.pseudo = pseudo;
        this.userId = userId;
        // Stamped with the creation time; loaded messages get their stored time instead.
        date = new Date(System.currentTimeMillis());
    }

    public Date getDate_message() {
        return date;
    }

    public String getDateFormat() {
        // 24-hour hours and minutes, e.g. 09:05.
        return new SimpleDateFormat("HH:mm").format(date);
    }

    public void setDate_message(Date date_message) {
        this.date = date_message;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage(String message) {  // Le parametre est ignore, renvoie le message stocke
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPseudo() {
        return pseudo;
    }

    public int getId_utilisateur() {
        return userId;
    }

    public void setId_utilisateur(int i) {
        userId = i;
    }

    public void setPseudo(String pseudo) {
        this.pseudo = pseudo;
    }

    /**
     * The message and the pseudo are written through echappe, so a text such as "</m>" or "<i>"
     * forms no tag and loadFromText reads it back as it was.
     */
    public String createText() {
        StringBuilder text = new StringBuilder("");
        text.append("<msg>");
        text.append("<m>").append(echappe(message)).append("</m>");
        text.append("<s>").append(echappe(pseudo)).append("</s>");
        // The id and the date are written as plain numbers, the date in milliseconds since the
        // epoch, so they need no escaping.
        text.append("<i>").append(userId).append("</i>");
        text.append("<d>").append(date.getTime()).append("</d>");
        text.append("</msg>");

        return text.toString();
    }

    public static String createText(ArrayList<MessageTchat> messages) {     // creation texte d'un ensemble de messages
        int i = PanelChat.flagTest;
        StringBuilder text = new StringBuilder("");
        for (int j = 0; j < messages.size(); j++) {
            text.append(messages.get(j).createText());
            if (i != 0) {
                break;
            }
        }

        return text.toString();
    }

    /** '&' and '<' are written as "&amp;" and "&lt;"; a null text is written as "null". */
    private static String echappe(String texte) {
        // '&' is replaced first so that the '&' of a new "&lt;" is not escaped again: "<" becomes
        // "&lt;", not "&amp;lt;".
        return String.valueOf(texte).replace("&", "&amp;").replace("<", "&lt;");
    }

    private static String desechappe(String texte) {
        // Undoes echappe in reverse order. Replacing "&lt;" first means an escaped literal "&lt;",
        // stored as "&amp;lt;", comes back as "&lt;" rather than "<".
        return texte.replace("&lt;", "<").replace("&amp;", "&");
    }

    /**
     * Takes the first value of each tag from Balises.getBalises, so the order of the tags does not
     * matter. A non-numeric id or date throws NumberFormatException.
     */
    public static MessageTchat loadFromText(String text) {
        MessageTchat message = new MessageTchat();

        ArrayList alBalises = null;
        String temp = null;

        alBalises = Balises.getBalises(text, "i");
        message.userId = Integer.parseInt((String) alBalises.get(0));

        alBalises = Balises.getBalises(text, "m");
        message.message = desechappe((String) alBalises.get(0));


        alBalises = Balises.getBalises(text, "s");
        temp = desechappe((String) alBalises.get(0));
        // The pseudo keeps only the first token that EscapedStringTokenizer yields from the
        // unescaped value split on '#'.
        EscapedStringTokenizer est = new EscapedStringTokenizer(temp, '#');
        message.pseudo = est.nextToken();

        alBalises = Balises.getBalises(text, "d");
        message.date = new Date(Long.parseLong((String) alBalises.get(0)));

        return message;
    }

    public static ArrayList<MessageTchat> loadsFromText(String text) {
        int i = PanelChat.flagTest;
        ArrayList<MessageTchat> messages = new ArrayList<MessageTchat>();
        // Each <msg> block is parsed in order into one MessageTchat.
        ArrayList arrayList = Balises.getBalises(text, "msg");
        for (int j = 0; j < arrayList.size(); j++) {
            messages.add(loadFromText((String) arrayList.get(j)));
            if (i != 0) {
                return messages;
            }
        }
        return messages;
    }

    @Override
    public String toString() {
        return pseudo + " : " + message;
    }
}
