package oracle.bali.jle.geom;

/**
 * A transform from one coordinate space to another; the JDK's
 * java.awt.geom.AffineTransform does the arithmetic.
 */
public class AffineTransform extends java.awt.geom.AffineTransform
{
  /**
   * Creates a copy of a transform.
   */
  public AffineTransform(java.awt.geom.AffineTransform transform)
  {
    // The copy lets a caller translate it without changing the original; BaseContainer.paintItem
    // relies on this for each child.
    super(transform);
  }

  /**
   * Creates a transform from its six matrix values.
   */
  public AffineTransform(double m00, double m10,
                         double m01, double m11,
                         double m02, double m12)
  {
    // The order follows the JDK constructor; m02 and m12 are the translation.
    super(m00, m10, m01, m11, m02, m12);
  }
}
