/*
 * JAXB binding of an integer attribute's values, held as Long. getValues creates the list on first
 * use, so callers add to the returned list and never see null.
 */
package com.weldero.livelink.service.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntegerValue", propOrder = {
	"values"
})
public class IntegerValue
	extends DataValue
{

	@XmlElement(name = "Values", nillable = true)
	protected List<Long> values;

	public List<Long> getValues() {
		if (values == null) {
			values = new ArrayList<Long>();
		}
		return this.values;
	}

}
