package oracle.bali.jle.item;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.FocusEvent;

import oracle.bali.jle.ContentItem;
import oracle.bali.jle.LayoutItem;
import oracle.bali.jle.event.JLEEvent;
import oracle.bali.jle.geom.AffineTransform;
import oracle.bali.jle.util.GeometryUtils;
import oracle.bali.jle.util.ItemUtils;

/**
 * An item that shows an AWT component at its place.  The component joins
 * the canvas's component container the first time the item is painted.
 */
public class ComponentItem extends BaseContainer
{
  /**
   * Creates the item of a component.
   */
  public ComponentItem(Component component)
  {
    _component = component;
  }

  /**
   * Returns true for focus events.
   */
  public boolean eventEnabled(JLEEvent e)
  {
    return (e.getID() == FocusEvent.FOCUS_GAINED) ||
           (e.getID() == FocusEvent.FOCUS_LOST);
  }

  /**
   * Returns true: focus traversal stops at the item.
   */
  public boolean isFocusTraversable()
  {
    return true;
  }

  /**
   * Places the component at the item's area mapped through the transform,
   * adding it to the canvas the first time, then paints the items.
   */
  public void paintItem(Graphics g, AffineTransform transform)
  {
    // Until the tree is rooted at a ContentItem, the component cannot join; it tries again on
    // every paint until it does.
    if (!_added)
    {
      // the root of the tree knows the canvas
      LayoutItem root = this;
      while (root.getItemParent() != null)
        root = root.getItemParent();

      if (root instanceof ContentItem)
      {
        ((ContentItem)root).getCanvas().getComponentContainer(_component)
                                       .add(_component);
        _added = true;
      }
    }

    // Bounds are set on every paint, so the component follows zoom, scrolling and moves of the
    // item. The item's area is mapped whole through the transform, not its children.
    _component.setBounds(GeometryUtils.toRectangle(
      ItemUtils.transformRect(transform, 0.0d, 0.0d,
                              getItemBounds().getWidth(),
                              getItemBounds().getHeight(),
                              false)));

    super.paintItem(g, transform);
  }

  /**
   * On focus gained, hands the focus to the component.
   */
  public void processEvent(JLEEvent e)
  {
    // Focus lost needs nothing: the component loses the AWT focus itself.
    if (e.getID() == FocusEvent.FOCUS_GAINED)
      _component.requestFocus();
  }

  private Component _component;

  // whether the component has joined the canvas
  private boolean _added;
}
