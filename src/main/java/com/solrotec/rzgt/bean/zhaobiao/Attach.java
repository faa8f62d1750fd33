/*
 * Describes one attachment by remote link, name, length and local link, all strings, plus a
 * selection flag, and can be written through Java serialization.
 */
package com.solrotec.rzgt.bean.zhaobiao;

import java.io.Serializable;

public class Attach implements Serializable{

	/**
	 * These fields have package access, so other classes in this package can read or change them
	 * directly as well as through the accessors.
	 */
	String Attachlink;
	String Attachname;
	String Attachlength;
	String local_attachlink;
	boolean selected;

	public String getAttachlength() {
		return Attachlength;
	}
	public String getAttachlink() {
		return Attachlink;
	}
	public String getAttachname() {
		return Attachname;
	}
	public String getLocal_attachlink() {
		return local_attachlink;
	}
	public boolean isSelected() {
		return selected;
	}

	public void setAttachlength(String attachlength) {
		Attachlength = attachlength;
	}
	public void setAttachlink(String attachlink) {
		Attachlink = attachlink;
	}
	public void setAttachname(String attachname) {
		Attachname = attachname;
	}
	public void setLocal_attachlink(String local_attachlink) {
		this.local_attachlink = local_attachlink;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
