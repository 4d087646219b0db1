package oracle.bali.jle.util;

import java.awt.geom.NoninvertibleTransformException;

import oracle.bali.jle.LayoutItem;
import oracle.bali.jle.geom.AffineTransform;
import oracle.bali.jle.geom.Point2D;
import oracle.bali.jle.geom.Rectangle2D;
import oracle.bali.jle.item.BaseContainer;

/**
 * Conversions between the coordinates of the items of a tree.  An item's
 * bounds are in its parent's coordinates and its own coordinates start at
 * its bounds' top-left; the root's are the content's, and its parent
 * space is the device.
 */
public class ItemUtils
{
  /**
   * Returns a rectangle in an item's coordinates in content coordinates.
   * @param item the item, or null for content coordinates
   */
  public static Rectangle2D itemToContent(LayoutItem item, Rectangle2D r)
  {
    // A null item leaves the rectangle as given, in a new copy.
    double x = r.getX();
    double y = r.getY();

    // each item below the root moves by its location in its parent
    for (LayoutItem i = item;
         (i != null) && (i.getItemParent() != null);
         i = i.getItemParent())
    {
      Rectangle2D bounds = i.getItemBounds();
      x += bounds.getX();
      y += bounds.getY();
    }
    return new Rectangle2D.Double(x, y, r.getWidth(), r.getHeight());
  }

  /**
   * Returns a point in an item's parent space in the item's coordinates;
   * the root's parent space is the device, reached through the root's
   * device transform.
   */
  public static Point2D parentToItem(LayoutItem item, double x, double y)
  {
    Point2D p = new Point2D.Double(x, y);
    // Only the root's parent space is the device. Any other item just subtracts its location.
    if (item.getItemParent() == null)
    {
      try
      {
        ((BaseContainer)item).getDeviceTransform().inverseTransform(p, p);
      }
      catch (NoninvertibleTransformException e)
      {
        // the root refuses transforms that cannot be inverted
        throw new IllegalStateException(e.getMessage());
      }
    }

    Rectangle2D bounds = item.getItemBounds();
    p.setLocation(p.getX() - bounds.getX(), p.getY() - bounds.getY());
    return p;
  }

  /**
   * Returns the bounds of a rectangle mapped through a transform, or
   * through its inverse.
   * @throws IllegalArgumentException if the inverse is asked of a
   *   transform that cannot be inverted
   */
  public static Rectangle2D transformRect(AffineTransform t,
                                          double x, double y,
                                          double width, double height,
                                          boolean inverse)
  {
    // A forward mapping never throws; only the inverse can fail.
    java.awt.geom.AffineTransform use = t;
    if (inverse)
    {
      try
      {
        use = t.createInverse();
      }
      catch (NoninvertibleTransformException e)
      {
        throw new IllegalArgumentException(e.getMessage());
      }
    }

    // The result is the bounding box of the mapped shape, so a rotation returns a box larger than
    // the rectangle.
    java.awt.geom.Rectangle2D b =
      use.createTransformedShape(new Rectangle2D.Double(x, y, width, height))
         .getBounds2D();
    return new Rectangle2D.Double(b.getX(), b.getY(),
                                  b.getWidth(), b.getHeight());
  }

  private ItemUtils()
  {
  }
}
