package com.fn.BikersLog;

/**
 * Внутренний класс специального назначения - реализация функции для 
 * перевода бофортов (по которым задается скорость ветра) в км/ч.
 * Пересчёт единиц измерения скоростей ветра в настоящий момент не реализован
 */
public class Wind {
	
	// Массив скоростей от 0 до 12 бофортов
	private static double[] speeds = {0.9, 3.5, 8.45, 15.25, 22.7,
		31.0, 39.7, 49.4, 60.4, 71.8, 83.9, 97.35, 105.0};

	/**
	 * Valid for 0 to 12 Beaufort only; other values throw ArrayIndexOutOfBoundsException. The
	 * result is in km/h.
	 */
	public static double bofortToKmh(int bofort) {
		return speeds[bofort];
	}
}
