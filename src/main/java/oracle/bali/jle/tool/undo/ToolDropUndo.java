package oracle.bali.jle.tool.undo;

import javax.swing.undo.AbstractUndoableEdit;

import oracle.bali.jle.JLECanvas;
import oracle.bali.jle.LayoutTool;

/**
 * The undoable change of a canvas's tool: undo puts the old tool back,
 * redo the tool it replaced.
 */
public class ToolDropUndo extends AbstractUndoableEdit
{
  /**
   * Creates the edit of a change away from the old tool.
   */
  public ToolDropUndo(LayoutTool old, JLECanvas canvas)
  {
    _tool = old;
    _canvas = canvas;
  }

  /**
   * Puts the old tool back.
   */
  public void undo()
  {
    // super.undo throws when the edit cannot be undone, before any tool is swapped.
    super.undo();
    _swap();
  }

  /**
   * Puts back the tool that undo replaced.
   */
  public void redo()
  {
    super.redo();
    _swap();
  }

  // put the kept tool back, keeping the one it replaces
  private void _swap()
  {
    LayoutTool current = _canvas.getTool();
    _canvas.setTool(_tool, false);
    // Keeping the replaced tool lets undo and redo alternate the same two tools any number of
    // times.
    _tool = current;
  }

  private LayoutTool _tool;
  private JLECanvas _canvas;
}
