// Stand-in for the Xuggler API, which no registry serves here; decoding is done with JCodec.
package com.xuggle.mediatool.event;

import java.awt.image.BufferedImage;

/** One decoded picture. */
public interface IVideoPictureEvent {
	public BufferedImage getImage();

	/** The picture's time stamp in the stream's time base. */
	public long getTimeStamp();
}
