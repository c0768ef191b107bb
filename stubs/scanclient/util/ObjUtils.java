// Stand-in for the capture server's object utilities: beans kept as java.beans XML.
package scanclient.util;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ObjUtils {
	public static Object objFromXml(String xml) {
		try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))) {
			return decoder.readObject();
		}
	}

	public static String objToXml(Object obj) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (XMLEncoder encoder = new XMLEncoder(out)) {
			encoder.writeObject(obj);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
