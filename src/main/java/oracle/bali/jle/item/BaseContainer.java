package oracle.bali.jle.item;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;

import oracle.bali.jle.LayoutItem;
import oracle.bali.jle.TransformException;
import oracle.bali.jle.event.JLEEvent;
import oracle.bali.jle.geom.AffineTransform;
import oracle.bali.jle.geom.ImmTransform;
import oracle.bali.jle.geom.Rectangle2D;

/**
 * An item that holds items and paints them in order.  It is not focus
 * traversable and enables no events.
 */
public class BaseContainer implements LayoutItem
{
  /**
   * Adds an item after the others; this container becomes its parent.
   */
  public void addItem(LayoutItem item)
  {
    // Nothing prevents duplicates; an item added twice is listed, painted and hit-tested twice.
    _items.add(item);
    // Only BaseContainer items get their parent set here; any other item reports its own parent.
    if (item instanceof BaseContainer)
      ((BaseContainer)item)._parent = this;
  }

  /**
   * Returns false: a container processes no events.
   */
  public boolean eventEnabled(JLEEvent e)
  {
    return false;
  }

  /**
   * Returns the accessible context, whose children are the items.
   */
  public AccessibleContext getAccessibleContext()
  {
    // Made on first request, then the same context is returned every time.
    if (_access == null)
      _access = new Access();
    return _access;
  }

  /**
   * Returns the transform from this item's coordinates to the device.
   */
  public ImmTransform getDeviceTransform()
  {
    return _device;
  }

  /**
   * Returns the deepest item at a point in this item's coordinates: the
   * last painted child that holds it, else this item, or null when the
   * point is outside this item.
   */
  public LayoutItem getHitItem(double x, double y)
  {
    // The point must lie in [0, width) by [0, height), so a zero-size item is never hit. Points
    // outside are not passed on to children, even to children extending beyond this item.
    if ((x < 0.0d) || (y < 0.0d) || (x >= _width) || (y >= _height))
      return null;

    // the last item is painted on top, so it is tried first
    for (int i = _items.size() - 1; i >= 0; --i)
    {
      LayoutItem item = _items.get(i);
      Rectangle2D bounds = item.getItemBounds();
      // The point is moved into the child's coordinates. With the child at (70, 5), the point
      // (100, 10) becomes (30, 5).
      LayoutItem found = item.getHitItem(x - bounds.getX(),
                                         y - bounds.getY());
      if (found != null)
        return found;
    }
    // A point inside this item that no child holds hits the container itself.
    return this;
  }

  /**
   * Returns the child item at index.
   */
  public LayoutItem getItem(int index)
  {
    return _items.get(index);
  }

  /**
   * Returns the same item as getHitItem: the bounds decide.
   */
  public LayoutItem getItemAt(double x, double y)
  {
    return getHitItem(x, y);
  }

  /**
   * Returns a copy of the bounds, in the parent's coordinates.
   */
  public Rectangle2D getItemBounds()
  {
    return new Rectangle2D.Double(_x, _y, _width, _height);
  }

  /**
   * Returns the number of child items.
   */
  public int getItemCount()
  {
    return _items.size();
  }

  /**
   * Returns the parent item, or null for the root.
   */
  public LayoutItem getItemParent()
  {
    return _parent;
  }

  /**
   * Returns false: focus traversal passes containers by.
   */
  public boolean isFocusTraversable()
  {
    return false;
  }

  /**
   * Paints the items in order, each through this transform moved to the
   * item's location.
   */
  public void paintItem(Graphics g, AffineTransform transform)
  {
    for (int i = 0; i < _items.size(); ++i)
    {
      LayoutItem item = _items.get(i);
      Rectangle2D bounds = item.getItemBounds();
      // Each child gets a fresh copy, so one child's translation never carries over to the next
      // sibling. Under a 1.5 scale, a child at (70, 5) is drawn 105 and 7.5 device units right and
      // down from this item.
      AffineTransform itemTransform = new AffineTransform(transform);
      itemTransform.translate(bounds.getX(), bounds.getY());
      item.paintItem(g, itemTransform);
    }
  }

  /**
   * Does nothing: a container enables no events.
   */
  public void processEvent(JLEEvent e)
  {
  }

  /**
   * Moves the item, in its parent's coordinates.
   */
  public void setItemLocation(double x, double y)
  {
    _x = x;
    _y = y;
  }

  /**
   * Sizes the item.
   */
  public void setItemSize(double width, double height)
  {
    _width = width;
    _height = height;
  }

  /**
   * Sets the transform from this item's coordinates to the device.
   * @throws TransformException if the transform cannot be inverted, as
   *   hit testing needs its inverse
   */
  public void updateDeviceTransform(ImmTransform transform)
    throws TransformException
  {
    double det = transform.getDeterminant();
    // A zero, NaN or infinite determinant has no usable inverse, which ItemUtils.parentToItem
    // needs. On refusal the previous transform is kept.
    if ((det == 0.0d) || Double.isNaN(det) || Double.isInfinite(det))
      throw new TransformException("transform cannot be inverted");

    _device = transform;
  }

  // accessible context: the items are its children, and its name can be set
  private class Access extends AccessibleContext
  {
    // the items are the children
    public Accessible getAccessibleChild(int i)
    { return getItem(i); }

    /**
     * The children and their count come from the live item list, so they change as items are
     * added.
     */
    public int getAccessibleChildrenCount()
    { return getItemCount(); }

    // the place among the parent's items
    public int getAccessibleIndexInParent()
    { return (_parent == null) ? -1 : _parent._items.indexOf(BaseContainer.this); }

    // a panel, with no states, in the default locale
    public AccessibleRole getAccessibleRole()
    { return AccessibleRole.PANEL; }

    public AccessibleStateSet getAccessibleStateSet()
    { return new AccessibleStateSet(); }

    public Locale getLocale()
    { return Locale.getDefault(); }
  }

  // the items, in paint order
  private ArrayList<LayoutItem> _items = new ArrayList<LayoutItem>();

  private BaseContainer _parent;

  // the bounds, in the parent's coordinates
  private double _x, _y, _width, _height;

  /**
   * Starts as the shared identity; updateDeviceTransform replaces the reference and never changes
   * the object.
   */
  private ImmTransform _device = ImmTransform.getIdentity();

  private AccessibleContext _access;
}
