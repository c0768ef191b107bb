/*
 * One category's attribute values, one DataValue subclass per attribute. It is returned by
 * getCategoryTemplate and sent inside Metadata, and getValues creates the list lazily so callers
 * add to it directly.
 */
package com.weldero.livelink.service.docman;

import com.weldero.livelink.service.core.DataValue;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeGroup", propOrder = {
	"values"
})
public class AttributeGroup {

	@XmlElement(name = "Values", nillable = true)
	protected List<DataValue> values;

	public List<DataValue> getValues() {
		if (values == null) {
			values = new ArrayList<DataValue>();
		}
		return this.values;
	}

}
