package oracle.bali.jle.util;

import java.awt.Rectangle;

import oracle.bali.jle.geom.Rectangle2D;

/**
 * Conversions between the double and the integer geometry.
 */
public class GeometryUtils
{
  /**
   * Returns the integer rectangle whose corners are the given corners
   * rounded to the nearest pixel.
   */
  public static Rectangle toRectangle(double x, double y,
                                      double width, double height)
  {
    // Rounding the corners instead of the size keeps rectangles that share an edge touching. (135,
    // 37.5, 232.5, 30) gives corners 135, 38, 368, 68 and so (135, 38, 233, 30).
    int left = (int)Math.round(x);
    int top = (int)Math.round(y);
    return new Rectangle(left, top,
                         (int)Math.round(x + width) - left,
                         (int)Math.round(y + height) - top);
  }

  /**
   * Returns the integer rectangle whose corners are the rectangle's
   * corners rounded to the nearest pixel.
   */
  public static Rectangle toRectangle(Rectangle2D r)
  {
    return toRectangle(r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }

  private GeometryUtils()
  {
  }
}
