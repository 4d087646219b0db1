// Stand-in for an outside package that cannot be had here: a lightweight container with a
// scrollable drawing area (the canvas).
package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.scrolling.ScrollableException;

/**
 * A lightweight container.  Its canvas is a drawing area of its own size,
 * shown inside the insets with its top-left corner at the canvas origin;
 * scrolling moves the origin.
 */
public class LWComponent extends Container
  implements Accessible
{
  /**
   * Creates the component; it processes its own focus events.
   */
  public LWComponent()
  {
    enableEvents(AWTEvent.FOCUS_EVENT_MASK);
  }

  /**
   * Returns the component that owns the keyboard focus, or null.
   */
  public static Component getFocusedComponent()
  {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
  }

  /**
   * Returns the accessible context, made on the first call.
   */
  public AccessibleContext getAccessibleContext()
  {
    if (_access == null)
      _access = createAccessibleContext();
    return _access;
  }

  /**
   * Returns the size of the canvas in device pixels.
   */
  public Dimension getCanvasSize()
  {
    return new Dimension(_canvasWidth, _canvasHeight);
  }

  /**
   * Returns where the canvas's top-left corner sits; it is at most 0
   * on each axis when the canvas is scrolled.
   */
  public Point getCanvasOrigin()
  {
    return new Point(_originX, _originY);
  }

  /**
   * Returns the horizontal adjustable kept in step with the canvas.
   */
  public Adjustable getHAdjustable()
  {
    return null;
  }

  /**
   * Returns the vertical adjustable kept in step with the canvas.
   */
  public Adjustable getVAdjustable()
  {
    return null;
  }

  /**
   * Returns the size of the component less its insets.
   */
  public Dimension getInnerSize()
  {
    Dimension size = getSize();
    Insets insets = getInsets();
    return new Dimension(size.width - insets.left - insets.right,
                         size.height - insets.top - insets.bottom);
  }

  /**
   * Refuses an adjustable that is not attached to this component.
   */
  public void detachAdjustable(Adjustable a) throws ScrollableException
  {
    throw new ScrollableException("adjustable not attached");
  }

  /**
   * Lays out the children; an invalidated canvas is resized first to
   * the size layoutCanvas answers.
   */
  public void doLayout()
  {
    if (_canvasInvalid)
    {
      _canvasInvalid = false;
      Dimension size = layoutCanvas();
      setCanvasSize(size.width, size.height);
    }
    super.doLayout();

    // the inner size may have changed
    _updateAdjustables();
  }

  /**
   * Scrolls horizontally: the canvas origin moves to -barPos.
   */
  public void handleHScroll(int barPos, int type) throws ScrollableException
  {
    _moveOrigin(-barPos, _originY);
  }

  /**
   * Scrolls vertically: the canvas origin moves to -barPos.
   */
  public void handleVScroll(int barPos, int type) throws ScrollableException
  {
    _moveOrigin(_originX, -barPos);
  }

  /**
   * Has the canvas resized at the next layout.
   */
  public void invalidateCanvas()
  {
    _canvasInvalid = true;
    invalidate();
  }

  /**
   * Paints the canvas interior, clipped to the inner area and shifted by
   * the canvas origin, then the children.
   */
  public void paint(Graphics g)
  {
    Insets insets = getInsets();
    Dimension inner = getInnerSize();
    Graphics interior = g.create(insets.left, insets.top,
                                 inner.width, inner.height);
    interior.translate(_originX, _originY);
    paintCanvasInterior(interior);
    interior.dispose();

    super.paint(g);
  }

  /**
   * Repaints the canvas interior.
   */
  public void repaintInterior()
  {
    repaint();
  }

  /**
   * Moves the canvas's top-left corner to x, y.
   */
  public void setCanvasOrigin(int x, int y) throws ScrollableException
  {
    _moveOrigin(x, y);
  }

  /**
   * Sets the size of the canvas in device pixels.
   */
  public void setCanvasSize(int width, int height)
  {
    _canvasWidth = width;
    _canvasHeight = height;
    _updateAdjustables();
    repaint();
  }

  /**
   * Returns the accessible context of this component.
   */
  protected AccessibleContext accessAccessibleContext()
  {
    return _access;
  }

  /**
   * Makes the accessible context of this component.
   */
  protected AccessibleContext createAccessibleContext()
  {
    return new AccessibleLWComponent(this);
  }

  /**
   * Returns the maximum of the horizontal adjustable.
   */
  protected int getHMaximum()
  {
    return _canvasWidth;
  }

  /**
   * Returns the maximum of the vertical adjustable.
   */
  protected int getVMaximum()
  {
    return _canvasHeight;
  }

  /**
   * Returns the size the canvas takes at layout: the inner size.
   */
  protected Dimension layoutCanvas()
  {
    return getInnerSize();
  }

  /**
   * Paints the canvas interior; the graphics' origin is the canvas's
   * top-left corner.
   */
  protected void paintCanvasInterior(Graphics g)
  {
  }

  // move the origin and follow it with the adjustables
  private void _moveOrigin(int x, int y)
  {
    _originX = x;
    _originY = y;
    _updateAdjustables();
    repaint();
  }

  // keep the adjustables in step with the canvas size, inner size and origin
  private void _updateAdjustables()
  {
    Dimension inner = getInnerSize();
    _updateAdjustable(getHAdjustable(), getHMaximum(), inner.width, -_originX);
    _updateAdjustable(getVAdjustable(), getVMaximum(), inner.height, -_originY);
  }

  private static void _updateAdjustable(Adjustable a, int maximum,
                                        int visible, int value)
  {
    if (a != null)
    {
      a.setMaximum(maximum);
      a.setVisibleAmount(visible);
      a.setValue(value);
    }
  }

  private AccessibleContext _access;
  private boolean _canvasInvalid;
  private int _canvasWidth, _canvasHeight;
  private int _originX, _originY;
}
