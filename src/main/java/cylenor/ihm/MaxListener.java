package cylenor.ihm;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * Une méthode sera appelée lorsque l'utilisateur maximisera le panneau
 * associé.
 */
public interface MaxListener extends EventListener
{
    /**
     * Cette méthode est appelée par le gestionnaire d'événement quand
     * l'utilisateur maximise le panneau associé.
     * @param event l'événement lié à l'action de maximiser le panneau.
     */
    public void maxOperation(MouseEvent event);
}
