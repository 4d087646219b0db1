package oracle.bali.jle.event;

import java.awt.event.KeyEvent;
import java.util.EventObject;

/**
 * A user interface event of the canvas: a focus, key or mouse event,
 * identified by the id of the AWT event it stands for.
 */
public class JLEEvent extends EventObject
{
  /**
   * Creates an event with no input data, such as a focus event.
   */
  public JLEEvent(Object source, int id)
  {
    // A focus event has no key code or character, no modifiers, time 0 and location (0, 0).
    this(source, id, 0L, 0, KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED);
  }

  /**
   * Creates a key event.
   * @param modifiers the extended modifiers, as InputEvent.getModifiersEx
   */
  public JLEEvent(Object source, int id, long when, int modifiers,
                  int keyCode, char keyChar)
  {
    super(source);
    _id = id;
    _when = when;
    _modifiers = modifiers;
    _keyCode = keyCode;
    _keyChar = keyChar;
  }

  /**
   * Creates a mouse event.
   * @param x horizontal location in device units
   * @param y vertical location in device units
   */
  public JLEEvent(Object source, int id, long when, int modifiers,
                  double x, double y)
  {
    // A mouse event has no key code or character. A key event keeps the location at (0, 0).
    this(source, id, when, modifiers,
         KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED);
    _x = x;
    _y = y;
  }

  /**
   * Marks the event as handled; no further listener receives it.
   */
  public void consume()
  {
    _consumed = true;
  }

  /**
   * Returns the id of the AWT event this event stands for.
   */
  public int getID()
  {
    return _id;
  }

  /**
   * Returns the key character of a key event.
   */
  public char getKeyChar()
  {
    return _keyChar;
  }

  /**
   * Returns the key code of a key event.
   */
  public int getKeyCode()
  {
    return _keyCode;
  }

  /**
   * Returns the extended modifiers held down during the event.
   */
  public int getModifiers()
  {
    return _modifiers;
  }

  /**
   * Returns the time of the event.
   */
  public long getWhen()
  {
    return _when;
  }

  /**
   * Returns the horizontal location of a mouse event in device units.
   */
  public double getX()
  {
    return _x;
  }

  /**
   * Returns the vertical location of a mouse event in device units.
   */
  public double getY()
  {
    return _y;
  }

  /**
   * Returns whether the event has been consumed.
   */
  public boolean isConsumed()
  {
    return _consumed;
  }

  private int _id;
  private long _when;
  private int _modifiers;
  private int _keyCode;
  private char _keyChar;
  private double _x, _y;
  /**
   * False until consume is called.
   */
  private boolean _consumed;
}
