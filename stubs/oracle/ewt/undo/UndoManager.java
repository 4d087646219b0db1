// Stand-in for an outside package that cannot be had here: hands on to javax.swing.undo.
package oracle.ewt.undo;

/**
 * Records the edit of each event it hears, to undo and redo them.
 */
public class UndoManager extends javax.swing.undo.UndoManager
  implements UndoableEditListener
{
}
