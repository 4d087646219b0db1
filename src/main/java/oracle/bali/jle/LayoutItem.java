package oracle.bali.jle;

import java.awt.Graphics;

import javax.accessibility.Accessible;

import oracle.bali.jle.event.JLEEvent;
import oracle.bali.jle.geom.AffineTransform;
import oracle.bali.jle.geom.Rectangle2D;

/**
 * An item of the canvas's item tree.  An item's bounds are in its
 * parent's coordinates; its own coordinates start at its bounds'
 * top-left corner.
 */
public interface LayoutItem extends Accessible
{
  /**
   * Returns the parent item, or null for the root.
   */
  public LayoutItem getItemParent();

  /**
   * Returns a copy of the bounds, in the parent's coordinates.
   */
  public Rectangle2D getItemBounds();

  /**
   * Returns the number of child items.
   */
  public int getItemCount();

  /**
   * Returns the child item at index.
   */
  public LayoutItem getItem(int index);

  /**
   * Returns whether focus traversal stops at this item.
   */
  public boolean isFocusTraversable();

  /**
   * Returns the deepest item hit at a point in this item's coordinates,
   * or null.
   */
  public LayoutItem getHitItem(double x, double y);

  /**
   * Returns the deepest item at a point in this item's coordinates,
   * or null.
   */
  public LayoutItem getItemAt(double x, double y);

  /**
   * Returns whether this item processes the event.
   */
  public boolean eventEnabled(JLEEvent e);

  /**
   * Processes an event this item has enabled.
   */
  public void processEvent(JLEEvent e);

  /**
   * Paints the item through the transform from its coordinates to the
   * device.
   */
  public void paintItem(Graphics g, AffineTransform transform);
}
