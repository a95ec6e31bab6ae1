/*
 * A modal dialog in the shared skin that cannot be moved or resized. text and button return the
 * dialog so calls can be chained, and each button gets the given listener before it joins the
 * button row.
 */
package com.ellelix.Graph3D;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class ParseErrorDlg extends Dialog
{
	public ParseErrorDlg (String title)
	{
		super (title, Assets.skin);
		initialize();
	}
	
	private void initialize ()
	{
		padTop (60f);
		getButtonTable().defaults ().height (60f);
		setModal (true);
		setMovable (false);
		setResizable (false);
	}

	@Override
	public ParseErrorDlg text (String text) 
	{
		super.text (new Label (text, Assets.skin, "delete-dlg"));
		return this;
	}

	
	public ParseErrorDlg button (String buttonText, InputListener listener) 
	{				
		TextButton button = new TextButton (buttonText, Assets.skin);
		button.addListener (listener);
		button (button);
		return this;			
	}

	
	@Override
	public float getPrefWidth ()
	{
		// The preferred size is fixed at 480 by 240, whatever the content.
		return 480f;
	}
	
	@Override
	public float getPrefHeight ()
	{
		return 240f;
	}
}
