package com.fn.BikersLog;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ImageChooser {
	/** Результат выбора файла рисунка */
	public static class Result {
		public File file;
		public byte[] data;
		public BufferedImage image;

		private Result(File file, byte[] data, BufferedImage image)
			throws Exception
		{
			this.file = file;
			this.data = data;
			this.image = image;
		}
	}

	public static Result openImage(Component parent) {
		JFileChooser fc = new JFileChooser();
		fc.addChoosableFileFilter(new ImageFilter());

		fc.setAccessory(new ImagePreview(fc));
		int returnVal = fc.showOpenDialog(parent);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			try {
				/* Loading a file as byte array. */
				int size = (int)file.length();
				byte[] data = new byte[size];
				FileInputStream is = new FileInputStream(file);
				try {
					if(is.read(data) != size) throw new Exception();
				} finally {
					is.close();
				}
				// ImageIO.read returns null rather than throwing when no reader fits the file, so
				// a null image is refused here as a decode error.
				Result res = new Result(file, data, ImageIO.read(file));
				if(null == res.image) throw new Exception();
				return res;
			}
			catch(Exception e) {
				// Any read or decode error shows one message and returns null, just as cancelling
				// the dialog does.
				JOptionPane.showMessageDialog(
					parent,
					I18n.getMsg("openImage.invalidImage"),
					I18n.getMsg("mainForm.title"),
					JOptionPane.ERROR_MESSAGE
				);
				return null;
			}
		} else return null;
	}
}
