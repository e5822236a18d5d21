// Stand-in for the Xuggler API, which no registry serves here; decoding is done with JCodec.
package com.xuggle.mediatool;

public class ToolFactory {
	/**
	 * Opens an MP4 file with an H.264 video track, named by a path or a file: URL.
	 * @throws IllegalArgumentException when it cannot be opened
	 */
	public static IMediaReader makeReader(String url) {
		// Xuggler reads any format FFmpeg supports; this reader opens only MP4 with H.264.
		return new JCodecReader(url);
	}
}
