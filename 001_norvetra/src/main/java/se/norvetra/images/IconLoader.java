/*
 * Loads icons as class resources through getIcon.
 */
package se.norvetra.images;

import javax.swing.ImageIcon;

/**
 * Läser in ikoner från klassökvägen.
 */
public class IconLoader
{

  private IconLoader()
  {
  }

  public static ImageIcon getIcon(String path)
  {
    // A path without a leading "/" resolves against this class's package.
    return new ImageIcon(IconLoader.class.getResource(path));
  }
}
