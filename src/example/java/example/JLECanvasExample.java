package example;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import oracle.bali.jle.JLECanvas;
import oracle.bali.jle.LayoutItem;
import oracle.bali.jle.LayoutTool;
import oracle.bali.jle.event.JLEEvent;
import oracle.bali.jle.event.JLEEventListener;
import oracle.bali.jle.event.JLEEventSource;
import oracle.bali.jle.geom.Rectangle2D;
import oracle.bali.jle.item.BaseContainer;
import oracle.bali.jle.item.ComponentItem;
import oracle.bali.jle.util.ItemUtils;

/**
 * Shows a zoomed JLECanvas with scroll bars and a few AWT components
 * living in it as items.  Click an item to focus it, Tab to move the focus.
 */
public class JLECanvasExample
{
  /**
   * Opens the example window.
   */
  public static void main(String[] args)
  {
    // the canvas's glass pane lies over its embedded components; without
    // this, AWT would cut the components out where the pane covers them
    System.setProperty("sun.awt.disableMixing", "true");

    // Each content unit becomes 1.5 device units horizontally and vertically.
    final JLECanvas canvas = new JLECanvas();
    canvas.setBackground(Color.white);
    canvas.setZoom(1.5d, 1.5d);
    canvas.setJLECanvasSize(900.0d, 700.0d);

    // two groups of components, placed in content units
    canvas.getContentItem().addItem(group(20.0d, 20.0d, "Name:"));
    // Each group is 30 units high, so a group at y 20 ends at 50 and leaves a 30-unit gap above
    // the one at 80.
    canvas.getContentItem().addItem(group(20.0d, 80.0d, "City:"));

    // The tool is what turns mouse presses and Tab into item focus changes.
    canvas.setTool(new FocusTool());

    // the scroll bars are kept in step by the canvas and scroll it
    Scrollbar hBar = new Scrollbar(Scrollbar.HORIZONTAL);
    Scrollbar vBar = new Scrollbar(Scrollbar.VERTICAL);
    canvas.attachHAdjustable(hBar);
    canvas.attachVAdjustable(vBar);
    // The bars only report changes; moving the canvas is left to handleHScroll and handleVScroll.
    hBar.addAdjustmentListener(new AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        canvas.handleHScroll(e.getValue(), e.getAdjustmentType());
      }
    });
    vBar.addAdjustmentListener(new AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        canvas.handleVScroll(e.getValue(), e.getAdjustmentType());
      }
    });

    Frame frame = new Frame("JLECanvas example");
    frame.add(canvas, BorderLayout.CENTER);
    frame.add(hBar, BorderLayout.SOUTH);
    frame.add(vBar, BorderLayout.EAST);
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });
    frame.setSize(480, 360);
    frame.setVisible(true);
    canvas.requestFocus();
  }

  // a container item holding a label and a text field side by side
  private static BaseContainer group(double x, double y, String text)
  {
    // The group is 230 by 30, so both children fit inside with a 5-unit margin: the label spans x
    // 5 to 65 and the field 70 to 225. A part of a child outside the group would never be hit,
    // since hit testing checks the group's bounds first.
    BaseContainer group = new BaseContainer();
    group.setItemLocation(x, y);
    group.setItemSize(230.0d, 30.0d);

    ComponentItem label = new ComponentItem(new Label(text));
    label.setItemLocation(5.0d, 5.0d);
    label.setItemSize(60.0d, 20.0d);
    group.addItem(label);

    ComponentItem field = new ComponentItem(new TextField(20));
    field.setItemLocation(70.0d, 5.0d);
    field.setItemSize(155.0d, 20.0d);
    group.addItem(field);
    return group;
  }

  /**
   * Focuses the item under a mouse press, moves the focus on Tab and
   * outlines the focused item.
   */
  private static class FocusTool
    implements LayoutTool, JLEEventListener
  {
    public void pickup(JLECanvas canvas, JLEEventSource source)
    {
      _canvas = canvas;
      _source = source;
      _source.addJLEEventListener(this);
      // The glass pane forwards only event kinds enabled here; focus events are not enabled by
      // this call.
      _canvas.enableJLEEvents(AWTEvent.MOUSE_EVENT_MASK |
                              AWTEvent.KEY_EVENT_MASK);
    }

    public void drop()
    {
      _source.removeJLEEventListener(this);
    }

    public void drawHighlight(Graphics g)
    {
      LayoutItem item = _canvas.getFocusedItem();
      // With no focused item there is no outline to draw.
      if (item == null)
        return;

      // the item's bounds are in its parent's coordinates
      Rectangle2D r = ItemUtils.itemToContent(item.getItemParent(),
                                              item.getItemBounds());
      // Passing the parent adds the parent chain's offsets. A field at (70, 5) in the group at
      // (20, 20) comes out at (90, 25, 155, 20) in content units.
      Rectangle drawn = _canvas.contentToDevice(r.getX(), r.getY(),
                                                r.getWidth(), r.getHeight());
      g.setColor(Color.blue);
      // drawRect covers width + 1 by height + 1 pixels, so this outline leaves a 1-pixel gap on
      // every side. Drawn at (135, 38, 233, 30), it runs from x 133 to 369.
      g.drawRect(drawn.x - 2, drawn.y - 2, drawn.width + 3, drawn.height + 3);
    }

    public void mousePressed(JLEEvent e)
    {
      _canvas.setFocusedItem(_canvas.getHitItem(e.getX(), e.getY()));
    }

    public void keyPressed(JLEEvent e)
    {
      // Tab arrives here only because the glass pane turns off AWT focus traversal keys.
      if (e.getKeyCode() == KeyEvent.VK_TAB)
        _canvas.setFocusNext();
    }

    // the canvas tells its listeners of every item focus change
    public void focusGained(JLEEvent e)
    {
      // The outline has moved, so the old one must be painted over.
      _canvas.repaintInterior();
    }

    // the other events are not used
    public void keyTyped(JLEEvent e)
    { }
    public void keyReleased(JLEEvent e)
    { }
    public void mouseClicked(JLEEvent e)
    { }
    public void mouseReleased(JLEEvent e)
    { }
    public void mouseEntered(JLEEvent e)
    { }
    public void mouseExited(JLEEvent e)
    { }
    public void mouseDragged(JLEEvent e)
    { }
    public void mouseMoved(JLEEvent e)
    { }
    public void focusLost(JLEEvent e)
    { }

    private JLECanvas _canvas;
    private JLEEventSource _source;
  }
}
