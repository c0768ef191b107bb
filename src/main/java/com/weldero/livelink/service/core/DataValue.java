/*
 * Abstract base of the typed attribute values in a category template: a description, which the
 * setup panel shows as the display name, and a key, with subclasses adding the value list.
 * XmlSeeAlso registers the four subclasses so JAXB can choose one from the xsi:type in a response.
 */
package com.weldero.livelink.service.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataValue", propOrder = {
	"description",
	"key"
})
@XmlSeeAlso({
	StringValue.class,
	BooleanValue.class,
	IntegerValue.class,
	DateValue.class
})
public abstract class DataValue {

	@XmlElement(name = "Description")
	protected String description;
	@XmlElement(name = "Key")
	protected String key;

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String value) {
		this.key = value;
	}

}
