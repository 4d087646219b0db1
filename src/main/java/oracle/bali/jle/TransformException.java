package oracle.bali.jle;

/**
 * Thrown when an item refuses a transform.
 */
public class TransformException extends Exception
{
  /**
   * Creates the exception with a message.
   */
  public TransformException(String message)
  {
    // updateDeviceTransform throws this before keeping a transform it refuses.
    super(message);
  }
}
