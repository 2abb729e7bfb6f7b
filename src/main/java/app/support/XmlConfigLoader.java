/*
 * Builds a string map from the XML file at XmlConfigReader's path, with XmlConfigReader.readConfig
 * filling it from a pull parser. As a lazy initializer it runs at most once per holder. On a
 * parse, IO or other Exception it logs the failure and returns whatever entries were read before
 * it, possibly none.
 */
package app.support;

import android.util.Xml;

import app.log.HwLog;

import kotlin.jvm.internal.Lambda;

import kotlin.io.CloseableKt;

import kotlin.Unit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlConfigLoader extends Lambda implements kotlin.jvm.functions.Function0 {
	
	public static final XmlConfigLoader INSTANCE = new XmlConfigLoader();

	public XmlConfigLoader() {
        super(0);
    }

	@Override
	public final Object invoke() {
        Map configMap = new HashMap<String, String>();
        FileInputStream inputStream = null;
        try {
            String path = XmlConfigReader.filePath;
            File file = new File(path);
            // If the file is missing, the result is an empty map and nothing is logged.
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                try {
                    XmlPullParser xmlPullParser = Xml.newPullParser();
                    // A null encoding lets the parser detect the encoding from the document
                    // itself.
                    xmlPullParser.setInput(inputStream, null);
                    Unit unit = Unit.INSTANCE;
                    XmlConfigReader.readConfig(configMap, xmlPullParser);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        // Closes the stream with the original failure attached, then rethrows so
                        // that the outer handlers log it.
                        CloseableKt.closeFinally(inputStream, th);
                        throw th2;
                    }
                }
                // Closes the stream on the success path. The null cause means no failure is
                // attached.
                CloseableKt.closeFinally(inputStream, null);
            }
        } catch (XmlPullParserException e) {
            HwLog.logError("XmlConfigParser", "get value from xml but it occurs XmlPullParserException");
        } catch (IOException e2) {
            HwLog.logError("XmlConfigParser", "get value from xml but it occurs IO exception.");
        } catch (Exception e3) {
            HwLog.logError("XmlConfigParser", "get value from xml but it occurs unknown exception.");
        }
        return configMap;
    }

}
