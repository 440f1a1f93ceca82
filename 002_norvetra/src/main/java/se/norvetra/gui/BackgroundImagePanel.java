package se.norvetra.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * En panel som ritar en bild bakom sina komponenter. Utan bild (null) är den en vanlig panel.
 */
public class BackgroundImagePanel extends JPanel
{

  static final long serialVersionUID = 0L;

  /**
   * ACTUAL ritar bilden i sin egen storlek i övre vänstra hörnet.
   */
  public enum RenderingStyle
  {
    ACTUAL
  }

  private final Image image;
  private final RenderingStyle style;

  public BackgroundImagePanel(Image image, RenderingStyle style)
  {
    this.image = image;
    this.style = style;
  }

  @Override
  public Dimension getPreferredSize()
  {
    Dimension size = super.getPreferredSize();
    if (image != null && style == RenderingStyle.ACTUAL)
    {
      size.width = Math.max(size.width, image.getWidth(this));
      size.height = Math.max(size.height, image.getHeight(this));
    }
    return size;
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (image != null && style == RenderingStyle.ACTUAL)
    {
      g.drawImage(image, 0, 0, this);
    }
  }
}
