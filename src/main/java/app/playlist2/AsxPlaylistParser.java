/*
 * Pulls playlist entries out of ASX XML text: each href attribute on a ref element becomes one
 * trimmed entry if UrlFilter.isAllowedUrl accepts it. The pull parser is walked event by event,
 * with the event type read before next() advances it. Any exception, including malformed XML, is
 * logged and ends the walk, so entries found before the error are still returned.
 */
package app.playlist2;

import android.text.TextUtils;

import app.fileloader.TextFileLoader;
import app.fileloader.UrlFilter;
import app.core.common.Logger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AsxPlaylistParser extends TextFileLoader {

    @Override
    public List<String> parseText(String content) {
        List<String> results = new ArrayList<>();

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName gives the local name, so a prefixed ref tag still
            // matches "ref".
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            String text = "";
            xpp.setInput(new StringReader(content));
            // The loop reads the current event first and calls next() last, so the initial
            // START_DOCUMENT is seen before anything is consumed.
            while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
                switch (xpp.getEventType()) {
                    case XmlPullParser.START_DOCUMENT:
                        // Do nothing.
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = xpp.getName();
                        // Each ref's href is read, whatever text came before it. Reading it
                        // overwrites text with the href value.
                        if (!TextUtils.isEmpty(tagName) && tagName.trim().toLowerCase().equals("ref")) {
                            // Checks every attribute, so a ref with two href attributes yields two
                            // entries.
                            for (int index = 0; index < xpp.getAttributeCount(); index++) {
                                String attrName = xpp.getAttributeName(index);
                                if (!TextUtils.isEmpty(attrName) && attrName.trim().toLowerCase().equals("href")) {
                                    if (!TextUtils.isEmpty(attrName)) {
                                        text = xpp.getAttributeValue(index);
                                        if (!TextUtils.isEmpty(text) && UrlFilter.isAllowedUrl(text))
                                            results.add(text.trim());
                                    }
                                }
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = xpp.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                xpp.next();
            }
        } catch (Exception e) {
            Logger.error(AsxPlaylistParser.class.getSimpleName(), e);
        }

        return results;
    }
}
