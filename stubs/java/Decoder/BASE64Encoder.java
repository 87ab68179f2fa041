// Stand-in for the unpublished "Decoder" BASE64 jar that DES3 imports: encodes through java.util.Base64.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
