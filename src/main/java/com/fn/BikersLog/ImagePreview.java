package com.fn.BikersLog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

/**
 * Accessory of a file chooser that shows the selected picture, scaled down to fit.
 */
public class ImagePreview extends Picture implements PropertyChangeListener {

	public ImagePreview(JFileChooser fc) {
		setPreferredSize(new java.awt.Dimension(160, 120));
		fc.addPropertyChangeListener(this);
	}

	/**
	 * A directory, a file that is not a picture or one that cannot be read shows nothing.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (!JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(evt.getPropertyName()))
			return;
		File file = (File) evt.getNewValue();
		java.awt.image.BufferedImage image = null;
		if ((null != file) && file.isFile()) {
			try {
				image = ImageIO.read(file);
			} catch (Exception e) {
			}
		}
		setImage(image);
	}
}
