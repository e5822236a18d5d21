// Stand-in for the Xuggler API, which no registry serves here; decoding is done with JCodec.
package com.xuggle.xuggler;

public interface ICodec {
	public enum Type {
		/**
		 * Xuggler also defines audio and other codec types; this stub has only video.
		 */
		CODEC_TYPE_VIDEO
	}
}
