// Stand-in for an outside package that cannot be had here: the accessible context of a
// lightweight component.
package oracle.ewt.access;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.lwAWT.LWComponent;

/**
 * The accessible context of a lightweight component: a panel whose
 * children are its accessible child components.
 */
public class AccessibleLWComponent extends AccessibleContext
{
  /**
   * Creates the context of a component.
   */
  public AccessibleLWComponent(LWComponent component)
  {
    _component = component;
  }

  /**
   * Returns the index-th accessible child component, or null.
   */
  public Accessible getAccessibleChild(int index)
  {
    Accessible[] children = _getAccessibleChildren();
    return ((index >= 0) && (index < children.length)) ? children[index] : null;
  }

  /**
   * Returns how many child components are accessible.
   */
  public int getAccessibleChildrenCount()
  {
    return _getAccessibleChildren().length;
  }

  /**
   * Returns the component's index in its parent, or -1 without one.
   */
  public int getAccessibleIndexInParent()
  {
    Container parent = _component.getParent();
    return (parent == null)
             ? -1
             : Arrays.asList(parent.getComponents()).indexOf(_component);
  }

  /**
   * Returns the role: a panel.
   */
  public AccessibleRole getAccessibleRole()
  {
    return AccessibleRole.PANEL;
  }

  /**
   * Returns the component's enabled, visible and showing states.
   */
  public AccessibleStateSet getAccessibleStateSet()
  {
    AccessibleStateSet states = new AccessibleStateSet();
    if (_component.isEnabled())
      states.add(AccessibleState.ENABLED);
    if (_component.isVisible())
      states.add(AccessibleState.VISIBLE);
    if (_component.isShowing())
      states.add(AccessibleState.SHOWING);
    return states;
  }

  /**
   * Returns the component's locale.
   */
  public Locale getLocale()
  {
    return _component.getLocale();
  }

  // the child components that are accessible
  private Accessible[] _getAccessibleChildren()
  {
    return Arrays.stream(_component.getComponents())
                 .filter(c -> c instanceof Accessible)
                 .toArray(Accessible[]::new);
  }

  private LWComponent _component;
}
