// Stand-in for the Xuggler API, which no registry serves here; decoding is done with JCodec.
package com.xuggle.mediatool;

import com.xuggle.mediatool.event.IVideoPictureEvent;

public interface IMediaListener {
	public void onVideoPicture(IVideoPictureEvent event);
}
