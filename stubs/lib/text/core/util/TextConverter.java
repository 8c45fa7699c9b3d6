package lib.text.core.util;

/**
 * Stands in for the outside text library's converter (not served by any registry). Hands the text
 * on unchanged; the app's own emotion and link spans are built from it afterwards.
 */
public final class TextConverter {
    public static String convert(String text) {
        return text;
    }
}
