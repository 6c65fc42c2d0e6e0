/*
 * Reads an OPDS feed with a pull parser and turns the qualifying links inside its entries into
 * rows; the URL is remembered under the "opdsUrl" setting.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * The OPDS screen: a catalog feed's entries; a navigation entry opens its feed, an acquisition
 * entry is a book.
 */
public class OpdsActions extends RemoteActions {

    public OpdsActions() {
        super("opdsUrl");
    }

    @Override
    protected List<String[]> list(final String url) throws Exception {
        final List<String[]> entries = new ArrayList<>();
        try (InputStream in = open(url)) {
            final XmlPullParser p = Xml.newPullParser();
            p.setInput(in, null);
            String title = null;
            boolean entry = false;
            for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                final String name = p.getName();
                if ("entry".equals(name)) {
                    // Set on an entry's start tag and cleared on its end tag, so links outside
                    // entries are skipped.
                    entry = e == XmlPullParser.START_TAG;
                } else if (e == XmlPullParser.START_TAG && "title".equals(name)) {
                    // A row's title is the latest title element read before its link, which inside
                    // an entry is normally that entry's own title.
                    title = p.nextText();
                } else if (e == XmlPullParser.START_TAG && entry && "link".equals(name)) {
                    // A missing attribute becomes the text "null" here, which matches neither
                    // test; every matching link of an entry adds its own row.
                    final boolean book = String.valueOf(p.getAttributeValue(null, "rel")).startsWith("http://opds-spec.org/acquisition");
                    if (book || String.valueOf(p.getAttributeValue(null, "type")).contains("profile=opds-catalog")) {
                        entries.add(entry(title, new URL(new URL(url), p.getAttributeValue(null, "href")).toString(), book));
                    }
                }
            }
        }
        return entries;
    }

    @Override
    protected InputStream open(final String url) throws IOException {
        return new URL(url).openStream();
    }
}
