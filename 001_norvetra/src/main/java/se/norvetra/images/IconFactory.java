/*
 * Draws each icon anew on every call as an antialiased filled circle with a darker outline;
 * nothing is cached.
 */
package se.norvetra.images;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Ritar enkla ikoner i en given färg: en fylld cirkel med mörkare kant.
 */
public class IconFactory
{

  private IconFactory()
  {
  }

  public static Image getImage(Color color)
  {
    return createImage(color, 16, 16);
  }

  public static Icon getIcon(Color color, int width, int height)
  {
    return new ImageIcon(createImage(color, width, height));
  }

  private static Image createImage(Color color, int width, int height)
  {
    // ARGB keeps the pixels outside the circle transparent.
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(color);
    g.fillOval(1, 1, width - 2, height - 2);
    g.setColor(color.darker());
    // For a 16 by 16 icon the fill covers pixels 1 to 14, and drawOval with 13 also covers 1 to 14
    // because it draws one pixel wider than its width, so a transparent one-pixel margin remains.
    g.drawOval(1, 1, width - 3, height - 3);
    g.dispose();
    return image;
  }
}
