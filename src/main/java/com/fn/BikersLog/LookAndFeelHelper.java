/*
 * Static helpers that register extra Swing look-and-feels named in the "plaf" resource bundle,
 * switch the UI to one by display name, and report the names available. preloadLookAndFeels needs
 * to run before setLookAndFeel, because setLookAndFeel only finds names already installed in
 * UIManager. The name "Default" means keep the current look and feel, and getLafList puts it
 * first.
 */
package com.fn.BikersLog;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/** Класс помогает работать с различными внешними видами */
public class LookAndFeelHelper {

	/** Возвращает true, если look&feel поддерживается */
	public static boolean  isLookAndFeelSupported(UIManager.LookAndFeelInfo lafi) {
		try {
			Class lnfClass = Class.forName(lafi.getClassName());
			// The class is instantiated only to ask isSupportedLookAndFeel. Any failure to load,
			// instantiate or cast counts as unsupported.
			LookAndFeel lookAndFeel = (LookAndFeel) (lnfClass.newInstance());
			return lookAndFeel.isSupportedLookAndFeel();
		}
		catch(Exception e) {
			return false;
		}
	}

	private static LookAndFeel createLookAndFeel(String className) {
		try {
			Class lnfClass = Class.forName(className);
			LookAndFeel lookAndFeel = (LookAndFeel) (lnfClass.newInstance());
			if (!lookAndFeel.isSupportedLookAndFeel()) {
				// Unsupported classes yield null, as do the load errors caught below, so the
				// caller installs nothing for them.
				return null;
			}

			return lookAndFeel;
		}
		catch (Exception ex) {
		}

		return null;
	}

	private static boolean isLafInstalled(String className) {
		UIManager.LookAndFeelInfo[] lfInfo = UIManager.getInstalledLookAndFeels();
		for(int i = 0; i < lfInfo.length; i++) {
			if(lfInfo[i].getClassName().equals(className)) return true;
		}
		return false;
	}


	/** Предзагрузить внешние виды */
	public static void preloadLookAndFeels() {
		// Used to skip the Kunststoff class on Mac OS X.
		boolean macOSX = System.getProperty("os.name").startsWith("Mac OS X");

		try {
			ResourceBundle bundle = ResourceBundle.getBundle("com/fn/BikersLog/plaf");

			Enumeration keys = bundle.getKeys();
			while(keys.hasMoreElements()) {
				// The bundle's values are class names; its keys serve only for iteration.
				String className = bundle.getString((String)keys.nextElement());
				// Kunststoff под Mac OS X не используется
				if(macOSX && (null != className)&&className.equals("com.incors.plaf.kunststoff.KunststoffLookAndFeel")) continue;

				// Classes that are already installed are skipped, so UIManager gets no duplicate
				// entries.
				if(isLafInstalled(className)) continue;

				LookAndFeel lf = createLookAndFeel(className);
				if((null != lf)&&!isLafInstalled(className)) {
					UIManager.installLookAndFeel(lf.getName(), className);
				}
			}
		}
		catch(Exception e) {
		}
	}

	/** Установить указанный внешний вид */
	public static void setLookAndFeel(String name) {
		// Не делаем ничего, если установлен дефолтный внешний вид.
		if(name.equals("Default")) return;

		boolean macOSX = System.getProperty("os.name").startsWith("Mac OS X");
		// Kunststoff под Mac OS X не используется
		if(macOSX && (null != name)&&name.equals("Kunststoff")) return;

		UIManager.LookAndFeelInfo[] lfInfo = UIManager.getInstalledLookAndFeels();
		for(int i = 0; i < lfInfo.length; i++) {
			if(lfInfo[i].getName().equals(name)) {
				try {
					// Matching uses display names, not class names. The search stops at the first
					// match, and a failure to switch is ignored.
					UIManager.setLookAndFeel(lfInfo[i].getClassName());
				} catch (Exception e) {
				}
				return;
			}
		}
	}

	/** Возвращает список поддерживаемых LookAndFeel */
	public static Vector getLafList() {
		Vector v = new Vector();

		v.add("Default");

		UIManager.LookAndFeelInfo[] lfInfo = UIManager.getInstalledLookAndFeels();
		for(int i = 0, len = lfInfo.length; i < len; i++) {
			// Only looks that report support on this platform are listed, each after "Default".
			if(isLookAndFeelSupported(lfInfo[i])) {
				v.add(lfInfo[i].getName());
			}
		}

		return v;
	}

	/** Возвращает имя текущего внешнего вида */
	public static String getCurrentLafName() {
		String s = UIManager.getLookAndFeel().getClass().getName();
		UIManager.LookAndFeelInfo[] lfInfo = UIManager.getInstalledLookAndFeels();
		for(int i=0, len=lfInfo.length; i < len; i++) {
			if(lfInfo[i].getClassName().equals(s)) return lfInfo[i].getName();
		}
		// Returns an empty string when the active look and feel is not among the installed ones.
		return "";
	}
}
