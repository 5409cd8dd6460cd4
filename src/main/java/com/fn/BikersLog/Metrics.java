package com.fn.BikersLog;

import java.util.ResourceBundle;

/** Система единиц измерения. Масса, длина, скорость
 * и различные другие метрики, используемые в приложении.
 */
public class Metrics {
	/** Короткое растояние */
	private Unit shortDistance;
	/** Большое растояние */
	private Unit bigDistance;
	/** Скорость */
	private Unit speed;
	/** Высота над уровнем моря */
	private Unit height;
	/** Единици измерения массы */
	private Unit weight;
	/** Идентификатор метрики. */
	private String ident;
	private String name;

	/**
	 * Keys are built from the id. For id "a", the speed unit name comes from "type.a.speed", and
	 * each such value is passed on to Unit with the same bundle. A missing key makes getString
	 * throw.
	 */
	public Metrics(ResourceBundle bundle, String id) {
		String prefix = "type." + id+".";
		shortDistance = new Unit(bundle, bundle.getString(prefix + "smallDistance"));
		bigDistance = new Unit(bundle, bundle.getString(prefix + "bigDistance"));
		speed = new Unit(bundle, bundle.getString(prefix + "speed"));
		height = new Unit(bundle, bundle.getString(prefix + "height"));
		weight = new Unit(bundle, bundle.getString(prefix + "weight"));
		ident = bundle.getString(prefix + "name");
		// The display name is looked up in I18n by "metrics." plus the ident read above, not by
		// the id.
		name = I18n.getMsg("metrics."+ident);
	}

	/** Короткое растояние */
	public Unit getShortDistance() { return shortDistance; }

	/** Длинное расстояние */
	public Unit getBigDistance() { return bigDistance; }

	public Unit getSpeed() { return speed; }

	/** Единица измерения высоты над уровнем моря */
	public Unit getHeight() { return height; }

	/** Единици измерения массы */
	public Unit getWeight() { return weight; }

	/** Имя метрики */
	public String getName() { return name; }

	/* Идентификатор метрики */
	public String getIdent() { return ident; }

	/**
	 * The localized name is what combo boxes and lists display.
	 */
	public String toString() { return getName(); }
}
