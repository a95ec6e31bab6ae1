/*
 * Scales a size or coordinate for the running platform. On Android and Desktop the input is
 * halved, so 300 becomes 150, and on any other application type it is returned unchanged.
 */
package com.ellelix.Graph3D;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

/**********************************************************************************************************************
Class : SRH
Description : Scale Related Helper
***********************************************************************************************************************/
public class SRH 
{

	public static float Scale(float input)
	{
		Application.ApplicationType appType = Gdx.app.getType();

		if (appType.equals(Application.ApplicationType.Android)) 
		{
			return input * 0.5f;
		}
		else if (appType.equals(Application.ApplicationType.Desktop)) 
		{
			return input * 0.5f;
		}

		return input;
	}
}
