/*
 * Builds buttons, text fields and labels fixed at a given size, and pads a component inside a
 * bordered panel.
 */
package com.telvetor.vantage.applet.topoviewer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Sized Swing components for the dialogs.
 */
public class UIFactory
{
  public static JButton createButton(String text, int width, int height)
  {
    return (JButton) setSize(new JButton(text), width, height);
  }

  public static JTextField createTextField(String text, int width, int height)
  {
    return (JTextField) setSize(new JTextField(text), width, height);
  }

  public static JLabel createLabel(String text, int width, int height, int align)
  {
    // align is the JLabel horizontal alignment, such as SwingConstants.LEFT.
    return (JLabel) setSize(new JLabel(text, align), width, height);
  }

  /**
   * The component in a panel with a 5 pixel border around it.
   */
  public static JPanel createWrapperPanel(JComponent component)
  {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    panel.add(component, BorderLayout.CENTER);
    return panel;
  }

  /**
   * Preferred, minimum and maximum all get the same size, so a layout that honors these sizes
   * keeps createButton("OK", 80, 25) at 80 by 25. The method returns the same object it was given,
   * which is why the casts in the create methods hold.
   */
  private static JComponent setSize(JComponent component, int width, int height)
  {
    Dimension size = new Dimension(width, height);
    component.setPreferredSize(size);
    component.setMaximumSize(size);
    component.setMinimumSize(size);
    return component;
  }
}
