package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.BaseListener;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Range of headings in degrees. If the range overlaps 0, it wraps around north.
 * That is, a range from 350 to 10 degrees means 20 degrees around north.
 * The stored heading is the centre of the range, reduced to the range 0 to 360.
 */
public final class HeadingRange extends BaseListener
{
	public double heading;

	/**
	 * Example: left 350, right 10 gives (350 + 370) / 2 = 360, reduced to 0.
	 */
	@JsonCreator
	   public HeadingRange(@JsonProperty("left") double left, @JsonProperty("right") double right)
	{
	   // Find the true heading
	   heading = (left + ((right < left) ? (right + 360.0) : right )) / 2.0;

		// Reduce to legal range
		while (heading < 0)
			heading += 360.0;
		// Reduces into [0, 360); 360 itself becomes 0.
		while (heading >= 360)
			heading -= 360.0;
	}
	}
