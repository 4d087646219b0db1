package oracle.bali.jle;

import java.awt.Container;

/**
 * Holds AWT components shown in a canvas.
 */
public interface ComponentContainer
{
  /**
   * Returns the container the components are added to; it is itself a
   * ComponentContainer.
   */
  public Container getContainer();
}
