package edu.bu.signstream.ui.video;

import com.xuggle.mediatool.IMediaReader;
import com.xuggle.mediatool.MediaListenerAdapter;
import com.xuggle.mediatool.ToolFactory;
import com.xuggle.mediatool.event.IVideoPictureEvent;
import com.xuggle.xuggler.ICodec;
import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IStreamCoder;

import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * One movie file: its reader and its window, the current frame with a VideoControlPanel under
 * it. The reader is used by one thread at a time: its methods synchronize on the movie.
 */
public class XugglerMovie {

	// a target further ahead than this many frames is reached by seeking, not by reading on
	private static final int SEEK_FRAMES = 60;

	private String filename;
	private IMediaReader reader;
	private int videoStreamId = 0;
	private long frameDuration = 1;
	private int timescale;
	private BufferedImage picture; // the last decoded picture
	private BufferedImage shownPicture; // the one on the screen (event thread)
	private long timeStamp = 0; // time of the last decoded picture
	private JFrame window;
	private JPanel picturePanel;
	private VideoControlPanel videoControlPanel;

	/**
	 * Opens the file and shows its first frame in a window whose control panel works the
	 * controller. The caller registers the movie with the controller.
	 */
	public XugglerMovie(SS3MediaFile file, final MultipleMovieController controller) throws Exception {
		// Xuggler calls the listener below during readPacket on the reading thread, setting
		// picture and timeStamp.
		filename = file.getPath();
		reader = ToolFactory.makeReader(filename);
		reader.addListener(new MediaListenerAdapter() {
			public void onVideoPicture(IVideoPictureEvent event) {
				picture = event.getImage();
				timeStamp = event.getTimeStamp();
			}
		});
		// the first read opens the container, the second gives the frame duration; then rewind
		reader.readPacket();
		// The second read replaces the picture, so the first frame and its time are kept to put
		// back after the rewind.
		BufferedImage first = picture;
		long firstTime = timeStamp;
		reader.readPacket();
		// The gap between the first two decoded pictures is taken as the frame duration for every
		// frame.
		frameDuration = timeStamp - firstTime;
		reader.getContainer().seekKeyFrame(0, firstTime, 0);
		picture = first;
		timeStamp = firstTime;

		IContainer container = reader.getContainer();
		// Takes the first video stream; if there is none, stream 0 is kept.
		for (int i = 0; i < container.getNumStreams(); i++) {
			if (container.getStream(i).getStreamCoder().getCodecType() == ICodec.Type.CODEC_TYPE_VIDEO) {
				videoStreamId = i;
				break;
			}
		}
		timescale = container.getStream(videoStreamId).getTimeBase().getDenominator();
		final IStreamCoder coder = container.getStream(videoStreamId).getStreamCoder();

		Runnable createWindow = new Runnable() {
			public void run() {
				createWindow(controller, coder.getWidth(), coder.getHeight());
			}
		};
		// invokeAndWait throws when called on the event thread, so there the window is built
		// directly. Either way it exists before the constructor returns, which showPicture needs.
		if (SwingUtilities.isEventDispatchThread()) {
			createWindow.run();
		} else {
			SwingUtilities.invokeAndWait(createWindow);
		}
	}

	private void createWindow(MultipleMovieController controller, final int width, final int height) {
		// Shows the first frame, put back above, until the first showPicture.
		shownPicture = picture;
		picturePanel = new JPanel() {
			private static final long serialVersionUID = 1L;

			public Dimension getPreferredSize() {
				return new Dimension(width, height);
			}

			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				g.drawImage(shownPicture, 0, 0, null);
			}
		};
		videoControlPanel = new VideoControlPanel(controller);
		// Registered so that slider moves and speed labels reach this window's panel too.
		SS3Singleton.getVideoControlManager().getVideoControlPanels().add(videoControlPanel);
		JPanel controls = new JPanel(new GridLayout(0, 1, 0, 0));
		controls.add(videoControlPanel);
		controls.add(videoControlPanel.getSlider());

		window = new JFrame(new File(filename).getName());
		window.add(picturePanel, BorderLayout.CENTER);
		window.add(controls, BorderLayout.SOUTH);
		window.pack();
		window.setLocationByPlatform(true);
		window.setVisible(true);
	}

	/**
	 * Copies the picture into a local, so a later decode cannot change what this repaint shows;
	 * shownPicture is set only on the event thread.
	 */
	private void showPicture() {
		final BufferedImage image = picture;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				shownPicture = image;
				picturePanel.repaint();
			}
		});
	}

	/**
	 * Shows the next frame; returns its time, or -1 at the end of the movie.
	 */
	synchronized long readNextFrame() {
		// A non-null result from readPacket is the end of the file or an error; either ends
		// playback.
		if (reader.readPacket() != null) {
			return -1;
		}
		showPicture();
		return timeStamp;
	}

	/**
	 * Shows the frame at the time (clamped to the movie) and returns that frame's time.
	 */
	synchronized long goToTime(long time) {
		// Clamps to the start of the last frame; 100 frames of duration 20 allow at most 1980.
		time = Math.max(0, Math.min(time, (getNumFrames() - 1) * frameDuration));
		// Seeks when going back, or when more than 60 frames ahead (1200 with frame duration 20);
		// nearer targets are reached by decoding on.
		boolean seek = time < timeStamp || time - timeStamp > SEEK_FRAMES * frameDuration;
		if (seek) {
			reader.getContainer().seekKeyFrame(0, time, 0);
		}
		// read on to the frame whose span holds the time
		while (seek || timeStamp + frameDuration <= time) {
			seek = false;
			// readPacket returns null on success, and an error at the end or on failure; the last
			// decoded frame is then shown.
			if (reader.readPacket() != null) {
				break;
			}
		}
		showPicture();
		return timeStamp;
	}

	/**
	 * Shows the key frame at or before the time and returns its time.
	 */
	synchronized long goToKeyFrame(long time) {
		// Negative times are clamped to 0; one read then decodes the key frame the seek landed on.
		reader.getContainer().seekKeyFrame(0, Math.max(0, time), 0);
		reader.readPacket();
		showPicture();
		return timeStamp;
	}

	private long getNumFrames() {
		return reader.getContainer().getStream(videoStreamId).getNumFrames();
	}

	public String getFilename() {
		return filename;
	}

	public IContainer getContainer() {
		return reader.getContainer();
	}

	public int getVideoStreamId() {
		return videoStreamId;
	}

	public double getFrameRate() {
		// The time base denominator over the frame duration, e.g. 600 and 20 give 30 frames a
		// second.
		return (double) timescale / frameDuration;
	}

	/**
	 * Closes the window and the reader.
	 */
	public void close() {
		// The panel list and window are handled on the event thread; the reader is closed under
		// the movie's lock, so it never closes in the middle of a read.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SS3Singleton.getVideoControlManager().getVideoControlPanels().remove(videoControlPanel);
				window.dispose();
			}
		});
		synchronized (this) {
			reader.close();
		}
	}
}
