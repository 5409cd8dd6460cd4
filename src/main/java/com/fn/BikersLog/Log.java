package com.fn.BikersLog;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Основной класс, описывающий журнал тренировок.
 *
 * Журнал содержит списки снаряжения, маршрутов и событий,
 * а также хранилище рисунков.
 *
 * Журнал может быть записан в файл в формате DataFile.
 * Данные журнала хранятся в ресурсе с именем log.xml.
 */
public class Log {
	/** Открытый файл, содержащий журнал */
	private DataFile file;
	/** Признак того, что журнал сохранен. */
	private boolean saved = true;

	private CoursesList coursesList;
	private AquaRoutesList aquaRoutesList;
	private BikesList bikesList;
	private BoatsList boatsList;
	/**
	 * Events are created here, not in init(), since they do not take the image storage.
	 */
	private EventsList eventsList = new EventsList();
	private ImageStorage imageStorage;
	private RunRoutesList runRoutesList;
	private SkisList skisList;
	private SkiingRoutesList skiingRoutesList;

	public Log() {
		file = new DataFile();
		imageStorage = new ImageStorage(file);
		init();
	}

	/**
	 * The image storage must exist before init(), because every list receives it. load() then
	 * fills the empty lists.
	 */
	public Log(File file) throws Exception {
		this.file = new DataFile(file);
		imageStorage = new ImageStorage(this.file);
		init();
		load();
	}

	/** Сделать объекты пустыми. */
	private void init() {
		coursesList = new CoursesList(imageStorage);
		aquaRoutesList = new AquaRoutesList(imageStorage);
		bikesList = new BikesList(imageStorage);
		boatsList = new BoatsList(imageStorage);
		runRoutesList = new RunRoutesList(imageStorage);
		skisList = new SkisList(imageStorage);
		skiingRoutesList = new SkiingRoutesList(imageStorage);
	}

	/**
	 * This only replaces log.xml inside the DataFile. The file on disk changes only in save and
	 * saveAs, which call this first.
	 */
	private void putData() throws Exception {
		Document document = DOMUtil.createDocument();
		Element root = document.createElement("BikersLog");
		// Format version written into every saved log: major 1, minor 6.
		root.setAttribute("major", "1");
		root.setAttribute("minor", "6");
		document.appendChild(root);

		coursesList.save(document, root);
		aquaRoutesList.save(document, root);
		bikesList.save(document, root);
		boatsList.save(document, root);
		runRoutesList.save(document, root);
		skisList.save(document, root);
		skiingRoutesList.save(document, root);
		eventsList.save(document, root);

		document.getDocumentElement().normalize();
		DOMUtil.writeXmlToFile(
			file.getResourseOutput("log.xml"),
			document
		);
	}

	/** Записать журнал под указанным имем */
	public void saveAs(File f) throws Exception {
		// Data goes into the DataFile before it is written, so the written file holds the current
		// log.
		putData();
		file.writeAs(f);
		saved = true;
	}

	/** Записать журнал в файл */
	public void save() throws Exception {
		putData();
		file.write();
		saved = true;
	}

	/** Загрузить журнал из файла */
	private void load() throws Exception {
		// A root other than BikersLog aborts opening with an exception.
		Document document = DOMUtil.parse(file.getResourseInput("log.xml"));
		Element root = document.getDocumentElement();
		if(!root.getNodeName().equals("BikersLog")) throw new Exception("Invalid document");

		coursesList.load(DOMUtil.getTagByName(root, "courses"));
		aquaRoutesList.load(DOMUtil.getTagByName(root, "aquaRoutes"));
		bikesList.load(DOMUtil.getTagByName(root, "bikes"));
		boatsList.load(DOMUtil.getTagByName(root, "boats"));
		runRoutesList.load(DOMUtil.getTagByName(root, "runRoutes"));
		skisList.load(DOMUtil.getTagByName(root, "skis"));
		skiingRoutesList.load(DOMUtil.getTagByName(root, "skiingRoutes"));
		// Events load after all other lists, and they are the only ones given the log itself. Keep
		// this order.
		eventsList.load(DOMUtil.getTagByName(root, "events"), this);

		// A freshly loaded log counts as saved until markAsUnsaved or an edit changes it.
		saved = true;
	}

	/** Получить открытый файл журнала */
	public DataFile getFile() {
		return file;
	}

	/** Признак того, что журнал сохранен */
	public boolean isSaved() {
		return saved;
	}

	/**
	 * Это нужно, чтобы пометить в состоянии журнала,
	 * что тот не сохранен после его открытия.
	 */
	public void markAsUnsaved() {
		saved = false;
	}

	/** Список курсов */
	public CoursesList getCoursesList() { return coursesList; }

	/** Список водных маршрутов */
	public AquaRoutesList getAquaRoutesList() { return aquaRoutesList; }

	/** Список трасс для бега */
	public RunRoutesList getRunRoutesList() { return runRoutesList; }

	/** Список велосипедов */
	public BikesList getBikesList() { return bikesList; }

	/** Список лодок */
	public BoatsList getBoatsList() { return boatsList; }

	/** Список событий */
	public EventsList getEventsList() { return eventsList; }

	/** Хранилище рисунков */
	public ImageStorage getImageStorage() { return imageStorage; }

	/** Список лыж */
	public SkisList getSkisList() { return skisList; }

	/** Список трасс для лыж */
	public SkiingRoutesList getSkiingRoutesList() { return skiingRoutesList; }
}
