/*
 * Called by CloseAndMaxTabbedPane.fireCloseTabEvent with the triggering mouse event.
 */
package cylenor.ihm;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface CloseListener extends EventListener {
  public void closeOperation(MouseEvent ev);	
}
