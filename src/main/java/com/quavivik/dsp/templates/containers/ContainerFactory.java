/*
 * Builds a TemplateContainer from a type string and its properties. Each recognised type
 * constructs its class with the Context, hands it the properties and returns it, and the three
 * slide or fixed components are also made visible. Matching is exact and case-sensitive because a
 * string switch compares with equals. A null, empty or unknown type returns null, so callers must
 * check the result.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.templates.TemplateContainer;
import com.quavivik.dsp.templates.TemplateProperties;
import com.quavivik.dsp.templates.components.HorizontalSlide;
import com.quavivik.dsp.templates.components.ForeverSlide;
import com.quavivik.dsp.templates.components.VerticalFixed;

public class ContainerFactory {
	public static final String TYPE_HORIZONTAL_SLIDE = "HorizontalSlide";
	public static final String TYPE_VERTICAL_FIXED = "VerticalFixed";
	
	public static final String TYPE_FOREVER_SLIDE = "ForeverSlide";
	
	public static final String TYPE_LINEAR_LAYOUT = "LinearLayout";
	public static final String TYPE_RELATIVE_LAYOUT = "RelativeLayout";
	public static final String TYPE_DATA_SHOW_VIEW = "DataShowView";
	
	/**
	 * Example: "RelativeLayout" yields a RelativeLayoutContainer wrapping a CornerRelativeLayout,
	 * while "relativelayout" matches no case and yields null.
	 */
	public static TemplateContainer create(Context context, String type, TemplateProperties properties){
		TemplateContainer container = null;
		
		// This check also keeps a null type away from the switch, since switching on a null String
		// throws a NullPointerException.
		if(!TextUtils.isEmpty(type)) {
			switch (type) {
			case TYPE_LINEAR_LAYOUT: {
				LinearLayoutContainer linearLayoutContainer = new LinearLayoutContainer(context);
				linearLayoutContainer.setProperties(properties);
				container = linearLayoutContainer;
				break;
			}
			case TYPE_RELATIVE_LAYOUT: {
				RelativeLayoutContainer relativeLayoutContainer = new RelativeLayoutContainer(context);
				relativeLayoutContainer.setProperties(properties);
				container = relativeLayoutContainer;
				break;
			}
			case TYPE_DATA_SHOW_VIEW: {
				DataShowView dataShowViewContainer = new DataShowView(context);
				dataShowViewContainer.setProperties(properties);
				container = dataShowViewContainer;
				break;
			}
			case ContainerFactory.TYPE_HORIZONTAL_SLIDE: {
				HorizontalSlide containerHorizontalSlide = new HorizontalSlide(context);
				containerHorizontalSlide.setProperties(properties);
				// Only the slide and fixed components get setVisible(true); the three layout
				// containers are returned without it.
				containerHorizontalSlide.setVisible(true);
				container = containerHorizontalSlide;
				break;
			}
			case ContainerFactory.TYPE_VERTICAL_FIXED: {
				VerticalFixed containerVerticalFixed = new VerticalFixed(context);
				containerVerticalFixed.setProperties(properties);
				containerVerticalFixed.setVisible(true);
				container = containerVerticalFixed;
				break;
			}
			case ContainerFactory.TYPE_FOREVER_SLIDE: {
				ForeverSlide containerForeverSlide = new ForeverSlide(context);
				containerForeverSlide.setProperties(properties);
				containerForeverSlide.setVisible(true);
				container = containerForeverSlide;
				break;
			}
			default:
				break;
			}
		}
		return container;
	}
}
