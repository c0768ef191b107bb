/*
 * JAXB binding of a boolean attribute's values; getValues creates the list on first call, so it
 * never returns null and callers add to it directly.
 */
package com.weldero.livelink.service.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BooleanValue", propOrder = {
	"values"
})
public class BooleanValue
	extends DataValue
{

	@XmlElement(name = "Values", nillable = true)
	protected List<Boolean> values;

	public List<Boolean> getValues() {
		if (values == null) {
			values = new ArrayList<Boolean>();
		}
		return this.values;
	}

}
