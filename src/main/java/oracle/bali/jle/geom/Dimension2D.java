package oracle.bali.jle.geom;

/**
 * A width and a height.
 */
public abstract class Dimension2D extends java.awt.geom.Dimension2D
{
  /**
   * A size in double precision.
   */
  public static class Double extends Dimension2D
  {
    /**
     * Creates the size width by height.
     */
    public Double(double width, double height)
    {
      // These two fields are all the state; java.awt.geom.Dimension2D leaves storage to
      // subclasses.
      _width = width;
      _height = height;
    }

    // the size
    public double getWidth()
    {
      return _width;
    }

    public double getHeight()
    {
      return _height;
    }

    // resizes the dimension
    public void setSize(double width, double height)
    {
      // Required by java.awt.geom.Dimension2D, which has no storage of its own.
      _width = width;
      _height = height;
    }

    private double _width, _height;
  }
}
