/*
 * Reads typed values for attributes of an XML element, falling back to a caller's default, or to a
 * handler holding color 0, when the raw XML does not name the attribute in the Android namespace.
 * hasAttribute gates every read, so a TypedArray entry is consulted only when the parser shows the
 * attribute is really written on the element. obtainAttributes chooses themed or unthemed
 * resolution depending on whether a theme is given.
 */
package app.ui;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.repository.ResponseHandler;

import org.xmlpull.v1.XmlPullParser;

public abstract class AttributeReader {

    /**
     * Returns a literal color wrapped in a handler, else a handler built from the referenced
     * resource, else a handler holding color 0; any exception from createFromXml is swallowed and
     * ends in the 0 case.
     */
    public static ResponseHandler readColor(TypedArray typedArray, XmlPullParser xmlPullParser, Resources.Theme theme, String str, int index) {
        TypedValue typedValue;
        boolean hasAttribute = hasAttribute(xmlPullParser, str);
        ResponseHandler handler = null;
        if (hasAttribute) {
            typedValue = new TypedValue();
            typedArray.getValue(index, typedValue);
        } else {
            typedValue = null;
        }
        // Types 28..31 hold a literal color value
        if (hasAttribute && typedValue.type >= 28 && typedValue.type <= 31) {
            return new ResponseHandler(null, null, typedValue.data);
        }

        if (hasAttribute) {
            Resources resources = typedArray.getResources();
            // Resource id 0 is the fallback when the entry is not a reference.
            int resourceId = typedArray.getResourceId(index, 0);
            try {
                handler = ResponseHandler.createFromXml(resources, resourceId, theme);
            } catch (Exception unused) {
            }
            if (handler != null) {
                return handler;
            }
        }
        return new ResponseHandler(null, null, 0);
    }

    public static float readFloat(TypedArray typedArray, XmlPullParser xmlPullParser, String str, int index, float defaultValue) {
        // The parser check comes first, so a missing attribute never reaches the TypedArray and
        // the default is returned as is.
        return !hasAttribute(xmlPullParser, str) ? defaultValue : typedArray.getFloat(index, defaultValue);
    }

    public static int readInt(TypedArray typedArray, XmlPullParser xmlPullParser, String str, int index, int defaultValue) {
        return !hasAttribute(xmlPullParser, str) ? defaultValue : typedArray.getInt(index, defaultValue);
    }

    public static boolean hasAttribute(XmlPullParser xmlPullParser, String str) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", str) != null;
    }

    public static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
        // A null theme resolves attributes without theme styles; otherwise the theme's styled
        // lookup runs with no default style attribute and no default style resource.
        return theme == null ? resources.obtainAttributes(attributeSet, attrs) : theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
    }
}
