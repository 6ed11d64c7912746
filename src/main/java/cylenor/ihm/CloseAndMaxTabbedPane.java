/*
 * Keeps a tab pane in scrolling layout with a CloseTabPaneUI or enhanced UI installed, and its
 * empty setter overrides stop callers from changing layout, placement or UI afterwards. Each fire
 * method stores the tab under the event in overTabIndex before calling that kind's listeners, so
 * they can read it through getOverTabIndex. With CloseTabPaneUI.compatMode set, only the first
 * listener of each kind is called. detachTab moves a tab's component into its own frame and puts
 * it back when that frame closes.
 */
package cylenor.ihm;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.EventListener;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.TabbedPaneUI;

public class CloseAndMaxTabbedPane extends JTabbedPane {

  private CloseTabPaneUI tabUI;
  private int overTabIndex;

  public CloseAndMaxTabbedPane(boolean enhancedUI) {

  	super();
  	// -1 means no tab is under the event.
  	overTabIndex = -1;
  	// Goes through super because this class's own setTabLayoutPolicy does nothing.
  	super.setTabLayoutPolicy(SCROLL_TAB_LAYOUT);
  	if (enhancedUI) {
    	tabUI = new CloseTabPaneEnhancedUI();
    	// compatMode wins over enhancedUI and always gives the plain CloseTabPaneUI.
    	if (CloseTabPaneUI.compatMode)
    		tabUI = new CloseTabPaneUI();
  	} else
  		tabUI = new CloseTabPaneUI();
    // Goes through super because the setUI override ignores its argument.
    super.setUI(tabUI);
    super.setBorder(new EmptyBorder(0, 0, 0, 0));
  }

  public int getOverTabIndex() {
   	return overTabIndex;
  }

  public boolean isCloseEnabled() {
  	return tabUI.isCloseEnabled();
  }

  public boolean isMaxEnabled() {
  	return tabUI.isMaxEnabled();
  }

  /**
   * Left empty so the scroll layout set in the constructor stays in place.
   */
  public void setTabLayoutPolicy(int tabLayoutPolicy) {
  }

  /**
   * Left empty, so the placement stays at JTabbedPane's default.
   */
  public void setTabPlacement(int tabPlacement) {
  }

  /**
   * Left empty, so a look-and-feel update through JTabbedPane.updateUI cannot replace tabUI.
   */
  public void setUI(TabbedPaneUI ui) {
  }
  
  public void setCloseIcon(boolean gif) {
  	tabUI.setCloseIcon(gif);
  }

  public void setMaxIcon(boolean gif) {
  	tabUI.setMaxIcon(gif);
  }
  
  public void setColorTab(Hashtable<Integer, Color> colors) {
  	// The UI holds this map by reference, so later changes to it also show on the next paint.
  	tabUI.colorTab = colors;
  	repaint();
  }

  public void detachTab(int index) {
    // Out-of-range indices are ignored rather than throwing.
    if (index < 0 || index >= getTabCount())
      return;
    JFrame frame = new JFrame();
    final Window winParent = SwingUtilities.windowForComponent(this);
    final int tabIndex = index;
    // The tab's data is captured before removeTabAt so the close handler can rebuild the same tab.
    final JComponent tabComponent = (JComponent) getComponentAt(tabIndex);
    final Icon icon = getIconAt(tabIndex);
    final String title = getTitleAt(tabIndex);
    final String toolTip = getToolTipTextAt(tabIndex);
    final Border comp_border = tabComponent.getBorder();

    removeTabAt(index);

    // Keeps the size the tab had, so pack sizes the frame to match it.
    tabComponent.setPreferredSize(tabComponent.getSize());

    frame.setTitle(title);
    frame.getContentPane().add(tabComponent);
    frame.setLocation(winParent.getLocation());

    frame.pack();
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        frame.dispose();
        // Clamps to the current count: a tab detached from index 3 while only 2 tabs remain goes
        // back in at index 2, the end.
        insertTab(title, icon, tabComponent, toolTip, Math.min(tabIndex, getTabCount()));
        // Restores the border captured before detaching.
        tabComponent.setBorder(comp_border);
        setSelectedComponent(tabComponent);
      }
    });

    // keep the detached frame in front if it loses focus right after gaining it
    frame.addWindowFocusListener(new WindowFocusListener() {
  			
      // t1 is set when focus is gained and t2 when it is lost; a gap under 100 ms brings the frame
      // back to front.
      long t1, t2;

      public void windowGainedFocus(WindowEvent ev) {
      	t1 = System.currentTimeMillis();
      }

      public void windowLostFocus(WindowEvent ev) {
  			
      	t2 = System.currentTimeMillis();
    			
      	if (t2-t1 < 100)
      		frame.toFront();
    			
      	// The listener removes itself after the first focus loss, so the check runs only once per
      	// detached frame.
      	frame.removeWindowFocusListener(this);
      }
    });

    frame.show();
    frame.toFront();
  }

  /**
   * Listeners go into JComponent's listenerList keyed by class, which the fire methods read back
   * with getListeners.
   */
  public synchronized void addCloseListener(CloseListener l) {
    listenerList.add(CloseListener.class, l);
  }

  public synchronized void addMaxListener(MaxListener l) {
    listenerList.add(MaxListener.class, l);
  } 

  public synchronized void addDoubleClickListener(DoubleClickListener l) {
    listenerList.add(DoubleClickListener.class, l);
  } 

  public synchronized void addPopupOutsideListener(PopupOutsideListener l) {
    listenerList.add(PopupOutsideListener.class, l);
  } 

  public synchronized void removeCloseListener(CloseListener l) {
    listenerList.remove(CloseListener.class, l);
  }

  public synchronized void removeMaxListener(MaxListener l) {
    listenerList.remove(MaxListener.class, l);
  }  

  public synchronized void removeDoubleClickListener(DoubleClickListener l) {
    listenerList.remove(DoubleClickListener.class, l);
  } 

  public synchronized void removePopupOutsideListener(PopupOutsideListener l) {
    listenerList.remove(PopupOutsideListener.class, l);
  } 

  public void fireCloseTabEvent(MouseEvent ev, int tabIndex) {
    boolean compatMode = CloseTabPaneUI.compatMode;
    // Set before the callbacks so listeners see the tab that was hit.
    overTabIndex = tabIndex;
    EventListener listener[] = getListeners(CloseListener.class);
    for (int i = 0; i < listener.length; ++i) {
      ((CloseListener) listener[i]).closeOperation(ev);
      // In compat mode only the first element of the listener array is called.
      if (compatMode)
        break;
    }
  }

  public void fireMaxTabEvent(MouseEvent ev, int tabIndex) {
    boolean compatMode = CloseTabPaneUI.compatMode;
    overTabIndex = tabIndex;
    EventListener listener[] = getListeners(MaxListener.class);
    for (int i = 0; i < listener.length; ++i) {
      ((MaxListener) listener[i]).maxOperation(ev);
      if (compatMode)
        break;
    }
  }

  public void fireDoubleClickTabEvent(MouseEvent ev, int tabIndex) {
    boolean compatMode = CloseTabPaneUI.compatMode;
    overTabIndex = tabIndex;

    EventListener listener[] = getListeners(DoubleClickListener.class);
    for (int i = 0; i < listener.length; ++i) {
      ((DoubleClickListener) listener[i]).doubleClickOperation(ev);
      if (compatMode)
        break;
    }

  } 

  public void firePopupOutsideTabEvent(MouseEvent ev) {
    boolean compatMode = CloseTabPaneUI.compatMode;
    // -1 because this event is outside any tab.
    overTabIndex = -1;

    EventListener listener[] = getListeners(PopupOutsideListener.class);
    for (int i = 0; i < listener.length; ++i) {
      ((PopupOutsideListener) listener[i]).popupOutsideOperation(ev);
      if (compatMode)
        break;
    }
  } 
}
