package oracle.bali.jle;

import oracle.bali.jle.item.BaseContainer;

/**
 * The root of a canvas's item tree.  Its bounds start at (0, 0) and its
 * device transform leads to the canvas's device.
 */
public class ContentItem extends BaseContainer
{
  /**
   * Creates the content item of a canvas.
   */
  public ContentItem(JLECanvas canvas)
  {
    // ComponentItem walks up to this root to find the canvas its component joins.
    _canvas = canvas;
  }

  /**
   * Returns the canvas this item is the content of.
   */
  public JLECanvas getCanvas()
  {
    return _canvas;
  }

  private JLECanvas _canvas;
}
