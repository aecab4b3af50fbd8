/*
 * Serializable description of one program: id, name, language, logo, summary and listening level,
 * all kept as strings; toString prints each of them.
 */
package com.hj.dictation.io.model;

import java.io.Serializable;

public class Program implements Serializable {

	public static final long serialVersionUID = -3713644814397789107L;

	public String ID;

	public String Name;

	public String Lang;

	public String Logo;

	public String Summary;

	public String ListenLevel;

	@Override
	public String toString() {
		return "Program [ID=" + ID + ", Name=" + Name + ", Lang=" + Lang
				+ ", Logo=" + Logo + ", Summary=" + Summary + ", ListenLevel="
				+ ListenLevel + "]";
	}
}
