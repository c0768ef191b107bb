// Stand-in for the capture server's expression evaluator: {Field} names an index field.
package scanclient.model.index;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynaFieldEvaluator {
	private static final Pattern IDX_VAR = Pattern.compile("\\{([^}]*)\\}");

	public static List<String> extractIdxVars(String expression) {
		List<String> names = new ArrayList<String>();
		Matcher m = IDX_VAR.matcher(expression);
		while (m.find()) {
			names.add(m.group(1));
		}
		return names;
	}

	/** A lone {Field} gives the field's typed value; any other expression, its text with the values put in. */
	public static Object evaluate(String expression, Map<String, Object> values) {
		Matcher m = IDX_VAR.matcher(expression);
		if (m.matches()) {
			return values.get(m.group(1));
		}
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Object value = values.get(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value.toString()));
		}
		return m.appendTail(sb).toString();
	}
}
