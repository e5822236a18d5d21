/*
 * Plays a video from a URL inside a dialog attached to the caller's window. Building the UI opens
 * the URL with a media reader, sizes a panel to the first video stream, and decodes a few packets
 * before the dialog is shown. Pressing Play starts a Swing timer that reads one packet per tick,
 * and a reader listener passes each decoded picture to the panel. At end of stream the container
 * is rewound and the timer stopped, and closing the window stops the timer and closes the reader.
 */
package edu.bu.signstream.ui.panels.signbank;

import com.xuggle.mediatool.IMediaReader;
import com.xuggle.mediatool.MediaListenerAdapter;
import com.xuggle.mediatool.ToolFactory;
import com.xuggle.mediatool.event.IVideoPictureEvent;
import com.xuggle.xuggler.ICodec;
import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IError;
import com.xuggle.xuggler.IStream;
import com.xuggle.xuggler.IStreamCoder;

import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.logging.Level;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class SignBankVariantVideoDialog extends JDialog
{
	private String videoURL;
	private VideoPanel vidPanel;
	private IMediaReader reader;
	private Timer timer;
	
	/**
	 * Runs on each timer tick. Each tick reads a single packet, so the speed depends on packets
	 * per tick, not on frame timestamps.
	 */
	private ActionListener player = new ActionListener()
	{
		public void actionPerformed( ActionEvent e )
		{
			IError error;
			
			// Read next frame
			if( (error = reader.readPacket()) != null )
			{
				// If it ran out, rewind
				if( error.getType() == IError.Type.ERROR_EOF )
				{
					// Seeking to key frame 0 rewinds the video, so the next Play press starts
					// again from the beginning.
					reader.getContainer().seekKeyFrame( 0, 0, 0 );
					
					// Stop the playback
					if( timer != null )
						timer.stop();
				}
				else
				{
					System.out.println( "Error reading packet while playing: " + error + "; " + error.getType() );
				}
			}
		}
	};
	
	public SignBankVariantVideoDialog( SignBankVariantPanel parent, String videoURL )
	{
		// The dialog's owner is the window that holds the variant panel.
		super( SwingUtilities.getWindowAncestor( parent ) );
		this.videoURL = videoURL;
		
		// createUI ends by packing and showing the dialog, so the window listener below is added
		// after the dialog is already visible.
		createUI();
		
		addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowClosing( WindowEvent e )
			{
				// The timer is stopped first so no tick reads from the reader after it is closed.
				if( timer != null )
					timer.stop();
	
				if( reader != null )
					reader.close();
			};
		} );
	}
	
	private void createUI()
	{
		setLayout( new BoxLayout( getContentPane(), BoxLayout.Y_AXIS ) );
		
		JButton playButton = new JButton( "Play Video" );
		playButton.setAlignmentX( Component.CENTER_ALIGNMENT );
		playButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				playVideo();
			}
		} );
		
		add( playButton );
		
		try
		{
			reader = ToolFactory.makeReader( videoURL );
			reader.setBufferedImageTypeToGenerate(BufferedImage.TYPE_3BYTE_BGR);

			// Read the packet
			IError error;
			// Reading the first packet makes the reader open the container, so the stream count
			// and coder sizes can be queried below.
			if( (error = reader.readPacket() ) != null )
			{
				System.out.println( "Error opening video: " + error );
			}

			IContainer container = reader.getContainer();
			int numStreams = container.getNumStreams();

			// Size the panel after the first video stream
			for( int i = 0; i < numStreams; i++)
			{
				IStream stream = container.getStream( i );
				IStreamCoder coder = stream.getStreamCoder();

				if( coder.getCodecType() == ICodec.Type.CODEC_TYPE_VIDEO )
				{
					int width = coder.getWidth();
					int height = coder.getHeight();

					// Only the first video stream sets the size.
					vidPanel = new VideoPanel( width, height );
					break;
				}
			}

			// Listen to image events
			MediaListenerAdapter adapter = new MediaListenerAdapter()
			{
				public void onVideoPicture( IVideoPictureEvent event )
				{
					vidPanel.setImage( event.getImage() );
				}
			};
			reader.addListener( adapter );

			if( vidPanel != null )
				add( vidPanel );
			else
			{
				// No video stream: nothing to show or play, so the reader is closed and the dialog
				// keeps only the Play button.
				reader.close();
				reader = null;
			}
		}
		catch( IllegalArgumentException e )
		{
			// An invalid URL was passed to the reader.
			// This is common -- if there's a variant without any video, it's not the end of the world.
			SS3SignStreamApplication.logger.log( Level.INFO, "Could not open video URL: " + videoURL );
		}
		
		
		
		// Two more packets are decoded up front so a picture can reach the panel before Play is
		// pressed.
		if( reader != null )
		{
			if( reader.readPacket() != null ) System.out.println( "Error reading packet" );
			if( reader.readPacket() != null ) System.out.println( "Error reading packet" );
		}
		
		pack();
		setVisible( true );
	}
	
	private void playVideo()
	{
		if( reader == null )
			return;
		
		if( timer == null )
		{
			// A 33 ms delay gives about 30 ticks per second.
			timer = new Timer( 33, player );
		}
		
		// Pressing Play while the timer is running does nothing. After a stop at end of stream,
		// Play restarts from the rewound position.
		if( !timer.isRunning() )
			timer.start();
	}
	
	/**
	 * Panel for drawing a video
	 *
	 */
	private class VideoPanel extends JPanel
	{
		/**
		 * The coder's width and height are returned as the preferred size, so pack() sizes the
		 * dialog to fit the video.
		 */
		private final int width;
		private final int height;
		private BufferedImage image;
		
		VideoPanel( int width, int height )
		{
			this.width = width;
			this.height = height;
		}
		
		public Dimension getPreferredSize()
		{
			return new Dimension( this.width, this.height );
		}
		
		public void setImage( BufferedImage image )
		{
			// The image field is replaced and the panel repainted on the event thread, whatever
			// thread delivers the picture.
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					VideoPanel.this.image = image;
					repaint();
				}
			});
		}
		
		public synchronized void paint(Graphics g) 
		{
			// Until the first picture arrives, nothing is drawn.
			if( this.image != null )
			{
				g.drawImage( this.image, 0, 0, null );
			}
		}
	}
}
