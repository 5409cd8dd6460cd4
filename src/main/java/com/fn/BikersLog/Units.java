package com.fn.BikersLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Класс, осуществляющий преобразование величин из внутреннего представления
 * постоянными единицами измерения в более привычные для пользователей.
 *
 * Каждому семейству единиц измерения соответствует базовая единица,
 * в которой хранятся величины в базе.
 */
public class Units {
	
	/**
	 * Stays null until a metrics is found; every conversion below then throws
	 * NullPointerException.
	 */
	private static Metrics current;
	private static List availMetrics;

	/**
	 * Определение списка доступных метрических систем
	 */
	static {
		/**
		 * Инициализация данных о единицах измерения
		 */
		try {
			availMetrics = new LinkedList();
			// Считываем ресурс, содержащий основные параметры единиц измерения
			ResourceBundle units = ResourceBundle.getBundle( "com.fn.BikersLog/units"); 
			int i = 0;
			// Scans type.0.name, type.1.name and so on up to the first missing or empty name, so
			// the numbering must have no gaps.
			while (true) {
				String id = Integer.toString(i);
				String name = null;
				try {
					name = units.getString("type." + id + ".name");
				} catch (Exception t) {
					break;
				}
				if ((null == name) || (0 == name.length()))
					break;
				// Имя типа существует, создаем сущность метрики
				availMetrics.add(new Metrics(units, id));
				i++;
			}
			// The configured metrics is picked only after the list is complete. Any exception in
			// this block is printed and swallowed, so loading goes on with whatever was read.
			setMetrics(Config.getUnits());
		} catch (Exception e) {
			// Это нельзя перевести...
			System.out.println("Very strange: " + e.getMessage());			
			e.printStackTrace();
		}
	}
	
	/**
	 * Вызов этого метода приводит к инициализации класса
	 */
	public static void load() {
	}
	
	/**
	 * Пересчёт скоростей
	 * @param v - скорость в основной ЕИ
	 * @return - скорость в используемой ЕИ
	 */
	public static double fromStdSpeed(double v) {
		return current.getSpeed().fromStd(v);
    }

	/**
	 * Пересчёт скоростей
	 * @param v - скорость в используемой ЕИ
	 * @return - скорость в основной ЕИ
	 */
	public static double toStdSpeed(double v) {
		return current.getSpeed().toStd(v);
   }    

	/**
	 * Пересчёт высоты
	 * @param v - высота в основной ЕИ
	 * @return - высота в используемой ЕИ
	 */
	public static double fromStdHeight(double v) {
		return current.getHeight().fromStd(v);
    }
 
	/**
	 * Пересчёт высоты
	 * @param v - высота в используемой ЕИ
	 * @return - высота в основной ЕИ
	 */
	public static double toStdHeight(double v) {
		return current.getHeight().toStd(v);
   }

	/**
	 * Пересчёт веса
	 * @param v - вес в основной ЕИ
	 * @return - вес в используемой ЕИ
	 */
	public static double fromStdWeight(double v) {
		return current.getWeight().fromStd(v);
   }
 
	/**
	 * Пересчёт веса
	 * @param v - вес в используемой ЕИ
	 * @return - вес в основной ЕИ
	 */
	public static double toStdWeight(double v) {
		return current.getWeight().toStd(v);
   }

	/**
	 * Пересчёт больших протяженностей
	 * @param v - протяженность в основной ЕИ
	 * @return - протяженность в используемой ЕИ
	 */
	public static double fromStdBDist(double v) {
		return current.getBigDistance().fromStd(v);
    }
 
	/**
	 * Пересчёт больших протяженностей
	 * @param v - протяженность в используемой ЕИ
	 * @return - протяженность в основной ЕИ
	 */
	public static double toStdBDist(double v) {
		return current.getBigDistance().toStd(v);
   }

	/**
	 * Пересчёт небольших протяженностей
	 * @param v - протяженность в основной ЕИ
	 * @return - протяженность в используемой ЕИ
	 */
	public static double fromStdSDist(double v) {
		return current.getShortDistance().fromStd(v);
    }
 
	/**
	 * Пересчёт небольших протяженностей
	 * @param v - протяженность в используемой ЕИ
	 * @return - протяженность в основной ЕИ
	 */
	public static double toStdSDist(double v) {
		return current.getShortDistance().toStd(v);
   }
	
	/**
	 * @return копия списка доступных метрик в виде массива
	 */
	public static Metrics[] getAvailMetrics() {
		// toArray with a zero-length array returns a new array, so changing it does not change the
		// list.
		Metrics[] arr = new Metrics[0];
		return (Metrics[]) availMetrics.toArray(arr);
	}
	
	public static Metrics getMetrics() {
		return current;
	}
	
	/**
	 * Any value is accepted, including null or a metrics not in the available list.
	 */
	public static void setMetrics(Metrics metrics) {
		current = metrics;
	}
	
	// Находим среди доступных метрик метрику с указанным идентификатором
	// и устанавливаем ее как текущую
	public static void setMetrics(String name) {
		// Linear search by ident. If nothing matches, the current metrics stays as it was
		// (possibly null) and only a console message is printed.
		Iterator i = availMetrics.iterator();
		while (i.hasNext()) {
			Metrics m = (Metrics) i.next();
			if (m.getIdent().equals(name)) {
				current = m;
				return;
			}
		}
		System.out.println("Metrics '" + name + "' not found!");
	}
	
	/**
	 * Возвращает единицу измерения длинных протяженностей, заданную в настоящий
	 * момент конфигурацией
	 * @return единица измерения длинных протяженностей
	 */
	public static Unit getBDist() {
		return current.getBigDistance();
	}

	/**
	 * Возвращает единицу измерения небольших протяженностей, заданную в настоящий
	 * момент конфигурацией
	 * @return единица измерения небольших протяженностей
	 */
	public static Unit getSDist() {
		return current.getShortDistance();
	}

	/**
	 * Возвращает единицу измерения скоростей, заданную в настоящий
	 * момент конфигурацией
	 * @return единица измерения скоростей
	 */
	public static Unit getSpeed() {
		return current.getSpeed();
	}

	/**
	 * Возвращает единицу измерения высоты, заданную в настоящий
	 * момент конфигурацией
	 * @return единица измерения высоты
	 */
	public static Unit getHeight() {
		return current.getHeight();
	}
	
	/**
	 * Возвращает единицу измерения веса, заданную в настоящий
	 * момент конфигурацией
	 * @return единица измерения веса
	 */
	public static Unit getWeight() {
		return current.getWeight();
	}
	
}
