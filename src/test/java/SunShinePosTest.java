/*
 * Tests the SunShinePos viewer by acting as its browser: before each test lists() builds synthetic
 * METPV-3 and MONSOLA05 rows, applet() writes them and a blank map under a temporary folder and
 * attaches a stub pointing there, and host() runs init(), shows the viewer in a frame and paints
 * it once. The tests then drive its combo boxes and mouse events on the event thread and check its
 * fields, its painted pixels and its texts. close() disposes every frame after each test so the
 * next one starts with none.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The test plays the browser: the lists and the map come from a folder of its own, through URLs.
public class SunShinePosTest {
	/**
	 * The rule gives each test a fresh, empty root folder and deletes it afterwards.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The sizes match the item counts the tests expect in cbPos1 and cbPos2.
	 */
	String[] metpv = new String[836], monsola = new String[801];

	// METPV-3 station k, named 地点k, on a grid of 29 columns 30' apart from 30°12.3'N 130°45.6'E.
	// MONSOLA05 rows 0..2 pair with METPV-3 rows 0..2, row 3 stands at row 2's place, the rest lie
	// at 31°N 146°E. Row j has id j+2, the last row id 1.
	@Before public void lists() {
		// The last column is k, which the tests expect read as a height of k/10, so row 835 gives
		// 83.5.
		for (int k = 0; k < 836; k++) metpv[k] = k + ",地点" + k + "," + position(k, 0) + "," + k;
		// 146°E lies east of every METPV-3 grid point (the easternmost is about 144.8°E), so these
		// rows plot alone.
		for (int j = 0; j < 801; j++) monsola[j] = "他/" + j + ",31,0,146,0";
		monsola[0] = "北海道/地点0," + position(0, 0);
		monsola[1] = "北海道/別名," + position(1, 0);		// same place, other name
		monsola[2] = "北海道/地点2," + position(2, 50);	// same name, 5' east
		monsola[3] = "他/3," + position(2, 0);			// later than the name match
		// This must run after the overrides above so they get the same wrapping; the id is
		// (j+1)%801+1, so row 799 gets 801 and row 800 wraps to 1.
		for (int j = 0; j < 801; j++) monsola[j] = (j + 1) % 801 + 1 + ",0," + monsola[j] + ",0";
	}

	static String position(int k, int eastTenths) {
		// Works in tenths of a minute: for k=100 (row 3, column 13), lat = 18000+123+900 = 19023,
		// or 31°42.3', and lon = 78456+3900 = 82356, or 137°15.6'.
		int lat = 30 * 600 + 123 + k / 29 * 300, lon = 130 * 600 + 456 + k % 29 * 300 + eastTenths;
		return lat / 600 + "," + lat % 600 + "," + lon / 600 + "," + lon % 600;
	}

	@After public void close() {
		// Also disposes the frame main() opens, so applicationStartShowsMetpvOnly finds its own
		// frame as the first visible one.
		for (Frame f : Frame.getFrames()) f.dispose();
	}

	SunShinePos applet() throws Exception {
		File root = tmp.getRoot();
		write(new File(root, "sunShine/data/kishouP.dat"), metpv);
		write(new File(root, "sunShine2/data/kishouP2.dat"), monsola);
		new File(root, "img").mkdir();
		// A blank 480×510 image; the test expects pgw and pgh to take these sizes.
		ImageIO.write(new BufferedImage(480, 510, BufferedImage.TYPE_INT_RGB), "gif", new File(root, "img/map_japan1a.gif"));
		// The lists and map lie under the document base; the code base points to a classes/ folder
		// that holds none of them.
		URL documentBase = root.toURI().toURL(), codeBase = new URL(documentBase, "classes/");
		// appletMode is static, so each test sets it again; the main() test expects it back at 0.
		SunShinePos.appletMode = 1;
		SunShinePos p = new SunShinePos();
		p.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return documentBase; }
			public URL getCodeBase() { return codeBase; }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		return p;
	}

	static void write(File f, String[] rows) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), Arrays.asList(rows), Charset.defaultCharset());	// as the program reads
	}

	/**
	 * Without a shown frame pC has no size, and paint() below would fail because BufferedImage
	 * rejects a zero width or height.
	 */
	SunShinePos host() throws Exception {
		SunShinePos p = applet();
		p.init();
		JFrame frame = new JFrame();
		frame.getContentPane().add(p);
		frame.setSize(700, 720);
		frame.setVisible(true);
		paint(p);
		return p;
	}

	static BufferedImage paint(SunShinePos p) throws Exception {
		BufferedImage im = new BufferedImage(p.pC.getWidth(), p.pC.getHeight(), BufferedImage.TYPE_INT_RGB);
		edt(() -> p.pC.paint(im.getGraphics()));
		return im;
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static int[] screen(SunShinePos p, int k) {
		return p.convAtoS1(Math.toRadians(p.Lon1[k]), Math.toRadians(p.Lat1[k]));
	}

	static void mouse(SunShinePos p, int id, int x, int y) throws Exception {
		// Dispatches straight to pC, bypassing the screen: no modifiers, one click, no popup
		// trigger.
		edt(() -> p.pC.dispatchEvent(new MouseEvent(p.pC, id, 0, 0, x, y, 1, false)));
	}

	@Test public void applicationStartShowsMetpvOnly() throws Exception {
		SunShinePos.main(new String[0]);
		JFrame f = (JFrame) Arrays.stream(Frame.getFrames()).filter(Frame::isVisible).findFirst().get();
		assertEquals("SunShinePos: METPV-3/MONSOLA05 登録地点比較 [Ver 1.2]", f.getTitle());
		SunShinePos p = (SunShinePos) f.getContentPane().getComponent(0);
		assertEquals(0, SunShinePos.appletMode);
		assertEquals(836, p.cbPos1.getItemCount());
		assertEquals(801, p.cbPos2.getItemCount());
		assertEquals("METPV-3のみ（836地点）", p.cbDisp.getSelectedItem());
		assertEquals(627, p.ixP1);
		assertEquals(585, p.ixP2);
		assertFalse(p.cbPos2.isEnabled());
	}

	@Test public void appletStartLoadsListsAndMapThroughUrls() throws Exception {
		SunShinePos p = host();
		assertEquals("北海道/地点0", p.nam1[0]);
		assertEquals("他/800", p.nam2[800]);
		assertEquals(480, p.pgw);
		assertEquals(510, p.pgh);
	}

	@Test public void loadsMetpvListWithPrefectureByRow() throws Exception {
		SunShinePos p = host();
		assertEquals(836, p.cbPos1.getItemCount());
		assertEquals("北海道/地点161", p.nam1[161]);
		assertEquals("青森/地点162", p.nam1[162]);
		assertEquals("沖縄/地点835", p.nam1[835]);
		assertEquals(30 + 123 / 600.0, p.Lat1[0], 1e-9);
		assertEquals(130 + 756 / 600.0, p.Lon1[1], 1e-9);
		assertEquals(83.5, p.Hei1[835], 1e-9);
	}

	@Test public void loadsMonsolaListWithIds() throws Exception {
		SunShinePos p = host();
		assertEquals(801, p.cbPos2.getItemCount());
		assertEquals(2, p.recNo2[0]);
		assertEquals(800, p.irecNo2[0]);
		assertEquals("北海道/別名", p.nam2[1]);
		assertEquals(130 + 1106 / 600.0, p.Lon2[2], 1e-9);
	}

	@Test public void monsolaIdOutsideRangeEndsLoading() throws Exception {
		// Turns row 10's id into 802, one past the 801 rows; the test expects loading to stop
		// there, leaving rows 0 to 9 filled and row 10 untouched. setPos2 is called without
		// init().
		monsola[10] = "802" + monsola[10].substring(monsola[10].indexOf(','));
		SunShinePos p = applet();
		p.setPos2();
		assertEquals(10, p.cbPos2.getItemCount());
		assertEquals("他/9", p.nam2[9]);
		assertNull(p.nam2[10]);
		assertEquals(0, p.Lat2[10], 0);
	}

	@Test public void mapModesPlotOneOrBothLists() throws Exception {
		SunShinePos p = host();
		// Station 100 has no MONSOLA05 row at its place, and no METPV-3 station lies at 31°N
		// 146°E, so each pixel belongs to one list.
		int[] metpvOnly = screen(p, 100);
		int[] monsolaOnly = p.convAtoS1(Math.toRadians(146), Math.toRadians(31));
		int blue = Color.BLUE.getRGB(), red = Color.RED.getRGB();
		// Expected modes: 0 draws both lists, 1 only METPV-3 in blue, 2 only MONSOLA05 in red,
		// each enabling only the matching combo box.
		for (int mode : new int[] {0, 2, 1}) {
			edt(() -> p.cbDisp.setSelectedIndex(mode));
			BufferedImage im = paint(p);
			assertEquals(mode != 2, im.getRGB(metpvOnly[0], metpvOnly[1]) == blue);
			assertEquals(mode != 1, im.getRGB(monsolaOnly[0], monsolaOnly[1]) == red);
			assertEquals(mode != 2, p.cbPos1.isEnabled());
			assertEquals(mode != 1, p.cbPos2.isEnabled());
		}
	}

	@Test public void chosenStationIsRingedAndLabelled() throws Exception {
		SunShinePos p = host();
		edt(() -> p.cbPos1.setSelectedIndex(100));
		BufferedImage im = paint(p);
		int[] s = screen(p, 100);
		// The green ring is expected five pixels above the station's point.
		assertEquals(Color.GREEN.getRGB(), im.getRGB(s[0], s[1] - 5));
		assertEquals("北緯  31°42.3'　東経 137°15.6'", p.labPos1v.getText());
	}

	@Test public void mouseOverMapShowsReadoutAndErasesItOutside() throws Exception {
		SunShinePos p = host();
		Robot robot = new Robot();
		robot.waitForIdle();
		Point o = p.pC.getLocationOnScreen();
		// Robot reads the real screen, so this needs a display; the strip is the bottom 13 pixels
		// of pC, inset 2 pixels from the left.
		Rectangle strip = new Rectangle(o.x + 2, o.y + p.h - 15, p.w - 5, 13);
		mouse(p, MouseEvent.MOUSE_MOVED, p.w / 2, p.h / 2);
		assertTrue(contains(robot.createScreenCapture(strip), Color.BLUE));
		// x = 1 is expected to lie outside the map, where the readout is erased.
		mouse(p, MouseEvent.MOUSE_MOVED, 1, p.h / 2);
		assertFalse(contains(robot.createScreenCapture(strip), Color.BLUE));
	}

	static boolean contains(BufferedImage im, Color c) {
		for (int x = 0; x < im.getWidth(); x++)
			for (int y = 0; y < im.getHeight(); y++)
				if (im.getRGB(x, y) == c.getRGB()) return true;
		return false;
	}

	@Test public void clickSelectsNearestStationAndMarksIt() throws Exception {
		SunShinePos p = host();
		int[] s = screen(p, 100);
		mouse(p, MouseEvent.MOUSE_PRESSED, s[0], s[1]);
		assertEquals(100, p.cbPos1.getSelectedIndex());
		// In METPV-3-only mode the MONSOLA05 choice is expected to stay at its starting index,
		// 585.
		assertEquals(585, p.cbPos2.getSelectedIndex());
		// tc and fc hold the clicked position in radians; the gray cross is checked 3 pixels left
		// of its centre.
		int[] cross = p.convAtoS1(p.tc, p.fc);
		assertEquals(Color.GRAY.getRGB(), paint(p).getRGB(cross[0] - 3, cross[1]));
	}

	@Test public void clickInBothListsModeSelectsInEach() throws Exception {
		SunShinePos p = host();
		edt(() -> p.cbDisp.setSelectedIndex(0));
		// Station 1 shares its place with MONSOLA05 row 1 (other name), so both combo boxes are
		// expected at index 1.
		int[] s = screen(p, 1);
		mouse(p, MouseEvent.MOUSE_PRESSED, s[0], s[1]);
		assertEquals(1, p.cbPos1.getSelectedIndex());
		assertEquals(1, p.cbPos2.getSelectedIndex());
	}

	@Test public void comparisonTablePairsAndCountsUntilMapModeReturns() throws Exception {
		SunShinePos p = host();
		edt(() -> p.cbDisp.setSelectedIndex(3));
		assertTrue(p.pC.isAncestorOf(p.sPane));
		String[] rows = p.ta.getText().split("\n");
		// Row 0 matches exactly with no flag, row 1 shares the place under another name (flag 1),
		// and row 2 shares the name 5' east (flag 2, shown as -5.0).
		assertTrue(rows[0].contains("北海道/地点0") && rows[0].endsWith("  0.0     0.0    "));
		assertTrue(rows[1].contains("北海道/別名") && rows[1].endsWith("  0.0     0.0    1"));
		assertTrue(rows[2].endsWith("  0.0    -5.0    2"));
		String summary = String.join("\n", Arrays.copyOfRange(rows, rows.length - 5, rows.length));
		// Three pairs, so n1 = 836 − 3 and n2 = 801 − 3; MONSOLA05 row 3 stays unpaired because
		// station 2 already paired with row 2 by name.
		for (String count : new String[] {"n  = 3", "ne1= 1", "ne2= 1", "n1 = 833", "n2 = 798"})
			assertTrue(count, summary.contains(count));
		edt(() -> p.cbDisp.setSelectedIndex(0));
		assertFalse(p.pC.isAncestorOf(p.sPane));
		edt(() -> {	// a wider window, then the table again
			SwingUtilities.getWindowAncestor(p).setSize(900, 800);
			SwingUtilities.getWindowAncestor(p).validate();
		});
		edt(() -> p.cbDisp.setSelectedIndex(3));
		edt(() -> { });	// lets the layout that revalidate queued run first
		// Checks that the table, shown again after resizing, spans the new width.
		assertEquals(p.pC.getWidth() - 2, p.sPane.getWidth());	// inside the 1-pixel border
	}

	@Test public void screenPositionsConvertBackWithinAPixel() throws Exception {
		SunShinePos p = host();
		// Three points from the grid's south-west corner to past its north-east, all within the
		// map.
		for (double[] q : new double[][] {{130, 30}, {145, 45}, {137.5, 37.5}}) {
			double[] back = p.convS1toA(p.convAtoS1(Math.toRadians(q[0]), Math.toRadians(q[1])));
			assertEquals(q[0], Math.toDegrees(back[0]), 0.05);	// a pixel is about 0.04° here
			assertEquals(q[1], Math.toDegrees(back[1]), 0.05);
		}
	}

	@Test public void textRules() {
		SunShinePos p = new SunShinePos();
		// toStr pads on the left to the given width.
		assertEquals("  5", p.toStr("5", 3));
		assertEquals("青森/八戸       ", p.toStrT("青森/八戸", 16));
		assertEquals("北海道/一二三", p.toStrT("北海道/一二三四五六", 16));
		// convAng rounds to whole seconds and carries: 34°59'59.7" becomes 35°0'0"; the negative
		// case rounds down and signs only the degrees, and a tiny negative angle gives "0", not
		// "-0".
		assertArrayEquals(new String[] {"35", "0", "0"}, p.convAng(Math.toRadians(34 + 59 / 60.0 + 59.7 / 3600)));
		assertArrayEquals(new String[] {"-34", "59", "59"}, p.convAng(-Math.toRadians(34 + 59 / 60.0 + 59.2 / 3600)));
		assertArrayEquals(new String[] {"0", "0", "0"}, p.convAng(-Math.toRadians(0.1 / 3600)));
		// convAng2 pads degrees to three places and minutes to four with one decimal, so 35.05°
		// gives " 3.0'".
		assertEquals(" 35°30.0'", p.convAng2(35.5));
		assertEquals(" 35° 3.0'", p.convAng2(35.05));
		assertEquals("139°15.0'", p.convAng2(139.25));
	}
}
