/*
 * MIDlet whose constructor builds the game canvas, makes it the current display and requests a
 * first repaint; its lifecycle callbacks do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class NekoPin extends MIDlet
{
	/* コンストラクタ */
	public NekoPin()
	{
		//アプリ側のキャンバス生成
		AppCanvas canvas = new AppCanvas(this);

		//ディスプレイを取得
		Display display = Display.getDisplay(this);

		//キャンバスを表示
		display.setCurrent(canvas);

		//再描画
		canvas.start();
	}

	/* MIDlet実行/再開要求 */
	public void startApp()
	{
	}

	/* MIDletのポーズ要求 */
	public void pauseApp()
	{
	}

	/* MIDletの破棄要求 */
	public void destroyApp(boolean uncond)
	{
	}
}
