/*
 * Runs the app's menu screen as a small state machine over three views: a scrolling grid of saved
 * graph thumbnails, a formula editor with its own on-screen keypad, and the 3D graph view.
 * render() reads menuLocation each frame, points libGDX input at the matching Stage through a
 * multiplexer that puts the back-key handler first, and hands drawing to ScreenRenderer. The views
 * share state through static fields on ScreenRenderer (the active GraphFileItem, the My Graphs tab
 * flag) and DrawGraphScreen (perCamera, IsGraphSetup). Tapping a thumbnail loads its item, fills
 * the editor and switches to the graph view. The editor's DONE button parses every field before it
 * writes the values into the item's first GraphItem.
 */
package com.ellelix.Graph3D;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import expr.Parser;
import expr.SyntaxException;

import java.util.ArrayList;


/**
 * The field initializers build widgets from Assets.skin and read the screen size from
 * Gdx.graphics, so the skin must be loaded and the libGDX backend running before this class is
 * constructed.
 */
public class MainMenu implements Screen {

	/**
	 * The view render() draws. The back key, the CANCEL button, DONE and a thumbnail tap change it
	 * through SetMenuLocation, and the new view takes effect on the next frame.
	 */
	private MenuLocationEnum menuLocation=MenuLocationEnum.MAIN;
	/**
	 * Platform hook set from outside through setIAndroidCallsInterface. It can still be null when
	 * a thumbnail is tapped, so the tap handler checks it before calling track.
	 */
	private IAndroidCalls iandroidCalls;

	
	/**
	 * The constructor replaces these three values with stored preferences.
	 */
	public boolean SoundEnabled=true;
	public boolean MusicEnabled=true;
	public boolean VibrateEnabled=true;
	/**
	 * These four tables are cleared and refilled by DisplayEditorWindow each time the graph type
	 * changes.
	 */
	Table funDefMainTable=new Table(Assets.skin);
	Table formulaKeyboardTable=new Table(Assets.skin);
	Table colorTable=new Table(Assets.skin);
	Table checkBoxTable=new Table(Assets.skin);
	
	
	Button functionRadioButton=new Button(Assets.skin);
	Button parametricRadioButton=new Button(Assets.skin);
	
	TextField titleTextField=new TextField("", Assets.skin);
	TextField functionTextField=new TextField("", Assets.skin);
	
	/**
	 * Range bounds for the graph. For parametric types their labels read s1/s2/t1/t2 instead of
	 * x1/x2/y1/y2. DONE passes them through the same expression parser as the formulas, so text
	 * such as "pi/2" is accepted.
	 */
	TextField X1TextField=new TextField("", Assets.skin);
	TextField X2TextField=new TextField("", Assets.skin);
	TextField Y1TextField=new TextField("", Assets.skin);
	TextField Y2TextField=new TextField("", Assets.skin);

	TextField titleParaTextField=new TextField("", Assets.skin);
	/**
	 * Formula fields. Only the x field appears for f(x,y). All three appear for the PARA, PARAS
	 * and PARAC types, with labels that depend on the coordinate system.
	 */
	TextField xfunctionTextField=new TextField("", Assets.skin);
	TextField yfunctionTextField=new TextField("", Assets.skin);
	TextField zfunctionTextField=new TextField("", Assets.skin);
	TextField S1TextField=new TextField("", Assets.skin);
	TextField S2TextField=new TextField("", Assets.skin);
	TextField T1TextField=new TextField("", Assets.skin);
	TextField T2TextField=new TextField("", Assets.skin);
	
	/**
	 * Choices come from colorItems. The selected string is saved as GraphItem.RenderColor and
	 * restored with setSelected when a graph is opened.
	 */
	SelectBox<String> colorSelect=new SelectBox<String>(Assets.skin);
	
	/**
	 * Reused for each new touch in render(). It holds the unprojected point in camera coordinates.
	 */
	private Vector3 touch;
	Stage drawGraphScreenStage;
	/**
	 * This box is hidden when a graph is loaded and is never added to checkBoxTable, but DONE
	 * still saves its checked state into GraphItem.ShowAxis.
	 */
	CheckBox showAxisCheckBox=new CheckBox(" Show Axis", Assets.skin);

	CheckBox showMeshCheckBox=new CheckBox(" Mesh", Assets.skin);
	
	CheckBox wrapXCheckBox=new CheckBox(" Wrap X", Assets.skin);
	
	CheckBox wrapYCheckBox=new CheckBox(" Wrap Y", Assets.skin);
		
	/**
	 * Scale factors from a 270x480 design layout to the real screen. For example, a 1080x1920
	 * display gives scaleX = 1080/270 = 4 and scaleY = 1920/480 = 4. Every widget size below is
	 * multiplied by one of them.
	 */
	double scaleY=Gdx.graphics.getHeight()/480D;
	double scaleX=Gdx.graphics.getWidth()/270D;

	
	/**
	 * Thumbnail cell edge of 120 design units, so two cells per row use 240 of the 270-unit width.
	 * At scaleX 4 that is 480 px, with a 320 px image and a 20 px delete icon.
	 */
	double graphPanelBoxSize=scaleX*120d;
	double graphPanelBoxSizeImage=scaleX*80d;
	double dustBinBoxSizeImage=scaleX*5d;

	/**
	 * One drawable shared as the background of every GraphPanel. It is created once in the
	 * constructor.
	 */
	TextureRegionDrawable background=null;
	/**
	 * scrollTableConatiner is the ScrollPane's content and holds scrollTable. PopulateGraphPanels
	 * clears and refills only scrollTable.
	 */
	Table scrollTableConatiner=null;
	Table scrollTable=null;
	
	/**
	 * The text of the formula and range labels is rewritten by DisplayEditorWindow. DONE also puts
	 * it into its "must be populated" messages, so the message names the field as the user
	 * currently sees it.
	 */
	Label titleLabel=new Label("Title", Assets.skin);
	Label xfunctionLabel=new Label("f(x,y)", Assets.skin);
	Label yfunctionLabel=new Label("f(x,y)", Assets.skin);
	Label zfunctionLabel=new Label("f(x,y)", Assets.skin);
	Label colorLabel=new Label("Color", Assets.skin);
	Label graphTypeLabel=new Label("Type", Assets.skin);
	Label X1Label=new Label("x1", Assets.skin);
	Label X2Label=new Label("    x2", Assets.skin);
	Label Y1Label=new Label("y1", Assets.skin);
	Label Y2Label=new Label("    y2", Assets.skin);
	
	/**
	 * A single spacer widget used for every padding cell. The spacing comes from the width and
	 * height set on each cell.
	 */
	Widget blankSpace=new Widget();
	Table titleAndFunctionTable=new Table();
	Table rangesTable=new Table();
	

	/**
	 * The selected string is mapped to a type code (FUN, PARA, PARAS, PARAC) both by the change
	 * listener and by DONE, so these strings must match graphTypes exactly.
	 */
	SelectBox<String> graphTypeSelect=new SelectBox<String>(Assets.skin);
	Table funDefTopButtonsTable=new Table(Assets.skin);
	
	/**
	 * Filled in the constructor. The same literal strings are compared against in several
	 * listeners, so renaming one entry means changing every comparison too.
	 */
	String colorItems[]=new String[5]; 
	String graphTypes[]=new String[4]; 


	
	
	/**
	 * Set when a finger goes down on any thumbnail and cleared when the touch lands on bare
	 * ScrollPane area. The ScrollPane gesture listener reads it afterwards to decide what a tap or
	 * long press applies to.
	 */
	public GraphPanel selectedGraphPanel=null;
	/**
	 * Raised by a long press and lowered by the next touchDown on a thumbnail. While it is raised,
	 * the tap that ends a long press does not open the graph.
	 */
	public boolean longPressActive=false;
	
	/**
	 * Listener on the main stage's root, so it sees touches that bubble up from any actor. It
	 * returns true to keep receiving the rest of the touch.
	 */
	InputListener stageListner=new InputListener()
	{
		
		// The check relies on Actor.toString giving the class's simple name when no name has been
		// set, so it matches only a touch whose deepest hit actor is the ScrollPane itself.
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
		{
			// Touching the empty scroll area clears the selection
			if(event.getTarget()!=null && event.getTarget().toString().equals("ScrollPane"))
				selectedGraphPanel=null;
			
			return true;

		}
	};
	
	
	
	/**
	 * Rebuilt every frame in render() for the MAIN and editor views, with backProcessor added
	 * before the active stage.
	 */
	public InputMultiplexer multiplexer=new InputMultiplexer();
	float touchDownX=-1;
	float touchDownY=-1;
	
	/**
	 * Attached to every GraphPanel by PopulateGraphPanels. The listener actor is therefore always
	 * a GraphPanel, which makes the cast safe within this class.
	 */
	InputListener graphPanelDown=new InputListener()
	{
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
		{
			longPressActive=false;
			selectedGraphPanel=(GraphPanel)event.getListenerActor();
			
			return true;

		}
		
		public void touchUp (InputEvent event, float x, float y, int pointer, int button) 
		{
			super.touchUp(event, x, y, pointer, button);
		}

		public void touchDragged (InputEvent event, float x, float y, int pointer) 
		{
			super.touchDragged(event, x, y, pointer);
		}
	};
	

	/**
	 * Handles ESCAPE on desktop and BACK on Android, which reaches the app because the constructor
	 * calls setCatchBackKey. From MAIN it quits. From the editor it returns to MAIN when no graph
	 * is active (a new graph is abandoned), or to the graph view when one is active. From the
	 * graph view it returns to MAIN. It returns false, so the multiplexer still passes the key on
	 * to the stage.
	 */
	public InputProcessor backProcessor = new InputAdapter() {
		@Override
		public boolean keyDown(int keycode) {
			if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK)
			{
				
				if(menuLocation==MenuLocationEnum.MAIN)
				{
					Gdx.app.exit();
				}
				else if(menuLocation==MenuLocationEnum.FUNCTION_DEF_EDITOR && ScreenRenderer.ActiveGraphFileItem==null)
				{
					SetMenuLocation(MenuLocationEnum.MAIN);
				}
				else if(menuLocation==MenuLocationEnum.FUNCTION_DEF_EDITOR && ScreenRenderer.ActiveGraphFileItem!=null)
				{
					SetMenuLocation(MenuLocationEnum.DRAW_GRAPH_SCREEN);
				}
				else if(menuLocation==MenuLocationEnum.DRAW_GRAPH_SCREEN)
				{
					SetMenuLocation(MenuLocationEnum.MAIN);
				}
			}
			
			return false;
		}
	};

	
	MemGame memGame;
	OrthographicCamera camera;
	Stage mainPageStage;
	
	TextButton buttonX;
	TextButton buttonY;

	
	
	Stage functionDefinationEditorStage;
	
	public SpriteBatch spriteBatch;
	public ModelBatch modelBatch;

	/**
	 * Builds both stages, the keypad and all listeners, then lays out the editor once. The batches
	 * are created last, and dispose() releases them.
	 */
	public MainMenu(final MemGame memGame)
	{
		colorItems[0]="Rainbow";
		colorItems[1]="Red";
		colorItems[2]="Green";
		colorItems[3]="Blue";
		colorItems[4]="Gray";
		
		graphTypes[0]="f(x,y)";
		graphTypes[1]="Surface Rectangular Coordinates";
		graphTypes[2]="Surface Spherical Coordinates";
		graphTypes[3]="Surface Cylindrical Coordinates";
		
		// Turns the display name chosen in graphTypeSelect into a type code and rebuilds the
		// editor layout to match. Choosing a parametric type therefore adds the y and z formula
		// rows and relabels the ranges and the keypad's variable keys.
		ChangeListener graphTypeSelectButtonClick=new ChangeListener() {			
			public void changed(ChangeEvent event, Actor actor) 
			{
				if(graphTypeSelect.getSelected().equals("f(x,y)"))
				{
					DisplayEditorWindow("FUN");					
				}
				else if(graphTypeSelect.getSelected().equals("Surface Rectangular Coordinates"))
				{
					DisplayEditorWindow("PARA");					
				}
				else if(graphTypeSelect.getSelected().equals("Surface Spherical Coordinates"))
				{
					DisplayEditorWindow("PARAS");					
				}
				else if(graphTypeSelect.getSelected().equals("Surface Cylindrical Coordinates"))
				{
					DisplayEditorWindow("PARAC");					
				}				 
			}
		};
		graphTypeSelect.addListener(graphTypeSelectButtonClick);

		
		// The stored preferences overwrite these starting values right away. getBoolSetting
		// returns true for a key that was never saved, so on first launch all three flags end up
		// true.
		this.SoundEnabled=true;
		this.VibrateEnabled=false;
		this.MusicEnabled=true;

		 this.SoundEnabled=this.getBoolSetting("SoundEnabled");
		 
		 this.VibrateEnabled=this.getBoolSetting("VibrateEnabled");
		 
		 this.MusicEnabled=this.getBoolSetting("MusicEnabled");
		
		 this.memGame=memGame;		 

		 // Gives TouchEventHandler this menu. render() later passes it every new touch, converted
		 // to camera coordinates.
		 TouchEventHandler.Init(this);
		 
		 Gdx.input.setCatchBackKey(true);
		 
		// Fixed 1080x1920 orthographic camera for the 2D views. Touches are unprojected into this
		// space whatever the real screen size is.
		camera=new OrthographicCamera();
		camera.setToOrtho(false,1080f,1920f);
		
		
		System.out.println("camera.position:"+camera.position.x+","+camera.position.y+","+camera.position.z);
		// A near plane at -200 and a far plane at 200 keep geometry on both sides of z = 0 inside
		// the orthographic view.
		camera.near = -200;
		camera.far = 200f;
		
		// Doubles the default font of the shared skin, which changes the text size of every widget
		// built from Assets.skin.
		Assets.skin.getFont("default-font").setScale(2f);
		
		mainPageStage=new Stage();

		scrollTableConatiner=new Table(Assets.skin);
		scrollTable=new Table(Assets.skin);
		scrollTable.top();

		scrollTableConatiner.top();
		scrollTableConatiner.add(scrollTable);

		
		
		background=new TextureRegionDrawable(new TextureRegion(Assets.textureGraphPanel));
	
		ScrollPane scrollPane=new ScrollPane(scrollTableConatiner);
		
		// Handles gestures for the whole thumbnail area. A thumbnail's own listener records which
		// panel was touched, and these callbacks act on that record.
		scrollPane.addListener(new ActorGestureListener()
		{
			private int NumOfGraphsShown=0;
			private int ShowAddAtNum=5;
			
			
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
			}

			public void fling (InputEvent event, float velocityX, float velocityY, int button) 
			{
				super.fling(event, velocityX, velocityY, button);
			}
			// Offers deletion only while the My Graphs tab is active and a thumbnail is selected.
			// YES deletes the item's file, then PopulateGraphPanels() reloads the list, which
			// chooses the MYGRAPHS folder because the tab flag is still set.
			public boolean longPress(Actor actor, float x, float y) 
			{
				longPressActive=true;
				if(ScreenRenderer.MyGraphTabActive && selectedGraphPanel!=null)
				{
					new DeleteDlg("Delete")
					.text("Do you want to delete this graph?")
					.button(
							"  YES  ", new InputListener()
							{
								public boolean touchDown
								(InputEvent event, float x, float y,int pointer, int button) 
								{
									FileHandeling.DeleteGraphItemFile(selectedGraphPanel.gfi);
									PopulateGraphPanels();
									return false;
								}
							}
							)			
					.button(
							"   NO   ")
							.show(mainPageStage);
				}
				return super.longPress(actor, x, y);
			}
			
			// Opens the touched thumbnail unless a long press just happened. It makes the panel's
			// item the active graph, marks it as not new, and copies the first GraphItem's saved
			// position, direction and up vectors into the 3D camera if that camera exists. It then
			// fills the editor and clears IsGraphSetup so the graph view rebuilds before it draws.
			public void tap(InputEvent event, float x, float y, int count,int button)
			{
				if(selectedGraphPanel!=null && !longPressActive)
				{
					ScreenRenderer.ActiveGraphFileItem=selectedGraphPanel.gfi;
					ScreenRenderer.IsNewGraph=false;
					if(ScreenRenderer.ActiveGraphFileItem!=null && ScreenRenderer.ActiveGraphFileItem.GraphItemList.size()>0)
					{
						IAndroidCalls iandroidCallsInterface=getIAndroidCallsInterface();
						if(iandroidCallsInterface!=null)
							iandroidCallsInterface.track("View Graph");
						GraphItem gi=ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0);
						if(DrawGraphScreen.perCamera!=null)
						{
							System.out.println("Calling Camera Setup");
							DrawGraphScreen.perCamera.position.x=gi.XCameraPos;
							DrawGraphScreen.perCamera.position.y=gi.YCameraPos;
							DrawGraphScreen.perCamera.position.z=gi.ZCameraPos;
							DrawGraphScreen.perCamera.direction.x=gi.XRotate;
							DrawGraphScreen.perCamera.direction.y=gi.YRotate;
							DrawGraphScreen.perCamera.direction.z=gi.ZRotate;
							DrawGraphScreen.perCamera.up.x=gi.XUp;
							DrawGraphScreen.perCamera.up.y=gi.YUp;
							DrawGraphScreen.perCamera.up.z=gi.ZUp;
						}						
					}
					SetFunctionEditorData();
					DrawGraphScreen.IsGraphSetup=false;
					SetMenuLocation(MenuLocationEnum.DRAW_GRAPH_SCREEN);
				}
				super.tap(event, x, y, count, button);
			}
		});
		// The thumbnail area is 410 of the 480 design units high and the full 270 units wide.
		scrollPane.setHeight((float)(scaleY*410));
		scrollPane.setWidth((float)(scaleX*270));
	
		mainPageStage.addActor(scrollPane);
		
		mainPageStage.addListener(stageListner);
		// Startup shows the GALLERY folder, and the tab flag is set to match so that later
		// PopulateGraphPanels() calls stay on the gallery.
		PopulateGraphPanels("GALLERY");
		ScreenRenderer.MyGraphTabActive=false;
		
		// Formula input uses the built-in keypad instead of the system keyboard
		NoOnscreenKeyboard noKeyBoard=new NoOnscreenKeyboard();
		// Every field that takes formulas or ranges uses the keypad below. titleTextField keeps
		// the default keyboard.
		functionTextField.setOnscreenKeyboard(noKeyBoard);
		X1TextField.setOnscreenKeyboard(noKeyBoard);
		X2TextField.setOnscreenKeyboard(noKeyBoard);
		Y1TextField.setOnscreenKeyboard(noKeyBoard);
		Y2TextField.setOnscreenKeyboard(noKeyBoard);
		xfunctionTextField.setOnscreenKeyboard(noKeyBoard);
		yfunctionTextField.setOnscreenKeyboard(noKeyBoard);
		zfunctionTextField.setOnscreenKeyboard(noKeyBoard);
		S1TextField.setOnscreenKeyboard(noKeyBoard);
		S2TextField.setOnscreenKeyboard(noKeyBoard);
		T1TextField.setOnscreenKeyboard(noKeyBoard);
		T2TextField.setOnscreenKeyboard(noKeyBoard);
		


		//Create keyboard
		formulaKeyboardTable.top();		
		// The keypad writes the text of each button's Label child into the focused field, so a
		// key's caption is exactly what it inserts (plus "(" after function names).
		Button sinButton=new Button(Assets.skin);
		sinButton.add("sin");
		Button cosButton=new Button(Assets.skin);
		cosButton.add("cos");
		Button tanButton=new Button(Assets.skin);
		tanButton.add("tan");
		
		Button asinButton=new Button(Assets.skin);
		asinButton.add("asin");
		Button acosButton=new Button(Assets.skin);
		acosButton.add("acos");
		Button atanButton=new Button(Assets.skin);
		atanButton.add("atan");
		
		Button sinhButton=new Button(Assets.skin);
		sinhButton.add("sinh");		
		Button coshButton=new Button(Assets.skin);
		coshButton.add("cosh");
		Button tanhButton=new Button(Assets.skin);
		tanhButton.add("tanh");
		
		Button floorButton=new Button(Assets.skin);
		floorButton.add("floor");		
		Button ceilButton=new Button(Assets.skin);
		ceilButton.add("ceil");
		Button roundButton=new Button(Assets.skin);
		roundButton.add("round");		
		
		Button sqrtButton=new Button(Assets.skin);
		sqrtButton.add("sqrt");		
		Button cbrtButton=new Button(Assets.skin);
		cbrtButton.add("cbrt");
		Button powButton=new Button(Assets.skin);
		powButton.add("^");		
		
		Button logButton=new Button(Assets.skin);
		logButton.add("log");		
		Button log10Button=new Button(Assets.skin);
		log10Button.add("log10");
		Button ulpButton=new Button(Assets.skin);
		ulpButton.add("ulp");		
		
		Button eButton=new Button(Assets.skin);
		eButton.add("e");
		// Colour coding: digits are cyan, arithmetic operators pink, del red, and the two variable
		// keys green.
		Button button7=new Button(Assets.skin);button7.setColor(Color.CYAN);
		button7.add("7");
		Button button8=new Button(Assets.skin);button8.setColor(Color.CYAN);
		button8.add("8");
		Button button9=new Button(Assets.skin);button9.setColor(Color.CYAN);
		button9.add("9");
		
		Button buttonOpenBra=new Button(Assets.skin);
		buttonOpenBra.add("(");		
		Button buttonCloseBra=new Button(Assets.skin);
		buttonCloseBra.add(")");
		Button buttonDel=new Button(Assets.skin);buttonDel.setColor(Color.RED);
		buttonDel.add("del");
		
		Button button4=new Button(Assets.skin);button4.setColor(Color.CYAN);
		button4.add("4");
		Button button5=new Button(Assets.skin);button5.setColor(Color.CYAN);
		button5.add("5");
		Button button6=new Button(Assets.skin);button6.setColor(Color.CYAN);
		button6.add("6");
		
		Button buttonPi=new Button(Assets.skin);
		buttonPi.add("pi");
		Button buttonMul=new Button(Assets.skin);buttonMul.setColor(Color.PINK);
		buttonMul.add("*");
		Button buttonDiv=new Button(Assets.skin);buttonDiv.setColor(Color.PINK);
		buttonDiv.add("/");
		
		Button button1=new Button(Assets.skin);button1.setColor(Color.CYAN);
		button1.add("1");
		Button button2=new Button(Assets.skin);button2.setColor(Color.CYAN);
		button2.add("2");
		Button button3=new Button(Assets.skin);button3.setColor(Color.CYAN);
		button3.add("3");
		
		Button buttonABS=new Button(Assets.skin);
		buttonABS.add("abs");
		Button buttonAdd=new Button(Assets.skin);buttonAdd.setColor(Color.PINK);
		buttonAdd.add("+");
		Button buttonSub=new Button(Assets.skin);buttonSub.setColor(Color.PINK);
		buttonSub.add("-");
		
		Button button0=new Button(Assets.skin);button0.setColor(Color.CYAN);
		button0.add("0");
		Button buttonDot=new Button(Assets.skin);
		buttonDot.add(".");
		Button buttonMinus=new Button(Assets.skin);
		buttonMinus.add("-");
		
		
		// Kept as fields because DisplayEditorWindow changes their captions to x/y or s/t. The
		// inserted variable name follows the caption.
		buttonX=new TextButton("X", Assets.skin);buttonX.setColor(Color.GREEN);
		buttonY=new TextButton("Y", Assets.skin);buttonY.setColor(Color.GREEN);
		
		// One handler shared by every keypad key. A touch on the caption targets the Label, and a
		// touch on the key's border targets the Button, whose first Label child is then read.
		// Nothing is inserted unless a TextField in the editor stage has keyboard focus.
		InputListener keyPadButtonClick=new InputListener()
		{
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
			{
				Actor act=functionDefinationEditorStage.getKeyboardFocus();
				Actor orig=event.getTarget();
				
				String textToDisplay="";
				if(orig instanceof Label|| orig instanceof Button)
				{
					if(orig instanceof Label)
					{
						textToDisplay=((Label)orig).getText().toString();
					}
					else if(orig instanceof Button)
					{
						for(Actor chlfActor:((Button)orig).getChildren())
						{
							if(chlfActor instanceof Label)
							{
								textToDisplay=((Label)chlfActor).getText().toString();
								break;
							}
						}

					}
					// Function keys insert an opening bracket after the name
					if(textToDisplay.equals("sin"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("cos"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("tan"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("asin"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("acos"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("atan"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("sinh"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("cosh"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("tanh"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("floor"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("ceil"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("round"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("log"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("log10"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("ulp"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("sqrt"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("cbrt"))
					{
						textToDisplay+="(";		    		  
					}
					else if(textToDisplay.equals("abs"))
					{
						textToDisplay+="(";		    		  
					}
					
					
					if(act instanceof TextField)
					{
						TextField tf=(TextField)act;						
						int currentPos=tf.getCursorPosition();
						String currentText=tf.getText();

						StringBuffer s1=new StringBuffer(currentText);
						// del removes the character before the cursor. With "x+1" and the cursor
						// at 2, it deletes "+", leaving "x1" with the cursor at 1. At cursor 0 the
						// position becomes -1 and nothing changes.
						if(textToDisplay.equals("del"))
						{
							currentPos--;
							
							if(currentPos>=0)
							{
								s1.deleteCharAt(currentPos);
								tf.setText(s1.toString());
								tf.setCursorPosition(currentPos);								
							}
						}
						else
						{
							// Inserts at the cursor rather than appending, then moves the cursor
							// past the inserted text so that keys can be pressed one after
							// another.
							s1.insert(currentPos, textToDisplay);
							tf.setText(s1.toString());
							tf.setCursorPosition(textToDisplay.length()+currentPos);
						}
					}

				}
				return true;

			}
		}
	;

	sinButton.addListener(keyPadButtonClick);
	cosButton.addListener(keyPadButtonClick);
	tanButton.addListener(keyPadButtonClick);
	asinButton.addListener(keyPadButtonClick);
	acosButton.addListener(keyPadButtonClick);
	atanButton.addListener(keyPadButtonClick);
	sinhButton.addListener(keyPadButtonClick);
	coshButton.addListener(keyPadButtonClick);
	tanhButton.addListener(keyPadButtonClick);
	floorButton.addListener(keyPadButtonClick);
	ceilButton.addListener(keyPadButtonClick);
	roundButton.addListener(keyPadButtonClick);
	sqrtButton.addListener(keyPadButtonClick);
	cbrtButton.addListener(keyPadButtonClick);
	powButton.addListener(keyPadButtonClick);
	logButton.addListener(keyPadButtonClick);
	log10Button.addListener(keyPadButtonClick);
	ulpButton.addListener(keyPadButtonClick);
	
	
	button7.addListener(keyPadButtonClick);
	button8.addListener(keyPadButtonClick);
	button9.addListener(keyPadButtonClick);
	eButton.addListener(keyPadButtonClick);
	
	buttonOpenBra.addListener(keyPadButtonClick);
	buttonCloseBra.addListener(keyPadButtonClick);
	
	button4.addListener(keyPadButtonClick);
	button5.addListener(keyPadButtonClick);
	button6.addListener(keyPadButtonClick);
	buttonPi.addListener(keyPadButtonClick);
	
	buttonMul.addListener(keyPadButtonClick);
	buttonDiv.addListener(keyPadButtonClick);
	
	button1.addListener(keyPadButtonClick);
	button2.addListener(keyPadButtonClick);
	button3.addListener(keyPadButtonClick);
	buttonABS.addListener(keyPadButtonClick);

	buttonAdd.addListener(keyPadButtonClick);
	buttonSub.addListener(keyPadButtonClick);
	
	button0.addListener(keyPadButtonClick);
	buttonDot.addListener(keyPadButtonClick);
	buttonMinus.addListener(keyPadButtonClick);
	
	buttonX.addListener(keyPadButtonClick);
	buttonY.addListener(keyPadButtonClick);
	buttonDel.addListener(keyPadButtonClick);
	
		// Seven rows of six keys. Each key is 40 by 18 design units, so a row is 240 of the 270
		// units wide. The height also uses scaleX, so keys keep their shape on tall screens
		// (160x72 px at scaleX 4).
		formulaKeyboardTable.row();
		formulaKeyboardTable.add(sinButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(cosButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(tanButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(asinButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(acosButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(atanButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.row();
		formulaKeyboardTable.add(sinhButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(coshButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(tanhButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(floorButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(ceilButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(roundButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.row();
		formulaKeyboardTable.add(sqrtButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(cbrtButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(powButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(logButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(log10Button).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(ulpButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.row();
		formulaKeyboardTable.add(button7).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(button8).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(button9).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(eButton).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(buttonOpenBra).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(buttonCloseBra).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.row();
		formulaKeyboardTable.add(button4).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(button5).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(button6).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(buttonPi).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(buttonMul).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(buttonDiv).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.row();
		formulaKeyboardTable.add(button1).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(button2).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(button3).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(buttonABS).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(buttonAdd).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(buttonSub).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.row();
		formulaKeyboardTable.add(button0).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(buttonDot).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(buttonMinus).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(buttonX).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(buttonY).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.add(buttonDel).width((float)(scaleX*40)).height((float)(scaleX*18));
		formulaKeyboardTable.row();
		
		functionTextField.addListener(new InputListener()
		{
			public boolean touchDown
			(InputEvent event, float x, float y,int pointer, int button) 
			{
				System.out.println("JJJJJJJJJJJJJJJJJJJJ");
				return super.touchDown(event, x, y, pointer, button);
			}
			
		});
		

		functionDefinationEditorStage=new Stage();
		funDefMainTable.top();
		
		// The editor's main table covers the whole 270x480 design area, and top() anchors its rows
		// to the upper edge.
		funDefMainTable.setHeight((float)(scaleY*480));
		funDefMainTable.setWidth((float)(scaleX*270));
		
		funDefTopButtonsTable.top();
	
		
		Button doneButon=new Button(Assets.skin);		
		doneButon.add("DONE");
		doneButon.setColor(Color.GREEN);
		// Top bar: DONE at 75, a 90-unit gap, then CANCEL at 75, 240 design units in all.
		funDefTopButtonsTable.add(doneButon).width((float)(scaleX*75)).height((float)(scaleY*20));
		// Checks fields in a fixed order, and only the first failure is reported, because every
		// step runs only while result is still empty. The order is: required formulas (only x for
		// f(x,y); x, y and z otherwise), the four ranges, then a parse of each non-empty formula
		// and range. The y and z texts are parsed whenever they are non-empty, whatever the
		// selected type. A failure produces, for example, "Value 'sin(' is incorrect:" followed by
		// the parser's explanation, shown in a dialog. On success the graph is saved into the
		// active item.
		doneButon.addListener(new InputListener() 
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer,								int button) 
			{
				String result="";
				
				if(graphTypeSelect.getSelected().equals("f(x,y)"))
				{
					if(result.equals("") && xfunctionTextField.getText().trim().equals(""))
						result=xfunctionLabel.getText()+" must be populated";
				}
				else
				{
					if(result.equals("") && xfunctionTextField.getText().trim().equals(""))
						result=xfunctionLabel.getText()+" must be populated";
					if(result.equals("") && yfunctionTextField.getText().trim().equals(""))
						result=yfunctionLabel.getText()+" must be populated";
					if(result.equals("") && zfunctionTextField.getText().trim().equals(""))
						result=zfunctionLabel.getText()+" must be populated";
				}
				
				if(result.equals("") && X1TextField.getText().trim().equals(""))
					result=X1Label.getText()+" must be populated";
				if(result.equals("") && X2TextField.getText().trim().equals(""))
					result=X2Label.getText()+" must be populated";
				if(result.equals("") && Y1TextField.getText().trim().equals(""))
					result=Y1Label.getText()+" must be populated";
				if(result.equals("") && Y2TextField.getText().trim().equals(""))
					result=Y2Label.getText()+" must be populated";
				
				if(result.equals("") && !xfunctionTextField.getText().trim().equals(""))
				{
					result=TestFunctionOk(xfunctionTextField.getText());
					if(!result.equals(""))
						result="Value '"+xfunctionTextField.getText()+"' is incorrect:"+result;
				}
				if(result.equals("") && !yfunctionTextField.getText().trim().equals(""))
				{
					result=TestFunctionOk(yfunctionTextField.getText());
					if(!result.equals(""))
						result="Value '"+yfunctionTextField.getText()+"' is incorrect:"+result;

				}
				if(result.equals("") && !zfunctionTextField.getText().trim().equals(""))
				{
					result=TestFunctionOk(zfunctionTextField.getText());
					if(!result.equals(""))
						result="Value '"+zfunctionTextField.getText()+"' is incorrect:"+result;

				}
				if(result.equals("") && !X1TextField.getText().trim().equals(""))
				{
					result=TestFunctionOk(X1TextField.getText());
					if(!result.equals(""))
						result="Value '"+X1TextField.getText()+"' is incorrect:"+result;
					
				}
				if(result.equals("") && !X2TextField.getText().trim().equals(""))
				{
					result=TestFunctionOk(X2TextField.getText());
					if(!result.equals(""))
						result="Value '"+X2TextField.getText()+"' is incorrect:"+result;
					
				}
				if(result.equals("") && !Y1TextField.getText().trim().equals(""))
				{
					result=TestFunctionOk(Y1TextField.getText());
					if(!result.equals(""))
						result="Value '"+Y1TextField.getText()+"' is incorrect:"+result;
					
				}
				if(result.equals("") && !Y2TextField.getText().trim().equals(""))
				{
					result=TestFunctionOk(Y2TextField.getText());
					if(!result.equals(""))
						result="Value '"+Y2TextField.getText()+"' is incorrect:"+result;
					
				}
				if(!result.equals(""))
				{
					new ParseErrorDlg("Parse Error")
					.text(result)
					.button(
							"   OK   ")
							.show(functionDefinationEditorStage);
				}
				else
				{
		
					// With no active graph, a new file item is created with a fresh file name and
					// one GraphItem. Its default camera sits at (0,0,15), looks along -Z with +Y
					// up. An existing graph's first GraphItem is edited in place.
					GraphItem graphItem=null;
					if(ScreenRenderer.ActiveGraphFileItem==null)
					{
						ScreenRenderer.ActiveGraphFileItem=new GraphFileItem();
						ScreenRenderer.ActiveGraphFileItem.FileName=GraphFileItem.GetNewFileName();		
						graphItem=new GraphItem();
						ScreenRenderer.ActiveGraphFileItem.GraphItemList.add(graphItem);
						graphItem.XCameraPos=0f;
						graphItem.YCameraPos=0f;
						graphItem.ZCameraPos=15f;
						graphItem.XRotate=0f;
						graphItem.YRotate=0f;
						graphItem.ZRotate=-1f;
						graphItem.XUp=0f;
						graphItem.YUp=1f;
						graphItem.ZUp=0f;
						
					}
					else
					{
						graphItem=ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0);
					}
					
					if(graphTypeSelect.getSelected().equals("f(x,y)"))
					{
						graphItem.Type="FUN";
					}
					else if(graphTypeSelect.getSelected().equals("Surface Rectangular Coordinates"))
					{
						graphItem.Type="PARA";
					}
					else if(graphTypeSelect.getSelected().equals("Surface Spherical Coordinates"))
					{
						graphItem.Type="PARAS";
					}
					else if(graphTypeSelect.getSelected().equals("Surface Cylindrical Coordinates"))
					{
						graphItem.Type="PARAC";
					}
					
					// These fields are copied whatever their content, so an empty title or
					// leftover y/z text from another type is stored too.
					graphItem.Title=titleTextField.getText();
					graphItem.XFormula=xfunctionTextField.getText();
					graphItem.YFormula=yfunctionTextField.getText();
					graphItem.ZFormula=zfunctionTextField.getText();
					graphItem.RenderColor=colorSelect.getSelected();
					graphItem.ShowAxis=showAxisCheckBox.isChecked();
					graphItem.ShowMesh=showMeshCheckBox.isChecked();
					graphItem.CloseSurfaceMeshX=wrapXCheckBox.isChecked();
					graphItem.CloseSurfaceMeshY=wrapYCheckBox.isChecked();
					
					// Validation above already required all four ranges to be non-empty, so in
					// practice these guards always pass when this point is reached.
					if(!X1TextField.getText().trim().equals(""))
						graphItem.X1=X1TextField.getText();
					if(!X2TextField.getText().trim().equals(""))
						graphItem.X2=X2TextField.getText();
					if(!Y1TextField.getText().trim().equals(""))
						graphItem.Y1=Y1TextField.getText();
					if(!Y2TextField.getText().trim().equals(""))
						graphItem.Y2=Y2TextField.getText();
					// Clearing IsGraphSetup makes the graph view rebuild from the new values
					// before it next draws.
					DrawGraphScreen.IsGraphSetup=false;					
					SetMenuLocation(MenuLocationEnum.DRAW_GRAPH_SCREEN);
					 Gdx.input.setOnscreenKeyboardVisible(false);
				}
				return true;
			}
		});
		
		
		funDefTopButtonsTable.add(blankSpace).width((float)(scaleX*90)).height((float)(scaleY*20));
		
		Button cancelButton=new Button(Assets.skin);
		cancelButton.add("CANCEL");
		cancelButton.setColor(Color.RED);
		funDefTopButtonsTable.add(cancelButton).width((float)(scaleX*75)).height((float)(scaleY*20));
		// Uses the same destinations as the back key's editor branches. In any other view it does
		// nothing.
		cancelButton.addListener(new InputListener() 
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer,								int button) 
			{
				if(menuLocation==MenuLocationEnum.FUNCTION_DEF_EDITOR && ScreenRenderer.ActiveGraphFileItem==null)
				{
					SetMenuLocation(MenuLocationEnum.MAIN);
				}
				else if(menuLocation==MenuLocationEnum.FUNCTION_DEF_EDITOR && ScreenRenderer.ActiveGraphFileItem!=null)
				{
					SetMenuLocation(MenuLocationEnum.DRAW_GRAPH_SCREEN);
				}
				return true;
			}
		});		
		
		
		// Builds the editor once with an empty type. No type branch matches, so the labels and the
		// selection keep their defaults, only the x formula row is shown, and the ranges read x/y
		// because "" does not start with PARA.
		DisplayEditorWindow("");
		
		functionDefinationEditorStage.addActor(funDefMainTable);

		spriteBatch=new SpriteBatch();
		modelBatch = new ModelBatch();
	}

	
	public void setIAndroidCallsInterface(IAndroidCalls iandroidCalls)
	{
		this.iandroidCalls=iandroidCalls;
	}
	/**
	 * Settings live in one named preferences store. flush() writes each change at once, so a value
	 * survives if the app is killed later.
	 */
	public void setBoolSetting(String settingName, boolean value)
	{
		Preferences prefs =Gdx.app.getPreferences("MemoryBoomBotanic");	
		prefs.putBoolean(settingName, value);
		prefs.flush();
	}

	/**
	 * A key that was never saved reads as true.
	 */
	public boolean getBoolSetting(String settingName)
	{
		Preferences prefs =Gdx.app.getPreferences("MemoryBoomBotanic");	
		return prefs.getBoolean(settingName,true);
	}

	/**
	 * A key that was never saved reads as 0.
	 */
	public long getLongSetting(String settingName)
	{
		Preferences prefs =Gdx.app.getPreferences("MemoryBoomBotanic");	
		return prefs.getLong(settingName,0);
	}

	public void setLongSetting(String settingName, long value)
	{
		Preferences prefs =Gdx.app.getPreferences("MemoryBoomBotanic");	
		prefs.putLong(settingName, value);
		prefs.flush();
	}
	
	public IAndroidCalls getIAndroidCallsInterface()
	{
		return this.iandroidCalls;
	}
		
	/**
	 * Changes only the state field. render() applies the new view and its input routing on the
	 * next frame.
	 */
	public void SetMenuLocation(MenuLocationEnum menuLocation)
	{
		this.menuLocation=menuLocation;
	}
	
	public MenuLocationEnum GetMenuLocation()
	{
		return this.menuLocation;
	}
	
	/**
	 * Resets the editor to new-graph defaults: the f(x,y) type, empty text, the first colour
	 * (Rainbow), mesh on, axis and both wraps off. It does not rebuild the layout.
	 */
	public void ClearFunctionEditorData()
	{
		graphTypeSelect.setSelectedIndex(0);
		titleTextField.setText("");
		
		xfunctionTextField.setText("");
		yfunctionTextField.setText("");
		zfunctionTextField.setText("");

		X1TextField.setText("");		
		X2TextField.setText("");		
		Y1TextField.setText("");		
		Y2TextField.setText("");
		
		colorSelect.setSelectedIndex(0);
		
		showAxisCheckBox.setChecked(false);
		showMeshCheckBox.setChecked(true);
		wrapXCheckBox.setChecked(false);
		wrapYCheckBox.setChecked(false);
	}
	/**
	 * Hides the axis box, then, if a graph is active, rebuilds the layout for its first
	 * GraphItem's type before filling the fields. That order keeps the labels and visible rows
	 * matched to the stored formulas. A null title or y/z formula becomes "". With no active graph
	 * only the axis box is changed.
	 */
	public void SetFunctionEditorData()
	{
		showAxisCheckBox.setVisible(false);
		if(ScreenRenderer.ActiveGraphFileItem!=null)
		{				
			GraphItem graphItem = ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0);
			DisplayEditorWindow(graphItem.Type);
			
			titleTextField.setText(graphItem.Title==null?"":graphItem.Title);

			xfunctionTextField.setText(graphItem.XFormula);
			yfunctionTextField.setText(graphItem.YFormula==null?"":graphItem.YFormula);
			zfunctionTextField.setText(graphItem.ZFormula==null?"":graphItem.ZFormula);

			X1TextField.setText(graphItem.X1);		
			X2TextField.setText(graphItem.X2);		
			Y1TextField.setText(graphItem.Y1);		
			Y2TextField.setText(graphItem.Y2);
			
			colorSelect.setSelected(graphItem.RenderColor);

			showAxisCheckBox.setChecked(graphItem.ShowAxis);
			showMeshCheckBox.setChecked(graphItem.ShowMesh);
			wrapXCheckBox.setChecked(graphItem.CloseSurfaceMeshX);
			wrapYCheckBox.setChecked(graphItem.CloseSurfaceMeshY);
		}
	}
	
	/**
	 * Rebuilds the editor from scratch for a type code. Every table is cleared before it is
	 * filled, so repeated calls do not stack duplicate rows. The rows run: spacer, DONE/CANCEL
	 * bar, spacer, type/title/formula table, ranges, spacer, colour, check boxes, spacer, keypad.
	 * An unrecognised code leaves the labels and the selection as they were.
	 */
	public void DisplayEditorWindow(String type)
	{
		funDefMainTable.clear();
		titleAndFunctionTable.clear();
		rangesTable.clear();
		colorTable.clear();
		checkBoxTable.clear();
		
		funDefMainTable.top();
		funDefTopButtonsTable.top();
		
		funDefMainTable.row();
		funDefMainTable.add(blankSpace).height((float)(scaleY*10));

		funDefMainTable.row();
		funDefMainTable.add(funDefTopButtonsTable);
		funDefMainTable.row();
		
		//title and equation editor table
		titleAndFunctionTable.top();
		funDefMainTable.row();
		funDefMainTable.add(blankSpace).height((float)(scaleY*10));
		funDefMainTable.row();
		
		// The item list is set on every rebuild, so graphTypes is the only source of the menu
		// entries.
		graphTypeSelect.setItems(graphTypes);
		graphTypeSelect.invalidate();
		
		if(type.equals("FUN"))
		{
			xfunctionLabel.setText("f(x,y)");			
			graphTypeSelect.setSelectedIndex(0);
		}
		else if(type.equals("PARA"))
		{
			xfunctionLabel.setText("f(x)");
			yfunctionLabel.setText("f(y)");
			zfunctionLabel.setText("f(z)");			
			graphTypeSelect.setSelectedIndex(1);
		}
		else if(type.equals("PARAS"))
		{
			xfunctionLabel.setText("Radius");
			yfunctionLabel.setText("Pol Ang");
			zfunctionLabel.setText("Azi Ang");	
			graphTypeSelect.setSelectedIndex(2);
		}
		else if(type.equals("PARAC"))
		{
			xfunctionLabel.setText("r");
			yfunctionLabel.setText("theta");
			zfunctionLabel.setText("z");
			graphTypeSelect.setSelectedIndex(3);
		}
		

		titleAndFunctionTable.add(graphTypeLabel).width((float)(scaleX*30)).height((float)(scaleY*20)).right();
		titleAndFunctionTable.add(graphTypeSelect).width((float)(scaleX*180)).height((float)(scaleY*20));
		titleAndFunctionTable.row();
		titleAndFunctionTable.add(blankSpace).width((float)(scaleX*30)).height((float)(scaleY*1));
		titleAndFunctionTable.row();

		titleAndFunctionTable.add(titleLabel).width((float)(scaleX*30)).height((float)(scaleY*20)).right();
		titleAndFunctionTable.add(titleTextField).width((float)(scaleX*180)).height((float)(scaleY*20));
		titleAndFunctionTable.row();
		titleAndFunctionTable.add(blankSpace).width((float)(scaleX*30)).height((float)(scaleY*1));
		titleAndFunctionTable.row();
		
		titleAndFunctionTable.add(xfunctionLabel).width((float)(scaleX*30)).height((float)(scaleY*20)).right();
		titleAndFunctionTable.add(xfunctionTextField).width((float)(scaleX*180)).height((float)(scaleY*20));
		titleAndFunctionTable.row();
		titleAndFunctionTable.add(blankSpace).width((float)(scaleX*30)).height((float)(scaleY*1));
		titleAndFunctionTable.row();
		// startsWith("PARA") also matches PARAS and PARAC, so all three parametric types get the y
		// and z rows.
		if(type.startsWith("PARA"))
		{
			titleAndFunctionTable.add(yfunctionLabel).width((float)(scaleX*30)).height((float)(scaleY*20)).right();
			titleAndFunctionTable.add(yfunctionTextField).width((float)(scaleX*180)).height((float)(scaleY*20));
			titleAndFunctionTable.row();
			titleAndFunctionTable.add(blankSpace).width((float)(scaleX*30)).height((float)(scaleY*1));
			titleAndFunctionTable.row();
			
			titleAndFunctionTable.add(zfunctionLabel).width((float)(scaleX*30)).height((float)(scaleY*20)).right();
			titleAndFunctionTable.add(zfunctionTextField).width((float)(scaleX*180)).height((float)(scaleY*20));
			titleAndFunctionTable.row();
			titleAndFunctionTable.add(blankSpace).width((float)(scaleX*30)).height((float)(scaleY*1));
			titleAndFunctionTable.row();
		}
		funDefMainTable.add(titleAndFunctionTable);
		funDefMainTable.row();

		
		//Set range labels and textfields
		if(type.startsWith("PARA"))
		{
			X1Label.setText("s1");
			X2Label.setText("    s2");
			Y1Label.setText("t1");
			Y2Label.setText("    t2");
			
			buttonX.setText("s");
			buttonY.setText("t");

		}
		else
		{
			X1Label.setText("x1");
			X2Label.setText("    x2");
			Y1Label.setText("y1");
			Y2Label.setText("    y2");
			
			buttonX.setText("x");
			buttonY.setText("y");
		}

		//Range table
		rangesTable.top();
		// Each range row is label 30, field 60, label 30, field 60 and a 30-unit spacer, 210
		// design units in all.
		rangesTable.add(X1Label).width((float)(scaleX*30)).height((float)(scaleY*20)).right();
		rangesTable.add(X1TextField).width((float)(scaleX*60)).height((float)(scaleY*20));
		rangesTable.add(X2Label).width((float)(scaleX*30)).height((float)(scaleY*20)).right();
		rangesTable.add(X2TextField).width((float)(scaleX*60)).height((float)(scaleY*20));
		rangesTable.add(blankSpace).width((float)(scaleX*30)).height((float)(scaleY*1));
		rangesTable.row();
		rangesTable.add(blankSpace).width((float)(scaleX*30)).height((float)(scaleY*1));
		rangesTable.row();
		rangesTable.add(Y1Label).width((float)(scaleX*30)).height((float)(scaleY*20)).right();
		rangesTable.add(Y1TextField).width((float)(scaleX*60)).height((float)(scaleY*20));
		rangesTable.add(Y2Label).width((float)(scaleX*30)).height((float)(scaleY*20)).right();
		rangesTable.add(Y2TextField).width((float)(scaleX*60)).height((float)(scaleY*20));
		rangesTable.add(blankSpace).width((float)(scaleX*30)).height((float)(scaleY*1));
		rangesTable.row();
		funDefMainTable.add(rangesTable);
		funDefMainTable.row();
		
		funDefMainTable.add(blankSpace).height((float)(scaleY*1));
		funDefMainTable.row();
		
		
		//*** Fill color table
		funDefMainTable.row();

		colorTable.top();
		
		// The item list is set on every rebuild from colorItems, so the order there decides which
		// colour index 0 (the cleared default) means.
		colorSelect.setItems(colorItems);
		colorTable.add(colorLabel).width((float)(scaleX*30)).height((float)(scaleY*20)).right();		
		colorTable.add(colorSelect).width((float)(scaleX*180)).height((float)(scaleY*20));
		colorTable.row();
		colorTable.add(blankSpace).width((float)(scaleX*30)).height((float)(scaleY*1));
		colorTable.row();

		//*** CheckBox
		checkBoxTable.top();
	
		// Each of the three check boxes gets 55 design units, and the row is placed under the
		// colour picker.
		checkBoxTable.add(showMeshCheckBox).width((float)(scaleX*55)).height((float)(scaleY*20));
		checkBoxTable.add(wrapXCheckBox).width((float)(scaleX*55)).height((float)(scaleY*20)).right();
		checkBoxTable.add(wrapYCheckBox).width((float)(scaleX*55)).height((float)(scaleY*20));
		checkBoxTable.row();
		checkBoxTable.add(blankSpace).width((float)(scaleX*30)).height((float)(scaleY*1));
		checkBoxTable.row();

		funDefMainTable.add(colorTable);
		funDefMainTable.row();
		funDefMainTable.add(checkBoxTable);
		funDefMainTable.row();
		
		funDefMainTable.add(blankSpace).height((float)(scaleY*10));
		funDefMainTable.row();
		
		
	
		// The keypad is added last, so it always sits under the fields it types into.
		funDefMainTable.add(formulaKeyboardTable);
		funDefMainTable.row();
	
	}
	
	/**
	 * Returns "" when the text parses and the parser's explanation when it throws SyntaxException.
	 * No other exception is caught here. The method is static and used for formulas and ranges
	 * alike.
	 */
	public static String TestFunctionOk(String function)
	{
		String result="";
		try
		{
			Parser.parse(function);
		}
		catch(SyntaxException e)
		{
			System.out.println(e.explain());
			result=e.explain().toString();
		}
		
	return result;
	}

	private String INU(String val)
	{
		return val==null?"":val;
	}
	
	
	/**
	 * Only delegates to SetFunctionEditorData, so it needs the same active graph to do anything.
	 */
	public void PopulateGraphPropertiesWindow()
	{
		SetFunctionEditorData();
	}
	
	/**
	 * Lists the graph files of one folder type and rebuilds the grid. The thumbnails of the old
	 * panels are disposed before the table is cleared, which depends on every child of scrollTable
	 * being a GraphPanel, as only this method adds to it. A new row starts after every second
	 * panel, so 5 files give rows of 2, 2 and 1. An empty list leaves the grid empty.
	 */
	public void PopulateGraphPanels(String panelType)
	{
		ArrayList<String> files=FileHandeling.ListGraphItemFile(panelType);
		for(Actor actor:scrollTable.getChildren())
			((GraphPanel)actor).DisposeThumbnail();
		scrollTable.clear();
		int i=1;
		for(String st:files)
		{
			GraphFileItem gfi=FileHandeling.LoadGraphItemFile(st, panelType);
			
			{
				GraphPanel gp=new GraphPanel(background, 
						(float)graphPanelBoxSizeImage,(float)dustBinBoxSizeImage,gfi,st, panelType);
				gp.addListener(graphPanelDown);		
				scrollTable.add(gp).width((float)graphPanelBoxSize).height((float)graphPanelBoxSize);
				// Two panels per row
				if(i%2==0)
					scrollTable.row();
				i++;		
			}
		}
		
	}
	
	/**
	 * Picks the folder from the tab flag: MYGRAPHS when My Graphs is active, otherwise GALLERY.
	 */
	public void PopulateGraphPanels()	
	{
		PopulateGraphPanels((ScreenRenderer.MyGraphTabActive)?"MYGRAPHS":"GALLERY");
	}
	
	/**
	 * Per-frame dispatch on menuLocation. A new touch is first unprojected into the 1080x1920
	 * camera space. On a 540x960 screen, a touch at (270,480) maps to (540,960), because y is
	 * flipped and scaled by 2.
	 */
	@Override
	public void render(float delta) {
		Gdx.graphics.getDeltaTime();
		
		if(Gdx.input.justTouched())
		{
		    touch = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
		    camera.unproject(touch);
		    TouchEventHandler.ProcessPosition(touch.x, touch.y, this);
		}		
		
		if(this.menuLocation==MenuLocationEnum.MAIN)
		{
			// Input routing is rebuilt each frame for the MAIN and editor views so it always
			// matches the current view. The DRAW_GRAPH_SCREEN branch does not change it here, and
			// receives this menu instead.
			multiplexer.clear();
			multiplexer.addProcessor(backProcessor);
			multiplexer.addProcessor(mainPageStage);

			Gdx.input.setInputProcessor(multiplexer);
			
			ScreenRenderer.RenderMainMenu(spriteBatch, camera, mainPageStage);

		}
		else if(this.menuLocation==MenuLocationEnum.FUNCTION_DEF_EDITOR)
		{
			multiplexer.clear();
			multiplexer.addProcessor(backProcessor);
			multiplexer.addProcessor(functionDefinationEditorStage);

			Gdx.input.setInputProcessor(multiplexer);
			ScreenRenderer.RenderFunctionDefinationEditor(spriteBatch, camera, functionDefinationEditorStage);
		}		
		else if(this.menuLocation==MenuLocationEnum.DRAW_GRAPH_SCREEN)
		{
			ScreenRenderer.RenderDrawGraph(spriteBatch, modelBatch, camera, drawGraphScreenStage, this);
		}
		
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		// Releases the two batches and the two stages built in the constructor. They must not be
		// used after this call.
		spriteBatch.dispose();
		modelBatch.dispose();
		mainPageStage.dispose();
		functionDefinationEditorStage.dispose();
	}

	/**
	 * render() and the back key act only on MAIN, FUNCTION_DEF_EDITOR and DRAW_GRAPH_SCREEN. In
	 * any other state render() draws nothing.
	 */
	public enum MenuLocationEnum
	{
		EMPTY,LOADING,MAIN,FUNCTION_DEF_EDITOR,DRAW_GRAPH_SCREEN,DIFFICULTY_MENU_WORDGAME
	}
	
	/**
	 * Its show() does nothing, so focusing a formula or range field never opens the system
	 * keyboard, and the custom keypad supplies the input.
	 */
	static public class NoOnscreenKeyboard implements TextField.OnscreenKeyboard {
	    @Override
	    public void show (boolean visible) {
	    }
	}


	
}
