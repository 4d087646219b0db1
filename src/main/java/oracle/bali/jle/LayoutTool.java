package oracle.bali.jle;

import java.awt.Graphics;

import oracle.bali.jle.event.JLEEventSource;

/**
 * A strategy for handling the user's input on a canvas.
 */
public interface LayoutTool
{
  /**
   * Starts the tool: it registers its listener on the source and enables
   * on the canvas the JLE events it wants.
   */
  public void pickup(JLECanvas canvas, JLEEventSource source);

  /**
   * Stops the tool: it removes what pickup registered.
   */
  public void drop();

  /**
   * Paints the tool's highlight, in device units.
   */
  public void drawHighlight(Graphics g);
}
