package com.ellelix.Graph3D;

public class SH
{
	/**********************************************************************************************************************
	CALCULATION: string check for null or empty space
	PARAMETERS:	str the string
	RETURN :  true if null or empty, otherwise false
	***********************************************************************************************************************/
	public static boolean INE(String str)
	{
        // Whitespace-only strings count as empty because trim() runs before the comparison; null
        // is checked first so trim() is never called on it.
        return str == null || str.trim().equals("");
	}
}
