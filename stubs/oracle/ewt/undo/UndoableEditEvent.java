// Stand-in for an outside package that cannot be had here: hands on to javax.swing.event.
package oracle.ewt.undo;

import javax.swing.undo.UndoableEdit;

/**
 * Tells that an undoable edit happened.
 */
public class UndoableEditEvent extends javax.swing.event.UndoableEditEvent
{
  /**
   * Creates the event for an edit made by source.
   */
  public UndoableEditEvent(Object source, UndoableEdit edit)
  {
    super(source, edit);
  }
}
