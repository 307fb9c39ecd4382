/*
 * Runs one timed level of a 7×7 candy-chaining game on libGDX. The constructor sizes the grid
 * cells; show() builds two stages (background, time bar and super candies behind, with candies,
 * labels and dialogs in front), fills the board and installs touch and key handlers. A touch
 * starts a chain in the inner GameState. Drags extend it to equal neighbours or cut it back.
 * Releasing, or jumping more than one cell, ends it in doActionUp, which fires super candies,
 * scores every cleared cell, drops the remaining candies down and refills the top. render drains
 * the shared progress value each frame; when it hits zero, timeUp shows a pass or fail window and
 * stores the star count in preferences.
 */
package com.alvaza.crush.candycrush.candycakelegend;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class GameScreen implements Screen{
	/**
	 * Board size; candyArray, the hit tests, the super-candy search and the gravity pass all take
	 * their bounds from these two values.
	 */
	static int COLUMNS=7;
	static int ROWS=7;

	/**
	 * Cell and candy sizes in virtual stage units, computed in the constructor; being static, each
	 * new GameScreen overwrites them.
	 */
	public static int slotWidth;
	public static int slotHeight;
	public static int candyWidth;
	public static int candyHeight;

	Stage backstage;
	MyGameStage frontstage;

	/**
	 * current_score is the real score, while current_display_score chases it a step per frame in
	 * render so the label counts up rather than jumping.
	 */
	public int current_score;
	public int current_display_score;
	public int target_score;
	public int current_level;
	
	Window passWindow;
	Window failedWindow;
	
	Window pauseWindow;
 
	
	Label currentScoreLabel;
	Label targetScoreLabel;
	Label levelLabel;
	
	ProgressBar progressBar;
	/**
	 * Remaining time, 1 when full; render lowers it, time candies raise it, and reaching 0 ends
	 * the level.
	 */
	float progress;
	
	Label.LabelStyle bigPinkStyle;
	Label.LabelStyle bigGreenStyle;
	Label.LabelStyle pinkStyle;
	Label.LabelStyle greenStyle;
	/**
	 * Indexed [column][row] with row 0 at the bottom; doActionUp swaps entries as candies fall, so
	 * the array follows the candies rather than staying fixed per object.
	 */
	CandyCube[][]candyArray=new CandyCube[COLUMNS][ROWS];
	GameState state;
	ArrayList<ParticleEffect>particleEffects=new ArrayList<ParticleEffect>();
	Game game;
	OrthographicCamera Cam;
	SpriteBatch batch;
	/**
	 * Both flags gate the timer and input: isGamePause while the pause window is up, isFinished
	 * once time has run out.
	 */
	boolean isGamePause=false;
	boolean isFinished=false;

	/**
	 * Screen pixels per virtual unit on each axis.
	 */
	public static float ratioX;
	public static float ratioY;
	
	public GameScreen(Game game,int level){
		this.game=game;
		Cam = new OrthographicCamera(Settings.WIDTH, Settings.HEIGHT);
		Cam.position.set(240, 400, 0);
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()); 

		ratioX=Gdx.graphics.getWidth()*1.0f/Settings.WIDTH;
		ratioY=Gdx.graphics.getHeight()*1.0f/Settings.HEIGHT;
		
		// Cells are square and split the width between the side margins with integer division; a
		// width of 480 with margins of 30 would give 420 / 7 = 60.
		slotWidth=(Settings.WIDTH-Settings.HORIZONTAL_MARGIN*2)/COLUMNS;
		slotHeight=slotWidth;
		
		// The candy image is inset by CANDY_PADDING on every side of its cell.
		candyWidth=slotWidth-Settings.CANDY_PADDING*2;
		candyHeight=slotHeight-Settings.CANDY_PADDING*2;
		
		this.current_level=level;
		
		state=new GameState();		
		state.lineTexture=Assets.lineTextures[0];
	}


	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// the time bar drains a fixed step per frame while the game runs
		if(!isGamePause){
			// Once progress is clamped to 0, isFinished makes timeUp run only on the first such
			// frame.
			if(progress>0){
				progress-=0.00018518518f;
			}else {
				progress=0;
				if(!isFinished)
				timeUp();
			}
		}
		progressBar.setProgress(progress);
		
		backstage.act();
		backstage.draw();
	
		// Chain lines are drawn after the backstage and before the frontstage, so they sit over
		// the background and under the candies.
		Gdx.graphics.getGL10().glEnable(GL10.GL_TEXTURE_2D);

		state.lineTexture.bind();
		for (int j = 0; j < state.lines.size(); j++) {
			state.lines.get(j).render(GL10.GL_TRIANGLE_STRIP, 0, 4); 
		}
		
		
		// Gap over 100 jumps by 100, then the next check adds 1 more: from 0 toward 350 the
		// display shows 101, 202, 303, then climbs by 1 to 350.
		if (current_display_score < current_score - 100) {
			current_display_score += 100;
		}
		if (current_display_score < current_score) {
			current_display_score++;
		} else if (current_display_score > current_score) {
			current_display_score--;
		}
		currentScoreLabel.setText("" + current_display_score);
		
		frontstage.act();
		frontstage.draw();
		
		
		batch.begin();
		for(int i=0;i<particleEffects.size();i++){
			particleEffects.get(i).draw(batch, Gdx.graphics.getDeltaTime());
		}
		
		// Removal runs backwards so deleting an index does not skip the effect that slides into
		// its place.
		for(int i=particleEffects.size()-1;i>=0;i--){
			if(particleEffects.get(i).isComplete()) particleEffects.remove(i).dispose();
		}
		
		batch.end();
	}

	/**
	 * Holds the chain being dragged: the selected candies in order, one line mesh per link between
	 * them, and the first and last cells touched.
	 */
	public class GameState{
		
		Mesh mesh;
		/**
		 * While a chain exists, lines holds one fewer entry than selected_candys, since line i
		 * joins candy i to candy i+1.
		 */
		List<Mesh> lines=new ArrayList<Mesh>();
		List<CandyCube> selected_candys=new ArrayList<CandyCube>();
		/**
		 * UNSELECTED (-1) means no chain; touchMoveLogic and doActionUp test this before using the
		 * coordinates below.
		 */
		int selected_count=UNSELECTED;
		int selected_kind=UNSELECTED;
		int lastx,lasty;
		int firstx,firsty;
		Texture lineTexture=Assets.lineTextures[0];
		
		static final int UNSELECTED=-1;
		public GameState(){
			
		}
		
		public void first_select(int x,int y){
			// The candy's mValue picks the chain's kind and its line texture; values are taken to
			// start at 1, since lineTextures is indexed from zero.
			selected_kind=candyArray[x][y].mValue;
			Gdx.app.log("select type",""+selected_kind);
			lineTexture=Assets.lineTextures[selected_kind-1];
			candyArray[x][y].setSelected();
			selected_candys.add(candyArray[x][y]);
			if(Settings.prefs.getBoolean(Settings.SOUND_ON, true))  Assets.select.play(1.0f);
			lastx=firstx=x;
			lasty=firsty=y;
			selected_count=1;
		}
		
		/**
		 * A cell already in the chain cuts it back to that cell. With [A,B,C,D] and lines
		 * [AB,BC,CD], returning to B removes D with CD, then C with BC, leaving [A,B] and [AB].
		 */
		public void addCandy(int subx,int suby){
			int index;
			if((index=selected_candys.indexOf(candyArray[subx][suby]))!=-1){
				int size=selected_candys.size();
				for(int i=size-1;i>index;i--){
					selected_candys.remove(i).reset();
					lines.remove(i-1).dispose();
					selected_count--;
				}
			}else{
				if(Settings.prefs.getBoolean(Settings.SOUND_ON, true))  Assets.select.play(1.0f);
				candyArray[subx][suby].setSelected();
				selected_candys.add(candyArray[subx][suby]);
				
				// Built before lastx and lasty move on, so the mesh runs from the previous last
				// cell to the new one.
				Mesh line=createNewLine(subx,suby);
				lines.add(line);
				selected_count++;
			}
			lastx=subx;
			lasty=suby;
				
		}
		
		
		/**
		 * Builds a 4-vertex strip from the centre of cell (lastx,lasty) to the centre of (x,y); u
		 * runs 0 to 1 along the line and v across it. The shared mesh field is replaced on each
		 * call, and the caller keeps the mesh.
		 */
		public Mesh createNewLine(int x,int y){
			mesh=new Mesh(true, 4,4, new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texture")); 
			
			// each vertex: x, y, z, u, v
			if(lastx==x){
				mesh.setVertices(new float[] {
					(lastx*2+1)*slotWidth/2+Settings.LINE_WIDTH+Settings.HORIZONTAL_MARGIN, 	(lasty*2+1)*slotHeight/2+Settings.BOTTOM_MARGIN, 0.0f, 	0,1,
					(x*2+1)*slotWidth/2+Settings.LINE_WIDTH+Settings.HORIZONTAL_MARGIN, 		(y*2+1)*slotHeight/2+Settings.BOTTOM_MARGIN, 0.0f, 	1,1,
					(lastx*2+1)*slotWidth/2-Settings.LINE_WIDTH+Settings.HORIZONTAL_MARGIN,		(lasty*2+1)*slotHeight/2+Settings.BOTTOM_MARGIN,0.0f,	0,0,
					(x*2+1)*slotWidth/2-Settings.LINE_WIDTH+Settings.HORIZONTAL_MARGIN,			(y*2+1)*slotHeight/2+Settings.BOTTOM_MARGIN,	0.0f, 	1,0,
				});		
			}else {
				// For a horizontal or diagonal link the thickness goes on y, stretched by
				// 1/cos(angle) to keep the perpendicular width at LINE_WIDTH: 1 for a horizontal
				// link, about 1.414 for a 45° one.
				float angle=(float) Math.atan(Math.abs((lasty-y)*1.0f/(lastx-x)));
				float scale=(float) (1.0f/Math.cos(angle));
				
				mesh.setVertices(new float[] {
					(lastx*2+1)*slotWidth/2+Settings.HORIZONTAL_MARGIN, (lasty*2+1)*slotHeight/2+Settings.BOTTOM_MARGIN-Settings.LINE_WIDTH*scale, 0.0f, 	0,1,
					(x*2+1)*slotWidth/2+Settings.HORIZONTAL_MARGIN,(y*2+1)*slotHeight/2+Settings.BOTTOM_MARGIN-Settings.LINE_WIDTH*scale,0.0f, 			1,1,
					(lastx*2+1)*slotWidth/2+Settings.HORIZONTAL_MARGIN,(lasty*2+1)*slotHeight/2+Settings.BOTTOM_MARGIN+Settings.LINE_WIDTH*scale,0.0f,	0,0,
					(x*2+1)*slotWidth/2+Settings.HORIZONTAL_MARGIN,(y*2+1)*slotHeight/2+Settings.BOTTOM_MARGIN+Settings.LINE_WIDTH*scale,0.0f, 			1,0,
				});
			}		
			// Indices 0,1,2,3 in TRIANGLE_STRIP order form two triangles covering the quad.
			mesh.setIndices(new short[] { 0, 1, 2, 3 });			
			return mesh;
		}
		
		/**
		 * Disposes every line mesh and empties the chain; the candies themselves are not reset
		 * here.
		 */
		public void reset(){
			Gdx.app.log("reset", "reset");
			for (Mesh line : lines) line.dispose();
			lines.clear();
			selected_candys.clear();
			selected_count=UNSELECTED;
			selected_kind=UNSELECTED;
			firstx=firsty=lastx=lasty=-1;
		}
		
		/**
		 * Staying on the last cell returns false, so a drag within one cell never adds or cuts
		 * anything; lastx and lasty must be valid, which the UNSELECTED check in touchMoveLogic
		 * ensures.
		 */
		public boolean equalLastCandy(int subx,int suby){
			if(subx==lastx&&suby==lasty) return false;
			return candyArray[lastx][lasty].isEqual(candyArray[subx][suby]);
		}
	}
	
	
	@Override
	public void resize(int width, int height) {
	}


	/**
	 * Builds everything for the level on each show; hide() releases the batch, stages, candies and
	 * effects made here.
	 */
	@Override
	public void show() {
		Gdx.app.log("candylog", "game Screen show");
		CandyLegend.myRequestHandler.gameResume();
		batch=new SpriteBatch();
		backstage=new Stage(Settings.WIDTH,Settings.HEIGHT,false);
		frontstage=new MyGameStage(Settings.WIDTH,Settings.HEIGHT,false);

		Image background=new Image(Assets.gamebk);
		Image kuangxian=new Image(Assets.kuangxian);
		background.setPosition(0, 0);
		kuangxian.setPosition(0,Settings.BOTTOM_MARGIN-15);
		
		 progressBar=new ProgressBar();
		progressBar.setPos(0,600);
		progressBar.setProgress(1);

		backstage.addActor(background);
		backstage.addActor(kuangxian);
		backstage.addActor(progressBar);
		
		bigGreenStyle=new Label.LabelStyle(Assets.bigfont,Color.GREEN);
		bigPinkStyle=new Label.LabelStyle(Assets.bigfont, Color.PINK);
		greenStyle=new Label.LabelStyle(Assets.font, Color.GREEN);
		pinkStyle=new Label.LabelStyle(Assets.font, Color.PINK);		
		currentScoreLabel=new Label("0",pinkStyle);
		targetScoreLabel=new Label("1500",pinkStyle);
		// When the game is over or already paused the same button leaves for the level select
		// screen; otherwise it opens a new pause window.
		NormalButton pauseButton=new NormalButton(Assets.zanting, new Action(){
			@Override
			public boolean act(float delta) {
				if(isFinished||isGamePause){
					game.setScreen(new SelectScreen(game));
				}else {
					createPauseDialog();
					isGamePause=true;
					frontstage.addActor(pauseWindow);
				}
				return true;
			}
		});

		levelLabel=new Label("1",pinkStyle);


		currentScoreLabel.setPosition(120,660);
		targetScoreLabel.setPosition(344,630);
		levelLabel.setPosition(270,760);
		
		pauseButton.setPosition(420, 658);

		frontstage.addActor(currentScoreLabel);
		frontstage.addActor(targetScoreLabel);
		frontstage.addActor(levelLabel);
		frontstage.addActor(pauseButton);

		// Must follow the label creation above, because initScore writes into those labels.
		init();		
		
		Gdx.input.setInputProcessor(frontstage);
		
		// Touch down is ignored while paused or finished; drag and release check only isFinished,
		// and with no chain started they do nothing.
		frontstage.addListener(new ClickListener() {
         	public boolean touchDown(InputEvent event, float x,float y, int pointer, int button){	
         		 super.touchDown(event, x, y, pointer, button);
        		if(isFinished||isGamePause) return true;
      	         touchDownLogic(x,y);
   	    		 return true;
           	}
         	public void touchDragged(InputEvent event,float x,float y,int pointer){
         		super.touchDragged(event, x, y, pointer);
         		if(isFinished) return;
         		touchMoveLogic(x,y);
         	}
         	
        	public void touchUp (InputEvent event, float x, float y, int pointer, int button){
        		super.touchUp(event, x, y, pointer, button);
        		if(isFinished) return;
        		touchUpLogic(x,y);
        	}
         });
		
		// BACK acts exactly like the pause button.
		frontstage.setMyKeyAction(new MyGameStage.MyKeyAction() {
			@Override
			public void keyDownAction(int keycode) {
				if(keycode==Keys.BACK){
			      		if(isFinished||isGamePause){
			      			game.setScreen(new SelectScreen(game));
			      		}else{
			      			createPauseDialog();
			      			isGamePause=true;
			      			frontstage.addActor(pauseWindow);
			      		}
			      	}
				
			}
		});
	}	
	public void init(){
		isFinished=false;
		isGamePause=false;
		initScore();
		initCandy();
	}
	
	public void initScore(){
		progress=1;
		current_score=0;
		current_display_score=0;
		// Level 1 needs 1500, and each level adds 100, so level 40 needs 5400.
		target_score=current_level*100+1400;
		
		currentScoreLabel.setText(""+current_display_score);
		targetScoreLabel.setText(""+target_score);
		levelLabel.setText(""+current_level);
	}
	
	/**
	 * Creates a new candy for every cell, places it by grid position and adds it to the
	 * frontstage.
	 */
	private void initCandy(){
		for (int i = 0; i < COLUMNS; i++) {
			for (int j = 0; j < ROWS; j++) {
				candyArray[i][j] = new CandyCube();
				candyArray[i][j].setPos(i, j);
				frontstage.addActor(candyArray[i][j]);
				candyArray[i][j].start(0);
			}
		}
	}
	
	
	private void touchDownLogic(float x,float y){
		int subx, suby;
		// Any chain still open is settled before a new touch can start one.
		doActionUp();
     	if (x > Settings.HORIZONTAL_MARGIN
				&& x < Settings.WIDTH - Settings.HORIZONTAL_MARGIN
				&& y >= Settings.BOTTOM_MARGIN
				&& y <= Settings.BOTTOM_MARGIN + ROWS * slotHeight) {
			subx = (int) ((x - Settings.HORIZONTAL_MARGIN) / slotWidth);
			suby = (int) ((y - Settings.BOTTOM_MARGIN) / slotHeight);

			// The inclusive top bound lets y equal the grid top, which gives suby == ROWS; this
			// second check drops that case.
			if (subx >= 0 && subx < COLUMNS && suby >= 0 && suby < ROWS && y >= 0) {				
				if(candyArray[subx][suby].isTouched(x,y))
					state.first_select(subx, suby);
			}
		} 
	}

	/**
	 * Extends or cuts the chain when the finger enters a cell next to the last one holding an
	 * equal candy.
	 */
	private void touchMoveLogic(float x,float y){
		   int subx,suby;
		   if(state.selected_count==GameState.UNSELECTED) return;
		   subx=(int)((x-Settings.HORIZONTAL_MARGIN)/slotWidth);
		   suby=(int)((y-Settings.BOTTOM_MARGIN)/slotHeight);
		   // Moving more than one cell from the last cell in either direction, as a fast swipe
		   // can, ends the chain as though released.
		   if(Math.abs(subx-state.lastx)>1||Math.abs(suby-state.lasty)>1){
			   doActionUp();					   
		   }else{
			   if (x > Settings.HORIZONTAL_MARGIN
						&& x < Settings.WIDTH - Settings.HORIZONTAL_MARGIN
						&& y >= Settings.BOTTOM_MARGIN
						&& y <= Settings.BOTTOM_MARGIN + ROWS * slotHeight) {
					
					if (subx >= 0 && subx < COLUMNS && suby >= 0
							&& suby < ROWS && y >= 0) {

						if(candyArray[subx][suby].isTouched(x,y)){
							if(state.equalLastCandy(subx,suby)) 
								state.addCandy(subx, suby);
						}
					}
				}
		   }

	}
	private void touchUpLogic(float x,float y){
		doActionUp();
	}
	
	
	
	/**
	 * Settles the chain. One candy is just deselected; two or more are cleared and scored, fall
	 * and are refilled. The state is reset in every case.
	 */
	private void doActionUp(){
		if(state.selected_count==1){
			candyArray[state.firstx][state.firsty].reset();
		}else if(state.selected_count>1){
			List<CandyCube> superCandys=new ArrayList<CandyCube>();
			// A pair does not fire its super candies: each is deselected and removed from the
			// count instead.
			if(state.selected_count==2){
				for(int i=0;i<2;i++){
					if(state.selected_candys.get(i).isSuperCandy()){ 
						state.selected_candys.get(i).reset();
						state.selected_count--;
					}
				}
			}else{
				// For three or more, each super candy in the chain is collected and fired below,
				// which can mark more cells.
				for(int i=state.selected_candys.size()-1;i>=0;i--){
					if(state.selected_candys.get(i).isSuperCandy()){ 
						Gdx.app.log("candylog", "add csupercandy"+i);
						superCandys.add(state.selected_candys.get(i));
					}
				}
			}
			
			if(superCandys.size()>0){
				for(int i=superCandys.size()-1;i>=0;i--){
					explodeSuperCandy(superCandys.get(i));
				}
			}
			

			int scoreType;
			String scoreString;
			// Per-cell score by chain length: up to 2 uses MINUS5 with no plus sign, below
			// SUPER_NUM uses ADD10, and from SUPER_NUM up uses ADD20.
			if(state.selected_count<=2){
				scoreType=Settings.MINUS5;
				scoreString=""+scoreType;
			}else if(state.selected_count<Settings.SUPER_NUM){
				scoreType=Settings.ADD10;
				scoreString="+"+scoreType;
			}else {
				scoreType=Settings.ADD20;
				scoreString="+"+scoreType;
			}
			
			int num=0;
			
			// Every cell whose value() exceeds CANDY_KIND is exploded, given a floating score
			// label and counted, whether it came from the chain or from a super candy's area.
			for(int i=0;i<COLUMNS;i++){
				for(int j=0;j<ROWS;j++){
					
					if(candyArray[i][j].value()>Settings.CANDY_KIND){
						particleEffects.add(candyArray[i][j].explode());
						addScoreLabel(scoreString, i,j);
						num++;
					}
				}
			}
			if(Settings.prefs.getBoolean(Settings.SOUND_ON, true)){
				if(num>0)
					Assets.clear.play(1.0f);
			}
			// Cleared cells times the per-cell score: 6 cells add 6 × scoreType.
			current_score+=num*scoreType;
			
			// Long chains add a centred bonus and spawn a super candy: 12 or more gives 200; from
			// SUPER_NUM up to that gives 100.
			if(state.selected_count>=12){
				if(Settings.prefs.getBoolean(Settings.SOUND_ON, true)){
					Assets.wonderful.play(1.0f);
				}
				current_score+=200;
				addBigScoreLabel(200);
				generateSuperCandy();
			}else if(state.selected_count>=Settings.SUPER_NUM){
				
				current_score+=100;
				addBigScoreLabel(100);
				generateSuperCandy();
			}	
			
		    // Gravity per column from the bottom: each exploded cell swaps with the first intact
		    // one above it. Bottom to top, [E,N1,E,N2] becomes [N1,E,E,N2] and then [N1,N2,E,E].
		    for (int i = 0; i < COLUMNS; i++) {
				for (int j = 0; j < ROWS; j++) {
					if (candyArray[i][j].isExplode()) {
						CandyCube temp = candyArray[i][j];
						for (int k = j; k < ROWS; k++) {
							if (candyArray[i][k].isExplode() == false) {
								candyArray[i][k].changeTo(j);
								
								candyArray[i][j] = candyArray[i][k];
								temp.changeTo(k);
								candyArray[i][k] = temp;
								break;
							}
						}
					}
				}
			}
		    // Exploded cells now sit at the top of each column and are refilled there.
		    for (int i = 0; i < COLUMNS; i++) {
				for (int j = 0; j < ROWS; j++) {
					if (candyArray[i][j].isExplode()) {
						candyArray[i][j].reGain(0);

					}
				}
			}
		    superCandys.clear();
		}		
    	state.reset();
	}
	
	
	/**
	 * Places a small score at the cell's position, moves it up one cell height over 0.8 s, then
	 * removes it.
	 */
	public void addScoreLabel(String score,int posx,int posy){
        final Label scoreLabel=new Label(score,pinkStyle);
        scoreLabel.setPosition(slotWidth*posx, slotHeight*posy+95);
        
        SequenceAction sequenceAction = new SequenceAction();
        Action action1= Actions.moveBy(0, slotHeight, 0.8f);
        
        Action action2=new Action() {
			@Override
			public boolean act(float delta) {
				scoreLabel.remove();
				return false;
			}
		};
        sequenceAction.addAction(action1);
        sequenceAction.addAction(action2);
        scoreLabel.addAction(sequenceAction);

        frontstage.addActor(scoreLabel);	
   	}
	
	
	/**
	 * Shows the bonus centred on screen, then slides it toward the score area over 1 s and removes
	 * it.
	 */
	public void addBigScoreLabel(int score){
		
        final Label scoreLabel=new Label("+"+score,bigPinkStyle);
        scoreLabel.setOrigin(scoreLabel.getWidth()/2, scoreLabel.getHeight()/2);
        scoreLabel.setPosition((Settings.WIDTH-scoreLabel.getWidth())/2, (Settings.HEIGHT-scoreLabel.getHeight())/2);


        SequenceAction sequenceAction = new SequenceAction();
        Action action1= Actions.moveTo(220,690, 1f,Interpolation.sineIn);
        Action action2=new Action() {
			@Override
			public boolean act(float delta) {
				scoreLabel.remove();
				return false;
			}
		};
        sequenceAction.addAction(action1);
        sequenceAction.addAction(action2);
        scoreLabel.addAction(sequenceAction);

        frontstage.addActor(scoreLabel);	
   	}
	
	/**
	 * Freeze candies unfreeze themselves, thunder marks a row, fire marks a block, and time adds
	 * to the bar; other types do nothing.
	 */
	private void explodeSuperCandy(CandyCube candy){
		SuperCandyCube superCandy=candy.getSuperCandy();
		switch (superCandy.type) {
		case Settings.FREEZE_CANDY:
			if(Settings.prefs.getBoolean(Settings.SOUND_ON, true)){
				Assets.unfreeze.play(1.0f);
			}
			candy.unfreeze();
			break;
		case Settings.THUNDER_CANDY:
			if(Settings.prefs.getBoolean(Settings.SOUND_ON, true)){
				Assets.thunder.play(1.0f);
			}
			// A thunder candy marks its whole row and a fire candy the 3x3 block around it, clipped
			// to the grid; both skip super candies.
			for(int i=0;i<COLUMNS;i++){
				if(candyArray[i][candy.getPosY()].isSuperCandy()) continue;
				candyArray[i][candy.getPosY()].setSelected();
			}
			break;
		case Settings.FIRE_CANDY:
			if(Settings.prefs.getBoolean(Settings.SOUND_ON, true)){
				Assets.fire.play(1.0f);
			}
			for(int i=candy.getPosX()-1;i<=candy.getPosX()+1;i++){
				if(i<0||i>=COLUMNS) continue;
				for(int j=candy.getPosY()-1;j<=candy.getPosY()+1;j++){
					if(j<0||j>=ROWS) continue;
					if(candyArray[i][j].isSuperCandy()) continue;
					candyArray[i][j].setSelected();
				}
			}
			break;
		case Settings.TIME_CANDY:
			if(Settings.prefs.getBoolean(Settings.SOUND_ON, true)){
				Assets.addtime.play(1.0f);
			}
			// Adds a fixed amount to the remaining time.
			progress+=0.055555556f;
			final Image addtime=new Image(Assets.clock);
			addtime.setOrigin(addtime.getWidth()/2, addtime.getHeight()/2);
			// The clock starts at 4× scale, shrinks by 3 to 1× over 0.5 s, fades out over 1.5 s,
			// then removes itself.
			addtime.setScale(4);
			addtime.setPosition((Settings.WIDTH-addtime.getWidth())/2, 400);
	        SequenceAction sequenceAction = new SequenceAction();
	        Action action1= Actions.scaleBy(-3,-3, 0.5f,Interpolation.sineIn);
	        Action action2=Actions.fadeOut(1.5f);
	        Action action3=new Action() {
				@Override
				public boolean act(float delta) {
					addtime.remove();
					return true;
				}
			};
	        sequenceAction.addAction(action1);
	        sequenceAction.addAction(action2);
	        sequenceAction.addAction(action3);
	        addtime.addAction(sequenceAction);
	        frontstage.addActor(addtime);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Keeps drawing random cells until one is neither a super candy nor exploded, then attaches a
	 * new super candy to it.
	 */
	private void generateSuperCandy(){	
		if(Settings.prefs.getBoolean(Settings.SOUND_ON, true)){
			Assets.supercandy.play(1.0f);
		}
		int x,y;
		do {
			x = MathUtils.random(0, COLUMNS -1 );
			y = MathUtils.random(0, ROWS -1 );

			if (candyArray[x][y].isSuperCandy() || candyArray[x][y].isExplode()) {
				continue;
			} else {
				break;
			}
		} while (true);

		SuperCandyCube superCandy = new SuperCandyCube();
		candyArray[x][y].setSuperCandy(superCandy);
		// Freeze and time candies go on frontstage; other types go on backstage, which is drawn
		// under the candies.
		if(superCandy.getType()==Settings.FREEZE_CANDY||superCandy.getType()==Settings.TIME_CANDY){
			frontstage.addActor(superCandy);
		}else {
			backstage.addActor(superCandy);
		}
	}
	

	/**
	 * Compares the real score, not the counting display value, against the target.
	 */
	public void timeUp(){
		isFinished=true;
		if(current_score>=target_score){
			if(Settings.prefs.getBoolean(Settings.SOUND_ON, true))  Assets.pass.play(1.0f);
			stageClear();
		}else {
			if(Settings.prefs.getBoolean(Settings.SOUND_ON, true))   Assets.fail.play(1.0f);
			gameOver();
		}
	}
	
	public void stageClear(){
		int star;
		// Stars by margin over target: with target 1500, up to 1650 gives 1, up to 1800 gives 2,
		// up to 1950 gives 3, and above that 4. 130% is compared in whole numbers: 1.3f is a little
		// under 1.3, so the target times 1.3f falls short of 1950.
		if(current_score<=target_score*Settings.STAR_ONE){
			star=1;
		}else if(current_score<=target_score*Settings.STAR_TWO){
			star=2;
		}else if(current_score*10<=target_score*13){
			star=3;
		}else{
			star=4;
		}
		// Keeps the best star count per level under "stage" plus the level number; a lower result
		// does not overwrite it.
		if(star>Settings.prefs.getInteger("stage"+current_level, 0)){
			Settings.prefs.putInteger("stage"+current_level, star);
			Settings.prefs.flush();
		}
		
		// Unlocks the next level with a value of 1 only if it has no value yet, so earned stars
		// there are kept.
		if(Settings.prefs.getInteger("stage"+(current_level+1), 0)==0){
			Settings.prefs.putInteger("stage"+(current_level+1), 1);
			Settings.prefs.flush();
		}
		
		showPassDialog();
	}
	
	public void gameOver(){
		showFailedDialog();
	}
	
	/**
	 * Builds a new pause window on each call; the caller adds it and sets isGamePause, and Resume
	 * clears the flag and removes the window.
	 */
	public void createPauseDialog(){
		CandyLegend.myRequestHandler.gamePause(Settings.GAME_PAUSE);
		pauseWindow=new Window("", new Window.WindowStyle(Assets.font, Color.WHITE, new TextureRegionDrawable(Assets.winbk)));
		pauseWindow.setWidth(Settings.WIDTH);
		pauseWindow.setHeight(705);
		pauseWindow.setPosition(0, Settings.BANNER_HEIGHT);
		
		Image pauseImage=new	Image(Assets.pause);
		pauseImage.setPosition((Settings.WIDTH-pauseImage.getWidth())/2, 600);
		NormalButton resumeButton=new NormalButton(Assets.resume,new Action() {
			@Override
			public boolean act(float delta) {
				isGamePause=false;
				CandyLegend.myRequestHandler.gameResume();
				pauseWindow.remove();
				return false;
			}
		});
		
		NormalButton menuButton=new NormalButton(Assets.menu,new Action() {
			@Override
			public boolean act(float delta) {
				game.setScreen(new SelectScreen(game));
				return false;
			}
		});
		
		pauseWindow.addActor(pauseImage);
		pauseWindow.addActor(resumeButton);
		pauseWindow.addActor(menuButton);
		resumeButton.setPosition((Settings.WIDTH-resumeButton.getWidth())/2, 400);
		menuButton.setPosition((Settings.WIDTH-menuButton.getWidth())/2, 280);
	}	
	
	/**
	 * Shows the score, the stars and retry, menu and next buttons; retry and next start a fresh
	 * GameScreen.
	 */
	public void showPassDialog(){
		CandyLegend.myRequestHandler.gamePause(Settings.GAME_PASS);
		passWindow=new Window("", new Window.WindowStyle(Assets.font, Color.WHITE, new TextureRegionDrawable(Assets.winbk)));
		passWindow.setWidth(Settings.WIDTH);
		passWindow.setHeight(705);
		passWindow.setPosition(0, Settings.BANNER_HEIGHT);
		
		Image complete=new Image(Assets.complete);
		Image yourScore=new Image(Assets.yourscore);
		Label scoreLabel=new Label(""+current_score,bigPinkStyle);
		
		passWindow.addActor(complete);
		passWindow.addActor(yourScore);
		passWindow.addActor(scoreLabel);
		
		complete.setPosition((Settings.WIDTH-complete.getWidth())/2, 600);
		yourScore.setPosition((Settings.WIDTH-yourScore.getWidth())/2, 550);
		scoreLabel.setPosition((Settings.WIDTH-scoreLabel.getWidth())/2, 450);
		
		// Same thresholds as stageClear; the two must stay in step or the stars shown will differ
		// from the stars saved.
		int star;
		if(current_score<=target_score*Settings.STAR_ONE){
			star=1;
		}else if(current_score<=target_score*Settings.STAR_TWO){
			star=2;
		}else if(current_score*10<=target_score*13){
			star=3;
		}else{
			star=4;
		}
		
		// Three star images, of which star - 1 are lit: 1 star lights none, 4 stars light all
		// three.
		for(int i=0;i<3;i++){
			Image starImage ;
			if(i<star-1) 
				starImage=new Image(Assets.star1);
			else starImage=new Image(Assets.star0);
			passWindow.addActor(starImage);
			starImage.setOrigin(starImage.getWidth()/2, starImage.getHeight()/2);
			starImage.setScale(0.8f);
			starImage.setPosition(100+i*(starImage.getWidth()*0.8f+20), 350);	
		}
		
		NormalButton retryButton=new NormalButton(Assets.retry,new Action() {
			@Override
			public boolean act(float delta) {
				game.setScreen(new GameScreen(game,current_level));
				return true;
			}
		});
		
		NormalButton menuButton=new NormalButton(Assets.menu,new Action() {
			@Override
			public boolean act(float delta) {
				game.setScreen(new SelectScreen(game));
				return true;
			}
		});
		
		NormalButton nextButton=new NormalButton(Assets.next,new Action() {
			@Override
			public boolean act(float delta) {
				current_level++;
				if(current_level==41) {  // wrap back to the first level
					current_level=1;
				}
				game.setScreen(new GameScreen(game,current_level));
				return true;
			}
		});
		
		passWindow.addActor(retryButton);
		passWindow.addActor(menuButton);
		passWindow.addActor(nextButton);
		retryButton.setPosition((Settings.WIDTH-retryButton.getWidth())/2, 250);
		menuButton.setPosition((Settings.WIDTH-menuButton.getWidth())/2, 160);
		nextButton.setPosition((Settings.WIDTH-nextButton.getWidth())/2, 70);
		frontstage.addActor(passWindow);
	}


	/**
	 * Shows the score with restart and menu buttons; restart starts a fresh GameScreen at the same
	 * level.
	 */
	public void showFailedDialog(){
		CandyLegend.myRequestHandler.gamePause(Settings.GAME_FAIL);
		failedWindow=new Window("", new Window.WindowStyle(Assets.font, Color.WHITE, new TextureRegionDrawable(Assets.winbk)));
		failedWindow.setWidth(Settings.WIDTH);
		failedWindow.setHeight(705);
		failedWindow.setPosition(0, Settings.BANNER_HEIGHT);
		
		Image gameover=new Image(Assets.game_over);
		Image yourScore=new Image(Assets.yourscore);
		Label scoreLabel=new Label(""+current_score,bigPinkStyle);
		
		failedWindow.addActor(gameover);
		failedWindow.addActor(yourScore);
		failedWindow.addActor(scoreLabel);
		
		gameover.setPosition((Settings.WIDTH-gameover.getWidth())/2, 600);
		yourScore.setPosition((Settings.WIDTH-yourScore.getWidth())/2, 550);
		scoreLabel.setPosition((Settings.WIDTH-scoreLabel.getWidth())/2, 450);
		
		NormalButton restartButton=new NormalButton(Assets.restart,new Action() {
			@Override
			public boolean act(float delta) {
				game.setScreen(new GameScreen(game,current_level));
				return true;
			}
		});
		
		NormalButton menuButton=new NormalButton(Assets.menu,new Action() {
			@Override
			public boolean act(float delta) {
				game.setScreen(new SelectScreen(game));
				return true;
			}
		});
		
		failedWindow.addActor(restartButton);
		failedWindow.addActor(menuButton);
		restartButton.setPosition((Settings.WIDTH-restartButton.getWidth())/2, 300);
		menuButton.setPosition((Settings.WIDTH-menuButton.getWidth())/2, 200);
		frontstage.addActor(failedWindow);
	}
	
	

	@Override
	public void hide() {
		Gdx.app.log("candylog", "hide");
		// Every way out of a level makes a new screen, so this one gives back what show() and
		// play made.
		for (ParticleEffect effect : particleEffects) effect.dispose();
		for (CandyCube[] column : candyArray) for (CandyCube candy : column) candy.dispose();
		batch.dispose();
		backstage.dispose();
		frontstage.dispose();
	}


	@Override
	public void pause() {
		Gdx.app.log("candylog", "game Screen pause");
	}


	@Override
	public void resume() {
		Gdx.app.log("candylog", "game Screen resume");
	}


	@Override
	public void dispose() {
		Gdx.app.log("candylog", "game Screen dispose");
	}

}
