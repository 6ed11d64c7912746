package cylenor.ihm;

/**
 * Interface a implementer par la fenetre de jeu de Motmy (ToutEcran) : celle de Triomy, qui tient
 * deja le titre de la fenetre et la taille des cases.
 */
public interface InterfaceGraphique extends cylenor.ihm.b.InterfaceGraphique
	{
	}
