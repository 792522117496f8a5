package Components;

import java.awt.image.RGBImageFilter;

/**
 * Turns an image grey (by its brightness) and lightens it by a fraction towards white, for the
 * picture of a disabled button.
 */
public class GrayFilter extends RGBImageFilter {
    private double lighten;

    public GrayFilter(double lighten) {
	this.lighten = lighten;
	// filterRGB ignores x and y, so AWT may filter an indexed image's palette instead of each
	// pixel.
	canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb) {
	// Brightness weights red 0.30, green 0.59 and blue 0.11, so pure white gives 255.
	int gray = (int) (0.30 * ((rgb >> 16) & 0xff) + 0.59 * ((rgb >> 8) & 0xff) + 0.11 * (rgb & 0xff));
	// Moves the grey that fraction of the way to white: gray 100 with lighten 0.5 gives 100 + 77 =
	// 177.
	gray += (int) ((255 - gray) * lighten);
	// The alpha byte is kept, so transparent pixels stay transparent.
	return (rgb & 0xff000000) | (gray << 16) | (gray << 8) | gray;
    }
}
