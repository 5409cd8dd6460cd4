/*
 * Swing component that paints one BufferedImage centred in its area. When fit is set, it shrinks
 * the image with bilinear scaling to fit, keeping its aspect ratio. The uncovered margins, or the
 * whole area when there is no drawable image, are filled with the background colour. setImage
 * stores the image and asks for a repaint.
 */
package com.fn.BikersLog;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class Picture extends JComponent {

	private BufferedImage image = null;
	private boolean fit = true;

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(getBackground());
		if ((null != image) && (image.getWidth() >= 1)
				&& (image.getHeight() >= 1)) {
			double zoom = 1.0;
			int w = getWidth();
			int h = getHeight();
			int iw = image.getWidth();
			int ih = image.getHeight();
			if (fit) {
				double vZoom = 1.0;
				double hZoom = 1.0;
				boolean needToZoom = false;
				if (iw > w) {
					hZoom = (double) w / (double) iw;
					needToZoom = true;
				} // if
				if (ih > h) {
					vZoom = (double) h / (double) ih;
					needToZoom = true;
				} // if
				if (needToZoom) {
					// The smaller factor keeps both sides inside. An 800x400 image in a 400x300
					// area gives hZoom 0.5 and vZoom 0.75, so zoom 0.5 draws it at 400x200 at y
					// 50. Images already small enough are never enlarged.
					zoom = (vZoom < hZoom) ? vZoom : hZoom;
					iw = (int) (iw * zoom);
					ih = (int) (ih * zoom);
				} // if
			} // if
			int x = (w - iw) / 2;
			int y = (h - ih) / 2;
			// The strips left, right, above and below the image together cover exactly the area it
			// leaves uncovered.
			if ((0 != x) || (0 != y) || (w != iw) || (h != ih)) {
				g2.fillRect(0, 0, x, h);
				g2.fillRect(x + iw, 0, w - (x + iw), h);
				g2.fillRect(x, 0, iw, y);
				g2.fillRect(x, y + ih, iw, h - (y + ih));
			} // if
			AffineTransform af = new AffineTransform();
			af.scale(zoom, zoom);
			AffineTransformOp op = new AffineTransformOp(af,
					AffineTransformOp.TYPE_BILINEAR);
			g2.drawImage(image, op, x, y);
		} // if
		else
			g2.fillRect(0, 0, getWidth(), getHeight());
	} // paintComponent

	public BufferedImage getImage() {
		return image;
	} // getImage

	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	} // setImage

} // Picture
