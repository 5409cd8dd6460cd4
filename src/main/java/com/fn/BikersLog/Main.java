/*
 * Starts the application: optional splash window, look-and-feel setup from Config, unit loading,
 * then a MainWindow either for the file named by the first argument or empty. The splash stays up
 * during this setup and is hidden just before the main window is shown.
 */
package com.fn.BikersLog;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;

/** Основной класс приложения */
public class Main {

	private static JWindow createSplashScreen() {
		JWindow w = new JWindow();
		w.getContentPane().add(
			new JLabel(
				new ImageIcon(
					Main.class.getResource("/com/fn/BikersLog/img/splash.jpg")
				)
			)
		);
		w.pack();
		// Centring happens after pack so the window's final size is known.
		Utils.centerWindow(w);
		w.setVisible(true);

		return w;
	}

	public static void main(String args[]) {
		JWindow splash = null;

		if(Config.getShowSplash()) splash = createSplashScreen();

		LookAndFeelHelper.preloadLookAndFeels();
		LookAndFeelHelper.setLookAndFeel(Config.getLookAndFeel());

		Units.load();

		MainWindow mwin=null;
		if (args.length > 0) {
			try {
				mwin=new MainWindow(new File(args[0]));
			}
			catch (Exception e) {
				if(null != splash) splash.setVisible(false);
				JOptionPane.showMessageDialog(
					null,
					I18n.getMsg("mainForm.messages.errorOpen")
				);
				// A file that cannot be opened ends the process with status 1, after hiding the
				// splash and showing a message.
				System.exit(1);
			}
		} else {
			mwin=new MainWindow();
		}

		if(Config.getShowSplash()) {
			splash.setVisible(false);
			splash = null;
		}

		mwin.setVisible(true);
	}
}
