package cylenor;

/**
 * Interface d'un dictionnaire avec une méthode contientMot()
 */
public interface Dictionnaire {

    /**
     * Méthode déterminant si un mot est accepté par le dictionnaire
     *
     * @param chaine La chaine à tester
     * @return Un boolean, vrai si le mot est reconnu
     */
    public boolean contientMot(String chaine);
}
