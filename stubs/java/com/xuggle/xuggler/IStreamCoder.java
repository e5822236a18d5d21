// Stand-in for the Xuggler API, which no registry serves here; decoding is done with JCodec.
package com.xuggle.xuggler;

public interface IStreamCoder {
	public ICodec.Type getCodecType();

	public int getWidth();

	public int getHeight();
}
