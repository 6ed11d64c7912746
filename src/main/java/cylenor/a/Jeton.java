package cylenor.a;

import java.io.Serializable;

import cylenor.EscapedStringTokenizer;

/**
 * Classe de la définition de 1 jeton
 */
public class Jeton implements Serializable, Comparable
{
  private static final long serialVersionUID = 1L;

  /**
   * The id alone identifies a tile: equals compares nothing else.
   */
  public int id;
  public int valeur_haut;
  public int valeur_gauche;
  public int valeur_droite;
  public boolean joker = false;

  public Jeton (int num, int v_haut, int v_gauche, int v_droite,boolean j)
  {
   this.id = num;
   valeur_haut = v_haut;
   valeur_gauche = v_gauche;
   valeur_droite = v_droite;
   joker = j;
  }

  /**
   * Fait tourner le jeton d'un cran
   *
   */
  public void rotation()
  {
    // This shifts the three values one place. Top, left, right = 1, 2, 3 becomes 2, 3, 1.
    int valeur = valeur_gauche;
    int temp = valeur_droite;
    valeur_droite = valeur_haut;
    valeur_haut = valeur;
    valeur_gauche = temp;
  }

  /**
   * Inverse les valeurs gauche et droite
   */
  public void retourner()
  {
    int temp = valeur_gauche;

    // The top value is left unchanged.
    valeur_gauche = valeur_droite;
    valeur_droite = temp;
  }

  /**
   * retourne la somme des valeurs du jeton
   */
   public int getSomme()
   {
    return valeur_droite + valeur_gauche + valeur_haut;
   }

   /**
    * Retourne true si le jeton est un triple
    */
    public boolean estUnTriple()
    {
      // This returns true only when all three values are equal. For example, 5/5/5 is a triple and
      // 5/5/4 is not.
      return valeur_droite == valeur_gauche && valeur_droite == valeur_haut;
    }

    /**
     * Retourne true si le jeton est un triple 0/0/0
     */
     public boolean tripleZero()
     {
       return valeur_droite == 0 && valeur_gauche == 0 && valeur_haut == 0;
     }

      /**
       * Création d'une copie de l'objet Jeton
       *
       */
      public Jeton copie()
      {
        return new Jeton(id, valeur_haut, valeur_gauche, valeur_droite, joker);
      }

      /**
       * Restaure un jeton depuis une chaine de texte
       */
      public static Jeton loadFromText(String blob)
      {
        // The expected format is id-top-left-right, the same one createText writes. The joker flag
        // is not part of the text, so a reloaded tile always has joker false.
        EscapedStringTokenizer st = new EscapedStringTokenizer(blob, '-');
        return new Jeton(Integer.parseInt(st.nextToken()),
                         Integer.parseInt(st.nextToken()),
                         Integer.parseInt(st.nextToken()),
                         Integer.parseInt(st.nextToken()),
                         false);
      }

      public String createText()
      {
        StringBuilder texte = new StringBuilder("");

        texte.append(id).append("-").append(valeur_haut).append("-")
             .append(valeur_gauche).append("-").append(valeur_droite);

        return texte.toString();
      }

      // On compare les id des 2 jetons.
      @Override
      public boolean equals ( Object obj )
      {
        if (obj instanceof Jeton)
          return ((Jeton) obj).id == id;
        else
          return false;
      }

      @Override
      public int hashCode()
      {
        return id;
      }

      public int compareTo(Object object)
      {
        Jeton jeton;
        int valeur = 0;

        // Jokers sort after all other tiles, two jokers compare as equal, and other tiles are
        // ordered by the sum of their three values. Any object that is not a Jeton compares as 0.
        if (object instanceof Jeton)
        {
          jeton = (Jeton) object;
          if (jeton.joker && joker) valeur = 0;
          else if (jeton.joker) valeur = -1;
          else if (joker) valeur = +1;
          else
          {
            valeur = (valeur_droite + valeur_gauche + valeur_haut) -
                     (jeton.valeur_droite + jeton.valeur_gauche + jeton.valeur_haut);
          }
        }
        return valeur;
      }
}
