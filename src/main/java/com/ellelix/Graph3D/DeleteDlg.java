/*
 * A modal dialog that can't be moved or resized, styled from Assets.skin, with a fixed 480 by 240
 * preferred size; text and button return the dialog so calls can be chained.
 */
package com.ellelix.Graph3D;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class DeleteDlg extends Dialog  
{
	public DeleteDlg(String title)
	{
		// Assets.skin must be loaded before any dialog is made.
		super(title, Assets.skin);
		initialize();
	}

	private void initialize()
	{
		padTop(60);
		getButtonTable().defaults().height(60);
		setModal(true);
		setMovable(false);
		setResizable(false);
	}

	@Override
	public DeleteDlg text(String text)
	{
		// The message uses the skin's delete-dlg label style.
		super.text(new Label(text, Assets.skin, "delete-dlg"));
		return this;
	}

	public DeleteDlg button(String buttonText, InputListener listener) 
	{
		TextButton button = new TextButton(buttonText, Assets.skin);
		button.addListener(listener);
		button(button);
		return this;
	}
          
	@Override
	public float getPrefWidth()
	{
		return 480;
	}

	@Override
	public float getPrefHeight()
	{
		return 240;
	}

}
