// Stand-in for the J2ME port's resource helper javax.microedition.lcdui.Util, which can't be had here:
// opens the game's data files from the class path (src/main/resources).
package javax.microedition.lcdui;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Util {
	/** The resource at that relative path (e.g. "s/n.hy"); an empty stream if missing, so reads throw EOFException. */
	public static InputStream getInputStream(String path) {
		InputStream in = Util.class.getClassLoader().getResourceAsStream(path);
		return in != null ? in : new ByteArrayInputStream(new byte[0]);
	}
}
