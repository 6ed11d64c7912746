/*
 * A Swing styled document that refuses edits which would put a run of equal characters in the
 * text, plus two static helpers for chat strings. Both insertString and remove ask repetition
 * whether the character landing at the edit position would sit in a run reaching repeatLimit, and
 * silently drop the edit if so. controleMajuscules and nombreSmileys work on plain strings and
 * share no state with the document.
 */
package cylenor;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;

public class ControleFlood extends DefaultStyledDocument { // Flood Control(Anti Flood)

	/**
	 * Static, so shared by every document; a run can hold at most this many equal characters, so
	 * with 3 typing 'a' after "aa" is accepted but after "aaa" it is refused.
	 */
	public static int repeatLimit = 3;
	public static int floodLimit = 3;

	public ControleFlood(StyleContext context) {
		super(context);
	}

	/**
	 * Simulates the deletion: the character just after the removed span would move to index par1,
	 * so it is checked against the text without it. Example with limit 3: in "aaaXa", remove(3,1)
	 * checks 'a' at 3 in "aaa" and is refused. Any exception is printed and the removal goes
	 * ahead.
	 */
	@Override
	public void remove(int par1, int par2) throws BadLocationException {
		

		try {
			
			String textAntiFlood = getText(0, getLength());
			String textBackup = textAntiFlood.substring(0, par1)
					+ textAntiFlood.substring(par1 + par2);
			String textAntiFloodBeffore = textAntiFlood.substring(0, par1);
			String textAntiFloodBack = textAntiFlood.substring(par1 + par2);
			// A removal reaching the end of the text moves nothing into place, so it is never
			// blocked.
			if (textAntiFloodBack.length() > 0) {
				if (repetition(textAntiFloodBack.charAt(0), textAntiFloodBeffore.length(), textAntiFloodBeffore + textAntiFloodBack.substring(1)))
					return;
			}
		} catch (Exception eg) {
			eg.printStackTrace();
		}
		super.remove(par1, par2);
	}

	/**
	 * Counts c's equal neighbours: nbBefore scans left from pos-1 and nbAfter scans right from
	 * pos, each stopping at the first other character; true once together they reach repeatLimit.
	 * Example: "aab", pos 2, 'a' gives 2+0 < 3, so false.
	 */
	public boolean repetition(char c, int pos, String text) {
	
		if (pos >= repeatLimit) {
			boolean res = true; 
			for ( int i = repeatLimit; i > 0 && res == true; --i) {
				if (text.charAt(pos - i) == c) res = true;
				else res = false;
			}
			if (res == true) return true;
		}
		try {
			int nbBefore = 0;
			int nbAfter = 0;
			if (pos > 0) {
				boolean res = true;
				for (int i = pos-1; i >= 0 && res == true; --i) {
					if (text.charAt(i) == c) res = true;
					else res = false;
					if (res == true) ++nbBefore;
					
				}
					
			}
			if (pos < text.length()) {
				boolean res = true;
				for (int i = pos; i < text.length() && res == true; ++i) {
					if (text.charAt(i) == c) res = true;
					else res = false;
					if (res == true) ++nbAfter;
					
				}
			}
			if (nbBefore + nbAfter < repeatLimit)
				return false;
			else
				return true;
		} catch (Exception j) {
			j.printStackTrace();
		}

		return false;

	}

	@Override
	public void insertString(int par1, String par2, AttributeSet par3)
			throws BadLocationException {
		
		String text = getText(0, getLength());
		// Only the first inserted character is checked; an empty string makes charAt(0) throw.
		char c = par2.charAt(0);
				if (repetition(c, par1, text) == true) {
		} else {
			// Accepted text always gets the document's "styleNormal" style; par3 is ignored.
			super.insertString(par1, par2, getStyle("styleNormal"));

		}

	}

	/**
	 * Splits on spaces, so runs of spaces and leading or trailing ones vanish. Each token keeps
	 * its first character and lower-cases the rest, except the exact tokens :S, :P, :D and :Oo,
	 * and the tokens are rejoined with single spaces. Example: "SALUT  :D :X" gives "Salut :D :x".
	 */
	public static String controleMajuscules(String input) {
	
		String text = "";
		StringTokenizer st = new StringTokenizer(input, " ");
		while (st.hasMoreTokens()) {
			String mot = st.nextToken();
			if (mot.length() > 1) {
				if (mot.startsWith(":") == true) {
					boolean smileyGarde = false;
					if (mot.equals(":S") || mot.equals(":P")
							|| mot.equals(":D") || mot.equals(":Oo")) {
						smileyGarde = true;
						text = text + mot;
					}
					if (smileyGarde == false) {
						text = text + mot.charAt(0)
								+ mot.substring(1).toLowerCase();
					}
				} else {
					text = text + mot.charAt(0)
							+ mot.substring(1).toLowerCase();
				}
			} else {
				text = text + mot.toLowerCase();
			}
			boolean hasMore = st.hasMoreTokens();
			if (hasMore == true)
				text = text + " ";
		}
		return text;

	}

	/**
	 * Scans the text backwards, prepending to textCached so it keeps the original order. A lookup
	 * happens only right after ':', ';' or '^' is prepended. A match or a space resets it, so a
	 * smiley counts only if it starts with one of these and is followed by a space, the end, or
	 * another match. With key ":)", "ok :) :)" gives 2 and "x:)y" gives 0.
	 */
	public static int nombreSmileys(String text,
			Hashtable<String, Style> smileys) { 
		text = new StringBuffer(text).reverse().toString();

		StringBuffer textCached = new StringBuffer("");
		int count = 0;
		for (int i = 0; i < text.length(); ++i) {

			if (text.substring(i, i + 1).equals(":")
					|| text.substring(i, i + 1).equals(";")
					|| text.substring(i, i + 1).equals("^")) { // Si c'est un
																// caractère
				textCached.insert(0, text.substring(i, i + 1));

				if (smileys
						.containsKey(new StringBuffer(textCached.toString())
								.toString()) == true) {
					count++;
					textCached = new StringBuffer("");
				}
			} else {
				textCached.insert(0, text.substring(i, i + 1));
				if (text.substring(i, i + 1).equals(" ")
						|| i == text.length() - 1) {
					textCached = new StringBuffer("");
				}
			}

		}

		return count;
	}

}
