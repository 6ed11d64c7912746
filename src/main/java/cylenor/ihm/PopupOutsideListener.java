package cylenor.ihm;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * Une méthode sera appelée lorsque l'utilisateur cliquera à l'extérieur de
 * l'espace utilisé par une popup.
 */
public interface PopupOutsideListener extends EventListener
{
    /**
     * Cette méthode est appelée par le gestionnaire d'événement quand
     * l'utilisateur clique à l'extérieur de la popup.
     * @param event l'événement lié à l'action de clic.
     */
    public void popupOutsideOperation(MouseEvent event);
}
