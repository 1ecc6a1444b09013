/*
 * Runs a two-cat table tennis game on one canvas, with all game state held in static fields. A
 * timer task calls keyStock every 100 ms. Each call requests a repaint and, during play, turns the
 * keypad flags set by keyPressed and keyReleased into per-player key codes, or computer moves for
 * the right cat. It then advances the cats and the ball through mproc and ball. paint draws
 * whichever screen GS selects and counts frames, which also time the serve pause and the result
 * blinking. A game runs to 10 points, and the one-player play and win counts are kept in a record
 * store.
 */
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

class AppCanvas extends Canvas implements CommandListener
{
	//タイマー
	static Timer timer;
	
	//乱数
	static Random rand = new Random();

	//フォント
	static Font fnt = Font.getDefaultFont();

	//スクリーンサイズ
	static int W, H;

	//ゲーム状態
	//-1: ヘルプ画面
	// 0: タイトル画面
	// 1: 開始/得点時用ポーズ画面
	// 2: ボール移動中
	// 3: 結果画面
	final static int STT_HELP = -1;
	final static int STT_TITLE = 0;
	final static int STT_PAUSE = 1;
	final static int STT_GAME = 2;
	final static int STT_RESULT = 3;
	/**
	 * GS selects what paint draws and how keys are handled; exit sets it to -2, which matches no
	 * case anywhere, so nothing further is drawn or processed.
	 */
	static int GS = STT_TITLE;
	
	//画像
	//0〜4: 左の猫
	//5〜9: 右の猫
	//10: ボール
	//11: ボールの影
	//12: タイトル
	static Image[] img = new Image[13];
	/**
	 * Only entries 0 to 2 of imgG are loaded; imgN holds the digit images 0 to 9, indexed by digit
	 * value for the score display.
	 */
	static Image[] imgG = new Image[10];
	static Image[] imgN = new Image[10];

	//ボール状態
	//0: ボール無し
	//1: ボール移動中
	//2: ボール停止中
	static char ballState;
	final static char BS_NONE = 0;
	final static char BS_MOVE = 1;
	final static char BS_STOP = 2;
	
	//サーブする猫(0:画面左/1:画面右)
	static char server;
	//ヒットした猫(0:画面左/1:画面右)
	//0xff→無効ヒット
	static char hitter;
	//今のターン中に台の上でバウンドした
	//0: まだバウンドしていない
	//1: バウンドした
	static char bounced;
	//今のターン中のバウンド状態
	//0: まだバウンドしていない
	//1: 台の上でバウンド
	//2: 先に台の外に出た
	static char bounce;
	
	//プレイヤーの状態(0/1)
	//0:待機中
	//1:タメ中
	//2:攻撃用アニメーション中
	//3:待機用に戻るアニメーション中
	static char[] playerMode = new char[2];
	
	//アニメーション状態
	static char[] anim = new char[2];
	
	//アニメーションフレーム
	static char[] animFrame = new char[2];
	
	//プレイヤー位置(中心)
	static int[] posX = new int[2];
	//アニメーション中の左右補正
	static int[] offX = new int[2];
	
	//プレイヤーパワー
	static int[] power = new int[2];
	
	//ボール位置(前後は計算時に補正)
	static int ballX;
	/**
	 * ballX and ballZ are in eighths of a pixel and are divided by 8 before any pixel test; ballY
	 * is height, negative above the table, and a landing happens when it passes 0.
	 */
	static int ballY;
	static int ballZ;
	//ボール動作コード
	static int ballCode;
	//ボール動作中の飛距離保持データ
	static int ballPower;
	
	//ボール速度(前後は計算時に補正)
	static int ballVx;
	static int ballVy;
	static int ballVz;
	
	//ゲーム中フレーム：連打/アニメーション等に使う
	static int frame;
	
	//ボタン状態
	static int[] keys = new int[2];
	/**
	 * keys holds each side's code this tick (0 none, 3 upper stroke, 1 lower stroke); oldKeys
	 * keeps the previous tick's code so mproc can see a change or release.
	 */
	static int[] oldKeys = new int[2];
	static int[] frameKeys = new int[2];
	
	//スコア
	static int[] score = new int[2];
	
	//記録
	static int playCount;
	/**
	 * Only playCount and winCount are saved; wins counts two-player results for the current run
	 * only.
	 */
	static int winCount;
	static int[] wins = new int[2];
	//一位(0/1)
	static char winner;
	//ゲームモード
	//1/2：1pvsCom/1pvs2p
	static char GM;
	
	//メニューコマンド類
	private static final Command com_exit = new Command("終了", Command.EXIT, 0);
	private static final Command com_help = new Command("ヘルプ", Command.HELP, 0);
	private static final Command com_reset = new Command("リセット", Command.SCREEN, 0);
	private static final Command com_back = new Command("戻る", Command.SCREEN, 0);

	//アプリ本体
	static NekoPin app = null;

	//タイトルカーソル
	static int cursor = 0;


	/* コンストラクタ */
	public AppCanvas(NekoPin app)
	{
		this.app = app;

		setCommandListener(this);

		//タイマー開始
		AppCanvas.timer = new Timer();
		// Ticks begin before the images load, so paint returns early until imgN[9] exists.
		AppCanvas.timer.scheduleAtFixedRate(new TimerEvent(this), 0, 100);

		//画像読み込み
		for(int i=0;i<img.length;i++)
		{
			try{
				// A missing image is skipped and leaves a null entry.
				img[i] = Image.createImage("/i" + i + ".png");
			}catch(Exception e){}
		}
		for(int i=0;i<3;i++)
		{
			try{
				imgG[i] = Image.createImage("/g" + i + ".png");
			}catch(Exception e){}
		}
		for(int i=0;i<10;i++)
		{
			try{
				imgN[i] = Image.createImage("/" + i + ".png");
			}catch(Exception e){}
		}
		W = this.getWidth();
		H = this.getHeight();
		
		//ハイスコアをロード
		load();

		addCommand(com_exit);
		addCommand(com_help);

		//背景画像のオフスクリーンを生成
		bImg = Image.createImage(W, H);
		// bImg caches the backdrop and score digits; make_bg refreshes it only at a pause or at
		// the game's end, so paint copies it instead of redrawing every layer.
		bg = bImg.getGraphics();
		make_bg();
	}

	/* 再描画メソッド */
	public void start()
	{
		repaint();
	}

	/* アプリ終了 */
	public void exit()
	{
		//セーブ
		save();
		// Setting -2 stops keyStock, keyPressed and paint from doing anything while the MIDlet is
		// destroyed.
		GS = -2;
		System.gc();
		app.notifyDestroyed();
	}

	/* セーブ/ロード */
	public static void load()
	{
		//ロード
		try{
			//格納場所を取得
			RecordStore rs = RecordStore.openRecordStore("rec", false);

			// The counts are stored as decimal text, record 1 holding playCount and record 2 holding
			// winCount; if the store is absent, both stay 0.
			playCount = Integer.parseInt(new String(rs.getRecord(1)));
			winCount = Integer.parseInt(new String(rs.getRecord(2)));

			rs.closeRecordStore();
		}catch(Exception e){}
	}
	
	public static void save()
	{
		//セーブ
		try{
			//格納場所を取得
			RecordStore rs = RecordStore.openRecordStore("rec", true);

			// Record IDs follow insertion order starting at 1, so in an empty store playCount is
			// added as record 1 and winCount as record 2, matching load.
			byte[] b = ("" + playCount).getBytes();
			if(rs.getNumRecords()<1)
				rs.addRecord(b, 0, b.length);
			else
				rs.setRecord(1, b, 0, b.length);

			b = ("" + winCount).getBytes();
			if(rs.getNumRecords()<2)
				rs.addRecord(b, 0, b.length);
			else
				rs.setRecord(2, b, 0, b.length);

			rs.closeRecordStore();
		}catch(Exception e){}
	}
	
	/* キー入力処理 */
	static int[] keypad = new int[10];
	/**
	 * Called on every timer tick; in the pause state it only repaints, and paint's frame count
	 * ends the pause.
	 */
	public final void keyStock()
	{
		repaint();
		switch(GS)
		{
		case STT_PAUSE:
			break;
		case STT_GAME:
			if(GM != 1)
			{
				//1pvs2p
				oldKeys[0] = keys[0];
				// If a top and a bottom key are both held, the bottom stroke (1) wins because it
				// is assigned last.
				keys[0] = 0;
				if(keypad[1] > 0)
					keys[0] = 3;
				if(keypad[7] > 0)
					keys[0] = 1;
				
				oldKeys[1] = keys[1];
				keys[1] = 0;
				if(keypad[3] > 0)
					keys[1] = 3;
				if(keypad[9] > 0)
					keys[1] = 1;
			}
			else
			{
				//1pvsCOM
				oldKeys[0] = keys[0];
				keys[0] = 0;
				if(keypad[2] > 0)
					keys[0] = 3;
				if(keypad[8] > 0)
					keys[0] = 1;
				
				oldKeys[1] = keys[1];
				keys[1] = 0;
				// The computer acts only while the ball moves right and is past the middle. It
				// holds ballCode, the stroke chosen when the left cat hit, until its charge
				// reaches ballPower. Letting go then makes mproc swing. If the ball left the table
				// before bouncing (bounce 2), it keeps holding.
				if(ballVx > 0 && (ballX / 8) > (W / 2))
				{
					//ボールが向こうに行った場合、追いかける
					if(power[1] < ballPower || bounce == 2)
						keys[1] = ballCode;
				}
			}
			mproc();
			break;
		}
	}

	/* キー入力処理 */
	public final void commandAction(Command com, Displayable dis)
	{
		if(com == com_exit)
			exit();
		if(com == com_help)
		{
			removeCommand(com_help);
			removeCommand(com_exit);
			addCommand(com_back);
			GS = STT_HELP;
		}
		else if(com == com_back)
		{
			removeCommand(com_back);
			addCommand(com_exit);
			addCommand(com_help);
			GS = STT_TITLE;
		}
		else if(com == com_reset)
		{
			removeCommand(com_reset);
			addCommand(com_exit);
			addCommand(com_help);
			GS = STT_TITLE;
		}
		repaint();
	}
	public final void keyPressed(int code)
	{
		switch(GS)
		{
		case STT_TITLE:
			//一人で遊ぶ二人で遊ぶ
			if(getGameAction(code) == Canvas.FIRE)
			{
				// FIRE starts a game: cursor 0 gives one-player mode (GM 1) and cursor 1 gives
				// two-player mode (GM 2), both through g_start.
				switch(cursor)
				{
				case 0:
					removeCommand(com_exit);
					removeCommand(com_help);
					addCommand(com_reset);
					g_start(0);
					break;
				case 1:
					removeCommand(com_exit);
					removeCommand(com_help);
					addCommand(com_reset);
					g_start(1);
					break;
				}
			}
			else if(getGameAction(code) == Canvas.UP)
			{
				cursor = 0;
				repaint();
			}
			else if(getGameAction(code) == Canvas.DOWN)
			{
				cursor = 1;
				repaint();
			}
			break;
		case STT_GAME:
			// Digit keys set keypad flags directly; in one-player mode the UP and DOWN game
			// actions set the same flags as 2 and 8.
			if('0' <= code && code <= '9')
			{
				keypad[code - '0'] = 1;
			}
			else if(GM != 1)
			{
				//1pvs2p
			}
			else
			{
				//1pvsCOM
				if(getGameAction(code) == Canvas.UP)
				{
					keypad[2] = 1;
				}
				else if(getGameAction(code) == Canvas.DOWN)
				{
					keypad[8] = 1;
				}
			}
			break;
		case STT_RESULT:
			if(getGameAction(code) == Canvas.FIRE)
			{
				// With the timer cancelled, the title is redrawn only by key-driven repaints until
				// g_start creates a new timer.
				timer.cancel();
				GS = STT_TITLE;
				removeCommand(com_reset);
				addCommand(com_exit);
				addCommand(com_help);
				repaint();
			}
			break;
		}
	}
	public final void keyRepeated(int code)
	{
		if(GS == STT_GAME)
			keyPressed(code);
	}
	public final void keyReleased(int code)
	{
		// Flags are cleared in every state, so a key released after play has ended does not stay
		// set.
		if('0' <= code && code <= '9')
			keypad[code - '0'] = 0;
		else if(GM != 1)
		{
			//1pvs2p
		}
		else
		{
			//1pvsCOM
			if(getGameAction(code) == Canvas.UP)
				keypad[2] = 0;
			else if(getGameAction(code) == Canvas.DOWN)
				keypad[8] = 0;
		}
	}

	/* メイン処理 */
	private void mproc()
	{
		for(int i=0;i<2;i++)
		{
			switch(playerMode[i])
			{
			case 0://待機
				if(keys[i] == 0)
				{
					anim[i] = 0;
					break;
				}
				//タメ
				power[i] = 0;
				anim[i] = (char)keys[i];
				// A press starts charging, and anim takes the key code (1 or 3), which drawScene
				// uses for the low or raised pose.
				playerMode[i]++;
				//サーブ
				if(ballState == BS_NONE && i == server)
				{
					// Only the server's first press launches the ball from where prepareServe
					// placed it.
					ballVy = -2;
					ballState = BS_MOVE;
				}
				break;
			case 1://タメ中
				// Charge grows by 1 per tick while the same code stays held, capped at 16; any
				// change, including release, moves to the swing.
				if(keys[i] == oldKeys[i])
				{
					power[i]++;
					if(power[i] > 16)
						power[i] = 16;
					break;
				}
				playerMode[i]++;
				// anim steps from 1 to 2 or from 3 to 4, the swing pose; for the right cat the
				// upper swing is drawn 4 px further left.
				anim[i]++;
				animFrame[i] = 0;
				if(i==1 && anim[i] == 4)
					offX[i] = -12 - 4;
				break;
			case 2://打ち中
				animFrame[i]++;
				// A swing can connect during four ticks (animFrame 1 to 4), and only while the
				// ball is below height -192.
				if(animFrame[i] < 5 && ballY > -192)
				{
					if(ballState == BS_MOVE)
					{
						int sx = ballX / 8;
						int vect = 0;
						// an is -1 for a lower stroke and +1 for an upper one, so an*ballZ <= 32
						// lets an upper stroke reach depths up to 32 and a lower stroke depths
						// down to -32. The ball must also be between 32 and 56 px from centre on
						// the swinging cat's side.
						int an = anim[i] - 3;
						if(i == 0)
						{
							//打ち時判定
							if(an * ballZ <= 32 &&
									sx < W / 2 - 32 &&
									sx > W / 2 - 56)
								vect = 1;
						}
						else
						{
							if(an * ballZ <= 32 &&
									sx > W / 2 + 32 &&
									sx < W / 2 + 56)
								vect = -1;
						}
						
						if(vect != 0)
						{
							// Horizontal speed is 12*(4+power/4) eighths of a pixel per tick:
							// charge 0 gives 48 (6 px) and full charge 16 gives 96 (12 px). Depth
							// speed is halved, then pushed by 4*power toward the stroke's side.
							ballVx = vect * 12 * (4 + (power[i] / 4));
							ballVz /= 2;
							ballVz += an * 4 * power[i];
							ballVy = -18;
							playerMode[i] = 3;

							if(i == 0)
							{
								ballCode = 0;
								// bz projects the ball's depth when it reaches 32 px right of
								// centre, the near edge of the computer's hit band, by stepping
								// depth at ballVz per ballVx of travel. A non-negative result
								// picks a lower stroke (1) and a negative one an upper stroke (3).
								int bz = (W / 2 + 32) * 8;
								bz -= ballX;
								bz *= ballVz;
								bz /= ballVx;
								bz += ballZ;
								if(bz >= 0)
									ballCode = 1;
								else
									ballCode = 3;

								// The computer's release charge is 1 or 2; after a weak hit (power
								// under 7), a coin flip may add |bz|/40, for example 3 when bz is
								// -120.
								ballPower = 1 + (rand.nextInt() & 1);
								if((rand.nextInt() & 1) == 1)
								{
									if(power[i] < 7)
									{
										if(bz<0)
											bz = -bz;
										ballPower += bz / 40;
									}
								}
							}
							// Recording the hitter and clearing both bounce flags starts a new leg
							// of the rally for ball() to judge.
							hitter = (char)i;
							bounced = 0;
							bounce = 0;
						}
					}
				}
				else
				{
					// After four swing ticks, or with the ball too high, the swing ends without a
					// hit.
					playerMode[i] = 3;
				}
				break;
			case 3://戻り
				// Recovery lasts one tick and restores the default -12 offset and zero charge.
				offX[i] = -12;
				anim[i] = 0;
				playerMode[i] = 0;
				power[i] = 0;
				break;
			}
		}

		//ボール
		ball();
		// A side reaching 10 ends the game after the cached backdrop is redrawn, so the final
		// score shows on the result screen.
		if(score[0] == 10 || score[1] == 10)
		{
			make_bg();
			g_result();
		}
	}

	
	
	private void prepareServe()
	{
		// The ball starts 44 px from centre on the server's side, scaled by 8, at height -64.
		// Setting hitter to 0xff marks it as unhit, so a landing before any stroke counts as a
		// miss.
		ballX = (server == 0) ? -44 : 44;
		ballX += (W / 2);
		ballX *= 8;
		ballY = -64;
		ballZ = 0;
		hitter = 0xff;
		bounced = 0;
		bounce = 0;

		ballVz = 0;
		ballVy = 0;
		ballVx = 0;
	}
		
	/* ボール処理 */
	private void ball()
	{
		if(ballState == BS_NONE)
			return;
		
		//移動
		ballX += ballVx;
		// Gravity adds 6 per tick, so the -18 given by a stroke reaches 0 after three ticks.
		ballY += ballVy;
		ballZ += ballVz;
		//重力
		ballVy += 6;

		// bz holds depth and bx holds horizontal pixels; the table's half-width grows by bz*4/18
		// with depth.
		int bz = ballZ / 8;//奥行き
		int bx = ballX / 8;//横
		//外に出た
		boolean wide = false;
		// Going past ±20 px of depth or past the widened table edge marks the ball wide (at depth
		// 18 the edge is 52 px from centre); bounce becomes 2 only if nothing has landed yet in
		// this leg.
		if(bz < -20 || bz > 20 || bx < ((W / 2) - 48 - ((bz * 4) / 18)) || bx > ((W / 2) + 48 + ((bz * 4) / 18)))
		{
			wide = true;
			if(bounce == 0)
				bounce = 2;
		}
		if(ballY > 0)
		{
			//バウンド
			if(hitter == 0xff)
			{
				//ミス
				bx = -16;
				// bx=-16 forces the scoring branch below on any screen wider than 88 px.
				hitter = server;
				ballState = BS_STOP;
			}
			ballY = 0;
			ballVy = -ballVy;
			if(wide == true)
			{
				// A first landing off the table while the ball is still moving stops it just below
				// the surface with no vertical speed; a landing on the table sets bounced.
				if(bounced == 0 && ballState == BS_MOVE)
				{
					//台に当たらずに外へ出た
					ballState = BS_STOP;
					ballVy = 0;
					ballY = 8;
				}
			}
			else
				bounced = 1;
			
			//バウンドチェック
			if(bounce == 0)
				bounce = 1;
			
			//得点
			if(bx < (W / 2) - 60 ||
				bx > (W / 2) + 60)
			{
				// Beyond 60 px from centre the point is settled: a moving ball scores for its
				// hitter, having passed the other cat, while a stopped ball (a miss or an out)
				// scores for the opposite side.
				if(ballState != BS_MOVE)
				{
					//無効ヒット
					hitter++;//逆側に復帰
					hitter &= 1;
				}
				score[hitter]++;
				hitter++;
				
				ballState = BS_NONE;
				// Only two-player mode alternates the server; in one-player mode the left cat
				// always serves, because g_start sets server to 0.
				if(GM == 2)
				{
					server++;
					server &= 1;
				}
				for(int i=0;i<2;i++)
				{
					offX[i] = -12;
					anim[i] = 0;
					playerMode[i] = 0;
					power[i] = 0;
				}
				// Returning to the pause with frame at 0 makes paint show the serve notice and
				// then call prepareServe.
				GS = STT_PAUSE;
				frame = 0;
			}
		}
	}

	
	
	
	/* 描画メソッド */
	public void paint(Graphics g)
	{
		if(imgN[9] == null)
		{
			//画像ロード待機
			return;
		}

		switch(GS)
		{
		case STT_HELP:
			help(g);
			break;
		case STT_TITLE:
			offX[0] = -12;
			posX[0] = W / 2 - 190;
			offX[1] = -12;
			posX[1] = W / 2 + 210;
			// On a 478-px-wide screen the backdrop shifts 1 px and black strips cover the edges,
			// the same as in make_bg.
			if(this.getWidth() == 478)
				g.drawImage(imgG[0], 1, 0, Graphics.TOP | Graphics.LEFT);
			else
				g.drawImage(imgG[0], 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(img[12], 20, 19, Graphics.TOP | Graphics.LEFT);

			// The menu windows and labels use fixed coordinates, not W and H.
			window(g, 350, 126, 150, 25);
			if(cursor == 0)
				g.setColor(255, 255, 255);
			else
				g.setColor(128, 128, 128);
			g.drawString("ひとりであそぶ", 360, 130, Graphics.TOP | Graphics.LEFT);
			
			window(g, 350, 156, 150, 25);
			if(cursor == 1)
				g.setColor(255, 255, 255);
			else
				g.setColor(128, 128, 128);
			g.drawString("ふたりであそぶ", 360, 160, Graphics.TOP | Graphics.LEFT);
			
			if(this.getWidth() == 478)
			{
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 1, this.getHeight());
				g.fillRect(476, 0, 2, this.getHeight());
			}
			break;
		case STT_PAUSE:
			// frame is 0 on entering the pause and is counted up at the end of each paint, so the
			// notice is drawn on the second paint and play starts once frame passes 15.
			if(frame == 1)
			{
				make_bg();
				drawScene(g);
				window(g, W / 2 - 100, H / 2 - 15, 200, 30);
				String str;
				if(server == 0)
					str = "左の猫のサーブです";
				else
					str = "右の猫のサーブです";
				g.setColor(255, 255, 255);
				g.drawString(str, (W - fnt.stringWidth(str)) / 2,
						H / 2 -8, Graphics.TOP | Graphics.LEFT);
			}
			if(frame > 15)
			{
				//スタート
				prepareServe();
				drawScene(g);
				GS = STT_GAME;
			}
			
			break;
		case STT_GAME:
			//背景
			drawScene(g);
			
			
			//ボール
			int bx = ballX / 8;
			// The shadow appears only while the ball is within 44 px of centre. Screen x scales
			// ballX by 355/700 and subtracts 735; screen y adds a third of the height and a third
			// of the depth to 111.
			if(bx > W / 2 - 44 &&
					bx < W / 2 + 44)
				g.drawImage(img[11], ballX * 355 / 700 - 735, ballZ / 3 + 71 + 40, Graphics.TOP | Graphics.LEFT);
			g.drawImage(img[10], ballX * 355 / 700 - 735, ballY / 3 + ballZ / 3 + 71 + 40, Graphics.TOP | Graphics.LEFT);
			
			break;
		
		case STT_RESULT:
			result(g);
			break;
		}
		// frame counts paint calls and drives both the pause timing and the result blinking.
		frame++;
	}

	
	private void drawScene(Graphics g)
	{
		//背景
		g.drawImage(bImg, 0, 0, Graphics.TOP | Graphics.LEFT);

		int yy = 0;
		for(int j=0;j<2;j++)
		{
			//高さ
			switch(anim[j])
			{
			case 0:
				yy = 0;
				break;
			case 1:
			case 2:
				yy = 25;
				break;
			case 3:
			case 4:
				yy = -25;
				break;
			}
			//描画実行
			g.drawImage(img[anim[j] + j * 5],
					posX[j] + offX[j], 165 + yy, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
	
	private void result(Graphics g)
	{
		String[] pn = {"１Ｐの勝ち!!", "２Ｐの勝ち!!", "PUSH BUTTON"};
		drawScene(g);

		//勝敗
		window(g, W / 2 - 100, H / 2 - 30, 200, 60);
		g.setColor(255, 255, 255);
		g.drawString(pn[winner], (W - fnt.stringWidth(pn[winner])) / 2,
				H / 2, Graphics.BOTTOM | Graphics.LEFT);
		
		//ボタン押して続行
		if(((frame / 8) & 1) == 0)
		{
			g.drawString(pn[2], (W - fnt.stringWidth(pn[2])) / 2,
					H / 2 + 20, Graphics.BOTTOM | Graphics.LEFT);
		}
	}
	
	private void g_result()
	{
		// At most one point is added per tick, so only one side can be the first to reach 10.
		if(score[0] == 10)
			winner = 0;
		else
			winner = 1;
		// In one-player mode playCount counts games and winCount the left cat's wins;
		// two-player wins are not saved.
		if(GM == 1)
		{
			playCount++;
			if(winner == 0)
				winCount++;
		}
		else
		{
			if(winner == 0)
				wins[0]++;
			else
				wins[1]++;
		}
		
		frame = 0;
		GS = STT_RESULT;
		// The counts are written at the end of every game as well as on exit.
		save();
	}
	
	private void g_start(int mode)
	{
		//位置初期化(猫)
		for(int i=0;i<2;i++)
		{
			anim[i] = 0;
			playerMode[i] = 0;
			score[i] = 0;
			offX[i] = -12;
		}
		posX[0] = W / 2 - 190;
		posX[1] = W / 2 + 210;
		
		server = 0;

		ballState = BS_NONE;
		hitter = 0xff;

		frame = 0;

		GM = (char)(1 + mode);
		GS = STT_PAUSE;

		// A cancelled java.util.Timer cannot schedule again, so a new Timer replaces it;
		// cancelling first keeps two tasks from both calling keyStock.
		AppCanvas.timer.cancel();
		AppCanvas.timer = new Timer();
		AppCanvas.timer.scheduleAtFixedRate(new TimerEvent(this), 0, 100);
	}
	
	private void help(Graphics g)
	{
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(0, 0, 0);
		g.drawRect(5, 8, this.getWidth() - 10, 57);
		g.drawRect(5, 80 - 2, this.getWidth() - 10, 97);

		g.setColor(255, 255, 255);
		g.fillRect(10, 0, 80, 16);
		g.fillRect(10, 70, 96, 16);
		
		g.setColor(0, 0, 0);
		g.drawString("■ルール■", 10, 0, Graphics.TOP | Graphics.LEFT);
		g.drawString("・猫たちが繰り広げるお手軽ピンポンゲームです", 10, 20, Graphics.TOP | Graphics.LEFT);
		g.drawString("・一人でも二人でも遊ぶことが出来ます", 10, 40, Graphics.TOP | Graphics.LEFT);
		
		g.drawString("■操作説明■", 10, 70, Graphics.TOP | Graphics.LEFT);
		g.drawString("・一人用：「↑」or「２」＝上打ち", 10, 90, Graphics.TOP | Graphics.LEFT);
		g.drawString("　　　　　「↓」or「８」＝下打ち", 10, 110, Graphics.TOP | Graphics.LEFT);
		
		g.drawString("・二人用　左の猫：「１」＝上打ち　右の猫：「３」＝上打ち", 10, 130, Graphics.TOP | Graphics.LEFT);
		g.drawString("　　　　　　　　　「７」＝下打ち　　　　　「９」＝下打ち", 10, 150, Graphics.TOP | Graphics.LEFT);

		g.drawString("　長くボタンを押して台のギリギリを狙おう！", 10, 180, Graphics.TOP | Graphics.LEFT);
	}
	
	private final void window(Graphics g, int x, int y, int w, int h)
	{
		// The layers are a grey rounded rectangle, a white one 1 px smaller that leaves a grey
		// shadow edge, a dark blue border 3 px in and a lighter blue fill 4 px in.
		g.setColor(128, 128, 128);
		g.fillRoundRect(x, y, w, h, 10, 10);
		g.setColor(255, 255, 255);
		g.fillRoundRect(x, y, w-1, h-1, 10, 10);
		
		g.setColor(49, 63, 103);
		g.fillRoundRect(x+3, y+3, w-7, h-7, 10, 10);
		g.setColor(98, 126, 206);
		g.fillRoundRect(x+4, y+4, w-8, h-8, 10, 10);
	}
	

	//背景画像
	static Image bImg = null;
	static Graphics bg = null;
	private void make_bg()
	{
		if(this.getWidth() == 478)
			bg.drawImage(imgG[0], 1, 0, Graphics.TOP | Graphics.LEFT);
		else
			bg.drawImage(imgG[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		bg.drawImage(imgG[2], W / 2, 0,
				Graphics.HCENTER | Graphics.TOP);

		// Each score is drawn as a tens digit and a units digit; scores stay within 0 to 10, so
		// the tens digit is 0 or 1.
		bg.drawImage(imgN[score[0] / 10], 144, 62, Graphics.BOTTOM | Graphics.HCENTER);
		bg.drawImage(imgN[score[0] % 10], 191, 62, Graphics.BOTTOM | Graphics.HCENTER);
		bg.drawImage(imgN[score[1] / 10], 285, 62, Graphics.BOTTOM | Graphics.HCENTER);
		bg.drawImage(imgN[score[1] % 10], 332, 62, Graphics.BOTTOM | Graphics.HCENTER);

		bg.drawImage(imgG[1], W / 2, H - 31, Graphics.HCENTER | Graphics.BOTTOM);
		
		bg.setColor(255, 255, 255);
		// The white strip over the bottom 31 px is painted after the table image, whose bottom
		// edge sits at the top of the strip.
		bg.fillRect(0, H - 31, W, 31);
		
		if(this.getWidth() == 478)
		{
			bg.setColor(0, 0, 0);
			bg.fillRect(0, 0, 1, this.getHeight());
			bg.fillRect(476, 0, 2, this.getHeight());
		}
	}
}
