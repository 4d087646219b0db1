package oracle.bali.jle;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import oracle.bali.jle.event.JLEEvent;
import oracle.ewt.lwAWT.LWComponent;

/**
 * The transparent, focusable component in front of a canvas's other
 * children.  It receives the canvas's mouse, key and focus input and
 * hands each event of an enabled kind to the canvas as a JLE event.
 */
public class GlassPane extends LWComponent
{
  /**
   * Creates the glass pane of a canvas.
   */
  public GlassPane(JLECanvas canvas)
  {
    _canvas = canvas;

    // Tab reaches the tools instead of moving the AWT focus
    setFocusTraversalKeysEnabled(false);

    // Enabling the masks makes AWT call processEvent for these kinds even when no AWT listener is
    // registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK |
                 AWTEvent.MOUSE_MOTION_EVENT_MASK |
                 AWTEvent.KEY_EVENT_MASK |
                 AWTEvent.FOCUS_EVENT_MASK);
  }

  /**
   * Passes the event to the AWT listeners, then, when the canvas enables
   * its kind, to the canvas as a JLE event; mouse locations are in device
   * units.
   */
  protected void processEvent(AWTEvent e)
  {
    // AWT listeners see the event before the canvas does.
    super.processEvent(e);

    // only mouse, key and focus ids can be enabled
    if (!_canvas.JLEEventEnabled(e.getID()))
      return;

    JLEEvent jle;
    if (e instanceof MouseEvent)
    {
      MouseEvent me = (MouseEvent)e;
      Point origin = _canvas.getCanvasOrigin();
      // Locations are shifted so the canvas origin is (0, 0). A press at (50, 40) with the origin
      // at (10, 10) gives (40, 30).
      jle = new JLEEvent(this, me.getID(), me.getWhen(), me.getModifiersEx(),
                         me.getX() - origin.x, me.getY() - origin.y);
    }
    else if (e instanceof KeyEvent)
    {
      KeyEvent ke = (KeyEvent)e;
      jle = new JLEEvent(this, ke.getID(), ke.getWhen(), ke.getModifiersEx(),
                         ke.getKeyCode(), ke.getKeyChar());
    }
    else
    {
      // Focus events carry no data: time 0, no modifiers, location (0, 0).
      jle = new JLEEvent(this, e.getID());
    }
    _canvas.processJLEEvent(jle);
  }

  private JLECanvas _canvas;
}
