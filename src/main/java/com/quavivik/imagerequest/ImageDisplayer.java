/*
 * Scale choices for image requests, each converted by build into the image loader's ImageScaleType
 * of the same name.
 */
package com.quavivik.imagerequest;

public enum ImageDisplayer
{
	NONE,
	NONE_SAFE,
	IN_SAMPLE_POWER_OF_2,
	IN_SAMPLE_INT,
	EXACTLY,
	EXACTLY_STRETCHED;

	/**
	 * Reads the displayer argument, not this constant. Each value maps to the like-named constant.
	 */
	public com.nostra13.universalimageloader.core.assist.ImageScaleType build(ImageDisplayer displayer)
	{
		com.nostra13.universalimageloader.core.assist.ImageScaleType scaleType = null;
		// A null displayer throws NullPointerException here.
		switch (displayer) {
		case NONE:
			scaleType = com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE;
			break;
		case NONE_SAFE:
			scaleType = com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE_SAFE;
			break;
		case IN_SAMPLE_POWER_OF_2:
			scaleType = com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2;
			break;
		case IN_SAMPLE_INT:
			scaleType = com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT;
			break;
		case EXACTLY:
			scaleType = com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY;
			break;
		case EXACTLY_STRETCHED:
			scaleType = com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED;
			break;
		// Each constant has its own case above, so no current constant reaches this branch.
		default:
			scaleType = com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE;
			break;
		}
		return scaleType;
	}
}
