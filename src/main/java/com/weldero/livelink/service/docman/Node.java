/*
 * A folder or document as returned by createFolder and getNodeByName: its ID, name and parent ID.
 * The IDs are primitive long, so an element missing from a response reads as 0, not null.
 */
package com.weldero.livelink.service.docman;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Node", propOrder = {
	"id",
	"name",
	"parentID"
})
public class Node {

	@XmlElement(name = "ID")
	protected long id;
	@XmlElement(name = "Name")
	protected String name;
	@XmlElement(name = "ParentID")
	protected long parentID;

	public long getID() {
		return id;
	}

	public void setID(long value) {
		this.id = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public long getParentID() {
		return parentID;
	}

	public void setParentID(long value) {
		this.parentID = value;
	}

}
