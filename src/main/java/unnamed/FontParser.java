/*
 * Reads one font description from a Lottie JSON reader into a FontInfo, taking family, name, style
 * and ascent. Missing keys leave the strings null or the ascent at 0.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class FontParser {
  public static final JsonReader.Options FONT_NAMES = JsonReader.Options.of("fFamily", "fName", "fStyle", "ascent");

  public static FontInfo parse(JsonReader reader) throws IOException {
    String family = null;
    String name = null;
    String style = null;
    float ascent = 0;

    reader.e();
    while (reader.i()) {
      // Case numbers follow the order of names in FONT_NAMES, so a new key needs a case at its
      // index. Any other key is skipped along with its value.
      switch (reader.I(FONT_NAMES)) {
        case 0:
          family = reader.r();
          break;
        case 1:
          name = reader.r();
          break;
        case 2:
          style = reader.r();
          break;
        case 3:
          ascent = (float) reader.k();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.h();
    return new FontInfo(family, name, style, ascent);
  }
}
