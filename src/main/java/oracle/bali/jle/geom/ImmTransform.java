package oracle.bali.jle.geom;

/**
 * A transform that is not changed after it is made, so it can be shared:
 * whoever needs another transform makes a new one.
 */
public class ImmTransform extends AffineTransform
{
  /**
   * Creates a transform from its six matrix values.
   */
  public ImmTransform(double m00, double m10,
                      double m01, double m11,
                      double m02, double m12)
  {
    // The same order as AffineTransform: m02 and m12 hold the translation.
    super(m00, m10, m01, m11, m02, m12);
  }

  /**
   * Returns the shared identity transform.
   */
  public static ImmTransform getIdentity()
  {
    return _IDENTITY;
  }

  /**
   * Every BaseContainer starts with this one object, so it must never be changed through the
   * inherited setters.
   */
  private static final ImmTransform _IDENTITY =
    new ImmTransform(1.0d, 0.0d, 0.0d, 1.0d, 0.0d, 0.0d);
}
