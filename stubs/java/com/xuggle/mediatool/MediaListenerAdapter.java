// Stand-in for the Xuggler API, which no registry serves here; decoding is done with JCodec.
package com.xuggle.mediatool;

import com.xuggle.mediatool.event.IVideoPictureEvent;

/** A listener that does nothing; override what you need. */
public class MediaListenerAdapter implements IMediaListener {
	public void onVideoPicture(IVideoPictureEvent event) {
	}
}
