/*
 * Categories applied to a new folder or document, one AttributeGroup each, passed to createFolder
 * and createDocumentContext. getAttributeGroups creates the list lazily, so callers add groups to
 * it directly.
 */
package com.weldero.livelink.service.docman;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Metadata", propOrder = {
	"attributeGroups"
})
public class Metadata {

	@XmlElement(name = "AttributeGroups", nillable = true)
	protected List<AttributeGroup> attributeGroups;

	public List<AttributeGroup> getAttributeGroups() {
		if (attributeGroups == null) {
			attributeGroups = new ArrayList<AttributeGroup>();
		}
		return this.attributeGroups;
	}

}
