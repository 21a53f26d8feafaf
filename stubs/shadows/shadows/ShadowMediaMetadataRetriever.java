/*
 * Robolectric shadow for android.media.MediaMetadataRetriever, the device's media framework reading a video file.
 * Robolectric's own one answers only for paths a test registers; this one reads the MP4 file itself with isoparser:
 * its duration in ms and its video track's width and height. There is no video decoder here, so the frame it gives
 * is a plain grey placeholder bitmap of the video's size (none for a file without a video track). Set in
 * robolectric.properties.
 */
package shadows;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.TrackBox;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(MediaMetadataRetriever.class)
public class ShadowMediaMetadataRetriever {
    private long durationMs;
    private int width;
    private int height;

    /** As on a device: a missing file is an IllegalArgumentException, one that is no MP4 a RuntimeException. */
    @Implementation
    protected void setDataSource(String path) {
        if (!new File(path).isFile()) {
            throw new IllegalArgumentException(path + " does not exist");
        }
        try (IsoFile iso = new IsoFile(path)) {
            MovieBox movie = iso.getMovieBox();
            if (movie == null) {
                throw new RuntimeException("setDataSource failed");
            }
            durationMs = movie.getMovieHeaderBox().getDuration() * 1000 / movie.getMovieHeaderBox().getTimescale();
            for (TrackBox track : movie.getBoxes(TrackBox.class)) {
                if ("vide".equals(track.getMediaBox().getHandlerBox().getHandlerType())) {
                    width = (int) track.getTrackHeaderBox().getWidth();
                    height = (int) track.getTrackHeaderBox().getHeight();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("setDataSource failed", e);
        }
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(durationMs);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return width > 0 ? String.valueOf(width) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return height > 0 ? String.valueOf(height) : null;
            default:
                return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF808080);
        return frame;
    }

    @Implementation
    protected void release() {
    }
}
