package com.fn.BikersLog;

import java.util.ResourceBundle;

/**
 * Класс - сущность конкретной единицы измерения.
 * Создание объектов настраивается через файл units.properties
 */
public class Unit {

	// Коэффициент пересчета в основную единицу измерения данного семейства
	private double koof;

	// Условное обозначение единицы измерения
	private String shortName;
	
	// Полное наименование единицы измерения для возможного использования
	// во всплывающих подсказках
	private String fullName;
	
	/**
	 * @param bundle - содержит настроечные параметры единицы измерения
	 * @param type - имя единицы измерения, используемое при формировании
	 * ключей ресурса вида unit.<type>.*
	 */
	public Unit(ResourceBundle bundle, String type) {
		// Reads the keys unit.<type>.mult, .shortName and .fullName. A missing key throws from
		// getString, and a non-numeric mult throws NumberFormatException.
		String prefix = "unit." + type + ".";
		koof = Double.parseDouble(bundle.getString(prefix + "mult"));
		shortName = I18n.getMsg(bundle.getString(prefix + "shortName"));
		fullName = I18n.getMsg(bundle.getString(prefix + "fullName"));
	}

	/**
	 * @return коэффициент пересчета
	 */
	public double getKoof() {
		return koof;
	}

	/**
	 * @return условное обозначение единицы измерения
	 */
	public String getShortName() {
		return shortName;
	}

	/**
	 * @return полное обозначение единицы измерения для возможного
	 * использования в диалоговых подсказках
	 */
	public String getFullName() {
		return fullName;
	}
	
	/**
	 * Пересчитывает значение величины из основной единицы измерения данного
	 * семейства единиц измерения в данную единицу
	 * @param value - значение величины в основной единице измерения
	 * @return значение величины в данной единице измерения
	 */
	public double fromStd(double value) {
		// koof is how many base units make one of this unit. Example: with koof 1000, a value of
		// 5000 in the base unit gives 5. A koof of 0 gives infinity or NaN.
		return value / koof;
	}

	/**
	 * Пересчитывает значение величины из данной единицы измерения в основную
	 * единицу измерения данного семейства единиц измерения
	 * @param value - значение величины в данной единице измерения
	 * @return значение величины в основной единице измерения
	 */
	public double toStd(double value) {
		// Inverse of fromStd: with koof 1000, 5 gives 5000.
		return koof * value;
	}
	
	
}
