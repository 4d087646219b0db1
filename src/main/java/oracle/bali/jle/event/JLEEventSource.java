package oracle.bali.jle.event;

/**
 * Something that sends JLE events to its listeners.
 */
public interface JLEEventSource
{
  /**
   * Adds a listener for the JLE events.
   */
  public void addJLEEventListener(JLEEventListener listener);

  /**
   * Removes a listener added with addJLEEventListener.
   */
  public void removeJLEEventListener(JLEEventListener listener);
}
