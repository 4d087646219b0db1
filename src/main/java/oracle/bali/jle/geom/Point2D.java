package oracle.bali.jle.geom;

/**
 * A point; java.awt.geom.Point2D does the arithmetic.
 */
public abstract class Point2D extends java.awt.geom.Point2D
{
  /**
   * A point in double precision.
   */
  public static class Double extends Point2D
  {
    /**
     * Creates the point x, y.
     */
    public Double(double x, double y)
    {
      _x = x;
      _y = y;
    }

    // the coordinates
    public double getX()
    {
      return _x;
    }

    public double getY()
    {
      return _y;
    }

    // moves the point
    public void setLocation(double x, double y)
    {
      // Lets a point be moved in place; ItemUtils.parentToItem converts its point this way.
      _x = x;
      _y = y;
    }

    private double _x, _y;
  }
}
