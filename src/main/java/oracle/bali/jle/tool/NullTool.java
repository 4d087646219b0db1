package oracle.bali.jle.tool;

import java.awt.Graphics;

import oracle.bali.jle.JLECanvas;
import oracle.bali.jle.LayoutTool;
import oracle.bali.jle.event.JLEEventSource;

/**
 * A tool that does nothing.
 */
public class NullTool implements LayoutTool
{
  /**
   * Returns the one shared NullTool.
   */
  public static LayoutTool getTool()
  {
    // Always the same instance, so tools can be compared to it with ==.
    return _TOOL;
  }

  /**
   * Listens to nothing.
   */
  public void pickup(JLECanvas canvas, JLEEventSource source)
  {
  }

  /**
   * Has nothing to take off.
   */
  public void drop()
  {
  }

  /**
   * Draws nothing.
   */
  public void drawHighlight(Graphics g)
  {
  }

  private NullTool()
  {
  }

  /**
   * The private constructor makes this the only NullTool.
   */
  private static final NullTool _TOOL = new NullTool();
}
