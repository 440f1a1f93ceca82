/*
 * Produces a lighter copy of an image through the AWT image filter chain; the source image is not
 * changed.
 */
package se.norvetra.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Gör en bild blekare: varje färg dras halvvägs mot vitt, genomskinligheten behålls.
 */
public class WashOutFilter extends RGBImageFilter
{

  private WashOutFilter()
  {
    // The result depends only on the colour, so a palette image is filtered once through its
    // colour table.
    canFilterIndexColorModel = true;
  }

  public static Image createWashedOutImage(Image image)
  {
    return Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(image.getSource(), new WashOutFilter()));
  }

  @Override
  public int filterRGB(int x, int y, int rgb)
  {
    // Integer halving: 0 becomes 127 and 255 stays 255.
    int r = (((rgb >> 16) & 0xff) + 255) / 2;
    int g = (((rgb >> 8) & 0xff) + 255) / 2;
    int b = ((rgb & 0xff) + 255) / 2;
    // Alpha bits are copied unchanged.
    return (rgb & 0xff000000) | (r << 16) | (g << 8) | b;
  }
}
