/*
 * Builds a ColorStateList from a selector XML resource. createFromXml moves the parser to the root
 * start tag, and createFromXmlInner accepts only a root named selector. parseItems then reads each
 * direct item child: it resolves the item's color, inflating a nested color-state-list resource
 * when the reference is not a plain color, and applies alpha and lStar through modulateColor. It
 * also collects the item's remaining boolean attributes as that item's state set. isColorType
 * looks values up in a per-thread TypedValue, so lookups do not allocate each time.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ColorStateListInflater {
    /**
     * One TypedValue per thread, created lazily by getSharedTypedValue; each lookup overwrites it,
     * so a caller must read its fields before the next lookup on the same thread.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    /**
     * Throws XmlPullParserException if the document ends before any start tag.
     */
    public static ColorStateList createFromXml(Resources r, XmlPullParser parser, Resources.Theme t) throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Skip ahead to the first start tag (2) or the end of the document (1)
        do {
            type = parser.next();
        } while (type != 2 && type != 1);
        if (type != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        // attrs is a live view of the parser, so at this point it shows the root tag's attributes.
        return createFromXmlInner(r, parser, attrs, t);
    }

    /**
     * Only the current tag's name is checked; any other root name throws, with the parser position
     * in the message.
     */
    public static ColorStateList createFromXmlInner(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme t) throws XmlPullParserException, IOException {
        String name = parser.getName();
        if (name.equals("selector")) {
            return parseItems(r, parser, attrs, t);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(parser.getPositionDescription());
        sb.append(": invalid color state list tag ");
        sb.append(name);
        throw new XmlPullParserException(sb.toString());
    }

    public static TypedValue getSharedTypedValue() {
        ThreadLocal<TypedValue> threadLocal = typedValueCache;
        TypedValue value = threadLocal.get();
        if (value != null) {
            return value;
        }
        TypedValue tv = new TypedValue();
        threadLocal.set(tv);
        return tv;
    }

    /**
     * Every exception, such as a missing id or malformed XML, is turned into a null return, so
     * callers must check for null.
     */
    public static ColorStateList createFromResource(Resources r, int id, Resources.Theme t) {
        try {
            return createFromXml(r, r.getXml(id), t);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * depth is one below the selector, the level of its direct children; deeper tags are read past
     * without being used.
     */
    public static ColorStateList parseItems(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme t) throws XmlPullParserException, IOException {
        int depth = parser.getDepth() + 1;
        // Starts with room for 20 entries; each append returns the array to use from then on, and
        // the return value replaces the field.
        int[][] stateSetList = new int[20][];
        int[] colorList = new int[20];
        int listSize = 0;
        while (true) {
            int type = parser.next();
            if (type == 1) {
                break;
            }
            int depth2 = parser.getDepth();
            // An end tag (3) shallower than the children is the selector's own close, which ends
            // the list.
            if (depth2 < depth && type == 3) {
                break;
            }
            if (type == 2 && depth2 <= depth && parser.getName().equals("item")) {
                TypedArray a = obtainAttributes(r, t, attrs, StyleableIds.ColorStateListItem);
                // -1 means the color attribute is not a resource reference, for example a literal
                // color or no value at all.
                int colorRes = a.getResourceId(StyleableIds.ColorStateListItem_android_color, -1);
                // Used when the color attribute is missing or cannot be read.
                int safeColor = -65281;
                // A reference that is not a plain color value is inflated as another color state
                // list and its default color is taken; if that fails, getColor reads the attribute
                // directly.
                if (colorRes != -1 && !isColorType(r, colorRes)) {
                    try {
                        safeColor = createFromXml(r, r.getXml(colorRes), t).getDefaultColor();
                    } catch (Exception e) {
                        safeColor = a.getColor(StyleableIds.ColorStateListItem_android_color, safeColor);
                    }
                } else {
                    safeColor = a.getColor(StyleableIds.ColorStateListItem_android_color, safeColor);
                }
                // 1.0 means the alpha is left unchanged; the android-namespace alpha is used ahead
                // of the app-namespace one.
                float alphaMod = 1.0f;
                if (a.hasValue(StyleableIds.ColorStateListItem_android_alpha)) {
                    alphaMod = a.getFloat(StyleableIds.ColorStateListItem_android_alpha, 1.0f);
                } else if (a.hasValue(StyleableIds.ColorStateListItem_alpha)) {
                    alphaMod = a.getFloat(StyleableIds.ColorStateListItem_alpha, 1.0f);
                }
                // On API 31 and above, android:lStar is used when present, otherwise the app
                // lStar; -1 means none, and modulateColor ignores it because it is outside 0..100.
                float lStarMod = Build.VERSION.SDK_INT >= 31 ? a.hasValue(StyleableIds.ColorStateListItem_android_lStar) ? a.getFloat(StyleableIds.ColorStateListItem_android_lStar, -1.0f) : a.getFloat(StyleableIds.ColorStateListItem_lStar, -1.0f) : a.getFloat(StyleableIds.ColorStateListItem_lStar, -1.0f);
                // Recycled before the raw attributes are scanned, so a must not be read after
                // this.
                a.recycle();
                int numAttrs = attrs.getAttributeCount();
                // Sized for every attribute; only the first validAttrs slots are filled, and
                // trimStateSet cuts the array to that length.
                int[] stateSpec = new int[numAttrs];
                int validAttrs = 0;
                int j = 0;
                // Every attribute other than color, alpha and lStar is a state; false states are stored negated
                while (j < numAttrs) {
                    int stateResId = attrs.getAttributeNameResource(j);
                    if (stateResId != 16843173 && stateResId != 16843551 && stateResId != AttrIds.alpha && stateResId != AttrIds.lStar) {
                        int validAttrs2 = validAttrs + 1;
                        // For example, a state attribute with id X written as false is stored as
                        // -X; a value that cannot be read as a boolean also defaults to false and
                        // is negated.
                        if (!attrs.getAttributeBooleanValue(j, false)) {
                            stateResId = -stateResId;
                        }
                        stateSpec[validAttrs] = stateResId;
                        validAttrs = validAttrs2;
                    }
                    j++;
                }
                int[] trimmedSpec = StateSet.trimStateSet(stateSpec, validAttrs);
                // Color and state set go in at the same index listSize, which keeps each color
                // paired with its states.
                colorList = ArrayAppender.appendInt(colorList, listSize, modulateColor(safeColor, alphaMod, lStarMod));
                stateSetList = ArrayAppender.appendElement(stateSetList, listSize, trimmedSpec);
                listSize++;
            }
        }
        // Copies exactly listSize entries; a selector with no items gives an empty ColorStateList.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSetList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }

    public static boolean isColorType(Resources r, int color) {
        TypedValue value = getSharedTypedValue();
        // Resolves references fully (true), so an attribute reference is judged by its final type;
        // an unknown id makes getValue throw Resources.NotFoundException.
        r.getValue(color, value, true);
        // 28..31 are the color int value types
        return value.type >= 28 && value.type <= 31;
    }

    /**
     * Returns baseColor untouched when alphaMod is 1 and lStar is outside 0..100. Example: base
     * alpha 255 with alphaMod 0.5 gives (int)(127.5 + 0.5) = 128. The clamp keeps alphaMod above 1
     * or below 0 within 0..255.
     */
    public static int modulateColor(int baseColor, float alphaMod, float lStarMod) {
        boolean validLStar = lStarMod >= 0.0f && lStarMod <= 100.0f;
        if (alphaMod == 1.0f && !validLStar) {
            return baseColor;
        }
        int baseAlpha = Color.alpha(baseColor);
        int alpha = MathHelper.clamp((int) ((((float) baseAlpha) * alphaMod) + 0.5f), 0, 255);
        int color = baseColor;
        if (validLStar) {
            // Keeps hue and chroma and passes lStarMod as the third value to HctColor.toColor.
            HctColor hct = HctColor.fromColor(baseColor);
            color = HctColor.toColor(hct.getHue(), hct.getChroma(), lStarMod);
        }
        // Only the low 24 RGB bits are taken from color; the alpha HctColor produced is replaced
        // by the computed one.
        return (alpha << 24) | (color & 16777215);
    }

    /**
     * With a theme, theme attributes and attribute references in the set resolve; without one,
     * only the set's own values are read.
     */
    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }
}
