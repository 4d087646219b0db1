// Stand-in for an outside package that cannot be had here: a list of event listeners.
package oracle.ewt.event;

import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

/**
 * Holds the listeners of one kind of event.
 */
public class ListenerManager
{
  /**
   * Adds a listener.
   */
  public void addListener(EventListener listener)
  {
    _listeners.addElement(listener);
  }

  /**
   * Removes a listener, if it is held.
   */
  public void removeListener(EventListener listener)
  {
    _listeners.removeElement(listener);
  }

  /**
   * Returns the listeners as they are now, or null when none is held.
   */
  public Enumeration<EventListener> getListeners()
  {
    // a copy, so a listener may add or remove listeners while it is called
    return _listeners.isEmpty()
             ? null
             : new Vector<EventListener>(_listeners).elements();
  }

  private Vector<EventListener> _listeners = new Vector<EventListener>();
}
