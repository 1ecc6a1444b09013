/*
 * Timer task that calls the canvas's keyStock method on every scheduled tick.
 */
import java.util.TimerTask;

class TimerEvent extends TimerTask
{
	//フィールド
	private static AppCanvas c;

	/* コンストラクタ */
	public TimerEvent(AppCanvas c)
	{
		//フィールドのキャンバスを設定
		this.c = c;
	}

	/* タイマーイベント */
	public void run()
	{
		c.keyStock();
	}
}
