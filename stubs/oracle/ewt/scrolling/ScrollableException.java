// Stand-in for an outside package that cannot be had here: the failure of a scrolling request.
package oracle.ewt.scrolling;

/**
 * Thrown when a scrollable component cannot do what was asked of it.
 */
public class ScrollableException extends RuntimeException
{
  /**
   * Creates the exception with a message.
   */
  public ScrollableException(String message)
  {
    super(message);
  }
}
