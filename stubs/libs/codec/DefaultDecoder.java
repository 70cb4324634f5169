// Stand-in for the codec library (top-level package codec, origin unknown), not served here: Base64 decoding
// (standard or url-safe alphabet), the counterpart of Encoder.
package codec;

import android.util.Base64;

public class DefaultDecoder implements Decoder {

    @Override
    public byte[] decode(String s) {
        return Base64.decode(s.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
    }
}
