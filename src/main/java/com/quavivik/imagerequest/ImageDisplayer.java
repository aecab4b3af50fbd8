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
	public com.b.a.b.a.d_2 build(ImageDisplayer scaleType)
	{
		com.b.a.b.a.d_2 displayer = null;
		switch (scaleType) {
		case NONE:
			displayer = com.b.a.b.a.d_2.NONE;
			break;
		case NONE_SAFE:
			displayer = com.b.a.b.a.d_2.NONE_SAFE;
			break;
		case IN_SAMPLE_POWER_OF_2:
			displayer = com.b.a.b.a.d_2.IN_SAMPLE_POWER_OF_2;
			break;
		case IN_SAMPLE_INT:
			displayer = com.b.a.b.a.d_2.IN_SAMPLE_INT;
			break;
		case EXACTLY:
			displayer = com.b.a.b.a.d_2.EXACTLY;
			break;
		case EXACTLY_STRETCHED:
			displayer = com.b.a.b.a.d_2.EXACTLY_STRETCHED;
			break;
		// Unreachable for non-null input, because every constant has a case.
		default:
			displayer = com.b.a.b.a.d_2.NONE;
			break;
		}
		return displayer;
	}
}
