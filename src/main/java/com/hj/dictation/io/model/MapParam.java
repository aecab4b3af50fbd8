/*
 * Serializable wrapper that carries a string-to-string map in its one public field.
 */
package com.hj.dictation.io.model;

import java.io.Serializable;
import java.util.Map;

public class MapParam implements Serializable {

	private static final long serialVersionUID = -9122279264359006369L;

	public Map<String, String> params;

}
