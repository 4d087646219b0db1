/*
 * Tests drive a JLECanvas from the outside, one feature per test: painting, layout, zoom and
 * units, coordinate conversion, canvas size, scrolling, centering, tools, undo, JLE event
 * dispatch, item focus, hit testing, embedded components, accessibility and paint data. Two inner
 * helpers do most of the observing. Item is a red-filling container item that logs its focus
 * events into the shared _log list. Recorder is a tool and JLE listener that logs each callback
 * into its own list and can consume events. paint renders the whole canvas into an ARGB image so
 * single pixels can be checked, and listen records the names of fired property changes in order.
 */
package oracle.bali.jle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JScrollBar;

import oracle.bali.jle.event.JLEEvent;
import oracle.bali.jle.event.JLEEventListener;
import oracle.bali.jle.event.JLEEventSource;
import oracle.bali.jle.geom.AffineTransform;
import oracle.bali.jle.geom.Dimension2D;
import oracle.bali.jle.geom.Point2D;
import oracle.bali.jle.geom.Rectangle2D;
import oracle.bali.jle.item.BaseContainer;
import oracle.bali.jle.item.CompContainerFactory;
import oracle.bali.jle.item.ComponentItem;
import oracle.bali.jle.tool.NullTool;
import oracle.bali.jle.util.GeometryUtils;
import oracle.bali.jle.util.ItemUtils;
import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.undo.UndoManager;

import org.junit.Test;

/**
 * Item is a non-static inner class, so every Item built in a test writes into that test object's
 * _log; JUnit 4 makes a new test object for each test method, so the list starts empty each time.
 */
public class JLECanvasTest
{
  // 1. Show a canvas
  @Test
  public void paintsItemsThroughTheDeviceTransformClippedThenTheTools()
  {
    // The canvas is 100x80 pixels, and the content at zoom 2 covers 40x30 engine units, which is
    // 80x60 pixels.
    JLECanvas canvas = new JLECanvas();
    canvas.setSize(100, 80);
    canvas.setZoom(2.0d, 2.0d);
    canvas.setJLECanvasSize(40.0d, 30.0d);
    // The item spans content 10..60, which at zoom 2 is device 20..120 on each axis, wider than
    // the 80x60 content area.
    canvas.getContentItem().addItem(new Item(10, 10, 50, 50));
    canvas.setTool(new Recorder(0, new Rectangle(1, 1, 1, 1)));
    canvas.setSecondaryTool(new Recorder(0, new Rectangle(2, 2, 1, 1)));

    // Both tools are given one-pixel highlights, at (1,1) and (2,2), that sit outside the item so
    // their blue pixels are easy to tell apart.
    BufferedImage image = paint(canvas);
    // the item spans device 20..120, the content 0..80 by 0..60
    assertEquals(Color.RED.getRGB(), image.getRGB(70, 50));
    // A fresh TYPE_INT_ARGB image is all zero, so 0 means nothing was painted. Pixel 19 lies left
    // of the item, 90 is past the content width of 80, and y 70 is past the content height of 60.
    assertEquals(0, image.getRGB(19, 50));
    assertEquals(0, image.getRGB(90, 50));
    assertEquals(0, image.getRGB(70, 70));
    assertEquals(Color.BLUE.getRGB(), image.getRGB(1, 1));
    assertEquals(Color.BLUE.getRGB(), image.getRGB(2, 2));

    // the children take the canvas's size
    canvas.doLayout();
    // Only after doLayout is the glass component expected to cover the whole 100x80 component.
    assertEquals(new Rectangle(0, 0, 100, 80),
                 canvas.getGlassComponent().getBounds());
  }

  @Test
  public void layoutSizesTheCanvasFromTheViewportPreferredSize()
  {
    JLECanvas canvas = new JLECanvas();
    canvas.setZoom(2.0d, 2.0d);
    canvas.setViewportPreferredSize(50.0d, 40.0d);
    // The preferred size is the viewport preferred size times the zoom: 50x40 at zoom 2 gives
    // 100x80.
    assertEquals(new java.awt.Dimension(100, 80), canvas.getPreferredSize());

    canvas.doLayout();
    // The component itself has no size here, yet the first layout is expected to size the canvas
    // from the preferred size.
    assertEquals(new java.awt.Dimension(100, 80), canvas.getCanvasSize());

    // a set canvas size wins over the preferred size
    canvas.setViewportPreferredSize(10.0d, 10.0d);
    canvas.doLayout();
    assertEquals(new java.awt.Dimension(100, 80), canvas.getCanvasSize());
  }

  // 2. Units and zoom
  @Test
  public void unitsAndZoomMakeTheDeviceTransform()
  {
    JLECanvas canvas = new JLECanvas();
    List<String> names = listen(canvas);
    // The device scale on each axis is zoom divided by engine units per pixel: 2/0.5 = 4 in x and
    // 1/0.25 = 4 in y.
    canvas.setEngineUnitsPerPixel(0.5d, 0.25d);
    canvas.setZoom(2.0d, 1.0d);

    assertTrue(canvas.isZoomed());
    assertEquals(4.0d, canvas.getDeviceTransform().getScaleX(), 0.0d);
    assertEquals(4.0d, canvas.getDeviceTransform().getScaleY(), 0.0d);
    // The content item is expected to hold the very same transform object as the canvas, not an
    // equal copy.
    assertSame(canvas.getDeviceTransform(),
               canvas.getContentItem().getDeviceTransform());
    // The property changes are expected one per setter, in call order.
    assertEquals(Arrays.asList("Unit key", "Zoom key"), names);

    // the content item refuses a transform it cannot invert, and the
    // canvas keeps the previous one as well
    canvas.setZoom(0.0d, 1.0d);
    assertEquals(4.0d, canvas.getDeviceTransform().getScaleX(), 0.0d);
    assertEquals(4.0d,
                 canvas.getContentItem().getDeviceTransform().getScaleX(), 0.0d);

    canvas.setZoom(1.0d, 1.0d);
    // With zoom 1 and 2 engine units per pixel the scale is 1/2 = 0.5, and isZoomed is false
    // because the zoom is back to 1.
    canvas.setEngineUnitsPerPixel(new Dimension2D.Double(2.0d, 2.0d));
    assertTrue(!canvas.isZoomed());
    assertEquals(0.5d, canvas.getContentItem().getDeviceTransform().getScaleX(), 0.0d);
  }

  // 3. Coordinate conversion
  @Test
  public void convertsBetweenContentAndDevice()
  {
    JLECanvas canvas = new JLECanvas();
    // Zoom 2 over 0.5 units per pixel gives a device scale of 4 on both axes.
    canvas.setEngineUnitsPerPixel(0.5d, 0.5d);
    canvas.setZoom(2.0d, 2.0d);

    // The integer forms round to the nearest pixel: 1.2*4 = 4.8 becomes 5, and 2.6*4 = 10.4
    // becomes 10.
    assertEquals(new Point(5, 10), canvas.contentToDevice(1.2d, 2.6d));
    // Content (1,1,2.6,1) scales to (4,4,10.4,4), and the width 10.4 rounds to 10.
    assertEquals(new Rectangle(4, 4, 10, 4),
                 canvas.contentToDevice(1.0d, 1.0d, 2.6d, 1.0d));
    assertEquals(8.0d, canvas.contentToDevice(new Dimension2D.Double(2.0d, 3.0d))
                             .getWidth(), 0.0d);
    // The double form skips the rounding and keeps 4.8 and 10.4.
    assertEquals(new Point2D.Double(4.8d, 10.4d),
                 canvas.contentToDeviceDouble(1.2d, 2.6d));
    // deviceToContent divides by the scale: (8,12)/4 = (2,3), and the rectangle (4,8,12,16)/4 =
    // (1,2,3,4).
    assertEquals(new Point2D.Double(2.0d, 3.0d), canvas.deviceToContent(8.0d, 12.0d));
    assertEquals(new Rectangle2D.Double(1.0d, 2.0d, 3.0d, 4.0d),
                 canvas.deviceToContent(4.0d, 8.0d, 12.0d, 16.0d));
  }

  // 4. Canvas size
  @Test
  public void canvasSizeResizesTheContentItemInEngineUnits()
  {
    JLECanvas canvas = new JLECanvas();
    canvas.setEngineUnitsPerPixel(0.5d, 0.5d);
    List<String> names = listen(canvas);
    // The JLE size is given in engine units. At 0.5 units per pixel, 100x50 units become a 200x100
    // pixel canvas.
    canvas.setJLECanvasSize(100.0d, 50.0d);

    assertEquals(new java.awt.Dimension(200, 100), canvas.getCanvasSize());
    assertEquals(100.0d, canvas.getJLECanvasSize().getWidth(), 0.0d);
    assertEquals(new Rectangle2D.Double(0.0d, 0.0d, 100.0d, 50.0d),
                 canvas.getContentItem().getItemBounds());
    // Only one property change is fired, even though both the pixel size and the content item
    // bounds change.
    assertEquals(Arrays.asList("JLECanvas size"), names);

    // a size that is not positive leaves the content item alone
    canvas.setCanvasSize(0, 10);
    assertEquals(100.0d, canvas.getContentItem().getItemBounds().getWidth(), 0.0d);
  }

  // 5. Viewport and scrolling
  @Test
  public void viewportScrollsTheCanvasAndItsAdjustables()
  {
    JLECanvas canvas = new JLECanvas();
    canvas.setSize(100, 80);
    // The canvas of 300x200 is larger than the 100x80 component, so it can scroll on both axes.
    canvas.setCanvasSize(300, 200);
    JScrollBar h = new JScrollBar(JScrollBar.HORIZONTAL);
    JScrollBar v = new JScrollBar(JScrollBar.VERTICAL);
    canvas.attachHAdjustable(h);
    canvas.attachVAdjustable(v);

    // With zoom 1 and one unit per pixel, the viewport location is minus the canvas origin, and
    // the viewport size is the component's 100x80.
    canvas.setViewportLocation(50.0d, 30.0d);
    assertEquals(new Point(-50, -30), canvas.getCanvasOrigin());
    assertEquals(new Rectangle2D.Double(50.0d, 30.0d, 100.0d, 80.0d),
                 canvas.getViewportBounds());
    // Each scroll bar gets the scroll position as value, the inner size as visible amount, and the
    // canvas size as maximum.
    assertEquals(Arrays.asList(50, 100, 300), Arrays.asList(
      h.getValue(), h.getVisibleAmount(), h.getMaximum()));
    assertEquals(30, v.getValue());

    // the component containers follow the scroll bars
    Container container = canvas.getComponentContainer(new Container());
    List<String> names = listen(canvas);
    // Scroll bar positions become a negated origin: bar 120 gives origin x -120, and bar 60 gives
    // origin y -60.
    canvas.handleHScroll(120, AdjustmentEvent.TRACK);
    canvas.handleVScroll(60, AdjustmentEvent.TRACK);
    assertEquals(new Point(-120, -60), canvas.getCanvasOrigin());
    assertEquals(new Point(-120, -60), container.getLocation());
    // Each scroll step fires its own viewport location change.
    assertEquals(Arrays.asList("Viewport location", "Viewport location"), names);

    canvas.detachAdjustable(h);
    assertNull(canvas.getHAdjustable());
    try
    {
      // Detaching an adjustable that is no longer attached must throw ScrollableException.
      canvas.detachAdjustable(h);
      fail();
    }
    catch (ScrollableException e)
    {
    }
  }

  @Test
  public void canvasOriginStaysInsideTheCanvas()
  {
    JLECanvas canvas = new JLECanvas();
    canvas.setSize(100, 80);
    canvas.setCanvasSize(300, 200);

    // The origin is clamped. In x it may go no lower than -(300-100) = -200; in y it may be no
    // higher than 0.
    canvas.setCanvasOrigin(-500, 10);
    assertEquals(new Point(-200, 0), canvas.getCanvasOrigin());

    // A negative viewport x is clamped to origin 0. A viewport y of 50 is within the 200-80 = 120
    // scroll range, so the origin becomes -50.
    canvas.setViewportLocation(-5.0d, 50.0d);
    assertEquals(new Point(0, -50), canvas.getCanvasOrigin());
  }

  // 6. Centering
  @Test
  public void centersTheViewportOnItems()
  {
    JLECanvas canvas = new JLECanvas();
    canvas.setSize(100, 80);
    canvas.setCanvasSize(400, 300);
    BaseContainer group = new BaseContainer();
    group.setItemLocation(100.0d, 100.0d);
    // Inside the group at (100,100), inner sits at content (120,110) with size 20x20, so its
    // center is (130,120).
    Item inner = new Item(20, 10, 20, 20);
    group.addItem(inner);
    Item other = new Item(200, 150, 20, 20);
    canvas.getContentItem().addItem(group);
    canvas.getContentItem().addItem(other);

    // Centering the 100x80 viewport on (130,120) puts its top-left at (130-50, 120-40) = (80,80).
    canvas.centerOnItem(inner);
    assertEquals(new Point2D.Double(80.0d, 80.0d), canvas.getViewportLocation());

    // The union of inner and other spans (120,110) to (220,170), with center (170,140), so the
    // viewport moves to (120,100).
    canvas.centerOnItems(new LayoutItem[] { inner, other });
    assertEquals(new Point2D.Double(120.0d, 100.0d), canvas.getViewportLocation());

    try
    {
      // A null array is refused with IllegalArgumentException.
      canvas.centerOnItems(null);
      fail();
    }
    catch (IllegalArgumentException e)
    {
    }
  }

  // 7. Tools
  @Test
  public void settingAToolDropsTheOldAndPicksUpTheNew()
  {
    JLECanvas canvas = new JLECanvas();
    List<String> names = listen(canvas);
    Recorder first = new Recorder(0, null);
    Recorder second = new Recorder(0, null);
    // Replacing a tool drops the old one after it was picked up, so first logs only pickup then
    // drop.
    canvas.setTool(first);
    canvas.setTool(second);
    assertEquals(Arrays.asList("pickup", "drop"), first.log);
    assertSame(second, canvas.getTool());

    // null gives the default tool
    canvas.setTool(null);
    assertSame(NullTool.getTool(), canvas.getTool());
    canvas.setDefaultTool(first);
    canvas.setTool(null);
    assertSame(first, canvas.getTool());

    canvas.setSecondaryTool(second);
    assertSame(second, canvas.getSecondaryTool());
    // Each setTool fires one Tool key change, including both nulls. The secondary tool fires its
    // own key.
    assertEquals(Arrays.asList("Tool key", "Tool key", "Tool key",
                               "Tool key", "Sec Tool key"), names);
  }

  // 8. Undo
  @Test
  public void undoGivesTheOldToolBack()
  {
    JLECanvas canvas = new JLECanvas();
    UndoManager undo = new UndoManager();
    canvas.setUndoManager(undo);
    Recorder tool = new Recorder(0, null);
    canvas.setTool(tool);

    // Undoing the setTool edit restores the tool that was active before it, which here is the
    // NullTool.
    undo.undo();
    assertSame(NullTool.getTool(), canvas.getTool());
    // undoing posts no edit of its own, which would drop the redo
    assertTrue(undo.canRedo());
    // Redo restores the Recorder.
    undo.redo();
    assertSame(tool, canvas.getTool());
  }

  // 9. JLE events
  @Test
  public void glassInputReachesTheToolAsJLEEvents()
  {
    JLECanvas canvas = new JLECanvas();
    canvas.setSize(100, 80);
    canvas.setCanvasSize(300, 200);
    // The origin (-10,-20) offsets glass coordinates into content coordinates.
    canvas.setCanvasOrigin(-10, -20);
    // The tool enables only mouse and key events, so the canvas delivers nothing else to it.
    Recorder tool = new Recorder(AWTEvent.MOUSE_EVENT_MASK |
                                 AWTEvent.KEY_EVENT_MASK, null);
    canvas.setTool(tool);
    List<String> moves = new ArrayList<String>();
    // This plain AWT listener on the canvas checks that glass mouse motion is still passed on even
    // when the tool never hears it.
    canvas.addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseMoved(MouseEvent e)
      { moves.add("moved"); }
    });

    GlassPane glass = canvas.getGlassComponent();
    // Glass point (30,40) minus the origin (-10,-20) gives content (40,60) at zoom 1.
    glass.dispatchEvent(new MouseEvent(glass, MouseEvent.MOUSE_PRESSED,
                                       0L, 0, 30, 40, 1, false));
    glass.dispatchEvent(new MouseEvent(glass, MouseEvent.MOUSE_MOVED,
                                       0L, 0, 30, 40, 0, false));
    // headless, AWT hands key events to no component: processed directly
    glass.processEvent(new KeyEvent(glass, KeyEvent.KEY_PRESSED,
                                    0L, 0, KeyEvent.VK_A, 'a'));

    // mouse motion is not enabled: only the AWT listener hears it
    assertEquals(Arrays.asList("pickup", "mousePressed 40,60", "keyPressed 65"),
                 tool.log);
    assertEquals(Arrays.asList("moved"), moves);
  }

  @Test
  public void eachJLEEventGoesToItsMethodUntilConsumed()
  {
    // Neither Recorder is picked up as a tool, so they hear only what processJLEEvent hands to the
    // registered listeners.
    JLECanvas canvas = new JLECanvas();
    Recorder first = new Recorder(0, null);
    Recorder second = new Recorder(0, null);
    canvas.addJLEEventListener(first);
    canvas.addJLEEventListener(second);
    int[] ids = { KeyEvent.KEY_TYPED, KeyEvent.KEY_PRESSED,
                  KeyEvent.KEY_RELEASED, MouseEvent.MOUSE_CLICKED,
                  MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED,
                  MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_EXITED,
                  MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_MOVED,
                  FocusEvent.FOCUS_GAINED, FocusEvent.FOCUS_LOST };
    // A JLEEvent built from a source and id alone reports key code 0 and position 0,0, which the
    // expected log strings show.
    for (int i = 0; i < ids.length; ++i)
      canvas.processJLEEvent(new JLEEvent(canvas, ids[i]));

    // Each id is expected to reach the listener method of the same name, in the same order.
    assertEquals(Arrays.asList(
      "keyTyped 0", "keyPressed 0", "keyReleased 0", "mouseClicked 0,0",
      "mousePressed 0,0", "mouseReleased 0,0", "mouseEntered 0,0",
      "mouseExited 0,0", "mouseDragged 0,0", "mouseMoved 0,0",
      "focusGained", "focusLost"), second.log);

    // first is called before second. Once it consumes an event, second must not hear it.
    first.consume = true;
    canvas.processJLEEvent(new JLEEvent(canvas, FocusEvent.FOCUS_LOST));
    // After first is removed, nothing consumes, so focusGained reaches second. The sublist from
    // index 12 skips the twelve earlier entries.
    canvas.removeJLEEventListener(first);
    canvas.processJLEEvent(new JLEEvent(canvas, FocusEvent.FOCUS_GAINED));
    assertEquals(Arrays.asList("focusGained"),
                 second.log.subList(12, second.log.size()));
  }

  // 10. Item focus
  @Test
  public void focusTraversesNestedItemsBothWays()
  {
    JLECanvas canvas = new JLECanvas();
    BaseContainer g1 = new BaseContainer();
    BaseContainer g2 = new BaseContainer();
    Item a = new Item(0, 0, 1, 1);
    Item b = new Item(0, 0, 1, 1);
    Item c = new Item(0, 0, 1, 1);
    g1.addItem(a);
    g1.addItem(b);
    g2.addItem(c);
    canvas.getContentItem().addItem(g1);
    canvas.getContentItem().addItem(g2);

    // Plain traversal visits only leaf items and crosses container boundaries: b in g1 leads to c
    // in g2, and c wraps back to a.
    assertSame(b, canvas.getFocusNext(a));
    assertSame(c, canvas.getFocusNext(b));
    assertSame(a, canvas.getFocusNext(c));
    assertSame(b, canvas.getFocusPrevious(c));
    assertSame(c, canvas.getFocusPrevious(a));

    // includeAll stops at containers too
    assertSame(g2, canvas.getFocusNext(b, true));
    assertSame(g1, canvas.getFocusPrevious(c, true));
    assertSame(g2, canvas.getFocusPrevious(a, true));

    // an item directly under the content item moves on to the next one
    Item d = new Item(0, 0, 1, 1);
    Item e = new Item(0, 0, 1, 1);
    canvas.getContentItem().addItem(d);
    canvas.getContentItem().addItem(e);
    // Leaf items added straight to the content item follow in order after the groups.
    assertSame(d, canvas.getFocusNext(c));
    assertSame(e, canvas.getFocusNext(d));
  }

  @Test
  public void focusingAnItemSendsLostThenGained()
  {
    JLECanvas canvas = new JLECanvas();
    BaseContainer group = new BaseContainer();
    Item a = new Item(0, 0, 1, 1);
    Item b = new Item(0, 0, 1, 1);
    group.addItem(a);
    group.addItem(b);
    canvas.getContentItem().addItem(group);
    Recorder tool = new Recorder(0, null);
    canvas.setTool(tool);
    List<String> names = listen(canvas);
    // The canvas's accessible context is made before the focus moves, and b is given an accessible
    // name to compare against.
    canvas.getAccessibleContext();
    b.getAccessibleContext().setAccessibleName("b");

    // The focus events from this first setFocusedItem are cleared so that only the step from a to
    // b is checked.
    canvas.setFocusedItem(a);
    _log.clear();
    tool.log.clear();
    canvas.setFocusNext();
    assertSame(b, canvas.getFocusedItem());
    // The old item loses focus before the new one gains it. The tool hears the same two events in
    // the same order.
    assertEquals(Arrays.asList("lost", "gained"), _log);
    assertEquals(Arrays.asList("focusLost", "focusGained"), tool.log);
    // The glass component's accessible name is expected to follow the focused item's name.
    assertEquals("b", canvas.getGlassComponent().getAccessibleContext()
                            .getAccessibleName());
    // The two changes come from setFocusedItem(a) and setFocusNext, since listen was attached
    // before both.
    assertEquals(Arrays.asList("Focus item key", "Focus item key"), names);

    canvas.setFocusPrevious();
    assertSame(a, canvas.getFocusedItem());
  }

  // 11. Hit testing
  @Test
  public void hitTestingFindsTheDeepestItemAtADevicePoint()
  {
    JLECanvas canvas = new JLECanvas();
    canvas.setCanvasSize(200, 200);
    // At zoom 2, outer covers content 10..30, or device 20..60. Inner, at 5,5 within outer, covers
    // content 15..20, or device 30..40.
    canvas.setZoom(2.0d, 2.0d);
    Item outer = new Item(10, 10, 20, 20);
    Item inner = new Item(5, 5, 5, 5);
    outer.addItem(inner);
    canvas.getContentItem().addItem(outer);

    // Device (32,32) is content (16,16), which lies inside inner, the deepest item there.
    assertSame(inner, canvas.getHitItem(32.0d, 32.0d));
    // Device (50,50) is content (25,25), which is past inner's edge at 20 but still within outer.
    assertSame(outer, canvas.getItemAt(50.0d, 50.0d));
    // Content (5,5) hits no child, so getHitItem answers the content item itself; getItemAt
    // answers null for a point off the canvas.
    assertSame(canvas.getContentItem(), canvas.getHitItem(10.0d, 10.0d));
    assertNull(canvas.getItemAt(-1.0d, 10.0d));
  }

  // 12. Embedded components
  @Test
  public void componentItemsShowTheirComponentsInOneContainer()
  {
    JLECanvas canvas = new JLECanvas();
    canvas.setSize(200, 200);
    canvas.setJLECanvasSize(100.0d, 100.0d);
    canvas.setZoom(2.0d, 2.0d);
    Container first = new Container();
    Container second = new Container();
    ComponentItem item = new ComponentItem(first);
    // At zoom 2, location (10,20) and size 30x10 should map to device bounds (20,40,60,20).
    item.setItemLocation(10.0d, 20.0d);
    item.setItemSize(30.0d, 10.0d);
    canvas.getContentItem().addItem(item);
    canvas.getContentItem().addItem(new ComponentItem(second));

    // The component bounds and parent are checked only after the canvas has been painted twice.
    paint(canvas);
    paint(canvas);
    assertEquals(new Rectangle(20, 40, 60, 20), first.getBounds());
    assertTrue(first.getParent() instanceof ComponentContainer);
    assertSame(canvas, first.getParent().getParent());
    // Components of every ComponentItem share a single ComponentContainer, which is a direct child
    // of the canvas.
    assertSame(first.getParent(), second.getParent());
    // the glass, two focus catchers and the container
    assertEquals(4, canvas.getComponentCount());

    try
    {
      // The canvas refuses outside components added directly, with IllegalArgumentException.
      canvas.add(new Container());
      fail();
    }
    catch (IllegalArgumentException e)
    {
    }
    assertNull(CompContainerFactory.getCompContainer(Window.class, canvas));
  }

  // 13. Accessibility
  @Test
  public void accessibleCanvasIsALayeredPaneOverTheContentItem()
  {
    JLECanvas canvas = new JLECanvas();
    AccessibleContext context = canvas.getAccessibleContext();
    // The canvas's accessible tree has the content item as its only child.
    assertEquals(AccessibleRole.LAYERED_PANE, context.getAccessibleRole());
    assertEquals(1, context.getAccessibleChildrenCount());
    assertSame(canvas.getContentItem(), context.getAccessibleChild(0));
  }

  // 14. Paint data
  @Test
  public void paintDataAnswersTheCanvasKeys()
  {
    JLECanvas canvas = new JLECanvas();
    canvas.setZoom(2.0d, 3.0d);
    canvas.setJLECanvasSize(40.0d, 30.0d);

    // The zoom and canvas size keys answer the values set above. The unit key answers the default
    // of 1 engine unit per pixel, and an unknown key answers null.
    assertEquals(3.0d, ((Dimension2D)canvas.getPaintData(
      JLECanvas.ZOOM_PROPERTY_KEY)).getHeight(), 0.0d);
    assertEquals(1.0d, ((Dimension2D)canvas.getPaintData(
      JLECanvas.UNIT_PROPERTY_KEY)).getWidth(), 0.0d);
    assertEquals(30.0d, ((Dimension2D)canvas.getPaintData(
      JLECanvas.CANVAS_SIZE_PROPERTY_KEY)).getHeight(), 0.0d);
    assertEquals(new Point2D.Double(0.0d, 0.0d),
                 canvas.getPaintData(JLECanvas.VIEWPORT_LOC_PROPERTY_KEY));
    assertNull(canvas.getPaintData("other"));
  }

  // paint the whole canvas into an image
  private static BufferedImage paint(JLECanvas canvas)
  {
    // The image matches the canvas's current size, so the canvas must be sized first; a zero width
    // or height would make the BufferedImage constructor throw.
    BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(),
                                            BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.getGraphics();
    canvas.paint(g);
    g.dispose();
    return image;
  }

  // the names of the property changes the canvas fires
  private static List<String> listen(JLECanvas canvas)
  {
    List<String> names = new ArrayList<String>();
    // Names are appended in firing order, so tests can compare whole sequences, repeats included.
    canvas.addPropertyChangeListener(e -> names.add(e.getPropertyName()));
    return names;
  }

  // an item that fills its area red, stops focus traversal and logs the
  // focus events it processes
  private class Item extends BaseContainer
  {
    Item(double x, double y, double width, double height)
    {
      setItemLocation(x, y);
      setItemSize(width, height);
    }

    /**
     * Each Item accepts focus and every JLE event, so traversal can stop at it and all focus
     * events reach processEvent.
     */
    public boolean isFocusTraversable()
    { return true; }

    public boolean eventEnabled(JLEEvent e)
    { return true; }

    /**
     * Any event that is not FOCUS_GAINED is logged as lost. The tests only send focus events here.
     */
    public void processEvent(JLEEvent e)
    { _log.add((e.getID() == FocusEvent.FOCUS_GAINED) ? "gained" : "lost"); }

    public void paintItem(Graphics g, AffineTransform transform)
    {
      // The transform maps item-local coordinates to device pixels, so the local box from 0,0 to
      // the item size fills the whole item. In the first test, 50x50 at zoom 2 fills pixels
      // 20..120.
      Rectangle r = GeometryUtils.toRectangle(ItemUtils.transformRect(
        transform, 0.0d, 0.0d, getItemBounds().getWidth(),
        getItemBounds().getHeight(), false));
      g.setColor(Color.RED);
      g.fillRect(r.x, r.y, r.width, r.height);
      // The base painting runs after the fill, so it paints over the red.
      super.paintItem(g, transform);
    }
  }

  // a tool that logs what it hears and fills its highlight blue
  private static class Recorder
    implements LayoutTool, JLEEventListener
  {
    /**
     * events is the AWT event mask the tool enables on pickup; 0 enables none. highlight may be
     * null only if the tool is never painted.
     */
    Recorder(long events, Rectangle highlight)
    {
      _events = events;
      _highlight = highlight;
    }

    /**
     * pickup listens on the source it is handed and keeps it, because drop must remove the
     * listener from that same source.
     */
    public void pickup(JLECanvas canvas, JLEEventSource source)
    {
      _source = source;
      source.addJLEEventListener(this);
      canvas.enableJLEEvents(_events);
      log.add("pickup");
    }

    public void drop()
    {
      _source.removeJLEEventListener(this);
      log.add("drop");
    }

    /**
     * drawHighlight draws in device pixels with no transform. It needs a non-null highlight.
     */
    public void drawHighlight(Graphics g)
    {
      g.setColor(Color.BLUE);
      g.fillRect(_highlight.x, _highlight.y, _highlight.width, _highlight.height);
    }

    public void keyTyped(JLEEvent e) { hearKey("keyTyped", e); }
    public void keyPressed(JLEEvent e) { hearKey("keyPressed", e); }
    public void keyReleased(JLEEvent e) { hearKey("keyReleased", e); }
    public void mouseClicked(JLEEvent e) { hearMouse("mouseClicked", e); }
    public void mousePressed(JLEEvent e) { hearMouse("mousePressed", e); }
    public void mouseReleased(JLEEvent e) { hearMouse("mouseReleased", e); }
    public void mouseEntered(JLEEvent e) { hearMouse("mouseEntered", e); }
    public void mouseExited(JLEEvent e) { hearMouse("mouseExited", e); }
    public void mouseDragged(JLEEvent e) { hearMouse("mouseDragged", e); }
    public void mouseMoved(JLEEvent e) { hearMouse("mouseMoved", e); }
    public void focusGained(JLEEvent e) { hear("focusGained", e); }
    public void focusLost(JLEEvent e) { hear("focusLost", e); }

    private void hearKey(String name, JLEEvent e)
    { hear(name + " " + e.getKeyCode(), e); }

    /**
     * Positions are cut to ints, so a content point of 40.0,60.0 logs as "40,60".
     */
    private void hearMouse(String name, JLEEvent e)
    { hear(name + " " + (int)e.getX() + "," + (int)e.getY(), e); }

    /**
     * The name is logged before the event is consumed, so a consuming listener still records what
     * it heard.
     */
    private void hear(String name, JLEEvent e)
    {
      log.add(name);
      if (consume)
        e.consume();
    }

    /**
     * log and consume are package-visible so tests can read the log and switch consuming on
     * directly.
     */
    List<String> log = new ArrayList<String>();
    boolean consume;
    private long _events;
    private Rectangle _highlight;
    private JLEEventSource _source;
  }

  // the focus events the items processed
  private List<String> _log = new ArrayList<String>();
}
