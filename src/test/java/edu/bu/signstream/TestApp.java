package edu.bu.signstream;

import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.video.MultipleMovieController;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

/** The one application of a test run (the media toolbar is a singleton). */
public class TestApp {

	private static SS3SignStreamApplication application = null;

	/** Sends a mouse event to the view, painted first so that its rows know their places. */
	public static void mouse(SegmentGraphicRepresentation rep, int id, long when, int modifiers, int x, int y, int clickCount) {
		// Validates the window first, so the view has its real size before it is painted.
		SwingUtilities.getWindowAncestor(rep).validate();
		rep.paint(new BufferedImage(rep.getWidth(), rep.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics());
		// Every event uses BUTTON1 and is not a popup trigger.
		rep.dispatchEvent(new MouseEvent(rep, id, when, modifiers, x, y, clickCount, false, MouseEvent.BUTTON1));
	}

	/** Waits until the controller's frame skipper, a SwingWorker, is done. */
	public static void waitForFrameSkipper(MultipleMovieController controller) throws Exception {
		// Reads the private field by name, so renaming doneSkipping breaks this at run time.
		java.lang.reflect.Field done = MultipleMovieController.class.getDeclaredField("doneSkipping");
		done.setAccessible(true);
		for (int i = 0; i < 400 && !done.getBoolean(controller); i++) {
			Thread.sleep(25);
		}
	}

	// shows the application with a temporary copy of stubs/sample open
	public static SS3SignStreamApplication openSample() throws Exception {
		// Works on a copy, so saving in a test never changes the files in stubs/sample.
		final File directory = Files.createTempDirectory("ss3sample").toFile();
		for (String name : new String[] { "sample.ss3", "clip.mp4", "graph.csv" }) {
			Files.copy(new File("stubs/sample", name).toPath(), new File(directory, name).toPath());
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// One application serves all tests; later calls only open a new copy of the sample
				// in it.
				if (application == null) {
					application = new SS3SignStreamApplication();
					application.setVisible(true);
				}
				application.openDatabase(new File(directory, "sample.ss3"));
			}
		});
		return application;
	}
}
