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
	 * Reads the scaleType argument, not this constant. Each value maps to the like-named constant.
	 */
	public com.nostra13.universalimageloader.core.assist.ImageScaleType build(ImageDisplayer scaleType)
	{
		com.nostra13.universalimageloader.core.assist.ImageScaleType displayer = null;
		switch (scaleType) {
		case NONE:
			displayer = com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE;
			break;
		case NONE_SAFE:
			displayer = com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE_SAFE;
			break;
		case IN_SAMPLE_POWER_OF_2:
			displayer = com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2;
			break;
		case IN_SAMPLE_INT:
			displayer = com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT;
			break;
		case EXACTLY:
			displayer = com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY;
			break;
		case EXACTLY_STRETCHED:
			displayer = com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED;
			break;
		// Unreachable for non-null input, because every constant has a case.
		default:
			displayer = com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE;
			break;
		}
		return displayer;
	}
}
