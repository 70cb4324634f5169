// Stand-in for the codec library (top-level package codec, origin unknown), not served here: decodes text.
package codec;

public interface Decoder {
    byte[] decode(String s);
}
