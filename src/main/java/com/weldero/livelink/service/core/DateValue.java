/*
 * JAXB binding of a date attribute's values, held as XMLGregorianCalendar so a time zone may be
 * present or absent as on the wire. getValues creates the list lazily, so it never returns null.
 */
package com.weldero.livelink.service.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DateValue", propOrder = {
	"values"
})
public class DateValue
	extends DataValue
{

	@XmlElement(name = "Values", nillable = true)
	protected List<XMLGregorianCalendar> values;

	public List<XMLGregorianCalendar> getValues() {
		if (values == null) {
			values = new ArrayList<XMLGregorianCalendar>();
		}
		return this.values;
	}

}
