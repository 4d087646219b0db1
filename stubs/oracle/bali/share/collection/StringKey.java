// Stand-in for an outside package that cannot be had here: a key named by a string.
package oracle.bali.share.collection;

/**
 * A key that carries a string; keys are compared by identity.
 */
public class StringKey
{
  /**
   * Creates a key with the given string.
   */
  public StringKey(String string)
  {
    _string = string;
  }

  /**
   * Returns the string of this key.
   */
  public String getString()
  {
    return _string;
  }

  private String _string;
}
