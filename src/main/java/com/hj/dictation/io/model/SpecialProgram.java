/*
 * Serializable titled group of Program entries, with a no-arg constructor and one that sets both
 * fields.
 */
package com.hj.dictation.io.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialProgram implements Serializable {
	private static final long serialVersionUID = 2386821781777143832L;
	
	public String title;
	public ArrayList<Program> content;
	
	public SpecialProgram(){
		
	}

	public SpecialProgram(String title, ArrayList<Program> content) {
		this.title = title;
		this.content = content;
	}
	
	@Override
	public String toString() {
		// content must be set first; the no-arg constructor leaves it null, and this method calls
		// it directly.
		return "SpecialProgram [title=" + title + ", content="
				+ content.toString() + "]";
	}
}
