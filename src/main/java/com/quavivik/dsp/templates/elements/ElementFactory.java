/*
 * Builds a leaf TemplateComponent from a type string. "Image", "View" and "Text" map to
 * ImageElement, ViewElement and TextElement, each created with the Context and given the
 * properties. Matching is exact and case-sensitive, and a null, empty or unrecognised type returns
 * null.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.templates.TemplateComponent;
import com.quavivik.dsp.templates.TemplateProperties;

public class ElementFactory {
	public static final String TYPE_IMAGE = "Image";
	public static final String TYPE_VIEW = "View";	
	public static final String TYPE_TEXT = "Text";	
	
	public static TemplateComponent create(Context context, String type, TemplateProperties properties) {
		TemplateComponent component = null;
		// Keeps a null type away from the string switch, which would throw a NullPointerException
		// on it.
		if (!TextUtils.isEmpty(type)) {
			switch (type) {
			case TYPE_IMAGE: {
				ImageElement imageComponent = new ImageElement(context);
				imageComponent.setProperties(properties);
				component = imageComponent;
				break;
			}
			case TYPE_VIEW: {
				ViewElement viewComponent = new ViewElement(context);
				viewComponent.setProperties(properties);
				component = viewComponent;
				break;
			}
			case TYPE_TEXT:{
				TextElement textComponent = new TextElement(context);
				textComponent.setProperties(properties);
				component = textComponent;
				break;
			}
			default:
				break;
			}
		}
		return component;
	}
}
