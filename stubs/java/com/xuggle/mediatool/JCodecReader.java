// Stand-in for the Xuggler API, which no registry serves here; decoding is done with JCodec.
package com.xuggle.mediatool;

import com.xuggle.mediatool.event.IVideoPictureEvent;
import com.xuggle.xuggler.ICodec;
import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IError;
import com.xuggle.xuggler.IRational;
import com.xuggle.xuggler.IStream;
import com.xuggle.xuggler.IStreamCoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;

import org.jcodec.api.specific.AVCMP4Adaptor;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.AWTUtil;

/**
 * Reads the H.264 video track of an MP4 file. That track is the only stream, so the reader is
 * also its container, stream and coder. Pictures come in decoding order (right for baseline
 * H.264, which has no B-frames).
 */
class JCodecReader implements IMediaReader, IContainer, IStream, IStreamCoder {
	private SeekableByteChannel channel;
	private AbstractMP4DemuxerTrack track;
	private DemuxerTrackMeta meta;
	private AVCMP4Adaptor decoder;
	private int imageType = BufferedImage.TYPE_3BYTE_BGR;
	private ArrayList<IMediaListener> listeners = new ArrayList<IMediaListener>();

	JCodecReader(String url) {
		try {
			File file = url.startsWith("file:") ? new File(new URI(url)) : new File(url);
			channel = NIOUtils.readableChannel(file);
			track = (AbstractMP4DemuxerTrack) MP4Demuxer.createMP4Demuxer(channel).getVideoTrack();
			meta = track.getMeta();
			if (meta.getCodec() != Codec.H264) {
				throw new IllegalArgumentException("Not H.264 video: " + url);
			}
			decoder = new AVCMP4Adaptor(meta);
		} catch (IllegalArgumentException e) {
			close();
			throw e;
		} catch (Exception e) {
			close();
			throw new IllegalArgumentException("Cannot open " + url, e);
		}
	}

	/**
	 * Each call decodes exactly one video frame and notifies the listeners. Xuggler's reader reads
	 * one packet of any stream, and that packet need not yield a picture.
	 */
	public IError readPacket() {
		Packet packet;
		Picture picture;
		try {
			packet = track.nextFrame();
			if (packet == null) {
				return error(IError.Type.ERROR_EOF, "end of file");
			}
			picture = decoder.decodeFrame(packet, decoder.allocatePicture());
		} catch (IOException e) {
			return error(IError.Type.ERROR_IO, e.toString());
		}
		BufferedImage image = AWTUtil.toBufferedImage(picture);
		if (image.getType() != imageType) {
			BufferedImage converted = new BufferedImage(image.getWidth(), image.getHeight(), imageType);
			converted.getGraphics().drawImage(image, 0, 0, null);
			image = converted;
		}
		final BufferedImage picImage = image;
		final long timeStamp = packet.getPts();
		IVideoPictureEvent event = new IVideoPictureEvent() {
			public BufferedImage getImage() {
				return picImage;
			}

			public long getTimeStamp() {
				return timeStamp;
			}
		};
		for (IMediaListener listener : listeners) {
			listener.onVideoPicture(event);
		}
		return null;
	}

	private IError error(final IError.Type type, final String message) {
		return new IError() {
			public IError.Type getType() {
				return type;
			}

			public String toString() {
				return message;
			}
		};
	}

	public void setBufferedImageTypeToGenerate(int type) {
		imageType = type;
	}

	public IContainer getContainer() {
		return this;
	}

	public boolean addListener(IMediaListener listener) {
		return listeners.add(listener);
	}

	public void close() {
		NIOUtils.closeQuietly(channel);
	}

	/**
	 * Always returns 1, the video track, whereas Xuggler's IContainer counts every stream in the
	 * file, audio included.
	 */
	public int getNumStreams() {
		return 1;
	}

	public IStream getStream(long streamIndex) {
		return this;
	}

	/**
	 * streamIndex and flags are ignored. Xuggler seeks the given stream using those flags.
	 */
	public int seekKeyFrame(int streamIndex, long timestamp, int flags) {
		try {
			if (!track.seekPts(timestamp)) {
				return -1;
			}
			// gotoSyncFrame does nothing when asked for the current frame, so leave it first
			long frame = track.getCurFrame();
			track.gotoFrame(0);
			return track.gotoSyncFrame(frame) ? 0 : -1;
		} catch (IOException e) {
			return -1;
		}
	}

	public IStreamCoder getStreamCoder() {
		return this;
	}

	public long getNumFrames() {
		return track.getFrameCount();
	}

	public IRational getTimeBase() {
		return new IRational() {
			public int getDenominator() {
				return (int) track.getTimescale();
			}
		};
	}

	public ICodec.Type getCodecType() {
		return ICodec.Type.CODEC_TYPE_VIDEO;
	}

	public int getWidth() {
		return meta.getVideoCodecMeta().getSize().getWidth();
	}

	public int getHeight() {
		return meta.getVideoCodecMeta().getSize().getHeight();
	}
}
