package app.support;

import android.util.Xml;

import app.log.AppLog;

import j4.j_2;

import q4.y_2;

import app.common2.k_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlConfigLoader extends j_2 implements i4.a_2 {
	
	public static final XmlConfigLoader INSTANCE = new XmlConfigLoader();

	public XmlConfigLoader() {
        super(0);
    }

	@Override
	public final Object invoke() {
        // Returned even after a failure, so it may hold entries readConfig added before an
        // exception, or none.
        Map configMap = new HashMap<String, String>();
        FileInputStream inputStream = null;
        try {
            String path = XmlConfigReader.filePath;
            File file = new File(path);
            // A missing file is not an error: nothing is logged and the map stays empty.
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                try {
                    XmlPullParser xmlPullParser = Xml.newPullParser();
                    // A null encoding lets the parser take it from the document itself.
                    xmlPullParser.setInput(inputStream, null);
                    k_2 unit = k_2.a;
                    XmlConfigReader.readConfig(configMap, xmlPullParser);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        y_2.k(inputStream, th);
                        throw th2;
                    }
                }
                y_2.k(inputStream, null);
            }
        } catch (XmlPullParserException e) {
            AppLog.logError("XmlConfigParser", "get value from xml but it occurs XmlPullParserException");
        } catch (IOException e2) {
            AppLog.logError("XmlConfigParser", "get value from xml but it occurs IO exception.");
        } catch (Exception e3) {
            AppLog.logError("XmlConfigParser", "get value from xml but it occurs unknown exception.");
        }
        return configMap;
    }

}
