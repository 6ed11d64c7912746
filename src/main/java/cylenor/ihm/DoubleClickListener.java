/*
 * Called by CloseAndMaxTabbedPane.fireDoubleClickTabEvent with the triggering mouse event.
 */
package cylenor.ihm;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface DoubleClickListener extends EventListener {
  public void doubleClickOperation(MouseEvent ev);
}
