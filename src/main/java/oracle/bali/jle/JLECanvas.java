package oracle.bali.jle;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.bali.jle.event.JLEEvent;
import oracle.bali.jle.event.JLEEventListener;
import oracle.bali.jle.event.JLEEventSource;
import oracle.bali.jle.geom.Dimension2D;
import oracle.bali.jle.geom.ImmTransform;
import oracle.bali.jle.geom.Point2D;
import oracle.bali.jle.geom.Rectangle2D;
import oracle.bali.jle.item.BaseContainer;
import oracle.bali.jle.item.CompContainerFactory;
import oracle.bali.jle.item.ComponentItem;
import oracle.bali.jle.tool.NullTool;
import oracle.bali.jle.tool.undo.ToolDropUndo;
import oracle.bali.jle.util.GeometryUtils;
import oracle.bali.jle.util.ItemUtils;
import oracle.bali.share.collection.StringKey;
import oracle.ewt.EwtComponent;
import oracle.ewt.access.AccessibleLWComponent;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.scrolling.ScrollableException;
import oracle.ewt.undo.UndoManager;
import oracle.ewt.undo.UndoableEditEvent;
import oracle.ewt.undo.UndoableEditListener;

/**
 * The <code>JLECanvas</code> component is the drawing engine.  The JLECanvas
 * can operate in any JLE coordinates system; it places no restrictions on
 * the typical view system units.
 *
 * <h1>The Component Architecture</h1>
 * A JLECanvas contains a ContentItem as its primary background item.
 * All user content should exist in a JLECanvas.
 *
 * <h1>Device and Engine Transforms</h1>
 * The JLECanvas has a global device transform.  It is created by combining
 * the engine units per pixel and the zoom (see getZoom, setZoom,
 * getEngineUnitsPerPixel, setEngineUnitsPerPixel).  The transform goes
 * from engine space into device coordinate space.
 *
 * <h1>Device and Engine Methods</h1>
 * When developing code to use a JLECanvas, take care when interpreting
 * and reconciling the different "engine" and "device" notions of the
 * method names.  Device units are roughly equivalent to the underlying
 * Java component's local units.
 *
 * <h1>Focus Management</h1>
 * The focus capability is in the JLECanvas and not in the LayoutItem
 * classes.  To be focused by traversal, the LayoutItem must have a true
 * return value from its isFocusTraversable method.
 *
 * <h1>Tools</h1>
 * The canvas has a primary and secondary LayoutTool.  A tool is
 * essentially the strategy design pattern for handling UI events in the
 * canvas.
 *
 * <h1>Events</h1>
 * JLE events are dispatched to the registered JLEEventListeners, and
 * the enabled JLE event mask determines which kinds of events are
 * processed.
 */
public class JLECanvas extends EwtComponent
   implements JLEEventSource
{
  public JLECanvas()
  {
    // set the canvas layout manager
    setLayout(new CanvasLayout());

    // set the unit size
    _yFactor = _xFactor = 
     _zoomY = _zoomX =
     _engineY = _engineX = 1.0d;

    // The glass pane goes in at index 0 so it sits in front of every other child and receives all
    // mouse, key and focus input for the canvas.
    _glass = new GlassPane(this);
    add(_glass, _GLASS_INDEX);

    _device = ImmTransform.getIdentity();

    setTool(NullTool.getTool());
    setSecondaryTool(NullTool.getTool());

    enableEvents(AWTEvent.FOCUS_EVENT_MASK |
                 AWTEvent.MOUSE_EVENT_MASK |
                 AWTEvent.MOUSE_MOTION_EVENT_MASK |
                 AWTEvent.KEY_EVENT_MASK);

    _content = new ContentItem(this);

    updateTransform();
  }
     

  ////////////////////////////////////////////////////////////////////////////
  // Component methods
  ////////////////////////////////////////////////////////////////////////////

  // Determines whether event processing is enabled for a particular
  // AWT id/JLE event type.
  boolean JLEEventEnabled(int id)
  {
    // A JLE event is processed only when the matching AWT category bit is set in the mask; any
    // other id is reported disabled.
    switch (id)
    {
      case KeyEvent.KEY_TYPED:
      case KeyEvent.KEY_PRESSED:
      case KeyEvent.KEY_RELEASED:
        if ((_enabledEvents & AWTEvent.KEY_EVENT_MASK) != 0)
          return true;
        break;

      case MouseEvent.MOUSE_CLICKED:
      case MouseEvent.MOUSE_PRESSED:
      case MouseEvent.MOUSE_RELEASED:
      case MouseEvent.MOUSE_ENTERED:
      case MouseEvent.MOUSE_EXITED:
        if ((_enabledEvents & AWTEvent.MOUSE_EVENT_MASK) != 0)
          return true;
        break;
      
      case MouseEvent.MOUSE_DRAGGED:
      case MouseEvent.MOUSE_MOVED:
        if ((_enabledEvents & AWTEvent.MOUSE_MOTION_EVENT_MASK) != 0)
          return true;
        break;

      case FocusEvent.FOCUS_GAINED:
      case FocusEvent.FOCUS_LOST:
        if ((_enabledEvents & AWTEvent.FOCUS_EVENT_MASK) != 0)
          return true;
        break;
    }
    return false;
  }

  // add the specified component
  protected void addImpl(Component comp, Object constraints, int index)
  {
    // Only the canvas's own helper components may be children; everything else must go through
    // getComponentContainer.
    if ((!(comp instanceof GlassPane))
        && (!(comp instanceof FocusCatcher))
        && (!(comp instanceof ComponentContainer)))
    {
      throw new IllegalArgumentException("cannot add Components to "
                                         + "JLECanvas");
    }
    super.addImpl(comp, constraints, index);

    // make sure it is painted on top
    if ((_glass != null) && (_glass.getParent() == this) &&
        (getComponent(_GLASS_INDEX) != _glass))
      add(_glass, _GLASS_INDEX);
  }

  ////////////////////////////////////////////////////////////////////////////
  // JLECanvas methods
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Adds the specified eventlistner to receive events from
   * this JLECanvas.
   */
  public void addJLEEventListener(JLEEventListener listener)
  {
    if (_listeners == null)
      _listeners = new ListenerManager();
    _listeners.addListener(listener);
  }

  public void addMouseMotionListener(MouseMotionListener listener)
  {
    getGlassComponent().addMouseMotionListener(listener);
  }

  /**
   * Add a PropertyChangeListener to the listener list. The
   * listener is registered for all properties.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    if (_changeSupport == null)
      _changeSupport = new PropertyChangeSupport(this);
    _changeSupport.addPropertyChangeListener(listener);
  }

  /**
   * Add a UndoableEditListener.
   */
  public void addUndoableEditListener(UndoableEditListener listener)
  {
    if (_undoListeners == null)
      _undoListeners = new ListenerManager();
    _undoListeners.addListener(listener);

    // The count rises on every add, including duplicates, and falls on every remove, whether or
    // not the listener was registered; it is what hasUndoableEditListeners checks.
    _undoCount++;
  }

  /**
   * Attaches an adjustable for horizontal scrolling.
   * @see oracle.ewt.lwAWT.LWComponent#attachAdjustable
   */
  public void attachHAdjustable(Adjustable a)
  {
    _hAdjustable = a;
  }

  /**
   * Attaches an adjustable for vertical scrolling.
   * @see oracle.ewt.lwAWT.LWComponent#attachAdjustable
   */
  public void attachVAdjustable(Adjustable a)
  {
    _vAdjustable = a;
  }

  /**
   * Centers the canvas to the center of the given item.
   *
   * @param item The LayoutItem to center on.
   * @throws IllegalArgumentException if <code>item</code>
   *   is null.
   */
  public final void centerOnItem(LayoutItem item)
  {
    if (item == null)
      throw new IllegalArgumentException();

    // Item bounds are in the parent's coordinates, so they are converted to content coordinates
    // first.
    centerOnRectangle(ItemUtils.itemToContent(item.getItemParent(), 
                                              item.getItemBounds()));
  }

  /**
   * Centers the canvas to the center of a rectangle formed
   * from the union of all the items bounds.
   *
   * @param items The LayoutItems to center on.
   * @throws IllegalArgumentException if <code>items</code>
   *   is null.
   */
  public final void centerOnItems(LayoutItem[] items)
  {
    if (items == null)
      throw new IllegalArgumentException();

    if (items.length == 0)
      return;

    Rectangle2D bounds;

    // The first item seeds the union, so every element must be non-null.
    bounds = ItemUtils.itemToContent(items[0].getItemParent(),
                                     items[0].getItemBounds());

    for (int i = 1; i < items.length; i++)
    {
      LayoutItem item = items[i];

      // The union is written back into bounds, growing it in place.
      Rectangle2D.union(bounds,
                        ItemUtils.itemToContent(item.getItemParent(),
                                                item.getItemBounds()),
                        bounds);
    }

    centerOnRectangle(bounds);
  }

  /**
   * Centers the canvas to the center of a rectangle.
   *
   * @param centerOn The rectangle to center on, specified
   *   in content coords.
   */
  public final void centerOnRectangle(Rectangle2D centerOn)
  {
    Dimension2D viewport =
      getViewportSize();

    // The viewport's top-left is placed so the rectangle's centre lands at the viewport's centre.
    // A rectangle larger than the viewport gives a negative value, which setViewportLocation
    // clamps to 0.
    double xPos =
      centerOn.getX() - (viewport.getWidth()  - centerOn.getWidth()) / 2;
    double yPos =
      centerOn.getY() - (viewport.getHeight() - centerOn.getHeight()) / 2;

    setViewportLocation(xPos, yPos);
  }

  /**
   * Converts a location in engine units to what the JLE implementation
   * considers to be device units.  <b>Neither the device units nor
   * the results take into account any scrolling applied.  See
   * getViewportLocation.</b>
   * @param x the x component of the location to convert
   * @param y the y component of the location to convert
   * @see #deviceToContent
   * @return the location in device coordinates
   */
  public Point contentToDevice(double x, double y)
  {
    // use rounded by default
    return
      new Point((int)Math.round( x * _xFactor ), (int)Math.round( y* _yFactor ));
  }

  /**
   * Converts a rectangle in engine units to what the JLE implementation
   * considers to be device units.
   * @param x the x component of the content bounds
   * @param y the y component of the content bounds
   * @param width the width of the content bounds
   * @param height the height of the content bounds
   * @return the bounds in the device's coordinate system
   */
  public Rectangle contentToDevice(double x, double y,
                                   double width, double height)
  {
    return
      GeometryUtils.toRectangle(x * _xFactor, y * _yFactor,
                                width * _xFactor, height * _yFactor);
  }
    
  public Dimension2D contentToDevice(Dimension2D size)
  {
    return new Dimension2D.Double(size.getWidth() * _xFactor,
                                  size.getHeight() * _yFactor);
  }

  public Point2D contentToDeviceDouble(double x, double y)
  {
    return new Point2D.Double(x * _xFactor, y * _yFactor);
  }

  // see Component.createAccessibleContext
  public AccessibleContext createAccessibleContext()
  {
    return new Access(this);
  }
  /**
   * Detaches the specified adjustable.
   * @see oracle.ewt.lwAWT.LWComponent#detachAdjustable
   */
  public void detachAdjustable(Adjustable a) throws ScrollableException
  {
    // Only the canvas's own horizontal or vertical adjustable is detached here; any other is
    // passed to the superclass.
    if (_hAdjustable == a)
    {
      _hAdjustable = null;
    }
    else if (_vAdjustable == a)
    {
      _vAdjustable = null;
    }
    else
    {
      super.detachAdjustable(a);
    }
  }
  
  /**
   * Converts a location in device units to engine units.
   * This is usually used to convert a mouse position to a
   * diagram position.
   * @param deviceX distance along x-axis
   * @param deviceY distance along y-axis
   * @see #contentToDevice(double,double)
   * @return the point in content coordinates
   */
  public Point2D deviceToContent(double deviceX, double deviceY) 
  {
    return new Point2D.Double(deviceX / _xFactor,
                              deviceY / _yFactor);
  }

  /**
   * Converts bounds in device units to engine units.
   * @param x the x component of the device bounds
   * @param y the y component of the device bounds
   * @param width the width of the device bounds
   * @param height the height of the device bounds
   * @see #contentToDevice
   * @return  the bounds in engine units
   */
  public Rectangle2D deviceToContent(double x, double y,
                                     double width, double height) 
  {
    return new Rectangle2D.Double(x / _xFactor, y / _yFactor,
                                  width / _xFactor, height / _yFactor);
  }

  /**
   * Enables JLE UI events even if there are no attached listeners.
   * The enabled events are used while processing AWT events.  If a
   * user is making his own JLE tool, he will need to enable
   * JLE event types.  The given mask is or-ed to the existing enables.
   * @see java.awt.Component#enableEvents
   */
  public void enableJLEEvents(long eventsToEnable) 
  {
    // Bits are only ever added here; the mask is cleared only when the primary tool changes.
    _enabledEvents |= eventsToEnable;
  }

  // recursively search through and under an item for the "first"
  // previous focused item; comp is the parent item
  // we are searching "from" when backward
  protected LayoutItem focusBackwardAndInto(LayoutItem comp,
                                            boolean isForce)
  {
    // i is the child currently being examined
    for (int i = comp.getItemCount() - 1; i >= 0; --i)
    {
      LayoutItem n = comp.getItem(i);

      // check if the child is focus traversable
      if (n.isFocusTraversable() ||
          isForce)
        return n;

      // look under the child
      LayoutItem found;
      if ((n.getItemCount() > 0) &&
          ((found = focusBackwardAndInto(n, isForce)) != null))
        return found;
    }

    return null;
  }

  // recursively search through and under an item for the "first"
  // next focused item; comp is the parent item
  // we are searching "from" when forward
  protected LayoutItem focusForwardAndInto(LayoutItem comp,
                                           boolean isForce)
  {
    // i is the child currently being examined
    for (int i = 0; i < comp.getItemCount(); ++i)
    {
      LayoutItem n = comp.getItem(i);

      // check if the child is focus traversable
      if (n.isFocusTraversable() ||
          isForce)
        return n;

      // look under the child
      LayoutItem found;
      if ((n.getItemCount() > 0) &&
          ((found = focusForwardAndInto(n, isForce)) != null))
        return found;
    }

    return null;
  }

  // Adds the specified Component to the canvas as a full focus citizen.
  //  Returns the Container in which the Component has been added.
  public final Container getComponentContainer(Component comp)
  {
    // The two focus catchers are added once, on the first component container; they sit on either
    // side of the embedded components so tabbing out of them returns focus to the item traversal.
    if (_componentContainers == null)
    {
      // These catch the focus on tab.
      add(new FocusCatcher(this, false), _FOCUS1_INDEX);

      add(new FocusCatcher(this, true), _FOCUS2_INDEX);

      _componentContainers = new Container[1];
    }

    ComponentContainer compContainer =
      CompContainerFactory.getCompContainer(comp.getClass(), this);

    if (compContainer == null)
      throw new IllegalArgumentException();

    Container cont = compContainer.getContainer();

    // A container shared by several components is added to the canvas only once, at index 2, which
    // places it after the glass pane and the first focus catcher.
    if (cont.getParent() != this)
    {
      add(cont, _COMPCONT_INDEX);
      invalidateCanvas();
    }

    // add as one of out special containers
    if (_componentContainers[_componentContainers.length - 1] != null)
    {
      // we have no open slots
      Container[] newCont =
        new Container[_componentContainers.length + 1];

      System.arraycopy(_componentContainers, 0,
                       newCont, 0,
                       _componentContainers.length);
      _componentContainers = newCont;
    }
    _componentContainers[_componentContainers.length - 1] = cont;

    return cont;
  }

  // return the content item for this canvas
  public final BaseContainer getContentItem()
  {
    return _content;
  }

  /**
   * Get the default tool for this JLECanvas, this tool is
   * used when the user sets the tool to null.
   * @return currently defined default tool
   */
  public LayoutTool getDefaultTool()
  {
    return (_defaultTool == null)
             ? NullTool.getTool()
             : _defaultTool;
  }

  /**
   * Get the current transform from engine to device.
   */
  public ImmTransform getDeviceTransform()
  {
    return _device;
  }

  /**
   * Return a dimension object, with width set to the engine
   * units per pixel in horizontal units, and height set to the engine
   * units per pixel in vertical units.
   * @see #getEngineUnitsPerPixelX
   * @see #getEngineUnitsPerPixelY
   * @see #setEngineUnitsPerPixel
   */
  public Dimension2D getEngineUnitsPerPixel()
  {
    return new Dimension2D.Double(_engineX, _engineY);
  }

  /**
   * Gets the number of JLECanvas engine units per device pixel.
   * In JLE drawing package, the content space is independent
   * of devices.  So between JLE coords and scrolling
   * pane units there should be a conversion factor.
   *<pre>
   *   JLECanvas.setEngineUnitsPerPixel(.5, .5);
   *   System.out.println("The engine units per pixel in X is "
   *                      + JLECanvas.getEngineUnitsPerPixelX());
   *   System.out.println("The engine units per pixel in Y is "
   *                      + JLECanvas.getEngineUnitsPerPixelY());
   *</pre>
   *@see #setEngineUnitsPerPixel
   *@see #getEngineUnitsPerPixel
   *@see #getEngineUnitsPerPixelY
   */
  public double getEngineUnitsPerPixelX()
  {
    return _engineX;
  }

  /**
   * Gets the number of JLECanvas engine units per device pixel (vertical).
   * @see #setEngineUnitsPerPixel
   * @see #getEngineUnitsPerPixelX
   */
  public double getEngineUnitsPerPixelY()
  {
    return _engineY;
  }

  /**
   * This method is equivalent to calling the two argument version
   * with the second argument set to false.
   */
  public final LayoutItem getFocusNext(LayoutItem comp)
  {
    return getFocusNext(comp, false);
  }
  /** Returns the next focusable LayoutItem.
   *   @param comp The LayoutItem treated as "current".
   *   @param includeAll If false, will only return
   *     LayoutItems that are focus traversable.  If true,
   *     will return the actual next component.
   *   @return The next LayoutItem following comp
   */
  public LayoutItem getFocusNext(LayoutItem comp, boolean includeAll)
  {
    LayoutItem n = comp;
  
    if ((n != null) && 
        (n.getItemParent() != null))
    {
      // search "for" (parent), and the "into" (1st child) the parent
      boolean afterFrom = false;

      // Each pass scans the siblings after n in the parent, descending into each, then climbs one
      // level; the climb stops at the content item or a root.
      do
      {
        afterFrom = false;
        LayoutItem parent = n.getItemParent();

        // i is the child currently being examined
        for (int i = 0; i < parent.getItemCount(); ++i)
        {
          LayoutItem m = parent.getItem(i);
  
          if (afterFrom)
          {
            // check if the child is focus traversable
            if (m.isFocusTraversable() ||
                includeAll)
              return m;
  
            // look under the child
            LayoutItem found;
            if ((m.getItemCount() > 0) &&
                ((found = focusForwardAndInto(m, includeAll)) != null))
              return found;
          }

          // check if we matched "this" component, start w/ next,
          // otherwise we'll traverse "back up" to the root
          else if (m == n)
            afterFrom = true;
        } // for

        // go up one generation and search again
        n = parent;
      
      } while ((n != _content) && (n.getItemParent() != null));
        // we disallow search through the content item
    }

    // start over from the content item
    LayoutItem m = focusForwardAndInto(_content, includeAll);

    // move directly into the found item if it is where we ended up
    if ((m == n) && (n != null))
      m = focusForwardAndInto(m, includeAll);

    return m;
  }

  /**
   * This method is equivalent to calling the two argument version
   * with the second argument set to false.
   */
  public final LayoutItem getFocusPrevious(LayoutItem comp)
  {
    return getFocusPrevious(comp, false);
  }
  /**
   * This function looks for a previous enabled LayoutItem before
   * the given component.  
   *   @param comp The LayoutItem treated as "current".
   *   @param includeAll If false, will only return
   *     LayoutItems that are focus traversable.  If true,
   *     will return the actual previous component.
   *   @return The previous LayoutItem before comp
   */
  public LayoutItem getFocusPrevious(LayoutItem comp, boolean includeAll)
  {
    LayoutItem n = comp;
  
    // The loop relies on every ancestor chain reaching the content item.
    if ((n != null) && (n.getItemParent() != null))
    {
      // search "for" (parent), and then "into" (1st last child) the parent
      boolean afterFrom = false;

      do
      {
        afterFrom = false;
        LayoutItem parent = n.getItemParent();
        // i is the child currently being examined
        for (int i = parent.getItemCount() - 1; i >= 0; --i)
        {
          LayoutItem m = parent.getItem(i);
  
          if (afterFrom)
          {
            // check if the child is focus traversable
            if (m.isFocusTraversable() ||
                includeAll)
              return m;
  
            // look under the child
            LayoutItem found;
            if ((m.getItemCount() > 0) &&
                ((found = focusBackwardAndInto(m, includeAll)) != null))
              return found;
          }

          // check if we matched "this" component, start w/ next,
          // otherwise we'll traverse "back up" to the root
          else if (m == n)
            afterFrom = true;
        } // for

        // go up one generation and search again
        n = parent;
      
      } while (n != _content);
    }
    
    // start over from the content item
    return focusBackwardAndInto(_content, includeAll);
  }

  /**
   * Returns the actual focused LayoutItem.
   */
  public LayoutItem getFocusedItem()
  {
    return _focused;
  }

  /**
   * Return the <code>GlassPane</code> responsible for handling
   * events on the canvas.
   * The glass lies in front of the content item (and all other children).
   * @return the glass pane
   */
  public GlassPane getGlassComponent()
  {
    return _glass;
  }

  /**
   * Returns the value of the horizontal <code>Adjustable</code>
   * associated with this component.
   * @see oracle.ewt.lwAWT.LWComponent#getHAdjustable
   */
  public Adjustable getHAdjustable() 
  {
    return _hAdjustable;
  }

  /**
   * Gets the maximum translate along the horizontal axis.
   */
  protected int getHMaximum()
  {
    return _canvasWidth;
  }
    
  /**
   * Returns the first item hit at the given coordinate.
   * A null is returned if nothing is found.
   * @param deviceX horizontal coordinate to test
   * @param deviceY vertical coordinate to test
   * @return the LayoutItem when there was one under the test coordinate,
   *  otherwise null
   */
  public LayoutItem getHitItem(double deviceX, double deviceY)
  {
    LayoutItem base = getContentItem();
    if (base == null) return null;

    Point2D contentPoint = ItemUtils.parentToItem(base,
                                                  deviceX, deviceY);

    return base.getHitItem(contentPoint.getX(), contentPoint.getY());
  }

  /**
   * Returns the LayoutItem that is at the
   * specified coordinate.  Note that "at" is implementation dependent.
   * Some implementations will use hit testing, and some will use
   * the bounds.
   * @param deviceX horizontal coordinate to test
   * @param deviceY vertical coordinate to test
   * @return
   *  the LayoutItem under the coordinate, otherwise null
   */
  public LayoutItem getItemAt(double deviceX, double deviceY)
  {
    LayoutItem base = getContentItem();
    if (base == null) return null;

    Point2D contentPoint = ItemUtils.parentToItem(base,
                                                  deviceX, deviceY);

    return base.getItemAt(contentPoint.getX(), contentPoint.getY());
  }

  /**
   * Return the size of the canvas in engine units.
   * E.g. if the canvas is 100 pixels long and the engine units per pixel
   * is .5, the JLECanvasSize will be 50
   * @see #setJLECanvasSize
   */
  public Dimension2D getJLECanvasSize()
  {
    Dimension size = getCanvasSize();
    return new Dimension2D.Double
      (size.width  * getEngineUnitsPerPixelX(),
       size.height * getEngineUnitsPerPixelY());
  }
  
  /**
   * Gets the minimum size of this component.
   * @return a dimension object indicating this component's minimum size
   */
  public Dimension getMinimumSize() 
  {
    return new Dimension(5, 5);
  }

  protected Object getPaintData(Object key)
  {
    if      (key == UNIT_PROPERTY_KEY)
      return getEngineUnitsPerPixel();
    else if (key == ZOOM_PROPERTY_KEY)
      return getZoom();
    else if (key == CANVAS_SIZE_PROPERTY_KEY)
      return getJLECanvasSize();
    else if (key == VIEWPORT_LOC_PROPERTY_KEY)
      return getViewportLocation();
    else
      return super.getPaintData(key);
  }
  
  /**
   * Return the preferred size of the canvas in device
   * units,
   * @see LWComponent#getPreferredSize
   */
  public Dimension getPreferredSize()
  {
    Dimension size;
      
    // A zero preferred width or height means none was set, so the current canvas size is used and
    // stored as the preferred viewport size, which also invalidates the canvas.
    if ((_viewWidth == 0.0d) || (_viewHeight == 0.0d))
    {
      size = getCanvasSize();

      // use the canvas size as the viewport preferred size;
      // the existing canvas origin is left intact
      setViewportPreferredSize(size.width, size.height);
    }
    else
    {
      // The stored preferred size is in engine units and is scaled to device pixels using the zoom
      // as well.
      size =
        new Dimension((int)Math.round(_viewWidth * _xFactor),
                      (int)Math.round(_viewHeight * _yFactor));
    }

    return size;
  }

  /**
   * Gets the current secondary tool.
   */
  public LayoutTool getSecondaryTool()
  {
    return _secondaryTool;
  }

  /**
   * Gets the current primary tool.
   */
  public LayoutTool getTool()
  {
    return _tool;
  }

  /**
   * Gets the UndoManager attached to this JLECanvas.
   */
  public UndoManager getUndoManager()
  {
    return _undo;
  }

  /**
   * Returns the value of the vertical <code>Adjustable</code>
   * associated with this component.
   * @see oracle.ewt.lwAWT.LWComponent#getVAdjustable
   */
  public Adjustable getVAdjustable() 
  {
    return _vAdjustable;
  }
    
  /**
   * Gets the maximum translate along the vertical axis.
   */
  protected int getVMaximum()
  {
    return _canvasHeight;
  }

  /**
   * Returns the current bounding rectangle of the viewport in engine
   * units, made of the viewport location and the viewport size.
   */
  public Rectangle2D getViewportBounds()
  {
    Point2D loc = getViewportLocation();
    Dimension2D size = getViewportSize();

    return
      new Rectangle2D.Double(loc.getX(), loc.getY(),
                             size.getWidth(), size.getHeight());
  }

  /**
   * Returns the current viewport location in engine units,
   * derived from the canvas origin.
   */
  public Point2D getViewportLocation()
  {
    Point cOrigin = getCanvasOrigin();
    // A canvas origin of (-200, 0) at 0.5 units per pixel gives a viewport location of (100, 0) in
    // engine units.
    return new Point2D.Double(-cOrigin.x * getEngineUnitsPerPixelX(),
                              -cOrigin.y * getEngineUnitsPerPixelY());
  }

  /**
   * Returns the current preferred size of the JLECanvas's device.
   * The size is separate from the device location.
   * The returned object is copy of the preferred size.
   * Note that GUI's will generally want the viewport size.
   */
  public Dimension2D getViewportPreferredSize()
  {
    return new Dimension2D.Double(_viewWidth, _viewHeight);
  }

  /**
   * Returns the current, actual size of the JLECanvas's viewport in
   * engine units.  This is the size available to draw in, based on
   * the inner size of the component.
   * The returned object is copy of the viewport size.
   */
  public Dimension2D getViewportSize()
  {
    // The size in engine units follows the inner size, so it changes with engine units per pixel
    // but not with zoom.
    Dimension size = getInnerSize();
    return new Dimension2D.Double
     ( size.width  * getEngineUnitsPerPixelX(),
       size.height * getEngineUnitsPerPixelY());
  }

  /**
   * Gets the zoom factor for drawing in engine units.  A 
   * value of 1 indicates no zoom.  A value of 0.5 indicates a 
   * requested 50% zoom.
   * @return The current zoom value
   * @see #setZoom
   */
  public Dimension2D getZoom()
  {
    return new Dimension2D.Double(_zoomX, _zoomY);
  }

  /**
   * Gets the horizontal zoom factor.
   */
  public double getZoomX() 
  {
    return _zoomX;
  }

  /**
   * Gets the vertical zoom factor.
   */
  public double getZoomY() 
  {
    return _zoomY;
  }

  // move the component containers along with the scroll
  public void handleHScroll(int barPos, int type)
    throws ScrollableException
  {
    // The old location is captured only when property listeners exist and before the superclass
    // moves the origin.
    Point2D oldVal =
      (_changeSupport != null)
        ? getViewportLocation() : null;

    super.handleHScroll(barPos, type);

    // take the horizontal scroll here and move the component containers
    for (int i = 0; (_componentContainers != null) &&
                    (i < _componentContainers.length); ++i)
    {
      Component comp = _componentContainers[i];
      comp.setLocation(-barPos,
                       comp.getLocation().y);
    }

    if (_changeSupport != null)
    {
      _changeSupport.firePropertyChange(VIEWPORT_LOC_PROPERTY_KEY.getString(),
                                        oldVal,
                                        getViewportLocation());
    }
  }
  // move the component containers along with the scroll
  public void handleVScroll(int barPos, int type)
    throws ScrollableException
  {
    Point2D oldVal =
      (_changeSupport != null)
        ? getViewportLocation() : null;

    super.handleVScroll(barPos, type);

    // take the vertical scroll here and move the component containers
    for (int i = 0; (_componentContainers != null) &&
                    (i < _componentContainers.length); ++i)
    {
      Component comp = _componentContainers[i];
      comp.setLocation(comp.getLocation().x,
                       -barPos);
    }

    if (_changeSupport != null)
    {
      _changeSupport.firePropertyChange(VIEWPORT_LOC_PROPERTY_KEY.getString(),
                                        oldVal,
                                        getViewportLocation());
    }
  }

  public boolean hasUndoableEditListeners()
  {
    return _undoCount > 0;
  }

  /**
   * Returns true - the canvas can scroll horizontally.
   * @see oracle.ewt.lwAWT.LWComponent#isHScrollable
   */
  public boolean isHScrollable()
  {
    return true;
  }

  /**
   * Returns true - the canvas can scroll vertically.
   */
  public boolean isVScrollable()
  {
    return true;
  }


  /**
   * Returns whether the zoom differs from 1 in either direction.
   */
  public boolean isZoomed() 
  {
    return _zoomed;
  }

  protected Dimension layoutCanvas()
  {
    // Once a positive canvas size has been set it wins over the preferred size.
    if ((_canvasWidth != 0) && (_canvasHeight != 0))
      return getCanvasSize();

    return getPreferredSize();
  }

  /**
   * This is a hook to let JLE form users paint a background
   * when paintCanvasInterior is called.
   * This can be used to paint any color background,
   * they must paint the entire damage region or the results will
   * not be correct.
   * @param g graphics to paint with
   */
  protected void paintBackground(Graphics g) 
  {
  }
  
  /**
   * Paints the component interior.
   * @see LWComponent#paintInterior
   */
  public void paintCanvasInterior(Graphics g)
  {
    // each step gets its own graphics object
    Graphics gUse = g.create();
    paintBackground(gUse);
    gUse.dispose();
    
    gUse = g.create();
    paintItem(gUse);
    gUse.dispose();

    gUse = g.create();
      
    // tools get painted last
    if (_tool != null)
      paintTool(gUse, _tool);

    // now, the secondary tool
    if (_secondaryTool != null)
      paintTool(gUse, _secondaryTool);
    gUse.dispose();
  }

  /**
   * Paint the item onto the given graphics.  This is generally
   * called from paintCanvasInterior.
   *@see #paintCanvasInterior
   */
  protected void paintItem(Graphics g)
  {
    // now, paint the item

    if (_content != null)
    {
      // force transform for item
      Rectangle2D bounds = _content.getItemBounds();
      Rectangle drawn =
        GeometryUtils.toRectangle
         (ItemUtils.transformRect(_device,
                                  bounds.getX(), bounds.getY(),
                                  bounds.getWidth(), bounds.getHeight(),
                                  false));


      // no need to paint if the clip does not need it
      if (drawn.intersection(g.getClipBounds()).isEmpty())
        return;

      // make sure graphics is clipped to this item
      g.clipRect(drawn.x, drawn.y,
                 drawn.width, drawn.height);
                 
      // this paints the item in questions
      _content.paintItem(g, _content.getDeviceTransform());
    }		  
  }

  /**
   * This paints a user drawing tool.
   * @param g non-null graphics to be written to
   */
  protected void paintTool(Graphics g, LayoutTool tool) 
  {
    tool.drawHighlight(g);
  }

  /**
   * Processes a JLE event by sending it to all listeners.
   * If a listener consumes the event, no more calls
   * will occur.
   */
  public void processJLEEvent(JLEEvent e)
  {
    // With no listeners ever added, events are dropped.
    Enumeration listn =
      (_listeners == null) ? null : _listeners.getListeners();

    if (listn == null) return;

    while (listn.hasMoreElements())
    {
      JLEEventListener n =
            (JLEEventListener)listn.nextElement();

      switch (e.getID())
      {
        // Keyboard Events
        case KeyEvent.KEY_TYPED:
          n.keyTyped(e);
          break;
        case KeyEvent.KEY_PRESSED:
          n.keyPressed(e);
          break;
        case KeyEvent.KEY_RELEASED:
          n.keyReleased(e);
          break;

        // Mouse Events
        case MouseEvent.MOUSE_CLICKED:
          n.mouseClicked(e);
          break;
        case MouseEvent.MOUSE_PRESSED:
          n.mousePressed(e);
          break;
        case MouseEvent.MOUSE_RELEASED:
          n.mouseReleased(e);
          break;
        case MouseEvent.MOUSE_ENTERED:
          n.mouseEntered(e);
          break;
        case MouseEvent.MOUSE_EXITED:
          n.mouseExited(e);
          break;
        case MouseEvent.MOUSE_DRAGGED:
          n.mouseDragged(e);
          break;
        case MouseEvent.MOUSE_MOVED:
          n.mouseMoved(e);
          break;
        
        // Focus Events
        case FocusEvent.FOCUS_GAINED:
          n.focusGained(e);
          break;
        case FocusEvent.FOCUS_LOST:
          n.focusLost(e);
          break;
      }

      // see if we should bail
      if (e.isConsumed())  break;
    }
  }

  /**
   * Processes an undoable event by sending it to all undo listeners.
   */
  public void processUndoableEditEvent(UndoableEditEvent e) 
  {
    Enumeration listn =
      (_undoListeners == null) ? null : _undoListeners.getListeners();

    if (listn == null) return;

    while (listn.hasMoreElements())
    {
      UndoableEditListener n =
            (UndoableEditListener)listn.nextElement();
      n.undoableEditHappened(e);
    }
  }  

  /**
   * Removes the specified eventlistner, which was received
   * previously through calling addJLEEventListener().
   */
  public void removeJLEEventListener(JLEEventListener listener)
  {
    if (_listeners != null)
      _listeners.removeListener(listener);
  }

  public void removeMouseMotionListener(MouseMotionListener listener)
  {
    getGlassComponent().removeMouseMotionListener(listener);
  }

  /**
   * Removes a PropertyChangeListener from the listener list
   */
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    // Removing before any add creates an empty support object, which makes the change-fire checks
    // start running.
    if (_changeSupport == null)
      _changeSupport = new PropertyChangeSupport(this);

    _changeSupport.removePropertyChangeListener(listener);
  }

  public void removeUndoableEditListener(UndoableEditListener listener)
  {
    if (_undoListeners == null)
      _undoListeners = new ListenerManager();

    _undoListeners.removeListener(listener);

    _undoCount--;
  }

  /**
   * This passes the request focus down to the glass pane.
   */
  public void requestFocus()
  {
    _glass.requestFocus();
  }

  /**
   * This sets the focused item without sending any focus events
   * to the items.  Property change listeners are notified.
   * You should not call this directly, but rather let the tools
   * and the JLECanvas do this for you.
   */
  public void setActualFocusedItem(LayoutItem a)
  {
    LayoutItem oldValue = _focused;
    _focused = a;

    if (_changeSupport != null)
    {
      _changeSupport.firePropertyChange(FOCUS_ITEM_PROPERTY_KEY.getString(),
                                        oldValue,
                                        a);  
    }

    // just passthrough name
    if (accessAccessibleContext() != null)
    {
      // The glass pane carries the focused item's accessible name since it is the component that
      // actually holds focus.
      String name = (a == null) ? null : a.getAccessibleContext().getAccessibleName();
       _glass.getAccessibleContext().setAccessibleName(name);
    }
  }

  /**
   * Sets the origin of the canvas.  The origin
   * represents the background's origin in component space.  A
   * negative value of x or y moves the background by
   * abs(x) and abs(y), respectively, to the left and up.
   * Positive values are treated as 0, and the origin is limited
   * so the canvas does not scroll past its end.
   * X and Y are in DEVICE units.
   */
  public void setCanvasOrigin(int x, int y) 
    throws ScrollableException
  {
    // See, if we are going off the end!
    Dimension canvasSize = getCanvasSize();
    Dimension innerSize = getInnerSize();
    // The right and bottom edges are limited first: with a canvas 1000 wide and an inner width of
    // 400 the origin x cannot go below -600.
    if (-x + innerSize.width > canvasSize.width)
    {
      x = innerSize.width - canvasSize.width;
    }
    if (-y + innerSize.height > canvasSize.height)
    {
      y = innerSize.height - canvasSize.height;
    }

    // Positive origins are clamped to 0 so the background never shows a gap at the top or left,
    // also when the canvas is smaller than the inner area.
    if (x > 0) x = 0;
    if (y > 0) y = 0;

    Point2D oldVal =
      (_changeSupport != null)
        ? getViewportLocation() : null;

    super.setCanvasOrigin(x, y);

    if (_changeSupport != null)
    {
      _changeSupport.firePropertyChange(VIEWPORT_LOC_PROPERTY_KEY.getString(),
                                        oldVal,
                                        getViewportLocation());
    }
  }

  /**
   * Sets the size of the drawable canvas area in device units.
   * When both values are positive, the content item is resized
   * to match in engine units.
   * @see #setJLECanvasSize
   */
  public void setCanvasSize(int width, int height) 
  {
    // The content item and the scroll maxima follow only when both sizes are positive; zero or
    // negative values still reach the superclass.
    if ((width > 0) && (height > 0))
    {
      // resize the content item to the new canvas size
      getContentItem().setItemSize(width * getEngineUnitsPerPixelX(),
                                   height * getEngineUnitsPerPixelY());

      _canvasWidth = width;
      _canvasHeight = height;
    }

    // The old size is read after the content item is resized but before the superclass stores the
    // new size.
    Dimension2D oldVal =
      (_changeSupport != null)
        ? getJLECanvasSize() : null;

    super.setCanvasSize(width, height);

    if (_changeSupport != null)
    {
      _changeSupport.firePropertyChange(CANVAS_SIZE_PROPERTY_KEY.getString(),
                                        oldVal,
                                        getJLECanvasSize());
    }
  }

  /**
   * Sets the default tool.  The default tool is
   * installed when the tool is set to null,
   * and the NullTool is used in the default.
   * @param defaultTool to use when null tool is set
   */
  public void setDefaultTool(LayoutTool defaultTool)
  {
    _defaultTool = defaultTool;
  }

  /**
   * Sets the number of JLECanvas engine units per device pixel to
   * the specified the x unit size and y unit size.
   * @param xEngineUnitPerPixel non-zero value for horizontal factor
   * @param yEngineUnitPerPixel non-zero value for vertical factor
   * @see #getEngineUnitsPerPixel
   */
  public void setEngineUnitsPerPixel(double xEngineUnitPerPixel,
                               double yEngineUnitPerPixel)
  {
    Dimension2D.Double oldVal = 
      new Dimension2D.Double(_engineX, _engineY);

    _engineX = xEngineUnitPerPixel;
    _engineY = yEngineUnitPerPixel;

    // The scale is zoom divided by engine units per pixel; with zoom 2 and 0.5 units per pixel one
    // engine unit spans 4 device pixels. A zero unit value makes the factor infinite.
    _xFactor = _zoomX / _engineX;
    _yFactor = _zoomY / _engineY;

    updateTransform();

    if (_changeSupport != null)
    {
      _changeSupport.firePropertyChange(UNIT_PROPERTY_KEY.getString(), oldVal,
                                        new Dimension2D.Double(_engineX, _engineY));
    }  
  }


  /**
   * Sets the number of JLECanvas engine units per device pixel to
   * the unit sizes specified in the Dimenion2D argment.
   * @see #setEngineUnitsPerPixel
   * @see #getEngineUnitsPerPixel
   */
  public final void setEngineUnitsPerPixel(Dimension2D engineUnitsPerPixel)
  {
    this.setEngineUnitsPerPixel(engineUnitsPerPixel.getWidth(),
                                engineUnitsPerPixel.getHeight());
  }

  /**
   * This moves the currently focused LayoutItem forward, according
   * to the natural focus forward tabbing.  This differs from the
   * Component implementation in AWT, because it treats child items
   * as its own unique focus domains.
   * @see #getFocusNext
   */ 
  public final void setFocusNext()
  {
    setFocusedItem(getFocusNext(_focused));
  }

  /**
   * This moves the currently focused LayoutItem backwards, according
   * to the natural focus backward tabbing.  This differs from the
   * Component implementation in AWT, because it treats child items
   * as its own unique focus domains.
   * @see #getFocusPrevious
   */
  public final void setFocusPrevious()
  {
    setFocusedItem(getFocusPrevious(_focused));
  }

  /**
   * Sets the current focus to be this LayoutItem.  This may
   * be any item in the tree.
   * No effect occurs if the item is null or already focused.
   * Otherwise, the currently focused item is sent a focus lost
   * event, then the new item is focused and sent a focus gained
   * event; the events are also sent to the JLE event listeners.
   */
  public void setFocusedItem(LayoutItem a)
  {
    // don't focus items, if requested to set it to null item
    if ( a == null ) return;

    // don't focus items, if it is currently focused
    LayoutItem oldValue = getFocusedItem();
    if ( oldValue == a ) return;

    if (oldValue != null)
    {
      // send focus loss event, pick item for loss event processing
      JLEEvent lostEvent =
        new JLEEvent(oldValue, FocusEvent.FOCUS_LOST);

      // The old item handles the lost event only if it has it enabled, but the listeners always
      // receive it.
      if (oldValue.eventEnabled(lostEvent))
      {
        oldValue.processEvent(lostEvent);

        // take the focus back from the component
        if (oldValue instanceof ComponentItem)
          getGlassComponent().requestFocus();
      }
    
      processJLEEvent(lostEvent);
    }
   
    // The focused item is changed only after the lost event, so listeners see the old item still
    // focused while processing it.
    setActualFocusedItem(a);

    if (_focused != null)
    {
      // send focus gained event, pick item for gained, event processing
      JLEEvent gainedEvent =
        new JLEEvent(_focused, FocusEvent.FOCUS_GAINED);

      if (_focused.eventEnabled(gainedEvent))
        _focused.processEvent(gainedEvent);

      processJLEEvent(gainedEvent);
    }
  }

  /**
   * Sets the size of the drawable canvas area in JLECanvas engine units.
   * A JLECanvas coordinate system of 1000 X units wide could be mapped
   * onto a 400 pixel wide image.  This is a 2.5 X factor ( 1000/400 ).
   *@param deviceXUnits the number of horizontal JLECanvas engine units
   *@param deviceYUnits the number of vertical JLECanvas engine units
   *@see #getJLECanvasSize
   */
  public void setJLECanvasSize(double deviceXUnits, double deviceYUnits)
  {
    // 1000 engine units at 2.5 units per pixel give 400 pixels; results are rounded to the nearest
    // pixel.
    int numPixelsX =
      (int)Math.round(deviceXUnits / getEngineUnitsPerPixelX());
    int numPixelsY =
      (int)Math.round(deviceYUnits / getEngineUnitsPerPixelY());

    setCanvasSize(numPixelsX, numPixelsY);
  }

  /**
   * Sets the secondary tool to be used.
   * @param tool the new secondary tool
   */
  public void setSecondaryTool(LayoutTool tool) 
  {
    if (_secondaryTool != tool)
    {
      LayoutTool oldValue = _secondaryTool;

      // drop the current one
      if (_secondaryTool != null)
      {
        _secondaryTool.drop();
      }

      _secondaryTool = tool;

      if (_secondaryTool != null)
      {
        _secondaryTool.pickup(this, this);
      }

      if (_changeSupport != null)
      {
        _changeSupport.firePropertyChange(SECONDARY_TOOL_PROPERTY_KEY.getString(), oldValue,
        _secondaryTool);  
      }
    }
  }

  /**
   * This is called when a tool is changed by the user.  This function
   * does the following: 1) drop the old tool, if any, and 2) pickup
   * the new tool, if any.
   */
  public final void setTool(LayoutTool tool)
  {
    setTool(tool, true);
  }

  /**
   * This is the same as setTool, except that it will have an
   * additional parameter indicating whether the tool change
   * is posted as an undoable edit.
   * @see #setTool
   */
  public void setTool(LayoutTool tool, boolean undoRedoable)
  {
    // If the tool is null, then use the default tool
    if (tool == null)
      tool = getDefaultTool();

    // drop the current tool, before we continue
    if (_tool != tool)
    {
      LayoutTool oldValue = _tool;
      if (_tool != null)
      {
        // if the glass has focus, the old tool loses focus
        if (LWComponent.getFocusedComponent() == getGlassComponent())
        {
          processJLEEvent(new JLEEvent(_glass, FocusEvent.FOCUS_LOST));
        }
        
        _tool.drop();
      }

      // The undo edit records the old tool; it is posted only for undoable changes and only when
      // at least one undo listener is registered.
      if ((undoRedoable) && hasUndoableEditListeners())
      {
        processUndoableEditEvent(new UndoableEditEvent(this,
               new ToolDropUndo(oldValue, this)));
      }

      // the new tool starts with no enabled JLE events
      _enabledEvents = 0;


     _tool = tool;
  
      // do a pickup, if needed, which is fully based on tool's idea
      if (_tool != null)
      {
        _tool.pickup(this, this);

        // if the glass has focus, the new tool gains focus
        if (LWComponent.getFocusedComponent() == getGlassComponent())
        {
          processJLEEvent(new JLEEvent(_glass, FocusEvent.FOCUS_GAINED));
        }
      }
        
      if (_changeSupport != null)
      {
        _changeSupport.firePropertyChange(TOOL_PROPERTY_KEY.getString(), oldValue,
                                          _tool);  
      }  
    }
  }

  /**
   * Sets the UndoManager for this JLECanvas.  The manager is
   * registered as an undoable edit listener.  A null shuts off
   * the undo manager.
   * @param undo the UndoManager to associate with this canvas
   */
  public void setUndoManager(UndoManager undo)
  {
    // The previous manager is unregistered first, so replacing it never leaves two managers
    // listening.
    if (_undo != null)
      removeUndoableEditListener(_undo);
    
    _undo = undo;

    if (_undo != null)
      addUndoableEditListener(_undo);
  }

  /**
   * Sets the viewport location and preferred size.
   *@param x in engine units
   *@param y in engine units
   *@param width in engine units
   *@param height in engine units
   */
  public void setViewportBounds(double x, double y,
                                double width, double height)
  {
    setViewportLocation(x, y);
    setViewportPreferredSize(width, height);    
  }

  /**
   * Sets the viewport location.
   *@param x in engine units
   *@param y in engine units
   */
  public void setViewportLocation(double x, double y) 
  {
    // we can not scroll to negative locations
    if (x < 0.0d)
      x = 0.0d;
    if (y < 0.0d)
      y = 0.0d;

    _viewX = x;
    _viewY = y;

    Dimension cSize = getCanvasSize();
    Dimension dSize = getSize(); // in device units

    int xOffset;
    int yOffset;

    // convert the location back into device coordinates
    if (cSize.width <= dSize.width)
      // we are not bigger, don't even think about scrolling
      xOffset = 0;
    else
      xOffset = -(int)Math.round((x / getEngineUnitsPerPixelX()));

    if (cSize.height <= dSize.height)
      yOffset = 0;
    else
      yOffset = -(int)Math.round((y / getEngineUnitsPerPixelY()));

    setCanvasOrigin(xOffset, yOffset);
  }

  /**
   * Sets the viewport preferred size in engine units.
   *@param width in engine units
   *@param height in engine units
   */
  public void setViewportPreferredSize(double width, double height)
  {
    _viewWidth  = width;
    _viewHeight = height;

    // this makes sure we function with the new changes
    invalidateCanvas();
  }

  /**
   * Scales all coordinates and sizes.
   * A zoom of 1.0 shows the canvas at normal resolution
   * and proportion. A zoom of .5 will shrink the canvas by 1/2.
   * Use zoom in addition to the engine units per pixel to modify
   * the proportion of the drawing.
   *@see #setEngineUnitsPerPixel
   *@see #getZoom
   */
  public void setZoom(double zoomX, double zoomY)
  {
    Dimension2D.Double oldVal =
      new Dimension2D.Double(_zoomX, _zoomY);

    _zoomX = zoomX;
    _zoomY = zoomY;

    _zoomed = (_zoomX != 1.0) || (_zoomY != 1.0);

    // Recomputed the same way as in setEngineUnitsPerPixel; zoom 0.5 with 1 unit per pixel gives a
    // factor of 0.5, halving every device coordinate.
    _xFactor = _zoomX / _engineX;
    _yFactor = _zoomY / _engineY;

    updateTransform();

    if (_changeSupport != null)
    {
      _changeSupport.firePropertyChange(ZOOM_PROPERTY_KEY.getString(), oldVal,
                                        new Dimension2D.Double(_zoomX, _zoomY));  
    }

    repaintInterior();
  }

  // rebuild the device transform from the current factors and
  // pass it to the content item
  void updateTransform()
  {
    ImmTransform oldDevice = _device;

    // create a new device transform
    ImmTransform newDevice = new ImmTransform(_xFactor, 0.0d,
                                   0.0d, _yFactor,
                                   0.0d, 0.0d);

    _device = newDevice;

    // if a content item exists, make sure it gets updated as well
    if (_content != null)
    {
      // If the content item rejects the new transform, it and the canvas go back to the previous
      // one; an IllegalStateException results only when the old transform is rejected too.
      try
      {
        _content.updateDeviceTransform(newDevice);
      }
      catch (TransformException te)
      {
        // fall back to the previous transform
        try
        {
          _content.updateDeviceTransform(oldDevice);
          _device = oldDevice;
          _xFactor = oldDevice.getScaleX();
          _yFactor = oldDevice.getScaleY();
        }
        catch (TransformException tee)
        {
          throw new IllegalStateException("cannot set canvas transform");
        }
      }
    }
  }
  
  public static final StringKey UNIT_PROPERTY_KEY =
    new StringKey("Unit key");
  
  public static final StringKey ZOOM_PROPERTY_KEY =
    new StringKey("Zoom key");
  
  public static final StringKey TOOL_PROPERTY_KEY =
    new StringKey("Tool key");

  public static final StringKey SECONDARY_TOOL_PROPERTY_KEY =
    new StringKey("Sec Tool key");

  public static final StringKey FOCUS_ITEM_PROPERTY_KEY =
    new StringKey("Focus item key");

  public static final StringKey CANVAS_SIZE_PROPERTY_KEY =
    new StringKey("JLECanvas size");

  public static final StringKey VIEWPORT_LOC_PROPERTY_KEY =
    new StringKey("Viewport location");

  // accessible context for the canvas
  private static class Access extends AccessibleLWComponent
  {
    public Access(JLECanvas canv)
    {
      super(canv);
      _canv = canv;
    }

    // an accessible child is the content item
    public Accessible getAccessibleChild(int i)
    { return (i == 0) ? _canv.getContentItem() : null; }

    // only 0 or 1 children based on if the content item is available or not
    public int getAccessibleChildrenCount()
    { return (_canv.getContentItem() == null) ? 0 : 1; }

    // we are a layered pane, to show non-sequentialness
    public AccessibleRole getAccessibleRole()
    { return AccessibleRole.LAYERED_PANE; }

    private JLECanvas _canv;
  }

  /**
   * Every child of the canvas keeps its location and gets
   * resized to the size of the canvas.
   */
  private class CanvasLayout
    implements LayoutManager
  {
    CanvasLayout()
    {
    }
    // throw the arg away
    public void addLayoutComponent(String name, Component comp)
    { /* throw away */ }
    
    public void layoutContainer(Container parent)
    {
      // resize all the things
      Dimension size = parent.getSize();

      Component[] comps = getComponents();
      for (int i = 0; i < comps.length; ++i)
      {
        Component comp = comps[i];
        Point loc = comp.getLocation();
        comp.setBounds(loc.x, loc.y,
                       size.width, size.height);
      }
    }
    
    // take the layout minimum size
    public Dimension minimumLayoutSize( Container parent )
    {
      return getMinimumSize();
    }
    
    // take the layout preferred size
    public Dimension preferredLayoutSize( Container parent )
    {
      return getPreferredSize();
    }

    public void removeLayoutComponent(Component comp)
    { /* throw away */ }
  }

  // if traverseKey caught, move focus back/forward
  private static class FocusCatcher
    extends LWComponent
  {
    FocusCatcher(JLECanvas canvas, boolean isForward)
    {
      _canvas = canvas;
      _forward = isForward;
    }
    public boolean isFocusTraversable()
    { return true; }

    protected void processFocusEvent(FocusEvent e)
    {
      if (e.getID() == FocusEvent.FOCUS_GAINED)
      {
        // my parent, the canvas must get focus
        _canvas.requestFocus();

        // With no item focused yet, a synthetic Tab key press is sent to the listeners so the tool
        // can pick the first item; otherwise focus moves by direction.
        if (_canvas.getFocusedItem() == null)
        {
          // make a fake tab key event to instigate processing
          // by the listeners
          _canvas.processJLEEvent(new JLEEvent(_canvas,
                                               KeyEvent.KEY_PRESSED,
                                               0, 0,
                                               KeyEvent.VK_TAB, '\t'));
        }
        else
        {
          if (_forward)
            _canvas.setFocusNext();
          else
            _canvas.setFocusPrevious();
        }
      }
    }
    
    private JLECanvas _canvas;
    private boolean _forward;
  }
  
  // this holds a reference to the glass pane, which is the
  // only eventing component
  private GlassPane _glass;

  // this is the main content item for the JLECanvas.  It acts
  // as the outermost root for the tree
  private BaseContainer _content;

  // this holds all listeners
  private ListenerManager _listeners;
  
  // these are the enabled JLE events for this canvas, as a bit mask
  private long _enabledEvents;

  // this holds the property change listener list and dispatches property
  // change events as needed
  private PropertyChangeSupport   _changeSupport;

  // this is the current primary tool.  It defaults
  // to the NullTool
  private LayoutTool _tool;

  // this is the current secondary tool.  It defaults to the NullTool
  private LayoutTool _secondaryTool;

  // this stores the engine to device transform
  private ImmTransform _device;

  // this holds the last item that had focus events added to it
  private LayoutItem _focused;
  
  // the engine units per device pixel
  private double _engineX, _engineY;

  // this is the state of zoom, relative to the engine units
  private double _zoomX, _zoomY;

  // the engine to device scale factors, zoom divided by engine units
  private double _xFactor, _yFactor;

  // boolean indicating if the canvas is in a zoomed state (if not 1),
  // or not in a zoomed state (if 1)
  private boolean _zoomed;

  // this is the underlying Java AWT integeter size for horizontal scrollers
  private int _canvasWidth;
  // this is the underlying Java AWT integeter size for vertical scrollers
  private int _canvasHeight;

  // this is the current hAdjustable
  private Adjustable _hAdjustable;
  
  // this is the current vAdjustable
  private Adjustable _vAdjustable;
  
  // the preferred viewport width in engine units
  private double _viewWidth;

  // the preferred viewport height in engine units
  private double _viewHeight;
  
  // the containers added through getComponentContainer
  private Container[] _componentContainers;

  // this holds the undo manager for the canvas
  private UndoManager _undo;

  // this holds the undo/redo listeners for the canvas
  private ListenerManager _undoListeners;

  // this holds the number of undo listeners
  private int _undoCount = 0;

  // this holds the default for the canvas, this is the tool
  // used during setTool with a null argument
  private LayoutTool _defaultTool;

  // the last requested viewport location in engine units
  private double _viewX, _viewY;
  
  private static final int _GLASS_INDEX   =  0;
  private static final int _FOCUS1_INDEX  =  1;
  private static final int _FOCUS2_INDEX  =  2;
  /**
   * This shares index 2 with the second focus catcher, so a component container added there goes
   * before it.
   */
  private static final int _COMPCONT_INDEX = 2;
}
