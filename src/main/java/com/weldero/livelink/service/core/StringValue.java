/*
 * JAXB binding of a text attribute's values. The setup panel derives the type "string" from this
 * class name, and getValues creates the list lazily instead of returning null.
 */
package com.weldero.livelink.service.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StringValue", propOrder = {
	"values"
})
public class StringValue
	extends DataValue
{

	@XmlElement(name = "Values", nillable = true)
	protected List<String> values;

	public List<String> getValues() {
		if (values == null) {
			values = new ArrayList<String>();
		}
		return this.values;
	}

}
