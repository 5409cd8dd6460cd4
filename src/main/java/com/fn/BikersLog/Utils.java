package com.fn.BikersLog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.dalbeto.components.calendar.DalbetoCalendar;
import org.dalbeto.components.calendar.DalbetoTime;

/**
 * Класс, содержащий набор статических "полезных" методов
 */

public class Utils {


	// Параметр в функции io копирования
	private static final int COPY_BUFFER_SIZE = 10240;


	/**
	 * Центрирует указанное окно по центру экрана
	 * @param window - окно для центрирования
	 */	
	public static void centerWindow(Window window) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
        Dimension windowSize = window.getSize();
        // Integer division of the free space. A window larger than the screen gets negative
        // coordinates.
        int x = (int) ((screenSize.getWidth() - windowSize.getWidth())/2);
        int y = (int) ((screenSize.getHeight() - windowSize.getHeight())/2);
        window.setLocation(x, y);
	}

	/**
	 * Центрирует указанное окно по центру указанного владельца
	 * @param window - центрируемое окно
	 * @param owner  - владелец окна
	 */	
	public static void centerWindow(Window window, Window owner) {
		Rectangle rect = owner.getBounds();
		Dimension windowSize = window.getSize();
		// Offsets are taken from the owner's top-left corner, so the window lands at the owner's
		// center, even on another screen.
		int x = (int) (rect.x + (rect.getWidth() - windowSize.getWidth())/2);
		int y = (int) (rect.y + (rect.getHeight() - windowSize.getHeight())/2);
        window.setLocation(x, y);

	}

	/**
	 * Преобразует число в строку, дополняя ее слева "0" до двух знаков
	 */
	private static String intToStr2(int v) {
		// Pads only one-character results. 100 stays "100", and -5 stays "-5".
		String s = Integer.toString(v);
		if (s.length() < 2)
			return "0" + s;
		else
			return s;
	}

	/**
	 * Преобразует значение интервала, указанное в секундах, в строку времени
	 * вида hh:mm с добавлением при необходимости "0" для двузначного представления
	 * часов и минут
	 * @param time - интервал в секундах
	 * @return - строка формата hh:mm
	 */
	public static String intervalToTime(int time) {
		// Seconds are dropped and hours are not wrapped at 24. Example: 3725 gives "01:02", and
		// 90000 gives "25:00".
		int h = time / 3600;
		int m;
		time -= h * 3600;
		m = time / 60;
		time -= m * 60;
		return intToStr2(h) + ":" + intToStr2(m);
	}

	/**
	 * Специальный парсер времени, просто разбирает по ":" в два числа
	 * @param time - строка времени 
	 * @return интервал в секундах
	 */
	public static int timetoInterval(String time) {
		// Exactly two tokens are needed. Example: "01:30" gives 5400. StringTokenizer skips empty
		// tokens, so "1::30" parses like "1:30", while ":30" yields one token and -1.
		String[] times = new String[2];
		StringTokenizer st = new StringTokenizer(time, ":");
		int i = 0;
		while (st.hasMoreTokens()) {
			// A third token ends the parse before the two-slot array overflows.
			if (i > 1)
				return -1;
			times[i++] = st.nextToken(); 
		}
		if (i != 2)
			return -1;
		try {
			return Integer.parseInt(times[0]) * 3600 +
					Integer.parseInt(times[1]) * 60;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Загружает ресурс по имени относительно класса Utils
	 * @param name - имя ресурса
	 * @return поток ресурса или null, если ресурс не найден
	 */
	private static InputStream getResourceStream(String name) {
		return Utils.class.getResourceAsStream(name);
	}
	
	/**
	 * Загружает указанный ресурс:
	 * <ul>
	 * <li> Сначала пытается загрузить файл name_<язык>_<страна>.ext,
	 * <li> Если не удалось, пытается загрузить name_<язык>.ext 
	 * <li> И еще раз пытается загрузить name.ext
	 * </ul> 
	 * @param name - строка с именем файла, которое задается в формате
	 * имя_файла.расширение.
	 * @return поток найденного ресурса
	 */
	public static InputStream getIntlResource(String name) throws Exception {
		// Example: "help.html" under locale ru_RU tries help_ru_RU.html, then help_ru.html, then
		// help.html. Names without a leading '/' resolve against this class's package. A name
		// whose only dot is first or last is rejected.
		Locale locale = Locale.getDefault();
		int dotPos = name.lastIndexOf('.');
		if ((dotPos <= 0) || (dotPos >= name.length() - 1))
			throw new Exception("Invalid resource extension");
		String fileName = name.substring(0, dotPos); 
		String fileExt = name.substring(dotPos + 1);
		InputStream is;
		is = getResourceStream(fileName + 
				"_" + locale.getLanguage() +
				"_" + locale.getCountry() +
				"." + fileExt);
		if (null != is)
			return is;
		is = getResourceStream(fileName + 
				"_" + locale.getLanguage() +
				"." + fileExt);
		if (null != is)
			return is;
		is = getResourceStream(fileName + "." + fileExt);
		if (null != is)
			return is;
		throw new Exception("Resource not found");
	}
 
	/**
	 * Форматирует дату 
	 */
	public static String formatDate(Date date) {
		// A new formatter is made per call, so the current default locale is always used.
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		return df.format(date);
	}

	/**
	 * Форматирует дату и время
	 */
	public static String formatDateTime(Date date) {
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		return df.format(date);
	}

	/**
	 * Создает объект Date из объекта DalbetoCalendar, который отображает дату,
	 * и информации времени, хранимой в DalbetoTime
	 * @param calendar - виджет, хранящий дату (без времени);
	 * @param time - виджет, хранящий время (без даты).
	 * @return объект Date, в котором заполнены и дата, и время
	 */
	public static Date calendarToDateTime(DalbetoCalendar calendar, DalbetoTime time) {
		// Date fields come from the calendar widget and hour, minute and second from the time
		// widget. Milliseconds are left as they are in the date.
		Calendar cal = Calendar.getInstance();
		Calendar dateCal = Calendar.getInstance();
		cal.setTime(time.getTime());
		dateCal.setTime(calendar.getDate());
		dateCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
		dateCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
		dateCal.set(Calendar.SECOND, cal.get(Calendar.SECOND));
		return dateCal.getTime();
	}

	/**
	 * Возвращает дату, на месяц предшествующую указанной
	 * @param date - исходная дата 
	 * @return - дата, отстоящая на месяц от исходной
	 */
	public static Date subMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
        // Calendar.add clamps the day of month, so 31 March becomes the last day of February.
        calendar.add(Calendar.MONTH, -1);
		return calendar.getTime();
	}

	
	/**
	 * Преобразует вещественное число в строку:
	 * использует локаль для разделения целой и дробной частей,
	 * 1 знак после запятой 
	 */
	public static String doubleToStr(double value) {
		return doubleToStr(value, 1, 1);
	}

	/**
	 * Преобразует вещественное число в строку:
	 * использует локаль для разделения целой и дробной частей 
	 * @param value
	 * @param minFract - минимальное число знаков после запятой
	 * @param maxFract - максимальное число знаков после запятой
	 */
	public static String doubleToStr(double value, int minFract, int maxFract) {
		// Uses the default locale, including grouping. Example in an English locale: 1234.56 with
		// one fraction digit gives "1,234.6".
		NumberFormat nf  = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(maxFract);
		nf.setMinimumFractionDigits(minFract);
		return nf.format(value);
	}

	/**
	 * Разбирает строку, представляющую вещественное число
	 * (учитываются особенности локали)
	 * @param text - строка, разбираемая в вещественное число
	 * @param exceptionKey - ключ I18n, используемый в случае ошибки
	 * @return вещественное значение, полученное из строки
	 * @throws Exception - в случае ошибки разбора
	 */
	public static double parseDouble( String text, String exceptionKey)
		throws Exception
	{
		double	ret ;
		try {
			// NumberFormat.parse reads only the leading number, so "12abc" yields 12. Only text
			// without a leading number fails.
			ret = NumberFormat.getInstance().parse(text).doubleValue();
		} catch (Exception e) {
			throw new Exception( I18n.getMsg(exceptionKey));
		}
		return ret;
	}
	
	/**
	 * Разбирает строку, представляющую целое число
	 * @param text - строка, разбираемая в целое число
	 * @param exceptionKey - ключ I18n, используемый в случае ошибки
	 * @return целое значение, полученное из строки
	 * @throws Exception - в случае ошибки разбора
	 */
	public static int parseInt( String text, String exceptionKey)
		throws Exception
	{
		try {
			// Unlike parseDouble, this ignores the locale, and grouping separators or spaces fail.
			return Integer.parseInt(text);
		} catch (Exception e) {
			throw new Exception( I18n.getMsg(exceptionKey));
		}
	}

	/**
	 * @param text - строка, разбираемая в значение даты
	 * @param exceptionKey - ключ I18n, используемый в случае ошибки
	 * @param dateFormat - объект парсера даты
	 * @return - полученный из строки объект даты
	 * @throws Exception - в случае ошибки разбора
	 */
	public static Date parseDate(String text, String exceptionKey,
			DateFormat dateFormat) 
		throws Exception
	{
		Date date;
		try {
			// DateFormat.parse also ignores trailing text after a valid date.
			date = dateFormat.parse(text);
		} catch (Exception e) {
			throw new Exception( I18n.getMsg( exceptionKey ));
		}
		if (null == date) {
			throw new Exception( I18n.getMsg( exceptionKey ));
		}
		return date;
	}

	/**
	 * Определяет расширение файла (в нижнем регистре) или null,
	 * если расширения нет
	 */
	public static String getExtension(File f) {
		// Example: "Log.XML" gives "xml". A leading dot (".bak") or a trailing dot gives null.
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');
		if ((i > 0) && (i < s.length() - 1)) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	/**
	 * Возвращает диалог, в котором лежит указанный компонент, 
	 * или null, если такой диалог отсутствует
	 * @param c - компонент, тысячи рук протягивающийся к диалогу
	 * @return - диалог, в котором находится указанный компонент 
	 */	
	public static Dialog findParentDialog( Component c )
	{
		// The component itself is checked first. The result is null when no ancestor is a Dialog.
		while (null != c) {
			if (c instanceof Dialog)
				break;
			c = c.getParent();
		}
		return (Dialog) c;
	}

	/**
	 * Операция создания резервной копии файла. Если переданный файл
	 * несуществующий, ничего не происходит, а если проблема просто в
	 * копировании, пишется сообщение на консоль.
	 * @param file - файл для сохранения копии 
	 */	
	public static void saveBackupFile(File file) {
		if (!file.exists())
			return;
		// The backup name drops only the last extension: "log.xml" becomes "log.bak", and ".log"
		// becomes ".log.bak". An existing backup is overwritten, and files differing only in
		// extension share one backup.
		String fileName = file.getName();
		if ((null == fileName) || (0 == fileName.length()))
			return;
		int idx = fileName.lastIndexOf('.');
		File backupFile;
		if (0 >= idx)
			backupFile = new File(file.getParent(), fileName + ".bak");
		else
			backupFile = new File(file.getParent(), fileName.substring(0, idx) + ".bak");
		try {
			InputStream is = new BufferedInputStream(new FileInputStream(file));
			try {
				OutputStream os = new BufferedOutputStream(new FileOutputStream(backupFile));
				try {
					byte[] buffer = new byte[COPY_BUFFER_SIZE];
					while (true) {
						// Copies until end of stream. read returns -1 only at the end.
						int read = is.read(buffer);
						if (read == -1)
							break;
						if (read > 0)
							os.write(buffer, 0, read);
					}
				} finally {
					os.close();
				}
			} finally {
				is.close();
			}
		} catch (Exception e) {
			System.out.println("Can't save backup file: " + e.getMessage());
		}
	}
	
	/**
	 * Создает модель на основе перечисления из файла свойств
	 * @param propName - префикс имени ключей свойств
	 * @return - объект модели
	 */
	public static ComboBoxModel createPropEnumComboModel(String propName) {
		// Collects the keys <propName>.0, <propName>.1 and so on. A missing key at index 0 is
		// skipped, so numbering may start at 1. The first missing key after that ends the list.
		ResourceBundle b = ResourceBundle.getBundle("com/fn/BikersLog/messages");
		DefaultComboBoxModel dcm = new DefaultComboBoxModel();
		int i = 0;
		while (true) {
			try {
				String s = b.getString(propName + "." + Integer.toString(i));
				dcm.addElement(s);
			} catch (Exception e) {
				if (0 != i)
					break;
			}
			i++;
		}
		return dcm;
	}

}
