package oracle.bali.jle.event;

import java.util.EventListener;

/**
 * Receives the JLE events of a canvas.
 */
public interface JLEEventListener extends EventListener
{
  /** A key was typed. */
  public void keyTyped(JLEEvent e);

  /** A key was pressed. */
  public void keyPressed(JLEEvent e);

  /** A key was released. */
  public void keyReleased(JLEEvent e);

  /** A mouse button was clicked. */
  public void mouseClicked(JLEEvent e);

  /** A mouse button was pressed. */
  public void mousePressed(JLEEvent e);

  /** A mouse button was released. */
  public void mouseReleased(JLEEvent e);

  /** The mouse entered. */
  public void mouseEntered(JLEEvent e);

  /** The mouse exited. */
  public void mouseExited(JLEEvent e);

  /** The mouse was moved with a button down. */
  public void mouseDragged(JLEEvent e);

  /** The mouse was moved. */
  public void mouseMoved(JLEEvent e);

  /** The focus was gained. */
  public void focusGained(JLEEvent e);

  /** The focus was lost. */
  public void focusLost(JLEEvent e);
}
