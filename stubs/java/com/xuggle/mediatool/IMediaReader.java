// Stand-in for the Xuggler API, which no registry serves here; decoding is done with JCodec.
package com.xuggle.mediatool;

import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IError;

/** Reads a media file and hands its decoded pictures to its listeners. */
public interface IMediaReader {
	/** Decodes the next frame and passes it to the listeners; returns null, or an IError (ERROR_EOF at the end). */
	public IError readPacket();

	/** The BufferedImage type of the pictures handed out (TYPE_3BYTE_BGR by default). */
	public void setBufferedImageTypeToGenerate(int type);

	public IContainer getContainer();

	public boolean addListener(IMediaListener listener);

	public void close();
}
