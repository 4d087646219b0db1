// Stand-in for an outside package that cannot be had here: a lightweight component that
// answers paint data.
package oracle.ewt;

import oracle.ewt.lwAWT.LWComponent;

/**
 * A lightweight component that answers data for painting by key.
 */
public class EwtComponent extends LWComponent
{
  /**
   * Returns the paint data for a key; null for a key it does not know.
   */
  protected Object getPaintData(Object key)
  {
    return null;
  }
}
