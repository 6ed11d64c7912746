/*
 * Wraps a joker rule code as a list item: equality compares the code text, and the label reads
 * Support ou table for the code en and Support for any other code.
 */
package cylenor.ihm.a;

public class JokerListe {
    
    String valeur;
    
    public JokerListe(String valeur) {
        this.valeur = valeur;
    }

    public String getValeur() {
        return valeur;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof JokerListe) {
            return valeur.equals(((JokerListe)obj).valeur);
        } else {
            return false;
        }
    }
    
    @Override
    public String toString() {
        if (valeur.equals("en")) {
            return "Support ou table";
        } else {
            return "Support";
        }
    }
}
