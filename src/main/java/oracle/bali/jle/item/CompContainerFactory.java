package oracle.bali.jle.item;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import oracle.bali.jle.ComponentContainer;
import oracle.bali.jle.JLECanvas;

/**
 * Gives the container that holds a canvas's AWT components.
 */
public class CompContainerFactory
{
  /**
   * Returns the canvas's one shared component container: the one among
   * its children, else a new one.
   * @param compClass the class of the component to hold
   * @return the container, or null when no container can hold that class
   */
  public static ComponentContainer getCompContainer(Class compClass,
                                                    JLECanvas canvas)
  {
    // a window cannot be a child of a container
    if (Window.class.isAssignableFrom(compClass))
      return null;

    Component[] children = canvas.getComponents();
    // The first ComponentContainer child wins, so the canvas is expected to hold only one.
    for (int i = 0; i < children.length; ++i)
    {
      if (children[i] instanceof ComponentContainer)
        return (ComponentContainer)children[i];
    }
    // The new container is not added to the canvas here; until it is, each call returns another
    // new one.
    return new Shared();
  }

  private CompContainerFactory()
  {
  }

  // a plain lightweight container with no layout manager
  private static class Shared extends Container
    implements ComponentContainer
  {
    // it holds the components itself
    public Container getContainer()
    { return this; }
  }
}
