// Stand-in for an outside package that cannot be had here: hands on to javax.swing.event.
package oracle.ewt.undo;

/**
 * Listens for undoable edits through undoableEditHappened(UndoableEditEvent).
 */
public interface UndoableEditListener
  extends javax.swing.event.UndoableEditListener
{
}
