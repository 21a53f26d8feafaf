/*
 * Robolectric shadow for android.media.MediaMuxer, the platform's MP4 writer. Robolectric's own one writes the raw
 * sample bytes with no MP4 boxes; this one keeps each track's format and samples and, on stop(), writes a real MP4
 * file with isoparser: one track per addTrack (avc1 video or mp4a audio), each sample lasting until the next one's
 * presentation time, in microseconds. Set in robolectric.properties.
 */
package shadows;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@Implements(MediaMuxer.class)
public class ShadowMediaMuxer {
    private String path;
    private final List<MuxedTrack> tracks = new ArrayList<>();

    /**
     * The format argument is ignored and the file is always written as MP4 on stop(), unlike the
     * platform muxer, which also writes other output formats such as WebM or 3GPP.
     */
    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        this.path = path;
        new FileOutputStream(path).close();
    }

    @Implementation
    protected int addTrack(MediaFormat format) {
        tracks.add(new MuxedTrack(format, tracks.size() + 1));
        return tracks.size() - 1;
    }

    /**
     * Empty here, and nothing checks call order, unlike the platform muxer, which throws
     * IllegalStateException for samples written before start() or tracks added after it.
     */
    @Implementation
    protected void start() {
    }

    @Implementation
    protected void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        ByteBuffer src = byteBuf.duplicate();
        src.limit(bufferInfo.offset + bufferInfo.size).position(bufferInfo.offset);
        ByteBuffer copy = ByteBuffer.allocate(bufferInfo.size);
        copy.put(src);
        copy.flip();
        tracks.get(trackIndex).add(copy, bufferInfo.presentationTimeUs);
    }

    @Implementation
    protected void stop() {
        try (FileOutputStream out = new FileOutputStream(path)) {
            new DefaultMp4Builder().build(new Movie(new ArrayList<>(tracks))).writeContainer(out.getChannel());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Only drops the kept tracks and writes nothing, whereas the platform muxer stops itself first
     * if it is still started.
     */
    @Implementation
    protected void release() {
        tracks.clear();
    }

    /** One track as the muxer was given it. */
    private static class MuxedTrack extends AbstractTrack {
        private final boolean video;
        private final SampleDescriptionBox description = new SampleDescriptionBox();
        private final TrackMetaData metaData = new TrackMetaData();
        private final List<Sample> samples = new ArrayList<>();
        private final List<Long> times = new ArrayList<>();

        MuxedTrack(MediaFormat format, int id) {
            super(format.getString(MediaFormat.KEY_MIME));
            video = getName().startsWith("video/");
            metaData.setTrackId(id);
            metaData.setTimescale(1000000);
            if (video) {
                VisualSampleEntry entry = new VisualSampleEntry(VisualSampleEntry.TYPE3);
                entry.setDataReferenceIndex(1);
                entry.setWidth(format.getInteger(MediaFormat.KEY_WIDTH));
                entry.setHeight(format.getInteger(MediaFormat.KEY_HEIGHT));
                metaData.setWidth(entry.getWidth());
                metaData.setHeight(entry.getHeight());
                description.addBox(entry);
            } else {
                AudioSampleEntry entry = new AudioSampleEntry(AudioSampleEntry.TYPE3);
                entry.setDataReferenceIndex(1);
                entry.setChannelCount(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                entry.setSampleRate(format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
                entry.setSampleSize(16);
                metaData.setVolume(1);
                description.addBox(entry);
            }
        }

        void add(ByteBuffer data, long presentationTimeUs) {
            samples.add(new SampleImpl(data));
            times.add(presentationTimeUs);
        }

        @Override
        public SampleDescriptionBox getSampleDescriptionBox() {
            return description;
        }

        /** Each sample lasts until the next one; the last one as long as the one before it. */
        @Override
        public long[] getSampleDurations() {
            long[] durations = new long[times.size()];
            for (int i = 0; i + 1 < durations.length; i++) {
                durations[i] = times.get(i + 1) - times.get(i);
            }
            if (durations.length > 1) {
                durations[durations.length - 1] = durations[durations.length - 2];
            }
            return durations;
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        @Override
        public String getHandler() {
            return video ? "vide" : "soun";
        }

        @Override
        public List<Sample> getSamples() {
            return samples;
        }

        @Override
        public void close() {
        }
    }
}
