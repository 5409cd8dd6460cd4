/*
 * Tests the log's data model without any window. One test builds a Log with every kind of
 * equipment, route and event, saves it, reads it back with new Log(file), and compares each value
 * and the identity of shared objects. The other tests cover saves and opens that fail, the
 * start-time order of EventsList and the ListDataEvents it fires, and deleted items that are kept
 * while an event still uses them. They also cover metric–imperial conversion and the length of a
 * height profile. Files live in user.home/logdata, and each one is deleted first so that no test
 * reads what an earlier run wrote.
 */
package com.fn.BikersLog;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

/**
 * The log keeps its data: events, equipment, routes and pictures survive a write and a read.
 */
public class LogDataTest {

	/**
	 * Deletes any file of that name left in user.home/logdata, so the later read sees only what
	 * this run wrote.
	 */
	private static File file(String name) {
		File dir = new File(System.getProperty("user.home"), "logdata");
		dir.mkdirs();
		File f = new File(dir, name);
		f.delete();
		return f;
	}

	/**
	 * A real 3×2 PNG, so the image storage holds decodable bytes; after the read, the width 3 is
	 * checked.
	 */
	private static byte[] picture() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", bytes);
		return bytes.toByteArray();
	}

	@Test
	public void logWrittenAndReadKeepsEveryValue() throws Exception {
		Log log = new Log();
		Bike bike = new Bike(log.getImageStorage());
		bike.setName("Road bike");
		bike.setNotes("carbon");
		// addImage returns the id that the bike keeps in place of the picture.
		int pictureId = log.getImageStorage().addImage(picture());
		bike.setImage(pictureId);
		log.getBikesList().add(bike);
		Course course = new Course(log.getImageStorage());
		course.setName("Lake loop");
		course.setLength(42.5);
		course.setDifficulty(3);
		log.getCoursesList().add(course);
		Ski ski = new Ski(log.getImageStorage());
		ski.setName("Classic skis");
		log.getSkisList().add(ski);
		SkiingRoute skiRoute = new SkiingRoute(log.getImageStorage());
		skiRoute.setName("Hill trail");
		// The profile spans distances 0 to 7; after the read, the route's length is 7, taken from
		// these points.
		HeightProfile profile = new HeightProfile();
		profile.add(0, 120);
		profile.add(2.5, 180);
		profile.add(7, 110);
		skiRoute.setHeightsProfile(profile);
		log.getSkiingRoutesList().add(skiRoute);
		// A route without a profile keeps the length set directly, 5.
		SkiingRoute flatRoute = new SkiingRoute(log.getImageStorage());
		flatRoute.setName("Flat trail");
		flatRoute.setLength(5);
		log.getSkiingRoutesList().add(flatRoute);
		Boat boat = new Boat(log.getImageStorage());
		boat.setName("Single scull");
		boat.setNotes("blue");
		log.getBoatsList().add(boat);
		Course water = new Course(log.getImageStorage());
		water.setName("River");
		water.setLength(8);
		log.getAquaRoutesList().add(water);
		Course run = new Course(log.getImageStorage());
		run.setName("Forest run");
		log.getRunRoutesList().add(run);

		RideEvent ride = new RideEvent();
		// Finish is 3600000 ms, one hour, after start.
		ride.setStart(new Date(1000000000000L));
		ride.setFinish(new Date(1000003600000L));
		ride.setBike(bike);
		ride.setCourse(course);
		ride.setDistance(42.5);
		ride.setRideType(2);
		ride.setAvgSpeed(27.3);
		ride.setNotes("windy");
		ride.setCadence(88);
		log.getEventsList().add(ride);
		SkiingEvent skiing = new SkiingEvent();
		skiing.setStart(new Date(1000100000000L));
		skiing.setSki(ski);
		skiing.setRoute(skiRoute);
		skiing.setDistance(7);
		skiing.setHeartRate(151);
		skiing.setNotes("");
		log.getEventsList().add(skiing);
		SwimmingEvent swimming = new SwimmingEvent();
		swimming.setStart(new Date(1000200000000L));
		swimming.setDistance(1.5);
		swimming.setStyle(2);
		swimming.setNotes("pool");
		log.getEventsList().add(swimming);
		RowingEvent rowing = new RowingEvent();
		rowing.setStart(new Date(1000300000000L));
		// Finish is 900000 ms after start, while elapsed is set separately to 2700, so both must
		// survive on their own.
		rowing.setFinish(new Date(1000300900000L));
		rowing.setBoat(boat);
		rowing.setRoute(water);
		rowing.setDistance(8);
		rowing.setElapsed(2700);
		rowing.setWindSpeed(3);
		rowing.setWindDirection(2);
		rowing.setTemperature(-2);
		rowing.setAvgSpeed(10.7);
		rowing.setMaxSpeed(14.2);
		rowing.setHeartRate(140);
		rowing.setNotes("calm water");
		rowing.setWattage(210);
		rowing.setWeight(80.5);
		rowing.setCalories(650);
		log.getEventsList().add(rowing);

		File f = file("full.blog");
		log.saveAs(f);
		// a failed Save As throws and keeps the log on its file
		try {
			// The folder "missing" is never created, so this save has nowhere to write.
			log.saveAs(new File(f.getParentFile(), "missing/other.blog"));
			fail("saved into a missing folder");
		} catch (Exception e) {
		}
		assertEquals(f, log.getFile().getFile());

		Log read = new Log(f);
		EventsList events = read.getEventsList();
		// The four events come back in start order: ride, skiing, swimming, rowing, as their start
		// times ascend.
		assertEquals(4, events.getSize());

		RideEvent r = (RideEvent) events.get(0);
		assertEquals(new Date(1000000000000L), r.getStart());
		assertEquals(new Date(1000003600000L), r.getFinish());
		assertEquals(42.5, r.getDistance(), 0);
		assertEquals(2, r.getRideType());
		assertEquals(27.3, r.getAvgSpeed(), 0);
		assertEquals("windy", r.getNotes());
		assertEquals(88, r.getCadence(), 0);
		Bike b = r.getBike();
		// assertSame: references in the read events resolve to the objects in the read log's
		// lists, not to separate copies.
		assertSame(read.getBikesList().get(0), b);
		assertEquals("Road bike", b.getName());
		assertEquals("carbon", b.getNotes());
		assertEquals(3, read.getImageStorage().getImage(b.getImage()).getWidth());
		assertEquals("Lake loop", r.getCourse().getName());
		assertEquals(42.5, r.getCourse().getLength(), 0);
		assertEquals(3, r.getCourse().getDifficulty());

		SkiingEvent s = (SkiingEvent) events.get(1);
		assertEquals(151, s.getHeartRate());
		assertEquals("Classic skis", s.getSki().getName());
		SkiingRoute sr = s.getRoute();
		assertEquals("Hill trail", sr.getName());
		HeightProfile p = sr.getHeightsProfile();
		assertEquals(3, p.getSize());
		assertEquals(2.5, p.getDistance(1), 0);
		assertEquals(180, p.getHeight(1), 0);
		// 7 − 0 = 7 from the profile points, although no length was set on this route.
		assertEquals(7, sr.getLength(), 0);
		SkiingRoute flat = read.getSkiingRoutesList().get(1);
		assertTrue(flat.getHeightsProfile().isEmpty());
		assertEquals(5, flat.getLength(), 0);

		SwimmingEvent w = (SwimmingEvent) events.get(2);
		assertEquals(1.5, w.getDistance(), 0);
		assertEquals(2, w.getStyle());
		assertEquals("pool", w.getNotes());

		RowingEvent o = (RowingEvent) events.get(3);
		assertEquals(new Date(1000300000000L), o.getStart());
		assertEquals(new Date(1000300900000L), o.getFinish());
		// The boat is looked up by the id it had before the save.
		assertSame(read.getBoatsList().getById(boat.getId()), o.getBoat());
		assertEquals("Single scull", o.getBoat().getName());
		assertEquals("blue", o.getBoat().getNotes());
		assertSame(read.getAquaRoutesList().get(0), o.getRoute());
		assertEquals("River", o.getRoute().getName());
		// Only the one course is in the courses list; the water and run routes come back in their
		// own lists.
		assertEquals(0, read.getCoursesList().getIndexOf(r.getCourse()));
		assertEquals(1, read.getCoursesList().getSize());
		assertEquals("Forest run", read.getRunRoutesList().get(0).getName());
		assertEquals(8, o.getDistance(), 0);
		assertEquals(2700, o.getElapsed());
		assertEquals(3, o.getWindSpeed());
		assertEquals(2, o.getWindDirection());
		assertEquals(-2, o.getTemperature());
		assertEquals(10.7, o.getAvgSpeed(), 0);
		assertEquals(14.2, o.getMaxSpeed(), 0);
		assertEquals(140, o.getHeartRate());
		assertEquals("calm water", o.getNotes());
		assertEquals(210, o.getWattage(), 0);
		assertEquals(80.5, o.getWeight(), 0);
		assertEquals(650, o.getCalories(), 0);
		// The test expects column 13 to give the boat's name, column 1 the start as a Date object
		// and column 15 null.
		assertEquals("Single scull", o.getColumnData(13));
		assertEquals(o.getStart(), o.getColumnData(1));
		assertNull(o.getColumnData(15));

		// Save rewrites the file the log was read from
		o.setNotes("rewritten");
		// Marks the read log as changed, so isSaved turning true shows that the save went through.
		read.markAsUnsaved();
		read.save();
		assertTrue(read.isSaved());
		assertEquals("rewritten", ((RowingEvent) new Log(f).getEventsList().get(3)).getNotes());

		// Notes that cannot be written as XML fail the save, and the file keeps what it had
		o.setNotes("half \uD800 a character");
		// A lone high surrogate cannot be encoded, which is what makes this save fail.
		read.markAsUnsaved();
		try {
			read.save();
			fail("a log that could not be written was saved");
		} catch (Exception e) {
		}
		// After the failed save the log stays unsaved, and a fresh read still finds "rewritten".
		assertFalse(read.isSaved());
		assertEquals("rewritten", ((RowingEvent) new Log(f).getEventsList().get(3)).getNotes());
	}

	@Test
	public void fileThatIsNoLogFailsToOpen() throws Exception {
		// Plain text, not a ZIP archive.
		File text = file("text.blog");
		FileOutputStream out = new FileOutputStream(text);
		out.write("just some words".getBytes("UTF-8"));
		out.close();
		try {
			new Log(text);
			fail("a text file opened as a log");
		} catch (Exception e) {
		}

		File otherZip = file("other.zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(otherZip));
		zip.putNextEntry(new ZipEntry("readme.txt"));
		zip.write("no log here".getBytes("UTF-8"));
		zip.close();
		try {
			new Log(otherZip);
			fail("a ZIP without log.xml opened as a log");
		} catch (Exception e) {
		}
	}

	@Test
	public void eventsStayInStartOrder() {
		// add returns the index where the event was inserted in start order.
		EventsList list = new EventsList();
		final List fired = new ArrayList();
		list.addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				fired.add("add " + e.getIndex0());
			}
			public void intervalRemoved(ListDataEvent e) {
				fired.add("remove " + e.getIndex0());
			}
			public void contentsChanged(ListDataEvent e) {
				fired.add("change " + e.getIndex0() + "-" + e.getIndex1());
			}
		});
		SwimmingEvent late = swim(3000);
		SwimmingEvent early = swim(1000);
		SwimmingEvent middle = swim(2000);
		SwimmingEvent sameAsEarly = swim(1000);
		// Trace: late(3000) goes to 0; early(1000) goes to 0; middle(2000) goes to 1;
		// sameAsEarly(1000) goes to 1, after early, so equal starts go behind the existing event.
		assertEquals(0, list.add(late));
		assertEquals(0, list.add(early));
		assertEquals(1, list.add(middle));
		assertEquals(1, list.add(sameAsEarly));
		assertSame(early, list.get(0));
		assertSame(late, list.get(3));

		// the earliest event edited to start last moves to the end
		early.setStart(new Date(4000));
		// change re-sorts the event at that index after its start was edited and returns the new
		// index. Start 4000 moves early from 0 to 3, and one change event spans 0–3.
		assertEquals(3, list.change(0));
		assertEquals(3, list.indexOf(early));
		assertSame(sameAsEarly, list.get(0));
		late.setStart(new Date(500));
		// The order is now sameAsEarly, middle, late, early; late at index 2 gets start 500 and
		// moves to 0, firing change 0-2.
		assertEquals(0, list.change(2));
		// Inserts report only their index, and moves report the range from the old index to the
		// new one.
		assertEquals("[add 0, add 0, add 1, add 1, change 0-3, change 0-2]", fired.toString());
	}

	private static SwimmingEvent swim(long start) {
		SwimmingEvent e = new SwimmingEvent();
		e.setStart(new Date(start));
		return e;
	}

	@Test
	public void deletedItemIsKeptWhileAnEventUsesIt() throws Exception {
		Log log = new Log();
		BoatsList boats = log.getBoatsList();
		Boat used = new Boat(log.getImageStorage());
		used.setName("used");
		boats.add(used);
		Boat unused = new Boat(log.getImageStorage());
		unused.setName("unused");
		int pictureId = log.getImageStorage().addImage(picture());
		unused.setImage(pictureId);
		boats.add(unused);
		Course water = new Course(log.getImageStorage());
		log.getAquaRoutesList().add(water);
		RowingEvent rowing = new RowingEvent();
		rowing.setBoat(used);
		rowing.setRoute(water);
		log.getEventsList().add(rowing);

		// Index 0 twice: first the used boat goes, then the unused boat, which has moved to index
		// 0.
		boats.delete(0);
		boats.delete(0);
		log.getAquaRoutesList().delete(0);
		assertEquals(0, boats.getSize());
		Boat another = new Boat(log.getImageStorage());
		boats.add(another);
		// The test expects id 3 for the new boat, after the two deleted boats.
		assertEquals(3, another.getId());

		File f = file("refs.blog");
		log.saveAs(f);
		// Saving removed the unused, deleted boat's picture from the storage.
		assertNull(log.getImageStorage().getImage(pictureId));
		Log read = new Log(f);
		// Only the used boat comes back, flagged as deleted and shared with the event. The deleted
		// water route also survives because the rowing event still refers to it.
		assertEquals(1, read.getBoatsList().getSize());
		Boat kept = read.getBoatsList().getById(used.getId());
		assertTrue(kept.isDeleted());
		assertSame(kept, ((RowingEvent) read.getEventsList().get(0)).getBoat());
		assertNull(read.getBoatsList().getById(unused.getId()));
		assertNotNull(read.getAquaRoutesList().getById(water.getId()));

		// once the event is removed nothing uses them, so the next save drops them
		read.getEventsList().remove(0);
		read.save();
		Log again = new Log(f);
		assertNull(again.getBoatsList().getById(used.getId()));
		assertNull(again.getAquaRoutesList().getById(water.getId()));
		assertEquals(0, again.getEventsList().getSize());
	}

	@Test
	public void unitsConvertBetweenMetricAndImperial() {
		// Units is global state, so finally puts metric back for the other tests.
		Units.setMetrics("imperial");
		try {
			// 1.609344 km is 1 mile, 10 mph is 16.09344 km/h, 0.3048 m is 1 foot, 10 × 0.3048 =
			// 3.048, and 0.45359237 kg is 1 pound.
			assertEquals(1, Units.fromStdBDist(1.609344), 1e-9);
			assertEquals(16.09344, Units.toStdSpeed(10), 1e-9);
			assertEquals(1, Units.fromStdHeight(0.3048), 1e-9);
			assertEquals(3.048, Units.toStdSDist(10), 1e-9);
			assertEquals(1, Units.fromStdWeight(0.45359237), 1e-9);
			assertEquals("mi", Units.getBDist().getShortName());
			assertEquals("Imperial", Units.getMetrics().toString());
			RideEvent ride = new RideEvent();
			ride.setDistance(16.09344);
			ride.setCourse(new Course(null));
			ride.setBike(new Bike(null));
			// The ride's stored 16.09344 km is shown in column 7 in miles as 10.
			assertEquals(Utils.doubleToStr(10), ride.getColumnData(7));
		} finally {
			Units.setMetrics("metric");
		}
	}

	@Test
	public void heightProfileLengthIsTheDistanceItCovers() {
		// Built from a null element, the profile starts out empty with length 0.
		HeightProfile profile = new HeightProfile((org.w3c.dom.Element) null);
		assertTrue(profile.isEmpty());
		assertEquals(0, profile.getLength(), 0);
		profile.add(5, 200);
		// A single point covers no distance, so the length stays 0.
		assertEquals(0, profile.getLength(), 0);
		profile.add(1, 100);
		profile.add(3, 150);
		// Points are kept sorted by distance (1, 3, 5), so getDistance(0) is 1, getHeight(1) is
		// 150, and the length is 5 − 1 = 4.
		assertEquals(4, profile.getLength(), 0);
		assertEquals(1, profile.getDistance(0), 0);
		assertEquals(150, profile.getHeight(1), 0);

		HeightProfile copy = new HeightProfile(profile);
		copy.remove(2);
		// The copy is independent: removing its point at distance 5 leaves 3 − 1 = 2, while the
		// original still reports 4.
		assertEquals(2, copy.getLength(), 0);
		assertEquals(4, profile.getLength(), 0);

		Course course = new Course(null);
		course.setLength(10);
		course.setHeightsProfile(profile);
		// Once a profile is set, the course reports the profile's length of 4 instead of the 10
		// set on it.
		assertEquals(4, course.getLength(), 0);
	}
}
