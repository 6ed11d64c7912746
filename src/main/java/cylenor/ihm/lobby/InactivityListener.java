package cylenor.ihm.lobby;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Listens to a variety of AWT events and fires an action after a specified
 * period of user inactivity.  The inactivity interval defaults to one minute
 * and the events to listen for default to all keyboard and mouse events.
 *
 * Example usage:

 * InactivityListener autoLogout = new InactivityListener(new Runnable() {
 *     public void run() {
 *         System.out.println("--> Logout or show warning dialog");
 *     }
 * });
 * autoLogout.start();
 */
class InactivityListener implements ActionListener, AWTEventListener {

    public static final long KEY_EVENTS =
            AWTEvent.KEY_EVENT_MASK;

    public static final long MOUSE_EVENTS =
            AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK;

    public static final long DEFAULT_EVENTS = KEY_EVENTS | MOUSE_EVENTS;
    /**
     * Delay 0 is a placeholder; setIntervalInMillis sets the real initial delay before start.
     */
    private Timer timer = new Timer(0, this);
    private int delayMillis;
    private long eventMask;
    private Runnable action;

    /**
     * Creates but does not start an InactivityListener that will fire the
     * specified task after a 1 minute interval of inactivity from all
     * keyboard and mouse events.
     * @param task the Runnable that will be run when the inactivity
     *  interval elapses.
     */
    public InactivityListener(Runnable task) {
        this(task, 1);
    }

    /**
     * Like InactivityListener(Runnable), but sets the inactivity interval.
     * @param inactivityMinutes the inactivity interval in minutes.
     */
    public InactivityListener(Runnable task, int inactivityMinutes) {
        this(task, inactivityMinutes, DEFAULT_EVENTS);
    }

    /**
     * Like InactivityListener(Runnable, int), but sets the mask for which
     * event types will be listened to for resetting the inactivity timer.
     * @param eventMask the mask for which event types will
     *  be listened to for resetting the inactivity timer.  This class
     *  has masks for common groups of events, KEY_EVENTS,
     *  MOUSE_EVENTS  and  DEFAULT_EVENTS.
     */
    public InactivityListener(Runnable task, int inactivityMinutes,
            long eventMask) {
        setAction(task);
        setInterval(inactivityMinutes);
        setEventMask(eventMask);
    }

    public void setAction(Runnable task) {
        this.action = task;
    }

    public void setInterval(int inactivityMinutes) {
        // Int multiplication overflows past about 35791 minutes and gives a negative delay.
        setIntervalInMillis(inactivityMinutes * 60000);
    }

    public void setIntervalInMillis(int inactivityMillis) {
        this.delayMillis = inactivityMillis;
        timer.setInitialDelay(inactivityMillis);
    }

    public void setEventMask(long eventMask) {
        this.eventMask = eventMask;
    }

    /**
     * Starts the inactivity timer; once it reaches 0,
     * the Runnable passed to the constructor will be run.
     */
    public void start() {
        // Delay and non-repeat are set again here so changes made since construction take effect;
        // the action fires at most once per start.
        timer.setInitialDelay(delayMillis);
        timer.setRepeats(false);
        timer.start();
        // The listener is global to the toolkit, so any matching event in any window of the
        // application resets the timer.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, eventMask);
    }

    /**
     * Stops the inactivity timer; the Runnable passed to the constructor
     * will not be run until start() is called again.
     */
    public void stop() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        timer.stop();
    }

    /**
     * ActionListener implementation that runs the action.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        action.run();
    }

    /**
     * When an event occurs, restart the timer.
     * @param e the AWTEvent that was fired.
     */
    @Override
    public void eventDispatched(AWTEvent e) {
        // Once the timer has fired it is no longer running, so further events do not restart it
        // until start is called again.
        if (timer.isRunning())
            timer.restart();
    }
}
