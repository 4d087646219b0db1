package oracle.bali.jle.geom;

/**
 * A rectangle; java.awt.geom.Rectangle2D does the arithmetic, union
 * included.
 */
public abstract class Rectangle2D extends java.awt.geom.Rectangle2D
{
  /**
   * A rectangle in double precision.
   */
  public static class Double extends Rectangle2D
  {
    /**
     * Creates the rectangle at x, y of the given size.
     */
    public Double(double x, double y, double width, double height)
    {
      // Width and height are kept as given, even when negative.
      setRect(x, y, width, height);
    }

    // the location and size
    public double getX()
    {
      return _x;
    }

    public double getY()
    {
      return _y;
    }

    public double getWidth()
    {
      return _width;
    }

    public double getHeight()
    {
      return _height;
    }

    // empty when it has no area
    public boolean isEmpty()
    {
      // A zero or negative width or height counts as empty. (0, 0, 0, 5) is empty.
      return (_width <= 0.0d) || (_height <= 0.0d);
    }

    // moves and resizes the rectangle
    public void setRect(double x, double y, double width, double height)
    {
      _x = x;
      _y = y;
      _width = width;
      _height = height;
    }

    // where a point lies against the rectangle
    public int outcode(double x, double y)
    {
      // Delegates to the JDK rectangle so outcodes follow java.awt.geom.Rectangle2D.
      return new java.awt.geom.Rectangle2D.Double(_x, _y, _width, _height)
               .outcode(x, y);
    }

    // the rectangle both cover
    public java.awt.geom.Rectangle2D createIntersection(java.awt.geom.Rectangle2D r)
    {
      Rectangle2D dest = new Double(0.0d, 0.0d, 0.0d, 0.0d);
      // The static JDK helper writes the result into dest.
      intersect(this, r, dest);
      return dest;
    }

    // the rectangle covering both
    public java.awt.geom.Rectangle2D createUnion(java.awt.geom.Rectangle2D r)
    {
      Rectangle2D dest = new Double(0.0d, 0.0d, 0.0d, 0.0d);
      // (0, 0, 10, 10) united with (5, 5, 10, 10) gives (0, 0, 15, 15).
      union(this, r, dest);
      return dest;
    }

    private double _x, _y, _width, _height;
  }
}
