// Stand-in for the phone's microphone: a device's MediaRecorder leaves the recording in its output file when
// stopped; Robolectric's only records the calls. This one writes a small placeholder recording there on stop, so the
// app's recorders (RecordAudioUtils, AudioRecorder) hand on a file as on a phone.
// Enabled in src/test/resources/robolectric.properties.
package cn.com.dorbedor.host;

import android.media.MediaRecorder;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (getOutputPath() == null) return;
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(new byte[1024]); // silence
        } catch (IOException e) {
            throw new IllegalStateException("recording not written: " + getOutputPath(), e);
        }
    }
}
