/*
 * Pulls playlist entries out of XSPF XML text: the last text seen before each closing location tag
 * is trimmed and kept if it is non-empty and UrlFilter.isAllowedUrl accepts it. Text is remembered
 * from TEXT events and only read at END_TAG. A parse error is logged and ends the walk, and
 * entries already found are kept.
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

public class XspfPlaylistParser extends TextFileLoader {

    @Override
    public List<String> parseText(String content) {
        List<String> results = new ArrayList<>();

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            String text = "";
            xpp.setInput(new StringReader(content));
            while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
                switch (xpp.getEventType()) {
                    case XmlPullParser.START_DOCUMENT:
                        // Do nothing.
                        break;
                    case XmlPullParser.START_TAG:
                        // Do nothing.
                        break;
                    case XmlPullParser.TEXT:
                        // Holds only the most recent text event. For <location> /music/a.ogg
                        // </location> the closing tag sees " /music/a.ogg " and adds
                        // "/music/a.ogg" if the filter allows it.
                        text = xpp.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        String tagName = xpp.getName();
                        if (!TextUtils.isEmpty(tagName) && tagName.trim().toLowerCase().equals("location")) {
                            if (!TextUtils.isEmpty(text)) {
                                text = text.trim();
                                if (!TextUtils.isEmpty(text) && UrlFilter.isAllowedUrl(text))
                                    results.add(text);
                            }
                        }
                        break;
                }
                xpp.next();
            }
        } catch (Exception e) {
            Logger.error(XspfPlaylistParser.class.getSimpleName(), e);
        }

        return results;
    }
}
