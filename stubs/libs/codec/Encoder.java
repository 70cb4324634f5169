// Stand-in for the codec library (top-level package codec, origin unknown), not served here: Base64 encoding.
package codec;

import android.util.Base64;

public class Encoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
